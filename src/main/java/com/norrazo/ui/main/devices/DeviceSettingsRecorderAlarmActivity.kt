/*
 * Shows the alarm settings of one recorder channel in Compose, for the device whose id arrives in
 * the "device_id_extra" intent extra. Three view models are created lazily from this activity: one
 * picks the channel, one loads that channel's configuration, and one holds alarm settings built
 * around the device. Each change of the selected channel is passed on to the other two and, for
 * RS_DVR devices, starts fresh configuration requests. The modes dialog opens ModesEditActivity,
 * and an OK result from it ends this screen with "modes" left as the pending tab.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.rs.SelectChannelView
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import com.norrazo.ui.main.modes.ModesEditActivity
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

class DeviceSettingsRecorderAlarmActivity : ComponentActivity() {

    internal val channelViewModel: DeviceSettingsChannelViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsChannelViewModel::class.java]
    }

    private val selectChannelViewModel: DeviceSettingsSelectChannelViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsSelectChannelViewModel::class.java]
    }

    /**
     * The factory reads device, so the first use of this view model also performs the device
     * lookup, and it may receive null.
     */
    internal val alarmViewModel: DeviceSettingsRecorderAlarmViewModel by lazy {
        ViewModelProvider(
            this, DeviceSettingsRecorderAlarmViewModel.Factory(device)
        )[DeviceSettingsRecorderAlarmViewModel::class.java]
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity is started.
     * Only RESULT_OK closes this screen; any other result leaves it open.
     */
    private val finishActivityContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                MainRepository.setPendingTab("modes")
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

    /**
     * Null when the extra is missing or no device matches, and then every device?.-based step
     * below is skipped.
     */
    internal val device: Device? by lazy {
        MainRepository.getDevice(intent.getStringExtra("device_id_extra"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is a separate lookup with the same extra, so it does not force the lazy device
        // property.
        selectChannelViewModel.init(MainRepository.getDevice(intent.getStringExtra("device_id_extra")))

        setContent {
            NorraZoSurface {
                Channel()
            }
        }
    }

    override fun onStop() {
        // Stops the channel config requests started in Channel. RESULT_OK is set on every stop,
        // including when the screen only goes to the background.
        channelViewModel.stopGetRSChannelConfig()
        setResult(Activity.RESULT_OK)
        super.onStop()
    }


    @Composable
    fun Channel() {

        val channelName by channelViewModel.channelNameLiveData.observeAsState()
        val selectedChannel by selectChannelViewModel.selectedChannel.observeAsState()

        // Runs on first composition and again whenever selectedChannel changes. A null channel
        // passes a null name and a null channel on.
        LaunchedEffect(selectedChannel) {
            channelViewModel.setChannelName(selectedChannel?.name)
            alarmViewModel.changeSelectedChannel(selectedChannel)
        }

        // Cloud channel numbers are one higher than the channel number extra
        LaunchedEffect(Unit) {
            // For example, a channel_number_extra of 2 selects the cloud channel numbered 3. A
            // missing extra gives -1 + 1 = 0, which matches only a channel numbered 0.
            device?.channels?.firstOrNull { it.number == (intent.getIntExtra("channel_number_extra", -1) + 1) }
                ?.let {
                    selectChannelViewModel.setSelectedChannel(it)
                }
        }

        val channelsInfo = TUTKRepository.getChannelInfoLiveData(device)?.observeAsState()

        // remember has no key, so this holds the match found at first composition and ignores
        // later updates from channelsInfo. Unlike the lookup above, it compares against the
        // unshifted extra.
        val channelInfo by remember {
            mutableStateOf(
                channelsInfo?.value?.channels?.firstOrNull { channelInfo ->
                    channelInfo.channel == intent.getIntExtra("channel_number_extra", -1)
                }
            )
        }

        if (device?.type == DeviceTypes.RS_DVR) {
            LaunchedEffect(selectedChannel) {
                Timber.d("Fetching info for channel ${selectedChannel}...!")
                // Before any channel is selected, the channel number passed here is null.
                channelViewModel.getRSMotionConfig(device = device, channelNumber = selectedChannel?.number)
                channelViewModel.getRSChannelConfig(device = device, channelNumber = selectedChannel?.number)
                channelViewModel.setDevice(device = device)
                // The sleep range and clip length requests are made only for models or types that
                // support them.
                if (DeviceTypes.isMR4K(device?.model)) {
                    channelViewModel.getSleepDurationRange(device = device, channelNumber = selectedChannel?.number)
                }
                if (DeviceTypes.supportsClipLength(device?.type, device?.model)) {
                    channelViewModel.getSupportedClipLengths(device = device, channelNumber = selectedChannel?.number)
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium)
        ) {
            DeviceHeader(
                deviceName = device?.name,
                deviceType = device?.type,
                deviceModel = device?.model
            )
            ColumnSpacerLarge()
            SelectChannelView(
                device = device,
                viewModel = selectChannelViewModel,
                requireOnlineChannel = false
            ) {
                SelectChannelContent(selectedChannel)
            }
        }
    }

    /**
     * Cancel only closes the dialog. The positive button launches through finishActivityContract,
     * so the result from ModesEditActivity reaches the handler above.
     */
    internal fun showGoToModesDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.system_motion_detection_sensitivity_go_to_modes)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.go_to_modes) { _, _ ->
                finishActivityContract.launch(Intent(this, ModesEditActivity::class.java))
            }.show()
    }
}
