/*
 * Checks the Dropbox export screen opened from the main screen's drawer, with the sign-in's answer
 * set by hand on AuthActivity.result because no real sign-in runs. openRecorders seeds an account
 * with three devices and waits until MainRepository lists only the two recorders. It then builds
 * the screen as a controller, so each test can take the screen through pause and resume around the
 * sign-in. setUp and forgetDropboxSignIn both reset AuthActivity.result, a static field that would
 * otherwise carry one test's answer into the next. The teardown also destroys the screen built for
 * the test.
 */
package com.norrazo.ui.main.singlepages

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dropbox.core.android.AuthActivity
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.openFromDrawer
import com.norrazo.pass
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Dropbox export from the main screen's drawer: the screen lists the account's recorders; a signed-in Dropbox token is then sent to the chosen one. */
@RunWith(AndroidJUnit4::class)
class DropBoxActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()
    /**
     * Kept so the teardown can destroy the screen this test built. It stays null when a test never
     * opened one, and the safe calls then skip the teardown.
     */
    private var dropbox: ActivityController<DropBoxActivity>? = null

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
        AuthActivity.result = null
    }

    @After
    fun forgetDropboxSignIn() {
        dropbox?.pause()?.stop()?.destroy()
        AuthActivity.result = null
    }

    /**
     * The Dropbox screen that [from] opened, as the program opened it; kept as its controller (the Screens rule
     * hands back only the activity) so the test can take it through the Dropbox sign-in's round trip.
     */
    private fun openedDropbox(from: Activity): ActivityController<DropBoxActivity> {
        var intent: Intent? = null
        // Polls until the main screen has started an activity. nextStartedActivity hands each
        // intent out once, so the one found is kept for building the screen.
        waitFor("the Dropbox screen") { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(DropBoxActivity::class.java.name, intent!!.component!!.className)
        // The screen is built from the intent the app sent, so its extras are the ones the program
        // set. setup takes it through create, start and resume.
        return Robolectric.buildActivity(DropBoxActivity::class.java, intent).setup().also { dropbox = it }
    }

    /**
     * [email] signed in with a Shed NVR, a Porch DVR and a Garden camera, then the drawer's Dropbox screen: its controller
     * and the names of its rows once laid out.
     */
    private fun openRecorders(email: String): Pair<ActivityController<DropBoxActivity>, List<TextView>> {
        val account = cloud.seedAccount(email, "secret1")
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)
        // Of the three seeded devices, the wait below expects only the NVR and the DVR in the
        // Dropbox list, so the Garden camera must never get a row.
        cloud.seedDevice(email, "nvr-$email", 100, "Shed NVR")
        cloud.seedDevice(email, "dvr-$email", 90, "Porch DVR")
        cloud.seedDevice(email, "cam-$email", 200, "Garden")

        val main = screens.main()
        // The device list is waited for before the drawer is used, so the screen's rows come from
        // the loaded list and not from an empty one.
        waitFor("the device list") { MainRepository.getDropboxDevices().map { it.deviceId }.toSet() == setOf("nvr-$email", "dvr-$email") }
        main.openFromDrawer(context.getString(R.string.title_menu_dropbox))
        val controller = openedDropbox(main)
        val list = controller.get().findViewById<RecyclerView>(R.id.dropbox_recycler_view)
        // A RecyclerView has children only after a layout pass. The names are then read from the
        // laid-out children in their on-screen order.
        waitFor("the rows to be laid out") { list.childCount > 0 }
        return controller to (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.dropbox_settings_name) }
    }

    @Test
    fun theRecordersAreListedAndTheSignedInTokenGoesToTheChosenOne() {
        val email = "dan-${UUID.randomUUID()}@example.com"
        val (controller, rows) = openRecorders(email)
        assertEquals(listOf("Shed NVR", "Porch DVR"), rows.map { it.text.toString() })

        // No token stored for the recorder: its row opens the Dropbox sign-in.
        rows[1].performClick()
        // The click must start the Dropbox sign-in activity, as the comment above says for a
        // recorder with no stored token.
        assertEquals(AuthActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // The sign-in's answer (the service itself can't be had here), then back on this screen:
        // the token is offered to the recorder, whose tunnel the refused TUTK licence never opens.
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "dropbox-token").putExtra("UID", "7")
        // This lifecycle round trip is how the screen comes back from the sign-in. The answer set
        // just above must be in place before the resume.
        controller.pause().stop().restart().start().resume()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.msg_drop_box_fail) }
        // The failed hand-over leaves no Dropbox token stored for the DVR.
        assertNull(SharedPreferenceUtils.getAuthorisedDropBox("dvr-$email"))
    }

    @Test
    fun aSignInCancelledForTheNextRecorderSendsItNoEarlierToken() {
        val (controller, rows) = openRecorders("eve-${UUID.randomUUID()}@example.com")
        assertEquals(2, rows.size)

        // The NVR gets the first sign-in's token.
        rows[0].performClick()
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "dropbox-token").putExtra("UID", "7")
        // The NVR's sign-in answer is taken in on this resume, before the DVR's row is tapped.
        controller.pause().stop().restart().start().resume()
        // The DVR has none: its sign-in opens afresh (dropping the last answer) and the user cancels it.
        rows[1].performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // Clearing the result before the screen resumes makes the return look like a cancelled
        // sign-in.
        AuthActivity.result = null
        controller.pause().stop().restart().start().resume()
        // Lets pending work run before the checks below, so finding no spinner and no toast is not
        // just a matter of timing.
        pass()
        // The DVR is not asked about the NVR's token: no spinner for the check, no failure from it.
        assertEquals(false, ShadowDialog.getShownDialogs().any { it.isShowing && it.javaClass == Dialog::class.java })
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
