/*
 * Shows and edits the camera settings of one channel on a recorder device, using the device and
 * channel passed in through the launching intent. On a fresh start, onCreate seeds the
 * channel-selection and display view models. After that, DisplaySettings fetches display settings
 * whenever the selected channel changes and shows a loading, error or success state. On success,
 * Display builds the settings rows from the device type, whether the channel is online and the
 * option flags the display view model exposes. A rename result from changeNameLauncher goes into
 * channelName, and recomposeFlag is bumped so the channel selector subtree is rebuilt.
 */
package com.norrazo.ui.main.devices.rs

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.JniHandler
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.compose.composable.TitleCard
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsDVRClipSettingsViewModel
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import com.norrazo.ui.main.devices.updates.ChannelUpdateView
import com.norrazo.ui.main.devices.updates.ChannelUpdateViewModel
import com.norrazo.utilities.DeviceTypes

class DeviceSettingsRecorderCameraSettingsActivity : ComponentActivity() {

    /**
     * Only the deviceId of the parceled Device extra is used, so the object rendered here is
     * whatever MainRepository.getDevice returns for that id, not the parceled instance; a missing
     * or non-Device extra passes a null id.
     */
    internal val device by lazy {
        MainRepository.getDevice((intent.getParcelableExtra<Parcelable>("device_extra") as? Device)?.deviceId)
    }
    /**
     * Falls back to -1 when the intent carries no channel number; the value is handed to
     * setSelectedChannel on a fresh start only.
     */
    private val initialChannelId by lazy { intent.getIntExtra("channel_number_extra", -1) }
    /**
     * Each view model is fetched through ViewModelProvider scoped to this activity, so it outlives
     * configuration changes; that is why onCreate seeds them only when there is no saved state.
     */
    internal val viewModel: DeviceSettingsSelectChannelViewModel by lazy { ViewModelProvider(this).get(DeviceSettingsSelectChannelViewModel::class.java) }
    internal val displayViewModel: DeviceSettingsDVRDisplayViewModel by lazy { ViewModelProvider(this).get(DeviceSettingsDVRDisplayViewModel::class.java) }
    internal val clipViewModel: DeviceSettingsDVRClipSettingsViewModel by lazy { ViewModelProvider(this).get(DeviceSettingsDVRClipSettingsViewModel::class.java) }
    /**
     * Unlike the other view models, setDevice runs each time this lazy is first read in a new
     * activity instance, including after recreation, because the lazy belongs to the activity
     * while the view model is retained.
     */
    private val updateViewModel: ChannelUpdateViewModel by lazy { ViewModelProvider(this).get(ChannelUpdateViewModel::class.java).also { it.setDevice(device) } }
    /**
     * Registered as a property initializer so registration happens before the activity starts. The
     * callback only runs later, by which time channelName and recomposeFlag, though declared
     * below, are already initialised.
     */
    internal val changeNameLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            channelName.postValue(it.data?.getStringExtra("name_extra"))
            // Incrementing the counter, for example from 0 to 1, changes the key used in
            // DisplaySettings, so the SelectChannelView subtree is discarded and built again with
            // the new name.
            recomposeFlag.postValue((recomposeFlag.value ?: 0) + 1)
        }
    }
    /**
     * Name shown in the camera information card, fed by the rename result and by Display when it
     * enters composition.
     */
    private val channelName by lazy { MutableLiveData<String>() }
    /**
     * Starts at 0; only its changes matter, as a key for forcing a rebuild.
     */
    private val recomposeFlag by lazy { MutableLiveData(0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a first launch; after recreation the retained view models already
        // hold the device and selected channel, so seeding again would reset the user's channel
        // choice to the intent's value.
        if (savedInstanceState == null) {
            viewModel.init(device)
            viewModel.setSelectedChannel(initialChannelId)
            displayViewModel.setDevice(device)
        }

        setContent {
            // Each flag starts as false until its LiveData emits, and the three are handed to the
            // content builder.
            val showImageAdjustment = displayViewModel.showImageAdjustment.observeAsState(false)
            val showClipSettings = displayViewModel.showClipSettings.observeAsState(false)
            val showPrivacyZone = displayViewModel.showPrivacyZone.observeAsState(false)

            NorraZoSurface {
                // The helper returns a composable lambda, which is invoked at once with the
                // trailing parentheses.
                DeviceSettingsRecorderCameraSettingsActivityOnCreateContent(this, showImageAdjustment, showClipSettings, showPrivacyZone)()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever this instance is destroyed, whether the activity is finishing or being
        // recreated, because isFinishing is not checked.
        JniHandler.rs_unignore_session_id()
    }

    @Composable
    internal fun DisplaySettings() {
        val selectedChannel by viewModel.selectedChannel.observeAsState()
        val apiState by displayViewModel.apiState.observeAsState()
        val recompose by recomposeFlag.observeAsState()
        val orientation = LocalConfiguration.current.orientation

        // Keyed on the selected channel, so a new fetch starts each time the selection changes;
        // the channel number is null until a channel is selected.
        LaunchedEffect(selectedChannel) {
            displayViewModel.getDisplaySettings(selectedChannel?.number)
        }

        // The header is shown only in portrait, leaving more vertical space for settings in
        // landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            DeviceHeader(device, Modifier.padding(paddingMedium))
        }
        ColumnSpacerMedium()

        // The three visibility blocks cover LOADING, ERROR and SUCCESS; while apiState has not
        // emitted yet it is null and none of them is shown.
        FadeAnimatedVisibility(
            visible = apiState == ApiState.LOADING,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }

        FadeAnimatedVisibility(
            visible = apiState == ApiState.ERROR,
        ) {
            FullScreenError(stringResource(R.string.msg_update_settings_fail)) {
                // Retry requests the same channel number that failed, reading the current
                // selection at click time.
                TextButton(onClick = { displayViewModel.getDisplaySettings(selectedChannel?.number) }) {
                    Text(stringResource(R.string.retry))
                }
            }
        }

        FadeAnimatedVisibility(
            visible = apiState == ApiState.SUCCESS,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = paddingMedium)
            ) {
                // The key is recomposeFlag's value, so each successful rename gives the selector
                // and its Display content a new identity and state.
                key(recompose) {
                    SelectChannelView(
                        device = device,
                        viewModel = viewModel,
                        false,
                    ) {
                        Display(selectedChannel)
                    }
                }
            }
        }
    }

    @Composable
    internal fun Display(selectedChannel: Channel?) {
        val context = LocalContext.current
        val localName = channelName.observeAsState()
        val showImageAdjustmentOption by displayViewModel.showImageAdjustmentOption.observeAsState(false)
        val showClipSettingsOption by displayViewModel.showClipSettingsOption.observeAsState(false)
        val showColorNightVisionDropDown by displayViewModel.showColorNightVisionDropDown.observeAsState(false)
        val channelInfo = TUTKRepository.getChannelInfoLiveData(device)?.observeAsState()
        // TUTK channels are matched against the selected number minus one. For example, selected
        // channel 3 matches the TUTK entry with channel 2; a null selection or null info leaves
        // tutkChannel null.
        val tutkChannel = channelInfo?.value?.channels?.firstOrNull { it.channel == selectedChannel?.number?.minus(1) }
        // Type 100 devices report channel status through RaySharp, the others through TUTK channel info
        val channelOnline = when {
            // A non-RS device with no matching TUTK entry counts as offline, and the
            // AnimatedVisibility below then hides every setting for it.
            device?.type == DeviceTypes.RS_DVR -> RaySharpRepository.isChannelOnline(device?.deviceId, selectedChannel?.number)
            tutkChannel != null -> tutkChannel.channelInfo?.online == 1
            else -> false
        }

        // Keyed on Unit, so this runs only when Display enters the composition, not on later
        // recompositions with a different channel.
        LaunchedEffect(Unit) {
            channelName.postValue(selectedChannel?.name)
        }

        val showNameSwitchControl = displayViewModel.showNameSwitchControl.observeAsState()
        val showTimestampSwitchControl = displayViewModel.showTimestampSwitchControl.observeAsState()
        val mirrorSwitchControl = displayViewModel.mirrorSwitchControl.observeAsState()
        val flipSwitchControl = displayViewModel.flipSwitchControl.observeAsState()
        val micVolumeSliderControl = displayViewModel.micVolumeSliderControl.observeAsState()
        val speakerVolumeSliderControl = displayViewModel.speakerVolumeSliderControl.observeAsState()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding()
                .verticalScroll(rememberScrollState())
        ) {
            // The update view gets the selected channel's number and the view model that setDevice
            // has already been called on.
            ChannelUpdateView(device, selectedChannel?.number, updateViewModel)

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = paddingMedium)
            ) {
                TitleCard(title = stringResource(R.string.devices_info_overview_camera_information)) {
                    // The helper receives the online status, the matched TUTK channel and the
                    // observed local name, and returns a composable lambda that is invoked
                    // immediately.
                    DisplayChannelInfo(channelOnline, this@DeviceSettingsRecorderCameraSettingsActivity, selectedChannel, tutkChannel, localName, context)()
                }
            }
            ColumnSpacerLarge()

            // All settings below are shown only while the channel reports online.
            AnimatedVisibility(channelOnline) {
                Column {
                    when {
                        // The RS_DVR branch offers on-screen display switches, optional image
                        // adjustment and the privacy zone entry; device types matching neither
                        // branch render nothing here, because the when has no else.
                        device?.type == DeviceTypes.RS_DVR -> {
                            Settings(
                                title = stringResource(R.string.on_screen_display_information),
                                modifier = Modifier.padding(horizontal = paddingLarge)
                            ) {
                                NameAndTimestampSwitches(showNameSwitchControl, this@DeviceSettingsRecorderCameraSettingsActivity, showTimestampSwitchControl)()
                            }

                            AnimatedVisibility(showImageAdjustmentOption) {
                                // Passing this hands the AnimatedVisibility scope to the lambda
                                // the helper returns.
                                ImageAdjustmentInformation(this@DeviceSettingsRecorderCameraSettingsActivity)(this)
                            }

                            SettingsInformation(icon = R.drawable.ic_hide_image, title = R.string.privacy_zone) {
                                PrivacyZoneClick(this@DeviceSettingsRecorderCameraSettingsActivity)()
                            }
                        }
                        // LS_DVR and LONGSE_DVR devices get the fuller set: OSD switches, mirror
                        // and flip where the model supports them, volume sliders, night vision,
                        // clip settings, image adjustment and pan-tilt.
                        device?.type == DeviceTypes.LS_DVR || device?.type == DeviceTypes.LONGSE_DVR -> {
                            Settings(
                                title = stringResource(R.string.on_screen_display_information),
                                modifier = Modifier.padding(horizontal = paddingLarge)
                            ) {
                                NameAndTimestampSwitches(showNameSwitchControl, this@DeviceSettingsRecorderCameraSettingsActivity, showTimestampSwitchControl)()
                            }

                            // Hide video settings from cameras that don't support image mirror/flip
                            if (DeviceTypes.supportsImageMirrorFlip(tutkChannel?.channelInfo?.model)) {
                                Settings(
                                    title = stringResource(R.string.video_settings),
                                    modifier = Modifier.padding(horizontal = paddingLarge)
                                ) {
                                    MirrorAndFlipSwitches(mirrorSwitchControl, this@DeviceSettingsRecorderCameraSettingsActivity, flipSwitchControl)()
                                }
                            }

                            if (device?.type == DeviceTypes.LONGSE_DVR || device?.type == DeviceTypes.LS_DVR) {
                                Settings(
                                    title = stringResource(R.string.audio_settings),
                                    modifier = Modifier.padding(horizontal = paddingLarge)
                                ) {
                                    DisplayVolumeSliders(micVolumeSliderControl, this@DeviceSettingsRecorderCameraSettingsActivity, speakerVolumeSliderControl)()
                                }
                            }

                            AnimatedVisibility(showColorNightVisionDropDown) {
                                // The dropdown is given the activity's display view model
                                // explicitly rather than reading the property.
                                ColorNightVisionDropDown(displayViewModel)
                            }

                            AnimatedVisibility(showClipSettingsOption) {
                                ClipSettingsInformation(this@DeviceSettingsRecorderCameraSettingsActivity)(this)
                            }

                            AnimatedVisibility(showImageAdjustmentOption) {
                                ImageAdjustmentInformation(this@DeviceSettingsRecorderCameraSettingsActivity)(this)
                            }

                            // The pan-tilt row appears only when CapabilityRepository returns a
                            // pan speed range for the selected channel's model.
                            AnimatedVisibility(CapabilityRepository.getChannelPanSpeedRange(selectedChannel?.model) != null) {
                                PanTiltSettingsRow(this@DeviceSettingsRecorderCameraSettingsActivity, context, selectedChannel)(this)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ColorNightVisionDropDown(displayViewModel: DeviceSettingsDVRDisplayViewModel) {
        // Options come from a LiveData returned by the view model; the observed State is handed
        // unchanged to the option renderer below.
        val colorNightVisionOptions = displayViewModel.colorNightVisionOptions().observeAsState()
        // Until the view model emits a mode, the label shows BLACK_AND_WHITE; the text is resolved
        // from the mode's resource id.
        val nightVisionMode by displayViewModel.nightVisionMode.observeAsState(DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption.BLACK_AND_WHITE)
        // Remembered local flag for whether the menu is open; it resets to closed if this
        // composable leaves the composition.
        val dropDownState = remember { mutableStateOf(false) }

        Box {
            Row(
                modifier = Modifier
                    .padding(vertical = paddingSmall)
                    .clickable(enabled = true) { dropDownState.value = true },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(nightVisionMode.resource),
                    modifier = Modifier.weight(1F)
                )
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null,
                )
            }
            DropdownMenu(
                expanded = dropDownState.value,
                onDismissRequest = { dropDownState.value = false }
            ) {
                // The option builder returns a lambda that takes the menu's ColumnScope, supplied
                // here as this.
                ColorNightVisionOptions(colorNightVisionOptions, displayViewModel, dropDownState)(this)
            }
        }
    }
}
