/*
 * Draws the live-view screen and each camera tile on it. LiveView arranges tiles for the current
 * orientation: a pull-to-refresh column in portrait with full-width or paired tiles, and a grid in
 * landscape. LivePlayer builds a single tile in layers: a thumbnail or placeholder, the native
 * player view (a RaySharp OpenGL surface for RS_DVR, an IJK player for other cameras), then
 * status, battery and firmware text, and a play overlay. Players are looked up in LiveRepository
 * by live view. The view model's "view update required" flag and its selected live view decide
 * when a tile re-attaches its player and which tile has sound.
 */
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
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.norrazo.R
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.repositories.UpdateRepository
import com.norrazo.repositories.UpdateState
import com.norrazo.tutk.ConnectionState
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.ComposableLifecycle
import com.norrazo.ui.compose.composable.ShadowText
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.tag
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.main.live.LiveRepository.LiveView
import com.norrazo.ui.main.playback.PlayerState
import timber.log.Timber
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import com.norrazo.ui.main.devices.rs.DeviceSettingsRecorderCameraSettingsActivity
import android.text.format.DateUtils
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow
import com.norrazo.network.models.devices.LastStateChange
import com.norrazo.notifications.NotificationEnum
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.RowSpacerMedium
/**
 * Top-level live screen. It reads the live views, the layout option and the subscription from
 * LiveData, then composes tiles through LivePlayer. reconnectFunction is a suspend function that
 * receives a completion callback; the pull-to-refresh code passes a callback that clears the
 * refreshing flag once reconnection finishes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LiveView(
    mainViewModel: MainViewModel,
    liveViewModel: LiveViewModel,
    alarmViewModel: AlarmViewModel,
    reconnectFunction: suspend (() -> Unit) -> Unit
) {
    // Only used for sizing the root box: a non-null id means one live view is selected, and the
    // grid is then shrunk to almost nothing.
    val selectedLiveViewId by liveViewModel.getSelectedLiveViewId().observeAsState()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Keyed on Unit, so this runs once each time LiveView enters composition. Tablets may rotate
    // freely and phones are held in portrait. The analytics page event is logged after the
    // orientation call, in the same effect.
    LaunchedEffect(Unit) {
        if (Utils.isTablet(context)) {
            MainRepository.unlockOrientation()
        } else {
            MainRepository.lockPortrait()
        }
        // log analytics data
        AnalyticsRepository.onLiveViewPage()
    }
    // If LiveView leaves composition within the first second, the coroutine is cancelled and the
    // hint flag is never set.
    LaunchedEffect(Unit) {
        delay(1000)
        // show the live hint after a short delay when it is enabled
        if (SharedPreferenceUtils.getShowLiveHint()) {
            mainViewModel.setShowLiveHint(true)
        }
    }
    // Stays null until the LiveData emits. A null list draws no tiles in portrait, only the
    // optional header.
    val liveViews by liveViewModel.getLiveViews().observeAsState()
    val hasRSDvr = liveViews?.map { it.deviceType }?.any { DeviceTypes.isRSDVR(it) }
    // Remembered across recompositions, so it has to be cleared at the start of each portrait
    // pass. It holds the indices of tiles already drawn in this pass, which lets the loop skip a
    // tile that was drawn as the right half of the previous row.
    val renderedViewIndex = remember { mutableSetOf<Int>() }

    val currentSubscription by SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()
    // CUSTOM_VIEW is used until the LiveData emits. In that mode each device's saved size decides
    // whether its tile is full width or half width.
    val liveViewOption by liveViewModel.getLiveViewOption().observeAsState(LiveViewOption.CUSTOM_VIEW)
    // singleOrNull returns null for an empty list and for more than one view. A doorbell-only
    // layout is therefore used only when there is exactly one live view and the repository reports
    // the single-tile doorbell mode.
    val singleDoorbellLiveView = liveViews?.singleOrNull()?.takeIf { LiveRepository.isSingleTileDoorbell() }

    // BoxWithConstraints exposes maxHeight, which sizes the full-width tiles in portrait.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize(if (selectedLiveViewId == null) 1f else 0.00001f)
            .padding(horizontal = paddingSmall),
    ) {
        val scrollState = rememberScrollState()
        // Copied into a local so the nested lambdas read the constraint value of this pass. For
        // example, maxHeight 800.dp gives full-width tiles 320.dp high (0.4 of it).
        val maxHeight = maxHeight
        // Float state that is created here and handed to both header composables, so whichever one
        // is shown reads and writes the same value.
        val orientation = remember { mutableStateOf(0f) }
        // Landscape uses a lazy grid: a single column for the lone doorbell, otherwise four
        // columns.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
            // Pull-to-refresh state. refreshing becomes true when a refresh starts and goes back
            // to false only when the reconnect function calls the callback it was given.
            var refreshing by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            // The refresh callback cannot suspend, so it launches the reconnect in a scope tied to
            // this composition. That scope is cancelled if the screen leaves composition.
            val state = rememberPullRefreshState(refreshing, {
                refreshing = true
                coroutineScope.launch {
                    reconnectFunction { refreshing = false }
                }
            })
            // The second argument of pullRefresh is its enabled flag. With false, the modifier
            // does not consume the pull gesture, so the onRefresh lambda above is not triggered by
            // dragging.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(state, false),
                contentAlignment = Alignment.TopCenter,
            ) {

                // The Column fills the refresh Box and scrolls by itself. The PullRefreshIndicator
                // is declared later in the same Box, so it draws above the tiles.
                Column (
                    modifier = Modifier
                        .matchParentSize()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Pro-monitoring subscriptions show the alarm header and MOBILE shows the
                    // mobile header. Any other or null subscription shows no header.
                    if (SubscriptionRepository.isSubscriptionProMonitoring(currentSubscription)) {
                        AlarmHeader(alarmViewModel, orientation)
                    } else if (currentSubscription == SubscriptionType.MOBILE) {
                        MobileHeader(alarmViewModel, orientation)
                    }

                            // Reset on every pass of this Column so the skip test below only sees
                            // tiles drawn during the current composition.
                            renderedViewIndex.clear()
                            // The lone doorbell tile takes the full width at aspect ratio 0.75
                            // (width over height). A 360.dp wide column gives a 480.dp tall tile.
                            if (singleDoorbellLiveView != null) {
                                // The connection LiveData can be null for a device with no tracked
                                // state. connectionState is then null and LivePlayer shows no
                                // connection indicator.
                                val state = liveViewModel.getDeviceConnectionState(singleDoorbellLiveView.deviceId)
                                val connectionState = state?.observeAsState()
                                LivePlayer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(0.75f),
                                    viewModel = liveViewModel,
                                    liveView = singleDoorbellLiveView,
                                    connectionState = connectionState?.value,
                                    onClick = SingleDoorbellFullScreenAction(context, singleDoorbellLiveView),
                                )
                                ColumnSpacerSmall()
                            }

                        // Runs only when there is no single-doorbell tile. Each index takes one of
                        // two paths: a full-width tile, or a row of up to two half-width tiles.
                        if (singleDoorbellLiveView == null ) liveViews?.forEachIndexed { index, liveView ->
                            if (liveViewOption == LiveViewOption.LIST_VIEW ||
                                (liveViewOption == LiveViewOption.CUSTOM_VIEW && SharedPreferenceUtils.isVideoSizeLarge(liveView.deviceId))) {

                                    // Full-width path: taken for every view in LIST_VIEW, and in
                                    // CUSTOM_VIEW for devices whose saved video size is large.
                                    // GRID_VIEW never takes this path.
                                    val state = liveViewModel.getDeviceConnectionState(liveView.deviceId)
                                    val connectionState = state?.observeAsState()
                                    // The index is recorded even for full-width tiles. A following
                                    // small tile then sees index - 1 in the set, but is drawn
                                    // anyway because its own index is not there yet.
                                    renderedViewIndex.add(index)
                                    // List View
                                    LivePlayer(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(maxHeight * .4f),
                                        viewModel = liveViewModel,
                                        liveView = liveView,
                                        connectionState = connectionState?.value,
                                        onClick = OpenLiveViewAction(context, liveView),
                                    )
                                    // Vertical gap after each full-width tile.
                                    ColumnSpacerSmall()
                            } else {
                                // Neighbours are used for pairing. getOrNull returns null at
                                // either end of the list, so index 0 has no previous view and the
                                // last index has no next view.
                                val previousView = liveViews?.getOrNull(index - 1)
                                val nextView = liveViews?.getOrNull(index + 1)

                                // A tile is skipped only when it is small and both it and the
                                // previous index are already recorded, meaning it was drawn as the
                                // second tile of the previous row. Example with three views in
                                // GRID_VIEW: index 0 draws a row with views 0 and 1 and records
                                // {0,1}. Index 1 is skipped. Index 2 finds 1 recorded but not 2,
                                // so it starts a new row with an empty right half.
                                if (previousView != null &&
                                    (liveViewOption == LiveViewOption.GRID_VIEW || (!SharedPreferenceUtils.isVideoSizeLarge(liveView.deviceId))) &&
                                    (renderedViewIndex.contains(index - 1) && renderedViewIndex.contains(index))
                                ) {
                                    // already shown as the second tile of the previous row
                                } else {

                                    // Left tile of a new row. Its connection state is observed
                                    // here. The right tile observes its own state separately.
                                    val state = liveViewModel.getDeviceConnectionState(liveView.deviceId)
                                    val connectionState = state?.observeAsState()

                                    // grid layout
                                    renderedViewIndex.add(index)

                                    // Two weighted cells split the row width equally, and each
                                    // keeps a 4:3 ratio. A 170.dp cell is therefore 127.5.dp tall.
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
                                            viewModel = liveViewModel,
                                            liveView = liveView,
                                            connectionState = connectionState?.value,
                                            isSmallGridView = true,
                                            onClick = OpenLiveViewAlternateAction(context, liveView),
                                        )

                                        // Gap between the two halves. It is present even when the
                                        // right half is the empty filler.
                                        RowSpacerSmall()
                                        // second
                                        if (nextView != null &&
                                            (liveViewOption == LiveViewOption.GRID_VIEW || (!SharedPreferenceUtils.isVideoSizeLarge(nextView.deviceId)))) {
                                            // The next view joins this row only if it is also
                                            // small: GRID_VIEW, or its saved size is not large. A
                                            // large next view is left for the next loop step,
                                            // where it gets its own full-width tile.
                                            val state = liveViewModel.getDeviceConnectionState(nextView.deviceId)
                                            val connectionState = state?.observeAsState()
                                            // Recording index + 1 is what makes the next loop step
                                            // skip this view.
                                            renderedViewIndex.add(index + 1)

                                            val liveViewModifier = Modifier
                                                .weight(1f)
                                                .aspectRatio(4f / 3f)
                                            LivePlayer(
                                                modifier = liveViewModifier,
                                                viewModel = liveViewModel,
                                                liveView = nextView,
                                                connectionState = connectionState?.value,
                                                isSmallGridView = true,
                                                onClick = OpenNextLiveViewAction(context, nextView),
                                            )
                                        } else {
                                            // Empty weighted filler so a lone left tile keeps half
                                            // the width instead of stretching across the row.
                                            Box(modifier = Modifier.weight(1f))
                                        }
                                    }
                                    ColumnSpacerSmall()
                                }
                            }
                        }

                }

                // Drawn last in the refresh Box so it overlays the scrolling tiles. It follows the
                // refreshing flag.
                PullRefreshIndicator(refreshing, state)
            }
        }
    }
}


/**
 * One live tile. The layers are a centred video box (thumbnail or placeholder, then the player
 * view and a click catcher), then a HUD column of name, status, battery and firmware text, then a
 * play overlay with loading markers. scale and offset are caller-owned zoom state, applied only in
 * full screen for non-RS_DVR devices. sizeChangeListener is wired only to the RaySharp player.
 * Without onClick there is no click catcher.
 */
