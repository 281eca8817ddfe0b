// The start command (README): runs the launcher, StartupActivity, under Robolectric with the cloud
// stand-in on this machine, follows the screens it opens, prints the text of the screen it shows and
// writes a screenshot of it to target/start.png.
package com.norrazo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.places.PlacesStandIn
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.signin.SignInActivity
import com.norrazo.ui.signin.SignInClick
import com.norrazo.ui.main.MainActivity
import androidx.compose.runtime.mutableStateOf
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Native graphics mode makes Robolectric draw real pixels, which the screenshots written by
 * screenshot depend on. The single test drives the app from its launcher entry to the first screen
 * it shows and, when credentials are given, one screen further.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Frames run only as the test's clock advances: the start screen's animations never end.
        ShadowChoreographer.setPaused(true)
        // Library manifests are not merged: Firebase starts from its provider, as the app's manifest declares it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        // The billing service is registered before the launcher activity is built, so any billing
        // bind made while it starts finds the service.
        registerStoreBilling()
        // All cloud calls go to the local server started here. The mode is stored before the
        // launcher runs, so the first request already uses it.
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The address services' stand-in holds one place, which an address typed at sign-up or in the profile can name.
        PlacesStandIn.seedPlace("start-place", "1", "Main St", "Springfield", "Sangamon County", "Illinois", "IL", "62701", "US", 39.8017, -89.6436)
        // The concierge's demo call goes to the voice stand-in on this machine (the system setting shield_voice_url).
        ApplicationProvider.getApplicationContext<NorraZoApplication>().getSharedPreferences("system", 0).edit()
            .putString("shield_voice_url", com.norrazo.stubs.shieldvoice.VoiceServer().start().url).apply()
        // This is the intent a home screen would use. The non-null assertion fails at once if the
        // manifest declares no launcher entry for this application id.
        val launcher = ApplicationProvider.getApplicationContext<NorraZoApplication>().packageManager
            .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        // setup() takes the activity through create, start and resume, so anything StartupActivity
        // launches on the way is recorded.
        val startup = Robolectric.buildActivity(StartupActivity::class.java, launcher).setup().get()
        // Robolectric records started activities but never runs them, so the test reads the
        // recorded intent and builds the next screen itself.
        val next = waitForNextActivity(startup)
        // No account token is stored, so the start leads to sign-in.
        assertEquals(SignInActivity::class.java.name, next.component!!.className)
        // Building from the recorded intent passes its extras on, as a real start would.
        val shown = Robolectric.buildActivity(SignInActivity::class.java, next).setup().get()
        // Half a second of looper clock lets Compose compose, measure and draw before the text is
        // read.
        idle()
        val text = screenText(shown)
        println("Screen: ${shown.javaClass.simpleName}\n" + text.joinToString("\n"))
        // The label is looked up through the activity's resources rather than written as a
        // literal, so the check follows the string resource.
        assertTrue(text.contains(shown.getString(R.string.sign_in)))
        screenshot(shown, File("target/start.png"))

        // With -Dstart.email and -Dstart.password the start goes on: the account is created in the stand-in and
        // signed in as the screen's button does, and the screen that follows is printed and drawn too.
        val email = System.getProperty("start.email") ?: return
        // Both properties are needed. If either is missing the test ends after the sign-in screen
        // and still passes.
        val password = System.getProperty("start.password") ?: return
        // The account has to exist in the local cloud before the click, or the sign-in call has
        // nothing to match.
        CloudServer.seedAccount(email, password)
        val signIn = shown as SignInActivity
        // The view model and the Compose state handed to SignInClick get the same values, so
        // whichever of them the click reads sees the typed credentials.
        signIn.viewModel.setEmail(email)
        signIn.viewModel.setPassword(password)
        SignInClick(signIn, mutableStateOf(email), mutableStateOf(password)).invoke()
        // Sign-in goes over the network, so this waits on both the looper clock and real time.
        val after = waitForNextActivity(signIn)
        assertEquals(MainActivity::class.java.name, after.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, after).setup().get()
        idle()
        println("Screen: ${main.javaClass.simpleName}\n" + screenText(main).joinToString("\n"))
        screenshot(main, File("target/start-main.png"))
    }

    /**
     * Twenty rounds move the main looper's clock on by 500 ms in 25 ms steps. The real 25 ms sleep
     * between rounds lets work on other threads, such as network replies, post its results.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }

    /**
     * Polls up to 400 times, which is 10 s of looper clock and at least 10 s of real time, and
     * returns the first intent the activity started. nextStartedActivity removes that intent from
     * Robolectric's record, so a second call looks for a later start.
     */
    private fun waitForNextActivity(activity: Activity): Intent {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        // Failing with the visible text shows which screen the activity was stuck on.
        error("${activity.javaClass.simpleName} opened no screen; it shows: ${screenText(activity)}")
    }

    /**
     * Both helpers keep no state and take the activity as their argument.
     */
    companion object {
        /** The texts a user sees: TextViews, and the Compose texts of every Compose root. */
        fun screenText(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun walk(view: View) {
                // An invisible view is skipped together with its whole subtree, since nothing
                // under it shows.
                if (view.visibility != View.VISIBLE) return
                if (view is RootForTest) {
                    // Unmerged nodes give each text element separately, whereas a merged tree
                    // would join a button's texts into one node.
                    view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                        // Editable fields count only when they hold text, so empty inputs add no
                        // blank lines.
                        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) out += it.text }
                    }
                }
                if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
                // Compose roots are view groups too, so after their semantics are read the walk
                // goes on into their children.
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return out
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // Bitmap.createBitmap rejects a zero width or height. A window not yet laid out
            // therefore gives a 1 by 1 image instead of an exception.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality argument of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
