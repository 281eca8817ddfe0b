/*
 * Settings hub for one device, drawn in Compose. onCreate reads the device, hands it to
 * DeviceSettingsViewModel, fetches battery optimisation only for battery-saver types, attaches a
 * lifecycle observer and sets content through ThemedDeviceSettingsContent. DeviceSettings combines
 * the live device list with the intent's device, watches the TUTK connection state, and picks rows
 * from the device type and CapabilityRepository; most rows open another screen through a helper
 * object built around this activity.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.ConnectionStateHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

/**
 * Per-device settings hub: opened with the device under "device_extra" from the devices tab, live
 * view, playback and pairing; each row opens one settings screen. Screens started through
 * [finishActivityContract] close this one too when they finish with RESULT_OK (device removed).
 */
class DeviceSettingsActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the intent; null when the extra is missing or not a Device, which
     * this class's uses handle with safe calls.
     */
    var device: Device? = null
    /**
     * Lazy because the provider needs an attached activity; after a configuration change, the same
     * view model comes back.
     */
    val viewModel by lazy { ViewModelProvider(this)[DeviceSettingsViewModel::class.java] }
    var firstTimeOnStart = true
    /**
     * Read lazily from the intent; false when the extra is absent.
     */
    val goToStorageIfPossible by lazy { intent.getBooleanExtra("go_to_storage_if_possible", false) }

    /**
     * Registered as the property initializes, before the activity starts, as the activity result
     * API requires.
     */
    val finishActivityContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result, such as a cancel from the back button, leaves this screen open.
            if (it.resultCode == Activity.RESULT_OK) finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Has to come before initialize and the capability check below, which both read it.
        device = intent.getParcelableExtra<Parcelable>("device_extra") as? Device
        viewModel.initialize(device)
        if (CapabilityRepository.hasBatterySaver(device?.type)) viewModel.getBatteryOptimization(device?.deviceId)
        val startObserver = LifecycleStartObserver(this)
        // Every lifecycle event, with its owner, is forwarded to startObserver.
        lifecycle.addObserver(LifecycleEventObserver { owner, event -> startObserver(owner, event) })
        // The activity-bound ThemedDeviceSettingsContent is invoked as the composition's root
        // content.
        setContent { ThemedDeviceSettingsContent(this)() }
    }

    @Composable
    fun DeviceSettings() {
        // The list's copy of the device, so a rename made in a sub-screen shows here on return
        val listDevice = MainRepository.deviceListLiveData.observeAsState().value
            ?.firstOrNull { it.deviceId == device?.deviceId } ?: device
        // Null when getDeviceConnectionState returns null, in which case the status row passes a
        // null state to ConnectionStateHelper; otherwise it starts as Disconnected until the live
        // data emits.
        val connectionState = TUTKRepository.getDeviceConnectionState(device?.deviceId)?.observeAsState(ConnectionState.Disconnected)
        // Opened from playback's local clips button: goes on to the clips once connected
        LaunchedEffect(connectionState?.value) {
            // Runs on first composition and again on each new connection state, so the helper sees
            // every value.
            openLocalClipsWhenConnected(connectionState, this@DeviceSettingsActivity, this@DeviceSettingsActivity)
        }
        // Row choice uses the intent's device type, not the list copy's.
        val type = device?.type
        Column {
            // Back finishes without setting a result.
            AppBar(title = stringResource(R.string.devices_title), onBackClick = { finish() })
            Column(
                modifier = Modifier.fillMaxHeight().padding(horizontal = paddingMedium)
                    .verticalScroll(rememberScrollState())
            ) {
                // The header, name, advanced and about screens get listDevice; the type checks and
                // the view model use the intent's device.
                DeviceHeader(device = listDevice, modifier = Modifier.padding(vertical = paddingMedium))
                SettingsInformation(
                    icon = R.drawable.ic_cable,
                    informationTitle = R.string.devices_info_overview_device_status,
                    informationValue = stringResource(ConnectionStateHelper.getConnectionStateName(connectionState?.value)),
                )
                // Its extra key is the target class's simple name, not device_extra, and plain
                // startActivity means its result never closes this screen.
                SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_name, onClick = {
                    startActivity(Intent(this@DeviceSettingsActivity, DeviceSettingsNameActivity::class.java)
                        .putExtra(DeviceSettingsNameActivity::class.java.simpleName, listDevice))
                })
                // RS_DVR gets the channel and alarm rows; other types except sensors and BLE get
                // the camera and detection rows; sensors and BLE devices get neither pair.
                if (type == DeviceTypes.RS_DVR) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_settings_channel, onClick = ChannelSettingsLauncher(this@DeviceSettingsActivity, this@DeviceSettingsActivity))
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_settings_recorder_alarm, onClick = RecorderAlarmNavigation(this@DeviceSettingsActivity, this@DeviceSettingsActivity))
                } else if (!DeviceTypes.isSensor(type) && !DeviceTypes.isBLE(type)) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_camera_settings, onClick = CameraSettingsNavigation(this@DeviceSettingsActivity))
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_detection_settings, onClick = DetectionSettingsLauncher(this@DeviceSettingsActivity))
                }
                // The capability rows below are separate checks, so a type can show any mix of
                // them.
                if (CapabilityRepository.hasMotionMask(type)) {
                    SettingsInformation(icon = R.drawable.ic_detection_zone, title = R.string.motion_detection_mask, onClick = MotionMaskNavigation(this@DeviceSettingsActivity))
                }
                if (CapabilityRepository.hasPanTilt(type)) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_settings_pan_tilt, onClick = PanTiltSettingsNavigation(this@DeviceSettingsActivity))
                }
                if (CapabilityRepository.hasFaceRecognitionMode(type)) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_face_recognition_settings, onClick = FacialRecognitionNavigation(this@DeviceSettingsActivity))
                }
                if (CapabilityRepository.hasDateFormat(type)) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.date_format_change_title, onClick = DateFormatNavigation(this@DeviceSettingsActivity, this@DeviceSettingsActivity))
                }
                if (CapabilityRepository.hasLocalStorage(type)) {
                    SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_local_clips, onClick = LocalClipsNavigation(this@DeviceSettingsActivity, this@DeviceSettingsActivity))
                }
                // Draws its own content from the view model's batterySaver live data, observed
                // here.
                if (CapabilityRepository.hasBatterySaver(type)) {
                    BatterySaverSettingContent(this@DeviceSettingsActivity, viewModel.batterySaver.liveData.observeAsState())()
                }
                // Launched through finishActivityContract, so RESULT_OK from the advanced screen
                // also closes this hub.
                SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_advance, onClick = {
                    finishActivityContract.launch(Intent(this@DeviceSettingsActivity, AdvancedSettingsActivity::class.java).putExtra("device_extra", listDevice))
                })
                // Its result is ignored.
                SettingsInformation(icon = R.drawable.ic_settings, title = R.string.device_setting_title_about_device, onClick = {
                    startActivity(Intent(this@DeviceSettingsActivity, AboutDeviceActivity::class.java).putExtra("device_extra", listDevice))
                })
            }
        }
    }
}
