/*
 * Hosts a two-page pager, modes then schedules, inside OldMainActivity. View models and the pager
 * adapter are set up on attach, and views are wired once created. After that it watches the view
 * model's timezone to show or hide a mismatch banner. If the user is not yet subscribed, it asks
 * the subscriptions service and refreshes the pager when any returned subscription counts as
 * active. showAlarmHeader may run before the view exists; it then stores itself in displayAlarm so
 * that onViewCreated replays it.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norrazo.R
import com.norrazo.interfaces.BackPressHandler
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.subscriptionsRetrofitService
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AlarmHeader
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.ui.main.devices.DeviceSettingsTimezoneActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModesSchedulesFragment : Fragment(), BackPressHandler
{
    // Deferred alarm header display, run once the view exists.
    private var displayAlarm: (() -> Unit)? = null

    // ViewModels
    private lateinit var oldMainViewModel:OldMainViewModel
    lateinit var alarmViewModel: AlarmViewModel

    private var adapter: ModesSchedulesPagerAdapter? = null

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // The cast throws if the host is any other activity, so this fragment only works inside
        // OldMainActivity.
        val activity = context as OldMainActivity

        // Both view models are scoped to the activity, not the fragment, so their state outlives
        // this fragment's view.
        oldMainViewModel = ViewModelProvider(activity).get(OldMainViewModel::class.java)

        alarmViewModel = ViewModelProvider(activity).get(AlarmViewModel::class.java)

        // Built here, before any view exists, so onViewCreated can attach it; it uses the
        // activity's fragment manager.
        adapter = ModesSchedulesPagerAdapter(activity.supportFragmentManager, context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.fragment_modes_schedules, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager>(R.id.modes_schedules_view_pager).adapter = adapter
        view.findViewById<TabLayout>(R.id.modes_schedules_tab).visibility = View.VISIBLE

        view.findViewById<ViewPager>(R.id.modes_schedules_view_pager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener
        {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(pos: Int)
            {
                // Refresh the action bar items for the selected page.
                (activity as? OldMainActivity)?.updateActionBarItemForModesSchedulesViewPager()
                // getItem returns the adapter's cached instance, and only position 0 yields
                // ModesFragment, so selecting the schedules page is what calls onFragmentReplaced.
                val fragment = adapter?.getItem(pos)
                if(fragment !is ModesFragment)
                    onFragmentReplaced()
            }
        })

        // Compare the local timezone offset with the one from the view model.
        oldMainViewModel.getTimezone(true).observe(viewLifecycleOwner)
        {
            // A null timezone from the view model hides the banner and skips the comparison.
            if(it == null)
            {
                view.findViewById<LinearLayout>(R.id.modes_schedules_timezone_mismatch).visibility = View.GONE
                return@observe
            }

            // SimpleDateFormat formats in the default zone, not the calendar's GMT zone, so "Z"
            // yields the device's own offset, for example "+0100".
            val daTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            val sdf = SimpleDateFormat("Z")
            val currentTimezone = sdf.format(daTime.time)
            // A blank value counts as a match. For example, a stored "+0000" on a device at
            // "+0100" shows the banner.
            if(it.isNotBlank() && it != currentTimezone)
            {
                // The transition must begin before the visibility change so that the change is
                // animated.
                TransitionManager.beginDelayedTransition(view.findViewById<ViewGroup>(R.id.modes_schedules_container))
                view.findViewById<LinearLayout>(R.id.modes_schedules_timezone_mismatch).visibility = View.VISIBLE
            }
            else
            {
                view.findViewById<LinearLayout>(R.id.modes_schedules_timezone_mismatch).visibility = View.GONE
            }
        }

        // Open the timezone settings.
        view.findViewById<Button>(R.id.modes_schedules_timezone_mismatch_button).setOnClickListener {
            val intent = Intent(it.context, DeviceSettingsTimezoneActivity::class.java)
            // The cast again assumes OldMainActivity, to apply the slide animation.
            startActivity(intent)
            (it.context as OldMainActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // Replays a showAlarmHeader call that arrived while there was no view.
        displayAlarm?.invoke()

        // The service is only queried when the local flag says not subscribed.
        if(!SubscriptionUtils.isSubscribed())
        {
            val serviceCall = subscriptionsRetrofitService.getSubscriptions()
            serviceCall.enqueue(object : Callback<SubscriptionsResponseBody>
            {
                override fun onResponse(call: Call<SubscriptionsResponseBody>, response: Response<SubscriptionsResponseBody>)
                {
                    val body = response.body()
                    body?.subscriptions?.forEach {
                        // A subscription counts if its status is not UNKNOWN (ignoring case) and
                        // it either has an expiry that isActive accepts or a status of ACTIVE. For
                        // example, "active" with an expiry isActive rejects still counts, but
                        // "unknown" with any expiry does not.
                        if (!it.status.equals(SubscriptionStatus.UNKNOWN.value, true) && (SubscriptionUtils.isActive(it.expiryTimestamp) || it.status.equals(SubscriptionStatus.ACTIVE.value, true)))
                            SubscriptionUtils.setSubscribed()
                    }

                    // The flag is read again after the loop, so one qualifying subscription is
                    // enough to refresh.
                    if (SubscriptionUtils.isSubscribed())
                    {
                        // Reload the adapter now that the user is subscribed.
                        adapter?.notifyDataSetChanged()
                        TransitionManager.beginDelayedTransition(view.findViewById<ViewGroup>(R.id.modes_schedules_container))
                        view.findViewById<TabLayout>(R.id.modes_schedules_tab).visibility = View.VISIBLE
                    }
                }

                // Failures are ignored, so the pager stays as it was.
                override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {}
            })
        }
    }

    fun showAlarmHeader()
    {
        // With no view, the apply block is skipped and the elvis branch defers the call.
        view?.findViewById<ComposeView>(R.id.modes_schedules_alarm_header)?.apply {
            visibility = View.VISIBLE
            setContent {
                NorraZoTheme {
                    Surface {
                        AlarmHeader(alarmViewModel)
                    }
                }
            }
        } ?: run {
            // Stored so that onViewCreated can invoke it once the compose view exists.
            displayAlarm = ::showAlarmHeader
        }
    }

    fun hideAlarmHeader()
    {
        // Does nothing without a view, and it leaves any deferred show in displayAlarm.
        view?.findViewById<ComposeView>(R.id.modes_schedules_alarm_header)?.apply { visibility = View.GONE }
    }

    fun onFragmentReplaced()
    {
        adapter?.hideEditModes()
    }

    fun showModesFragment()
    {
        (view ?: return).findViewById<ViewPager>(R.id.modes_schedules_view_pager)?.currentItem = 0
    }

    fun getViewPagerCurrentItem(): Int
    {
        // Falls back to 0, the modes page, when there is no view or pager.
        return (view ?: return 0).findViewById<ViewPager>(R.id.modes_schedules_view_pager)?.currentItem ?: 0
    }

    // Index 1 maps to SchedulesFragment. The as? cast makes this do nothing if the adapter is
    // missing or returns another type.
    fun addSchedules(context: Context)
    {
        (adapter?.getItem(1) as? SchedulesFragment)?.addSchedules(context, false)
    }

    fun editSchedules(context: Context)
    {
        (adapter?.getItem(1) as? SchedulesFragment)?.editSchedules(context)
    }

    // Returns true whatever page is showing.
    override fun onBackPressed() = true

    fun updateConfigurationChanged(configuration: Configuration) { }
}
