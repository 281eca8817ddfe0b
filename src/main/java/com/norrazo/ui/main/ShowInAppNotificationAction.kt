/*
 * Runs when an in-app notification is acted on. With goToExpandedLiveView true, it opens the
 * expanded live view for the notified device and picks the path by device type: RaySharp DVRs, XM
 * DVRs and Fourtify devices, or all others. Otherwise it only dismisses the notification. Each
 * early return leaves the screen unchanged and the notification undismissed.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.Device
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationUtils
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.widgets.SwannNotification

class ShowInAppNotificationAction(
    private val goToExpandedLiveView: Boolean?,
    private val activity: OldMainActivity,
    private val data: NotificationData,
    private val notification: SwannNotification.Companion.Builder
) : () -> Unit {

    override fun invoke() {
        // A null goToExpandedLiveView is handled like false and only dismisses the notification.
        if (goToExpandedLiveView == true) {
            // The device is looked up by the notification's p2pId, and an unknown id ends the
            // action silently.
            val device: Device? = activity.oldMainViewModel.getDevice(data.info?.p2pId)

            if (device == null) {
                return
            }

            val type = device.type

            if (type == DeviceTypes.RS_DVR || type == DeviceTypes.RS_DVR_CHANNEL) {

                val p2pId: String = device.p2PId ?: return

                RaySharpDevicesManager.getInstance().getDvrId(p2pId)
                // The channel is resolved from the notification device id and stored in
                // preferences before the view opens.
                val channelNo: Int = NotificationUtils.getResumeChannel(data.deviceId)
                SharedPreferenceUtils.setExpandDVRByNotification(p2pId, channelNo)
                activity.showExpandedLiveViewByRaySharpNotification(p2pId, channelNo)
            } else if (type == DeviceTypes.XM_DVR || type == DeviceTypes.XM_DVR_CHANNEL || type == DeviceTypes.FOURTIFY) {

                // Notification device id has the form "<id>_<channel>"
                val channelNo = data.deviceId?.split("_")?.takeUnless { it.size != 2 }?.let {
                    // For "abc_3" the split gives ["abc", "3"] and channel 3; a null id, or one
                    // without exactly one underscore, falls back to channel 0.
                    it[1].toInt()
                } ?: 0

                // Without a player for this device and channel, nothing opens.
                val player = TUTKRepository.getIJKPlayer(device.deviceId + channelNo) ?: return

                activity.showExpandedLiveView(device, player, 0, 0)
            } else {
                activity.showExpandedLiveView(device)
            }
        } else {
            notification.dismiss()
        }
    }
}
