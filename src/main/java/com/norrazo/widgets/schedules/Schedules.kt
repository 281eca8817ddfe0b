package com.norrazo.widgets.schedules

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.norrazo.R

/**
 * Draws a week of schedules as coloured bars, one column per day (0 = Monday to 6 = Sunday), each
 * bar placed by start hour and grown by an animation.
 */
class Schedules(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private val childrenViews: MutableList<View> = mutableListOf()

    internal val firstSchedule: View by lazy { findViewById<View>(R.id.schedules_time_0) }

    internal val lastSchedule: View by lazy { findViewById<View>(R.id.schedules_time_last) }

    private var adapter: SchedulesAdapter? = null

    internal val gap: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.schedules_gap) }

    /**
     * One queue of pending bar animations per day, so each day's bars grow one after another while
     * all seven days animate in parallel.
     */
    private val animationQueue = mapOf(
        0 to mutableListOf<() -> Unit>(),
        1 to mutableListOf<() -> Unit>(),
        2 to mutableListOf<() -> Unit>(),
        3 to mutableListOf<() -> Unit>(),
        4 to mutableListOf<() -> Unit>(),
        5 to mutableListOf<() -> Unit>(),
        6 to mutableListOf<() -> Unit>()
    )

    internal val container: ConstraintLayout

    init {
        inflate(context, R.layout.custom_view_schedules, this)
        // The inflated layout's root must be a ConstraintLayout; any other root type makes this
        // cast throw at construction.
        container = getChildAt(0) as ConstraintLayout
    }

    fun setOrientation(orientation: Int) {
        // Intermediate time labels are only shown in portrait
        val visibility = if (orientation == Configuration.ORIENTATION_PORTRAIT)
            VISIBLE
        else
            INVISIBLE
        findViewById<TextView>(R.id.schedules_time_1).visibility = visibility
        findViewById<TextView>(R.id.schedules_time_3).visibility = visibility
        findViewById<TextView>(R.id.schedules_time_5).visibility = visibility
    }

    fun setSchedules(schedules: List<Schedule>) {
        clearViews()
        // Sorting by day lets addMissingDays compare each list position with its day number.
        var tmpSchedules = schedules.sortedBy { it.day }.toMutableList()
        // Must run before setFirstModes, which reads the previous entry by index and needs exactly
        // one entry per day.
        addMissingDays(tmpSchedules)
        setFirstModes(tmpSchedules)
        generateSchedules(tmpSchedules)
        // Start first animations
        Handler().postDelayed({
            // Each call starts only the first bar of a day; the next one is started by the
            // previous bar's finishing callback.
            for (i in 0..6) {
                animateNext(i)
            }
        }, 100)
    }

    fun setDarkMode() {
        for (v in container.children) when (v) {
            is TextView -> {
                v.setTextColor(Color.WHITE)
            }
            else -> {
            }
        }
    }

    /*
    In case of missing day(s) we show previous day's state by default
     */
    private fun addMissingDays(schedules: MutableList<Schedule>) {
        for (i in 0..6) {
            // Inserting at index i keeps the list ordered, so the check also holds for later days;
            // duplicate days or days above 6 would shift the list past seven entries.
            if (schedules.size == i || i != schedules[i].day) {
                schedules.add(i, Schedule(i, listOf()))
            }
        }
    }

    private fun setFirstModes(schedules: MutableList<Schedule>) {
        // first iteration: use last mode of the day before
        schedules.forEachIndexed { index, schedule ->
            if (index != 0) {
                // A day with no times passes on the mode it inherited, so an empty stretch keeps
                // showing the last known mode.
                schedule.firstMode =
                    if (schedules[index - 1].times.isEmpty()) schedules[index - 1].firstMode else schedules[index - 1].times.last().mode
                schedule.firstModeActive =
                    if (schedules[index - 1].times.isEmpty()) schedules[index - 1].firstModeActive else schedules[index - 1].times.last().active
            }
        }
        // Second iteration: the first day takes the last day's mode, carried on up to the first day with schedules
        for ((index, schedule) in schedules.withIndex()) {
            // Monday wraps around to Sunday's ending mode, carrying the week-end state into the
            // start of the week.
            val previousDay = if (index != 0) schedules[index - 1] else schedules.last()
            schedule.firstMode =
                if (previousDay.times.isEmpty()) previousDay.firstMode else previousDay.times.last().mode
            schedule.firstModeActive =
                if (previousDay.times.isEmpty()) previousDay.firstModeActive else previousDay.times.last().active
            // When we have at least one schedule we stop for first mode
            if (schedule.times.isNotEmpty()) {
                // Days after the first one with times were already set correctly by the first
                // pass, so they are left alone.
                break
            }
        }
    }

    private fun generateSchedules(schedules: List<Schedule>) {
        schedules.forEach {
            if (it.times.isEmpty()) {
                // A day without times is drawn as one bar from midnight to the bottom of the
                // scale.
                createScheduleView(it.day, 0f, it.firstMode, FILL, it.firstModeActive == true)
            } else {
                it.times.forEachIndexed { index, scheduleTime ->
                    // Fill from midnight up to the first schedule with the day's first mode
                    if (index == 0) {
                        createScheduleView(
                            it.day,
                            0f,
                            it.firstMode,
                            scheduleTime.convertedTime,
                            it.firstModeActive == true
                        )
                    }
                    createScheduleView(
                        it.day, scheduleTime.convertedTime, scheduleTime.mode,
                        if (index != it.times.size - 1) it.times[index + 1].convertedTime - scheduleTime.convertedTime else FILL,
                        scheduleTime.active
                    )
                }
            }
        }
    }

    private fun createScheduleView(
        day: Int,
        time: Float,
        mode: String?,
        duration: Float = FILL,
        isActive: Boolean = true
    ) {
        // Create CS to create new view
        val set = ConstraintSet()
        set.clone(container)

        // New view
        val view = View(context)
        view.id = View.generateViewId()

        // Add properties to the new view
        view.background = ContextCompat.getDrawable(context, R.drawable.schedules_background)
        // Set the color from modes
        val colorId = when {
            !isActive ->
                R.color.gray
            // Mode names are matched case-insensitively; a null or unknown mode falls back to
            // gray, as do inactive bars.
            mode?.lowercase() == "home" ->
                R.color.modes_home
            mode?.lowercase() == "away" ->
                R.color.modes_away
            mode?.lowercase() == "night" ->
                R.color.modes_night
            else ->
                R.color.gray
        }
        view.backgroundTintList = ContextCompat.getColorStateList(context, colorId)

        // Makes the view clickable
        view.setOnClickListener {
        }

        // Add view to children
        childrenViews.add(view)

        container.addView(view)
        // Height starts at 0 so the queued animation can grow the bar from its start position.
        set.constrainHeight(view.id, 0)
        set.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.constrainWidth(view.id, 0)
        // A day outside 0..6 gets no horizontal constraints.
        getDayId(day)?.let { id ->
            set.connect(view.id, ConstraintSet.START, id, ConstraintSet.START)
            set.connect(view.id, ConstraintSet.END, id, ConstraintSet.END)
        }

        // Usable space to place schedules
        val availableSpaceY = lastSchedule.y - firstSchedule.y
        val textHeightOffset = lastSchedule.height / 2
        val yPositionForDuration =
            firstSchedule.y + availableSpaceY * (time / 24) + textHeightOffset

        set.setTranslationY(view.id, yPositionForDuration)
        set.applyTo(container)

        // Add animation to queue
        animationQueue[day]?.add {
            val height = when {
                // Last item of the day fills down to the end of the time scale
                duration == FILL -> {
                    lastSchedule.y - yPositionForDuration + (textHeightOffset * 1.5f)
                }
                // Height of the duration minus the gap, never negative
                else -> {
                    // Treats a quarter of a label's height as one hour, so a 2-hour bar is half a
                    // label height minus the gap.
                    val maxHeight = (firstSchedule.height / 4f) * duration
                    if (maxHeight - gap >= 0) (maxHeight - gap) * 1f else 0f
                }
            }
            // Animation time is proportional to the height
            val durationInMilliseconds = (height / this.height * 1500).toLong()
            // Create a copy of previous CS
            val animatedPropertiesSet = ConstraintSet()
            animatedPropertiesSet.clone(container)

            // Setup animation properties
            val animation = AutoTransition()
            animation.duration = durationInMilliseconds

            // Start animation with delay
            TransitionManager.beginDelayedTransition(container, animation)
            // Set animated view height
            animatedPropertiesSet.constrainHeight(view.id, height.toInt())

            // Apply all properties to make animation begin
            animatedPropertiesSet.applyTo(container)

            // Continue with the next item of the day once this one is done
            val handler = Handler()
            handler.postDelayed({
                animateNext(day)
            }, durationInMilliseconds)
        }
    }

    internal fun animateNext(day: Int) {
        if (!animationQueue[day].isNullOrEmpty()) {
            animationQueue[day]?.removeAt(0)?.invoke()
        }
    }

    private fun getDayId(day: Int): Int? {
        return when (day) {
            0 -> R.id.schedules_days_monday
            1 -> R.id.schedules_days_tuesday
            2 -> R.id.schedules_days_wednesday
            3 -> R.id.schedules_days_thursday
            4 -> R.id.schedules_days_friday
            5 -> R.id.schedules_days_saturday
            6 -> R.id.schedules_days_sunday
            else -> null
        }
    }

    private fun clearViews() {
        childrenViews.forEach {
            // Hiding first keeps a removed bar from showing if a pending animation still
            // references it.
            it.visibility = GONE
            container.removeView(it)
        }
        childrenViews.clear()
    }

    companion object {
        /**
         * Sentinel duration meaning "extend to the end of the day".
         */
        private const val FILL = -1f
    }
}
