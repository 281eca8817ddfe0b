package com.norrazo.ui.main.live

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.composeTexts
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The live tab, as MainActivity's nav graph draws it, for a sensor the cloud reports offline. */
@RunWith(AndroidJUnit4::class)
class LiveTabOfflineTest {

    @Test
    fun offlineSensorTileSaysOffline() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("offline-${System.nanoTime()}@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "door-off", DeviceTypes.SENSOR_MOTION, "Shed door")
        account.devices[0].settings["Online"] = 0
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor("the device list") { loaded }
        val liveViewModel = LiveViewModel()
        liveViewModel.setupLiveViews()

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LiveView(MainViewModel(), liveViewModel, AlarmViewModel()) {} }
        val offline = activity.getString(R.string.common_offline)
        waitFor("the offline camera") { "Shed door" in composeTexts(activity.window.decorView) && offline in composeTexts(activity.window.decorView) }
    }
}