@Composable
fun LivePlayer(
    modifier: Modifier = Modifier,
    viewModel: LiveViewModel,
    liveView: LiveView,
    connectionState: ConnectionState?,
    isFullScreenLiveView: Boolean = false,
    isSmallGridView: Boolean = false,
    scale: MutableState<Float>? = null,
    offset: MutableState<Offset>? = null,
    hideHudElements: Boolean = false,
    sizeChangeListener: (Int, Int) -> Unit = { _, _ -> },
    onClick: (() -> Unit)? = null
) {

    // Logs on every recomposition of the tile.
    Timber.d("LiveView is ${liveView.id}")

    // The selected id decides whether an RS player attaches its size callback. A null value means
    // the multi-tile screen is showing.
    val selectedView by viewModel.getSelectedLiveViewId().observeAsState()
    viewModel.getActiveControl().observeAsState(ActiveControl.LIVE_VIEW_LIST)
    val context = LocalContext.current
    val deviceId = liveView.deviceId
    // Null when the update repository has no state for this device. canUpgradeDevice is then
    // false.
    val updateState = UpdateRepository.getUpdateState(deviceId)?.observeAsState()
    // Observed for every tile but only read in full screen, where it picks the video box ratio.
    val aspectRatioState = viewModel.getAspectRatio(liveView)?.observeAsState()
    // Non-full-screen ratio override. The RS factory sets it to 4:3 and clears it 100 ms later, so
    // the tile is briefly forced to 4:3 and afterwards only clipped.
    var gridLiveViewAspectRatio by remember { mutableStateOf<AspectRatio?>(null) }

    // Map keyed by (deviceId, channelNumber) pairs. Only an entry equal to true counts as a
    // channel upgrade.
    val channelUpgrades by viewModel.channelUpgradesLiveData().observeAsState()

    // Outer box, tagged with the view name (or an empty string). Its first child is the centred
    // video box. Later children draw on top of it from the top-start corner.
    Box(
        modifier = modifier.tag(liveView.name ?: ""),
        contentAlignment = Alignment.TopStart
    ) {


        // The video box ratio depends on the mode. In full screen it follows the chosen aspect
        // ratio. In a tile it follows the transient grid override, and the corners are always
        // rounded.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .then(
                    if (isFullScreenLiveView) {
                        val currentAspectRatio = aspectRatioState?.value
                        // The chosen ratio wins. With no choice (null), the 4K doorbell types fall
                        // back to a tall frame and every other device keeps the parent's shape.
                        when (currentAspectRatio) {
                            com.norrazo.ui.main.live.AspectRatio.ASPECT_4_3 -> Modifier
                                .aspectRatio(4f / 3f)

                            com.norrazo.ui.main.live.AspectRatio.ASPECT_16_9 -> Modifier
                                .aspectRatio(16f / 9f)

                            com.norrazo.ui.main.live.AspectRatio.ASPECT_1_1 -> Modifier
                                .aspectRatio(1f)

                            else -> if (liveView.deviceType == DeviceTypes.SKL_DOOR_BELL_4K || liveView.deviceType == DeviceTypes.POWERED_DOORBELL_4K) {
                                // Width over height is 52/92, about 0.565. A 360.dp wide screen
                                // gives a box about 637.dp tall.
                                Modifier.aspectRatio(52f / 92f)
                            } else {
                                Modifier
                            }
                        }
                    } else {
                        // Any value other than ASPECT_4_3, including null, leaves only the rounded
                        // clip.
                        when (gridLiveViewAspectRatio) {
                            com.norrazo.ui.main.live.AspectRatio.ASPECT_4_3 ->
                                Modifier
                                    .aspectRatio(4f / 3f)
                                    .clip(RoundedCornerShape(roundedCornerSize))

                            else -> Modifier
                                .clip(RoundedCornerShape(roundedCornerSize))
                        }
                    }
                )
        ) {
            // Modifier shared by the thumbnail and the player view. In full screen, non-RS_DVR
            // content is scaled and translated by the caller's zoom state, with identity values
            // when none is given. RS_DVR and all tiles just fill the box.
            val modifierFullScreen = if (isFullScreenLiveView) {
                if (liveView.deviceType != DeviceTypes.RS_DVR) {
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer(
                            scaleX = scale?.value ?: 1f,
                            scaleY = scale?.value ?: 1f,
                            translationX = offset?.value?.x ?: 0f,
                            translationY = offset?.value?.y ?: 0f
                        )
                } else {
                    Modifier
                        .fillMaxSize()
                }
            } else Modifier.fillMaxSize()
            // Read on every recomposition. It gates whether the thumbnail may be shown and,
            // further down, whether the play overlay appears.
            val autoPlay = LiveRepository.getAutomaticallyPlay(deviceId)
            when {
                // Sensors and BLE devices get dedicated views instead of a video background. No
                // player view is added for them below either.
                DeviceTypes.isSensor(liveView.deviceType) -> {

                    SensorView(
                        viewModel,
                        liveView = liveView,
                        connectionState = connectionState,
                        isSmallGridView = isSmallGridView
                    )

                }

                DeviceTypes.isBLE(liveView.deviceType) -> {

                    BLEView(
                        viewModel,
                        liveView = liveView,
                        state = connectionState,
                        isSmallGridView = isSmallGridView
                    )

                }

                // DVR channels share a thumbnail store keyed by the device prefix plus a two-digit
                // channel. For example, "abc_x" with channel 3 becomes "abc_03".
                liveView.deviceType == DeviceTypes.LS_DVR || liveView.deviceType == DeviceTypes.LONGSE_DVR -> {
                    // Channel thumbnails are keyed by "<device prefix>_<two digit channel>"
                    val previewDeviceId =
                        liveView.deviceId?.split("_")?.firstOrNull()
                            ?.let { it + "_${liveView.channelNumber.toString().padStart(2, '0')}" }
                    // The thumbnail LiveData can be null. Then no thumbnail is shown and the
                    // placeholder is drawn.
                    val previewState =
                        viewModel.getPreviewThumbnail(previewDeviceId)?.observeAsState()
                    // The thumbnail shows only when auto-play is on, the device is not
                    // Disconnected and a bitmap exists. A null connection state passes the
                    // connection test.
                    if (autoPlay && connectionState != ConnectionState.Disconnected && previewState?.value != null) {
                        previewState.value?.let {
                            Image(
                                bitmap = it.asImageBitmap(),
                                contentDescription = "",
                                modifier = modifierFullScreen,
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    } else {
                        // Placeholder chosen from device type and model when the thumbnail
                        // conditions fail.
                        DevicePhotoBackground(
                            deviceType = liveView.deviceType,
                            model = LiveRepository.getModel(liveView)
                        )
                    }
                }

                else -> {
                    // Same thumbnail rule as the DVR branch, but keyed by the plain device id.
                    val previewState =
                        viewModel.getPreviewThumbnail(deviceId)?.observeAsState()
                    if (autoPlay && connectionState != ConnectionState.Disconnected && previewState?.value != null) {
                        previewState.value?.let {
                            Image(
                                bitmap = it.asImageBitmap(),
                                contentDescription = "",
                                modifier = modifierFullScreen,
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    } else {
                        DevicePhotoBackground(
                            deviceType = liveView.deviceType,
                            model = LiveRepository.getModel(liveView)
                        )
                    }
                }
            }

            // Player layer drawn above the background. RS_DVR uses the shared RaySharp OpenGL
            // surface. All other camera types use the IJK player.
            when (liveView.deviceType) {
                // Type 100 devices render through the RaySharp OpenGL player
                DeviceTypes.RS_DVR -> {

                    // The RaySharp view is composed only once the live view reports ready. A null
                    // or false value leaves just the background.
                    if (liveView.isReady == true) {
                        // The factory runs once per AndroidView instance. It wraps the
                        // repository's player in a PlayerViewHolder, or creates and registers a
                        // new surface when the repository has none.
                        AndroidView(
                            factory = { ctx ->
                                PlayerViewHolder(ctx).apply {
                                    // The same surface object is reused from LiveRepository, so
                                    // one player per live view moves between holders rather than
                                    // being rebuilt.
                                    LiveRepository.getRSPlayer(liveView)?.apply {
                                        // The size callback is attached and the holder updated
                                        // only in full screen or when no view is selected. With a
                                        // selection, a tile built behind the full-screen view does
                                        // not take the surface.
                                        if (isFullScreenLiveView || selectedView == null) {
                                            setScreenSizeCallback { width, height -> sizeChangeListener(width, height) }
                                            update(this)
                                        }
                                        // In full screen the current ratio is read first. The
                                        // ratio is then toggled and, 100 ms later on the main
                                        // looper, set back to the value read. The ratio passes
                                        // through a different value and ends where it started. If
                                        // no ratio was set, nothing is restored after the toggle.
                                        if (isFullScreenLiveView) {

                                            val selectedAspectRatio =
                                                viewModel.getAspectRatio(liveView)?.value
                                            viewModel.toggleAspectRatio(liveView)
                                            Handler(Looper.getMainLooper()).postDelayed({
                                                selectedAspectRatio?.let {
                                                    viewModel.setAspectRatio(
                                                        liveView,
                                                        it
                                                    )
                                                }
                                            }, 100)
                                            // Full-screen RaySharp playback has sound.
                                            viewModel.unmute(liveView)
                                        } else {
                                            // Tile mode forces a 4:3 box for 100 ms, then clears
                                            // the override so the box is only clipped.
                                            gridLiveViewAspectRatio = AspectRatio.ASPECT_4_3
                                            Handler(Looper.getMainLooper()).postDelayed({
                                                gridLiveViewAspectRatio = null

                                            }, 100)
                                            // A tile that is not the selected view is muted.
                                            if (selectedView != liveView.id) {
                                                viewModel.mute(liveView)
                                            }
                                        }
                                    }
                                        ?: run {
                                            MainRepository.getDevice(deviceId)?.type
                                            // No registered player yet: a new OpenGL surface is
                                            // stored in LiveRepository before setup, so later
                                            // lookups for this live view return it, and it is then
                                            // attached to the holder.
                                            OpenGLSurfaceView(ctx).apply {
                                                LiveRepository.setRSPlayer(liveView, this)
                                                setup(liveView)
                                                update(this)
                                            }
                                        }
                                    // Fades the holder in after either path.
                                    animateFadeIn()
                                }
                            },
                            modifier = modifierFullScreen,

                            update = {

                                if (LiveRepository.getRSPlayer(liveView) == null) {
                                    // If the repository lost the player, a new surface is created,
                                    // registered, set up and attached, in the same order as in the
                                    // factory.
                                    val player = OpenGLSurfaceView(context)
                                    LiveRepository.setRSPlayer(liveView, player)
                                    player.setup(liveView)
                                    it.update(player)
                                } else if (viewModel.isViewUpdateRequired(liveView) && viewModel.getSelectedLiveView() == null
                                ) {
                                    // Existing player: it is re-attached only when the view model
                                    // flags an update and no view is selected. Sound follows the
                                    // mode, and the flag is cleared so the next update pass does
                                    // nothing.
                                    LiveRepository.getRSPlayer(liveView)?.let { player ->
                                        it.update(player)
                                    }
                                    if (isFullScreenLiveView) {
                                        viewModel.unmute(liveView)
                                    } else {
                                        viewModel.mute(liveView)
                                    }
                                    viewModel.removeViewUpdateRequired(liveView)
                                }

                            }

                        )


                    }

                }

                else -> {
                    if (DeviceTypes.isSensor(liveView.deviceType)) {

                    } else if (DeviceTypes.isBLE(liveView.deviceType)) {

                    } else {
                        // Lifecycle hook for IJK tiles. For the selected live view, sound follows
                        // the host: unmute on resume, mute on pause. Any event for a tile that is
                        // not selected mutes it.
                        ComposableLifecycle { _, event ->
                            if (viewModel.getSelectedLiveView() == liveView) {
                                when (event) {
                                    Lifecycle.Event.ON_RESUME -> {
                                        viewModel.unmute(liveView)
                                    }

                                    Lifecycle.Event.ON_PAUSE -> {
                                        viewModel.mute(liveView)
                                    }

                                    else -> {

                                    }
                                }
                            } else {
                                viewModel.mute(liveView)
                            }
                        }



                        // IJK player view. The factory attaches the repository's player for this
                        // live view id. When the device is connected and already playing, the
                        // pending update flag is cleared because nothing needs re-attaching.
                        AndroidView(
                            factory = {
                                val ijkPlayer =
                                    LiveRepository.getIJKPlayer(liveView.id)
                                val viewHolder = PlayerViewHolder(it)

                                with(viewModel) {
                                    // Aspect ratio index 3 stretches the video to the parent
                                    ijkPlayer?.setAspectRatioIndex(3)
                                    viewHolder.update(ijkPlayer)
                                    if (getDeviceConnectionState(
                                            deviceId
                                        )?.value == ConnectionState.Connected
                                        && ijkPlayer?.isPlaying == true
                                    ) {
                                        viewModel.removeViewUpdateRequired(liveView)
                                    }
                                    // Only the selected view has sound. All players are muted
                                    // before this one is unmuted, so the order matters: reversed,
                                    // the mute-all would silence the selected player too.
                                    if (getSelectedLiveView() == liveView) {
                                        viewModel.muteAllPlayers()
                                        viewModel.unmute(liveView)

                                    } else {
                                        viewModel.mute(liveView)
                                    }

                                }
                                viewHolder.animateFadeIn()
                                viewHolder
                            },
                            modifier = modifierFullScreen,
                            update = {


                                if (viewModel.isViewUpdateRequired(liveView)) {
                                    // On a pending update the current player is fetched again and
                                    // given the same aspect-ratio index as in the factory.
                                    val ijkPlayer = LiveRepository.getIJKPlayer(liveView.id)
                                    ijkPlayer?.setAspectRatioIndex(3)


                                    // Full screen always re-attaches and clears the flag. A tile
                                    // does this only while no view is selected, so a tile under
                                    // the full-screen view leaves the flag pending for later.
                                    if (isFullScreenLiveView) {
                                        it.update(ijkPlayer)
                                        viewModel.removeViewUpdateRequired(liveView)
                                    } else {
                                        if (viewModel.getSelectedLiveView() == null) {
                                            it.update(ijkPlayer)
                                            viewModel.removeViewUpdateRequired(liveView)
                                        }
                                    }

                                    // Once connected and playing, the caller's zoom is reset to
                                    // scale 1 and zero offset, and the holder fades in. This only
                                    // runs on passes where an update was pending.
                                    if (viewModel.getDeviceConnectionState(deviceId)?.value == ConnectionState.Connected &&
                                        ijkPlayer?.isPlaying == true
                                    ) {

                                        scale?.let { it.value = 1f }
                                        offset?.let { it.value = Offset.Zero }
                                        it.animateFadeIn()
                                    }
                                }

                                if (viewModel.getSelectedLiveView() == liveView) {
                                    // The sound rule is reapplied on every update pass, whether or
                                    // not an update was pending.
                                    viewModel.muteAllPlayers()
                                    viewModel.unmute(liveView)
                                } else {
                                    viewModel.mute(liveView)
                                }

                            }
                        )


                    }
                }
            }

            // Transparent click catcher over the video. BLE devices open device settings with the
            // device as an extra. Every other type calls onClick.
            if (onClick != null) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        if (DeviceTypes.isBLE(liveView.deviceType)) {

                            val intent = Intent(
                                context,
                                DeviceSettingsActivity::class.java
                            ).apply {
                                putExtra("device_extra", MainRepository.getDevice(deviceId))
                            }
                            context.startActivity(intent)
                        } else {
                            onClick.invoke()
                        }
                    })
            }
        }

        // HUD layer over the video: a top row with the name and connection indicator, and a bottom
        // row with battery, upgrade and waking text and the full-screen button.
        Box(
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Full screen hides the name. A null name shows nothing.
                    if (!isFullScreenLiveView) {
                        liveView.name?.let {
                            ShadowText(
                                it,
                                fontSize = textExtraSmall,
                            )
                        }
                    }
                    // Pushes the connection indicator to the far end of the top row.
                    FillRow()

                    when {
                        DeviceTypes.isSensor(liveView.deviceType) -> {
                        }
                        DeviceTypes.isBLE(liveView.deviceType) -> {
                        }
                        else -> {
                            // Indicator by connection state: a small spinner while connecting or
                            // waking, a reconnect power button when disconnected (not for RS_DVR),
                            // and nothing for other states or null.
                            when (connectionState) {
                                ConnectionState.Connecting, ConnectionState.Waking -> {

                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .tag("Device Connecting: ${liveView.name}")
                                            .size(iconExtraSmall)
                                            .background(
                                                color = Color.Black.copy(0.1f),
                                                shape = CircleShape
                                            ),
                                        color = Color.White,
                                        strokeWidth = 2.dp
                                    )
                                }

                                ConnectionState.Disconnected -> {
                                    if (liveView.deviceType != DeviceTypes.RS_DVR) {
                                        if (hideHudElements) return

                                        // The power button asks the view model to reconnect this
                                        // live view.
                                        IconButton(
                                            onClick = {
                                                viewModel.reconnect(liveView)

                                            }, modifier = Modifier.size(iconSmall)
                                        ) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_power),
                                                contentDescription = null
                                            )
                                        }
                                    }
                                }
                                else -> {

                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                val configuration = LocalConfiguration.current
                // Observed battery level for this device. It can be null, and the battery rows are
                // then skipped.
                val batteryLevel = MainRepository.getBatteryLevel(deviceId)?.observeAsState()

                // Landscape adds padding around the bottom row.
                Row(
                    modifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Modifier.padding(paddingMedium)
                    } else {
                        Modifier
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With the HUD hidden, this returns from the outer Column's lambda, so the
                    // bottom row shows no status and no full-screen button.
                    if (hideHudElements) return@Column

                    Column {
                        when (connectionState) {
                            ConnectionState.Disconnected -> {
                                // Battery codes: up to 10 shows the low alert, 101 to 199 is
                                // charging, and exactly 200 is fully charged. Levels 11 to 100 and
                                // anything above 200 show nothing.
                                batteryLevel?.value?.let { level ->
                                    if (level <= 10) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_battery_empty),
                                                contentDescription = stringResource(R.string.battery_low_alert),
                                                tint = Color.White
                                            )
                                            ShadowText(
                                                stringResource(R.string.battery_low_alert, level),
                                                fontSize = textExtraSmall
                                            )
                                        }
                                    } else if (level in 101 until 200) {
                                        // Values above 100 report a charging battery at (value - 100) percent
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_battery_charging),
                                                contentDescription = stringResource(R.string.battery_charging),
                                                tint = Color.White
                                            )
                                            // The powered 4K doorbell shows a generic charging
                                            // label. Other devices show the percentage, for
                                            // example 145 shows 45.
                                            val chargingText = if (liveView.deviceType == DeviceTypes.POWERED_DOORBELL_4K) {
                                                stringResource(R.string.common_charging)
                                            } else {
                                                stringResource(R.string.battery_charging, level - 100)
                                            }
                                            ShadowText(
                                                chargingText,
                                                fontSize = textExtraSmall
                                            )
                                        }
                                    } else if (level == 200) {
                                        // 200 is passed as 200 - 100 = 100 to the charged string.
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_battery_charging),
                                                contentDescription = stringResource(R.string.battery_charged),
                                                tint = Color.White
                                            )
                                            ShadowText(
                                                stringResource(R.string.battery_charged, level - 100),
                                                fontSize = textExtraSmall
                                            )
                                        }
                                    }
                                }

                                // Upgrade badge. A channel upgrade comes from the map entry for
                                // (deviceId, channel), and a device upgrade from update state
                                // AVAILABLE. Recorders (RS_DVR or RS_DVR_CHANNEL) also need
                                // RaySharp settings support. Example: a recorder with an available
                                // channel upgrade but no settings support shows no badge.
                                val channelNumber = liveView.channelNumber
                                val canUpgradeChannel =
                                    deviceId?.let { channelUpgrades?.get(it to channelNumber) } == true
                                val canUpgradeDevice = updateState?.value == UpdateState.AVAILABLE
                                val device = MainRepository.getDevice(deviceId)
                                val isRecorder = device?.type == DeviceTypes.RS_DVR || device?.type == DeviceTypes.RS_DVR_CHANNEL
                                val supportSettings = RaySharpApi.supportSettings(device)
                                Timber.d("Device ${device?.deviceId} supports recorder settings? $supportSettings")
                                val canUpgrade =
                                    (canUpgradeChannel || canUpgradeDevice) && (!isRecorder || supportSettings)
                                Timber.d("Can upgrade device type ${liveView.deviceType} (given recorder settings is supported)? $canUpgrade")
                                Timber.d("Can upgrade channel? $canUpgradeChannel. Can upgrade device? $canUpgradeDevice")
                                // Remembered per combination of the four keys, so the handler is
                                // rebuilt when any of them changes. A device upgrade takes
                                // priority: with both available, device settings opens. A channel
                                // upgrade needs a non-null channel number.
                                val onUpgrade = remember(canUpgradeDevice, canUpgradeChannel, channelNumber, deviceId) {
                                    { context: Context, liveView: LiveView ->
                                        if (canUpgradeDevice) {
                                            goToDeviceSettings(context, liveView)
                                        } else if (canUpgradeChannel) {
                                            channelNumber?.let {
                                                goToChannelSettings(context, it, deviceId)
                                            } ?: Timber.d("Cannot do an upgrade, channel number is null")
                                        } else {
                                            Timber.w("We are showing the upgrade text without an upgrade available!")
                                        }
                                    }
                                }
                                // Shown only while canUpgrade is true. The row click calls
                                // onUpgrade.
                                UpdateFirmware(canUpgrade, context, liveView, onUpgrade)
                            }

                            ConnectionState.Connecting -> {
                                // While connecting, only BLE devices show the low-battery row,
                                // using the battery level carried on the live view instead of the
                                // observed value.
                                if (DeviceTypes.isBLE(liveView.deviceType)) {
                                    liveView.batteryLevel?.let { level ->
                                        if (level <= 10) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_battery_empty),
                                                    contentDescription = stringResource(R.string.battery_low_alert),
                                                    tint = Color.White
                                                )
                                                ShadowText(
                                                    stringResource(R.string.battery_low_alert, level),
                                                    fontSize = textExtraSmall
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            ConnectionState.Waking -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_power),
                                        contentDescription = stringResource(R.string.device_waking),
                                        tint = Color.White
                                    )
                                    // Newlines in the waking text are replaced by spaces so it
                                    // fits on one line.
                                    ShadowText(
                                        stringResource(R.string.device_waking).replace("\n", " "),
                                        fontSize = textExtraSmall
                                    )
                                }
                            }

                            // Connected and Offline show only the low-battery alert. Charging
                            // codes are ignored here.
                            ConnectionState.Connected, ConnectionState.Offline -> {
                                batteryLevel?.value?.let { level ->
                                    if (level <= 10) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_battery_empty),
                                                contentDescription = stringResource(R.string.battery_low_alert),
                                                tint = Color.White
                                            )
                                            ShadowText(
                                                stringResource(R.string.battery_low_alert, level),
                                                fontSize = textExtraSmall
                                            )
                                        }
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    // Full-screen button, shown only in full screen while in portrait.
                    if (isFullScreenLiveView && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Reads the system auto-rotate setting when clicked. With auto-rotate on,
                        // the sensor-based landscape constant is requested. With it off, the
                        // user-landscape variant is used.
                        IconButton(onClick = {
                            val autoRotate = Settings.System.getInt(
                                context.contentResolver,
                                Settings.System.ACCELEROMETER_ROTATION
                            ) == 1
                            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                context.findActivity()?.requestedOrientation = if (autoRotate) {
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                                }
                            } else {
                                context.findActivity()?.requestedOrientation = if (autoRotate) {
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                } else {
                                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                                }
                            }
                        }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_fullscreen),
                                contentDescription = null
                            )
                        }
                    }
                }
            }

            val automaticallyPlay = LiveRepository.getAutomaticallyPlay(liveView.deviceId)
            val rsPreviewState = LiveRepository.getPreviewState(liveView.id)?.observeAsState()

            if (!DeviceTypes.isSensor(liveView.deviceType) && !DeviceTypes.isBLE(liveView.deviceType)) {
                // Play overlay for cameras. It appears when auto-play is off, the device is
                // Disconnected or Offline, or the preview state is FAILED, and it dims the tile
                // over the video.
                if (!automaticallyPlay || connectionState == ConnectionState.Disconnected ||
                    connectionState == ConnectionState.Offline || rsPreviewState?.value == PlayerState.FAILED
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                // A tap first turns on auto wake and auto-play for the device. The
                                // later branches use automaticallyPlay as read at composition,
                                // before this change.
                                LiveRepository.setAutomaticallyWakeDevice(deviceId, true, false)
                                LiveRepository.automaticallyPlay(deviceId, true, false)
                                val device = MainRepository.getDevice(liveView.deviceId)
                                // For hallow devices with a failed preview, the player for the
                                // channel whose number matches this live view is restarted, and
                                // the handler returns. If there is no device or no matching
                                // channel, nothing happens.
                                if (DeviceTypes.isHallowDevice(device) && rsPreviewState?.value == PlayerState.FAILED) {
                                    if (device != null) {
                                        device.channels
                                            ?.firstOrNull { it.number == liveView.channelNumber }
                                            ?.let { channel ->
                                                LiveRepository.play(device, channel, restartPlayer = true)
                                            }
                                    }
                                    return@clickable
                                }
                                // Auto-play was already on: reconnect. Otherwise a connected
                                // device is played directly, and every other case, including a
                                // null device, reconnects.
                                if (automaticallyPlay) {
                                    viewModel.reconnect(liveView)
                                } else if (device != null && connectionState == ConnectionState.Connected) {
                                    viewModel.play(device, false)
                                } else {
                                    viewModel.reconnect(liveView)
                                }
                            }
                            .background(Color.Black.copy(0.4f))
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_play),
                            contentDescription = "Play",
                            modifier = Modifier
                                .size(iconExtraLarge)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                        // Offline label when the state is Offline or the stored device reports
                        // online == 0.
                        if (connectionState == ConnectionState.Offline ||
                            MainRepository.getDevice(deviceId)?.online == 0
                        ) {
                            ShadowText(
                                stringResource(R.string.common_offline),
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = paddingMedium),
                                fontSize = textExtraSmall
                            )
                        }
                    }
                }

                // Spinner while the preview is loading on a connected device. When playing, a 1.dp
                // box is composed only to carry the tag.
                if (rsPreviewState?.value == PlayerState.LOADING && connectionState == ConnectionState.Connected) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .tag("Video Loading: ${liveView.name}")
                            .size(iconMedium),
                        color = Color.White,
                        strokeWidth = 1.dp
                    )
                } else if (rsPreviewState?.value == PlayerState.PLAYING && connectionState == ConnectionState.Connected) {
                    Box(
                        modifier = Modifier
                            .size(1.dp)
                            .tag("Video Playing: ${liveView.name}")
                    )
                }
            }
        }
    }
}


