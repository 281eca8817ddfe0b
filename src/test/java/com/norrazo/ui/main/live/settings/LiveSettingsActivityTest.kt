package com.norrazo.ui.main.live.settings

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Live view settings over the account's devices as the cloud lists them. */
@RunWith(AndroidJUnit4::class)
class LiveSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @Before
    fun loadDevices() {
        // The device list's callback records analytics through Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("live@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "cam-a", 310, "Porch")
        CloudServer.seedDevice(account.email, "cam-b", 310, "Garage")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor("the device list") { loaded }
    }

    // As the live view's menu launches it.
    private fun open() = Robolectric.buildActivity(
        LiveSettingsActivity::class.java, Intent(context, LiveSettingsActivity::class.java),
    ).setup().get()

    @Test
    fun hidingADeviceIsSavedAndReported() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.live_settings_recycler_view)
        waitFor("the two rows") { list.childCount == 2 }
        val garage = list.findViewHolderForAdapterPosition(1)!!.itemView
        garage.findViewById<CheckBox>(R.id.live_settings_first_checkbox).performClick()
        activity.onBackPressed()
        assertFalse(SharedPreferenceUtils.getShowDevice("cam-b"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("cam-b"), shadowOf(activity).resultIntent
            .getStringArrayListExtra(LiveSettingsActivity.EXTRA_CHANGED_DEVICE_IDS))
    }

    @Test
    fun leavingWithoutChangesReportsNothing() {
        val activity = open()
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
