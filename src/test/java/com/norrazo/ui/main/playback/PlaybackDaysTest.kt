/*
 * Tests the playback tab's day selection and clip deletion against a PlaybackAccount built fresh
 * before each test. clip(n, hhmmss) seeds a clip n days back at that time and returns its id,
 * which the tests compare with the list and with the account's clips. One test drives
 * PlaybackViewModel directly through the date bar's actions; the others open the tab with
 * PlaybackTab and read its texts, where "101500" shows as "10:15:00".
 */
package com.norrazo.ui.main.playback

import android.text.format.DateFormat
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The playback tab's days: the date bar and the calendar move between them, and clips are deleted from the cloud. */
@RunWith(AndroidJUnit4::class)
class PlaybackDaysTest {
    /**
     * Keeps Compose frames paused so they run only as the clock moves.
     */
    @get:Rule
    val frames = PausedComposeFrames()
    /**
     * Assigned in signIn, before each test.
     */
    private lateinit var cloud: PlaybackAccount
    /**
     * Lazy, so the view model is created on first use, after signIn has set up the account.
     */
    private val viewModel by lazy { PlaybackViewModel() }

    @Before
    fun signIn() {
        cloud = PlaybackAccount()
    }

    /** Today's clips as the tab shows them, after the date bar's selection of today. */
    private fun todaysClips(): List<Clip> {
        // Set by the fetch's callback; waitFor polls it until the device list has loaded.
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        waitFor("the device list") { loaded }
        // Selecting today's position loads its clips; with no clip today the wait below would time
        // out.
        viewModel.setSelectedDate(PlaybackUtils.getTodaysPosition())
        waitFor("the clips") { viewModel.clipList.value?.isNotEmpty() == true }
        return viewModel.clipList.value!!
    }

    @Test
    fun dateBarGoesBackAndForwardBetweenDays() {
        val today = cloud.clip(0, "101500")
        val yesterday = cloud.clip(1, "101500")
        assertEquals(listOf(today), todaysClips().map { it.id })
        // The action is invoked as a function with the view model, moving the selection back one
        // day.
        GoBackOneDayAction(viewModel)()
        waitFor("the clips") { viewModel.clipList.value?.isNotEmpty() == true }
        assertEquals(listOf(yesterday), viewModel.clipList.value!!.map { it.id })
        GoForwardOneDayAction(viewModel)()
        // Waits for the selected date, not for the clips, since today's list is not empty at any
        // point after the move.
        waitFor("today to be selected") { viewModel.getSelectedDate().value == PlaybackUtils.getTodaysPosition() }
        assertEquals(listOf(today), viewModel.clipList.value!!.map { it.id })
    }

    /** Today has no clip and says so; the date row's calendar picks the day before yesterday, and its clip shows. */
    @Test
    fun calendarPicksTheDayWhoseClipsShow() {
        cloud.clip(1, "101500")
        cloud.clip(2, "091000")
        // use closes the tab when the block ends, even if an assertion fails.
        PlaybackTab().use { tab ->
            tab.await("today's empty state") { tab.activity.getString(R.string.playback_empty) in tab.texts() }
            // The date row: the filter button, the date, the calendar button.
            tab.tap(tab.row(SimpleDateFormat("MMM dd yyyy (E)", Locale.getDefault()).format(Date())).last())

            // The calendar's day, as a finger (or a screen reader) picks it: its month's views are named by the date.
            val day = DateFormat.format("dd MMMM yyyy", Date(System.currentTimeMillis() - 2 * 86_400_000L)).toString()
            // SimpleMonthView is matched by its simple class name. Its virtual ids 1 to 31 are
            // each tried, and the match is the one whose content description equals the "dd MMMM
            // yyyy" date two days back.
            fun dayOnScreen() = tab.views().filter { it.javaClass.simpleName == "SimpleMonthView" }
                .flatMap { month -> (1..31).map { month.accessibilityNodeProvider to it } }
                .firstOrNull { (provider, id) -> provider.createAccessibilityNodeInfo(id)?.contentDescription == day }
            tab.await("the calendar") { dayOnScreen() != null }
            // The click goes through the accessibility provider, as a screen reader would send it.
            dayOnScreen()!!.let { (provider, id) -> provider.performAction(id, AccessibilityNodeInfo.ACTION_CLICK, null) }

            tab.await("that day's clip") { "09:10:00" in tab.texts() }
            // Yesterday's 10:15 clip must not show, which proves the calendar picked the day
            // before yesterday.
            assertFalse("10:15:00" in tab.texts())
        }
    }

    /** A clip chosen by a long press is deleted from the warning dialog: it leaves the cloud and the list. */
    @Test
    fun selectedClipDeletedFromTheDialogLeavesTheCloudAndTheList() {
        // Both clips are today's; only the 10:15 one is deleted.
        val kept = cloud.clip(0, "080000")
        val deleted = cloud.clip(0, "101500")
        PlaybackTab().use { tab ->
            tab.touch("10:15:00", holdMs = 1000)
            tab.click(tab.activity.getString(R.string.bt_delete))
            tab.await("the warning") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            // The cloud check comes first; the list is then checked without the clip.
            tab.await("the clip's removal from the cloud") { deleted !in cloud.account.clips }
            tab.await("the list without it") { "10:15:00" !in tab.texts() }
            // Only the kept clip's id is left in the account.
            assertEquals(setOf(kept), cloud.account.clips.keys)
            assertTrue("08:00:00" in tab.texts())
        }
    }
}
