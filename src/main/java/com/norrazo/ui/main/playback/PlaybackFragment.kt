/*
 * Shows recorded clips as a swipeable pager with one page per day, plus date tabs, a month title,
 * a calendar button for jumping to a day, an optional local-storage camera button, and
 * multi-select clip deletion. Once the view exists, onViewCreated builds the pager adapter and
 * wires tabs, page callbacks and buttons. PlaybackUtils turns page positions into dates and
 * labels. The selected clip ids are shared through OldPlaybackRepository.clipIdsToDelete.
 * onEnableSelection swaps the calendar bar for the delete action bar. The back press, the cancel
 * button, a page change and onStop each clear those ids and call pagerAdapter.onDeleteFinish.
 */
package com.norrazo.ui.main.playback

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norrazo.R
import com.norrazo.interfaces.BackPressHandler
import com.norrazo.network.getClipRetrofitService
import com.norrazo.network.models.clips.DeleteClip
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.devices.DeviceLocalStorageSelectActivity
import com.norrazo.ui.main.devices.DeviceSettingsStorageActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog

import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

@Deprecated(
    "No longer in use",
    ReplaceWith("PlaybackView")
)
/**
 * Passes itself to PlaybackPagerAdapter twice, as the first and fourth constructor arguments, and
 * answers back presses through BackPressHandler.
 */
class PlaybackFragment : Fragment(), PlaybackDeleteCallback, BackPressHandler {
    /**
     * Assigned in setPagerAdapter from onViewCreated. onStop, onBackPressed and the delete
     * handlers use it without checking; only scrollToTop checks isInitialized first.
     */
    lateinit var pagerAdapter: PlaybackPagerAdapter

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with anything else using the
     * same activity scope. The host must be an OldMainActivity, or the cast throws
     * ClassCastException.
     */
    lateinit var playbackViewModel: PlaybackViewModel
    /**
     * Stays null unless setPagerAdapter finds tracker cameras; while null, the ?. calls that show
     * or hide it do nothing.
     */
    private var localStorageCameraFab:FloatingActionButton? = null

    /**
     * Activity-scoped and created on first use, which is when a delete is requested; it decides
     * whether deletion may go ahead.
     */
    private val alarmViewModel: AlarmViewModel by lazy {
        ViewModelProvider(activity as OldMainActivity).get(AlarmViewModel::class.java)
    }

    /**
     * Created on first use, when a multi-clip delete is confirmed.
     */
    internal val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity as OldMainActivity
        playbackViewModel = ViewModelProvider(activity).get(PlaybackViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_playback,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because every step inside uses requireView().
        setPagerAdapter()
    }

    override fun onStop() {
        // Leaves selection mode and drops pending ids, so an unfinished selection does not outlive
        // the stop.
        onEnableSelection(false)
        OldPlaybackRepository.clearClipIdsToDelete()
        pagerAdapter.onDeleteFinish()
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        // Returns false when nothing is selected, so the caller handles the back press. Otherwise
        // it cancels the selection and returns true, which consumes the back press.
        return if (OldPlaybackRepository.clipIdsToDelete.isEmpty()) {
            //in no selection mode, report back Press Handled as false
            false
        } else {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            pagerAdapter.onDeleteFinish()
            true
        }
    }

    fun stopPlayback() {
        pagerAdapter.onFragmentStop()
    }

