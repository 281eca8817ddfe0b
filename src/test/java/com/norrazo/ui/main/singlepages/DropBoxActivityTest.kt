package com.norrazo.ui.main.singlepages

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dropbox.core.android.AuthActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Dropbox export: the screen lists the account's recorders; a signed-in Dropbox token is then sent to the chosen one. */
@RunWith(AndroidJUnit4::class)
class DropBoxActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val cloud = CloudServer.start()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(cloud.url)
        AuthActivity.result = null
    }

    @After
    fun forgetDropboxSignIn() {
        AuthActivity.result = null
    }

    @Test
    fun theRecordersAreListedAndTheSignedInTokenGoesToTheChosenOne() {
        val email = "dan-${UUID.randomUUID()}@example.com"
        val account = cloud.seedAccount(email, "secret1")
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)
        cloud.seedDevice(email, "nvr-$email", 100, "Shed NVR")
        cloud.seedDevice(email, "dvr-$email", 90, "Porch DVR")
        cloud.seedDevice(email, "cam-$email", 200, "Garden")
        var loaded = false
        MainRepository.fetchDeviceDetails(success = { loaded = true })
        waitFor("the device list") { loaded }

        val controller = Robolectric.buildActivity(DropBoxActivity::class.java, Intent(context, DropBoxActivity::class.java)).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.dropbox_recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.dropbox_settings_name) }
        assertEquals(listOf("Shed NVR", "Porch DVR"), rows.map { it.text.toString() })

        // No token stored for the recorder: its row opens the Dropbox sign-in.
        rows[1].performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // The sign-in's answer (the service itself can't be had here), then back on this screen:
        // the token is offered to the recorder, whose tunnel the refused TUTK licence never opens.
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "dropbox-token").putExtra("UID", "7")
        controller.pause().stop().restart().start().resume()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.msg_drop_box_fail) }
        assertNull(SharedPreferenceUtils.getAuthorisedDropBox("dvr-$email"))
    }
}
