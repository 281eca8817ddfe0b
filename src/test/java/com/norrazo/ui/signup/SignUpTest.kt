package com.norrazo.ui.signup

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** Sign-up: the details form, the e-mail check, the location, the account the cloud creates and the verify-e-mail screen. */
@RunWith(AndroidJUnit4::class)
class SignUpTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()
    private val email = "cat-${UUID.randomUUID()}@example.com"

    @Before
    fun setUp() {
        SharedPreferenceUtils.setCloudMode(cloud.url)
        // A registration the cloud accepts is reported to analytics (Firebase).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
    }

    private fun SignUpViewModel.fillIn(email: String) {
        setFirstName(" Cat ")
        setLastName("Moss")
        setEmail(email)
        setPassword("secret12")
        setConfirmPassword("secret12")
        setAddress("1 Main St")
        setCountry("AU")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signUpCreatesAnUnverifiedAccountAndShowsTheVerifyEmailScreen() {
        val model = SignUpViewModel()
        var free = false
        model.verifyEmail(email) { free = true }
        waitFor("the e-mail check") { free }
        assertEquals(email, model.verifiedEmailLiveData.value)

        model.fillIn(email)
        var done: Boolean? = null
        model.registerUser(context) { done = it }
        waitFor("the account") { done != null }
        assertEquals(true, done)
        val account = cloud.state.account(email)!!
        assertEquals("Cat" to "Moss", account.firstName to account.lastName)
        assertEquals("secret12", account.password)
        assertEquals("AU", account.country)
        // The new account can't sign in before its address is verified.
        assertFalse(account.verified)
        assertEquals(email, SharedPreferenceUtils.getEmail())

        val verify = Robolectric.buildActivity(SignUpVerifyEmailActivity::class.java,
            Intent(context, SignUpVerifyEmailActivity::class.java)).setup().get()
        verify.findViewById<Button>(R.id.sign_up_verify_email_done).performClick()
        assertTrue(verify.isFinishing)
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
