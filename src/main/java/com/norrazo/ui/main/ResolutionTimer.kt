/*
 * Applies the live view's selected resolution when a single 500 ms countdown finishes. The action
 * depends on the device type. RaySharp DVRs store the stream type and switch it through the
 * RaySharp API. XM DVRs and Fourtify devices store it, rebuild a local RTSP URL and restart the
 * player, then send an HD or SD command. Battery cams and doorbells are left unchanged, and every
 * other type gets an HD or SD command.
 */
package com.norrazo.ui.main

import android.net.Uri
import android.os.CountDownTimer

import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpAPI
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

import timber.log.Timber

class ResolutionTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(500L, 500L) {

    override fun onFinish() {
        when (expandedLiveView.device.type) {
            DeviceTypes.RS_DVR -> {
                SharedPreferenceUtils.setRsLiveViewStreamType(expandedLiveView.device.deviceId, expandedLiveView.resolution)
                RaySharpAPI.getInstance().changeStreamType(expandedLiveView.dvrId, expandedLiveView.channel, expandedLiveView.resolution)
            }
            DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                expandedLiveView.getIJKPlayer()?.let {
                    it.setAspectRatioIndex(expandedLiveView.ratio)
                    // Resolution 2 selects stream suffix 0, and any other value selects 1. For
                    // example, resolution 2 on channel 3 yields the path /CH3/av0_0.
                    val resolution = if (expandedLiveView.resolution == 2) "0" else "1"
                    SharedPreferenceUtils.setXMLiveViewStreamType(expandedLiveView.device.deviceId, expandedLiveView.resolution)
                    // If no TUTK info exists for the device, the port is interpolated as the text
                    // null.
                    val rtsp = "rtsp://" + Utils.getDVRCredentials(expandedLiveView.device) + "@localhost:" + TUTKRepository.getTutkInfo(expandedLiveView.device)?.localRTSPPort + "/CH" + expandedLiveView.channel + "/av0_$resolution"
                    it.setVideoURI(Uri.parse(rtsp))
                    expandedLiveView.restartPlayer(it, rtsp)
                }

                if (expandedLiveView.resolution == 2) {
                    Timber.d("testXM - setXMHD ${expandedLiveView.channel}")
                    // The XM command takes a zero-based channel, so one is subtracted from the
                    // channel.
                    TUTKRetrofitServiceHelper.setXMHD(expandedLiveView.device, expandedLiveView.channel - 1)
                } else {
                    Timber.d("testXM - setXMSD ${expandedLiveView.channel}")
                    TUTKRetrofitServiceHelper.setXMSD(expandedLiveView.device, expandedLiveView.channel - 1)
                }
            }
            DeviceTypes.G3_BATTERY_CAM, DeviceTypes.DOOR_BELL -> {
            }
            else -> {
                // In this branch resolution 0 means HD, unlike the XM branch, where 2 means HD.
                if (expandedLiveView.resolution == 0) {
                    TUTKRetrofitServiceHelper.setHD()
                } else {
                    TUTKRetrofitServiceHelper.setSD()
                }
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {}

}
