/*
 * Drives the support hub under Robolectric, starting from the main screen's drawer, with a fresh
 * account seeded in the local cloud server and signed in through stored preferences only. The
 * contact button is checked by the view intent it starts rather than by any page it shows. The
 * call button is checked by the split support code that the call screen displays.
 */
package com.norrazo.ui.main.profile

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.openFromDrawer
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.texts
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The support hub as the main screen's drawer opens it: the contact page, and the call screen with the code the cloud gives the user. */
@RunWith(AndroidJUnit4::class)
class SupportTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Test
    fun supportOpensTheContactPageAndACallScreenWithTheUsersCode() {
        // Any earlier account is cleared before cloud mode and the token are set, so the main
        // screen opens for this account alone.
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
        // A random address keeps this account apart from any other account seeded in the same
        // process.
        val account = cloud.seedAccount("fay-${UUID.randomUUID()}@example.com", "secret1")
        // The first of the issued token pair is stored as the access token, standing in for a
        // sign-in.
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)

        val main = screens.main()
        main.openFromDrawer(context.getString(R.string.title_support))
        val support = screens.openedBy<SupportActivity>(main)
        click(support.window.decorView, context.getString(R.string.contact_us))
        // Robolectric records the started intent instead of launching a browser, so the contact
        // link is checked by its action and data.
        val contact = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, contact.action)
        assertEquals(context.getString(R.string.url_contact_support), contact.dataString)

        click(support.window.decorView, context.getString(R.string.support_call))
        val call = screens.openedBy<SupportCallActivity>(support)
        val code = account.supportCode.toString()
        // The code is shown split after its fourth character, so "12345678" would read "1234 -
        // 5678".
        val shown = "${code.take(4)} - ${code.drop(4)}"
        waitFor("the code") { call.texts().any { it.first == shown } }
    }
}
