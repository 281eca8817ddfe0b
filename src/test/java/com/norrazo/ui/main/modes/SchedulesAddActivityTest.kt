/*
 * Runs the View-based schedule editor, SchedulesAddActivity, reached from the modes tab, against
 * SchedulesHandler on CloudServer. signIn creates an account and clears the known mode and
 * schedules, so the screens load them fresh. Tests set the time picker, days and mode through the
 * activity's binding and save with performClick. They then check the handler's entries and
 * SchedulesRepository's live list. The editing case opens the pager from the tab, selects a list
 * row and changes just that schedule. idle advances the main looper in steps, with short real
 * sleeps in between, so replies handled off the main thread can arrive.
 */
package com.norrazo.ui.main.modes

import com.norrazo.signedInAccount
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SchedulesHandler
import com.norrazo.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.UUID
import com.norrazo.waitFor

/** Adding and editing mode schedules on the schedule screen, reached from the modes tab and saved to the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class SchedulesAddActivityTest {
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    /**
     * A getter so that each access finds the registered SchedulesHandler; single() throws unless
     * there is exactly one.
     */
    private val cloudSchedules get() = CloudServer.handlers.filterIsInstance<SchedulesHandler>().single()

    @Before
    fun signIn() {
        account = signedInAccount("schedules-${UUID.randomUUID()}@example.com", "secret1!")
        // No mode or schedules known before the main screen reads the account's.
        ModesRepository.setActiveMode(null)
        // Resetting the repository keeps an earlier test's schedules out of the live list.
        SchedulesRepository.reset()
    }

    @After
    fun tearDown() {
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    /** The main screen on its modes tab. */
    private fun modesTab(): MainActivity = screens.main().also { click(it.window.decorView, context.getString(R.string.title_menu_modes)) }

    /** The schedule screen as the modes tab's card opens it for an account with no schedules. */
    private fun addFromModesTab(): SchedulesAddActivity {
        val main = modesTab()
        // The tab's card for an account with no schedules opens the editor directly, and openedBy
        // returns the activity it started.
        click(main.window.decorView, context.getString(R.string.schedules_setup_advanced))
        return screens.openedBy(main)
    }

    @Test
    fun addingANightScheduleForTwoDaysSavesBoth() {
        val activity = addFromModesTab()
        activity.binding.schedulesAddTimePicker.hour = 22
        activity.binding.schedulesAddTimePicker.minute = 30
        // Tuesday and Thursday are saved as days 1 and 3, counting from Monday as 0.
        activity.binding.schedulesAddDaysTuesday.performClick()
        activity.binding.schedulesAddDaysThursday.performClick()
        activity.binding.schedulesAddNightText.performClick()
        activity.binding.schedulesAddSave.performClick()
        // The screen finishes only after a successful save, so isFinishing marks the end of the
        // save.
        waitFor("the saved schedules") { activity.isFinishing }

        // A schedule set for two days is stored as one entry per day, in day order.
        val saved = cloudSchedules.of(account).map { listOf(it.day, it.time, it.mode, it.active) }
        assertEquals(listOf(listOf(1, "22:30", "Night", true), listOf(3, "22:30", "Night", true)), saved)
        // The live list holds one entry per day, so days without times are filtered out before
        // comparing.
        val shown = SchedulesRepository.getSchedulesLive().value!!.filter { it.times.isNotEmpty() }
        assertEquals(listOf(1, 3), shown.map { it.day })
        assertEquals("Night", shown.first().times.single().mode)
    }

    @Test
    fun withNoDayChosenNothingIsSaved() {
        // The refusal plays the app's error sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val activity = addFromModesTab()
        activity.binding.schedulesAddAwayText.performClick()
        activity.binding.schedulesAddSave.performClick()
        // Nothing finishes on a refusal, so the looper is run for a fixed time instead of waiting
        // on a condition.
        idle()
        assertFalse(activity.isFinishing)
        assertTrue(cloudSchedules.of(account).isEmpty())
        // The days label turned red, which is how the screen marks that no day was chosen.
        assertEquals(ContextCompat.getColor(activity, R.color.red_bg), activity.binding.schedulesAddDays.currentTextColor)
    }

    @Test
    fun editingChangesOnlyThatSchedule() {
        // Both entries are on Monday (day 0): 901 at 07:00 and 902 at 23:00, in that order.
        cloudSchedules.of(account) += SchedulesHandler.Entry(901, 0, "07:00", "Home", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(902, 0, "23:00", "Night", true)
        // The modes tab's "view and edit" row, the pager's list page, then the 07:00 row (after Monday's title).
        val main = modesTab()
        click(main.window.decorView, context.getString(R.string.schedules_view_edit))
        val pager = screens.openedBy<SchedulesPagerActivity>(main).also { idle() }
        // Tab 1 is the list page.
        pager.binding.schedulesPagerTab.getTabAt(1)!!.view.performClick()
        idle()
        val list = pager.supportFragmentManager.fragments.filterIsInstance<SchedulesListFragment>().single().view as RecyclerView
        // Position 0 is Monday's title and position 1 is the 07:00 row, so the test waits until
        // that row is bound.
        waitFor("the list's rows") { list.findViewHolderForAdapterPosition(1) != null }
        SchedulesViewHolderContainer(list.findViewHolderForAdapterPosition(1)!!.itemView)().performClick()
        val activity = screens.openedBy<SchedulesAddActivity>(pager)
        // The editor opened with the schedule's own hour, which shows that it loaded entry 901.
        assertEquals(7, activity.binding.schedulesAddTimePicker.hour)
        activity.binding.schedulesAddTimePicker.hour = 8
        activity.binding.schedulesAddAwayText.performClick()
        // This turns the schedule off, which is why it is saved as inactive.
        activity.binding.schedulesAddDaysActive.performClick()
        activity.binding.schedulesAddSave.performClick()
        waitFor("the edited schedule") { activity.isFinishing }

        val saved = cloudSchedules.of(account).map { listOf(it.id, it.day, it.time, it.mode, it.active) }
        // Entry 902 is unchanged, and 901 keeps its id and day while its time, mode and active
        // flag change.
        assertEquals(listOf(listOf(901, 0, "08:00", "Away", false), listOf(902, 0, "23:00", "Night", true)), saved)
        // The app reads back the cloud's answer: Monday's times as the lists show them.
        val monday = SchedulesRepository.getSchedulesLive().value!!.single { it.day == 0 }.times
        assertEquals(listOf(listOf("08:00", "Away", false), listOf("23:00", "Night", true)), monday.map { listOf(it.time, it.mode, it.active) })
    }

    /**
     * Each of 10 rounds advances the main looper's clock by 50 ms and runs what falls due, then
     * sleeps 10 ms of real time: 500 ms of looper time in all.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

}
