/*
 * Runs NotificationSettingsActivity, built by Robolectric from an intent that carries a
 * DeviceDetails list of devices. The screen shows a push switch with an on/off label and one
 * checkbox row per device. Tests read those widgets by id and check OldNotificationRepository's
 * global push status and per-device flags. One test also checks the server's push registrations.
 * tearDown clears the stored account data and turns the global status off, since both outlive the
 * activity.
 */
package com.norrazo.ui.main.notifications.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.NotificationInfo
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The notification settings screen as the modes list opens it: the push switch and a switch per device. */
@RunWith(AndroidJUnit4::class)
class NotificationSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        SharedPreferenceUtils.clearAccount() // the push token and the notification switches, as sign-out clears them
        // The global status persists between tests, so it is returned to off.
        OldNotificationRepository.notificationStatus = false
    }

    @Test
    fun theScreenShowsTheStoredSettingsAndSavesThem() {
        val email = "settings-${UUID.randomUUID()}@example.com"
        // start returns the server, and seedAccount adds the account on it.
        val account: CloudState.Account = CloudServer.start().seedAccount(email, "secret")
        SharedPreferenceUtils.setCloudMode(CloudServer.url)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.fcmToken = "token-settings"
        // The same token is stored locally and registered on the account, so turning push off has
        // a registration to remove.
        account.pushRegistrations.add(mapOf("notification-token" to "token-settings", "mobile-type" to "1"))
        OldNotificationRepository.notificationStatus = true
        // Push starts on while the device's own switch is off, so the screen must show both stored
        // values.
        OldNotificationRepository.setShowNotification("cam1_00", false)
        // No account's details (with its modes) from an earlier test: this account has no modes.
        MainRepository.setDeviceDetails(null)

        val porch = Device(deviceId = "cam1_00", name = "Porch", type = 1, notificationInfo = NotificationInfo(true))
        val activity = open(porch)
        val pushSwitch = activity.findViewById<Switch>(R.id.notification_control_switch)
        // The first row belongs to the only device, and it exists because setup has already laid
        // out the list.
        val row = activity.findViewById<RecyclerView>(R.id.notification_settings_recycler_view).getChildAt(0)
        val deviceSwitch = row.findViewById<CheckBox>(R.id.notification_settings_subscription_checkbox)
        assertTrue(pushSwitch.isChecked)
        assertEquals(false, deviceSwitch.isChecked)

        deviceSwitch.performClick()
        // The flag is checked at once, with no looper idling, so the checkbox writes it during the
        // click.
        assertEquals(true, OldNotificationRepository.getShowNotification("cam1_00"))

        pushSwitch.performClick()
        // Up to 200 rounds run the main looper; once the status is false, later rounds still idle
        // but skip the 20 ms sleep, so the wait lasts at most about 4 seconds of sleeping.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!OldNotificationRepository.notificationStatus) return@repeat
            Thread.sleep(20)
        }
        assertEquals(false, OldNotificationRepository.notificationStatus)
        // Turning push off removed the account's registration on the server.
        assertTrue(account.pushRegistrations.isEmpty())
        // Turning push off also cleared the device's flag that the earlier tap had set.
        assertEquals(false, OldNotificationRepository.getShowNotification("cam1_00"))
    }

    private fun open(vararg devices: Device): NotificationSettingsActivity {
        val intent = Intent(context, NotificationSettingsActivity::class.java)
            .putExtra("NotificationSettingsActivity", DeviceDetails(true, null, devices.toList(), null, null))
        // setup takes the activity through creation, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(NotificationSettingsActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutAPushTokenThePushSwitchStillAnswersEachTap() {
        // No push token came yet (none is stored), the push switch on.
        OldNotificationRepository.notificationStatus = true
        MainRepository.setDeviceDetails(null)
        // No devices are passed, so only the push switch and its label are on screen.
        val activity = open()
        val pushSwitch = activity.findViewById<Switch>(R.id.notification_control_switch)
        val label = activity.findViewById<TextView>(R.id.notification_control_switch_txt)

        pushSwitch.performClick()
        // The first tap turns push off and the label follows even with no token stored, and the
        // second tap turns both back on.
        assertEquals(context.getString(R.string.bt_off), label.text.toString())
        pushSwitch.performClick()
        assertTrue(pushSwitch.isChecked)
        assertEquals(context.getString(R.string.bt_on), label.text.toString())
    }

    @Test
    fun aRecordersSwitchIsKeptUnderTheIdTheScreenReadsItBy() {
        MainRepository.setDeviceDetails(null)
        // A recorder (type 100) keeps its switch under its id without the channel suffix.
        OldNotificationRepository.setShowNotification("nvr1", true)
        // Each call builds a new activity, so the second one reads only the stored flag.
        fun recorderSwitch() = open(Device(deviceId = "nvr1_00", name = "Recorder", type = 100, notificationInfo = NotificationInfo(true)))
            .findViewById<RecyclerView>(R.id.notification_settings_recycler_view).getChildAt(0)
            .findViewById<CheckBox>(R.id.notification_settings_subscription_checkbox)
        val first = recorderSwitch()
        assertTrue(first.isChecked)
        // Unchecking writes the flag, which is why the next activity shows the switch off.
        first.performClick()

        // Opened again, the screen shows the switch as it was left.
        assertEquals(false, recorderSwitch().isChecked)
    }
}
