/*
 * Shows two summary sections, one for today and one for the past week, each with a 4-column grid
 * of activity category tiles and a child graph fragment. The grids fill from two LiveData lists in
 * the activity-scoped ActivityViewModel, and a swipe refresh asks ActivityRepository to fetch the
 * 7-day list. Tapping a tile that has entries opens ActivitiesDetailActivity through one shared
 * result launcher. A tile with no entries opens a subscription prompt instead. When the detail
 * screen returns RESULT_OK, the fragment navigates to "playback" and, 500 ms later, points the
 * PlaybackViewModel at the returned timestamp.
 */
package com.norrazo.ui.main.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navOptions
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.databinding.FragmentActivitiesBinding
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainViewModel
import com.norrazo.ui.main.playback.PlaybackViewModel
import com.norrazo.ui.main.subscriptions.planlist.SubscriptionPlanListActivity
import com.norrazo.utilities.ActivityType
import com.norrazo.utilities.ActivityUtils
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.Utils
import java.util.Date

class ActivitiesFragment : Fragment() {
    lateinit var binding: FragmentActivitiesBinding
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Both view models come from the hosting MainActivity's store, so this fragment shares their
     * state with other screens in that activity. The cast throws if the fragment is hosted by any
     * other activity.
     */
    private val activityViewModel: ActivityViewModel by lazy { ViewModelProvider(activity as MainActivity)[ActivityViewModel::class.java] }
    private val playbackViewModel: PlaybackViewModel by lazy { ViewModelProvider(activity as MainActivity)[PlaybackViewModel::class.java] }
    // Each grid cell is forced to a quarter of the list width
    private val gridTodayLayoutManager by lazy {
        object : GridLayoutManager(context, 4) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // The width here is the layout manager's own width, which is the RecyclerView's
                // width. With a width of 400 px, each cell is given 100 px. Returning true accepts
                // any params after the resize.
                lp?.width = width / 4
                return true
            }
        }
    }
    /**
     * This is a separate instance because a LayoutManager can be attached to only one RecyclerView
     * at a time.
     */
    private val gridPastWeekLayoutManager by lazy {
        object : GridLayoutManager(context, 4) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.width = width / 4
                return true
            }
        }
    }
    /**
     * Both adapters get the same launcher, so a result from either section arrives in the one
     * callback below. Being lazy, they read activityDetailsLauncher only at first use in
     * onViewCreated, after it has been initialised.
     */
    private val todayAdapter by lazy { ActivitiesSummaryAdapter(ActivityType.TODAY, activityDetailsLauncher) }
    private val pastWeekAdapter by lazy { ActivitiesSummaryAdapter(ActivityType.PAST_WEEK, activityDetailsLauncher) }
    /**
     * These are lazy properties, so the same graph fragment objects survive when the view is
     * recreated. The isAdded check in onViewCreated depends on that.
     */
    private val todayGraphFragment by lazy { ActivitiesGraphFragment(null, ActivityType.TODAY, null) }
    private val pastWeekGraphFragment by lazy { ActivitiesGraphFragment(null, ActivityType.PAST_WEEK, null) }

    /**
     * Registration runs as a property initializer, during fragment construction. This meets the
     * rule that registerForActivityResult must be called before the fragment is started.
     */
    private val activityDetailsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Pops back to the "live" destination and saves its state before opening playback.
            // restoreState brings back any playback state that was saved earlier.
            mainViewModel.navigate("playback", navOptions {
                popUpTo("live") { saveState = true }
                launchSingleTop = false
                restoreState = true
            })
            // If the result has no data or no "timestamp" extra, the current time is used instead.
            val timestamp = result.data?.getLongExtra("timestamp", System.currentTimeMillis()) ?: System.currentTimeMillis()
            val position = PlaybackUtils.getPosition(Date(timestamp))

            // The playback calls are posted to the main thread and run 500 ms after the navigation
            // request, not right away.
            Handler(Looper.getMainLooper()).postDelayed({
                playbackViewModel.setSelectedDate(position)
                // The extra is read again here. If result.data is null, scrollToTime is skipped,
                // but setSelectedDate has still received the position of the current time.
                result.data?.getLongExtra("timestamp", System.currentTimeMillis())?.let {
                    playbackViewModel.scrollToTime(it)
                }
            }, 500)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActivitiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner is cleared only when fetchActivityList7Days invokes its callback.
        binding.activitiesSwipeRefresh.setOnRefreshListener {
            ActivityRepository.fetchActivityList7Days {
                binding.activitiesSwipeRefresh.isRefreshing = false
            }
        }

        // The two graph fragments are the same lazy instances each time, so they are added only
        // once; on later view creations they are already attached.
        if (!todayGraphFragment.isAdded && !pastWeekGraphFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.activities_summary_today_graph, todayGraphFragment)
                .add(R.id.activities_summary_past_week_graph, pastWeekGraphFragment)
                .commit()
        }

        // Only dark mode changes these colours; in light mode the layout's own colours stay.
        if (Utils.isDarkMode()) {
            binding.activitiesSummaryTodayContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_card_view))
            binding.activitiesSummaryTodayTitle.setTextColor(Color.WHITE)
            binding.activitiesSummaryTodaySubtitle.setTextColor(Color.WHITE)
            binding.activitiesSummaryPastWeekContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_card_view))
            binding.activitiesSummaryPastWeekTitle.setTextColor(Color.WHITE)
            binding.activitiesSummaryPastWeekSubtitle.setTextColor(Color.WHITE)
        }

        binding.activitiesSummaryTodayRecyclerView.adapter = todayAdapter
        binding.activitiesSummaryTodayRecyclerView.layoutManager = gridTodayLayoutManager
        binding.activitiesSummaryPastWeekRecyclerView.adapter = pastWeekAdapter
        binding.activitiesSummaryPastWeekRecyclerView.layoutManager = gridPastWeekLayoutManager

        // A null today list is ignored, so the subtitle keeps its layout visibility. The past-week
        // observer below, by contrast, shows its subtitle even when the list is null.
        activityViewModel.activityList.observe(viewLifecycleOwner) { today ->
            today?.let {
                binding.activitiesSummaryTodaySubtitle.visibility = View.VISIBLE

                todayAdapter.setActivities(today)
            }
        }

        activityViewModel.activityList7Days.observe(viewLifecycleOwner) { pastWeek ->
            binding.activitiesSummaryPastWeekSubtitle.visibility = View.VISIBLE

            pastWeek?.let {
                pastWeekAdapter.setActivities(it)
            }
        }
    }

    private class ActivitiesSummaryAdapter(val type: ActivityType, val activityDetailsLauncher: ActivityResultLauncher<Intent>): RecyclerView.Adapter<ActivitiesSummaryViewHolder>() {
        /**
         * The full grouped list is kept for passing to each holder. The tiles and item count come
         * from activityMap, one entry per category.
         */
        var activityList: List<List<ActivityUiModel>> = emptyList()
        var activityMap: List<Map.Entry<String, List<ActivityUiModel>>> = emptyList()

        fun setActivities(activities: List<List<ActivityUiModel>>) {
            activityList = activities
            // Both fields are replaced together, so positions in activityMap always match the
            // latest list.
            activityMap = ActivityUtils.createActivityMap(activities)

            // Every tile is rebound on each update, since there is no diffing.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesSummaryViewHolder {
            return ActivitiesSummaryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_activities_summary, parent, false),
                activityDetailsLauncher
            )
        }

        override fun onBindViewHolder(holder: ActivitiesSummaryViewHolder, position: Int) {
            holder.onBind(activityMap[position], type, activityList)
        }

        override fun getItemCount(): Int {
            return activityMap.size
        }
    }

    /**
     * The views are looked up lazily on the first bind and cached for the holder's lifetime.
     */
    private class ActivitiesSummaryViewHolder(view: View, val activityDetailsLauncher: ActivityResultLauncher<Intent>): RecyclerView.ViewHolder(view) {
        private val container by lazy { view.findViewById<ConstraintLayout>(R.id.activities_summary_container) }
        private val count by lazy { view.findViewById<TextView>(R.id.activities_summary_count) }
        private val title by lazy { view.findViewById<TextView>(R.id.activities_summary_title) }

        fun onBind(activity: Map.Entry<String, List<ActivityUiModel>>, type: ActivityType, activityList: List<List<ActivityUiModel>>) {
            // The "GeneralSystem" key shows as "More" with a "..." count. Any other key shows its
            // humanised name and its entry count. For example, 3 entries show "3", and an empty
            // list shows "?".
            title.text = if (activity.key == "GeneralSystem") "More" else Utils.convertCamelCaseToHumanReadableString(activity.key)
            count.text = if (activity.key == "GeneralSystem") "..." else if (activity.value.isEmpty()) "?" else activity.value.size.toString()
            count.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_red_border_background)
            // The red-border drawable is tinted with the colour ActivityUtils maps to this
            // category key.
            count.backgroundTintList = Utils.getColorStateList(ActivityUtils.getColor(activity.key))

            container.setOnClickListener {
                // An empty entry list, including an empty "GeneralSystem", leads to the
                // subscription dialog instead of the detail screen.
                if (activity.value.isEmpty()) {
                    val builder = AlertDialog.Builder(it.context, R.style.AlertDialogTheme_StrongPositive)
                    builder.setTitle(R.string.subscription_title)
                    builder.setMessage(R.string.subscriptions_promotion_message)
                    builder.setNegativeButton(R.string.common_cancel, null)
                    builder.setPositiveButton(R.string.common_join_now) { _, _ ->
                        it.context.startActivity(Intent(it.context, SubscriptionPlanListActivity::class.java))
                    }
                    builder.show()
                }
                else {
                    // The detail screen gets the category key, the section type and filter=true.
                    // It is launched through the fragment's launcher, so a RESULT_OK goes back to
                    // the playback navigation above.
                    val intent = Intent(it.context, ActivitiesDetailActivity::class.java)
                    intent.putExtra("key", activity.key)
                    intent.putExtra("type", type)
                    intent.putExtra("filter", true)
                    activityDetailsLauncher.launch(intent)
                }
            }

            // The colours are set on each bind, but only when dark mode is on.
            if (Utils.isDarkMode()) {
                title.setTextColor(Color.WHITE)
                count.setTextColor(Color.WHITE)
            }
        }
    }
}