/**
 * Placeholder behind a tile when no thumbnail is shown. It is a coloured box with an optional
 * image picked from the device type and, for some types, the model.
 */
@Composable
fun DevicePhotoBackground(modifier: Modifier = Modifier, deviceType: Int?, model: String?) {


    // Both values start as black with no image. The first frame is drawn with these before the
    // effect assigns new ones.
    val stateColor = remember { mutableStateOf(Color.Black) }
    val stateImage = remember { mutableStateOf<Int?>(null) }

    // Rerun only when deviceType changes. A new model with the same type does not rerun it.
    LaunchedEffect(deviceType) {
        val deviceImage = R.drawable.no_sceen_4_3
        when (deviceType) {
            DeviceTypes.DEVICE_TYPE_LOCAL -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_MANUAL_DISCOVERY, DeviceTypes.DEVICE_TYPE_RTSP -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_AC, DeviceTypes.DEVICE_TYPE_NUVC, DeviceTypes.DEVICE_TYPE_NUVO_YOTTA -> {

                // These types get a transparent background and a model-specific image. Models not
                // listed get the generic no-screen image.
                stateColor.value = Color.Transparent
                stateImage.value = when (model) {
                    "NCD402" -> {
                        R.drawable.no_screen_ncd402_99_percent

                    }
                    "NCD722", "NCD724" -> {
                        R.drawable.no_screen_ncd724_99_per

                    }
                    "NCD604" -> {
                        R.drawable.no_screen_ncd604_99_per

                    }
                    "NCD620" -> {

                        R.drawable.no_signal_for_ncd620_100_per
                    }
                    "NHD621", "NHD623" -> {
                        R.drawable.no_screen_nhd621_99_per

                    }
                    "NDB301W", "NDB201W" -> {
                        R.drawable.no_screen_nhd613_99_per

                    }
                    "NHD602" -> {

                        R.drawable.no_screen_nhd602_99_per
                    }
                    else -> deviceImage
                }
            }
            DeviceTypes.DEVICE_TYPE_SCW -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_DOORBELL_2_WAY -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_ALL_IN_ONE -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_ALL_IN_ONE_NO_SOUND -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_NO_SPEAKER -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_CAMERA_2_WAY -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_WIRELESS_CAM -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_DOORBELL -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_AVIO_DEVICE -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_CHANNEL_XM_NVR -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_CHANNEL_XM_DOORBELL -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_PLAYBACK -> {
                stateImage.value = deviceImage
            }
            DeviceTypes.DEVICE_TYPE_OPENSDK_RAYSHARP, DeviceTypes.DEVICE_TYPE_OPENSDK_H265 -> {
                // OpenSDK types get no image, so only the background colour is drawn.
                stateImage.value = null
            }

            // Agent devices get a transparent background and the same image as the NCD722/NCD724
            // models.
            DeviceTypes.DEVICE_TYPE_AGENT -> {
                stateColor.value = Color.Transparent
                stateImage.value = R.drawable.no_screen_ncd724_99_per
            }

            // The humidity sensor clears the background and sets no image itself.
            DeviceTypes.DEVICE_TYPE_HUMIDITY_TEMP_SENSOR -> {
                stateColor.value = Color.Transparent

            }

            DeviceTypes.DEVICE_TYPE_DOOR_WINDOW_SENSOR_2 -> {


            }

        }

    }
    // The background colour comes from state, and the image is drawn over it with Fit scaling when
    // present.
    Box(
        modifier = modifier
            .background(stateColor.value)
    ) {
        if (deviceType == deviceType) {
            stateImage.value?.let { resource ->
                Image(
                    painter = painterResource(id = resource),
                    contentDescription = null,
                    modifier = modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}


// The settings screen expects a zero-based channel index.
private fun goToChannelSettings(
    context: Context,
    channelNumber: Int,
    deviceId: String?
) {
    // Example: channel 3 is sent as index 2. The device is looked up again by id and may be null.
    val bundle = Bundle().apply {
        putInt("channel_number_extra", channelNumber - 1)
        putParcelable(
            "device_extra",
            MainRepository.getDevice(deviceId)
        )
    }
    // Starts the recorder camera settings screen with the bundle above.
    Intent(context, DeviceSettingsRecorderCameraSettingsActivity::class.java).apply {
        putExtras(bundle)
    }.also { context.startActivity(it) }
}

/**
 * Opens device settings with the device looked up by the live view's device id.
 */
private fun goToDeviceSettings(context: Context, liveView: LiveRepository.LiveView) {
    Intent(context, DeviceSettingsActivity::class.java).apply {
        putExtra("device_extra", MainRepository.getDevice(liveView.deviceId))
    }.also { context.startActivity(it) }
}

/**
 * Firmware badge with an info icon and text. The ColumnScope receiver lets it use the column
 * variant of AnimatedVisibility, so showing and hiding animate inside the HUD column.
 */
@Composable
private fun ColumnScope.UpdateFirmware(
    visibility: Boolean = true,
    context: Context,
    liveView: LiveRepository.LiveView,
    onClick: (Context, LiveRepository.LiveView) -> Unit = { _, _ -> }
) {
    // Visibility is animated, so the row stays composed while it fades and slides out.
    AnimatedVisibility(visible = visibility) {
        Row(
            modifier = Modifier.clickable { onClick(context, liveView) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = stringResource(R.string.firmware_update_available),
                tint = Color(0xFFFFFFFF)
            )
            RowSpacerSmall()
            ShadowText(
                text = stringResource(R.string.firmware_update_available),
                fontSize = textExtraSmall
            )
        }
    }
}

/**
 * Tile for sensors. It shows the device photo and the last trigger event over a coloured gradient,
 * plus a bottom row with low battery and time since the last trigger while online, or an offline
 * label otherwise.
 */
@Composable
fun SensorView(
    viewModel: LiveViewModel,
    modifier: Modifier = Modifier,
    liveView: LiveRepository.LiveView,
    connectionState: ConnectionState?,
    isSmallGridView: Boolean = true
) {

    // Null when the view model has no trigger LiveData for the device. command and time are then
    // null, and the tile shows neither event text nor elapsed time.
    val lastTriggerState: State<LastStateChange?>? =
        viewModel.getSensorLastTrigger(liveView.deviceId)?.observeAsState()
    val command: String? = lastTriggerState?.value?.event
    val time: Long? = lastTriggerState?.value?.time

    // True when the last trigger is less than 10 minutes old. A null time counts as not recent.
    val isRecentNotification: Boolean =
        time?.let { it + 10 * DateUtils.MINUTE_IN_MILLIS > System.currentTimeMillis() } ?: false

    // Online sensors turn red on a leak, an open contact, or motion within the last 10 minutes,
    // and are blue otherwise. Example: motion 12 minutes ago gives blue. Any state other than
    // Online is grey.
    val gradient: Brush =
        if (connectionState == ConnectionState.Online) {
            if (command == NotificationEnum.LeakDetected.command || command == NotificationEnum.ContactOpened.command || (isRecentNotification && command == NotificationEnum.Motion.command)) {
                Brush.linearGradient(
                    listOf(
                        colorResource(id = R.color.red_bg_light),
                        colorResource(id = R.color.red_bg),
                        colorResource(id = R.color.alert_red)
                    )
                )
            } else {
                Brush.linearGradient(
                    colors = listOf(
                        colorResource(id = R.color.main_blue),
                        colorResource(id = R.color.main_blue),
                        colorResource(id = R.color.dark_blue),
                        colorResource(id = R.color.darker_blue)
                    )
                )
            }
        } else {
            Brush.linearGradient(
                listOf(
                    colorResource(id = R.color.light_gray), colorResource(
                        id = R.color.offline
                    )
                )
            )
        }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(gradient),
        contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // An open contact swaps in the opened photo. Other events use the type's photo, drawn
            // at half the box size.
            Image(
                painter = painterResource(
                    id = if (command == NotificationEnum.ContactOpened.command) R.drawable.ic_prod_photo_swifi_contact_sensor_opened
                    else DeviceTypes.getPhoto(liveView.deviceType)
                ),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize(0.5f)
            )

            // Notification text; device type 60 shows none
            if (liveView.deviceType != DeviceTypes.SENSOR_SIREN) {
                // Event text for known commands only. An unknown or null command shows nothing.
                when (command) {
                    NotificationEnum.Motion.command -> {
                        ShadowText(stringResource(R.string.notification_motion_msg), textSize = textExtraSmall)
                    }
                    NotificationEnum.ContactOpened.command -> {
                        ShadowText(stringResource(R.string.notification_title_contact_opened), textSize = textExtraSmall)
                    }
                    NotificationEnum.ContactClosed.command -> {
                        ShadowText(stringResource(R.string.notification_title_contact_closed), textSize = textExtraSmall)
                    }
                    NotificationEnum.VibrationDetected.command -> {
                        ShadowText(stringResource(R.string.notification_title_vibration_detected), textSize = textExtraSmall)
                    }
                    NotificationEnum.LeakDetected.command -> {
                        ShadowText(stringResource(R.string.notification_title_leak_detected), textSize = textExtraSmall)
                    }
                    NotificationEnum.LeakFixed.command -> {
                        ShadowText(stringResource(R.string.notification_title_leak_fixed), textSize = textExtraSmall)
                    }
                }
            }
        }


        // The bottom row is shown only for Online. Any other state shows the offline label in the
        // top-end corner.
        if (connectionState == ConnectionState.Online) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Pushes the bottom row to the bottom of the column.
                FillColumn()

                Row(
                    modifier = Modifier.padding(paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Low-battery alert at 10 or below. A null battery level shows nothing.
                    if (connectionState == ConnectionState.Online && liveView.batteryLevel != null) {

                        //Battery alert
                        if (liveView.batteryLevel <= 10) {
                            Icon(
                                painterResource(id = R.drawable.ic_battery_alert),
                                contentDescription = stringResource(R.string.battery_low_alert),
                                tint = Color.White
                            )

                            ShadowText(stringResource(R.string.battery_low_alert, liveView.batteryLevel), textSize = textExtraSmall)
                        }
                    }

                    FillRow()

                    // Elapsed-time label. It is computed from the clock at composition, so it
                    // changes only when the tile recomposes.
                    if (time != null) {
                        RowSpacerMedium()

                        val timeMillis = System.currentTimeMillis()

                        val diff: Long = timeMillis - time

                        // Buckets with integer division: 30,000 ms shows seconds, 90,000 ms shows
                        // 1 minute, and 9,000,000 ms shows 2 hours. A difference of 0 or less
                        // falls into the days bucket, for example 0 days.
                        val timeAgo: String =
                            if (1 <= diff && diff < DateUtils.MINUTE_IN_MILLIS) { // Less than one minute
                                when {
                                    isSmallGridView -> {
                                        stringResource(R.string.live_view_sensor_last_activity_seconds_short)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_seconds)
                                    }
                                }
                            } else if (DateUtils.MINUTE_IN_MILLIS <= diff && diff < DateUtils.HOUR_IN_MILLIS) { // Has been more than one minute but less than one hour
                                when {
                                    isSmallGridView -> {
                                        stringResource(R.string.live_view_sensor_last_activity_mins_short, diff / DateUtils.MINUTE_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_mins, diff / DateUtils.MINUTE_IN_MILLIS)
                                    }
                                }
                            } else if (DateUtils.HOUR_IN_MILLIS <= diff && diff < DateUtils.DAY_IN_MILLIS) { // Has been more than one hour but less than one day
                                when {
                                    isSmallGridView -> {
                                        stringResource(R.string.live_view_sensor_last_activity_hours_short, diff / DateUtils.HOUR_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_hours, diff / DateUtils.HOUR_IN_MILLIS)
                                    }
                                }
                            } else { // One day or more, or no positive difference
                                when {
                                    isSmallGridView -> {
                                        stringResource(R.string.live_view_sensor_last_activity_days_short, diff / DateUtils.DAY_IN_MILLIS)
                                    }
                                    else -> {
                                        stringResource(R.string.live_view_sensor_last_activity_days, diff / DateUtils.DAY_IN_MILLIS)
                                    }
                                }
                            }

                        ShadowText(timeAgo, maxLines = 1, overflow = TextOverflow.Ellipsis, textSize = textExtraSmall)
                    }
                }
            }


        } else {
            // Offline label pinned to the top-end corner over the grey gradient.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopEnd
            ) {
                ShadowText(
                    stringResource(R.string.common_offline),
                    Modifier
                        .padding(paddingMedium),
                    textSize = textExtraSmall
                )
            }
        }

    }
}
