/*
 * Shows a carousel of guide pages while a device finishes a firmware update during pairing, then
 * swaps the progress text for a Next button. onAttach builds the ViewPager2 and its adapter and
 * reads an optional forced-update timeout. onResume starts the progress timers once; they write
 * percentage text through PairViewModel, and the one that finishes calls fetchModes, which clears
 * the in-progress flag. A DeviceOnLatestFW notification for the paired device speeds the forced
 * timer until it meets the minimum timer. A separate one-shot timer advances the carousel and is
 * restarted each time the pager settles.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.LoadingProgressText
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.max

class PairOTAFragment : Fragment(), NotificationListener {
    companion object {
        /**
         * Minimum wait in milliseconds, and the default waitTime when the device type has no
         * forced timeout.
         */
        private const val MIN_WAIT_TIME = 60000L
        private const val SLIDE_TIME = 6000L

        private const val MIN_ALPHA = 0.5f
        private const val MIN_SCALE = 0.7f
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: PairOTAAdapter

    private lateinit var pairViewModel: PairViewModel

    private val vibrator: Vibrator by lazy { activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * Ticks every 100 ms for MIN_WAIT_TIME, so 600 ticks of 100 / 60 / 10 ≈ 0.167 each bring
     * minProgress to 100. During a forced update it still advances minProgress, which gives
     * forcedOTATimer a target, but it leaves the text and the finish to that timer.
     */
    private val minTimer: CountDownTimer by lazy {
        object : CountDownTimer(MIN_WAIT_TIME, 100) {
            override fun onTick(millisUntilFinished: Long) {
                minProgress += minProgressSpeed * (100.0 / (MIN_WAIT_TIME.toDouble() / 1000) / 10)
                if (!isForcedOTA) {
                    if (minProgress > 100.0) {
                        cancel()
                        onFinish()
                    } else {
                        updateProgress(minProgress)
                    }
                }
            }

            override fun onFinish() {
                minProgress = 100.0
                if (!isForcedOTA) {
                    updateDone()
                }
            }
        }
    }

    /**
     * Created on first use in onResume, after onAttach has set waitTime, so its length and step
     * come from the forced timeout. With waitTime 300000 each tick adds 100 / 300 / 10 ≈ 0.033.
     */
    private val forcedOTATimer: CountDownTimer by lazy {
        object : CountDownTimer(waitTime, 100) {
            override fun onTick(millisUntilFinished: Long) {
                progress += 100.0 / (waitTime.toDouble() / 1000) / 10 * progressSpeed
                if (progress > 100.0) {
                    cancel()
                    onFinish()
                } else if (deviceUpdatedToLatest && abs(progress - minProgress) < 5) {

                    isForcedOTA = false
                    if (minProgress >= 95) {
                        onFinish()
                    } else {
                        cancel()
                    }
                } else {
                    updateProgress(progress)
                }
            }

            override fun onFinish() {
                progress = 100.0
                updateDone()
            }
        }
    }

    /**
     * Fires once, SLIDE_TIME after start, and moves to the next page, wrapping from the last item
     * to 0. The page change brings the pager back to idle, and the scroll-state callback then
     * restarts this timer, so slides advance every six seconds until a drag or onPause cancels it.
     */
    private val viewPagerTimer: CountDownTimer by lazy {
        object : CountDownTimer(SLIDE_TIME, SLIDE_TIME) {
            override fun onFinish() {
                if (viewPager.currentItem == adapter.itemCount - 1) {
                    viewPager.currentItem = 0
                } else {
                    viewPager.currentItem += 1
                }
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
    }

    private var progressTextUpdated = false
    /**
     * Keeps onResume from restarting the progress timers after a pause, since start() would reset
     * them to their full duration.
     */
    private var isTimerRunning = false
    private var waitTime = MIN_WAIT_TIME

    /**
     * Multipliers on each tick's step; a DeviceOnLatestFW notification raises progressSpeed.
     */
    private var minProgressSpeed = 1
    private var progressSpeed = 1
    private var minProgress = 0.0
    private var progress = 0.0
    private var deviceUpdatedToLatest = false
    private var isForcedOTA = false

    /**
     * Hides pages more than one position away; nearer pages shrink and fade with distance. At
     * position 0.2, scale is 0.8 and alpha is 0.5 + 0.1 / 0.3 * 0.5 ≈ 0.67. From position 0.3
     * outward, scale stays at MIN_SCALE and alpha at MIN_ALPHA.
     */
    private class CustomPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            if (position < -1 || position > 1) {
                view.alpha = 0f
            } else {
                val scale = max(MIN_SCALE, 1 - abs(position))

                //Offset for the translation on each side of the view
                val verticalMargin = view.height * (1 - scale) / 2
                val horizontalMargin = view.width * (1 - scale) / 2

                // For a 1000 x 800 page at scale 0.8, the margins are 100 and 80, giving
                // translationX 60 on the left side and 140 on the right.
                view.translationX =
                    if (position < 0) {
                        horizontalMargin - verticalMargin / 2
                    } else {
                        horizontalMargin + verticalMargin / 2
                    }

                view.scaleX = scale
                view.scaleY = scale

                view.alpha =
                    MIN_ALPHA +
                            (scale - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA)
            }
        }
    }

    /**
     * Formats with one decimal in the default locale, so 16.6667 appears as 16.7 after the warning
     * string.
     */
    private fun updateProgress(progress: Double) {
        val localisedStr = getString(R.string.ota_warning)
        val formattedDouble = String.format("%.1f", progress)
        pairViewModel.setOtaProgressText("$localisedStr ($formattedDouble%)")
    }

    private fun updateDone() {
        fetchModes()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The pager exists from attach onward, so the AndroidView factory and onViewCreated both
        // work on this one instance.
        viewPager = ViewPager2(context)
        val pages = mutableListOf(
            Pair(R.drawable.guide_live_view, R.string.guides_live_view),
            Pair(R.drawable.guide_live_view_settings, R.string.guides_live_view_settings),
            Pair(R.drawable.guide_playback, R.string.guides_playback),
            Pair(R.drawable.guide_notifications, R.string.guides_notifications),
            Pair(R.drawable.guide_modes, R.string.guides_modes),
            Pair(R.drawable.guide_schedules, R.string.guides_schedules),
        )

        // Scoped to the host activity, which must be a PairActivity or the cast throws; progress
        // state is shared with the activity through this view model.
        pairViewModel =
            ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)

        adapter = PairOTAAdapter(this, pages)

        // A forced timeout, in seconds, turns on forced mode. Without one, waitTime keeps the 60 s
        // minimum and only minTimer drives the text.
        CapabilityRepository.getForcedOTATimeout(pairViewModel.deviceType)?.let {
            isForcedOTA = true
            waitTime = it.toLong() * 1000
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so notifications arrive for the whole
        // fragment lifetime, including while it is paused.
        NotificationLocaleHandler.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    PairOtaView()
                }
            }
        }
    }

    @Composable
    private fun PairOtaView() {
        // The initial values show the loading text, empty, until the view model emits.
        val isOtaInProgress = pairViewModel.isOtaInProgress.observeAsState(true)
        val otaProgressText = pairViewModel.otaProgressText.observeAsState("")

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Hosts the pager built in onAttach; weight 1f gives it all the height left after the
            // spacers and the bottom box.
            AndroidView(
                modifier = Modifier.weight(1f),
                factory = {
                    viewPager
                },
            )
            ColumnSpacerLarge()
            Box(modifier = Modifier.padding(horizontal = paddingLarge)) {
                FadeAnimatedVisibility(
                    visible = isOtaInProgress.value
                ) {
                    LoadingProgressText(
                        modifier = Modifier.fillMaxWidth(),
                        text = otaProgressText.value
                    )
                }
                // Replaces the progress text once isOtaInProgress turns false; the button hands
                // control back to PairActivity.
                FadeAnimatedVisibility(
                    visible = !isOtaInProgress.value
                ) {
                    Button(
                        onClick = {
                            (activity as? PairActivity)?.onNext()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(id = R.string.next))
                    }
                }
            }
            ColumnSpacerExtraLarge()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager.adapter = adapter
        viewPager.setPageTransformer(CustomPageTransformer())
        // Restarts the slide timer whenever scrolling settles and cancels it while the user drags.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> viewPagerTimer.start()
                    ViewPager2.SCROLL_STATE_DRAGGING -> viewPagerTimer.cancel()
                }

            }
        })
    }


    override fun onResume() {
        super.onResume()
        if (!isTimerRunning) {
            pairViewModel.setOtaInProgress(true)
            isTimerRunning = true
            minTimer.start()
            if (isForcedOTA) {
                forcedOTATimer.start()
            }
        }

        // The slide timer restarts on every resume because onPause cancels it.
        viewPagerTimer.start()
    }

    override fun onPause() {
        super.onPause()
        viewPagerTimer.cancel()
    }

    override fun onDestroy() {
        minTimer.cancel()
        forcedOTATimer.cancel()
        NotificationLocaleHandler.unregister(this)
        super.onDestroy()
    }

    private class PairOTAAdapter(
        fragment: PairOTAFragment,
        val pages: MutableList<Pair<Int, Int>>
    ) : FragmentStateAdapter(fragment) {
        /**
         * Reports 100 copies of the page list, 600 items for six pages, so the carousel can keep
         * moving forward. createFragment maps each position back with a modulo, so position 7
         * shows page 1.
         */
        override fun getItemCount(): Int {
            return pages.size * 100
        }

        override fun createFragment(position: Int): Fragment {
            val page = pages[position % pages.size]
            return PairOTASuggestionFragment.newInstance(page.first, page.second)
        }
    }

    /**
     * Retries on error up to remainingRetries more times, so the default allows six calls at most.
     * It clears the in-progress flag after the last failure as well as on success, so the Next
     * button appears either way.
     */
    private fun fetchModes(remainingRetries: Int = 5) {
        ModesRepository.getModes(
            onError = {
                if (remainingRetries > 0) {
                    fetchModes(remainingRetries - 1)
                } else {
                    pairViewModel.setOtaInProgress(false)
                }
            },
            onDone = {
                pairViewModel.setOtaInProgress(false)
            })
    }

    override fun onReceivedNotification(data: NotificationData?) {
        // Handles only notifications for the device being paired.
        if (data?.deviceId == pairViewModel.device.deviceId) {
            Timber.i("checkOTA Notification received ${data?.type}")
            when (data?.type) {
                NotificationEnum.DeviceOnLatestFW.command -> {
                    Timber.i("checkOTA Notification DeviceOnLatestFW received ${data?.deviceId}")
                    deviceUpdatedToLatest = true
                    // Scales the forced step so each tick adds about one point whatever the
                    // timeout. For a 300 s timeout this gives 30000 / 1000 = 30, and 0.033 * 30 =
                    // 1.0 per tick, so the bar crosses in about 10 s.
                    progressSpeed = (waitTime.toInt() / 10) / 1000
                    Timber.i("checkOTA check timer period: $progressSpeed / $minProgressSpeed")
                }
                // Upgrade-complete, restart and failure notifications are matched but take no
                // action here.
                NotificationEnum.FwUpgradeComplete.command,
                NotificationEnum.RestartFwUpgrade.command -> {
                }
                NotificationEnum.FwUpgradeFailed.command -> {
                }
            }
        }
    }
}
