package com.norrazo.ui.main.playback

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.composeTexts
import com.norrazo.network.models.clips.Clip
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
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
        waitFor("the device list") { loaded }
        // The repository keeps the days it has fetched; another account's would be shown.
        PlaybackRepository.clear()
    }

    /** Today's clips as the tab shows them, after the date bar's selection of today. */
    private fun todaysClips(): List<Clip> {
        viewModel.setSelectedDate(PlaybackUtils.getTodaysPosition())
        waitFor("the clips") { viewModel.clipList.value?.isNotEmpty() == true }
        return viewModel.clipList.value!!
    }

    @Test
    fun dateBarGoesBackAndForwardBetweenDays() {
        assertEquals(listOf("cam1-${today}_101500"), todaysClips().map { it.id })
        GoBackOneDayAction(viewModel)()
        waitFor("the clips") { viewModel.clipList.value?.isNotEmpty() == true }
        assertEquals(listOf("cam1-${yesterday}_101500"), viewModel.clipList.value!!.map { it.id })
        GoForwardOneDayAction(viewModel)()
        waitFor("today to be selected") { viewModel.getSelectedDate().value == PlaybackUtils.getTodaysPosition() }
        assertEquals(listOf("cam1-${today}_101500"), viewModel.clipList.value!!.map { it.id })
    }

    @Test
    fun emptyDayShowsTheEmptyState() {
        account.clips.clear()
        viewModel.setSelectedDate(PlaybackUtils.getTodaysPosition())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PlaybackView(MainViewModel(), viewModel) }
        val empty = activity.getString(R.string.playback_empty)
        waitFor("the empty day's message") { empty in composeTexts(activity.window.decorView) }
    }

    @Test
    fun deletedClipLeavesTheCloudAndTheList() {
        val clip = todaysClips().single()
        viewModel.selectClipToDelete(clip)
        viewModel.deleteSelectedClips()
        waitFor("the clip's removal") { clip.id !in account.clips }
        assertTrue(viewModel.clipList.value.isNullOrEmpty())
        assertEquals(setOf("cam1-${yesterday}_101500"), account.clips.keys)
    }
}
