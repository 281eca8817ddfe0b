/*
 * Tests the delete-account flow that starts from the drawer's profile entry. The test seeds an
 * account with a unique e-mail, stores its token and e-mail, and opens the main screen and then
 * ProfileActivity through the Screens rule. It walks through the successive AlertDialogs: an
 * e-mail check that first refuses a different address, a final warning, and a confirmation shown
 * once the cloud has dropped the account. Last, it hands the profile's result to the main screen
 * by hand and checks that the main screen signs out and moves to sign-in. setUp clears plan flags
 * that earlier tests may have set.
 */
package com.norrazo.ui.main.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.openFromDrawer
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.signin.SignInActivity
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import com.norrazo.PausedComposeFrames
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import com.norrazo.click
import com.norrazo.waitFor

/** Deleting the account from the profile screen that the drawer opens: the typed e-mail must match, then the cloud removes it and the app signs out. */
@RunWith(AndroidJUnit4::class)
class DeleteAccountTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        // A new account has no subscription: earlier tests' plan flags would open the monitoring profile.
        SubscriptionRepository.setProfmonMonitoring(false)
        SubscriptionRepository.setMobile(false)
    }

    private fun AlertDialog.typeIntoField(text: String) {
        // edit searches depth-first and returns the first EditText it meets under the dialog's
        // decor view.
        fun edit(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(window!!.decorView)!!.setText(text)
    }

    private fun latestAlert(): AlertDialog {
        // The wait needs the latest dialog to be a showing AlertDialog, and the dialog is then
        // fetched again, since the waiting lambda does not return it.
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun deletingTheAccountNeedsItsEmailTypedAndRemovesItFromTheCloud() {
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
        // A random UUID keeps the address unique, so the seeded account does not clash with others
        // on the shared server.
        val email = "eve-${UUID.randomUUID()}@example.com"
        val account = cloud.seedAccount(email, "secret1", "Eve", "Ng")
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)
        // The e-mail is stored on the phone as well as the access token.
        SharedPreferenceUtils.setEmail(email)

        val main = screens.main()
        main.openFromDrawer(context.getString(R.string.title_menu_profile))
        val profile = screens.openedBy<ProfileActivity>(main)
        val delete = context.getString(R.string.delete_account)

        // Another address typed: refused, the account stays.
        click(profile.window.decorView, delete)
        var check = latestAlert()
        check.typeIntoField("someone@example.com")
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The refusal is shown as a toast, and the exact text is checked on the next line.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.delete_account_warning_check_email_error), ShadowToast.getTextOfLatestToast())
        assertNotNull(cloud.state.account(email))

        click(profile.window.decorView, delete)
        // An identity check is used because the refused dialog stays the latest until a new one
        // shows.
        waitFor("the e-mail check") { ShadowDialog.getLatestDialog() !== check }
        check = latestAlert()
        // The matching address is typed with a space on each side, and the check still accepts it.
        check.typeIntoField(" $email ")
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the last warning") { ShadowDialog.getLatestDialog() !== check }
        val warning = latestAlert()
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the account to be removed") { cloud.state.account(email) == null }
        val confirm = context.getString(R.string.common_confirm)
        // The confirmation is told apart from the earlier dialogs by the text of its positive
        // button.
        waitFor("the confirmation") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == confirm
        }
        // The profile stays open until the confirmation is tapped, and only then finishes with
        // RESULT_OK.
        assertFalse(profile.isFinishing)
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the profile to close") { profile.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertNull(cloud.state.account(email))

        // The main screen gets the profile's answer, as Android hands it on: it forgets the account and goes to sign-in.
        shadowOf(main).receiveResult(profile.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        assertTrue(main.isFinishing)
        assertNull(SharedPreferenceUtils.getAccessToken())
        // nextStartedActivity names the activity the main screen started, which here is sign-in.
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
