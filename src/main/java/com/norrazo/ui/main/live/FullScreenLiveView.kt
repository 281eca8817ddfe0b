/*
 * Builds the full-screen live view in Compose: the player, a bar of the controls the device type
 * supports, and the panel of the open control. State passes through LiveViewModel: the active
 * control, the cancel-recording dialog and the screenshot preview are LiveData that are read here
 * and set by the buttons. A press on the panel goes to handleControlPress and a tap to
 * onControlTap. handleTapOnControlButton holds the tap actions and tells its caller whether to
 * flip the active flag. The pan-tilt widget is a classic view that moves the camera in fixed
 * steps.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.tag
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository.LiveView
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LockedMutableState

/** Opens the live view with this id full screen, in FullScreenLiveViewActivity. */
fun MainActivity.setFullScreenView(liveViewId: String?) = startActivity(
    Intent(this, FullScreenLiveViewActivity::class.java).putExtra(LiveRepository.EXTRA_LIVE_VIEW_INDEX, liveViewId)
)

/** Controls of the full-screen live view, with their labels, in the order the bar shows them. */
private val fullScreenControls = listOf(
    ActiveControl.PUSH_TO_TALK to R.string.live_control_talk,
    ActiveControl.SIREN to R.string.live_control_siren,
    ActiveControl.LIGHT to R.string.live_control_light,
    ActiveControl.RECORD to R.string.setting_menu_screenshots_record,
    ActiveControl.SCREENSHOT to R.string.live_control_snapshot,
    ActiveControl.PAN_TILT to R.string.live_control_pan_tilt,
    ActiveControl.VOICE_PROMPT to R.string.live_control_voice,
)

/**
 * Talk, siren, light and pan-tilt show only when the device type has them. Every other control,
 * such as record or screenshot, always shows.
 */
private fun hasControl(control: ActiveControl, deviceType: Int?) = when (control) {
    ActiveControl.PUSH_TO_TALK -> DeviceTypes.hasTalk(deviceType)
    ActiveControl.SIREN -> DeviceTypes.hasSiren(deviceType)
    ActiveControl.LIGHT -> DeviceTypes.hasLight(deviceType)
    ActiveControl.PAN_TILT -> DeviceTypes.hasPanTilt(deviceType)
    else -> true
}

/**
 * The full-screen live view of one live view: the player, a bar of the device's controls and the
 * panel of the control that is open. Leaving it clears the selected live view.
 */
@Composable
fun FullScreenLiveViewContainer(
    viewModel: LiveViewModel,
    liveViewId: String?,
    shareScreenshotLauncher: ActivityResultLauncher<Intent>,
    hideHudElements: Boolean,
) {
    // Runs only when the screen leaves composition, so the selection is cleared however the screen
    // is closed.
    DisposableEffect(Unit) { onDispose { viewModel.setSelectedLiveViewId(null) } }
    val liveViews by viewModel.getLiveViews().observeAsState()
    val liveView = liveViews?.firstOrNull { it.id == liveViewId }
    // Until the live views load, or when the id matches none, only the placeholder shows and
    // nothing below is composed.
    if (liveView == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { ComposableSingletonsFullScreenLiveViewKt.placeholderImage() }
        return
    }
    val context = LocalContext.current
    // Null when the view model has no connection state for the device; the player then gets a null
    // state.
    val connectionState = viewModel.getDeviceConnectionState(liveView.deviceId)?.observeAsState()
    val activeControl = viewModel.getActiveControl().observeAsState(ActiveControl.NONE)
    // Zoom and pan are remembered here, so they survive recomposition and control changes but
    // reset when the screen leaves composition.
    val scale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val showCancelRecording by viewModel.getShowCancelRecordingDialog().observeAsState(false)
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            LivePlayer(
                modifier = Modifier.fillMaxSize(),
                viewModel = viewModel,
                liveView = liveView,
                connectionState = connectionState?.value,
                isFullScreenLiveView = true,
                scale = scale,
                offset = offset,
                hideHudElements = hideHudElements,
            )
            // Drawn after the player in the same box, so the preview sits on top of it at the
            // bottom end.
            ScreenshotPreview(viewModel, shareScreenshotLauncher, Modifier.align(Alignment.BottomEnd))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Filtering keeps the list order, so fullScreenControls alone sets the order of the
            // bar.
            fullScreenControls.filter { hasControl(it.first, liveView.deviceType) }.forEach { (control, label) ->
                TextButton(onClick = { viewModel.setActiveControl(control) }, modifier = Modifier.tag("Control $control")) {
                    Text(stringResource(label), color = if (activeControl.value == control) Color.Yellow else Color.White)
                }
            }
        }
        // A panel taller than the space left scrolls instead of being cut off.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(paddingMedium)) {
            ActiveControlPanel(viewModel, liveView, activeControl, context)
        }
    }
    if (showCancelRecording) {
        // Confirming stops every recording, closes the dialog and sets the control to NONE with
        // true as the second argument. Dismissing only closes the dialog.
        AlertDialog(
            onDismissRequest = { viewModel.setShowCancelRecordingDialog(false) },
            text = { Text(stringResource(R.string.cancel_recording_message)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.stopAllRecording()
                    viewModel.setShowCancelRecordingDialog(false)
                    viewModel.setActiveControl(ActiveControl.NONE, true)
                }) { Text(stringResource(R.string.common_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.setShowCancelRecordingDialog(false) }) { Text(stringResource(R.string.common_cancel)) }
            },
        )
    }
}

