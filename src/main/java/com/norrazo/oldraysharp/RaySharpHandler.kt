/*
 * Receives numeric event codes from the device layer and routes each one to OldRaySharpRepository
 * or the device manager. A connection result (601) is turned, on a short-lived worker thread, into
 * a follow-up code that is posted back to this same handler, so the login outcome is handled later
 * on the handler's own looper. A successful login (604) marks the device logged in, refreshes
 * clips and channels, then subscribes or unsubscribes notifications for that device's MAC address.
 */
package com.norrazo.oldraysharp

import android.os.Handler
import android.os.Message

import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.models.PlayInfo
import com.norrazo.oldraysharp.models.PlayVideoData
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.SharedPreferenceUtils

import java.util.Locale

import timber.log.Timber

/**
 * The no-argument Handler constructor binds this object to the looper of the thread that first
 * touches it, so every message below is handled on that thread, in the order it was posted.
 */
object RaySharpHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            16 -> {
                OldRaySharpRepository.onLiveStreamFail()
            }
            22 -> {
                OldRaySharpRepository.onStreamClosed()
            }
            109 -> {
                OldRaySharpRepository.addLoadedChannel(msg.arg1, msg.arg2)
            }
            601 -> {

                Timber.i("ADD_DEV_CON_SUCCESSFUL")

                OldRaySharpRepository.onDeviceLoginStatusChanged(601)

                // The device is identified by arg2 here and in every follow-up code. The outcome
                // arrives as the "res" int in the data bundle; if it is absent, getInt yields 0,
                // which falls to the failure branch.
                val dvrId = msg.arg2
                val res = msg.data.getInt("res")

                // Turn the connection result into a login status message
                object : Thread() {
                    override fun run() {
                        // Mapping: 1 goes to 604, 2 or 3 go to 605, 4 goes to 611, and anything
                        // else goes to 602 with the login-fail code in arg1. For example, res 3
                        // posts 605 with the same dvrId.
                        if (res == 1) {
                            RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)?.setLogined(true)

                            // The message is taken from the pool and targeted at this handler, so
                            // sending it from the worker thread queues it rather than handling it
                            // inline.
                            val message = RaySharpHandler.obtainMessage()
                            message.what = 604
                            message.arg2 = dvrId
                            RaySharpHandler.sendMessage(message)
                        }
                        else if (res == 2 || res == 3) {
                            val message = RaySharpHandler.obtainMessage()
                            message.what = 605
                            message.arg2 = dvrId
                            RaySharpHandler.sendMessage(message)
                        }
                        else if (res == 4) {
                            val message = RaySharpHandler.obtainMessage()
                            message.what = 611
                            message.arg2 = dvrId
                            RaySharpHandler.sendMessage(message)
                        }
                        else {
                            val message = RaySharpHandler.obtainMessage()
                            message.what = 602
                            message.arg1 = PlayInfo.NetMsgLoginFail.value
                            message.arg2 = dvrId
                            RaySharpHandler.sendMessage(message)
                        }
                        super.run()
                    }
                }.start()
            }
            602 -> {
                Timber.i("ADD_DEV_CON_FAIL")

                // When the lookup returns null, the generic failure call below still runs, but the
                // password-error call is skipped because it needs the device's name and push id.
                val dvrId = msg.arg2
                val device = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)

                device?.let {
                    it.isLogined = false
                    it.connectStatus = msg.arg1
                }

                if (msg.arg1 == PlayInfo.NetMsgLoginPasswordError.value) {
                    device?.let {
                        OldRaySharpRepository.onDeviceLoginPasswordError(it.deviceName, it.pushId)
                    }
                } else {
                    OldRaySharpRepository.onDeviceLoginFailed(msg.arg1)
                }
            }
            605 -> {
                Timber.e("ADD_DEV_LOGIN_NORIGHT")
                OldRaySharpRepository.onDeviceLoginStatusChanged(605)
            }
            614 -> {
                OldRaySharpRepository.onDeviceLoginStatusChanged(614)
            }
            604 -> {
                val dvrId = msg.arg2

                // An unknown dvrId returns from handleMessage, so none of the updates or
                // notification checks run.
                val raySharpDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId) ?: return
                raySharpDevice.isLogined = true

                // These refreshes run before the notification lookup, so they still happen when
                // the device is missing from the main list.
                OldRaySharpRepository.getClipList()
                OldRaySharpRepository.updateOfflineChannels()
                OldRaySharpRepository.onDeviceLoginStatusChanged(604)

                // Baidu notification subscription
                val macAddress = raySharpDevice.macAddr

                // The MAC is normalised by removing colons and dashes and lowercasing it, e.g.
                // "AA:BB-CC:DD:EE:FF" becomes "aabbccddeeff". A null MAC stays null, and the
                // template below then produces "null_00".
                val formattedMacAddress = macAddress?.replace(":", "")
                        ?.replace("-", "")
                        ?.lowercase(Locale.getDefault())

                val deviceId = "${formattedMacAddress}_00"
                val device = OldMainRepository.getDeviceList()?.find {
                    it.deviceId == deviceId
                } ?: return
                // A device with no stored preference is treated as opted in.
                val subscribeBaidu: Boolean = device.subscribeBaidu ?: true

                Timber.i("ADD_DEV_LOGIN_SUCCESSFUL: ${device.subscribeBaidu}")

                if (subscribeBaidu) {
                    val id = raySharpDevice.macAddr?.replace(":", "")?.replace("-", "")?.lowercase(Locale.getDefault())

                    Timber.i("ADD_DEV_LOGIN_SUCCESSFUL - 2: ${id} - ${SharedPreferenceUtils.getFirstConnectedDevices(id)}")

                    // Subscription is requested only when the preference store reports this id as
                    // a first connection.
                    if (SharedPreferenceUtils.getFirstConnectedDevices(id)) {
                        OldRaySharpRepository.subscribeNotification(raySharpDevice.macAddr)
                    }
                } else {
                    // A device that opted out is unsubscribed on every successful login.
                    OldRaySharpRepository.unsubscribeNotification(raySharpDevice.macAddr)
                }
            }

            27 -> {
                Timber.d("checkPlayback NET_MSG_RECORD_PLAY_OPEN_STREAM_FAIL: ${msg.what}")
            }
            28 -> {
                OldRaySharpRepository.onPlayBackStatusChanged(msg.what)
            }
            208 -> {
                // msg.obj must be a non-null PlayVideoData; any other value makes this cast throw.
                OldRaySharpRepository.getClipListDetail(msg.obj as PlayVideoData)
            }
        }
    }
}
