package com.norrazo.ui.main.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
        waitFor { loaded }
        val liveViewModel = LiveViewModel()
        liveViewModel.setupLiveViews()

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LiveView(MainViewModel(), liveViewModel, AlarmViewModel()) {} }
        val offline = activity.getString(R.string.common_offline)
        waitFor({ composeTexts(activity.window.decorView) }) { "Shed door" in composeTexts(activity.window.decorView) && offline in composeTexts(activity.window.decorView) }
    }

    private fun waitFor(describe: () -> Any? = { null }, condition: () -> Boolean) {
        repeat(300) {
            // Moves the clock too, so that Compose's frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(25)
        }
        error("condition not met: " + describe())
    }

    private fun composeTexts(view: View): List<String> = buildList {
        if (view is RootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) addAll(composeTexts(view.getChildAt(i)))
    }
}
