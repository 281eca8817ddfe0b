/*
 * Shows the schedules held by the activity-scoped OldMainViewModel, switching between the custom
 * Schedules view and a Compose placeholder in the same layout. onAttach obtains the shared view
 * model, and onViewCreated observes fetchSchedules() so that each emission goes to
 * updateSchedulesUI, which orientation changes also call. A null list leads to a timezone check
 * that shows either a set-timezone prompt or a retry prompt. An empty list shows buttons for a
 * basic or a custom schedule. A non-empty list is copied with only active times and handed to the
 * custom view. The add and edit actions run only while AlarmViewModel reports the alarm as not
 * active.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.IconExtraLarge
import com.norrazo.ui.compose.IconLarge
import com.norrazo.ui.compose.RoundedCornerSize
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.ui.main.devices.DeviceSettingsTimezoneActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.Schedules
import com.norrazo.widgets.schedules.Time

class SchedulesFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so it is the same instance the activity and its other
     * fragments get. It is created on first use in addSchedules or editSchedules, and the cast
     * throws ClassCastException if the host is not an OldMainActivity.
     */
    private val alarmViewModel: AlarmViewModel by lazy {
        ViewModelProvider(activity as OldMainActivity).get(AlarmViewModel::class.java)
    }

    // Shared view model of the hosting activity that holds the schedules
    lateinit var oldMainViewModel: OldMainViewModel


    /**
     * oldMainViewModel must be set here, before onViewCreated and updateSchedulesUI read it, or
     * the lateinit property throws on access.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Get the shared OldMainViewModel from the hosting activity.
        oldMainViewModel = ViewModelProvider(context as OldMainActivity).get(OldMainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedules, container, false)
    }

    /**
     * Only portrait and landscape are forwarded, so undefined orientations are ignored. Passing a
     * non-negative orientation makes updateSchedulesUI call setOrientation instead of starting a
     * transition, and the list argument defaults to the view model's current value.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            updateSchedulesUI(orientation = newConfig.orientation)
        }
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed.
     * Every emission, including null, reaches updateSchedulesUI with orientation -1, which
     * animates the change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup schedulesList & observer
        oldMainViewModel.fetchSchedules().observe(viewLifecycleOwner) { updateSchedulesUI(it) }
    }

    /**
     * Opens the basic template or the custom add screen while the alarm is not active,
     * otherwise shows why adding is disabled.
     */
    fun addSchedules(context: Context, isBasic : Boolean) {
        if (alarmViewModel.isAlarmNotActive()) {
            // isBasic true opens SchedulesTemplateActivity and false opens SchedulesAddActivity;
            // the empty-state buttons pass true and false respectively.
            startActivity(
                Intent(context, if (isBasic) SchedulesTemplateActivity::class.java else SchedulesAddActivity::class.java)
            )
        } else Toast.makeText(requireContext(), alarmViewModel.getAlarmDisabledMessage(), Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the edit screen with the current schedules while the alarm is not active,
     * otherwise shows why editing is disabled.
     */
    fun editSchedules(context: Context) {
        // The value is the result of isAlarmNotActive(), so true here means editing is allowed.
        val isAlarmActive = alarmViewModel.isAlarmNotActive()
        if (isAlarmActive){
            val intent = Intent(context, SchedulesEditActivity::class.java)
            // The extra is keyed by the string "SchedulesEditActivity" and carries a new ArrayList
            // built from the current list, or an empty one when the value is null.
            // putParcelableArrayListExtra requires Schedule to be Parcelable.
            intent.putParcelableArrayListExtra(
                "SchedulesEditActivity",
                ArrayList<Schedule>().apply {
                    this.addAll(oldMainViewModel.schedules.value ?: emptyList())
                }
            )
            startActivity(intent)
        }
        else Toast.makeText(requireContext(), alarmViewModel.getAlarmDisabledMessage(), Toast.LENGTH_LONG).show()
    }

    // Called with new data from fetchSchedules() and manually on orientation change
    private fun updateSchedulesUI(schedules: List<Schedule>? = oldMainViewModel.schedules.value, orientation : Int = -1) {
        // Orientation -1 marks a data-driven call, which animates the changes under
        // schedules_container. A real orientation is only passed to the custom view, with no
        // transition.
        if (orientation < 0) {
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.schedules_container))
        }
        else requireView().findViewById<Schedules>(R.id.schedules_custom_view).setOrientation(orientation)
        if (schedules == null) {
            // A null list is resolved by the timezone. The observer lives until the view is
            // destroyed and reruns this block on each timezone emission.
            oldMainViewModel.getTimezone().observe(viewLifecycleOwner) { timezone: String? ->
                if (timezone == null) {
                    // With no timezone, the custom view is hidden and the placeholder prompts the
                    // user to set one.
                    requireView().findViewById<Schedules>(R.id.schedules_custom_view).visibility = View.GONE
                    requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.VISIBLE
                    requireView().findViewById<ComposeView>(R.id.schedules_compose_view).setContent {
                        NorraZoSurface {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Arrangement.Top,
                                    modifier = Modifier.clickable {
                                        // context here is the fragment's Context property.
                                        // overridePendingTransition is called straight after
                                        // startActivity so the slide animation applies to that
                                        // launch.
                                        startActivity(Intent(context, DeviceSettingsTimezoneActivity::class.java))
                                        (context as OldMainActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                                    }) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_time),
                                        contentDescription = stringResource(R.string.schedules_timezone_not_set),
                                        modifier = Modifier.size(IconExtraLarge)
                                    )
                                    ColumnSpacerMedium()
                                    Text(stringResource(R.string.schedules_timezone_not_set))
                                }
                            }
                        }
                    }
                }
                else if (!timezone.isNullOrBlank()) {
                    // A non-blank timezone with no schedules shows a retry prompt. An empty or
                    // blank timezone falls through to the final else, which only hides the
                    // placeholder.
                    requireView().findViewById<Schedules>(R.id.schedules_custom_view).visibility = View.GONE
                    requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.VISIBLE
                    requireView().findViewById<ComposeView>(R.id.schedules_compose_view).setContent {
                        NorraZoSurface {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Column(horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Arrangement.Top,
                                    modifier = Modifier.clickable {
                                        // Requests the schedules again and hides the placeholder
                                        // with a transition. The LiveData returned here is not
                                        // observed, and the custom view's visibility is left
                                        // unchanged.
                                        oldMainViewModel.fetchSchedules()
                                        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.schedules_container))
                                        requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.GONE
                                }) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_refresh),
                                        contentDescription = stringResource(R.string.schedules_unable_to_fetch),
                                        modifier = Modifier.size(IconExtraLarge)
                                    )
                                    ColumnSpacerMedium()
                                    Text(stringResource(R.string.schedules_unable_to_fetch))
                                }
                            }
                        }
                    }
                }
                else requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.GONE
            }
        }
        else if (schedules.isEmpty()) {
            // An empty list hides the custom view and offers two ways to create the first
            // schedule.
            requireView().findViewById<Schedules>(R.id.schedules_custom_view).visibility = View.GONE
            requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.VISIBLE
            requireView().findViewById<ComposeView>(R.id.schedules_compose_view).setContent {
                // Read inside the composition, so the clicks below pass the composition's context
                // to addSchedules.
                val context = LocalContext.current
                NorraZoSurface {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // BASIC SCHEDULE
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The basic button calls addSchedules(context, true), which opens the
                            // template screen if the alarm allows it.
                            Icon(
                                painter = painterResource(R.drawable.ic_list_add),
                                contentDescription = stringResource(R.string.schedules_setup_basic),
                                modifier = Modifier
                                    .background(
                                        color = MaterialTheme.colors.primary,
                                        shape = RoundedCornerShape(RoundedCornerSize)
                                    )
                                    .size(IconLarge * 2)
                                    .clickable { addSchedules(context, true) },
                                tint = Color.White
                            )
                            ColumnSpacerMedium()
                            Text(stringResource(R.string.schedules_setup_basic))
                        }

                        // CUSTOM SCHEDULE
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The custom button calls addSchedules(context, false), which opens
                            // the add screen under the same alarm check.
                            Icon(
                                painter = painterResource(R.drawable.ic_add),
                                contentDescription = stringResource(R.string.schedules_add_new),
                                modifier = Modifier
                                    .background(
                                        color = MaterialTheme.colors.primary,
                                        shape = RoundedCornerShape(RoundedCornerSize)
                                    )
                                    .size(IconLarge * 2)
                                    .clickable { addSchedules(context, false) },
                                tint = Color.White
                            )
                            ColumnSpacerMedium()
                            Text(stringResource(R.string.schedules_add_new))
                        }
                    }
                }
            }
        }
        else {
            // A non-empty list shows the custom view and hides any placeholder left from an
            // earlier state.
            requireView().findViewById<Schedules>(R.id.schedules_custom_view).visibility = View.VISIBLE
            requireView().findViewById<ComposeView>(R.id.schedules_compose_view).visibility = View.GONE
            // activity is null-checked, so nothing runs once the fragment is detached. Because the
            // block runs on the main thread, the no-argument Handler below uses the main looper.
            activity?.runOnUiThread{
                // The custom view receives copies, so the view model's Schedule objects and their
                // times lists are not modified here.
                val schedulesList = ArrayList<Schedule>()
                schedules.forEach { schedule ->
                    val sched = schedule.copy()
                    // Only active times are kept. For example, a schedule with 07:00 active and
                    // 12:00 inactive is passed on with just 07:00. A schedule with no active times
                    // is still passed on, with an empty list.
                    val timeList = ArrayList<Time>()
                    schedule.times.forEach { time ->
                        if (time.active) {
                            timeList.add(time.copy())
                        }
                    }
                    // The filtered list is assigned to the copy, so the original schedule's times
                    // field stays unchanged.
                    sched.times = timeList
                    schedulesList.add(sched)
                }
                // Posting with a 100 ms delay gives the custom view time to settle after its
                // visibility changes before it gets the list. If the view is destroyed within that
                // delay, the list is dropped.
                Handler().postDelayed({
                    view?.findViewById<Schedules>(R.id.schedules_custom_view)?.setSchedules(schedulesList) },
                    100
                )
            }
        }
    }
}
