/*
 * Shows the user's devices as live views in a RecyclerView and switches between a list-style and a
 * grid-style GridLayoutManager, sized for the current orientation. Device lists arrive from the
 * activity-scoped OldMainViewModel through LiveData or the refresh methods, go to LiveAdapter, and
 * then updateLiveViewUI picks what to show: the live views, a pair prompt or a filter placeholder.
 * The adapter and both layout managers are built in onAttach, before the view exists, so
 * updateLayoutManager can run whenever the list flag changes. Refresh callbacks from the view
 * model are batched by one restartable timer, and per-device timers re-push a device's view for
 * five minutes.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.LiveViewListener
import com.norrazo.interfaces.RefreshUIListener
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AlarmHeader
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

/**
 * Needs an OldMainActivity host, because onAttach and the click handlers cast to it. It acts as
 * the RefreshUIListener of OldMainViewModel.
 */
class OldLiveFragment : Fragment(), RefreshUIListener {

    private lateinit var oldMainViewModel: OldMainViewModel
    private lateinit var liveViewModel: LiveViewModel
    /**
     * Not private, so code outside the fragment can reach the same activity-scoped AlarmViewModel
     * that the alarm header is given.
     */
    lateinit var alarmViewModel: AlarmViewModel
    private lateinit var adapter: LiveAdapter

    /**
     * Both are replaced on every orientation change, and only one is attached at a time, chosen by
     * liveViewModel.isList().
     */
    private lateinit var singleLayoutManager: GridLayoutManager
    private lateinit var doubleLayoutManager: GridLayoutManager
    private var liveViewListener: LiveViewListener? = null
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Devices waiting for a batched redraw, filled by onRefresh and read when
     * refreshCountDownTimer finishes.
     */
    private val refreshDevices: MutableList<Device> = mutableListOf()

    /**
     * Holds one running timer per deviceId, so a new timer for the same device can cancel the old
     * one. onDestroyView cancels them all.
     */
    private val updateLiveViewTimers = mutableMapOf<String?, CountDownTimer>()