    private fun setPagerAdapter() {
        // While a page scrolls down (dy > 0), both floating buttons are hidden; scrolling up, or
        // dy == 0, shows them again. The view?. check skips all of this once the fragment has no
        // view.
        val defaultOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (view?.findViewById<LinearLayout>(R.id.playback_calendar_fab_container) != null) {
                    TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.playback_calendar_fab_container))
                    if (dy > 0) {
                        requireView().findViewById<View>(R.id.playback_calendar_fab).visibility = View.GONE
                        localStorageCameraFab?.visibility = View.GONE
                    } //if scrolling down hide fab
                    else {
                        requireView().findViewById<View>(R.id.playback_calendar_fab).visibility = View.VISIBLE
                        localStorageCameraFab?.visibility = View.VISIBLE
                    } //if scrolling up show fab
                }
            }
        }
        // pagerSize must already hold a value, because the !! throws on null; it is also used as
        // the page count for the date picker range below.
        pagerAdapter = PlaybackPagerAdapter(
            this,
            OldPlaybackRepository.pagerSize.value!!,
            defaultOnScrollListener,
            this
        )
        requireView().findViewById<ViewPager2>(R.id.playback_view_pager).adapter =
            pagerAdapter
        // With state saving off, ViewPager2 does not restore its own page; the page is set
        // explicitly to today further down.
        requireView().findViewById<ViewPager2>(R.id.playback_view_pager)
            .isSaveEnabled = false

        // Tabs are labelled with the weekday and day of month on two lines; today's tab shows the
        // localised "today" string instead of the weekday.
        TabLayoutMediator(
            requireView().findViewById(R.id.playback_tab),
            requireView().findViewById(R.id.playback_view_pager)
        ) { tab: TabLayout.Tab, position: Int ->
            val label = PlaybackUtils.getDateString(position, "EEE\ndd")
            if (position == PlaybackUtils.getTodaysPosition()) {
                tab.text = getString(R.string.today) + "\n" + PlaybackUtils.getDateString(
                    position,
                    "dd"
                )
            } else {
                tab.text = label
            }
        }.attach()
        requireView().findViewById<TabLayout>(R.id.playback_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {}
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                // Tapping the tab that is already selected scrolls that day's list back to the
                // top.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    scrollToTop()
                }
            })
        requireView().findViewById<ViewPager2>(R.id.playback_view_pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // On every page change, any running playback is stopped and the selection is
                // reset: ids are cleared, both floating buttons and the calendar bar are shown,
                // and the delete bar is hidden.
                override fun onPageSelected(position: Int) {
                    // stop any playback that is going on
                    OldRaySharpRepository.stopAllPlayback()
                    super.onPageSelected(position)
                    // The title is looked up by name as "month_" plus the two-digit month, for
                    // example "month_03". If no such string exists, getIdentifier returns 0 and
                    // getString throws Resources.NotFoundException.
                    requireView().findViewById<TextView>(R.id.playback_month_title).text =
                        getString(
                            resources.getIdentifier(
                                "month_" + PlaybackUtils.getDateString(
                                    position,
                                    "MM"
                                ), "string", activity?.packageName
                            )
                        )
                    ApptentiveRepository.onSearchDayChanged()
                    OldPlaybackRepository.clearClipIdsToDelete()
                    requireView().findViewById<LinearLayout>(R.id.playback_calendar_fab_container)
                        .visibility = View.VISIBLE
                    localStorageCameraFab?.visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.playback_calendar_fab).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.playback_multiple_delete_action_container).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.playback_calendar_container).visibility =
                        View.VISIBLE
                    pagerAdapter.onDeleteFinish()
                }
            })
        // Tapping the month title opens the same date picker as the calendar button.
        requireView().findViewById<TextView>(R.id.playback_month_title).setOnClickListener {
            requireView().findViewById<View>(R.id.playback_calendar_fab).callOnClick()
        }
        requireView().findViewById<ViewPager2>(R.id.playback_view_pager)
            .setCurrentItem(PlaybackUtils.getTodaysPosition())
        // The picker opens on the date of the current page. Its range runs from pagerSize - 1 days
        // before now to one day after now; with pagerSize 30, that is 29 × 86400000 ms back.
        requireView().findViewById<View>(R.id.playback_calendar_fab)
            .setOnClickListener { view ->
                val cal = Calendar.getInstance()
                cal.time = PlaybackUtils.getDate(requireView().findViewById<ViewPager2>(R.id.playback_view_pager).currentItem)
                val now = System.currentTimeMillis()
                val picker = DatePickerDialog(
                    view.context, R.style.DatePickerDialog,
                    { _, year, month, dayOfMonth ->
                        val cal = Calendar.getInstance()
                        // Uses Calendar.set(year, month, day) through Kotlin's indexed-set
                        // operator, keeping the current time of day. The month is zero-based, as
                        // the picker supplies it, and the result is mapped back to a page with
                        // getPosition.
                        cal[year, month] = dayOfMonth
                        requireView().findViewById<ViewPager2>(R.id.playback_view_pager)
                            .setCurrentItem(PlaybackUtils.getPosition(cal.time))
                    },
                    cal[Calendar.YEAR],
                    cal[Calendar.MONTH],
                    cal[Calendar.DAY_OF_MONTH]
                )
                picker.datePicker.minDate =
                    now - (OldPlaybackRepository.pagerSize.value!! - 1) * 86400000L
                picker.datePicker.maxDate =
                    now + 86400000L
                picker.show()
            }
        // The camera list is read once here and captured by the click listener, so cameras added
        // later are not seen until the view is rebuilt.
        val trackerCameras = OldMainRepository.getTrackerCameras()
        if (trackerCameras.size > 0) { //got some trackerCameras, activate FAB
            localStorageCameraFab = view?.findViewById<FloatingActionButton>(R.id.playback_calendar_fab_2)
            localStorageCameraFab?.setOnClickListener { view: View ->
                if (trackerCameras.size > 1) {
                    val intent = Intent(view.context, DeviceLocalStorageSelectActivity::class.java)
                    intent.putParcelableArrayListExtra("device_extra", ArrayList(trackerCameras))
                    startActivity(intent)
                    (view.context as Activity).overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left
                    )
                } else { //only got one local storage camera
                    val intent = Intent(
                        view.context,
                        DeviceSettingsStorageActivity::class.java
                    )
                    intent.putExtra("DeviceSettingsStorageActivity", trackerCameras[0])
                    startActivity(intent)
                    (view.context as Activity).overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left
                    )
                }
            }
        } else {//no tracker cameras, remove FAB
            // With no tracker cameras, the second button is removed from its parent so it takes up
            // no layout space; localStorageCameraFab stays null.
            if (requireView().findViewById<FloatingActionButton>(R.id.playback_calendar_fab_2).parent != null) {
                (requireView().findViewById<FloatingActionButton>(R.id.playback_calendar_fab_2).parent as ViewGroup).removeView(requireView().findViewById(R.id.playback_calendar_fab_2))
            }
        }
    }

    fun scrollToTop() {
        // The guard lets this be called before onViewCreated has built the adapter.
        if (::pagerAdapter.isInitialized) {
            val selectedTabPosition = requireView().findViewById<ViewPager2>(R.id.playback_view_pager).currentItem
            pagerAdapter.onTabReselected(selectedTabPosition)
        }
    }

    fun scrollToTabCurrentItem() {
        // Returns quietly when there is no view; otherwise it selects the tab matching the pager's
        // current page.
        val tabLayout = view?.findViewById<TabLayout>(R.id.playback_tab) ?: return
        val tab = tabLayout.getTabAt(requireView().findViewById<ViewPager2>(R.id.playback_view_pager).currentItem)
        tab?.select()
    }

    // Check button Listener for deleting clips
    private fun showDeleteDialog() {
        // No dialog is shown if the fragment is not attached to a context.
        context?.let { context ->
            AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
                setTitle(R.string.delete_clip_title)
                setMessage(R.string.delete_message)
                // Confirming leaves selection mode first, then sends the view model's ids as a map
                // of the form {"ids": [...]} to deleteMultipleClips while the loading dialog is
                // shown.
                setPositiveButton(R.string.confirm) { _, _ ->
                    onEnableSelection(false)
                    val clipIds = playbackViewModel.clipIdsToDelete
                    // Get the loading dialog started.
                    loadingDialog.show(false, 15000)
                    val clipIdsArray = clipIds.toTypedArray()
                    val data = mapOf("ids" to clipIdsArray)
                    getClipRetrofitService().deleteMultipleClips(data)
                        .enqueue(object : Callback<DeleteClip?> {
                            // Clips are removed from the view model and the pages only when the
                            // HTTP call succeeds and the body's error code is 0. Any other
                            // response dismisses the loading dialog but leaves the selected ids
                            // and the adapter as they were.
                            override fun onResponse(
                                call: Call<DeleteClip?>,
                                response: Response<DeleteClip?>
                            ) {
                                loadingDialog.dismiss()
                                if (response.isSuccessful) {
                                    if (response.body()?.error?.code == 0) {
                                        Timber.e("checkDelete Delete Multiple clips ok " + response.body())
                                        playbackViewModel.deleteMultipleClip(clipIds)
                                        pagerAdapter.onDeleteFinish(clipIds)
                                        OldPlaybackRepository.clearClipIdsToDelete()
                                    }
                                }
                            }

                            // On a network failure, the adapter's delete mode ends and the ids are
                            // cleared, but no clip is removed.
                            override fun onFailure(call: Call<DeleteClip?>, t: Throwable) {
                                Timber.e("checkDelete Delete clip error $t")
                                loadingDialog.dismiss()
                                pagerAdapter.onDeleteFinish()
                                OldPlaybackRepository.clearClipIdsToDelete()
                            }
                        })
                }
                // Cancelling reuses the cancel button's click handler, which onEnableSelection
                // attaches.
                setNegativeButton(R.string.common_cancel) { _, _ ->
                    requireView().findViewById<Button?>(R.id.playback_multiple_delete_action_cancel).performClick()
                }
                show()
            }
        }
    }

    /**
     * true fades in the delete bar, hides the calendar bar, and slides the container from the
     * bar's height down to 0; false does the reverse, starting at minus that height. getHeight
     * still reports the last laid-out height, so setting the bar to GONE just before reading it
     * does not zero the offset. fillAfter keeps the shift until onAnimationEnd clears it.
     */
    override fun onEnableSelection(state: Boolean) {
        if (state) {
            Utils.animateFadeIn(requireView().findViewById(R.id.playback_multiple_delete_action_container), 250)
            requireView().findViewById<View>(R.id.playback_calendar_container).visibility =
                View.GONE
            val a = TranslateAnimation(0f, 0f, requireView().findViewById<LinearLayout>(R.id.playback_calendar_container).height.toFloat(), 0f)
            a.duration = 250
            a.fillAfter = true
            a.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<ConstraintLayout>(R.id.playback_container).clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            requireView().findViewById<ConstraintLayout>(R.id.playback_container).startAnimation(a)
        } else {
            Utils.animateFadeOut(requireView().findViewById(R.id.playback_multiple_delete_action_container), 250)
            requireView().findViewById<View>(R.id.playback_calendar_container).visibility =
                View.VISIBLE
            val a = TranslateAnimation(
                0f, 0f, requireView().findViewById<LinearLayout>(R.id.playback_calendar_container)
                    .height * -1.toFloat(), 0f
            )
            a.duration = 250
            a.fillAfter = true
            a.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    view?.findViewById<ConstraintLayout>(R.id.playback_container)?.clearAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            view?.findViewById<ConstraintLayout>(R.id.playback_container)?.startAnimation(a)
        }
        // These visibilities are applied after either branch and settle the final state of both
        // floating buttons and the delete bar.
        requireView().findViewById<View>(R.id.playback_calendar_fab_container).visibility =
            if (state) View.GONE else View.VISIBLE
        localStorageCameraFab?.visibility = if (state) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.playback_calendar_fab).visibility =
            if (state) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.playback_multiple_delete_action_container).visibility =
            if (state) View.VISIBLE else View.GONE
        // The listeners are reattached on every call. Delete with nothing selected behaves like
        // cancel. Otherwise, the confirmation dialog opens only when the alarm view model reports
        // the alarm as inactive; if not, its disabled message is shown as a toast.
        requireView().findViewById<View>(R.id.playback_multiple_delete_action_delete).setOnClickListener {
            if (OldPlaybackRepository.clipIdsToDelete.isEmpty()) {
                requireView().findViewById<Button>(R.id.playback_multiple_delete_action_cancel).performClick()
            } else {
                // Check if the SA has been disabled on account
                if (alarmViewModel.isAlarmNotActive()) {
                    showDeleteDialog()
                } else {
                    Toast.makeText(
                        requireContext(),
                        alarmViewModel.getAlarmDisabledMessage(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // Cancel drops the ids, leaves selection mode, and tells the adapter to end its delete
        // state.
        requireView().findViewById<View>(R.id.playback_multiple_delete_action_cancel).setOnClickListener {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            pagerAdapter.onDeleteFinish()
        }
    }

    override fun onDelete(id: String) {
    }

    fun clearAllClips() {
    }

    /**
     * Moves to the page for the given date after 500 ms, using the calling thread's looper; a null
     * date means now. If the view is gone by then, nothing happens.
     */
    fun goToDate(date: Date?) {
        Handler().postDelayed({
            val mPager = view?.findViewById<ViewPager2>(R.id.playback_view_pager)
            mPager?.let {
                mPager.setCurrentItem(PlaybackUtils.getPosition(date ?: Date()))
            }
        }, 500)
    }
}
