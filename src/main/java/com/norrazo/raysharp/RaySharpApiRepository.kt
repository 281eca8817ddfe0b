/*
 * Keeps one RaySharpApi connection per device id and drives it from connect, to login, to the
 * post-login setup. initialize stores the instance and starts the connection through the device's
 * p2PId. A successful connection triggers login. A successful login adds the id to
 * raySharpLoggedInMap, posts whether secondary authentication is supported, requests the timezone
 * and starts the heartbeat. Any failed step calls closeRaySharpApi, which clears every per-device
 * entry so a later initialize can build a fresh instance. readyCheck polls the logged-in set on
 * the main looper so callers can wait for login to finish.
 */
package com.norrazo.raysharp

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.Utils
import timber.log.Timber

object RaySharpApiRepository {
    private val raySharpApiMap: MutableMap<String, RaySharpApi> by lazy {
        mutableMapOf()
    }

    /**
     * Holds the ids whose login succeeded; being in raySharpApiMap only means a connection was
     * started.
     */
    internal val raySharpLoggedInMap: MutableSet<String> by lazy {
        mutableSetOf()
    }

    internal val supportAuthenticationMap: MutableMap<String, MutableLiveData<Boolean>> by lazy {
        mutableMapOf()
    }

    /**
     * With a null device the map lookup finds no key, and initialize(null) returns at once, so the
     * result is null.
     */
    fun getRaySharpApi(device: Device?, initializeIfNull: Boolean = false): RaySharpApi? {
        if (initializeIfNull && !raySharpApiMap.containsKey(device?.deviceId)) initialize(device)

        return raySharpApiMap[device?.deviceId]
    }

    /**
     * The instance is closed before its entry is removed, and the logged-in flag is dropped with
     * it, so readyCheck stops reporting the device as ready.
     */
    internal fun closeRaySharpApi(deviceId: String?) {
        if (deviceId == null) return

        val closingRaySharpApi = raySharpApiMap[deviceId]
        closingRaySharpApi?.close()

        raySharpApiMap.remove(deviceId)

        raySharpLoggedInMap.remove(deviceId)

        // resetting the channel config loading state
        RaySharpRepository.setChannelConfigLoading(deviceId, false)
    }

    fun initialize(device: Device?) {
        // Calling this again while an instance exists does nothing, even if that instance has not
        // logged in yet.
        if (getRaySharpApi(device) != null) return

        val deviceId = device?.deviceId ?: return
        val raySharpApi = RaySharpApi()
        raySharpApi.start(device.p2PId, {
            Timber.i("RSApiLogs: Connection success ${device.name}")
            login(raySharpApi, device)
        }, {
            closeRaySharpApi(deviceId)
        })

        // The instance is stored after start is called, so getRaySharpApi returns it while the
        // connection is still pending.
        raySharpApiMap[deviceId] = raySharpApi
    }

    internal fun login(raySharpApi: RaySharpApi, device: Device?) {
        // A false result tears the connection down. A true result adds the id to the logged-in set
        // first, so readyCheck sees the device as ready before the remaining setup finishes.
        raySharpApi.login(device?.deviceUser, Utils.getDecryptedPassword(device?.devicePswd)) {
            if (it) {
                device?.deviceId?.let { deviceId -> raySharpLoggedInMap.add(deviceId) }

                // A non-null secondary-authentication result posts true and a null result posts
                // false; the LiveData is created if no observer asked for it yet.
                Utils.getDecryptedPassword(device?.devicePswd)?.let { pass ->
                    raySharpApi.getBaseSecondaryAuthentication(pass) { result ->
                        device?.deviceId?.let {
                            // Post value to support authentication livedata
                            supportAuthenticationMap.getOrPut(it) { MutableLiveData(result != null) }
                                .postValue(result != null)
                        }
                    }
                }

                // Get timezone
                MainRepository.getRSTimezone(device)

                //Send heartbeat after login
                try {
                    sendHeartbeat(raySharpApi, device)
                } catch (e: Exception) {
                    Timber.e(e)
                    // Only exceptions thrown while starting the heartbeat are caught here; they
                    // close the connection.
                    closeRaySharpApi(device?.deviceId)
                }
            } else {
                closeRaySharpApi(device?.deviceId)
            }
        }
    }

    internal fun sendHeartbeat(raySharpApi: RaySharpApi, device: Device?) {
        raySharpApi.sendHeartbeat {
            // Whenever RaySharpApi invokes this callback, the device's connection is fully closed.
            closeRaySharpApi(device?.deviceId)
        }
    }

    /**
     * One main-looper Handler per device, reused across retries, so clearing its messages cancels
     * any earlier polling chain.
     */
    private val readyCheckMap: MutableMap<String, Handler> by lazy {
        mutableMapOf()
    }

    private val readyCheckCallbacks: MutableMap<String, MutableSet<(Boolean) -> Unit>> by lazy {
        mutableMapOf()
    }

    fun readyCheck(
        device: Device?,
        count: Int = 0,
        onReady: (Boolean) -> Unit
    ) {
        val deviceId = device?.deviceId ?: return
        val callbacks = readyCheckCallbacks.getOrPut(deviceId) {
            mutableSetOf()
        }
        // Each retry adds the same onReady again, and the set keeps only one copy.
        callbacks.add(onReady)

        if (raySharpLoggedInMap.contains(deviceId)) {
            Timber.i("RSAPILogs: Ready check, ${device.name} is ready")
            Handler(Looper.getMainLooper()).post {
                // The list is copied before clearing, so callbacks added while these run stay
                // queued for a later check.
                val pending = readyCheckCallbacks[deviceId]?.toList()
                readyCheckCallbacks[deviceId]?.clear()
                pending?.forEach {
                    it.invoke(true)
                }
            }
            return
        }

        val handler = readyCheckMap.getOrPut(deviceId) {
            Handler(Looper.getMainLooper())
        }.apply {
            removeCallbacksAndMessages(null)
        }

        // A first call with count 0 schedules retries with counts 1 to 30, one second apart, so it
        // times out after about 30 seconds.
        if (count < 30) {
            handler.postDelayed({
                Timber.i("RSAPILogs: Ready check, ${device.name} is not ready")
                readyCheck(device, count + 1, onReady)
            }, 1000)
        } else {//Timed out
            Timber.i("RSAPILogs: Ready check, ${device.name} timed out")
            // Every waiting callback receives false, and then the queue is emptied.
            Handler(Looper.getMainLooper()).post {
                readyCheckCallbacks[deviceId]?.toList()?.forEach {
                    it.invoke(false)
                }
                readyCheckCallbacks[deviceId]?.clear()
            }
        }
    }

    fun anyCameraPaired(channelConfig: RSChannelConfigWirelessCamera?): Boolean {
        // A missing config counts as paired; a config whose channel fields are all null counts as
        // unpaired.
        if (channelConfig == null) return true

        return listOf(
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch1?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch2?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch3?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch4?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch5?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch6?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch7?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch8?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch9?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch10?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch11?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch12?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch13?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch14?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch15?.pairState,
            channelConfig.channelConfigWirelessCamera?.channelInfo?.ch16?.pairState
        ).any { it == "pair" }
    }

    fun getSupportAuthenticationLiveData(device: Device?): LiveData<Boolean>? {
        val deviceId = device?.deviceId ?: return null
        // The LiveData is created with false and stored, so observers registered before login
        // receive the value that login posts later.
        return supportAuthenticationMap.getOrPut(deviceId) { MutableLiveData(false) }
    }
}
