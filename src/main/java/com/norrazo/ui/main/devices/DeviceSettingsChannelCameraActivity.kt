/*
 * Shows and saves the audio settings of one channel of a device, with a Compose screen hosted in
 * an activity. onCreate looks up the device from an intent extra, and CameraSettings reads that
 * channel's current config from TUTKRepository, keeping the speaker and microphone volumes in
 * Compose state that the sliders edit. The Save button passes this state to saveChanges, which
 * stores the live-view stream type locally and sends a config map through
 * TUTKRetrofitServiceHelper. Progress goes through the shared SaveControl, whose state swaps the
 * button for a loading text. On success the new volumes are written back into the channel object
 * and the screen closes.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.TitleCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.createLongToast

class DeviceSettingsChannelCameraActivity : BaseComponentActivity() {
    private lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device id arrives as the "device_id_extra" string extra, and finish() is called when
        // MainRepository returns no device for it.
        val d = MainRepository.getDevice(intent.getStringExtra("device_id_extra"))
        if (d == null) {
            finish()
        } else {
            device = d
        }

        // One SaveControl is made per onCreate and shared by the composable, which reads its
        // state, and saveChanges, which sets it.
        val saveControl = SaveControl()

        setContent {
            NorraZoSurface {
                CameraSettings(saveControl)
            }
        }
    }

    @Composable
    fun CameraSettings(saveControl: SaveControl) {
        // Any slider move sets this to true, and it decides whether going back shows the
        // save-changes dialog.
        var somethingChanged by remember { mutableStateOf(false) }

        val channels = TUTKRepository.getChannelInfo(device)?.channels
        // The channel is matched on the "channel_number_extra" int extra, which is -1 when absent.
        // It stays null when there is no channel list or no entry matches, and every later use
        // handles that null.
        val channel = channels?.firstOrNull { it.channel == intent.getIntExtra("channel_number_extra", -1) }

        // Channel 0 uses a different capability type than the other channels
        val channelType = if (channel?.channel == 0) 80 else 121
        val liveQualitySteps = CapabilityRepository.getLiveQualitySteps(channelType)
        // The initial step is the one whose value equals the stream type stored in shared
        // preferences for this device, otherwise the first step, or null for an empty list.
        // remember keeps the choice across recompositions.
        val selectedLiveQualityStep = remember {
            mutableStateOf(
                liveQualitySteps.firstOrNull { it.value == SharedPreferenceUtils.getXMLiveViewStreamType(device.deviceId) }
                    ?: liveQualitySteps.firstOrNull()
            )
        }

        // Each volume starts from the channel's current config, and a null value hides that
        // slider.
        val speakerVolumeState = remember { mutableStateOf(channel?.channelConfig?.speakerVolume) }
        val micVolumeState = remember { mutableStateOf(channel?.channelConfig?.micVolume) }

        Column(Modifier.fillMaxSize()) {
            AppBar(title = stringResource(R.string.device_setting_title_camera_settings), onBack = {
                if (somethingChanged) {
                    // In this dialog, Cancel has a null listener and only dismisses it. Skip
                    // bypasses this override by calling super.onBackPressed() and plays a
                    // left-to-right slide.
                    val dialogBuilder = AlertDialog.Builder(
                        this@DeviceSettingsChannelCameraActivity,
                        R.style.AlertDialogTheme
                    )
                    dialogBuilder.setTitle(R.string.device_settings_save_changes_title)
                    dialogBuilder.setMessage(R.string.device_settings_save_changes_message)
                    dialogBuilder.setPositiveButton(R.string.bt_save) { _, _ -> }
                    dialogBuilder.setNeutralButton(R.string.common_cancel, null)
                    dialogBuilder.setNegativeButton(R.string.common_skip) { _, _ ->
                        super.onBackPressed()
                        overridePendingTransition(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                        )
                    }
                    dialogBuilder.show()
                } else {
                    // With no edits, back goes straight through onBackPressed without a prompt.
                    onBackPressed()
                }
            })
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(paddingLarge)) {
                // Channel 0 gets its own product image, and every other channel gets the generic
                // camera image.
                val icon = if (channel?.channel == 0) R.drawable.ic_prod_photo_fourtify else R.drawable.ic_prod_photo_generic_camera
                DeviceHeader(channel?.channelInfo?.channelName, icon)

                // The audio card appears only if, for the speaker or for the microphone, the
                // capability lookup for this channel type is non-null and the channel also has a
                // current value.
                if ((CapabilityRepository.getSpeakerVolume(channelType) != null && speakerVolumeState.value != null) ||
                    (CapabilityRepository.getMicrophoneVolume(channelType) != null && micVolumeState.value != null)) {
                    ColumnSpacerMedium()
                    TitleCard(stringResource(R.string.camera_setting_title_audio)) {
                        speakerVolumeState.value?.run {
                            Subtitle(stringResource(R.string.devices_media_title_speaker_vol) + " (" + speakerVolumeState.value + "%)")
                            // The slider works on 0..1, so the percent is divided by 100 and then
                            // scaled back with toInt truncation. For example, dragging to 0.457
                            // stores 45.
                            Slider(value = this / 100f,
                                onValueChange = {
                                    speakerVolumeState.value = (it * 100).toInt()
                                    somethingChanged = true
                                })
                            Divider(Modifier.padding(paddingMedium))
                        }
                        micVolumeState.value?.run {
                            Subtitle(stringResource(R.string.devices_media_title_mic_vol) + " (" + micVolumeState.value + "%)")
                            Slider(value = this / 100f,
                                onValueChange = {
                                    micVolumeState.value = (it * 100).toInt()
                                    somethingChanged = true
                                })
                        }
                    }
                }

                // While a save is in progress the button is replaced by loading text, so it cannot
                // be pressed again during the request.
                if (saveControl.saveState().value == SaveState.SAVING_IN_PROGRESS) {
                    LoadingProgressText(text = stringResource(R.string.common_loading))
                } else {
                    LargeButton(
                        text = stringResource(R.string.bt_save),
                        modifier = Modifier.padding(
                            start = paddingLarge, end = paddingLarge, bottom = paddingLarge
                        )
                    ) {
                        saveChanges(
                            selectedLiveQualityStep.value,
                            speakerVolumeState.value,
                            micVolumeState.value,
                            channel,
                            saveControl
                        )
                    }
                }
            }
        }
    }

    private fun saveChanges(
        liveQualityStep: StepData?,
        speakerVolume: Int?,
        micVolume: Int?,
        channel: ChannelData?,
        saveControl: SaveControl
    ) {
        // Without a channel number nothing is sent. The state becomes SAVED_ERROR and a failure
        // toast is shown instead.
        if (channel?.channel == null) {
            saveControl.setSaveState(SaveState.SAVED_ERROR)
            createLongToast(findViewById(android.R.id.content), this, getString(R.string.msg_update_settings_fail))
            return
        }
        
        // The live-view step is written locally before the request, so it is kept even if the
        // network call fails.
        liveQualityStep?.run {
            SharedPreferenceUtils.setXMLiveViewStreamType(device.deviceId, value)
        }

        // "Channel" is always present, and each volume key is added only when that volume is
        // non-null. For example, channel 2 with speaker 45 and no mic value gives {"Channel": 2,
        // "Speaker Volume": 45}.
        val channelConfigMap = mutableMapOf<String, Int>().apply {
            put("Channel", channel.channel)
            speakerVolume?.run { put("Speaker Volume", this) }
            micVolume?.run { put("Mic Volume", this) }
        }
        // This is set before the call so the composable shows the loading text while the request
        // runs.
        saveControl.setSaveState(SaveState.SAVING_IN_PROGRESS)
        // The command port comes from TUTKRepository for this device, and the callback receives a
        // Boolean that tells whether the update succeeded.
        TUTKRetrofitServiceHelper.setChannelConfig(
            device.deviceId,
            channelConfigMap,
            TUTKRepository.getCommandPort(device)
        ) { result ->
            if (result) {
                saveControl.setSaveState(SaveState.SAVED_SUCCESSFUL)
                // The confirmed volumes are written into the channel's config object. The write is
                // skipped when channelConfig is null or the volume was not sent.
                speakerVolume?.run { channel.channelConfig?.speakerVolume = this }
                micVolume?.run { channel.channelConfig?.micVolume = this }
                finish()
            } else {
                // On failure the screen stays open with the edited values. The state leaves
                // SAVING_IN_PROGRESS, so the Save button returns and the user can retry.
                saveControl.setSaveState(SaveState.SAVED_ERROR)
                createLongToast(findViewById(android.R.id.content), this,
                    getString(R.string.msg_update_settings_fail)
                )
            }
        }
    }
}
