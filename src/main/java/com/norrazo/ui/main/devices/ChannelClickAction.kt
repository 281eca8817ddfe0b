/*
 * Handles a tap on a channel: an RS DVR of model MR4K either opens a modal or pairs straight away
 * with the scanned model's title, and every other device goes directly to pairing with no title.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import androidx.compose.runtime.MutableState
import com.norrazo.network.models.devices.Channel
import com.norrazo.ui.main.devices.rs.MR4KCameraModel
import com.norrazo.utilities.DeviceTypes

private class ChannelClickAction(
    val channel: Channel,
    val activity: DeviceSettingsChannelSettingsActivity,
    val showModal: MutableState<Boolean>,
    val context: Context
): () -> Unit {

    override fun invoke() {
        // Converts the channel number to zero-based, so channel 1 becomes 0; a null number stays
        // null.
        val channelNumber = channel.number?.let { it - 1 }
        if (DeviceTypes.isRSDVR(activity.device?.type)) {
            if (DeviceTypes.isMR4K(activity.device?.model)) {
                // Stored in the view model before the branch, so it is set whether the modal opens
                // or pairing launches.
                activity.viewModel.setSelectedChannel(channelNumber)
                if (activity.scannedModelToPair == null) {
                    showModal.value = true
                } else {
                    activity.launchPairActivity(
                        context,
                        activity.device,
                        channelNumber,
                        MR4KCameraModel.getEnumFromModel(activity.scannedModelToPair).titleResource
                    )
                }
            } else {
                activity.launchPairActivity(context, activity.device, channelNumber, null)
            }
        } else {
            activity.launchPairActivity(context, activity.device, channelNumber, null)
        }
    }

}