/**
 * The open control's panel. Siren, light and recording toggle on a tap, talk and screenshot act
 * while pressed; siren and light first read their state from the device.
 */
@Composable
private fun ActiveControlPanel(viewModel: LiveViewModel, liveView: LiveView, activeControl: State<ActiveControl>, context: Context) {
    val control = activeControl.value
    val deviceId = liveView.deviceId
    // Keyed on the control, the flag starts over whenever another control opens. It is true only
    // for record while the view model says this live view is recording.
    val active = remember(control) { mutableStateOf(control == ActiveControl.RECORD && viewModel.isRecording(liveView)) }
    // Not keyed, so it lasts while the panel is composed. It marks a recording that was found
    // running on the device rather than started from here.
    val isRecordingRemotelyActivated = remember { LockedMutableState(false) }
    // With no settings LiveData for the device, a remembered null state is used, so the tap
    // handler always gets a State.
    val deviceSettings = MainRepository.getDeviceSettingsMap(deviceId)?.observeAsState() ?: remember { mutableStateOf<DeviceSettings?>(null) }
    val hapticFeedback = LocalHapticFeedback.current
    // The permission result is ignored; the launcher is only handed to the press handler.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    LaunchedEffect(control) {
        resetRecordingIfNotRecording(activeControl, isRecordingRemotelyActivated)
        // Live views number channels from 1, while the check calls take them from 0. A missing
        // number means channel 1, so 0 is sent.
        val channel = (liveView.channelNumber ?: 1) - 1
        when (control) {
            // Each family of device types reads the on state with its own call, and each call gets
            // a callback object built around active.
            ActiveControl.SIREN, ActiveControl.LIGHT, ActiveControl.ENFORCER -> when (liveView.deviceType) {
                DeviceTypes.RS_DVR -> viewModel.checkRSControlIsActive(control, deviceId, channel, RSControlActiveChange(active))
                DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> viewModel.checkXMControlIsActive(control, deviceId, channel, DeviceControlActiveLog(deviceId ?: "", channel, activeControl, active))
                DeviceTypes.SENSOR_SIREN -> viewModel.checkSirenControlIsActive(control, deviceId, SirenControlActiveChange(active))
                else -> viewModel.checkControlIsActive(control, deviceId, DeviceControlActiveChange(active))
            }
            // RS recorders skip this check. For other types, a recording found running while the
            // flag is off turns the flag on and marks it remote, so the next tap stops it through
            // a new stop callback.
            ActiveControl.RECORD -> if (liveView.deviceType != DeviceTypes.RS_DVR) viewModel.checkRecordingStatus(liveView) { ongoing ->
                if (ongoing && !active.value) {
                    isRecordingRemotelyActivated.set(true)
                    active.value = true
                }
            }
            else -> {}
        }
    }
    // Keyed on the control, the gesture detector restarts when another control opens, so its
    // handlers act on the new one.
    val pressModifier = Modifier.fillMaxWidth().tag("Control panel $control").pointerInput(control) {
        detectTapGestures(
            onPress = { handleControlPress(this, it, hapticFeedback, this@pointerInput, context, viewModel, liveView, permissionLauncher, activeControl, active) },
            onTap = { onControlTap(it, liveView, viewModel, context, deviceSettings, hapticFeedback, activeControl, active, isRecordingRemotelyActivated) },
        )
    }
    // Toggle and press controls share one box that turns red while active. Pan-tilt and voice
    // prompts get their own layouts, and other controls show nothing.
    when (control) {
        ActiveControl.SIREN, ActiveControl.LIGHT, ActiveControl.PUSH_TO_TALK, ActiveControl.RECORD, ActiveControl.SCREENSHOT -> Box(
            pressModifier.background(if (active.value) Color.Red else Color.DarkGray).padding(paddingMedium),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                when (control) {
                    ActiveControl.RECORD -> if (active.value) ComposableSingletonsFullScreenLiveViewKt.stopRecordContent() else ComposableSingletonsFullScreenLiveViewKt.startRecordContent()
                    ActiveControl.SCREENSHOT -> ComposableSingletonsFullScreenLiveViewKt.screenshotContent()
                    ActiveControl.PUSH_TO_TALK -> Text(stringResource(if (active.value) R.string.live_control_talking else R.string.live_control_hold_to_talk), color = Color.White)
                    else -> Text(stringResource(if (active.value) R.string.on else R.string.off), color = Color.White)
                }
            }
        }
        // Without a known device the pan-tilt panel is empty. The privacy mode channel is taken
        // from 0, like the checks above.
        ActiveControl.PAN_TILT -> MainRepository.getDevice(deviceId)?.let { device ->
            val privacyMode = viewModel.getPrivacyMode(deviceId, liveView.channelNumber?.minus(1))?.observeAsState()
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            Column { PanTiltControlContent(this, privacyMode, DeviceTypes.hasPreset(device.type), device, liveView, viewModel, isLandscape)() }
        }
        ActiveControl.VOICE_PROMPT -> {
            // A progress bar slides in above the prompts while the flag is on.
            val inProgress by viewModel.voicePromptInProgress().observeAsState(false)
            AnimatedVisibility(inProgress, content = ComposableSingletonsFullScreenLiveViewKt.animatedProgressIndicator)
            VoicePromptColumn(viewModel.getVoicePrompts(deviceId)?.observeAsState(), viewModel, liveView, context)
        }
        else -> {}
    }
}

