package com.norrazo.ui.main.live

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.AlarmHeader
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.MobileHeader
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LiveView(
    mainViewModel: MainViewModel,
    liveViewModel: LiveViewModel,
    alarmViewModel: AlarmViewModel,
    reconnectFunction: suspend (() -> Unit) -> Unit
) {
    val selectedLiveViewId by liveViewModel.selectedLiveViewId.observeAsState()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    LaunchedEffect(Unit) {
        // Tablets may rotate, while phones are held in portrait. The landscape branch below
        // therefore mainly applies to tablets.
        if (Utils.isTablet(context)) {
            MainRepository.unlockOrientation()
        } else {
            MainRepository.lockPortrait()
        }
        // log analytics data
        AnalyticsRepository.onLiveViewPage()
    }
    LaunchedEffect(Unit) {
        // The live hint is delayed by one second after the page first composes. It is shown only
        // while the stored preference still allows it.
        delay(1000)
        // show the live hint after a short delay when it is enabled
        if (SharedPreferenceUtils.getShowLiveHint()) {
            mainViewModel.setShowLiveHint(true)
        }
    }
    val liveViews by liveViewModel.liveViews.observeAsState()
    // Null while liveViews has not emitted, otherwise true if any device is an RS DVR.
    val hasRSDvr = liveViews?.map { it.deviceType }?.any { DeviceTypes.isRSDVR(it) }
    val renderedViewIndex = remember { mutableSetOf<Int>() }

    val currentSubscription by SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()
    val liveViewOption by liveViewModel.liveViewOption.observeAsState(LiveViewOption.CUSTOM_VIEW)
    // This is non-null only when there is exactly one live view and LiveRepository reports the
    // single-tile doorbell case. That tile is then drawn alone at a 0.75 aspect ratio, and the
    // per-device loop is skipped.
    val singleDoorbellLiveView = liveViews?.singleOrNull()?.takeIf { LiveRepository.isSingleTileDoorbell() }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize(if (selectedLiveViewId == null) 1f else 0.00001f)
            .padding(horizontal = paddingSmall),
    ) {
        val scrollState = rememberScrollState()
        val maxHeight = maxHeight
        val orientation = remember { mutableStateOf(0f) }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape layout ignores liveViewOption and per-device sizes. It uses a fixed
            // four-column grid, or one column for the single doorbell.
            LazyVerticalGrid(
                columns = GridCells.Fixed(if (singleDoorbellLiveView != null) 1 else 4),
            ) {
                liveViewGridItems(
                    liveViews = liveViews,
                    liveViewModel = liveViewModel,
                    context = context,
                )
            }
        } else {
            var refreshing by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            // The indicator stays visible until reconnectFunction invokes the callback it
            // receives. If that callback is never called, refreshing stays true.
            val state = rememberPullRefreshState(refreshing, {
                refreshing = true
                coroutineScope.launch {
                    reconnectFunction { refreshing = false }
                }
            })
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(state, false),
                contentAlignment = Alignment.TopCenter,
            ) {

                Column (
                    modifier = Modifier
                        .matchParentSize()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The pro-monitoring header takes precedence, and the mobile header appears
                    // only when the subscription is exactly MOBILE. Any other subscription shows
                    // no header.
                    if (SubscriptionRepository.isSubscriptionProMonitoring(currentSubscription)) {
                        AlarmHeader(alarmViewModel, orientation)
                    } else if (currentSubscription == SubscriptionType.MOBILE) {
                        MobileHeader(alarmViewModel, orientation)
                    }

                            // renderedViewIndex is remembered across recompositions, so it is
                            // emptied here before the layout pass fills it again. Without this,
                            // stale indices from an earlier list or option would hide tiles.
                            renderedViewIndex.clear()
                            if (singleDoorbellLiveView != null) {
                                // The connection state is looked up per device. A null result
                                // passes a null state to the player.
                                val state = liveViewModel.getDeviceConnectionState(singleDoorbellLiveView.deviceId)
                                val connectionState = state?.observeAsState()
                                LivePlayer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(0.75f),
                                    liveViewModel = liveViewModel,
                                    liveView = singleDoorbellLiveView,
                                    connectionState = connectionState?.value,
                                    onClick = { liveViewPlayerClick(context, singleDoorbellLiveView) },
                                )
                                ColumnSpacerSmall()
                            }

                        // Tiles are walked in order and the pairing logic depends on that order.
                        // With views [A small, B small, C small], A starts a row and takes B as
                        // its second tile, B is skipped, and C starts a new row with an empty
                        // weighted Box as its partner.
                        if (singleDoorbellLiveView == null ) liveViews?.forEachIndexed { index, liveView ->
                            if (liveViewOption == LiveViewOption.LIST_VIEW ||
                                (liveViewOption == LiveViewOption.CUSTOM_VIEW && SharedPreferenceUtils.isVideoSizeLarge(liveView.deviceId))) {

                                    val state = liveViewModel.getDeviceConnectionState(liveView.deviceId)
                                    val connectionState = state?.observeAsState()
                                    renderedViewIndex.add(index)
                                    // List View
                                    LivePlayer(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(maxHeight * .4f),
                                        liveViewModel = liveViewModel,
                                        liveView = liveView,
                                        connectionState = connectionState?.value,
                                        onClick = { liveViewPlayerClick(context, liveView) },
                                    )
                                    ColumnSpacerSmall()
                            } else {
                                // Neighbours are looked up by position. getOrNull returns null at
                                // either end of the list, so the first tile never counts as
                                // already shown and the last tile gets an empty partner.
                                val previousView = liveViews?.getOrNull(index - 1)
                                val nextView = liveViews?.getOrNull(index + 1)

                                // Skips a tile that was already drawn as the right-hand tile of
                                // the previous row. Both index - 1 and index must be in
                                // renderedViewIndex, so a tile whose predecessor was rendered
                                // alone, for example a large tile in list or custom mode, still
                                // starts its own row.
                                if (previousView != null &&
                                    (liveViewOption == LiveViewOption.GRID_VIEW || (!SharedPreferenceUtils.isVideoSizeLarge(liveView.deviceId))) &&
                                    (renderedViewIndex.contains(index - 1) && renderedViewIndex.contains(index))
                                ) {
                                    // already shown as the second tile of the previous row
                                } else {

                                    val state = liveViewModel.getDeviceConnectionState(liveView.deviceId)
                                    val connectionState = state?.observeAsState()

                                    // grid layout
                                    renderedViewIndex.add(index)

                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // first
                                        LivePlayer(
                                            modifier = Modifier
                                                .weight(1f)
                                                .aspectRatio(4f / 3f),
                                            liveViewModel = liveViewModel,
                                            liveView = liveView,
                                            connectionState = connectionState?.value,
                                            gridLayout = true,
                                            onClick = { liveViewPlayerClick(context, liveView) },
                                        )

                                        RowSpacerSmall()
                                        // second
                                        if (nextView != null &&
                                            (liveViewOption == LiveViewOption.GRID_VIEW || (!SharedPreferenceUtils.isVideoSizeLarge(nextView.deviceId)))) {
                                            val state = liveViewModel.getDeviceConnectionState(nextView.deviceId)
                                            val connectionState = state?.observeAsState()
                                            renderedViewIndex.add(index + 1)

                                            val liveViewModifier = Modifier
                                                .weight(1f)
                                                .aspectRatio(4f / 3f)
                                            LivePlayer(
                                                modifier = liveViewModifier,
                                                liveViewModel = liveViewModel,
                                                liveView = nextView,
                                                connectionState = connectionState?.value,
                                                gridLayout = true,
                                                onClick = { liveViewPlayerClick(context, nextView) },
                                            )
                                        } else {
                                            // This fills the second half of the row so that a lone
                                            // tile keeps the same width as paired tiles.
                                            Box(modifier = Modifier.weight(1f))
                                        }
                                    }
                                    ColumnSpacerSmall()
                                }
                            }
                        }

                }

                PullRefreshIndicator(refreshing, state)
            }
        }
    }
}

/**
 * CUSTOM_VIEW mixes sizes per device through SharedPreferenceUtils.isVideoSizeLarge. LIST_VIEW
 * makes every tile full width, and GRID_VIEW pairs every tile two per row.
 */
enum class LiveViewOption {
    LIST_VIEW,
    GRID_VIEW,
    CUSTOM_VIEW,
}
