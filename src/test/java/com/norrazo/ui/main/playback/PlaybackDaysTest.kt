package com.norrazo.ui.main.playback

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
import com.norrazo.network.models.clips.Clip
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The playback tab's days: the date bar moves between them, an empty one says so, and clips are deleted from the cloud. */
@RunWith(AndroidJUnit4::class)
class PlaybackDaysTest {
    private lateinit var account: CloudState.Account
    private val day = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    private val today = day.format(Date())
    private val yesterday = day.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L))
    private val viewModel by lazy { PlaybackViewModel() }

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("days-${System.nanoTime()}@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "cam1", 310, "Porch")
        listOf(today, yesterday).forEach { date ->
            account.clips["cam1-${date}_101500"] = mapOf("id" to "cam1-${date}_101500", "date" to date)
        }
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor { loaded }
        // The repository keeps the days it has fetched; another account's would be shown.
        PlaybackRepository.clear()
    }

    /** Today's clips as the tab shows them, after the date bar's selection of today. */
    private fun todaysClips(): List<Clip> {
        viewModel.setSelectedDate(PlaybackUtils.getTodaysPosition())
        waitFor { viewModel.clipList.value?.isNotEmpty() == true }
        return viewModel.clipList.value!!
    }

    @Test
    fun dateBarGoesBackAndForwardBetweenDays() {
        assertEquals(listOf("cam1-${today}_101500"), todaysClips().map { it.id })
        GoBackOneDayAction(viewModel)()
        waitFor { viewModel.clipList.value?.isNotEmpty() == true }
        assertEquals(listOf("cam1-${yesterday}_101500"), viewModel.clipList.value!!.map { it.id })
        GoForwardOneDayAction(viewModel)()
        waitFor { viewModel.getSelectedDate().value == PlaybackUtils.getTodaysPosition() }
        assertEquals(listOf("cam1-${today}_101500"), viewModel.clipList.value!!.map { it.id })
    }

    @Test
    fun emptyDayShowsTheEmptyState() {
        account.clips.clear()
        viewModel.setSelectedDate(PlaybackUtils.getTodaysPosition())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PlaybackView(MainViewModel(), viewModel) }
        val empty = activity.getString(R.string.playback_empty)
        waitFor({ composeTexts(activity.window.decorView) }) { empty in composeTexts(activity.window.decorView) }
    }

    @Test
    fun deletedClipLeavesTheCloudAndTheList() {
        val clip = todaysClips().single()
        viewModel.selectClipToDelete(clip)
        viewModel.deleteSelectedClips()
        waitFor { clip.id !in account.clips }
        assertTrue(viewModel.clipList.value.isNullOrEmpty())
        assertEquals(setOf("cam1-${yesterday}_101500"), account.clips.keys)
    }

    private fun waitFor(describe: () -> Any? = { null }, condition: () -> Boolean) {
        repeat(400) {
            // The repository hands the selected day on 100 ms after it is set.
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
