package com.norrazo.ui.main.modes

import com.google.firebase.provider.FirebaseInitProvider
import android.content.Intent
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SchedulesHandler
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.UUID
import com.norrazo.waitFor

/** Adding and editing mode schedules on the schedule screen, saved to the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class SchedulesAddActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val cloudSchedules get() = CloudServer.handlers.filterIsInstance<SchedulesHandler>().single()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("schedules-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
    }

    @Test
    fun addingANightScheduleForTwoDaysSavesBoth() {
        // As the schedules page's add button opens it.
        val activity = Robolectric.buildActivity(SchedulesAddActivity::class.java,
            Intent(context, SchedulesAddActivity::class.java)).setup().get()
        activity.binding.schedulesAddTimePicker.hour = 22
        activity.binding.schedulesAddTimePicker.minute = 30
        activity.binding.schedulesAddDaysTuesday.performClick()
        activity.binding.schedulesAddDaysThursday.performClick()
        activity.binding.schedulesAddNightText.performClick()
        activity.binding.schedulesAddSave.performClick()
        waitFor("the saved schedules") { activity.isFinishing }

        val saved = cloudSchedules.of(account).map { listOf(it.day, it.time, it.mode, it.active) }
        assertEquals(listOf(listOf(1, "22:30", "Night", true), listOf(3, "22:30", "Night", true)), saved)
        val shown = SchedulesRepository.getSchedulesLive().value!!.filter { it.times.isNotEmpty() }
        assertEquals(listOf(1, 3), shown.map { it.day })
        assertEquals("Night", shown.first().times.single().mode)
    }

    @Test
    fun withNoDayChosenNothingIsSaved() {
        // The refusal plays the app's error sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val activity = Robolectric.buildActivity(SchedulesAddActivity::class.java,
            Intent(context, SchedulesAddActivity::class.java)).setup().get()
        activity.binding.schedulesAddAwayText.performClick()
        activity.binding.schedulesAddSave.performClick()
        idle()
        assertFalse(activity.isFinishing)
        assertTrue(cloudSchedules.of(account).isEmpty())
        assertEquals(ContextCompat.getColor(activity, R.color.red_bg), activity.binding.schedulesAddDays.currentTextColor)
    }

    @Test
    fun editingChangesOnlyThatSchedule() {
        cloudSchedules.of(account) += SchedulesHandler.Entry(901, 0, "07:00", "Home", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(902, 0, "23:00", "Night", true)
        // As the edit list opens one of its times.
        val intent = Intent(context, SchedulesAddActivity::class.java).putExtra(
            SchedulesAddActivity::class.java.simpleName, SchedulesEditActivity.EditSchedule(901, 0, "Home", "07:00", true))
        val activity = Robolectric.buildActivity(SchedulesAddActivity::class.java, intent).setup().get()
        assertEquals(7, activity.binding.schedulesAddTimePicker.hour)
        activity.binding.schedulesAddTimePicker.hour = 8
        activity.binding.schedulesAddAwayText.performClick()
        activity.binding.schedulesAddDaysActive.isChecked = false
        activity.binding.schedulesAddSave.performClick()
        waitFor("the edited schedule") { activity.isFinishing }

        val saved = cloudSchedules.of(account).map { listOf(it.id, it.day, it.time, it.mode, it.active) }
        assertEquals(listOf(listOf(901, 0, "08:00", "Away", false), listOf(902, 0, "23:00", "Night", true)), saved)
        // The app reads back the cloud's answer: Monday's times as the lists show them.
        val monday = SchedulesRepository.getSchedulesLive().value!!.single { it.day == 0 }.times
        assertEquals(listOf(listOf("08:00", "Away", false), listOf("23:00", "Night", true)), monday.map { listOf(it.time, it.mode, it.active) })
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

}
