/*
 * Keeps one observable value per device for each of six channel settings, so the screens that read
 * a setting and the code that writes it share the same LiveData. Each setting has its own lazily
 * built map from device id to MutableLiveData. Its getter and setter both go through getOrPut, so
 * whichever runs first creates the entry and the other reuses it. Getters return read-only
 * LiveData, and only the setters change values. Entries are never removed, so a device id keeps
 * its holders for the life of the process.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

object DeviceSettingsChannelRepository {
    private val motionSensitivityMap by lazy {
        mutableMapOf<String, MutableLiveData<Int>>()
    }

    /**
     * A getter called before any setter creates an empty holder whose value stays null until a
     * setter posts one, and observers then receive that post.
     */
    fun getMotionSensitivityMap(deviceId: String): LiveData<Int> = motionSensitivityMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    fun setMotionSensitivity(deviceId: String, motionSensitivity: Int) {
        // When the setter creates the entry, the holder starts with the value at once, and
        // postValue delivers it again later on the main thread; several posts before that delivery
        // collapse into the last one.
        motionSensitivityMap.getOrPut(deviceId) {
            MutableLiveData(motionSensitivity)
        }.postValue(motionSensitivity)
    }

    private val lightOnMotionMap by lazy {
        mutableMapOf<String, MutableLiveData<Int>>()
    }

    fun getLightOnMotion(deviceId: String): LiveData<Int> = lightOnMotionMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    fun setLightOnMotion(deviceId: String, lightOnMotion: Int) {
        lightOnMotionMap.getOrPut(deviceId) {
            MutableLiveData(lightOnMotion)
        }.postValue(lightOnMotion)
    }

    private val clipLengthMap by lazy {
        mutableMapOf<String, MutableLiveData<String>>()
    }

    fun getClipLength(deviceId: String): LiveData<String> = clipLengthMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    fun setClipLength(deviceId: String, clipLength: String) {
        clipLengthMap.getOrPut(deviceId) {
            MutableLiveData(clipLength)
        }.postValue(clipLength)
    }

    private val channelSleepDurationMap by lazy {
        mutableMapOf<String, MutableLiveData<Int>>()
    }

    fun getChannelSleepDuration(deviceId: String): LiveData<Int> = channelSleepDurationMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    fun setChannelSleepDuration(deviceId: String, sleepDuration: Int) {
        // Only this setter logs; the others post without logging.
        Timber.d("Sleep duration for $deviceId is $sleepDuration")
        channelSleepDurationMap.getOrPut(deviceId) {
            MutableLiveData(sleepDuration)
        }.postValue(sleepDuration)
    }

    private val sirenOnMotionMap by lazy {
        mutableMapOf<String, MutableLiveData<Int>>()
    }

    fun getSirenOnMotion(deviceId: String): LiveData<Int> = sirenOnMotionMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    fun setSirenOnMotion(deviceId: String, sirenOnMotion: Int) {
        sirenOnMotionMap.getOrPut(deviceId) {
            MutableLiveData(sirenOnMotion)
        }.postValue(sirenOnMotion)
    }

    private val enforcerOnMotionMap by lazy {
        mutableMapOf<String, MutableLiveData<Int>>()
    }

    fun getEnforcerOnMotion(deviceId: String): LiveData<Int> = enforcerOnMotionMap.getOrPut(deviceId) {
        MutableLiveData()
    }

    /**
     * Uses the same getOrPut-then-post pattern as the other setters, and postValue lets it be
     * called from any thread.
     */
    fun setEnforcerOnMotion(deviceId: String, enforcerOnMotion: Int) {
        enforcerOnMotionMap.getOrPut(deviceId) {
            MutableLiveData(enforcerOnMotion)
        }.postValue(enforcerOnMotion)
    }
}
