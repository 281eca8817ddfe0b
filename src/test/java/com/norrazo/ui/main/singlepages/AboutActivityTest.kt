/*
 * Drives the about page through the real main screen under Robolectric. A fresh account is signed
 * in against a CloudServer, and the drawer opens the page. The test then reads the page's texts,
 * which come as pairs of a string and an optional click action. The version and device lines are
 * matched by their string. Each link is fired through its action and checked by the view intent
 * the activity starts.
 */
package com.norrazo.ui.main.singlepages

import android.content.Intent
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.openFromDrawer
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.texts
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The about page as the main screen's drawer opens it: the app's name, its version and the phone, and links to the terms and the privacy policy. */
@RunWith(AndroidJUnit4::class)
class AboutActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    @Test
    fun aboutShowsTheAppAndOpensTheTermsAndThePrivacyPolicy() {
        // The stored account is cleared and the app is pointed at this test's server before a
        // token is stored, so the main screen signs in as the account seeded below. The UUID in
        // the email keeps every run's account distinct.
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(cloud.url)
        val account = cloud.seedAccount("ada-${UUID.randomUUID()}@example.com", "secret1")
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)

        val main = screens.main()
        main.openFromDrawer(context.getString(R.string.title_about))
        val about = screens.openedBy<AboutActivity>(main)
        // The page's texts are composed after it opens, so reading them at once could find none.
        // The app's name is the sign that they are there.
        waitFor("the about page") { about.texts().any { it.first == context.getString(R.string.app_name) } }
        val texts = about.texts()
        assertTrue(texts.any { it.first == "${context.getString(R.string.version)} ${BuildConfig.VERSION_NAME}" })
        assertTrue(texts.any { it.first == "${Build.MANUFACTURER} ${Build.MODEL}" })
        for ((label, url) in listOf(R.string.terms_of_services to R.string.url_terms_of_services, R.string.privacy_policy to R.string.url_privacy_policy)) {
            // Only the entry whose click action (second) is non-null is taken as the link.
            // Invoking that action directly, not by a touch, starts one activity, and the shadow
            // reports it next.
            texts.first { it.first == context.getString(label) && it.second != null }.second!!.invoke()
            val opened = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The data string must be the link's own address resource, so each label opens its
            // matching page and not the other one.
            assertEquals(context.getString(url), opened.dataString)
        }
    }
}
