/*
 * Shows the events of one period (today or the past week) as a graph plus a newest-first list.
 * onCreate reads the extras, takes that period's day-grouped lists from ActivityViewModel and
 * optionally keeps only one event type. It hands the same lists to ActivitiesGraphFragment and
 * flattens them through getData into a mixed list of String headers and ActivityUiModel rows. The
 * adapter tells headers from rows by runtime type. Tapping a Motion or SoundDetected row opens
 * local clips, or closes this screen and returns the event timestamp to the caller.
 */
package com.norrazo.ui.main.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.databinding.ActivityActivitiesDetailBinding
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationUtils
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.storage.LocalClipsActivity
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.ActivityType
import com.norrazo.utilities.ActivityUtils
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.TimeBarUtil
import com.norrazo.utilities.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivitiesDetailActivity : AppCompatActivity() {

	private val binding by lazy { ActivityActivitiesDetailBinding.inflate(layoutInflater) }
	private lateinit var activityViewModel: ActivityViewModel
	private val simpleDateFormat by lazy { SimpleDateFormat("EEEE (dd/MM/yyyy)", Locale.getDefault()) }
	private val adapter by lazy { ActivitiesDetailAdapter() }

	private var type: ActivityType? = null
	/**
	 * Event type read from the KEY extra; it drives both the filter and the graph.
	 */
	var key: String? = null

	companion object {

		const val KEY = "key"
		const val TYPE = "type"
		const val FILTER = "filter"
		const val TIMESTAMP = "timestamp"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		binding.root.applySystemBarPadding()

		activityViewModel = ViewModelProvider(this)[ActivityViewModel::class.java]

		binding.activitiesDetailAppBar.setContent {
			NorraZoTheme {
				val default = Utils.convertCamelCaseToHumanReadableString(key)
					?: getString(R.string.activities_total)
				SwannAppBar(
					title = default,
					onBackPressed = { onBackPressed() }
				)
			}
		}
		supportActionBar?.hide()

		key = intent.getStringExtra(KEY)
		type = intent.getSerializableExtra(TYPE) as ActivityType
		val filter = intent.getBooleanExtra(FILTER, false)

		if (type == null) finish()

		// TODAY reads the same-day list; every other period reads the seven-day list.
		var data = when (type!!) {
			ActivityType.TODAY -> activityViewModel.activityList.value
			else -> activityViewModel.activityList7Days.value
		}

		// Filtering runs within each day, so a day with no match stays as an empty list.
		// "GeneralSystem" keeps every non-detection event; any other key keeps only exact type
		// matches. For example, key "Motion" keeps Motion events and drops SoundDetected.
		if (filter) data = data?.map {
			it.filter { activity ->
				if (key == "GeneralSystem") {
					!NotificationUtils.isDetectionEvent(activity.type)
				} else activity.type == key
			}
		}

		if (data == null) finish()

		val title = when (type!!) {
			ActivityType.TODAY -> getString(R.string.activities_today)
			ActivityType.PAST_WEEK -> getString(R.string.activities_past_week)
			ActivityType.PAST_MONTH -> getString(R.string.activities_past_month)
		}

		// The graph gets the same (possibly filtered) lists as the timeline below it, so the two
		// stay consistent.
		supportFragmentManager.beginTransaction()
			.replace(
				R.id.activities_detail_graph,
				ActivitiesGraphFragment(data, type!!, key)
			)
			.commit()

		binding.activitiesDetailRecyclerView.layoutManager = LinearLayoutManager(this)
		binding.activitiesDetailRecyclerView.adapter = adapter
		adapter.setActivities(getData(data))

		if (Utils.isDarkMode()) {
			binding.activitiesDetailContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_surface))
			binding.activitiesDetailGraphContainer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.dark_card_view))
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// The home item triggers back navigation, yet the item is still passed on to the
			// superclass.
			android.R.id.home -> onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Builds the adapter's flat list: a String becomes a header row and an ActivityUiModel becomes
	 * an event row. PAST_MONTH and a null type give an empty list.
	 */
	private fun getData(data: List<List<ActivityUiModel>>?): List<Any> {
		val list = mutableListOf<Any>()
		when (type) {
			ActivityType.TODAY -> {
				// Today's days are merged into one list. It is sorted ascending and then reversed,
				// so the newest is first: timestamps 100, 300, 200 sort to 100, 200, 300 and end
				// as 300, 200, 100, under the timeline header at index 0. Null timestamps sort
				// first, so they end up last.
				data?.forEach { list.addAll(it) }
				if (list.size > 1) {
					list.sortBy { (it as? ActivityUiModel)?.timestamp }
				}
				list.reverse()
				list.add(0, getString(R.string.activities_timeline))
			}
			ActivityType.PAST_WEEK -> {
				// Newest day first, each day headed by its date
				data?.sortedBy { it.firstOrNull()?.timestamp }?.asReversed()?.forEach {
					val sorted = it.sortedBy { activity -> activity.timestamp }
					if (sorted.isNotEmpty()) {
						// Each day's header is the date of its earliest event, and is skipped if
						// that timestamp is null. The rows below follow newest first. Empty days
						// add nothing.
						sorted[0].timestamp?.let { timestamp -> list.add(simpleDateFormat.format(Date(timestamp))) }
						list.addAll(sorted.asReversed())
					}
				}
			}
			ActivityType.PAST_MONTH -> {

			}
			null -> {}
		}
		return list
	}

	/**
	 * View type 0 (String) inflates the header layout; every other item inflates the event layout.
	 */
	private class ActivitiesDetailAdapter : RecyclerView.Adapter<ActivitiesDetailViewHolder>() {

		private var activities: List<Any> = listOf()

		/**
		 * Replaces the whole list and redraws every row.
		 */
		fun setActivities(activities: List<Any>) {
			this.activities = activities
			notifyDataSetChanged()
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesDetailViewHolder {
			return ActivitiesDetailViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(
						if (viewType == 0) R.layout.view_holder_activities_detail_header
						else R.layout.view_holder_activities_detail,
						parent,
						false
					)
			)
		}

		override fun onBindViewHolder(holder: ActivitiesDetailViewHolder, position: Int) {
			when (getItemViewType(position)) {
				0 -> {
					val item = activities[position]
					// Items are checked again by type, so an item that matches neither is left
					// unbound.
					if (item is String)
						holder.onBindHeader(item)
				}
				else -> {
					val item = activities[position]
					if (item is ActivityUiModel)
						holder.onBind(item)
				}
			}
		}

		override fun getItemCount() = activities.count()

		override fun getItemViewType(position: Int): Int {
			return when (activities[position]) {
				is String -> 0
				else -> 1
			}
		}

	}

	private class ActivitiesDetailViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

		/**
		 * Lookups are lazy, so a header holder only ever resolves its header view, and a row
		 * holder only its row views.
		 */
		private val header by lazy { view.findViewById<TextView>(R.id.activities_detail_header) }
		private val container by lazy { view.findViewById<CardView>(R.id.activities_detail_container) }
		private val time by lazy { view.findViewById<TextView>(R.id.activities_detail_time) }
		private val description by lazy { view.findViewById<TextView>(R.id.activities_detail_description) }
		private val icon by lazy { view.findViewById<ImageView>(R.id.activities_detail_icon) }
		private val next by lazy { view.findViewById<ImageView>(R.id.activities_detail_next) }

		fun onBind(activity: ActivityUiModel) {
			// Dark colours are set only in dark mode; light mode relies on the layout's colours.
			if (Utils.isDarkMode()) {
				container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
				time.setTextColor(Color.WHITE)
				description.setTextColor(Color.WHITE)
				icon.imageTintList = ContextCompat.getColorStateList(view.context, android.R.color.white)
				next.imageTintList = ContextCompat.getColorStateList(view.context, android.R.color.white)
			}
			val localisedActivity = ActivityUtils.getLocalisedActivity(itemView.context, activity)
			// Shows the event's time when it has a timestamp; otherwise it falls back to the
			// localised title.
			time.text = activity.timestamp?.let { TimeBarUtil.timeStamp2Hours(it.toLong()) } ?: localisedActivity?.title
			description.text = localisedActivity?.message
			icon.setImageResource(OldNotificationRepository.getImageIdByType(NotificationEnum.fromString(activity.type)))

			// Only these two event types can be tapped.
			if (activity.type == "Motion" || activity.type == "SoundDetected") {
				// Resolve the base device id (suffix "_00")
				val deviceId = if (activity.deviceId == null || activity.deviceId.endsWith("_00")) activity.deviceId
				else activity.deviceId.substring(0, activity.deviceId.indexOf("_")) + "_00"

				val device = MainRepository.getDevice(deviceId)
				// Unknown devices and sensors get no click action and no arrow.
				if (device != null && !DeviceTypes.isSensor(device.type)) {
					container.setOnClickListener {
						// Assumes the row's context is this screen, since it uses it to start or
						// finish.
						val activitiesDetailActivity = it.context as ActivitiesDetailActivity
						val intent = Intent()
						when (device.type) {
							// Tracker cams open their local clips, keyed by the device's id.
							DeviceTypes.TRACKER_CAM -> {
								intent.setClass(activitiesDetailActivity, LocalClipsActivity::class.java)
								intent.putExtra("device_id_extra", device.deviceId)
								activitiesDetailActivity.startActivity(intent)
							}
							else -> {
								// Other cameras return RESULT_OK with the event timestamp under
								// TIMESTAMP and close this screen.
								intent.putExtra(TIMESTAMP, activity.timestamp)
								activitiesDetailActivity.setResult(Activity.RESULT_OK, intent)
								activitiesDetailActivity.finish()
							}
						}
					}
					next.visibility = View.VISIBLE
				} else {
					// Holders are reused, so the listener and arrow from an earlier binding must
					// be cleared here.
					container.setOnClickListener(null)
					next.visibility = View.GONE
				}
			} else {
				container.setOnClickListener(null)
				next.visibility = View.GONE
			}
		}

		/**
		 * The parameter shadows the header view, hence the explicit this.
		 */
		fun onBindHeader(header: String) {
			this.header.text = header
			if (Utils.isDarkMode()) this.header.setTextColor(Color.WHITE)
		}

	}
}
