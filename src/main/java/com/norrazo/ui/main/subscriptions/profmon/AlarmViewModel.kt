/*
 * Exposes alarm screen state as LiveData: flags for the cancel-PIN dialog and the alarm control
 * view, the device's current location text, and whether the last alarm post was dispatched. Most
 * alarm state and operations are passed straight through to AlarmRepository. fetchCurrentLocation
 * gets a fused location fix, reverse-geocodes it on a background thread, and stores both display
 * text and coordinates through setCurrentLocation. postAlarm later reads those stored coordinates
 * when dispatching to the current location, so a location fetch has to finish first for them to be
 * included.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.norrazo.R
import com.norrazo.network.alarmRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.alarm.LocationCoordinates
import com.norrazo.network.models.alarm.PostAlarmRequestBody
import com.norrazo.ui.main.live.DispatchMethod
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

class AlarmViewModel : ViewModel() {
    /**
     * Refers to AlarmRepository itself rather than a new instance, so the delegated alarm state is
     * not owned by this ViewModel.
     */
    val repository = AlarmRepository
    val openCancelAlarmPinDialog = MutableLiveData(false)
    private val showAlarmControlView = MutableLiveData(false)
    /**
     * Holds null when location is unavailable or not permitted, an empty string while a fetch is
     * running, and otherwise the formatted location text.
     */
    private val currentLocationData: MutableLiveData<String?> by lazy { MutableLiveData(null) }
    val currentLocation: LiveData<String?>
        get() = currentLocationData
    private val dispatchedData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val isDispatched: LiveData<Boolean>
        get() = dispatchedData
    /**
     * Written only by setCurrentLocation and read by postAlarm, so it always matches the most
     * recent location text.
     */
    private var locationCoordinates: LocationCoordinates? = null

    fun showAlarmControlViewLiveData(): LiveData<Boolean> = showAlarmControlView

    fun showAlarmControlView() {
        showAlarmControlView.value = true
    }

    fun dismissAlarmControlView() {
        showAlarmControlView.value = false
    }

    fun openCancelAlarmPinDialog() {
        openCancelAlarmPinDialog.value = true
    }

    fun closeCancelAlarmPinDialog() {
        openCancelAlarmPinDialog.value = false
    }

    fun isCancellingAlarm() = repository.isCancellingAlarm

    fun getAlarmState() = repository.alarmState

    fun getTestMode() = repository.testMode

    fun getAlarmId() = repository.alarmId

    fun fetchAlarmStatus() = repository.fetchAlarmStatus()

    fun isAlarmNotActive() = repository.isAlarmNotActive()

    /**
     * The default is read when the call is made, so it reflects the current alarm state. ENTRY and
     * ACTIVE get their own messages, and every other state, including null, gets the fallback.
     */
    fun getAlarmDisabledMessage(alarmState: AlarmState? = getAlarmState().value): Int {
        return when (alarmState) {
            AlarmState.ENTRY -> R.string.alarm_entry_detected_disabled_function_message
            AlarmState.ACTIVE -> R.string.alarm_active_disabled_function_message
            else -> R.string.alarm_active_disabled_function_message_2
        }
    }

    /**
     * A null PIN counts as validated at once, without calling the repository.
     */
    fun validateAlarmCode(pin: String?, onValidated: () -> Unit, onError: () -> Unit) {
        if (pin == null) {
            onValidated()
            return
        }
        repository.validateAlarm(pin, onValidated, onError)
    }

    /**
     * On success, closes both the PIN dialog and the control view.
     */
    fun cancelAlarm(pin: String?, onError: () -> Unit) {
        repository.cancelAlarm(pin, { openCancelAlarmPinDialog.value = false; dismissAlarmControlView() }, onError)
    }

    fun getDevicesArmedInCurrentMode() = repository.devicesArmedInCurrentMode

    fun checkAnyProMonitoredDeviceInCurrentActiveMode() {
        repository.checkAnyProMonitoredDeviceInCurrentActiveMode()
    }

    /**
     * Uses postValue so the geocoding thread can call it. The coordinates are assigned at once,
     * while the text reaches observers later. For example, an accuracy of 12.6 m is stored as 13.
     */
    fun setCurrentLocation(address: String?, location: Location? = null) {
        currentLocationData.postValue(address)
        locationCoordinates = if (location != null) {
            LocationCoordinates(
                location.accuracy.roundToInt(),
                location.latitude.toFloat(),
                location.longitude.toFloat()
            )
        } else {
            null
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun fetchCurrentLocation(context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            currentLocationData.value = ""
            LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, object : CancellationToken() {
                    override fun onCanceledRequested(listener: OnTokenCanceledListener) = CancellationTokenSource().token

                    override fun isCancellationRequested() = false
                })
                .addOnCompleteListener {
                    // A failed request reports the location as unavailable.
                    if (!it.isSuccessful) {
                        setCurrentLocation(null)
                        return@addOnCompleteListener
                    }
                    it.result?.let { location ->
                        Thread {
                            val geoCoder = Geocoder(context, Locale.getDefault())
                            // On an IOException, the location is cleared and the address becomes
                            // null, which skips the country check.
                            val address = try {
                                geoCoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
                            } catch (e: IOException) {
                                setCurrentLocation(null)
                                null
                            }
                            if (address != null) {
                                // Keeps a location only if its country is in the supported set;
                                // otherwise the location is cleared.
                                address.countryCode?.let { countryCode ->
                                    if (SubscriptionsViewModel.supportedProCountryCodes.contains(countryCode)) {
                                        // Produces three lines, for example "Latitude: 51.5",
                                        // "Longitude: -0.12" and "Near: " followed by the first
                                        // address line.
                                        setCurrentLocation("Latitude: ${location.latitude}\nLongitude: ${location.longitude}\nNear: ${address.getAddressLine(0)}", location)
                                    } else {
                                        setCurrentLocation(null)
                                    }
                                }
                            }
                        }.start()
                    }
                }
        } else {
            currentLocationData.value = null
        }
    }

    fun setIsDispatched(dispatched: Boolean) {
        dispatchedData.value = dispatched
    }

    fun postAlarm(dispatchMethod: DispatchMethod?, dispatchToCurrentLocation: Boolean, onCompleted: () -> Unit) {
        // Resets the flag before the request so that observers do not keep showing an earlier
        // success.
        dispatchedData.value = false
        // TEST, PERSONAL_ALARM and a null method all fall through to "Police".
        val types = when (dispatchMethod) {
            DispatchMethod.POLICE -> "Police"
            DispatchMethod.FIRE -> "Fire"
            DispatchMethod.AMBULANCE -> "Medical"
            else -> "Police"
        }
        // Coordinates are sent only when dispatching to the current location. The flag is true
        // only for DispatchMethod.TEST.
        val alarmRequest = PostAlarmRequestBody(
            if (dispatchToCurrentLocation) locationCoordinates else null,
            listOf(types),
            dispatchMethod == DispatchMethod.TEST
        )
        // Personal alarms also carry the battery level and a fixed device type.
        if (dispatchMethod == DispatchMethod.PERSONAL_ALARM) {
            alarmRequest.batteryLevel = Utils.batteryLevel
            alarmRequest.deviceType = 11
        }
        alarmRetrofitService.postAlarm(alarmRequest)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    // Retrofit runs Android callbacks on the main thread, so value is set
                    // directly. An error response has no body and counts as not dispatched.
                    // onCompleted runs whatever the status is.
                    dispatchedData.value = response.body()?.status == true
                    onCompleted()
                }

                // On a network failure, onCompleted is not called.
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    dispatchedData.value = false
                }
            })
    }

    fun setTestMode(testModeToSet: Boolean, onError: () -> Unit, onSuccess: () -> Unit) {
        repository.setTestMode(testModeToSet, onError, onSuccess)
    }

    /**
     * The tap-to-dispatch visibility lives in the repository, so the show and hide calls below
     * update that shared state.
     */
    fun getShowTapToDispatchView() = repository.showTapToDispatchView
    fun showTapToDispatchView() {
        repository.showTapToDispatchView()
    }
    fun hideTapToDispatchView() {
        repository.hideTapToDispatchView()
    }
}
