/*
 * Shows a Compose settings screen for one channel of a device. The device is found in
 * MainRepository's device list by the device id in the launching intent, and the channel by the
 * zero-based channel number in the same intent. The user can rename the channel through a child
 * activity, whose returned name replaces the stored one on screen, and can toggle recording
 * through TUTKRepository. Depending on the device type, the screen also lists motion or channel
 * settings rows. For types that support channel pairing, the view model's unpairing state switches
 * between an unpair button, a spinner and toasts, and the screen finishes on success.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.tutk.DvrChanModeJntcmd
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.TextValue
import com.norrazo.ui.compose.composable.TitleCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

/**
 * Hosts the Compose content and owns the rename launcher and the locally returned channel name
 * that the composable observes.
 */
class DeviceSettingsChannelActivity : ComponentActivity() {

    /**
     * Created lazily on first access, so it is requested from ViewModelProvider only once the
     * composable reads it, after onCreate has attached the activity.
     */
    internal val viewModel by lazy { ViewModelProvider(this).get(DeviceSettingsChannelViewModel::class.java) }

    /**
     * Holds only the name handed back by the rename screen; it has no value until such a result
     * arrives, so the composable falls back to the stored channel name.
     */
    private val channelName by lazy { MutableLiveData<String>() }

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires
     * before the activity starts; results other than RESULT_OK leave the shown name unchanged.
     */
    private val changeNameLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) channelName.value = it.data?.getStringExtra("name_extra")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so that the caller receives RESULT_OK even if the user leaves with back without
        // changing anything.
        setResult(Activity.RESULT_OK)

        setContent {
            NorraZoTheme { Channel() }
        }
    }

    override fun onStop() {
        // Repeats the OK result before stopping so the result returned to the caller stays OK.
        setResult(Activity.RESULT_OK)
        super.onStop()
    }

    /**
     * Recomposes whenever the device list, the TUTK channel info or the local channel name change.
     * It re-reads the intent extras on each pass, so a missing device or channel yields nulls that
     * every later step handles with safe calls.
     */
    @Composable
    fun Channel() {
        val deviceList by MainRepository.deviceListLiveData.observeAsState()
        val device = deviceList?.firstOrNull { it.deviceId == intent.getStringExtra("device_id_extra") }
        // Channel numbers in the device model are one-based while the extra is zero-based, so
        // extra 2 matches number 3. With no extra the default -1 becomes 0.
        val channel = device?.channels?.firstOrNull { it.number == intent.getIntExtra("channel_number_extra", -1) + 1 }
        // TUTK channel info is indexed zero-based, so the raw extra is compared directly: extra 2
        // matches channel 2 here but number 3 in the device model.
        val channelInfo = TUTKRepository.getChannelInfoLiveData(device)?.observeAsState()?.value
            ?.channels?.firstOrNull { it.channel == intent.getIntExtra("channel_number_extra", -1) }

        // This local delegate shadows the field of the same name. It shows channel?.name until the
        // rename screen returns a value, after which the returned name wins.
        val channelName by channelName.observeAsState(channel?.name)

        Column(
            Modifier
                .fillMaxWidth()
                .padding(paddingMedium)
                .verticalScroll(rememberScrollState())
        ) {
            DeviceHeader(
                name = channelName,
                type = device?.type,
                model = device?.model
            )

            Column(Modifier
                .fillMaxWidth()
                .padding(paddingMedium)
            ) {
                ColumnSpacerMedium()

                TitleCard(stringResource(R.string.device_settings_main)) {
                    Column {
                        TextValue(
                            icon = R.drawable.ic_edit,
                            colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
                            text = { Text(stringResource(R.string.device_settings_name)) },
                            value = channelName,
                            onClick = {
                                changeNameLauncher.launch(Intent(this@DeviceSettingsChannelActivity, DeviceSettingsChannelNameActivity::class.java)
                                    .putExtras(intent.extras!!)
                                    .putExtra("name_extra", channelName)
                                )
                            }
                        )

                        Divider(Modifier.padding(paddingSmall))

                        TextValue(
                            icon = R.drawable.ic_record_mode,
                            colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
                            text = { Text("Recording mode") }
                        ) {
                            // The switch shows on only when disableRecording is exactly 0.
                            // Toggling does not change local state: the command is sent and the
                            // switch moves only when the channel info LiveData reports the new
                            // value.
                            Switch(
                                checked = channelInfo?.disableRecording == 0,
                                onCheckedChange = { record ->
                                    DvrChanModeJntcmd(
                                        intChannelIndex = channel?.number?.minus(1) ?: -1,
                                        byType = 0,
                                        byAvOption0 = !record
                                    ).let {
                                        TUTKRepository.startChannelModeSet(channel?.cid, it, null)
                                    }
                                }
                            )
                        }
                    }
                }

                // Only the listed device types get an extra section; for any other type, including
                // a null type, nothing is drawn between the main card and the pairing section.
                when (device?.type) {
                    // device types with motion sensitivity settings
                    DeviceTypes.RS_DVR, DeviceTypes.XM_DVR -> {
                        // The value stays null until the view model delivers data for this cid.
                        // While it is null the spinner shows instead of the card.
                        val motionData by viewModel.getMotionSensitivity(channel?.cid).observeAsState()
                        // Remembered across recompositions so that tapping the description toggles
                        // it between a single line and its full length.
                        var describeMore by remember { mutableStateOf(false) }

                        // Both fade blocks share one Box so the spinner and the card occupy the
                        // same place while one fades out and the other fades in.
                        Box {
                            FadeAnimatedVisibility(motionData == null) {
                                CircularProgressIndicator(Modifier.padding(paddingMedium))
                            }

                            FadeAnimatedVisibility(motionData != null) {
                                TitleCard(stringResource(R.string.device_settings_motion_management)) {
                                    TextValue(
                                        icon = R.drawable.ic_description,
                                        colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary),
                                        text = {
                                            Text(
                                                text = stringResource(R.string.device_settings_motion_description),
                                                maxLines = if (describeMore) Int.MAX_VALUE else 1,
                                                style = MaterialTheme.typography.subtitle1
                                            )
                                        },
                                        onClick = { describeMore = !describeMore }
                                    )

                                    Divider(Modifier.padding(paddingSmall))

                                    // Opens the mask detection screen with the same extras, so it
                                    // identifies the same device and channel.
                                    TextValue(
                                        icon = R.drawable.ic_motion_zone,
                                        colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary),
                                        text = { Text(stringResource(R.string.device_settings_motion_zone)) },
                                        onClick = {
                                            startActivity(
                                                Intent(this@DeviceSettingsChannelActivity, DeviceSettingsMotionMaskDetectionActivity::class.java)
                                                    .putExtras(intent.extras!!)
                                            )
                                        }
                                    )

                                    Divider(Modifier.padding(paddingSmall))

                                    TextValue(
                                        icon = R.drawable.ic_motion_sensitivity,
                                        colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary),
                                        text = {
                                            Text(
                                                text = stringResource(R.string.device_setting_title_motion_sensitivity),
                                                style = MaterialTheme.typography.subtitle1
                                            )
                                        },
                                        value = {
                                            Row {
                                                // Reached only inside the block shown when
                                                // motionData is non-null; the view model turns the
                                                // raw data into the value the bar draws.
                                                MotionSensitivityBar(viewModel.getMotionSensitivityValue(motionData!!))
                                            }
                                        },
                                        onClick = {
                                            startActivity(
                                                Intent(this@DeviceSettingsChannelActivity, DeviceSettingsDetectionActivity::class.java)
                                                    .putExtras(intent.extras!!)
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // device type with channel settings
                    DeviceTypes.FOURTIFY -> {
                        TitleCard(stringResource(R.string.device_settings_channel)) {
                            TextValue(
                                icon = R.drawable.ic_camera_settings,
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
                                text = stringResource(R.string.device_setting_title_camera_settings),
                                showArrow = true,
                                onClick = { }
                            )

                            Divider(Modifier.padding(paddingSmall))

                            TextValue(
                                icon = R.drawable.ic_motion_settings,
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
                                text = stringResource(R.string.device_setting_title_detection_settings),
                                showArrow = true,
                                onClick = { }
                            )

                            Divider(Modifier.padding(paddingSmall))

                            TextValue(
                                icon = R.drawable.ic_motion_mask,
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
                                text = stringResource(R.string.motion_detection_mask),
                                showArrow = true,
                                onClick = { }
                            )
                        }
                    }
                }

                // Shown only when DeviceTypes reports pairing support for this type and model;
                // with no device both arguments are null.
                if (DeviceTypes.supportsChannelPairing(device?.type, device?.model)) {
                    // Starts as UNSPECIFIED until the view model emits, which shows the unpair
                    // button and no spinner.
                    val cloudUnpairingState by viewModel.getUnpairingStateLiveData().observeAsState(RSWirelessCameraPairingState.UNSPECIFIED)

                    // Keyed on the state so each toast appears once per state change rather than
                    // on every recomposition. COMPLETE shows the success toast and closes the
                    // screen, while FAILED only shows a toast so the user can try again.
                    LaunchedEffect(cloudUnpairingState) {
                        when (cloudUnpairingState) {
                            RSWirelessCameraPairingState.COMPLETE -> {
                                Toast.makeText(
                                    this@DeviceSettingsChannelActivity,
                                    getString(R.string.pair_rs_dvr_channel_unpairing_success),
                                    Toast.LENGTH_LONG
                                ).show()
                                finish()
                            }
                            RSWirelessCameraPairingState.FAILED -> {
                                Toast.makeText(
                                    this@DeviceSettingsChannelActivity,
                                    getString(R.string.pair_rs_dvr_channel_unpairing_failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            else -> Unit
                        }
                    }

                    ColumnSpacerLarge()

                    // The button is offered in the idle and failed states, so a failed unpair can
                    // be retried. It hides during LOADING and after COMPLETE, which prevents a
                    // second request while one is running.
                    AnimatedVisibility(
                        visible = cloudUnpairingState == RSWirelessCameraPairingState.UNSPECIFIED ||
                                cloudUnpairingState == RSWirelessCameraPairingState.FAILED
                    ) {
                        Button(
                            onClick = { viewModel.unpair(device, channel?.number ?: 0, channel?.cid) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = paddingMedium),
                            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.error)
                        ) {
                            Text(
                                text = stringResource(R.string.pair_rs_dvr_channel_action_mute_channel),
                                color = MaterialTheme.colors.onPrimary
                            )
                        }
                    }

                    // Visible only while the unpair request is LOADING, so exactly one of the
                    // button and the spinner shows at a time in the idle, failed and loading
                    // states.
                    AnimatedVisibility(
                        visible = cloudUnpairingState == RSWirelessCameraPairingState.LOADING,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            ColumnSpacerLarge()

                            CircularProgressIndicator(
                                modifier = Modifier.padding(
                                    vertical = paddingExtraLarge
                                )
                            )
                            ColumnSpacerSmall()

                            Text(
                                text = stringResource(R.string.pair_rs_dvr_channel_unpairing),
                                style = MaterialTheme.typography.caption
                            )
                        }
                    }
                }
            }

        }
    }

}
