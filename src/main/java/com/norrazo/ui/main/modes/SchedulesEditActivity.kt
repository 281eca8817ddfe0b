/*
 * A schedule list screen and its adapter. The activity inflates an XML layout and puts a Compose
 * top bar into its ComposeView. It rebuilds the RecyclerView adapter each time the repository's
 * schedule LiveData emits. The adapter flattens schedules into day headers, each followed by that
 * day's times. Every time row shows its mode name and icon and has an active switch that writes
 * back to SchedulesRepository. Tapping a row opens SchedulesAddActivity with an EditSchedule extra
 * keyed by that activity's simple class name.
 */
package com.norrazo.ui.main.modes

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.TopAppBar
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.widgets.schedules.Schedule
import kotlinx.parcelize.Parcelize

/** Lists every schedule time by day; a row opens it in SchedulesAddActivity, its switch turns it on or off. */
class SchedulesEditActivity : AppCompatActivity() {

    /** One schedule time as SchedulesAddActivity edits it. */
    @Parcelize
    data class EditSchedule(val id: Int, val day: Int, val mode: String, val time: String, val isActive: Boolean) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedules_edit)
        // The layout's action bar is hidden because the Compose TopAppBar replaces it.
        supportActionBar?.hide()
        findViewById<androidx.compose.ui.platform.ComposeView>(R.id.schedules_edit_app_bar).setContent {
            // Menu visibility is kept with remember, so it survives recomposition but is lost on a
            // configuration change.
            val displayMenu = remember { mutableStateOf(false) }
            NorraZoTheme {
                TopAppBar(
                    title = { Text(stringResource(R.string.title_menu_schedules_edit)) },
                    navigationIcon = { NavigationIcon(this) },
                    actions = { TopAppBarActions(displayMenu, this@SchedulesEditActivity) }
                )
            }
        }
        val list = findViewById<RecyclerView>(R.id.schedules_edit_recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        // Each emission installs a new adapter instead of diffing. A null emission shows an empty
        // list, and observing with this activity stops updates once it is destroyed.
        SchedulesRepository.getSchedulesLive().observe(this) { list.adapter = SchedulesEditAdapter(it.orEmpty()) }
    }
}

/** Rows of the schedule list: a day title before each day's times (used by SchedulesEditActivity and SchedulesListFragment). */
class SchedulesEditAdapter(schedules: List<Schedule>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows are mixed: an Int is a day header and a Pair of day and Time is a time row. Days are
     * sorted, empty days are dropped, and times are sorted by convertedTime. Example: day 0 with
     * times whose convertedTime puts 07:00 before 18:00 gives [0, 0 to 07:00, 0 to 18:00].
     */
    private val rows: List<Any> = schedules.sortedBy { it.day }.filter { it.times.isNotEmpty() }
        .flatMap { schedule -> listOf<Any>(schedule.day) + schedule.times.sortedBy { it.convertedTime }.map { schedule.day to it } }

    override fun getItemCount() = rows.size

    /**
     * View type 0 is a day header and 1 is a time row, matching the Int and Pair split in rows.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is Int) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.view_holder_edit_schedules_day else R.layout.view_holder_edit_schedules
        // An anonymous holder: child views are found at bind time through the accessor classes,
        // not cached here.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        // Day numbers index this list, so 0 is Monday and 6 is Sunday. A day outside 0..6 leaves
        // the text null.
        val days = listOf(R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday)
        when (val row = rows[position]) {
            is Int -> SchedulesViewHolderDayTitle(view)().text = days.getOrNull(row)?.let(context::getString)
            is Pair<*, *> -> {
                val day = row.first as Int
                val time = row.second as com.norrazo.widgets.schedules.Time
                // If the mode string does not convert, the raw string is shown as the label and
                // setImageResource is not called.
                val mode = ModesRepository.convertModes(time.mode)
                SchedulesViewHolderDayText(view)().text = days.getOrNull(day)?.let(context::getString)
                SchedulesViewHolderTimeText(view)().text = time.time
                SchedulesViewHolderModeText(view)().text = mode?.let { context.getString(it.nameResource) } ?: time.mode
                mode?.let { SchedulesViewHolderModeIcon(view)().setImageResource(it.iconResource) }
                SchedulesViewHolderSwitch(view)().apply {
                    // The listener is cleared before isChecked is set, so binding a recycled row
                    // does not fire a toggle for either the old or the new time.
                    setOnCheckedChangeListener(null)
                    isChecked = time.active
                    // A toggle sends the row's day, Time and new state straight to the repository.
                    // The switch already shows the new state before any new list arrives.
                    setOnCheckedChangeListener { _, checked -> SchedulesRepository.toggleScheduleActiveState(day, time, checked) }
                }
                // EditSchedule carries the scheduleId, day, mode, time text and active flag, so
                // the add screen opens with this time's current values.
                SchedulesViewHolderContainer(view)().setOnClickListener {
                    context.startActivity(Intent(context, SchedulesAddActivity::class.java).putExtra(
                        SchedulesAddActivity::class.java.simpleName,
                        SchedulesEditActivity.EditSchedule(time.scheduleId, day, time.mode, time.time, time.active)
                    ))
                }
            }
        }
    }
}
