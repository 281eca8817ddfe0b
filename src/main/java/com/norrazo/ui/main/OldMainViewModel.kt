/*
 * Exposes OldMainRepository, a shared singleton object, to the UI. Almost every member forwards a
 * single call to it, so device details, modes, schedules and timezone live in the repository and
 * outlive this view model. The deviceDetails getter asks the repository for its LiveData on each
 * access, and the helpers that read its current value get null until a value has been published.
 * The one member with logic of its own checks subscriptions over the network, guarded by a stored
 * preference flag, and reports when it finds an active subscription.
 */
package com.norrazo.ui.main

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norrazo.interfaces.RefreshUIListener
import com.norrazo.interfaces.ShutdownListener
import com.norrazo.interfaces.SimpleListener
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.widgets.schedules.Schedule

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class OldMainViewModel : ViewModel() {
    private val repository = OldMainRepository

    val deviceDetails: LiveData<DeviceDetails?>
        get() = repository.getDeviceDetails()

    fun refreshDeviceDetails() = repository.refreshDeviceDetails()

    /**
     * The default is read at call time, so calling this with no argument republishes the details
     * currently held.
     */
    fun setDeviceDetails(deviceDetails: DeviceDetails? = this.deviceDetails.value) = repository.setDeviceDetails(deviceDetails)

    fun fetchDeviceModesDetails() = repository.getDeviceModeConfigurations()

    fun getDeviceModeDetails(listener: SimpleListener) = repository.getDeviceModeConfigurations(listener)

    fun setDeviceModesDetails(modeChanges: List<ModesRequestBody>?) = repository.setDeviceModeConfigurations(modeChanges)

    /**
     * Returns null both before any details are published and when the details carry no device
     * list.
     */
    fun getDeviceList(): List<Device>? = deviceDetails.value?.deviceList

    // Device management methods
    fun getDevice(id: String?): Device? = repository.getDevice(id)

    fun getDevice(device: Device): Device? = repository.getDevice(device)

    fun getAllOTAInfo(onRSDVRNeedUpdate: ((List<Device>) -> Unit)? = null) = repository.getAllOTAInfo(onRSDVRNeedUpdate)

    // Mode management - Active
    fun getActiveMode() = repository.activeMode

    fun setActiveMode(mode: String) = repository.setActiveMode(mode)

    // Mode management - Device
    fun getDeviceModes() = repository.getDeviceModes()

    fun resetDeviceModes(deviceList: List<Device>) = repository.setDeviceModes(deviceList)

    fun setDeviceMode(deviceId: String?, mode: String) = repository.setDeviceMode(deviceId, mode)

    fun getModeDevices(mode: String) = repository.getModeDevices(mode)

    /**
     * modeState is a pair, and its second element is read as the pending mode.
     */
    fun getPendingMode() = repository.modeState.second

    /**
     * When the video-monitoring flag is set, the change first goes through the repository's
     * alarm-status check; otherwise it is applied directly. Both paths receive the same context
     * and callback.
     */
    fun updateModes(mode: String, context: Context?, onModeUpdated: (() -> Unit)? = null) = if (SubscriptionRepository.isProfmonVideoMonitoring) {
        repository.checkAlarmStatusAndUpdateModes(mode, context, onModeUpdated)
    } else {
        repository.updateModes(mode, context, onModeUpdated)
    }

    fun checkModeStatus() = repository.getModeStatus()

    fun isModeEditable(): LiveData<Boolean> = repository.isModeEditable

    fun isModesAvailable(): Boolean = repository.isModesAvailable()

    /**
     * Calls the object by name, which is the same instance held in repository.
     */
    fun getDropboxDevices() = OldMainRepository.getDropboxDevices()

    /**
     * This is the same repository call as resetDeviceModes.
     */
    fun setDeviceModes(deviceList: List<Device>) = OldMainRepository.setDeviceModes(deviceList)

    fun setRefreshListener(refreshUIListener: RefreshUIListener) = repository.setRefreshListener(refreshUIListener)

    fun registerShutdownListener(shutdownListener: ShutdownListener) = repository.registerShutdownListener(shutdownListener)

    fun setDestroyIntervalStatus(isLongInterval: Boolean? = false) = repository.setDestroyIntervalStatus(isLongInterval)

    fun fetchSchedules(): LiveData<List<Schedule>> = repository.fetchSchedules()

    fun getSchedules(): LiveData<List<Schedule>> = repository.schedules

    fun getTimezone(isFetch: Boolean = false): LiveData<String> = repository.getTimezone(isFetch)

    fun checkSubscriptionsAndReportToApptentive() {
        // The whole check is skipped once the preference flag returns true. The flag is set only
        // in onResponse, so a network failure leaves it unset and the next call tries again.
        if (!SharedPreferenceUtils.getLastApptentiveSubscriptionCheck()) {
            Timber.i("Check subscriptions for apptentive started...")

            getSubscriptionsRetrofitService().getSubscriptions()
                .enqueue(object : Callback<SubscriptionsResponseBody> {
                    override fun onResponse(call: Call<SubscriptionsResponseBody>, response: Response<SubscriptionsResponseBody>) {
                        // Retrofit calls onResponse for any HTTP response, including error
                        // statuses, so the check is recorded even when the body is null.
                        SharedPreferenceUtils.setLastApptentiveSubscriptionCheck()

                        // A null body or null list counts as no match. For example, one active
                        // subscription whose store equals the string compared here reports success
                        // without consulting SubscriptionUtils.
                        val otherStoreActiveSubscription = response.body()?.subscriptions?.any { it.store == "zuora" && it.status == SubscriptionStatus.ACTIVE.value }
                                ?: false
                        if (otherStoreActiveSubscription) {
                            Timber.i("Check subscriptions for apptentive active subscription detected")
                            ApptentiveRepository.onSubscriptionSucceeded()
                        } else if (SubscriptionUtils.getActiveSubscription(response.body()?.subscriptions) != null) {
                            Timber.i("Check subscriptions for apptentive active subscription detected")
                            ApptentiveRepository.onSubscriptionSucceeded()
                        }
                    }

                    // A failed request records nothing and reports nothing.
                    override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
                    } // Do nothing
                })
        }
    }

    fun getName(): LiveData<String> = repository.name
}
