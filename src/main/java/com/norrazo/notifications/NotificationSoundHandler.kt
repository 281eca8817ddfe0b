/*
 * Maps a notification type string, through NotificationEnum.fromString, to a sound and a channel
 * label the app uses for it. Three functions repeat much the same grouping of enum values.
 * playSound picks a sound URI and plays it as a ringtone only when the caller passes foreground
 * true. getSoundUri returns a URI without playing it, and getSoundType returns a localized channel
 * name string. Each starts from a fallback value and overwrites it in the matching branch, so any
 * type without a branch keeps that fallback.
 */
package com.norrazo.notifications

import android.content.ContentResolver
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import com.norrazo.R
import timber.log.Timber

object NotificationSoundHandler {

    /**
     * Resolves a URI much as getSoundUri does, with the differences noted below, then plays it
     * through RingtoneManager. isForeGround is nullable, and only an explicit true plays; null and
     * the default false do nothing beyond the log line. The type string goes straight to
     * NotificationEnum.fromString, so which spellings match is decided there.
     */
    fun playSound(context: Context, type: String? = null, isForeGround: Boolean? = false) {
        Timber.d("NotificationSoundHandler playSound: $type")
        // Fallback kept for any type not listed below. For example, EntryDetected and
        // AlarmActivated have no branch here and keep the system default notification URI, while
        // getSoundUri maps them to app resources.
        var soundUri: Uri? = Settings.System.DEFAULT_NOTIFICATION_URI

        when (NotificationEnum.fromString(type)) {
            NotificationEnum.Ring -> {
                // Ring plays doorbellmono16bits here, whereas getSoundUri returns the doorbell
                // resource for Ring.
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.doorbellmono16bits}")
            }
            // In this function RichButtonPressed sits in the detection group, while getSoundUri
            // and getSoundType group it with Ring.
            NotificationEnum.Motion,
            NotificationEnum.Person,
            NotificationEnum.Pet,
            NotificationEnum.Car,
            NotificationEnum.ObjectLeft,
            NotificationEnum.ObjectTaken,
            NotificationEnum.Tamper,
            NotificationEnum.SoundDetected,
            NotificationEnum.PID,
            NotificationEnum.LCD,
            NotificationEnum.SOD,
            NotificationEnum.PD,
            NotificationEnum.FD,
            NotificationEnum.CC,
            NotificationEnum.LineCrossing,
            NotificationEnum.VideoLoss,
            NotificationEnum.VideoRestore,
            NotificationEnum.DiskUnformatted,
            NotificationEnum.Rich,
            NotificationEnum.RichMotion,
            NotificationEnum.RichSoundDetected,
            NotificationEnum.RichButtonPressed,
            NotificationEnum.VibrationDetected,
            NotificationEnum.Package,
            NotificationEnum.AI -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.detection}")
            }
            NotificationEnum.ContactOpened,
            NotificationEnum.ContactClosed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.door_open_close}")
            }
            NotificationEnum.Face -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.fr}")
            }
            NotificationEnum.BatteryLow,
            NotificationEnum.BatteryVeryLow,
            NotificationEnum.BatteryCharging,
            NotificationEnum.BatteryFull,
            NotificationEnum.FwUpgradeStarted,
            NotificationEnum.FwUpgradeComplete,
            NotificationEnum.FwUpgradeFailed,
            NotificationEnum.FactoryResetInit,
            NotificationEnum.NoSpaceOnDisk,
            NotificationEnum.DiskError,
            NotificationEnum.OtherError,
            NotificationEnum.Online,
            NotificationEnum.Offline,
            NotificationEnum.SDCardInserted,
            NotificationEnum.SDCardRemoved,
            NotificationEnum.LeakFixed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.system}")
            }
            NotificationEnum.BatteryCritical,
            NotificationEnum.BatteryExhausted,
            NotificationEnum.PanicButtonPressed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.critical}")
            }
            NotificationEnum.LeakDetected -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.leak}")
            }
            NotificationEnum.ModeHome,
            NotificationEnum.ModeNight,
            NotificationEnum.ModeAway -> {
               // Null rather than the default URI, so mode changes play nothing at all; the null
               // check below is what skips playback.
               soundUri = null
            }
            else -> {}
        }

        // Playback happens only here. When the call is not in the foreground, the function
        // resolves the URI and discards it, and a null URI never reaches RingtoneManager.
        if (isForeGround == true && soundUri != null) {
            val ringtone: Ringtone = RingtoneManager.getRingtone(context, soundUri)
            ringtone.play()
        }
    }

    /**
     * Returns the sound URI for a type without playing it. The result is null only for the three
     * mode types, and unlisted types get the system default notification URI. Every other listed
     * type gets a URI to one of the app's raw resources.
     */
    fun getSoundUri(context: Context, type: String? = null) : Uri? {
        var soundUri : Uri? = Settings.System.DEFAULT_NOTIFICATION_URI

        when (NotificationEnum.fromString(type)) {
            NotificationEnum.Ring,
            NotificationEnum.RichButtonPressed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.doorbell}")
            }
            NotificationEnum.Motion,
            NotificationEnum.Person,
            NotificationEnum.Pet,
            NotificationEnum.Car,
            NotificationEnum.ObjectLeft,
            NotificationEnum.ObjectTaken,
            NotificationEnum.Tamper,
            NotificationEnum.SoundDetected,
            NotificationEnum.PID,
            NotificationEnum.LCD,
            NotificationEnum.SOD,
            NotificationEnum.PD,
            NotificationEnum.FD,
            NotificationEnum.CC,
            NotificationEnum.LineCrossing,
            NotificationEnum.VideoLoss,
            NotificationEnum.VideoRestore,
            NotificationEnum.DiskUnformatted,
            NotificationEnum.Rich,
            NotificationEnum.RichMotion,
            NotificationEnum.RichSoundDetected,
            NotificationEnum.VibrationDetected,
            NotificationEnum.Package,
            NotificationEnum.AI -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.detection}")
            }
            NotificationEnum.ContactOpened,
            NotificationEnum.ContactClosed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.door_open_close}")
            }
            NotificationEnum.Face -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.fr}")
            }
            NotificationEnum.BatteryLow,
            NotificationEnum.BatteryVeryLow,
            NotificationEnum.BatteryCharging,
            NotificationEnum.BatteryFull,
            NotificationEnum.FwUpgradeStarted,
            NotificationEnum.FwUpgradeComplete,
            NotificationEnum.FwUpgradeFailed,
            NotificationEnum.FactoryResetInit,
            NotificationEnum.NoSpaceOnDisk,
            NotificationEnum.DiskError,
            NotificationEnum.OtherError,
            NotificationEnum.Online,
            NotificationEnum.Offline,
            NotificationEnum.SDCardInserted,
            NotificationEnum.SDCardRemoved,
            NotificationEnum.LeakFixed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.system}")
            }
            NotificationEnum.BatteryCritical,
            NotificationEnum.BatteryExhausted,
            NotificationEnum.PanicButtonPressed -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.critical}")
            }
            NotificationEnum.LeakDetected -> {
                soundUri = Uri.parse("android.resource://${context.packageName}/${R.raw.leak}")
            }
            NotificationEnum.ModeHome,
            NotificationEnum.ModeNight,
            NotificationEnum.ModeAway -> {
                soundUri = null
            }
            NotificationEnum.EntryDetected -> {
                soundUri =
                    Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(context.packageName).appendPath(R.raw.entry.toString()).build()
            }
            // Only getSoundUri maps these alarm types. playSound leaves them on the default
            // notification URI, and getSoundType gives them the default channel name through its
            // else branch.
            NotificationEnum.PoliceAlarmActivated,
            NotificationEnum.MedicalAlarmActivated,
            NotificationEnum.FireAlarmActivated,
            NotificationEnum.AlarmActivated -> {
                // does not use default system sound
                soundUri =
                    Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(context.packageName).appendPath(R.raw.alarm_active.toString()).build()
            }
            else -> {}
        }

        return soundUri
    }

    /**
     * Returns a label loaded from string resources for the type's group, or an empty string.
     * Unlike the URI functions, the fallback for unlisted types is the default channel name rather
     * than the initial value. The empty string comes back only for a null context or the mode
     * types.
     */
    fun getSoundType(context: Context?, type: String? = null) : String {
        var soundType = ""

        // Without a context no strings can be loaded, so the empty string is returned before
        // fromString is ever called.
        if (context == null) {
            return soundType
        }

        when (NotificationEnum.fromString(type)) {
            NotificationEnum.Ring,
            NotificationEnum.RichButtonPressed -> {
                soundType = context.getString(R.string.notification_channel_name_doorbell)
            }
            NotificationEnum.Motion,
            NotificationEnum.Person,
            NotificationEnum.Pet,
            NotificationEnum.Car,
            NotificationEnum.ObjectLeft,
            NotificationEnum.ObjectTaken,
            NotificationEnum.Tamper,
            NotificationEnum.SoundDetected,
            NotificationEnum.PID,
            NotificationEnum.LCD,
            NotificationEnum.SOD,
            NotificationEnum.PD,
            NotificationEnum.FD,
            NotificationEnum.CC,
            NotificationEnum.LineCrossing,
            NotificationEnum.VideoLoss,
            NotificationEnum.VideoRestore,
            NotificationEnum.DiskUnformatted,
            NotificationEnum.Rich,
            NotificationEnum.RichMotion,
            NotificationEnum.RichSoundDetected,
            NotificationEnum.VibrationDetected,
            NotificationEnum.Package,
            NotificationEnum.AI -> {
                soundType = context.getString(R.string.notification_channel_name_detection)
            }
            NotificationEnum.Face -> {
                soundType = context.getString(R.string.notification_channel_name_face_recognition)
            }
            NotificationEnum.LeakDetected -> {
                // LeakDetected shares the critical label with the battery and panic types below,
                // though both URI functions give it the separate leak sound.
                soundType = context.getString(R.string.notification_channel_name_critical)
            }
            NotificationEnum.BatteryLow,
            NotificationEnum.BatteryVeryLow,
            NotificationEnum.BatteryCharging,
            NotificationEnum.BatteryFull,
            NotificationEnum.FwUpgradeStarted,
            NotificationEnum.FwUpgradeComplete,
            NotificationEnum.FwUpgradeFailed,
            NotificationEnum.FactoryResetInit,
            NotificationEnum.NoSpaceOnDisk,
            NotificationEnum.DiskError,
            NotificationEnum.OtherError,
            NotificationEnum.Online,
            NotificationEnum.Offline,
            NotificationEnum.SDCardInserted,
            NotificationEnum.LeakFixed,
            NotificationEnum.SDCardRemoved -> {
                soundType = context.getString(R.string.notification_channel_name_system)
            }
            NotificationEnum.BatteryCritical,
            NotificationEnum.BatteryExhausted,
            NotificationEnum.PanicButtonPressed -> {
                soundType = context.getString(R.string.notification_channel_name_critical)
            }
            NotificationEnum.ContactOpened,
            NotificationEnum.ContactClosed -> {
                soundType = context.getString(R.string.notification_channel_name_windows_door_contact)
            }
            NotificationEnum.EntryDetected -> {
                soundType = context.getString(R.string.notification_channel_name_entry)
            }
            NotificationEnum.ModeHome,
            NotificationEnum.ModeNight,
            NotificationEnum.ModeAway -> {
                // Empty for mode types, which is the same value as for a null context, so a caller
                // cannot tell the two cases apart from the result.
                soundType = ""
            }
            else -> {
                // Reached for the alarm types, among any other results of fromString, since they
                // have no branch in this function.
                soundType = context.getString(R.string.notification_channel_name_default)
            }
        }

        return soundType
    }
}
