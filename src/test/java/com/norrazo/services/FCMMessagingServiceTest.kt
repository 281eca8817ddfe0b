/*
 * Drives the Firebase messaging service under Robolectric against a stub cloud server. Each test
 * signs a fresh account in through shared preferences, builds a push payload map, encrypts it with
 * the app's own helper and hands it to FCMMessagingService as a receive intent. When that service
 * starts PushNotificationService, the test runs that service too and reads the posted
 * notifications back from the shadow NotificationManager, then checks their titles, actions and
 * the pending intents behind taps and actions. signIn and tearDown reset shared singletons
 * (notification switches, the metadata list, device details, account preferences) so that one
 * test's state does not carry into the next.
 */
package com.norrazo.services

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.composeTexts
import com.norrazo.notifications.NotificationEnum
import com.norrazo.receivers.NotificationActionReceiver
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.logout
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Push notifications as Firebase hands them to the app, their tap and actions, and the push token's registration. */
@RunWith(AndroidJUnit4::class)
class FCMMessagingServiceTest {
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read fetches the shadow afresh; its allNotifications holds everything
     * posted so far in the test, not just the last delivery.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Set anew by signIn before each test; the tests read the devices and push registrations that
     * the stub cloud records on it.
     */
    private lateinit var account: CloudState.Account
    /**
     * The seeded Porch device's id; payloads, taps and action intents are all checked against it.
     */
    private val deviceId = "dev1_00"

    @Before
    fun signIn() {
        // A random address for each test, so this test's account does not clash with one seeded
        // earlier on the same server state.
        val email = "push-${UUID.randomUUID()}@example.com"
        account = CloudServer.start().seedAccount(email, "secret")
        CloudServer.seedDevice(email, deviceId, 1, "Porch")
        // Points the app at the stub server and stores an access token issued for the account, as
        // a signed-in session would have.
        SharedPreferenceUtils.setCloudMode(CloudServer.url)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setUserId(account.uid) // as sign-in keeps it from the profile: the push payload's key
        // Notifications start switched on; a test that wants them off turns them off itself.
        OldNotificationRepository.notificationStatus = true
        // This static list outlives each test, so it is emptied to keep what an earlier test
        // posted from counting in this one.
        BasePushNotificationService.mNotificationMetaDataList.clear()
        // Marks the app as backgrounded, as it is when a push arrives with no screen open.
        NorraZoApplication.appIsInBackground = true
    }

    @After
    fun tearDown() {
        MainRepository.setDeviceDetails(null) // as the opened start loads them
        SharedPreferenceUtils.clearAccount() // the push token and the notification switches, as sign-out clears them
        // Turns off again the global switch that signIn turned on.
        OldNotificationRepository.notificationStatus = false
    }

    /** A person event on the device, with the actions the cloud offers, encrypted with the user id as the cloud sends it. */
    private fun personEvent(time: Long = 1_700_000_000L, type: String = "Person") = mapOf(
        "Type" to type, "DeviceId" to deviceId, "DeviceType" to 1, "Time" to time,
        "Actions" to listOf("e911", "siren"), "Info" to mapOf("Name" to "Porch", "P2PId" to "P2P-1", "MonLevel" to 2)
    )

