/*
 * Drives NotificationRepository against CloudServer. Before each test a fresh account is seeded,
 * the app's cloud mode is pointed at CloudServer.url and a token issued for that account is
 * stored, so the repository's requests are accepted. The status is also set off. Registration and
 * removal finish asynchronously and report through the notificationStatus LiveData, which
 * waitForStatus polls. The alarm test follows the push-listener path from
 * NotificationLocaleHandler to a started activity.
 */
package com.norrazo.repositories

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainActivity
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Push registration (the events tab's do-not-disturb switch) and what an arriving push sets off. */
@RunWith(AndroidJUnit4::class)
class NotificationRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var account: CloudState.Account

    @Before
    fun signIn() {
        // A random address keeps each test's account, and so its pushRegistrations, apart from the
        // others on the same server.
        account = CloudServer.start().seedAccount("push-${UUID.randomUUID()}@example.com", "secret")
        SharedPreferenceUtils.setCloudMode(CloudServer.url)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        NotificationRepository.setNotificationStatus(false)
    }

    private fun waitForStatus(): Boolean? {
        // Idles the main looper and polls up to 200 times, 25 ms apart (about five seconds),
        // returning the first non-null status, or null so the caller's assertion fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            NotificationRepository.notificationStatus.value?.let { return it }
            Thread.sleep(25)
        }
        return null
    }

    /** Do-not-disturb off registers this phone's push token with the cloud; on removes it again. */
    @Test
    fun registerThenUnregisterThePushToken() {
        SharedPreferenceUtils.fcmToken = "token-1"
        NotificationRepository.registerPushNotification()
        assertEquals(true, waitForStatus())
        // single() requires exactly one registration on the account, with the token stored under
        // "notification-token".
        assertEquals("token-1", account.pushRegistrations.single()["notification-token"])
        assertEquals(true, SharedPreferenceUtils.notificationStatus)

        NotificationRepository.unregisterPushNotification()
        assertEquals(false, waitForStatus())
        assertTrue(account.pushRegistrations.isEmpty())
        assertEquals(false, SharedPreferenceUtils.notificationStatus)
    }

    /** Without a push token there is nothing to register: the switch keeps its state and the cloud is not asked. */
    @Test
    fun withoutAPushTokenTheStatusStays() {
        NotificationRepository.registerPushNotification()
        // Read at once, without waiting: with no token the status must stay false right after the
        // call returns.
        assertEquals(false, NotificationRepository.notificationStatus.value)
        assertTrue(account.pushRegistrations.isEmpty())
    }

    /** An alarm push brings the main screen forward, in a new task, to an activity the manifest declares. */
    @Test
    fun alarmPushOpensTheMainScreen() {
        NotificationRepository.notificationStatus // registers the repository as a push listener
        // An "AlarmActivated" event for dev-1, delivered through the same handler an arriving push
        // uses.
        NotificationLocaleHandler.notify(NotificationData(null, null, "AlarmActivated", "dev-1", null, null))
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // resolveActivity returns null for a component the manifest does not declare, and starting
        // such an intent throws ActivityNotFoundException.
        assertNotNull(context.packageManager.resolveActivity(started, 0))
    }
}
