/*
 * Checks sign-in flows against a cloud server started for each test, whose state is used to seed
 * accounts and to inspect tokens and mailed codes. Each test opens sign-in the way the launcher
 * does when no account is stored. It fills the fields and taps Sign in, then follows the intent
 * that screen starts next. The MFA and forgot-password screens are opened by hand, and their
 * results are fed back to sign-in. Stored tokens are checked by asking the cloud state which
 * account they belong to. The MFA switch lives on the cloud state, so it is turned off after each
 * test.
 */
package com.norrazo.ui.signin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.StartApp
import com.norrazo.click
import com.norrazo.composeNodes
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.norrazo.pass
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.UserHandler
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.type
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** Sign-in with a password, its MFA second step, the unverified-account branch and forgotten passwords. */
@RunWith(AndroidJUnit4::class)
class SignInTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()
    /**
     * Codes the user handler records as mailed, keyed by address and read afresh on each access.
     */
    private val codes get() = cloud.handlers.filterIsInstance<UserHandler>().single().sentCodes
    /**
     * A random address keeps this test's seeded account from meeting another one in the cloud
     * state.
     */
    private val email = "ann-${UUID.randomUUID()}@example.com"

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        // With no account stored, the launcher's start routes to sign-in.
        SharedPreferenceUtils.clearAccount()
        // Points the app at this test's server, so that every request below reaches the seeded
        // state.
        SharedPreferenceUtils.setCloudMode(cloud.url)
        // The seeded first and last names are later expected back as the stored name "Ann Lee",
        // joined with a space.
        cloud.seedAccount(email, "secret1", "Ann", "Lee")
    }

    @After
    fun tearDown() {
        cloud.state.mfaOn = false
    }

    /** The sign-in screen as the launcher's start opens it with no account stored. */
    private fun signInScreen(): SignInActivity {
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        // The startup screen is opened from the launcher intent, and the screen it starts must be
        // sign-in.
        return screens.openedBy(screens.open<StartupActivity>(launcher))
    }

    /** Types the e-mail and password into the screen's fields and taps Sign in. */
    private fun SignInActivity.submit(email: String, password: String) {
        type(window.decorView, context.getString(R.string.sign_in_email_hint), email)
        type(window.decorView, context.getString(R.string.sign_in_password_hint), password)
        pass()
        click(window.decorView, context.getString(R.string.sign_in))
    }

    private fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        // Polls the shadow's next started activity. Reading it takes it off the queue, so each
        // started screen is returned once.
        waitFor("the next screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Signed out (the account forgotten, as sign-out leaves it), the launcher's start opens sign-in again. The earlier start's
     * screen, which the main screen's clear-task closes in the app but not here, opens sign-in a second time: that start is dropped.
     */
    private fun signInAgain(): SignInActivity {
        SharedPreferenceUtils.clearAccount()
        // The duplicate start is read off here, so later `nextStarted` calls see only what the new
        // sign-in screen starts.
        return signInScreen().also { assertEquals(SignInActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className) }
    }

    /** Taps the button that reads [text] in the dialog shown. */
    private fun tapInDialog(text: String) {
        // Only a showing AlertDialog counts, and only its positive and negative buttons are
        // matched by their text.
        fun button() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { dialog ->
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map(dialog::getButton).firstOrNull { it.text == text }
        }
        waitFor(text) { button() != null }
        button()!!.performClick()
    }

    /** On the code screen that sign-in opened with [mfaIntent], the mailed code is typed and verified; its result goes back to sign-in. */
    private fun SignInActivity.confirmTheMailedCode(mfaIntent: Intent) {
        assertEquals(SignInMFAActivity::class.java.name, mfaIntent.component!!.className)
        val mfa = screens.open<SignInMFAActivity>(mfaIntent)
        // The code the cloud recorded as mailed to this address is typed.
        mfa.findViewById<EditText>(R.id.sign_in_mfa_otp).setText(codes.getValue(email))
        mfa.findViewById<Button>(R.id.sign_in_mfa_verify).performClick()
        waitFor("the code screen to close") { mfa.isFinishing }
        // Robolectric delivers no result by itself, so sign-in is handed the code screen's result
        // code with no data.
        shadowOf(this).receiveResult(mfaIntent, shadowOf(mfa).resultCode, null)
    }

    @Test
    fun signInStoresTheTokensAndOpensTheMainScreen() {
        val screen = signInScreen()
        // The address is padded with spaces and must still sign in as this account.
        screen.submit(" $email ", "secret1")
        val next = nextStarted(screen)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Clear-task means the startup and sign-in screens do not stay under the main screen.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The stored token is one the cloud issued for this account.
        assertEquals(email, cloud.state.accountOfToken(SharedPreferenceUtils.getAccessToken()!!)!!.email)
        assertEquals("Ann Lee", SharedPreferenceUtils.getName())
    }

    @Test
    fun aWrongPasswordOrAnInvalidFormStoresNothingAndStays() {
        val screen = signInScreen()
        screen.submit(email, "wrong-password")
        // Waits for both the toast and the loading flag to clear, so the checks below do not race
        // the refused request.
        waitFor("the refusal") { ShadowToast.getLatestToast() != null && screen.viewModel.isLoading.value == false }
        // Too short a password turns the Sign in button off, so nothing can be sent.
        type(screen.window.decorView, context.getString(R.string.sign_in_password_hint), "12345")
        pass()
        val button = composeNodes(screen.window.decorView).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == context.getString(R.string.sign_in) } == true
        }
        assertTrue(SemanticsProperties.Disabled in button.config)
        // Running 200 ms of main-looper time lets anything queued happen before checking that
        // nothing was started or stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(SharedPreferenceUtils.getAccessToken())
    }

    @Test
    fun anUnverifiedAccountIsOfferedANewVerificationMail() {
        val unverified = "bob-${UUID.randomUUID()}@example.com"
        // The account is made directly in the cloud state rather than seeded; signing in with it
        // must bring up the verify-e-mail dialog.
        cloud.state.createAccount(unverified, "secret2", "Bob", "Ray")
        val screen = signInScreen()
        screen.submit(unverified, "secret2")
        waitFor("the verify-e-mail dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button asks for a new mail, and a code recorded for the address shows that
        // one was sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the mail") { codes.containsKey(unverified) }
        waitFor("the confirmation") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.forgot_pw_success) }
        assertNull(SharedPreferenceUtils.getAccessToken())
    }

    /** With MFA on, an account whose two-step answer is [consent] signs in from the sign-in screen. */
    private fun signInWithConsent(consent: String): SignInActivity {
        cloud.state.mfaOn = true
        // The stored two-step answer decides whether sign-in goes to the code screen ("Yes") or
        // straight to the main screen ("No").
        cloud.state.account(email)!!.mfaConsent = consent
        return signInScreen().also { it.submit(email, "secret1") }
    }

    @Test
    fun mfaSignInFromTheLauncherAsksForTheMailedCodeAndThenOpensTheMainScreen() {
        val screen = signInWithConsent("Yes")
        val mfaIntent = nextStarted(screen)
        assertEquals(SignInMFAActivity::class.java.name, mfaIntent.component!!.className)

        val mfa = screens.open<SignInMFAActivity>(mfaIntent)
        assertEquals(email, mfa.findViewById<TextView>(R.id.sign_in_mfa_email).text.toString())
        // Nothing loads on opening, so no spinner shows; the resend link shows its words.
        assertEquals(View.GONE, mfa.findViewById<View>(R.id.sign_in_mfa_progress).visibility)
        assertEquals(View.GONE, mfa.findViewById<View>(R.id.sign_in_mfa_resend_progress).visibility)
        val resend = mfa.findViewById<TextView>(R.id.sign_in_mfa_resend)
        assertTrue(resend.isShown)
        assertEquals(context.getString(R.string.sign_in_mfa_resend), resend.text.toString())
        val otp = mfa.findViewById<EditText>(R.id.sign_in_mfa_otp)
        val verify = mfa.findViewById<Button>(R.id.sign_in_mfa_verify)
        // A wrong six-digit code is refused by the cloud: the screen says so and stays.
        otp.setText(if (codes[email] == "111111") "222222" else "111111")
        verify.performClick()
        waitFor("the refusal") { context.getString(R.string.sign_in_mfa_incorrect_otp) in StartApp.screenText(mfa) }
        assertFalse(mfa.isFinishing)
        assertNull(SharedPreferenceUtils.getAccessToken())

        otp.setText(codes.getValue(email))
        verify.performClick()
        waitFor("the MFA screen to close") { mfa.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(mfa).resultCode)
        assertEquals(email, cloud.state.accountOfToken(SharedPreferenceUtils.getAccessToken()!!)!!.email)

        // Back on sign-in, the OK result carries on to the main screen.
        shadowOf(screen).receiveResult(mfaIntent, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
    }

    /** With MFA on, an account that never chose signs in and gives [answer] to the two-step question. */
    private fun signInAnswering(answer: Int): SignInActivity {
        cloud.state.mfaOn = true
        // With no stored answer, sign-in asks the two-step question in a dialog; the button whose
        // text is the given string is tapped.
        return signInScreen().also { it.submit(email, "secret1"); tapInDialog(context.getString(answer)) }
    }

    @Test
    fun withMfaOnAnAccountThatNeverChoseSaysYesAndSignsInThroughTheMailedCodeFromThenOn() {
        val screen = signInAnswering(R.string.sign_up_mfa_disabled_dialog_positive)
        screen.confirmTheMailedCode(nextStarted(screen))
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals(email, cloud.state.accountOfToken(SharedPreferenceUtils.getAccessToken()!!)!!.email)

        // The consent is kept: the next sign-in opens the code screen with no question.
        codes.clear()
        val again = signInAgain()
        again.submit(email, "secret1")
        again.confirmTheMailedCode(nextStarted(again))
        assertEquals(MainActivity::class.java.name, nextStarted(again).component!!.className)
    }

    @Test
    fun withMfaOnAnAccountThatSkipsTwoStepSignInOpensTheMainScreenAndIsAskedNoCodeAgain() {
        val screen = signInAnswering(R.string.common_skip)
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals(email, cloud.state.accountOfToken(SharedPreferenceUtils.getAccessToken()!!)!!.email)
        // The stored refresh token is also one the cloud issued for this account.
        assertEquals(email, cloud.state.accountOfRefreshToken(SharedPreferenceUtils.getRefreshToken())?.email)

        val again = signInAgain()
        again.submit(email, "secret1")
        assertEquals(MainActivity::class.java.name, nextStarted(again).component!!.className)
        // No code was ever mailed to the address, so neither sign-in went through the code step.
        assertFalse(codes.containsKey(email))
    }

    @Test
    fun withMfaOnAnAccountThatDeclinedTwoStepKeepsTheRefreshTokenOfItsSession() {
        val screen = signInWithConsent("No")
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals(email, cloud.state.accountOfRefreshToken(SharedPreferenceUtils.getRefreshToken())?.email)
    }

    @Test
    fun forgotPasswordMailsAKnownAddressAndRefusesOthers() {
        val screen = signInScreen()
        click(screen.window.decorView, context.getString(R.string.sign_in_forgot_pw))
        val forgot = screens.openedBy<ForgotPasswordActivity>(screen)
        val field = forgot.findViewById<EditText>(R.id.forgot_pw_email)
        val send = forgot.findViewById<Button>(R.id.forgot_pw_button)
        // The field comes before the button that sends it; the toolbar shows no modes label.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        // The field's bottom edge must be at or above the button's top edge.
        assertTrue(top(field) + field.height <= top(send))
        assertFalse(context.getString(R.string.action_bar_modes_text) in StartApp.screenText(forgot))

        // Blank and malformed addresses are refused on the screen.
        field.setText("   ")
        send.performClick()
        field.setText("not-an-email")
        send.performClick()
        // An address the cloud doesn't know is refused by it; the screen stays.
        val unknown = "nobody-${UUID.randomUUID()}@example.com"
        field.setText(unknown)
        send.performClick()
        // Half a second of looper time lets the cloud's refusal come back before checking that the
        // screen stayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(forgot.isFinishing)
        assertFalse(codes.containsKey(unknown))

        // A padded known address is still accepted, and the screen closes once the mail is sent.
        field.setText(" $email ")
        send.performClick()
        waitFor("the screen to close") { forgot.isFinishing }
        assertTrue(codes.containsKey(email))
        assertEquals(context.getString(R.string.forgot_pw_success), ShadowToast.getTextOfLatestToast())
    }
}