/** The last screenshot, with save and share, while ScreenshotHelper shows its preview. */
@Composable
private fun ScreenshotPreview(viewModel: LiveViewModel, shareLauncher: ActivityResultLauncher<Intent>, modifier: Modifier) {
    val helper = viewModel.screenshotHelper
    val show by helper.showScreenshotPreview().observeAsState(false)
    // Nothing shows until a bitmap exists and the helper's flag is on.
    val bitmap = helper.getScreenshotPreview().observeAsState().value ?: return
    if (!show) return
    val context = LocalContext.current
    Column(modifier.padding(paddingMedium).background(Color.Black.copy(0.6f)).tag("Screenshot preview")) {
        Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(160.dp, 90.dp))
        Row {
            TextButton(onClick = { helper.saveScreenshotPreviewAndClose(bitmap, context.contentResolver) }) { Text(stringResource(R.string.common_save)) }
            // Share saves the image first, so there is a uri to attach, then opens a chooser
            // through the launcher passed in.
            TextButton(onClick = {
                val uri = helper.saveImage(bitmap, context.contentResolver)
                val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                shareLauncher.launch(Intent.createChooser(share, null))
            }) { Text(stringResource(R.string.common_share)) }
        }
    }
}

/** A circular progress indicator of a fixed size, e.g. while a request is in flight. */
@Composable
fun FixedSizeCircularProgressIndicator(size: Dp, strokeWidth: Dp) =
    CircularProgressIndicator(modifier = Modifier.size(size), color = Color.White, strokeWidth = strokeWidth)

/**
 * The tap half of the control buttons. Siren, light, enforcer and recording act here and return
 * false, so the caller toggles their active state; other controls are handled by the press.
 */
internal fun handleTapOnControlButton(
    activeControl: ActiveControl,
    liveView: LiveView,
    viewModel: LiveViewModel,
    activeState: Boolean,
    isRemoteActivated: Boolean,
    context: Context,
    deviceSettings: State<DeviceSettings?>,
): Boolean {
    // Example: a tap on siren while it is off calls toggleSiren with false and returns false, so
    // the caller flips active to true.
    when (activeControl) {
        ActiveControl.SIREN -> viewModel.toggleSiren(liveView, activeState)
        ActiveControl.LIGHT -> viewModel.toggleLights(liveView, activeState)
        ActiveControl.ENFORCER -> viewModel.toggleEnforcer(liveView, activeState)
        ActiveControl.RECORD -> if (activeState) {
            // A recording that the device reported as running has no local stop callback yet
            if (isRemoteActivated) viewModel.createStopRecordCallback(liveView)
            viewModel.stopRecord(liveView)
        } else {
            viewModel.startRecord(liveView) { Toast.makeText(context, R.string.msg_admin_action_fail, Toast.LENGTH_SHORT).show() }
        }
        // Screenshot returns true, so the tap leaves its flag unchanged.
        ActiveControl.SCREENSHOT -> {
            viewModel.screenshot(liveView)
            return true
        }
        else -> return true
    }
    return false
}

