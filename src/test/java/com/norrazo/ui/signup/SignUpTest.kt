package com.norrazo.ui.signup

import com.norrazo.pageNodes
import com.norrazo.refuseLocation
import android.os.Looper
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.layOut
import com.norrazo.pass
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.places.PlacesStandIn
import com.norrazo.tapInAnyWindow
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.signin.SignInActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** Sign-up: the details form, the e-mail check, the location, the account the cloud creates and the verify-e-mail screen. */
@RunWith(AndroidJUnit4::class)
class SignUpTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()
    // The DNS check of the address's domain resolves this machine's own name, network or not.
    private val email = "cat-${UUID.randomUUID()}@localhost"
    private val place = "elm-$email"

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
    }

    @After
    fun tearDown() {
        SharedPreferenceUtils.clearAccount()
        PlacesStandIn.places.remove(place)
    }

    /** The node of the shown page that shows [text] and takes [action], once it is enabled. */
    private fun <T> SignUpActivity.node(text: String, action: SemanticsPropertyKey<T>): SemanticsNode {
        fun node() = pageNodes().firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                action in node.config && SemanticsProperties.Disabled !in node.config
        }
        waitFor(text) { node() != null }
        return node()!!
    }

    private fun SignUpActivity.tap(text: String) = node(text, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke()

    private fun SignUpActivity.enter(label: String, value: String) {
        node(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        pass(50)
    }

    /**
     * From the launcher (no account stored: sign-in) the user taps sign-up and fills its pages: the details, whose e-mail
     * the DNS check and the cloud find free; the location typed by hand, the phone's location not shared, with a country
     * picked; the finish page with the terms agreed. The geocoder knows the address, so the cloud creates the account,
     * unverified, with the address whole; the verify-e-mail screen opens in sign-up's place; its Done closes it.
     */
    @Test
    fun signUpCreatesAnUnverifiedAccountAndShowsTheVerifyEmailScreen() {
        PlacesStandIn.seedPlace(place, "5", "Elm St", "Springfield", "Ipswich City", "Queensland", "QLD", "4300", "AU", -27.66, 152.91)
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        val signIn = screens.openedBy<SignInActivity>(screens.open<StartupActivity>(launcher))
        click(signIn.window.decorView, context.getString(R.string.sign_up))
        val signUp = screens.openedBy<SignUpActivity>(signIn)

        signUp.enter(context.getString(R.string.registration_first_name_hint), " Cat ")
        signUp.enter(context.getString(R.string.registration_last_name_hint), "Moss")
        signUp.enter(context.getString(R.string.registration_email_hint), email)
        signUp.enter(context.getString(R.string.registration_password_hint), "secret12")
        signUp.enter(context.getString(R.string.registration_password_confirm_hint), "secret12")
        signUp.tap(context.getString(R.string.continue_button))

        // The location page asks for the phone's location; refused, it offers the address fields.
        refuseLocation(signUp)
        signUp.enter(context.getString(R.string.registration_address_hint), "5 Elm St")
        signUp.enter(context.getString(R.string.registration_city_hint), "Springfield")
        signUp.enter(context.getString(R.string.registration_postcode_hint), "4300")
        signUp.tap("United States")
        tapInAnyWindow("Australia")
        signUp.node("Australia", SemanticsActions.OnClick)
        signUp.tap(context.getString(R.string.confirm))

        // The finish page sums up the details; sending needs the terms agreed (the one box not ticked).
        fun shown() = signUp.pageNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        waitFor("the finish page") { context.getString(R.string.sign_up_finish_title) in shown() }
        assertTrue(shown().toString(), listOf(email, "5 Elm St, Springfield 4300").all { it in shown() })
        val terms = signUp.pageNodes().single { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off }
        terms.config[SemanticsActions.OnClick].action!!.invoke()
        signUp.tap(context.getString(R.string.tv_send_verification_email))

        val verify = screens.openedBy<SignUpVerifyEmailActivity>(signUp)
        assertTrue(signUp.isFinishing)
        val account = cloud.state.account(email)!!
        assertEquals("Cat" to "Moss", account.firstName to account.lastName)
        assertEquals("secret12", account.password)
        assertEquals(listOf("5 Elm St, Springfield 4300", "Ipswich City", "Queensland", "4300", "Australia"),
            listOf(account.address, account.city, account.state, account.postalCode, account.country))
        // The new account can't sign in before its address is verified.
        assertFalse(account.verified)
        assertEquals(email, SharedPreferenceUtils.getEmail())

        verify.findViewById<Button>(R.id.sign_up_verify_email_done).performClick()
        assertTrue(verify.isFinishing)
    }

    /** The password typed on the details page is hidden; the eye beside it shows it, and the field still takes typing. */
    @Test
    fun theEyeShowsThePasswordAndTheFieldStillTakesTyping() {
        val launcher = context.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        val signIn = screens.openedBy<SignInActivity>(screens.open<StartupActivity>(launcher))
        click(signIn.window.decorView, context.getString(R.string.sign_up))
        val signUp = screens.openedBy<SignUpActivity>(signIn)
        val label = context.getString(R.string.registration_password_hint)
        signUp.enter(label, "secret12")
        fun shown() = signUp.node(label, SemanticsActions.SetText).config[SemanticsProperties.EditableText].text
        assertEquals("\u2022".repeat(8), shown())

        layOut(signUp.window.decorView)
        val field = signUp.node(label, SemanticsActions.SetText).boundsInRoot
        signUp.pageNodes().single { node ->
            node.config.getOrNull(SemanticsProperties.Text) == null && SemanticsActions.OnClick in node.config && field.contains(node.boundsInRoot.center)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        pass()
        assertEquals("secret12", shown())
        signUp.enter(label, "secret123")
        assertEquals("secret123", shown())
    }

    @Test
    fun aTakenAddressIsRefusedAndAnIncompleteFormSendsNothing() {
        cloud.seedAccount(email, "secret1")
        val model = SignUpViewModel()
        var free = false
        model.verifyEmail(email) { free = true }
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.register_email_exists) }
        assertFalse(free)
        assertNull(model.verifiedEmailLiveData.value)

        val other = "dan-${UUID.randomUUID()}@example.com"
        val incomplete = SignUpViewModel()
        incomplete.setFirstName("Dan")
        incomplete.setEmail(other)
        incomplete.setPassword("secret12")
        var done: Boolean? = null
        incomplete.registerUser(context) { done = it }
        assertEquals(false, done)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(cloud.state.account(other))
    }

    @Test
    fun theDetailsFormNeedsNamesAValidAddressAndAMatchingLetterAndDigitPassword() {
        val model = SignUpViewModel()
        model.setPassword("secret12")
        assertFalse(model.isUserDetailsInvalid("Cat", "Moss", email, "secret12", "secret12"))
        assertTrue(model.isUserDetailsInvalid(" ", "Moss", email, "secret12", "secret12"))
        assertTrue(model.isUserDetailsInvalid("Cat", "Moss", "cat@", "secret12", "secret12"))
        assertEquals(R.string.msg_password_not_match, model.isConfirmPasswordInvalidErrorMessage("secret13"))
        assertTrue(model.isUserDetailsInvalid("Cat", "Moss", email, "secret12", "secret13"))
        assertEquals(R.string.user_password_length_limit, model.isPasswordInvalidErrorMessage("abc12"))
        assertEquals(R.string.user_password_length_limit, model.isPasswordInvalidErrorMessage("a1".repeat(16) + "x"))
        assertEquals(R.string.user_password_incorrect, model.isPasswordInvalidErrorMessage("secretsecret"))
        assertEquals(R.string.user_password_incorrect, model.isPasswordInvalidErrorMessage("12345678"))
        // A field not touched yet shows no error.
        assertNull(model.isEmailInvalidErrorMessage(null))
        assertEquals(R.string.user_email_blank, model.isEmailInvalidErrorMessage("  "))
    }
}