    /** Delivers a data message as Firebase does, then runs the service it starts; returns what is posted. */
    private fun deliver(payload: Map<String, Any?>): List<Notification> {
        // Runs the app's payload helper in its encrypt direction, so the service gets edata in the
        // form the cloud sends; the !! fails here if the helper returns null.
        val edata = Utils.decryptPushNotificationPayload(Gson().toJson(payload), encrypt = true)!!
        // Calls handleIntent with the Firebase receive action directly on a created instance,
        // instead of going through the messaging library's delivery.
        Robolectric.buildService(FCMMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("edata", edata))
        // A push service starts only for a payload that is accepted; when none starts, as with
        // notifications off or a hidden device, nothing more runs and the current list is
        // returned.
        shadowOf(app).nextStartedService?.let { started ->
            assertEquals(PushNotificationService::class.java.name, started.component!!.className)
            // The started intent is passed on, so the push service reads the same extras the
            // messaging service put on it.
            Robolectric.buildService(PushNotificationService::class.java, started).create().startCommand(0, 1)
            // The service fetches the event's picture off the main thread, then posts on it.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        // Holds notifications from earlier calls in the same test too, e.g. the second distinct
        // event makes the size 2.
        return notifications.allNotifications
    }

    @Test
    fun aDevicePushPostsTheNotificationWithItsActions() {
        // single() also fails the test unless exactly one notification was posted.
        val n = deliver(personEvent()).single()
        assertEquals(app.getString(R.string.notification_people), n.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Porch"))
        // Three actions come from a payload that lists two; the first title is literal text and
        // the others are resources.
        assertEquals(listOf("call 911", app.getString(R.string.turn_on_siren), app.getString(R.string.dispatch_emergency_services)),
            n.actions.map { it.title.toString() })
    }

    @Test
    fun tappingThePushOpensTheAppOnThatDevice() {
        // savedIntent is the intent the PendingIntent was built from, so its component and extras
        // can be checked without firing it.
        val tap = shadowOf(deliver(personEvent()).single().contentIntent).savedIntent
        assertEquals(StartupActivity::class.java.name, tap.component!!.className)
        // The tap carries the device id inside a bundle extra under the startup activity's key,
        // not as a plain extra.
        assertEquals(deviceId, tap.getBundleExtra(StartupActivity.EXTRA_PUSH_NOTIFICATION_FAST_LIVE_VIEW_BUNDLE)!!.getString("deviceId"))
        // Opening the startup screen with the tap must forward to MainActivity, which gets the
        // same id under another extra name.
        screens.open<StartupActivity>(tap)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(deviceId, main.getStringExtra("openFromNotificationDeviceId"))
    }

    @Test
    fun theActionsReachTheirReceiverAndTheCloud() {
        // Destructuring takes only the first two actions; the third, dispatch, is not used here.
        val (call911, siren) = deliver(personEvent()).single().actions.map { shadowOf(it.actionIntent).savedIntent }

        // Turn on siren: the app opens and asks the cloud to sound the device's siren.
        screens.open<StartupActivity>(siren)
        // The stub cloud's record of the seeded device, whose settings the siren request changes.
        val device = account.devices.single()
        // Polled, since the request reaches the stub server after the screen has opened.
        waitFor("the siren request") { device.settings["Siren"] == 1 }

        // Call 911 goes to the action receiver, which hands the event to the push service, which opens the app on the device.
        assertEquals(NotificationActionReceiver::class.java.name, call911.component!!.className)
        // Drops the activities the siren step started, so nextStartedActivity below returns the
        // one the push service opens.
        shadowOf(app).clearNextStartedActivities()
        // Delivers the call intent to the receiver by hand.
        NotificationActionReceiver().onReceive(app, call911)
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(PushNotificationService::class.java, started).create().startCommand(0, 2)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(StartupActivity::class.java.name, open.component!!.className)
        // Here the id is a plain extra, unlike the tap's bundle.
        assertEquals(deviceId, open.getStringExtra("deviceId"))
    }

    @Test
    fun eachPushsCall911AndDispatchCarryItsOwnDevice() {
        CloudServer.seedDevice(account.email, "dev2_00", 1, "Garden")
        // The first push's actions are kept before the second push, so the checks below show that
        // the later push does not rewrite the earlier PendingIntents' extras.
        val porch = deliver(personEvent()).single().actions
        deliver(personEvent(time = 1_700_000_060L) + mapOf("DeviceId" to "dev2_00", "Info" to mapOf("Name" to "Garden", "P2PId" to "P2P-2", "MonLevel" to 2)))
        // The call 911 action keeps its id under call911DeviceId, and the dispatch action, last,
        // keeps it under deviceId.
        assertEquals(deviceId, shadowOf(porch.first().actionIntent).savedIntent.getStringExtra("call911DeviceId"))
        assertEquals(deviceId, shadowOf(porch.last().actionIntent).savedIntent.getStringExtra("deviceId"))
    }

    @Test
    fun eachPushsTapCarriesItsOwnEvent() {
        deliver(personEvent())
        val taps = deliver(personEvent(time = 1_700_000_060L, type = "Car"))
            .associate { it.`when` to shadowOf(it.contentIntent).savedIntent.getIntExtra("alarmType", 0) }
        // when is the payload time in milliseconds: 1_700_000_060 seconds becomes
        // 1_700_000_060_000.
        assertEquals(mapOf(1_700_000_000_000L to NotificationEnum.Person.value, 1_700_000_060_000L to NotificationEnum.Car.value), taps)
        // A push in the same second takes that notification's place, and its tap opens the newer event.
        val tapAtTheSecond = { notifications.allNotifications.single { it.`when` == 1_700_000_060_000L }.contentIntent.let { shadowOf(it).savedIntent } }
        CloudServer.seedDevice(account.email, "dev2_00", 1, "Garden")
        // Another device's push at the same second replaces the Car notification, so the tap now
        // names dev2_00.
        deliver(personEvent(time = 1_700_000_060L) + mapOf("DeviceId" to "dev2_00", "Info" to mapOf("Name" to "Garden", "P2PId" to "P2P-2", "MonLevel" to 2)))
        assertEquals("dev2_00", tapAtTheSecond().getStringExtra("deviceId"))
        deliver(personEvent(time = 1_700_000_060L, type = "EntryDetected"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // an entry is posted a second late
        assertEquals(NotificationEnum.EntryDetected.value, tapAtTheSecond().getIntExtra("alarmType", 0))
    }

    @Test
    fun aDispatchThatTheCloudRefusesIsToldOnTheScreenItOpens() {
        // The account has no monitoring subscription, so the cloud refuses the police alarm.
        val dispatch = deliver(personEvent()).single().actions.last()
        // The last action is dispatch, the one the app adds beyond the payload's two.
        assertEquals(app.getString(R.string.dispatch_emergency_services), dispatch.title.toString())
        val screen = screens.open<StartupActivity>(shadowOf(dispatch.actionIntent).savedIntent)
        // composeTexts reads the texts in the screen's compose views; polled until the cloud's
        // refusal arrives.
        waitFor("the error message") { app.getString(R.string.error_network_unavailable) in composeTexts(screen.window.decorView) }
    }

    @Test
    fun aNewTokenIsRegisteredWithTheCloud() {
        // The new token action reaches onNewToken while a user is signed in, unlike the later
        // test.
        Robolectric.buildService(FCMMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-new"))
        // Each registration is the map of request fields the stub cloud received.
        waitFor("the registration") { account.pushRegistrations.any { it["notification-token"] == "token-new" } }
        assertEquals("token-new", SharedPreferenceUtils.fcmToken)
    }

    @Test
    fun signingOutUnregistersThePushToken() {
        // The stored token and a matching cloud registration are seeded, so sign-out has one to
        // remove.
        SharedPreferenceUtils.fcmToken = "token-out"
        account.pushRegistrations.add(mapOf("notification-token" to "token-out", "mobile-type" to "1"))
        // A local exception type, so that only the throw from logout's callback is caught below.
        class Stopped : RuntimeException()
        // The callback throws Stopped when logout calls it.
        logout { throw Stopped() }
        try {
            // The condition never holds, so the test gets past here only when Stopped reaches it;
            // any other end, such as a timeout, fails the test.
            waitFor("the sign-out") { false }
        } catch (expected: Stopped) {
        }
        assertTrue(account.pushRegistrations.isEmpty())
    }

    // Rules the jobs rest on.

    @Test
    fun withoutASignedInUserANewTokenIsOnlyKept() {
        // Clears only the access token, so the app counts as signed out while the account still
        // exists in the cloud.
        SharedPreferenceUtils.clearAccessToken()
        Robolectric.buildService(FCMMessagingService::class.java).create().get().onNewToken("token-later")
        // Gives the main looper and any background thread about 400 ms (20 rounds of 20 ms) to try
        // a registration before checking that none was made.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("token-later", SharedPreferenceUtils.fcmToken)
        assertTrue(account.pushRegistrations.isEmpty())
    }

    @Test
    fun theSameEventTwiceIsPostedOnceAndAnotherEventAgain() {
        deliver(personEvent())
        // The same event again leaves one notification in all.
        assertEquals(1, deliver(personEvent()).size)
        // A different time makes a new event, so there are now two.
        assertEquals(2, deliver(personEvent(time = 1_700_000_060L)).size)
    }

    @Test
    fun aPushForADeviceWhoseIdHasNoUnderscoreIsPosted() {
        // An id with no underscore suffix; the notification text must still end with the device's
        // name.
        CloudServer.seedDevice(account.email, "dev3", 1, "Hall")
        val n = deliver(personEvent() + mapOf("DeviceId" to "dev3", "Info" to mapOf("Name" to "Hall", "P2PId" to "P2P-3", "MonLevel" to 2))).single()
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Hall"))
    }

    @Test
    fun noPushIsPostedForADeviceTheUserHidOrWithNotificationsOff() {
        OldNotificationRepository.notificationStatus = false
        // With the global switch off, nothing is posted.
        assertTrue(deliver(personEvent()).isEmpty())

        OldNotificationRepository.notificationStatus = true
        // Hides both the full id and the part before its underscore, so the check holds whichever
        // form the app looks up.
        listOf(deviceId, "dev1").forEach { OldNotificationRepository.setShowNotification(it, false) }
        assertTrue(deliver(personEvent()).isEmpty())
    }
}
