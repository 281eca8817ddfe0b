/*
 * Shows one day's clips in a RecyclerView backed by a PlaybackAdapter, and opens a player activity
 * when a clip is tapped. Touches drive a short settle timer: a drag cancels it, a release restarts
 * it when auto DVR playback is on, and when it finishes the preview moves to the first visible
 * item. The pull-to-refresh spinner is set from the shared view model's loading state on resume
 * and cleared by hideSwipeRefresh(date). The pager adapter reaches each page through
 * onDeleteFinish, stopPlayback and onTabReselected, which forward to the adapter.
 */
package com.norrazo.ui.main.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.interfaces.SwipeRefreshListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.playback.players.PlaybackExoPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackXMPlayerActivity
import com.norrazo.ui.main.playback.players.RSPlaybackPlayerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils.Companion.getDateString
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils.Companion.blockTouches
import com.norrazo.databinding.FragmentPlaybackPagerBinding
import timber.log.Timber

/**
 * One page of the pager. pagerPosition is mapped to a date string, and that date drives loading,
 * refresh state and clip filtering. The system rebuilds a page through its no-argument
 * constructor, so a rebuilt page has no scroll listener and no delete callback.
 */
class PlaybackPagerFragment(
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {},
    private val deleteCallback: PlaybackDeleteCallback? = null
) : Fragment(), SwipeRefreshListener, RecyclerViewListener {

    private lateinit var binding: FragmentPlaybackPagerBinding
    private lateinit var playbackViewModel: PlaybackViewModel
    // Read in onAttach; while it is null, every date-dependent step below does nothing and
    // onTabReselected returns false.
    private var pagerPosition: Int? = null
    private var layoutManager: LinearLayoutManager? = null
    private var scrollCountdownTimer: CountDownTimer? = null

    // Lazy, so the date it receives is computed after onAttach has set pagerPosition; created any
    // earlier, it would keep a null date.
    private val adapter: PlaybackAdapter by lazy {
        PlaybackAdapter(
            deleteCallback,
            this,
            pagerPosition?.let { getDateString(it) }
        )
    }

    // Item whose preview was last started; -1 means none, so any real position counts as new.
    private var lastVisibleItemPosition = -1

    // Stops the RaySharp loading indicators once this page's date is no longer being fetched
    private val countDownTimer: CountDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            pagerPosition?.let {
                if (!OldRaySharpRepository.containsDate(getDateString(it))) {
                    // Calls onFinish directly to clear the spinner and the adapter's RS loading
                    // flag at once, then cancels so onFinish does not run a second time when the
                    // 30 seconds run out.
                    onFinish()
                    cancel()
                }
            }
        }

        override fun onFinish() {
            binding.playbackSwipeRefresh?.isRefreshing = false
            adapter.setIsLoadingRS(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so all pages share one PlaybackViewModel; requires the host to
        // be an OldMainActivity.
        playbackViewModel = ViewModelProvider(activity as OldMainActivity).get(PlaybackViewModel::class.java)
        // With arguments present but no key, getInt yields 0, the first page; only missing
        // arguments leave null.
        pagerPosition = arguments?.getInt("pager_position")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentPlaybackPagerBinding.inflate(inflater, container, false).also { binding = it }.root

    private fun resetScrollCountdownTimer() {
        // With auto DVR playback off, this page never starts the settle timer and so never starts
        // a preview.
        if (SharedPreferenceUtils.getAutoDVRPlayback()) {
            // Cancels first, so only the newest 500 ms window can fire.
            scrollCountdownTimer?.cancel()
            setScrollCountdownTimer()
        }
    }

    // Once scrolling settles, stops the previous preview and plays the first visible one
    private fun setScrollCountdownTimer() {
        scrollCountdownTimer = object : CountDownTimer(500, 100) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // -1 when there is no layout manager or no item is visible.
                val position = layoutManager?.findFirstVisibleItemPosition() ?: -1
                Timber.d("checkPosition: setScrollCountdownTimer onFinish - from $lastVisibleItemPosition to $position")
                // Stops the old preview on every settle; e.g. from 2 to 5 it stops 2, plays 5 and
                // stores 5.
                adapter.setStopPreview(lastVisibleItemPosition)
                if (position >= 0 && lastVisibleItemPosition != position) {
                    lastVisibleItemPosition = position
                    adapter.setPlayPreview(position)
                }
                cancel()
            }
        }
        scrollCountdownTimer?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.playbackBlocker.blockTouches()
        binding.playbackRecyclerView.adapter = adapter
        layoutManager = LinearLayoutManager(view.context)
        binding.playbackRecyclerView.layoutManager = layoutManager
        // Returns false so the RecyclerView still scrolls; a drag keeps the timer off, and lifting
        // the finger starts a fresh 500 ms wait.
        binding.playbackRecyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    scrollCountdownTimer?.cancel()
                }
                MotionEvent.ACTION_UP -> {
                    resetScrollCountdownTimer()
                }
            }
            false
        }
        binding.playbackRecyclerView.addOnScrollListener(scrollListener)

        // The pull must travel 500 pixels before a refresh fires.
        binding.playbackSwipeRefresh.setDistanceToTriggerSync(500)
        binding.playbackSwipeRefresh.setOnRefreshListener {
            pagerPosition?.let { position ->
                val sDate = getDateString(position)
                // A pull only removes this date from the ignored RS dates; the spinner is later
                // cleared by hideSwipeRefresh(date).
                SharedPreferenceUtils.removeIgnoreRsDates(sDate)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Filters the clips again each time the page starts.
        adapter.filterClips()
    }

    override fun onResume() {
        super.onResume()

        setSwipeRefresh()
        // Reset before the timer restarts, so its finish treats the first visible item as new and
        // starts its preview.
        lastVisibleItemPosition = -1
        resetScrollCountdownTimer()
    }

    fun onDeleteFinish(clipIds: List<String>?) {
        // A null or empty list skips leaving selection mode and batch removal, but the adapter
        // still gets onDeleteFinish.
        if (!clipIds.isNullOrEmpty()) {
            adapter.onEnableSelection(false)
            adapter.multipleDeletion(clipIds)
        }
        adapter.onDeleteFinish()
    }

    fun stopPlayback() {
        adapter.onFragmentStop()
    }

    private fun setSwipeRefresh() {
        pagerPosition?.let {
            // Spinner only while the view model loads this date, the adapter already holds clips
            // and is not loading itself; e.g. an empty list shows no spinner even while its date
            // loads.
            binding.playbackSwipeRefresh.isRefreshing = playbackViewModel.isDateLoading(getDateString(it))
                    && adapter.getAllClipsCount() != 0
                    && !adapter.isLoading()
        }
    }

    private fun updateAdapter() {
        pagerPosition?.run {
        }
    }

    // True only on the page whose position equals currentItem, which lets the pager adapter stop
    // its loop there.
    fun onTabReselected(currentItem: Int): Boolean {
        return pagerPosition?.let {
            if (currentItem == it) {
                binding.playbackRecyclerView.smoothScrollToPosition(0)
                true
            } else {
                false
            }
        } ?: false
    }

    // Ignored unless the date is this page's; then the spinner stops and the list returns to the
    // top.
    override fun hideSwipeRefresh(date: String) {
        pagerPosition?.let {
            if (getDateString(it) == date) {
                binding.playbackSwipeRefresh?.isRefreshing = false
                binding.playbackRecyclerView?.smoothScrollToPosition(0)
            }
        }
    }

    override fun onRecyclerViewItemClickListener(item: Any?, anchor: Any?, position: Any?) {
        item?.let {
            if (item is Clip) {
                // Local and cloud clips open PlaybackPlayerActivity for the four listed device
                // types and PlaybackExoPlayerActivity otherwise, including when the device is not
                // found; xm and ray_sharp have their own players, and each intent stores the clip
                // under the name of its target activity.
                val intent = when (item.type) {
                    "local",
                    "cloud",
                    -> {
                        when (OldMainRepository.getDevice(item.deviceId)?.type) {
                            DeviceTypes.G3_BATTERY_CAM, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> Intent(
                                context,
                                PlaybackPlayerActivity::class.java
                            )
                                .apply {
                                    putExtra("PlaybackPlayerActivity", item)
                                }
                            else ->
                                Intent(context, PlaybackExoPlayerActivity::class.java)
                                    .apply {
                                        putExtra("PlaybackExoPlayerActivity", item)
                                    }
                        }
                    }
                    "xm" -> {
                        Intent(context, PlaybackXMPlayerActivity::class.java)
                            .apply {
                                putExtra("PlaybackXMPlayerActivity", item)
                            }
                    }
                    "ray_sharp" -> {
                        Intent(context, RSPlaybackPlayerActivity::class.java)
                            .apply {
                                putExtra("RSPlaybackPlayerActivity", item)
                            }
                    }
                    else -> {
                        // An unknown type gives a null intent, so no player opens, yet previews
                        // are still stopped.
                        null
                    }
                }
                // Previews stop before the player opens.
                adapter.onFragmentStop()
                intent?.let { context?.startActivity(it) }
                (context as? Activity)?.overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
            }
        }
    }

    override fun onSizeChangedListener() {
        // Keeps the interface's default behaviour.
        super<RecyclerViewListener>.onSizeChangedListener()
    }

    override fun hideSwipeRefresh() {
        // Keeps the interface's default behaviour.
        super<SwipeRefreshListener>.hideSwipeRefresh()
    }
}
