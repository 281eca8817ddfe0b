/*
 * Runs SchedulesPagerActivity, opened from the modes tab's "view and edit" row, against three
 * seeded schedules in SchedulesHandler. signIn also records which windows already exist, so the
 * click helper only searches windows this test opens, with the newest first. pager navigates to
 * the pager, pagerMenu also picks a menu item and confirms its dialog, and listPage switches to
 * the list tab and waits for its rows. The tests cover the list's contents, deleting all
 * schedules, deleting one from its editor, a switch change the server refuses, and the basic
 * template replacing every schedule. tearDown dismisses any open dialog and drops pending mode
 * refreshes.
 */
package com.norrazo.ui.main.modes

import com.norrazo.signedInAccount
import com.norrazo.windows
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.PausedComposeFrames
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.SchedulesHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID
import com.norrazo.waitFor

/** The schedules pager the modes tab's "view and edit" row opens: its pages, its menu, and a schedule opened from its list. */
@RunWith(AndroidJUnit4::class)
class SchedulesPagerActivityTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var account: CloudState.Account
    private val cloudSchedules get() = CloudServer.handlers.filterIsInstance<SchedulesHandler>().single()
    /**
     * Windows that existed before the test are excluded from click's search.
     */
    private lateinit var earlierWindows: Set<View>

    @get:Rule
    val screens = Screens()

    @Before
    fun signInWithSchedules() {
        account = signedInAccount("pager-${UUID.randomUUID()}@example.com", "secret1!")
        // Seeded schedules: 801 and 802 on Monday (day 0), and 803 on Friday (day 4), which is
        // inactive.
        cloudSchedules.of(account) += SchedulesHandler.Entry(801, 0, "07:00", "Home", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(802, 0, "23:00", "Night", true)
        cloudSchedules.of(account) += SchedulesHandler.Entry(803, 4, "08:30", "Away", false)
        // No mode or schedules known before the main screen reads the account's.
        ModesRepository.setActiveMode(null)
        SchedulesRepository.reset()
        // The order does not matter in a set; only membership is used.
        earlierWindows = windows().asReversed().toSet()
    }

    @After
    fun tearDown() {
        // getLatestDialog may be null, so the safe call covers tests that leave no dialog open.
        ShadowDialog.getLatestDialog()?.dismiss()
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    /** The pager as the modes tab's "view and edit" row opens it, once the tab has read the account's schedules. */
    private fun pager(): SchedulesPagerActivity {
        val main = screens.main()
        click(context.getString(R.string.title_menu_modes))
        click(context.getString(R.string.schedules_view_edit))
        // openedBy returns the pager started from the main screen, and idle lets it load the
        // schedules.
        return screens.openedBy<SchedulesPagerActivity>(main).also { idle() }
    }

    /** The pager with the menu's [item] chosen and its confirmation accepted. */
    private fun pagerMenu(item: Int) = pager().also {
        // The options menu is opened by its label, and the item's label is then found in the
        // menu's newer window.
        click(context.getString(R.string.common_options))
        click(context.getString(item))
        confirm()
    }

    @Test
    fun theListPageShowsTheAccountsSchedules() {
        val activity = pager()
        // Two tabs, with the list view at index 1.
        assertEquals(2, activity.binding.schedulesPagerTab.tabCount)
        assertEquals(context.getString(R.string.schedules_list_view), activity.binding.schedulesPagerTab.getTabAt(1)!!.text)
        // Two days, each with its title row, and their three times.
        assertEquals(5, listPage(activity).adapter!!.itemCount)
    }

    @Test
    fun deleteAllFromTheMenuEmptiesTheSchedules() {
        val activity = pagerMenu(R.string.schedules_delete_all_title)
        // The pager finishes once the deletion is done, so the server and the repository can be
        // checked after that.
        waitFor("the deletion") { activity.isFinishing }
        assertTrue(cloudSchedules.of(account).isEmpty())
        // Every day is still present in the live list, but none has times left.
        assertTrue(SchedulesRepository.getSchedulesLive().value!!.all { it.times.isEmpty() })
    }

    @Test
    fun aScheduleOpenedFromTheListIsDeletedAlone() {
        val activity = pager()
        val list = listPage(activity)
        // Rows: Monday, 07:00, 23:00, Friday, 08:30; the 23:00 row opens its schedule.
        SchedulesViewHolderContainer(list.findViewHolderForAdapterPosition(2)!!.itemView)().performClick()
        val schedule = screens.openedBy<SchedulesAddActivity>(activity).also { idle() }
        // The app bar's buttons: back, delete, preview.
        clickable(schedule.window.decorView)[1].config[SemanticsActions.OnClick].action!!.invoke()
        confirm()
        waitFor("the deletion") { schedule.isFinishing }
        // Only 802, the 23:00 row's schedule, was removed.
        assertEquals(listOf(801, 803), cloudSchedules.of(account).map { it.id })
        // The pager's list follows: Monday 07:00 and Friday 08:30 remain.
        waitFor("the pager's list to drop the row") { list.adapter!!.itemCount == 4 }
    }

    @Test
    fun aSwitchTheCloudRefusesTurnsBackOn() {
        val list = listPage(pager())
        // Monday 23:00 (on) was deleted on another phone, so the cloud refuses to turn it off.
        cloudSchedules.of(account).removeIf { it.id == 802 }
        // Position 2 is the 23:00 row, whose switch is on, so this tap asks the server to turn it
        // off.
        SchedulesViewHolderSwitch(list.findViewHolderForAdapterPosition(2)!!.itemView)().performClick()
        waitFor("the switch to turn back on") {
            // The row's view holder may be absent while the list rebinds, and == true treats that
            // as "not yet".
            list.findViewHolderForAdapterPosition(2)?.let { SchedulesViewHolderSwitch(it.itemView)().isChecked } == true
        }
    }

    @Test
    fun theBasicTemplateReplacesTheSchedulesWithItsTimes() {
        val activity = pagerMenu(R.string.schedules_setup_basic)
        val template = screens.openedBy<SchedulesTemplateActivity>(activity).also { idle() }
        // The weekday morning card (first of the two with this text), set to 6:30 in its time picker.
        click(context.getString(R.string.schedules_morning_description))
        // The morning card opens a TimePickerDialog, which is the latest dialog at this point.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The server stores this time as "6:30", with no leading zero, as the checks below expect.
        picker.updateTime(6, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        click(context.getString(R.string.common_save))
        waitFor("the template's schedules") { template.isFinishing }

        // Four weekday times on Monday to Friday and two weekend times on Saturday and Sunday; the old ones are gone.
        val saved = cloudSchedules.of(account)
        // Four times on each of the five weekdays and two on each weekend day make 4 × 5 + 2 × 2 =
        // 24 entries.
        assertEquals(24, saved.size)
        assertTrue(saved.none { it.id in 801..803 })
        // Days 0 to 4 each have exactly one 6:30 entry, and it is in Home.
        assertEquals((0..4).map { listOf(it, "6:30", "Home") }, saved.filter { it.time == "6:30" }.map { listOf(it.day, it.time, it.mode) })
        // Sunday (day 6) holds 5:00 and then 0:00, in the server's order.
        assertEquals(listOf("5:00", "0:00"), saved.filter { it.day == 6 }.map { it.time })
        // All seven days of the live list now have times.
        assertEquals(7, SchedulesRepository.getSchedulesLive().value!!.count { it.times.isNotEmpty() })
    }

    private fun listPage(activity: SchedulesPagerActivity): RecyclerView {
        activity.binding.schedulesPagerTab.getTabAt(1)!!.view.performClick()
        idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<SchedulesListFragment>().single().view as RecyclerView
        // The wait ends when the adapter is empty or its first row is bound; a missing adapter
        // keeps it waiting.
        waitFor("the list's rows") { list.adapter?.itemCount?.let { it == 0 || list.findViewHolderForAdapterPosition(0) != null } == true }
        return list
    }

    private fun confirm() {
        // Only an AlertDialog that is showing counts, so a dismissed or non-alert dialog does not
        // end the wait.
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Compose roots give their merged semantics nodes that have a click action, view groups are
     * searched child by child in order, and any other view contributes nothing.
     */
    private fun clickable(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        is ViewGroup -> (0 until view.childCount).flatMap { clickable(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the node whose text or content description is the label, once a window of this test shows it. */
    private fun click(label: String) {
        // Windows are searched newest first, so a dialog's or menu's node wins over a
        // same-labelled node underneath it, and windows from before the test are skipped.
        fun node() = windows().asReversed().filter { it !in earlierWindows }.flatMap(::clickable).firstOrNull { node ->
            label in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        waitFor(label) { node() != null }
        // node runs again after the wait, and its click action is invoked directly.
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Each of 20 rounds advances the looper by 16 ms and sleeps 10 ms of real time: 320 ms of
     * looper time in all.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(10) }

}
