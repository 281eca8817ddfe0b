/*
 * Builds a localised title and message for an incoming NotificationData by picking Android string
 * resources according to the notification's type, and fans raw notification data out to a set of
 * registered listeners. getLocalisedNotification copies the identifying fields into a
 * LocalisedNotificationData, parses the type string into NotificationEnum, then fills title and
 * message in one when branch per enum value. Most branches join the device name from info with one
 * to three resource strings in a fixed order. register, unregister and notify all work on the
 * single listeners set held by this object, so that set is shared by every caller in the process.
 * notify passes on data as received; localising is a separate call the caller makes.
 */
package com.norrazo.notifications

import android.content.Context
import com.norrazo.R
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

/**
 * Being an object, there is one instance and one listeners set per process, so registrations made
 * anywhere are seen by every notify call.
 */
object NotificationLocaleHandler {

    /**
     * mutableSetOf gives an insertion-ordered set, so listeners are called in the order they first
     * registered and adding the same instance twice keeps one entry.
     */
    private var listeners: MutableSet<NotificationListener> = mutableSetOf()

    /**
     * Returns null when data is null, when its type is null, or when NotificationEnum.fromString
     * does not recognise the type. Otherwise every branch assigns both title and message. Most
     * branches dereference data.info with !!, so info must be non-null for them or a
     * NullPointerException is thrown. The branches that never read info are AI, NoThreatDetected,
     * the four alarm branches, ScheduledModeChange and EntryDetected. Person, Pet, Car and Package
     * read info only when their custom body is missing.
     */
    fun getLocalisedNotification(context: Context, data: NotificationData?): LocalisedNotificationData? {
        Timber.d("==>getLocalisedNotification")
        // let is inline, so each return inside this block returns from getLocalisedNotification
        // itself, not just from the lambda.
        data?.let {
            // Checked before anything is built so the data.type!! further down cannot fail on a
            // null type.
            if (data.type == null)
                return null

            // title and message start as null and are set by the when below; actions is read
            // through it, which is the same object as data.
            val locData = LocalisedNotificationData(
                info = data.info,
                time = data.time,
                type = data.type,
                deviceId = data.deviceId,
                deviceType = data.deviceType,
                title = null,
                message = null,
                actions = it.actions
            )

            // An unrecognised type string gives null here and the whole call returns null, so such
            // types never reach the else branch.
            val enumType = NotificationEnum.fromString(data.type!!) ?: return null
            Timber.d("getLocalisedNotification :${enumType}")

            // Inside this block getString resolves to Resources.getString, so every text comes
            // from the resources of the given context and follows its configuration.
            with(context.resources) {
                when (enumType) {
                    // Copies title and body from the custom payload; if custom is null both stay
                    // null, and info is never read.
                    NotificationEnum.AI -> {
                        locData.title = data.custom?.title
                        locData.message = data.custom?.body
                    }
                    // Device name first, then the message resource, separated by a space; for a
                    // device named Hall the result is "Hall " followed by the restart message
                    // text.
                    NotificationEnum.RestartPowerCycle -> {
                        locData.title = getString(R.string.notification_device_restart)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_device_restart_msg)

                    }
                    // Same name-first layout as the restart branches but with the reset title,
                    // which FactoryResetInit also uses.
                    NotificationEnum.RestartResetButton -> {
                        locData.title = getString(R.string.notification_device_reset)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_device_reset_msg)

                    }
                    // Shares the restart title with RestartPowerCycle and differs only in its
                    // message resource.
                    NotificationEnum.RestartFwUpgrade -> {
                        locData.title = getString(R.string.notification_device_restart)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_device_restart_fw_upgrade_msg)

                    }
                    // Also shares the restart title; only the factory-reset message resource
                    // differs.
                    NotificationEnum.RestartFactoryReset -> {
                        locData.title = getString(R.string.notification_device_restart)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_device_restart_factory_reset_msg)

                    }
                    // Name-first layout, the same as the restart branches.
                    NotificationEnum.Ring -> {
                        locData.title = getString(R.string.notification_ring)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_ring_msg)

                    }
                    // Reverses the restart layout: message resource, then the
                    // notification_context_on string, then the name, joined by single spaces.
                    NotificationEnum.Motion -> {
                        locData.title = getString(R.string.notification_motion)
                        locData.message = "${getString(R.string.notification_motion_msg)} " +
                                "${getString(R.string.notification_context_on)} " +
                                "${data.info!!.name}"

                    }
                    // Title and message fall back independently: a custom title with no body
                    // yields the custom title and a generated message. Because + binds tighter
                    // than ?:, the whole concatenation is the fallback, so info is read only when
                    // custom?.body is null.
                    NotificationEnum.Person -> {
                        locData.title = data.custom?.title
                            ?: getString(R.string.notification_people)
                        locData.message = data.custom?.body
                            ?: "${getString(R.string.notification_person_msg)} " +
                            "${getString(R.string.notification_context_on)} " +
                            "${data.info!!.name}"
                    }
                    // The fallback title reuses the same _msg resource that starts the fallback
                    // message; the parentheses make the grouping explicit and give the same result
                    // as the Person branch's precedence.
                    NotificationEnum.Pet -> {
                        locData.title = data.custom?.title
                            ?: getString(R.string.notification_pet_msg)
                        locData.message = data.custom?.body ?: ("${getString(R.string.notification_pet_msg)} " +
                                "${getString(R.string.notification_context_by)} " +
                                "${data.info!!.name}")
                    }
                    // Same structure as Pet, with the car resources and the
                    // notification_context_by joiner.
                    NotificationEnum.Car -> {
                        locData.title = data.custom?.title
                            ?: getString(R.string.notification_car_msg)
                        locData.message = data.custom?.body ?: ("${getString(R.string.notification_car_msg)} " +
                                "${getString(R.string.notification_context_by)} " +
                                "${data.info!!.name}")

                    }
                    // One resource serves both as the title and as the first part of the message,
                    // followed by the by-context string and the name.
                    NotificationEnum.ObjectLeft -> {
                        locData.title = getString(R.string.notification_object_left_msg)
                        locData.message = "${getString(R.string.notification_object_left_msg)} " +
                                "${getString(R.string.notification_context_by)} " +
                                "${data.info!!.name}"

                    }
                    // Same layout as ObjectLeft, using the object-taken resource for both the
                    // title and the message start.
                    NotificationEnum.ObjectTaken -> {
                        locData.title = getString(R.string.notification_object_taken_msg)
                        locData.message = "${getString(R.string.notification_object_taken_msg)} " +
                                "${getString(R.string.notification_context_by)} " +
                                "${data.info!!.name}"

                    }
                    // Uses the general warning string as the title and places the device name
                    // before the tamper text.
                    NotificationEnum.Tamper -> {
                        locData.title = getString(R.string.msg_warning)
                        locData.message = "${data.info!!.name} " +
                                getString(R.string.notification_tamper_msg)
                    }
                    // Message is faceName, the face-detected text, then the device name, each
                    // separated by one space; the title resource is shared with the FD branch.
                    NotificationEnum.Face -> {
                        locData.title = getString(R.string.notification_title_fd)
                        locData.message = "${data.info!!.faceName} ${
                            getString(R.string.notification_face_detected)
                        } ${data.info!!.name}"
                    }

                    // The four battery-level branches share one layout: the level resource as the
                    // title and again at the start of the message, then the in-context string,
                    // then the name.
                    NotificationEnum.BatteryLow -> {
                        locData.title = getString(R.string.notification_battery_low_msg)
                        locData.message =
                            "${getString(R.string.notification_battery_low_msg)} ${
                                getString(
                                    R.string.notification_context_in
                                )} ${data.info!!.name}"
                    }

                    // Same layout as BatteryLow with the very-low resource.
                    NotificationEnum.BatteryVeryLow -> {
                        locData.title = getString(R.string.notification_battery_very_low_msg)
                        locData.message =
                            "${getString(R.string.notification_battery_very_low_msg)} ${
                                getString(
                                    R.string.notification_context_in
                                )} ${data.info!!.name}"
                    }

                    // Same layout as BatteryLow with the critical-low resource.
                    NotificationEnum.BatteryCritical -> {
                        locData.title = getString(R.string.notification_battery_critical_low_msg)
                        locData.message =
                            "${getString(R.string.notification_battery_critical_low_msg)} ${
                                getString(
                                    R.string.notification_context_in
                                )} ${data.info!!.name}"
                    }

                    // Same layout as BatteryLow with the exhausted resource.
                    NotificationEnum.BatteryExhausted -> {
                        locData.title = getString(R.string.notification_battery_exhausted_msg)
                        locData.message =
                            "${getString(R.string.notification_battery_exhausted_msg)} ${
                                getString(
                                    R.string.notification_context_in
                                )} ${data.info!!.name}"
                    }

                    // Unlike the level branches, charging and full put the device name first and
                    // their message resource after it.
                    NotificationEnum.BatteryCharging -> {
                        locData.title = getString(R.string.notification_battery_charging)
                        locData.message =
                            "${data.info!!.name} ${
                                getString(
                                    R.string.notification_battery_charging_msg
                                )}"
                    }
                    // Same name-first layout as BatteryCharging with the full resources.
                    NotificationEnum.BatteryFull -> {
                        locData.title = getString(R.string.notification_battery_full)
                        locData.message =
                            "${data.info!!.name} ${
                                getString(
                                    R.string.notification_battery_full_msg
                                )}"
                    }

                    // Four pieces joined so that exactly one space separates each: wifi-signal
                    // label, for-context string, name, then the low-value string. For a device
                    // named Hall this yields "<signal> <for> Hall <low>".
                    NotificationEnum.LowWifi -> {
                        locData.title = getString(R.string.notification_low_wifi)
                        locData.message =
                            "${getString(R.string.devices_info_overview_device_wifi_signal)} " +
                                    getString(R.string.notification_context_for) +
                                    " ${data.info!!.name} " + getString(R.string.msg_value_low)
                    }
                    // Start, 25, 50, 75 and Complete all share the updating title and differ only
                    // in the message resource placed after the name.
                    NotificationEnum.FwUpgradeStarted -> {
                        locData.title = getString(R.string.notification_device_updating)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_device_updating_msg_start)
                    }
                    // Same layout as FwUpgradeStarted with the 25 message resource.
                    NotificationEnum.FwUpgrade25 -> {
                        locData.title = getString(R.string.notification_device_updating)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_device_updating_msg_25)
                    }
                    // Same layout as FwUpgradeStarted with the 50 message resource.
                    NotificationEnum.FwUpgrade50 -> {
                        locData.title = getString(R.string.notification_device_updating)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_device_updating_msg_50)
                    }
                    // Same layout as FwUpgradeStarted with the 75 message resource.
                    NotificationEnum.FwUpgrade75 -> {
                        locData.title = getString(R.string.notification_device_updating)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_device_updating_msg_75)
                    }
                    // Same layout as FwUpgradeStarted with the complete message resource.
                    NotificationEnum.FwUpgradeComplete -> {
                        locData.title = getString(R.string.notification_device_updating)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_device_updating_msg_complete)
                    }
                    // The failure resource is both the title and the start of the message,
                    // followed by the for-context string and the name.
                    NotificationEnum.FwUpgradeFailed -> {
                        locData.title = getString(R.string.notification_fw_upgrade_fail)
                        locData.message = "${getString(R.string.notification_fw_upgrade_fail)} ${
                            getString(
                                R.string.notification_context_for)
                        } ${data.info!!.name}"
                    }

                    // Shares the reset title with RestartResetButton; the name comes before the
                    // init text.
                    NotificationEnum.FactoryResetInit -> {
                        locData.title = getString(R.string.notification_device_reset)
                        locData.message =
                            "${data.info!!.name} " + getString(R.string.notification_factory_reset_init)
                    }
                    // Sound message, the on-context string and the name, separated by single
                    // spaces.
                    NotificationEnum.SoundDetected -> {
                        locData.title = getString(R.string.notification_sound)
                        locData.message =
                            "${getString(R.string.notification_sound_msg)} ${
                                getString(
                                    R.string.notification_context_on
                                )} ${data.info!!.name}"
                    }
                    // NoSpaceOnDisk, DiskError, OtherError and DiskUnformatted all use the
                    // system-alert title and differ only in the text after the name.
                    NotificationEnum.NoSpaceOnDisk -> {
                        locData.title = getString(R.string.notification_title_system_alert)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_no_space_on_disk)}"
                    }
                  // Same system-alert layout as NoSpaceOnDisk with the disk-error text.
                  NotificationEnum.DiskError -> {
                        locData.title = getString(R.string.notification_title_system_alert)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_disk_error)}"
                    }
                  // Same system-alert layout with the other-error text.
                  NotificationEnum.OtherError -> {
                        locData.title = getString(R.string.notification_title_system_alert)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_other_error_msg)}"
                    }
                    // Online and Offline use their own title and put the name before the status
                    // text.
                    NotificationEnum.Online -> {
                        locData.title = getString(R.string.notification_online)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_online_msg)}"
                    }
                    // Same layout as Online with the offline resources.
                    NotificationEnum.Offline -> {
                        locData.title = getString(R.string.notification_offline)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_offline_msg)}"
                    }

                    // PID, LCD, SOD and PD share one layout: own title, then message resource,
                    // by-context string and name.
                    NotificationEnum.PID -> {
                        locData.title = getString(R.string.notification_title_pid)
                        locData.message = "${getString(R.string.notification_pid_msg)} ${
                            getString(R.string.notification_context_by)
                        } ${data.info!!.name}"
                    }

                    // Same layout as PID with the LCD resources.
                    NotificationEnum.LCD -> {
                        locData.title = getString(R.string.notification_title_lcd)
                        locData.message = "${getString(R.string.notification_lcd_msg)} ${
                            getString(R.string.notification_context_by)
                        } ${data.info!!.name}"
                    }

                    // Same layout as PID with the SOD resources.
                    NotificationEnum.SOD -> {
                        locData.title = getString(R.string.notification_title_sod)
                        locData.message = "${getString(R.string.notification_sod_msg)} ${
                            getString(R.string.notification_context_by)
                        } ${data.info!!.name}"
                    }

                    // Same layout as PID with the PD resources.
                    NotificationEnum.PD -> {
                        locData.title = getString(R.string.notification_title_pd)
                        locData.message = "${getString(R.string.notification_pd_msg)} ${
                            getString(R.string.notification_context_by)
                        } ${data.info!!.name}"
                    }

                    // Uses the same title resource as the Face branch but builds its message from
                    // the fd message and the by-context string instead of faceName.
                    NotificationEnum.FD -> {
                        locData.title = getString(R.string.notification_title_fd)
                        locData.message = "${getString(R.string.notification_fd_msg)} ${
                            getString(R.string.notification_context_by)
                        } ${data.info!!.name}"
                    }

                    // No joining context string: the message resource is followed directly by a
                    // space and the name.
                    NotificationEnum.CC -> {
                        locData.title = getString(R.string.notification_title_cc)
                        locData.message = "${getString(R.string.notification_cc_msg)} ${data.info!!.name}"
                    }
                    // Same direct message-then-name layout as CC.
                    NotificationEnum.LineCrossing -> {
                        locData.title = getString(R.string.notification_title_line_crossing)
                        locData.message = "${getString(R.string.notification_line_crossing_msg)} " +
                                "${data.info!!.name}"
                    }
                    // Name first, then the video-loss text.
                    NotificationEnum.VideoLoss -> {
                        locData.title = getString(R.string.notification_title_video_loss)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_video_loss_msg)}"
                    }
                    // Another system-alert branch, using the unformatted-disk text after the name.
                    NotificationEnum.DiskUnformatted -> {
                        locData.title = getString(R.string.notification_title_system_alert)
                        locData.message =
                            "${data.info!!.name} ${getString(R.string.notification_disk_unformatted_msg_1)}"
                    }

                    // Rich, RichMotion, RichSoundDetected and RichButtonPressed produce identical
                    // title and message; only locData.type tells them apart.
                    NotificationEnum.Rich -> {
                        locData.title = getString(R.string.notification_title_rich)
                        locData.message = "${data.info!!.name} ${getString(R.string.notification_rich_msg)}"
                    }
                    // Identical text to the Rich branch.
                    NotificationEnum.RichMotion -> {
                        locData.title = getString(R.string.notification_title_rich)
                        locData.message = "${data.info!!.name} ${getString(R.string.notification_rich_msg)}"
                    }
                    // Identical text to the Rich branch.
                    NotificationEnum.RichSoundDetected -> {
                        locData.title = getString(R.string.notification_title_rich)
                        locData.message = "${data.info!!.name} ${getString(R.string.notification_rich_msg)}"
                    }

                    // Identical text to the Rich branch.
                    NotificationEnum.RichButtonPressed -> {
                        locData.title = getString(R.string.notification_title_rich)
                        locData.message = "${data.info!!.name} ${getString(R.string.notification_rich_msg)}"
                    }

                    // From here the name is passed as a format argument, so each translated
                    // resource decides where the name sits instead of the code concatenating it.
                    NotificationEnum.SDCardInserted -> {
                        locData.title = getString(R.string.notification_title_sd_card_instered)
                        locData.message = getString(R.string.notification_msg_sd_card_instered, data.info!!.name)
                    }

                    // Same format-argument form as SDCardInserted with the removal resources.
                    NotificationEnum.SDCardRemoved -> {
                        locData.title = getString(R.string.notification_title_sd_card_removed)
                        locData.message = getString(R.string.notification_msg_sd_card_removed, data.info!!.name)
                    }

                    // Same format-argument form with the video-restore resources.
                    NotificationEnum.VideoRestore -> {
                        locData.title = getString(R.string.notification_title_video_restore)
                        locData.message = getString(R.string.notification_msg_video_restore, data.info!!.name)
                    }

                    // Same format-argument form with the contact-opened resources.
                    NotificationEnum.ContactOpened -> {
                        locData.title = getString(R.string.notification_title_contact_opened)
                        locData.message = getString(R.string.notification_msg_contact_opened, data.info!!.name)
                    }

                    // Same format-argument form with the contact-closed resources.
                    NotificationEnum.ContactClosed -> {
                        locData.title = getString(R.string.notification_title_contact_closed)
                        locData.message = getString(R.string.notification_msg_contact_closed, data.info!!.name)
                    }

                    // Same format-argument form with the vibration resources.
                    NotificationEnum.VibrationDetected -> {
                        locData.title = getString(R.string.notification_title_vibration_detected)
                        locData.message = getString(R.string.notification_msg_vibration_detected, data.info!!.name)
                    }

                    // Same format-argument form with the leak-detected resources.
                    NotificationEnum.LeakDetected -> {
                        locData.title = getString(R.string.notification_title_leak_detected)
                        locData.message = getString(R.string.notification_msg_leak_detected, data.info!!.name)
                    }

                    // Same format-argument form with the leak-fixed resources.
                    NotificationEnum.LeakFixed -> {
                        locData.title = getString(R.string.notification_title_leak_fixed)
                        locData.message = getString(R.string.notification_msg_leak_fixed, data.info!!.name)
                    }

                    // Same format-argument form with the panic-button resources.
                    NotificationEnum.PanicButtonPressed -> {
                        locData.title = getString(R.string.notification_title_panic_button_pressed)
                        locData.message = getString(R.string.notification_msg_panic_button_pressed, data.info!!.name)
                    }

                    // Same custom-override pattern as Pet and Car: custom title or body wins,
                    // otherwise the package resource is used for the title and starts the message.
                    NotificationEnum.Package -> {
                        locData.title = data.custom?.title
                            ?: getString(R.string.notification_package_msg)
                        locData.message = data.custom?.body ?: ("${getString(R.string.notification_package_msg)} " +
                                "${getString(R.string.notification_context_by)} " +
                                "${data.info!!.name}")
                    }

                    // One shared mode-change format takes two arguments, the localised mode name
                    // and then the device name; the three mode branches differ only in which mode
                    // strings they pass.
                    NotificationEnum.ModeHome -> {
                        locData.title = getString(R.string.modes_home_title)
                        locData.message = getString(R.string.notification_msg_mode_change,
                            getString(R.string.modes_home), data.info!!.name)
                    }

                    // Same mode-change format with the night mode strings.
                    NotificationEnum.ModeNight -> {
                        locData.title = getString(R.string.modes_night_title)
                        locData.message = getString(R.string.notification_msg_mode_change,
                            getString(R.string.modes_night), data.info!!.name)
                    }

                    // Same mode-change format with the away mode strings.
                    NotificationEnum.ModeAway -> {
                        locData.title = getString(R.string.modes_away_title)
                        locData.message = getString(R.string.notification_msg_mode_change,
                            getString(R.string.modes_away), data.info!!.name)
                    }

                    // Uses a safe call with an empty-string fallback, so a missing info or name
                    // still yields a message instead of throwing.
                    NotificationEnum.NoThreatDetected -> {
                        locData.title = getString(R.string.notification_title_no_threat_detected)
                        locData.message = getString(R.string.notification_msg_no_threat_detected, data.info?.name ?: "")
                    }

                    // The four alarm branches use fixed resource strings with no arguments and
                    // never read info.
                    NotificationEnum.AlarmActivated -> {
                        locData.title = getString(R.string.notification_title_alarm_active)
                        locData.message = getString(R.string.notification_msg_alarm_active)
                    }

                    // Fixed title and message strings, like AlarmActivated.
                    NotificationEnum.PoliceAlarmActivated -> {
                        locData.title = getString(R.string.notification_title_police_alarm_active)
                        locData.message = getString(R.string.notification_msg_police_alarm_active)
                    }

                    // Fixed title and message strings, like AlarmActivated.
                    NotificationEnum.MedicalAlarmActivated -> {
                        locData.title = getString(R.string.notification_title_medical_alarm_active)
                        locData.message = getString(R.string.notification_msg_medical_alarm_active)
                    }

                    // Fixed title and message strings, like AlarmActivated.
                    NotificationEnum.FireAlarmActivated -> {
                        locData.title = getString(R.string.notification_title_fire_alarm_active)
                        locData.message = getString(R.string.notification_msg_fire_alarm_active)
                    }

                    // context.getString resolves the same resources as the with receiver;
                    // info.mode falls back to an empty string when info or mode is null.
                    NotificationEnum.ScheduledModeChange -> {
                        locData.title = getString(R.string.notification_title_scheduled_mode_change)
                        locData.message = context.getString(R.string.notification_msg_scheduled_mode_change, data.info?.mode ?: "")
                    }

                    // Title and message are literal text rather than resources, so they do not
                    // change with the locale.
                    NotificationEnum.EntryDetected -> {
                        locData.title = "Entry Detected"
                        // Falls back to 1 when info or delaySecs is null; with delaySecs 30 the
                        // message reads "...in 30s if a threat is identified."
                        val seconds = data.info?.delaySecs ?: 1
                        locData.message = "Entry Detected while Armed. Alarm will be triggered in ${seconds}s if a threat is identified."
                    }

                    else -> {
                        // Reached only for enum values without a branch above; the raw type string
                        // becomes the title and the message is the prefix resource followed by the
                        // name.
                        locData.title = data.type
                        locData.message = "${getString(R.string.notification_context_prefix)} ${data.info!!.name}"
                    }
                }
            }
            // Logs the type and final message, matching the entry log at the top of the method.
            Timber.d("<==getLocalisedNotification:: ${locData.type}:${locData.message}")
            // Every recognised type returns here with both fields assigned, though some may be
            // null as noted in the AI branch.
            return locData
        }
        // Reached only when data is null, because every path inside let returns.
        return null
    }

    /**
     * Formats a millisecond epoch time with the default locale and time zone; a new
     * SimpleDateFormat per call avoids sharing an instance that is not thread-safe. For time 0 in
     * a UTC time zone the result is "1970/01/01 00:00:00".
     */
    private fun getTimeStr(time: Long): String {
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        return sdf.format(Date(time))
    }

    /**
     * Subscribe to receive callbacks for notifications passed to [notify]
     * @param cb object instance implementing [NotificationListener]
     */
    fun register(cb: NotificationListener) {
        // Adding an instance that is already present changes nothing, so it still receives one
        // callback per notify.
        listeners.add(cb)
    }

    /**
     * Unsubscribe from receiving notification callbacks
     * @param cb object instance implementing [NotificationListener]
     */
    fun unregister(cb: NotificationListener) {
        // Removing an instance that was never registered does nothing.
        listeners.remove(cb)
    }

    /**
     * Forwards data unchanged, including null, to each listener in registration order. Listeners
     * receive the raw data, not the localised form. A listener that registers or unregisters
     * during its callback changes the set while it is being iterated, which makes the iterator
     * throw.
     */
    fun notify(data: NotificationData?) {
        listeners.forEach { it?.onReceivedNotification(data) }
    }
}
