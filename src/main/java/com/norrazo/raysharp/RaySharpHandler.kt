/*
 * Dispatches device and stream messages from a singleton Handler to RaySharpRepository and
 * RaySharpDevicesManager by their what code. Codes 28, 22 and 16 go straight to repository
 * callbacks, the rest are matched in a nested when, and a code matched by neither is ignored. A
 * 601 login result is handled in two steps: a worker thread turns its res value into a follow-up
 * message posted back to this handler, and that message's 604, 605 or 602 branch then updates the
 * device and repository. The no-argument Handler constructor binds this object to the Looper of
 * the thread that first touches it.
 */
package com.norrazo.raysharp

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.norrazo.raysharp.models.PlayInfo
import com.norrazo.raysharp.models.PlayVideoData
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils

import java.util.Locale

import timber.log.Timber

object RaySharpHandler : Handler(){

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            28 -> {
                // msg.what is always 28 in this branch.
                RaySharpRepository.onPlayBackStatusChanged(msg.what)
            }

            22 -> {
                RaySharpRepository.onStreamClosed()
            }

            16 -> {
                RaySharpRepository.onLiveStreamFail()
            }

            else -> {

                when (msg.what) {

                    208 -> {
                        // Requires obj to be a PlayVideoData; any other object makes this cast
                        // throw.
                        val info = msg.obj as PlayVideoData
                        RaySharpRepository.getClipListDetail(info)
                    }

                    109 -> {
                        RaySharpRepository.addLoadedChannel(msg.arg1, msg.arg2)
                    }

                    614 -> {
                        RaySharpRepository.onDeviceLoginStatusChanged(614)
                    }

                    /*
                 * 连接成功
                 */
                    601 -> {
                        Timber.i("ADD_DEV_CON_SUCCESSFUL")
                        RaySharpRepository.onDeviceLoginStatusChanged(msg.what)
                        // arg2 carries the device's dvr id. It is copied into arg2 of the
                        // follow-up message so the later branch finds the same device.
                        val index = msg.arg2

                        val data: Bundle = msg.data
                        // A Bundle without res yields 0, which takes the final else below and
                        // reports a plain login failure.
                        val res: Int = data.getInt("res")

                        // 根据登录结果发送后续消息
                        val thread = object : Thread() {
                            // Runs off the handler thread. obtainMessage and sendMessage belong to
                            // this handler, so each result is queued and handled in a later
                            // handleMessage call on its Looper.
                            override fun run() {
                                if (res == 1) {
                                    val dev = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(index)
                                    if (dev != null) {
                                        dev.logined = true
                                    }
                                    val message: Message = obtainMessage()
                                    message.what = 604
                                    message.arg2 = index
                                    sendMessage(message)
                                } else if (res == 2 || res == 3) {
                                    val message: Message = obtainMessage()
                                    message.what = 605
                                    message.arg2 = index
                                    sendMessage(message)
                                } else if (res == 4) {
                                    val message: Message = obtainMessage()
                                    message.what = 611
                                    message.arg2 = index
                                    sendMessage(message)
                                } else {
                                    val message: Message = obtainMessage()
                                    message.what = 602
                                    message.arg1 = PlayInfo.NetMsgLoginFail.value
                                    message.arg2 = index
                                    sendMessage(message)
                                }

                                super.run()
                            }
                        }
                        thread.start()

                    }

                    604 -> {
                        val dvrId = msg.arg2
                        val dev = RaySharpDevicesManager.getInstance()
                            .getRaySharpDeviceByDvrID(dvrId)

                        if (dev != null) {
                            dev.logined = true
                        }
                        // The logined flag is set before the clip list and offline channels are
                        // refreshed, and the 604 status is reported after both.
                        RaySharpRepository.getClipList()

                        RaySharpRepository.updateOfflineChannels()

                        RaySharpRepository.onDeviceLoginStatusChanged(604)


                        // Leaves handleMessage, so notification sync is skipped when the dvr id
                        // matches no device.
                        dev ?: return

                        //同步设备提醒订阅状态
                        val droneDeviceId = dev.macAddr
                            ?.replace(":","")
                            ?.replace("-","")
                            ?.toLowerCase(Locale.getDefault())

                        // For example, a macAddr of AA:BB-CC becomes aabbcc and is looked up as
                        // aabbcc_00; a null macAddr gives the string null_00.
                        val deviceId = droneDeviceId + "_00"
                        val droneDevice = MainRepository.getDeviceList()?.find { it.deviceId == deviceId }
                        droneDevice ?: return

                        // A missing subscription flag counts as subscribed.
                        val deviceSubscribe = droneDevice.subscribeBaidu ?: true
                        Timber.i("ADD_DEV_LOGIN_SUCCESSFUL: " + droneDevice.subscribeBaidu)
                        if (deviceSubscribe) {
                            val devMac = dev.macAddr
                                ?.replace(":", "")
                                ?.replace("-", "")
                                ?.toLowerCase(Locale.getDefault())
                            Timber.i("ADD_DEV_LOGIN_SUCCESSFUL - 2: $devMac - ${SharedPreferenceUtils.getFirstConnectedDevices(devMac)}")
                            // Subscribing also needs the stored first-connected flag for the
                            // normalized MAC, while unsubscribing does not. Both calls receive the
                            // raw macAddr.
                            if (SharedPreferenceUtils.getFirstConnectedDevices(devMac)) {
                                RaySharpRepository.subscribeNotification(dev.macAddr)
                            }
                        }else{
                            RaySharpRepository.unsubscribeNotification(dev.macAddr)
                        }
                    }

                    605 -> {
                        Timber.e("ADD_DEV_LOGIN_NORIGHT")
                        RaySharpRepository.onDeviceLoginStatusChanged(605)
                    }

                    602 -> {
                        Timber.i("ADD_DEV_CON_FAIL")

                        val dev = RaySharpDevicesManager.getInstance()
                            .getRaySharpDeviceByDvrID(msg.arg2)

                        // arg1 holds the failure code set by the 601 thread or another sender, and
                        // it is kept in connectStatus.
                        dev?.logined = false
                        dev?.connectStatus = msg.arg1


                        if (msg.arg1 == PlayInfo.NetMsgLoginPasswordError.value) {
                            // A password error for an unknown device triggers no callback. Other
                            // failure codes are reported even when no device matched.
                            if (dev != null) {
                                RaySharpRepository.onDeviceLoginPasswordError(dev.deviceName, dev.pushId)
                            }
                        } else {
                            RaySharpRepository.onDeviceLoginFailed(msg.arg1)
                        }

                    }
                }
            }
        }
    }
}