    /**
     * Works as a debounce. onTick does nothing, and onFinish redraws only the listed rows. Because
     * onRefresh restarts it, refreshes at 0 s, 0.5 s and 1 s give a single redraw at 3 s.
     */
    private val refreshCountDownTimer = object : CountDownTimer(2000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            for (device in refreshDevices){
                adapter.notifyItemChanged(adapter.getPositionOfDevice(device))
            }
        }
    }

    /**
     * ViewModels come from the activity's provider, so they are shared with the activity and with
     * anything else that uses the same scope.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity as OldMainActivity
        oldMainViewModel = ViewModelProvider(activity).get(OldMainViewModel::class.java)
        liveViewModel = ViewModelProvider(activity).get(LiveViewModel::class.java)
        alarmViewModel = ViewModelProvider(activity).get(AlarmViewModel::class.java)

        adapter = LiveAdapter()

        // Only portrait and landscape build the layout managers, and updateLayoutManager needs
        // them to be built.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayoutManagers()
        } else if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeLayoutManagers()
        }

        oldMainViewModel.setRefreshListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_live, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Removes the pool limit for view type 0, so detached holders are kept for reuse instead
        // of being dropped and inflated again.
        view.findViewById<RecyclerView>(R.id.live_recycler_view).recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
        // With no animator, item change notifications rebind rows in place without the default
        // change animation.
        view.findViewById<RecyclerView>(R.id.live_recycler_view).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.live_recycler_view).adapter = adapter

        view.findViewById<View>(R.id.live_pair).setOnClickListener {
            val intent = Intent(it.context, PairActivity::class.java)
            (it.context as OldMainActivity).startActivity(intent)
        }

        // Sets up the placeholder shown when devices exist but none are listed. Its button opens
        // the live settings screen.
        view.findViewById<TextView>(R.id.view_holder_error_text).setText(R.string.filter_all_devices)

        view.findViewById<Button>(R.id.view_holder_error_filter_button).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.view_holder_error_filter_button).setText(R.string.live_settings_title)

        view.findViewById<Button>(R.id.view_holder_error_filter_button).setOnClickListener {
            (it.context as OldMainActivity).goToLiveSettingsActivity()
        }

        // Minimum height is the screen height minus two action bars and a status bar. For example,
        // 2000 − 2×150 − 60 = 1640 px.
        view.findViewById<RecyclerView>(R.id.live_recycler_view).minimumHeight = view.context.resources.displayMetrics.heightPixels -
                resources.getDimensionPixelSize(R.dimen.action_bar_height) * 2 -
                resources.getDimensionPixelSize(R.dimen.status_bar_height)

        // beginDelayedTransition runs before the adapter and layout manager change, so that switch
        // between list and grid is animated.
        liveViewModel.isList().observe(viewLifecycleOwner, {
            view.findViewById<ConstraintLayout>(R.id.live_container)?.let {
                TransitionManager.beginDelayedTransition(it)
            }

            adapter.setIsList(it)

            updateLayoutManager()
        })

        // Skip when the device values have already been updated
        oldMainViewModel.getDeviceDetails().observe(viewLifecycleOwner) { deviceDetails ->
            if (OldMainRepository.deviceValuesUpdated) {
                return@observe
            }

            // A null deviceList is treated as empty, so the pair prompt can appear.
            if (::adapter.isInitialized) {
                adapter.setLiveViews(deviceDetails.deviceList ?: emptyList())
            }

            // Visibility is recomputed from the new item count before trying to scroll to a device
            // named by a notification.
            updateLiveViewUI()
            showExpandedLiveViewByNotification()
        }
    }

    /**
     * Needs the view to exist, since requireView throws otherwise. Each call replaces the Compose
     * content of the header.
     */
    fun showAlarmHeader() {
        requireView().findViewById<ComposeView>(R.id.live_alarm_header).visibility = View.VISIBLE
        requireView().findViewById<ComposeView>(R.id.live_alarm_header).setContent {
            NorraZoTheme(false) {
                Surface {
                    AlarmHeader(alarmViewModel)
                }
            }
        }
    }

    /**
     * Saves the layout manager state before the full rebind and restores it afterwards, so the
     * scroll position survives notifyDataSetChanged.
     */
    override fun onStart() {
        super.onStart()

        val mLayoutManager = requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager
        val state = mLayoutManager?.onSaveInstanceState()
        adapter.notifyDataSetChanged()
        view?.findViewById<RecyclerView>(R.id.live_recycler_view)?.layoutManager?.onRestoreInstanceState(state)
    }

    /**
     * Timers are cancelled before the view goes, because their callbacks call updateLiveView,
     * which uses requireView.
     */
    override fun onDestroyView() {
        updateLiveViewTimers.values.forEach { it.cancel() }
        updateLiveViewTimers.clear()
        super.onDestroyView()
    }

    /**
     * Passes the flag straight to the adapter, and a caller that leaves it out passes false.
     */
    fun stopLive(hasRaySharp: Boolean? = false) {
        adapter.onFragmentStop(hasRaySharp)
    }

    /**
     * Returns 0 until onAttach has created the adapter.
     */
    fun getLiveViewsCount(): Int = if (::adapter.isInitialized) { adapter.getLiveViewsCount() } else { 0 }

    fun smoothScrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.live_recycler_view).smoothScrollToPosition(0)
    }

    /**
     * The adapter must already exist, so this must be called after onAttach.
     */
    fun setLiveViewListener(liveViewListener: LiveViewListener) {
        this.liveViewListener = liveViewListener
        adapter.setLiveViewListener(liveViewListener)
    }

    /**
     * Unlike forceRefreshLiveViews, this first asks the view model to set its device details. In
     * both, a null deviceList leaves the adapter's contents as they were.
     */
    fun refreshLiveViews() {
        oldMainViewModel.setDeviceDetails()

        oldMainViewModel.deviceList?.let { adapter.setLiveViews(it) }

        updateLiveViewUI()
        updateLayoutManager()
    }

    fun forceRefreshLiveViews() {
        oldMainViewModel.deviceList?.let { adapter.setLiveViews(it) }

        updateLiveViewUI()
        updateLayoutManager()
    }

    /**
     * There are three outcomes. If the adapter has items, the list is shown. If it has none and
     * deviceList has size 0, the pair prompt is shown. If it has none and deviceList is null or
     * not empty, the filter placeholder is shown.
     */
    private fun updateLiveViewUI() {
        val adapterItemCount = adapter.itemCount

        if (adapterItemCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).visibility = View.GONE

            if (oldMainViewModel.deviceList?.size == 0) {
                requireView().findViewById<View>(R.id.live_error).visibility = View.GONE
                requireView().findViewById<View>(R.id.live_pair).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.live_error).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.live_pair).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.live_error).visibility = View.GONE
            requireView().findViewById<View>(R.id.live_pair).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).visibility = View.VISIBLE

            // Runs once per stored preference and chooses the first mode from the item count. It
            // passes true for 2 items and false for 3.
            if (!SharedPreferenceUtils.getIsMainLiveViewModeSet()) {
                SharedPreferenceUtils.setIsMainLiveViewModeSet(true)

                liveViewModel.toggleList(adapter.itemCount <= 2)
            }
        }
    }

    /**
     * Does nothing to the minimum height while detached. The managers are rebuilt at once, but
     * when animated is true they are only attached 100 ms later, through a Handler on the calling
     * thread's looper.
     */
    fun updateConfigurationChanged(configuration: Configuration, animated : Boolean = true) {
        val context = context
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).minimumHeight = context.resources.displayMetrics.heightPixels -
                    resources.getDimensionPixelSize(R.dimen.action_bar_height) * 2 -
                    resources.getDimensionPixelSize(R.dimen.status_bar_height)
        }

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayoutManagers()
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeLayoutManagers()
        }

        if(animated) {
            // Apply the layout manager after a short delay
            Handler().postDelayed({
                updateLayoutManager()
            }, 100)
        } else{
            updateLayoutManager()
        }
    }

    /**
     * Overriding checkLayoutParams sizes each child from live_container's height as the params are
     * checked, and returning true accepts every params object. With a 1600 px container, rows are
     * 640 px in one column and 400 px in two columns.
     */
    private fun setPortraitLayoutManagers() {
        singleLayoutManager = object : GridLayoutManager(context, 1) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                val deviceList = oldMainViewModel.deviceList
                if (deviceList != null && deviceList.isNotEmpty() && lp != null) {
                    lp.height = requireView().findViewById<ConstraintLayout>(R.id.live_container).height * 2 / 5
                }

                return true
            }
        }

        doubleLayoutManager = object : GridLayoutManager(context, 2) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                val deviceList = oldMainViewModel.deviceList
                if (deviceList != null && deviceList.isNotEmpty() && lp != null) {
                    lp.height = (requireView().findViewById<ConstraintLayout>(R.id.live_container).height / 4)
                }

                return true
            }
        }
    }

    /**
     * Landscape doubles the span counts, to 2 and 4. With a 900 px container, items are 900 px
     * tall in 2 columns and 450 px tall in 4 columns.
     */
    private fun setLandscapeLayoutManagers() {
        singleLayoutManager = object : GridLayoutManager(context, 2) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                val deviceList = oldMainViewModel.deviceList
                if (deviceList != null && deviceList.isNotEmpty() && lp != null) {
                    lp.height = (requireView().findViewById<ConstraintLayout>(R.id.live_container).height)
                }

                return true
            }
        }

        doubleLayoutManager = object : GridLayoutManager(context, 4) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                val deviceList = oldMainViewModel.deviceList
                if (deviceList != null && deviceList.isNotEmpty() && lp != null) {
                    lp.height = (requireView().findViewById<ConstraintLayout>(R.id.live_container).height / 2)
                }

                return true
            }
        }
    }

    /**
     * A null or false value from isList() picks the grid manager.
     */
    private fun updateLayoutManager() {
        if (liveViewModel.isList().value == true) {
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager = singleLayoutManager
        } else {
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager = doubleLayoutManager
        }
    }

    /**
     * Scrolls only when the adapter returns a position of zero or more. A negative result leaves
     * the scroll where it is.
     */
    fun showExpandedLiveViewByRaySharpNotification(dvrId: Int, channel: Int) {
        val position = adapter.updateRaySharpLiveView(dvrId, channel)
        if(position >= 0) {
            requireView().findViewById<RecyclerView>(R.id.live_recycler_view).smoothScrollToPosition(position)
        }
    }

    /**
     * Same adapter update as the method above, but the position is ignored and nothing scrolls.
     */
    fun updateRaySharpLiveView(dvrId: Int, channel: Int) {
        adapter.updateRaySharpLiveView(dvrId, channel)
    }

    /**
     * Each call builds its own timer. Only a call with isUpdateWithTimer = true starts one, and
     * it cancels and replaces the timer started earlier for the same device. cancel() in the
     * else branch stops only the timer just built and never an earlier one.
     */
    fun updateLiveView(device: Device, isUpdateWithTimer: Boolean = false) {
        // The layout state is saved and then restored around the adapter update, so updating one
        // device does not move the scroll position.
        val state = requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager?.onSaveInstanceState()
        adapter.updateLiveView(device)
        requireView().findViewById<RecyclerView>(R.id.live_recycler_view)?.layoutManager?.onRestoreInstanceState(state)

        // Lasts 300000 ms with a tick every 20000 ms, which is one refresh per tick for five
        // minutes and a last one in onFinish. Those calls use the default false, so they never
        // start further timers.
        val timer = object : CountDownTimer(UPDATE_LIVE_VIEW_INTERVAL.toLong(),
            UPDATE_LIVE_VIEW_TICK_INTERVAL.toLong()) {

            var deviceData: Device? = null

            override fun onTick(millisUntilFinished: Long) {
                // deviceData will not be null since timer starts after data is set
                deviceData?.let { updateLiveView(it) }
            }

            override fun onFinish() {
                // deviceData will not be null since timer starts after data is set
                deviceData?.let { updateLiveView(it) }
                cancel()
            }
        }

        if (isUpdateWithTimer) {
            timer.deviceData = device
            // put returns the timer that was stored before for this deviceId, and that timer is
            // cancelled. All devices with a null deviceId share one entry.
            updateLiveViewTimers.put(device.deviceId, timer)?.cancel()
            timer.start()
        } else {
            timer.cancel()
        }
    }

    /**
     * The argument wins over the stored preference. If both are null, the method returns at once.
     */
    fun showExpandedLiveViewByNotification(p2pId: String? = null) {
        val newP2pId = p2pId ?: SharedPreferenceUtils.expandViewByNotification ?: return
        val device = OldMainRepository.getDevice(newP2pId)

        // RS_DVR devices are skipped here and are handled by
        // showExpandedLiveViewByRaySharpNotification. A device that is not found has a null type,
        // so it still goes through this branch.
        if (device?.type != DeviceTypes.RS_DVR) {
            val position = adapter.getPositionOfDevice(device)

            // Uses the row's y inside the recycler. If that row is not laid out, the fallback
            // scrolls to the full height of the container.
            var scrollToY = requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager?.findViewByPosition(position)?.y?.toInt()

            // If we don't have a view to scroll to, just simply scroll to the bottom
            if (scrollToY == null) {
                scrollToY = requireView().findViewById<LinearLayout>(R.id.live_scroll_view_container).height
            }

            // Position 0 is already at the top, so only later positions scroll.
            if (position > 0) {
                requireView().findViewById<NestedScrollView>(R.id.live_scroll_view).smoothScrollTo(0, scrollToY)
            }
        }
    }

    /**
     * Replaces each p2p id with the device name in place. An id with no matching device becomes
     * null, which joinToString prints as "null". For example, two known ids give "Cam1,\nCam2".
     */
    private fun showDevicesDialog(mode: String) {
        val context = context
        if (context != null) {
            val devices = oldMainViewModel.getModeDevices(mode).toMutableList()

            // Map p2p ids to device names
            for (i in 0 until devices.size) {
                val device = oldMainViewModel.getDevice(devices[i])
                devices[i] = device?.name
            }

            val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
            builder.setTitle(getString(R.string.devices_set_to_title, mode))
            builder.setMessage(devices.joinToString(",\n"))
            builder.setPositiveButton(R.string.common_ok, null)
            builder.show()
        }
    }

    /**
     * Removing and adding again moves the device to the end, so each device is listed once. The
     * check uses Device equality.
     */
    override fun onRefresh(device: Device) {
        if(refreshDevices.contains(device)) {
            refreshDevices.remove(device)
        }

        refreshDevices.add(device)

        //Cancel and start timer to avoid refreshing each individual live view
        refreshCountDownTimer.cancel()
        refreshCountDownTimer.start()
    }

    companion object {
        private const val UPDATE_LIVE_VIEW_INTERVAL = 300000 // 5 minutes
        private const val UPDATE_LIVE_VIEW_TICK_INTERVAL = 20000 // 20 seconds
    }

}
