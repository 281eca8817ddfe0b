package com.norrazo.ui.main.singlepages

import android.content.Intent
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.norrazo.texts
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The about page: the app's name, its version and the phone, and links to the terms and the privacy policy. */
@RunWith(AndroidJUnit4::class)
class AboutActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun aboutShowsTheAppAndOpensTheTermsAndThePrivacyPolicy() {
        val about = Robolectric.buildActivity(AboutActivity::class.java, Intent(context, AboutActivity::class.java)).setup().get()
        val texts = about.texts()
        assertTrue(texts.any { it.first == context.getString(R.string.app_name) })
        assertTrue(texts.any { it.first == "${context.getString(R.string.version)} ${BuildConfig.VERSION_NAME}" })
        assertTrue(texts.any { it.first == "${Build.MANUFACTURER} ${Build.MODEL}" })
        for ((label, url) in listOf(R.string.terms_of_services to R.string.url_terms_of_services, R.string.privacy_policy to R.string.url_privacy_policy)) {
            texts.first { it.first == context.getString(label) && it.second != null }.second!!.invoke()
            val opened = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(context.getString(url), opened.dataString)
        }
    }
}