/** The text of one voice prompt in its card. */
@Composable
fun VoicePromptDialogue(text: String) = Body2(text = text, modifier = Modifier.padding(paddingMedium))

/** Plays the prompt on the device and tells how it went. */
internal fun onVoicePromptClick(viewModel: LiveViewModel, liveView: LiveView, voicePrompt: com.norrazo.network.models.tutk.VoicePrompt, context: Context) =
    viewModel.sendVoicePrompt(liveView.deviceId, voicePrompt.id) { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }

/** Margins of the live view's panels. */
enum class Margin(private val size: Dp) {
    MEDIUM(paddingMedium);

    fun dp() = size
}

/** Pads its content by the medium margin. */
@Composable
fun MarginPadding(content: @Composable () -> Unit) = Box(Modifier.padding(Margin.MEDIUM.dp())) { content() }

/** Privacy mode of a pan-tilt camera: shown with a switch that turns it on or off on the device. */
@Composable
fun PrivacyMode(viewModel: LiveViewModel, device: Device, liveView: LiveView?, privacyMode: State<Boolean?>?) = MarginPadding {
    SwannCard {
        Row(Modifier.fillMaxWidth().padding(Margin.MEDIUM.dp()), verticalAlignment = Alignment.CenterVertically) {
            ComposableSingletonsFullScreenLiveViewKt.privacyLockImage(this)
            RowSpacerMedium()
            Body2(text = stringResource(if (privacyMode?.value == true) R.string.msg_privacy_mode_on else R.string.msg_privacy_mode_off))
            FillRow()
            // A null value, or no State at all, means the state is unknown, so a spinner shows
            // instead of the switch.
            if (privacyMode?.value == null) {
                ComposableSingletonsFullScreenLiveViewKt.rowProgressIndicator(this)
            } else {
                // The switch passes no new value. setPrivacyMode gets only the device and the
                // channel taken from 0, and the shown state follows privacyMode when it updates.
                Switch(checked = privacyMode.value == true, onCheckedChange = { viewModel.setPrivacyMode(device.deviceId, liveView?.channelNumber?.minus(1)) })
            }
        }
    }
}

/**
 * Arrow buttons that move a pan-tilt camera one step at a time, within the pan and tilt ranges of
 * its type; the position is kept on the device and in the view model for privacy mode.
 */
class PanTiltWidget(private val context: Context, private val device: Device, private val channel: Int?, private val viewModel: LiveViewModel) {
    lateinit var view: View

    /**
     * Must run before view is read. It returns the widget so that creation and init can be
     * chained.
     */
    fun init(): PanTiltWidget {
        view = LinearLayout(context).apply {
            // Each arrow steps by 15: up raises tilt, down lowers it, right raises pan and left
            // lowers it.
            listOf("◀" to (-STEP to 0), "▲" to (0 to STEP), "▼" to (0 to -STEP), "▶" to (STEP to 0)).forEach { (arrow, step) ->
                addView(Button(context).apply {
                    text = arrow
                    setOnClickListener { move(step.first, step.second) }
                })
            }
        }
        return this
    }

    fun move(panStep: Int, tiltStep: Int) {
        // Only the upper bound of each capability range is used, mirrored for both ends. Without a
        // range, pan spans -180 to 180 and tilt spans -90 to 90.
        val panMax = com.norrazo.capability.CapabilityRepository.getPTPanRange(device.type)?.second ?: 180
        val tiltMax = com.norrazo.capability.CapabilityRepository.getPTTiltRange(device.type)?.second ?: 90
        val (pan, tilt) = device.panTilt ?: (0 to 0)
        // Example: pan 170 with a max of 180 and a step of 15 gives 185, which is clamped to 180.
        // The device's stored position updates before both sends.
        val next = (pan + panStep).coerceIn(-panMax, panMax) to (tilt + tiltStep).coerceIn(-tiltMax, tiltMax)
        device.panTilt = next
        viewModel.setPanTilt(device.deviceId, next.first, next.second)
        // The command port is looked up for the device on every move.
        TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(device.deviceId)).setPanTilt(next.first, next.second, channel, device)
    }

    private companion object {
        const val STEP = 15
    }
}
