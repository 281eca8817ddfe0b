package com.norrazo.ui.main.modes

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SchedulesHandler
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.UUID

/** The schedules pager the modes tab's "view and edit" row opens: its graph and list pages. */
@RunWith(AndroidJUnit4::class)
class SchedulesPagerActivityTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val cloudSchedules get() = CloudServer.handlers.filterIsInstance<SchedulesHandler>().single()

    @Before
    fun signInWithSchedules() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("pager-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        cloudSchedules.of(account) += SchedulesHandler.Entry(801, 0, "07:00", "Home", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(802, 0, "23:00", "Night", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(803, 4, "08:30", "Away", false)
        // As the modes tab loads them.
        var fetched = false
        SchedulesRepository.fetchSchedules({ fetched = true }, { throw AssertionError("schedules not fetched") })
        waitFor("the schedules") { fetched }
        // The loading overlay's spinner runs forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun unpause() = ShadowChoreographer.setPaused(false)

    @Test
    fun theListPageShowsTheAccountsSchedules() {
        val activity = Robolectric.buildActivity(SchedulesPagerActivity::class.java,
            Intent(context, SchedulesPagerActivity::class.java)).setup().get()
        idle()
        assertEquals(2, activity.binding.schedulesPagerTab.tabCount)
        assertEquals(context.getString(R.string.schedules_list_view), activity.binding.schedulesPagerTab.getTabAt(1)!!.text)
        activity.binding.schedulesPagerViewPager.currentItem = 1
        idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<SchedulesListFragment>().single().view as RecyclerView
        // Two days, each with its title row, and their three times.
        assertEquals(5, list.adapter!!.itemCount)
    }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(10) }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
