package com.norrazo.ui.main.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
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
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.main.live.LiveRepository.LiveView
import com.norrazo.ui.main.playback.PlayerState
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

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

    Timber.d("LiveView is ${liveView.id}")

    val selectedView by viewModel.getSelectedLiveViewId().observeAsState()
    viewModel.getActiveControl().observeAsState(ActiveControl.LIVE_VIEW_LIST)
    val context = LocalContext.current
    val deviceId = liveView.deviceId
    val updateState = UpdateRepository.getUpdateState(deviceId)?.observeAsState()
    val aspectRatioState = viewModel.getAspectRatio(liveView)?.observeAsState()
    var gridLiveViewAspectRatio by remember { mutableStateOf<AspectRatio?>(null) }

    val channelUpgrades by viewModel.channelUpgradesLiveData().observeAsState()

    Box(
        modifier = modifier.tag(liveView.name ?: ""),
        contentAlignment = Alignment.TopStart
    ) {


        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .then(
                    if (isFullScreenLiveView) {
                        val currentAspectRatio = aspectRatioState?.value
                        when (currentAspectRatio) {
                            com.norrazo.ui.main.live.AspectRatio.ASPECT_4_3 -> Modifier
                                .aspectRatio(4f / 3f)

                            com.norrazo.ui.main.live.AspectRatio.ASPECT_16_9 -> Modifier
                                .aspectRatio(16f / 9f)

                            com.norrazo.ui.main.live.AspectRatio.ASPECT_1_1 -> Modifier
                                .aspectRatio(1f)

                            else -> if (liveView.deviceType == 312 || liveView.deviceType == 352) {
                                Modifier.aspectRatio(52f / 92f)
                            } else {
                                Modifier
                            }
                        }
                    } else {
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
            val modifierFullScreen = if (isFullScreenLiveView) {
                if (liveView.deviceType != 100) {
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
            val autoPlay = LiveRepository.getAutomaticallyPlay(deviceId)
            when {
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
                        connectionState = connectionState,
                        isSmallGridView = isSmallGridView
                    )

                }

                // Only types 82 and 84 look up a per-channel thumbnail; every other camera type
                // falls through to the device-wide thumbnail below.
                liveView.deviceType == 82 || liveView.deviceType == 84 -> {
                    // Channel thumbnails are keyed by "<device prefix>_<two digit channel>"
                    val previewDeviceId =
                        liveView.deviceId?.split("_")?.firstOrNull()
                            ?.let { it + "_${liveView.channelNumber.toString().padStart(2, '0')}" }
                    val previewState =
                        viewModel.getPreviewThumbnail(previewDeviceId)?.observeAsState()
                    // The cached frame is shown only while auto-play is on, the device is not
                    // disconnected and a bitmap exists; in every other case the device photo
                    // placeholder is drawn underneath the play overlay.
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

                else -> {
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

            when (liveView.deviceType) {
                // Type 100 devices render through the RaySharp OpenGL player
                100 -> {

                    if (liveView.isReady == true) {
                        AndroidView(
                            factory = { ctx ->
                                PlayerViewHolder(ctx).apply {
                                    LiveRepository.getRSPlayer(liveView)?.apply {
                                        // Only the full-screen view, or a grid with nothing
                                        // selected, may rebind the shared player to this holder.
                                        // While another view is selected, a grid cell that is
                                        // recomposing must not steal the surface.
                                        if (isFullScreenLiveView || selectedView == null) {
                                            setScreenSizeCallback { width, height -> sizeChangeListener(width, height) }
                                            update(this)
                                        }
                                        if (isFullScreenLiveView) {

                                            // The current ratio is read before toggling so it can
                                            // be put back. Toggling and then restoring it 100 ms
                                            // later makes the player lay out again at the new
                                            // surface size, while the user's choice is left
                                            // unchanged.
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
                                            viewModel.unmute(liveView)
                                        } else {
                                            // The grid cell is forced to 4:3 for 100 ms and then
                                            // released back to the plain clipped layout. This
                                            // makes the surface measure again after it is
                                            // reattached.
                                            gridLiveViewAspectRatio = AspectRatio.ASPECT_4_3
                                            Handler(Looper.getMainLooper()).postDelayed({
                                                gridLiveViewAspectRatio = null

                                            }, 100)
                                            // Grid cells stay silent unless they are the selected
                                            // view, so only one stream plays audio.
                                            if (selectedView != liveView.id) {
                                                viewModel.mute(liveView)
                                            }
                                        }
                                    }
                                        ?: run {
                                            // The result of this lookup is discarded.
                                            MainRepository.getDevice(deviceId)?.type
                                            OpenGLSurfaceView(ctx).apply {
                                                LiveRepository.setRSPlayer(liveView, this)
                                                setup(liveView)
                                                update(this)
                                            }
                                        }
                                    animateFadeIn()
                                }
                            },
                            modifier = modifierFullScreen,

                            update = {

                                if (LiveRepository.getRSPlayer(liveView) == null) {
                                    val player = OpenGLSurfaceView(context)
                                    LiveRepository.setRSPlayer(liveView, player)
                                    player.setup(liveView)
                                    it.update(player)
                                } else if (viewModel.isViewUpdateRequired(liveView) && viewModel.getSelectedLiveView() == null
                                ) {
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
                        // Only the selected view follows the screen lifecycle: it unmutes on
                        // resume and mutes on pause. Every other view is muted on each lifecycle
                        // event.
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



                        AndroidView(
                            factory = {
                                val ijkPlayer =
                                    LiveRepository.getIJKPlayer(liveView.id)
                                val viewHolder = PlayerViewHolder(it)

                                with(viewModel) {
                                    // Aspect ratio index 3 stretches the video to the parent
                                    ijkPlayer?.setAspectRatioIndex(3)
                                    viewHolder.update(ijkPlayer)
                                    // A player that is already connected and playing needs no
                                    // further rebind, so the pending flag is cleared right after
                                    // the first binding.
                                    if (getDeviceConnectionState(
                                            deviceId
                                        )?.value == ConnectionState.Connected
                                        && ijkPlayer?.isPlaying == true
                                    ) {
                                        viewModel.removeViewUpdateRequired(liveView)
                                    }
                                    // All players are muted before the selected one is unmuted, so
                                    // at most one stream is audible even if another view was left
                                    // unmuted.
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
                                    val ijkPlayer = LiveRepository.getIJKPlayer(liveView.id)
                                    ijkPlayer?.setAspectRatioIndex(3)


                                    // Full screen always takes the player. A grid cell takes it
                                    // back only when nothing is selected, so the full-screen
                                    // holder keeps the surface while it is open.
                                    if (isFullScreenLiveView) {
                                        it.update(ijkPlayer)
                                        viewModel.removeViewUpdateRequired(liveView)
                                    } else {
                                        if (viewModel.getSelectedLiveView() == null) {
                                            it.update(ijkPlayer)
                                            viewModel.removeViewUpdateRequired(liveView)
                                        }
                                    }

                                    // Once playback is confirmed, the shared pinch zoom and pan
                                    // are reset to identity, so a new stream never starts zoomed
                                    // in or offset.
                                    if (viewModel.getDeviceConnectionState(deviceId)?.value == ConnectionState.Connected &&
                                        ijkPlayer?.isPlaying == true
                                    ) {

                                        scale?.let { it.value = 1f }
                                        offset?.let { it.value = Offset.Zero }
                                        it.animateFadeIn()
                                    }
                                }

                                if (viewModel.getSelectedLiveView() == liveView) {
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

            if (onClick != null) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // Tapping a BLE device opens its settings screen directly; other types
                        // hand the tap to the caller.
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
                    if (!isFullScreenLiveView) {
                        liveView.name?.let {
                            ShadowText(
                                it,
                                fontSize = textExtraSmall,
                            )
                        }
                    }
                    FillRow()

                    when {
                        DeviceTypes.isSensor(liveView.deviceType) -> {
                        }
                        DeviceTypes.isBLE(liveView.deviceType) -> {
                        }
                        else -> {
                            when (connectionState) {
                                ConnectionState.Connecting, ConnectionState.Reconnecting -> {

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
                                    if (liveView.deviceType != 100) {
                                        // This returns from the whole LivePlayer composable, not
                                        // just this branch. With HUD elements hidden, a
                                        // disconnected non-100 device therefore also skips the
                                        // battery row and the play overlay below.
                                        if (hideHudElements) return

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
                val batteryLevel = MainRepository.getBatteryLevel(deviceId)?.observeAsState()

                Row(
                    modifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Modifier.padding(paddingMedium)
                    } else {
                        Modifier
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This leaves the outer HUD Column, so neither the status column nor the
                    // full-screen button is drawn when the HUD is hidden.
                    if (hideHudElements) return@Column

                    Column {
                        when (connectionState) {
                            ConnectionState.Disconnected -> {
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
                                            // Type 352 shows a generic "charging" label with no
                                            // percentage; other types show the computed figure,
                                            // e.g. 145 is shown as 45%.
                                            val chargingText = if (liveView.deviceType == 352) {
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

                                val channelNumber = liveView.channelNumber
                                val canUpgradeChannel =
                                    channelUpgrades?.get(deviceId, channelNumber) == true
                                val canUpgradeDevice = updateState?.value == UpdateState.AVAILABLE
                                val device = MainRepository.getDevice(deviceId)
                                val isRecorder = device?.type == 100 || device?.type == 101
                                val supportSettings = RaySharpApi.supportSettings(device)
                                Timber.d("Device ${device?.deviceId} supports recorder settings? $supportSettings")
                                val canUpgrade =
                                    (canUpgradeChannel || canUpgradeDevice) && (!isRecorder || supportSettings)
                                Timber.d("Can upgrade device type ${liveView.deviceType} (given recorder settings is supported)? $canUpgrade")
                                Timber.d("Can upgrade channel? $canUpgradeChannel. Can upgrade device? $canUpgradeDevice")
                                // The lambda is remembered against the values it captures, so it
                                // is rebuilt only when one of them changes. A device update takes
                                // priority over a channel update.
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
                                UpdateFirmware(canUpgrade, context, liveView, onUpgrade)
                            }

                            ConnectionState.Connecting -> {
                                if (DeviceTypes.isBLE(liveView.deviceType)) {
                                    // While connecting, only BLE devices show a battery level, and
                                    // they read it from the live view itself rather than from
                                    // MainRepository.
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

                            ConnectionState.Reconnecting -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_power),
                                        contentDescription = stringResource(R.string.device_waking),
                                        tint = Color.White
                                    )
                                    ShadowText(
                                        stringResource(R.string.device_waking).replace("\n", " "),
                                        fontSize = textExtraSmall
                                    )
                                }
                            }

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

                    // The button is drawn only in portrait, so in practice the else branch below
                    // never runs from this button.
                    if (isFullScreenLiveView && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        IconButton(onClick = {
                            val autoRotate = Settings.System.getInt(
                                context.contentResolver,
                                Settings.System.ACCELEROMETER_ROTATION
                            ) == 1
                            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                // If system auto-rotate is on, the sensor-driven landscape is
                                // requested. Otherwise the USER_ variant is requested, which
                                // follows the user's rotation preference.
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
                // The play overlay covers the tile whenever auto-play is off, the device is
                // disconnected or offline, or the RaySharp preview failed. Tapping it enables both
                // auto-wake and auto-play for the device.
                if (!automaticallyPlay || connectionState == ConnectionState.Disconnected ||
                    connectionState == ConnectionState.Offline || rsPreviewState?.value == PlayerState.FAILED
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                LiveRepository.setAutomaticallyWakeDevice(deviceId, true, false)
                                LiveRepository.automaticallyPlay(deviceId, true, false)
                                val device = MainRepository.getDevice(liveView.deviceId)
                                // For a failed preview on this device family, the matching channel
                                // is force-restarted directly and the reconnect path below is
                                // skipped.
                                if (DeviceTypes.isHallowDevice(device) && rsPreviewState?.value == PlayerState.FAILED) {
                                    if (device != null) {
                                        device.channels
                                            ?.firstOrNull { it.number == liveView.channelNumber }
                                            ?.let { channel ->
                                                LiveRepository.play(device, channel, forceRestart = true)
                                            }
                                    }
                                    return@clickable
                                }
                                // This checks the value captured at composition, before the tap
                                // enabled auto-play. If auto-play was already on, the tap
                                // reconnects. If it was off and the device is connected, playback
                                // starts without a reconnect.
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
                        // "Offline" appears either from the connection state or when the device
                        // record reports online == 0.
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

                if (rsPreviewState?.value == PlayerState.LOADING && connectionState == ConnectionState.Connected) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .tag("Video Loading: ${liveView.name}")
                            .size(iconMedium),
                        color = Color.White,
                        strokeWidth = 1.dp
                    )
                } else if (rsPreviewState?.value == PlayerState.PLAYING && connectionState == ConnectionState.Connected) {
                    // This is an invisible 1 dp marker that exists only to carry the "Video
                    // Playing" tag.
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


@Composable
fun DevicePhotoBackground(modifier: Modifier = Modifier, deviceType: Int?, model: String?) {


    val stateColor = remember { mutableStateOf(Color.Black) }
    val stateImage = remember { mutableStateOf<Int?>(null) }

    // The image and colour are chosen once per deviceType. A change in model alone does not rerun
    // this, and before it runs the box is black with no image.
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

                // These types get a transparent background with a model-specific placeholder; an
                // unknown model falls back to the generic 4:3 image.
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
                // These types show no placeholder image at all, only the black background.
                stateImage.value = null
            }

            DeviceTypes.DEVICE_TYPE_AGENT -> {
                stateColor.value = Color.Transparent
                stateImage.value = R.drawable.no_screen_ncd724_99_per
            }

            // This branch leaves stateImage at null, so the box is transparent with no image.
            DeviceTypes.DEVICE_TYPE_HUMIDITY_TEMP_SENSOR -> {
                stateColor.value = Color.Transparent

            }

            DeviceTypes.DEVICE_TYPE_DOOR_WINDOW_SENSOR_2 -> {


            }

        }

    }
    Box(
        modifier = modifier
            .background(stateColor.value)
    ) {
        // This comparison is always true.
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

/**
 * The sensor tile is only a rounded background in the view model's colour. The liveView,
 * connectionState and isSmallGridView parameters are accepted but not read.
 */
@Composable
fun SensorView(viewModel: LiveViewModel, modifier: Modifier = Modifier, liveView: LiveView?, connectionState: ConnectionState?, isSmallGridView: Boolean = true){


    Box(modifier = modifier
        .fillMaxSize()
        .background(
            color = viewModel.getMainBackgroundColor(),
            shape = RoundedCornerShape(roundedCornerSize),
        ),
        contentAlignment = Alignment.Center){
    }
}
