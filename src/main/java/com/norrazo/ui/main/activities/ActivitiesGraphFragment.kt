/*
 * Draws a stacked bar chart of activity counts, one bar per bucket of activities, for either a
 * single day (TODAY) or the last seven days (PAST_WEEK). Activities come from the constructor list
 * when it is given and are counted once in onViewCreated. Otherwise they come from the shared
 * ActivityViewModel's LiveData and are recounted on every emission. Each bucket becomes an
 * insertion-ordered map from activity type to count, and setupGraph turns the list of maps into
 * bar entries, axis ranges and label formatters. binding is inflated in onCreateView, so neither
 * setup method may run before it.
 */
package com.norrazo.ui.main.activities

import android.graphics.Color
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.norrazo.R
import com.norrazo.databinding.FragmentActivitiesGraphBinding
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.notifications.NotificationUtils
import com.norrazo.utilities.ActivityType
import com.norrazo.utilities.ActivityUtils
import com.norrazo.utilities.Utils
import java.util.Calendar
import timber.log.Timber

/**
 * A non-null activities list makes the fragment skip the view model. activityType selects both the
 * counting rule and the x-axis layout, and any other value leaves the chart untouched. key is only
 * logged.
 */
class ActivitiesGraphFragment(
    val activities: List<List<ActivityUiModel>>? = null,
    val activityType: ActivityType? = null,
    val key: String? = null
) : Fragment() {

    /**
     * Assigned in onCreateView. setupGraph and setupLoadingUI read it, so they must not run before
     * the view exists.
     */
    private lateinit var binding: FragmentActivitiesGraphBinding
    /**
     * The view model is scoped to the host (the main screen's events tab or the detail screen), so
     * the graph fragments of one screen share one instance.
     */
    private val activityViewModel: ActivityViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ActivityViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentActivitiesGraphBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the spinner caption is recoloured here. The chart's axis text is recoloured in
        // setupGraph.
        if (Utils.isDarkMode()) {
            binding.activitiesGraphSpinnerText.setTextColor(Color.WHITE)
        }
        // The constructor data is counted once, while the view model path re-renders whenever its
        // LiveData changes.
        if (activities != null) {
            when (activityType) {
                ActivityType.TODAY -> {
                    val stackActivitiesList = ArrayList<Map<String, Int>>()
                    for (index in activities.indices) {
                        val activityList = activities[index]
                        // LinkedHashMap keeps types in first-seen order. For example, types
                        // Motion, Motion, Sound give {Motion=2, Sound=1} if both pass the filter.
                        val detectionMap = LinkedHashMap<String, Int>()
                        for (activity in activityList) {
                            val activityType = activity.type
                            // In this branch only types accepted by isDetectionEvent are counted.
                            // The other three branches also accept "Offline".
                            if (activityType != null && NotificationUtils.isDetectionEvent(activity.type)) {
                                if (detectionMap[activityType] == null) {
                                    detectionMap[activityType] = 1
                                } else {
                                    val currentTotal = detectionMap[activityType]!!
                                    detectionMap[activityType] = currentTotal + 1
                                }
                            }
                        }
                        // An empty map is still added when nothing matched, so the bar index stays
                        // equal to the bucket index.
                        stackActivitiesList.add(detectionMap)
                    }
                    setupGraph(stackActivitiesList)
                }
                ActivityType.PAST_WEEK -> {
                    val stackActivitiesList = ArrayList<Map<String, Int>>()
                    for (index in activities.indices) {
                        val activityList = activities[index]
                        val detectionMap = LinkedHashMap<String, Int>()
                        for (activity in activityList) {
                            val activityType = activity.type
                            // Unlike TODAY from the constructor, "Offline" activities are counted
                            // here alongside detection events.
                            if (activityType != null && (NotificationUtils.isDetectionEvent(activity.type) || activity.type == "Offline")) {
                                if (detectionMap[activityType] == null) {
                                    detectionMap[activityType] = 1
                                } else {
                                    val currentTotal = detectionMap[activityType]!!
                                    detectionMap[activityType] = currentTotal + 1
                                }
                            }
                        }
                        stackActivitiesList.add(detectionMap)
                    }
                    setupGraph(stackActivitiesList)
                }
                else -> {
                }
            }
        } else {
            when (activityType) {
                ActivityType.TODAY -> {
                    // The observer is bound to viewLifecycleOwner, so it stops when the view is
                    // destroyed. A null emission is ignored and leaves the chart or spinner as it
                    // was.
                    activityViewModel.activityList.observe(viewLifecycleOwner, {
                        if (it != null) {
                            val stackActivitiesList = ArrayList<Map<String, Int>>()
                            for (index in it.indices) {
                                val activityList = it[index]
                                val detectionMap = LinkedHashMap<String, Int>()
                                for (activity in activityList) {
                                    val activityType = activity.type
                                    if (activityType != null && (NotificationUtils.isDetectionEvent(activity.type) || activity.type == "Offline")) {
                                        if (detectionMap[activityType] == null) {
                                            detectionMap[activityType] = 1
                                        } else {
                                            val currentTotal = detectionMap[activityType]!!
                                            detectionMap[activityType] = currentTotal + 1
                                        }
                                    }
                                }
                                stackActivitiesList.add(detectionMap)
                            }
                            setupGraph(stackActivitiesList)
                        }
                    })
                }
                ActivityType.PAST_WEEK -> {
                    // Here a null emission still calls setupGraph with an empty list, which hides
                    // the spinner and draws a chart with no bars.
                    activityViewModel.activityList7Days.observe(viewLifecycleOwner, {
                        val stackActivitiesList = ArrayList<Map<String, Int>>()
                        if (it != null) {
                            for (index in it.indices) {
                                val activityList = it[index]
                                val detectionMap = LinkedHashMap<String, Int>()
                                for (activity in activityList) {
                                    val activityType = activity.type
                                    if (activityType != null && (NotificationUtils.isDetectionEvent(activity.type) || activity.type == "Offline")) {
                                        if (detectionMap[activityType] == null) {
                                            detectionMap[activityType] = 1
                                        } else {
                                            val currentTotal = detectionMap[activityType]!!
                                            detectionMap[activityType] = currentTotal + 1
                                        }
                                    }
                                }
                                stackActivitiesList.add(detectionMap)
                            }
                        }
                        setupGraph(stackActivitiesList)
                    })
                }
                else -> {

                }
            }
        }
    }

    /**
     * Shows the loading UI for null. Otherwise it replaces the chart data with one stacked bar per
     * map and reconfigures both axes for activityType.
     */
    private fun setupGraph(stackActivities: List<Map<String, Int>>? = null) {
        if (stackActivities == null) {
            setupLoadingUI()
            return
        }
        // Animates the visibility changes below, switching from spinner to chart.
        TransitionManager.beginDelayedTransition(binding.activitiesGraphContainer)
        if (Utils.isDarkMode()) {
            binding.activitiesGraph.xAxis.textColor = Color.WHITE
            binding.activitiesGraph.axisLeft.textColor = Color.WHITE
        }
        binding.activitiesGraphSpinner.visibility = View.INVISIBLE
        binding.activitiesGraphSpinnerText.visibility = View.INVISIBLE
        binding.activitiesGraph.visibility = View.VISIBLE
        // Clears the previous data so a new LiveData emission replaces the bars instead of adding
        // to them.
        binding.activitiesGraph.clear()
        binding.activitiesGraph.legend.isEnabled = false

        val entries = ArrayList<BarEntry>()
        for (index in stackActivities.indices) {
            val activityMap = stackActivities[index]
            // The x value is the bucket index. The stacked y values are whatever
            // ActivityUtils.getOrderedActivities returns for that bucket's map.
            entries.add(
                BarEntry(
                    index.toFloat(),
                    ActivityUtils.getOrderedActivities(activityMap),
                )
            )
        }

        val dataSet = BarDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.setDrawValues(false)
        // Colours are applied to stack segments in list order, so they line up with the order
        // getOrderedActivities uses.
        dataSet.setColors(ActivityUtils.getColorList())
        // Stack labels are set only on the view model path. The legend is disabled above either
        // way.
        if (activities == null) {
            context?.let {
                dataSet.stackLabels =
                    arrayOf(
                        "Detection Events",
                        "System"
                    )
            }
        } else {
            context?.let {
                Timber.i("test $key")
            }
        }
        binding.activitiesGraph.data = BarData(dataSet)
        binding.activitiesGraph.description.text = ""
        // Scaling and double-tap zoom are turned off, so the chart stays at its fitted size.
        binding.activitiesGraph.setScaleEnabled(false)
        binding.activitiesGraph.setDoubleTapToZoomEnabled(false)
        binding.activitiesGraph.setScaleYEnabled(false)
        binding.activitiesGraph.xAxis.setDrawGridLines(false)
        binding.activitiesGraph.xAxis.setAvoidFirstLastClipping(true)
        binding.activitiesGraph.xAxis.position = XAxis.XAxisPosition.BOTTOM
        when (activityType) {
            ActivityType.TODAY -> {
                // Forcing 9 labels over 0 to xMax+1 spaces them evenly. With 24 entries xMax is
                // 23, so the axis runs 0 to 24 and gets labels at 0, 3, 6 … 24.
                binding.activitiesGraph.xAxis.setLabelCount(9, true)
                binding.activitiesGraph.xAxis.axisMaximum = dataSet.xMax + 1
                binding.activitiesGraph.xAxis.axisMinimum = 0f
                binding.activitiesGraph.xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // The x value is mapped to a fraction of 24 hours. With 24 entries, 6
                        // gives 6, 12 gives 12 and 18 gives 18.
                        val hour = ((value / entries.size) * 24).toInt()
                        return when {
                            hour < 0 -> ""
                            // Midnight at the left edge has no label.
                            hour == 0 -> ""
                            hour < 12 -> "$hour am"
                            hour == 12 -> "$hour pm"
                            // The right edge (24 with 24 entries) reads "12 am". A value such as
                            // 18 falls to the else branch and reads "6 pm".
                            hour == 24 -> "${hour - 12} am"
                            else -> "${hour - 12} pm"
                        }
                    }
                }
            }
            ActivityType.PAST_WEEK -> {
                binding.activitiesGraph.xAxis.setLabelCount(9, true)
                // The range -1 to 7 leaves half a bar of padding on both sides. Together with 9
                // forced labels, it puts one label on each integer from -1 to 7, and the two ends
                // are blanked.
                binding.activitiesGraph.xAxis.axisMaximum = 7f
                binding.activitiesGraph.xAxis.axisMinimum = -1f
                binding.activitiesGraph.xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return if (value < 0 || value == 7f) {
                            ""
                        } else {
                            // Bar 6 is today; each earlier bar steps back one weekday
                            val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK).toFloat()
                            // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), and the when
                            // below maps 0 to Sunday, so loopday is that day minus one, shifted
                            // back. If today is Wednesday (4), value 6 gives 3, Wednesday, and
                            // value 0 gives -3, which wraps to 4, Thursday.
                            val loopday = day - (7 - value)
                            // Non-positive results wrap by a week. If today is Sunday (1), value 6
                            // gives 0, which becomes 7 and is handled below.
                            when (if (loopday <= 0) {
                                loopday + 7
                            } else {
                                loopday
                            }.toInt()) {
                                0 -> getString(R.string.short_sunday)
                                1 -> getString(R.string.short_monday)
                                2 -> getString(R.string.short_tuesday)
                                3 -> getString(R.string.short_wednesday)
                                4 -> getString(R.string.short_thursday)
                                5 -> getString(R.string.short_friday)
                                6 -> getString(R.string.short_saturday)
                                // Only reached through the wrap above, when the bar falls on a
                                // Sunday.
                                7 -> getString(R.string.short_sunday)
                                else -> ""
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
        binding.activitiesGraph.axisRight.isEnabled = false
        binding.activitiesGraph.axisLeft.setDrawGridLines(false)
        binding.activitiesGraph.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Left axis labels are floored, so counts show as whole numbers.
                return Math.floor(value.toDouble()).toInt().toString()
            }
        }
        // Low counts get a fixed top of 10 so small bars don't fill the whole height. Higher
        // counts let the chart fit its own maximum.
        if (dataSet.yMax < 10) {
            binding.activitiesGraph.axisLeft.axisMaximum = 10f
        } else {
            binding.activitiesGraph.axisLeft.resetAxisMaximum()
        }
        binding.activitiesGraph.axisLeft.axisMinimum = 0f
        binding.activitiesGraph.axisLeft.setLabelCount(5)
        // Without a context the chart falls back to no extra padding.
        val margin =
            context?.resources?.getDimensionPixelSize(R.dimen.margin_xsmall)?.toFloat() ?: 0f
        binding.activitiesGraph.setExtraOffsets(
            margin,
            margin,
            margin,
            margin,
        )
        // Forces a redraw with the new data and axis settings.
        binding.activitiesGraph.invalidate()
    }

    /**
     * The chart is set to GONE rather than INVISIBLE, so the spinner and caption take its place in
     * the layout.
     */
    private fun setupLoadingUI() {
        TransitionManager.beginDelayedTransition(binding.activitiesGraphContainer)
        binding.activitiesGraphSpinner.visibility = View.VISIBLE
        binding.activitiesGraphSpinnerText.visibility = View.VISIBLE
        binding.activitiesGraph.visibility = View.GONE
    }
}
