/*
 * Holds the editable state of the shield settings screen and syncs it with the shield service.
 * fetchShieldConfig fills one LiveData per field from the server, the setters change them as the
 * user edits, and setShieldConfig sends whatever values are held at that moment. Because those
 * fields start empty, a save before a successful fetch or before the setters run sends nulls.
 * setAddress turns Places address components into an Addresse. setModeConfig separately sends one
 * device mode's enabled flag to the device service.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.model.AddressComponent
import com.norrazo.network.ApiState
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesGeneralPlatformDevice
import com.norrazo.network.models.shield.GetShieldResponse
import com.norrazo.network.models.shield.ShieldRequestBody
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.network.models.users.Addresse
import com.norrazo.network.services.DeviceRetrofitService
import com.norrazo.network.services.ShieldRetrofitService
import com.norrazo.network.shieldRetrofitService
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.maxLength
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ShieldViewModel(
    val shieldRetrofitService: ShieldRetrofitService,
    val deviceRetrofitService: DeviceRetrofitService
) : ViewModel() {

    companion object {
        /**
         * Passed to maxLength for the first and last name of the default resident built in
         * fetchShieldConfig.
         */
        const val MAX_NAME_LENGTH = 30

        /**
         * The defaults are the shared service instances, so callers only pass services when they
         * want different ones.
         */
        class Factory(
            private val shieldService: ShieldRetrofitService = shieldRetrofitService,
            private val deviceService: DeviceRetrofitService = deviceRetrofitService
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Builds a ShieldViewModel whatever modelClass asks for, so this factory only fits
                // requests for this class.
                return ShieldViewModel(shieldService, deviceService) as T
            }
        }
    }

    /**
     * The backing LiveData are created lazily, on first access through a getter or setter.
     */
    private val apiStateMutable by lazy { MutableLiveData<ApiState>() }

    private val deliveryInstructionsMutable by lazy { MutableLiveData<String>() }
    private val demeanourMutable by lazy { MutableLiveData<Demeanour>() }
    private val dialectMutable by lazy { MutableLiveData<String>() }
    /**
     * Starts as false so observers have a value before any fetch completes.
     */
    private val isBetaDialectMutable by lazy { MutableLiveData(false) }
    private val residentsMutable by lazy { MutableLiveData<List<ShieldResident>>() }
    private val addressMutable by lazy { MutableLiveData<Addresse?>() }
    private val viewTypeMutable by lazy {
        // Starts on CONCIERGE_SETTINGS, so the first observer sees that view before any call to
        // setViewType.
        MutableLiveData<ShieldViewType>(ShieldViewType.CONCIERGE_SETTINGS)
    }

    val viewType: LiveData<ShieldViewType>
        get() = viewTypeMutable

    fun setViewType(viewType: ShieldViewType) {
        // Uses postValue, so it may be called off the main thread, but the new view type is
        // delivered later rather than at once.
        viewTypeMutable.postValue(viewType)
    }

    val apiState: LiveData<ApiState>
        get() = apiStateMutable

    fun fetchShieldConfig() {
        // Set with value rather than postValue, so this must run on the main thread.
        apiStateMutable.value = ApiState.LOADING
        shieldRetrofitService.getShield().enqueue(object : Callback<GetShieldResponse> {
            override fun onResponse(
                call: Call<GetShieldResponse>,
                response: Response<GetShieldResponse>
            ) {
                // SUCCESS and the fields are set only when the body and its data are both
                // non-null. A null body, as on an unsuccessful HTTP response, or null data posts
                // ERROR and leaves the fields unchanged.
                response.body()?.data?.let {
                    apiStateMutable.value = ApiState.SUCCESS
                    deliveryInstructionsMutable.value = it.deliveryInstructions
                    demeanourMutable.value =
                        it.demeanour?.let { d -> Demeanour.forKey(d) } ?: Demeanour.POLITE
                    dialectMutable.value = it.dialect ?: "Axon"
                    // Checks the raw server dialect, not the "Axon" default, so a null dialect
                    // gives false. The comparison is made after lowercasing.
                    isBetaDialectMutable.value =
                        it.dialect?.lowercase() in ShieldDialectViewModel.BETA_DIALECTS
                    addressMutable.value = it.address
                    // Without saved residents, the account holder becomes the only resident
                    residentsMutable.value = if (it.residents.isNullOrEmpty()) {
                        listOf(
                            ShieldResident(
                                SharedPreferenceUtils.firstName.maxLength(MAX_NAME_LENGTH),
                                SharedPreferenceUtils.lastName.maxLength(MAX_NAME_LENGTH)
                            )
                        )
                    } else {
                        it.residents
                    }
                } ?: apiStateMutable.postValue(ApiState.ERROR)
            }

            override fun onFailure(
                call: Call<GetShieldResponse>,
                t: Throwable
            ) {
                // Transport errors such as no network end here. The field LiveData keep any values
                // from earlier loads.
                apiStateMutable.value = ApiState.ERROR
            }
        })
    }

    val deliveryInstructions: LiveData<String>
        get() = deliveryInstructionsMutable

    fun setDeliveryInstructions(newDeliveryInstructions: String) {
        deliveryInstructionsMutable.value = newDeliveryInstructions
    }

    val demeanour: LiveData<Demeanour>
        get() = demeanourMutable

    fun setDemeanour(newDemeanour: Demeanour) {
        demeanourMutable.value = newDemeanour
    }

    val dialect: LiveData<String>
        get() = dialectMutable

    val isBetaDialect: LiveData<Boolean>
        get() = isBetaDialectMutable

    fun setDialect(newDialect: String) {
        // The beta flag is set before the dialect, so an observer of dialect already finds the
        // matching flag.
        isBetaDialectMutable.value = newDialect.lowercase() in ShieldDialectViewModel.BETA_DIALECTS
        dialectMutable.value = newDialect
    }

    val residents: LiveData<List<ShieldResident>>
        get() = residentsMutable

    fun setResidents(residents: List<ShieldResident>) {
        residentsMutable.value = residents
    }

    fun setShieldConfig(onDone: (success: Boolean) -> Unit = {}) {
        // Reads the current LiveData values. A field never loaded or set goes out as null, and
        // demeanour is sent as its key.
        val shieldRequestBody = ShieldRequestBody(
            addressMutable.value,
            deliveryInstructionsMutable.value,
            demeanourMutable.value?.key,
            dialectMutable.value,
            residentsMutable.value
        )
        shieldRetrofitService.setShield(shieldRequestBody)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    // Counts as success only when the body's status is true; a null body or null
                    // status reports false.
                    onDone(response.body()?.status ?: false)
                }

                override fun onFailure(
                    call: Call<CloudGeneralResponse>,
                    t: Throwable
                ) {
                    onDone(false)
                }
            })
    }

    val address: LiveData<Addresse?>
        get() = addressMutable

    fun setAddress(components: List<AddressComponent>) {
        // Example: components "12" as street_number and "High St" as route give address1 "12 High
        // St". A number without a route leaves "12 " with a trailing space, and neither gives an
        // empty string. locality goes to address2 and administrative_area_level_2 to city.
        val addresse = Addresse()
        val address1 = StringBuilder()
        val streetNumber = getComponent(components, "street_number")
        if (streetNumber != null) address1.append(streetNumber + " ")
        val street = getComponent(components, "route")
        if (street != null) address1.append(street)
        addresse.address1 = address1.toString()
        addresse.address2 = getComponent(components, "locality")
        addresse.city = getComponent(components, "administrative_area_level_2")
        addresse.state = getComponent(components, "administrative_area_level_1")
        addresse.postalCode = getComponent(components, "postal_code")
        addresse.country = getComponent(components, "country")
        addressMutable.value = addresse
    }

    private fun getComponent(components: List<AddressComponent>, key: String): String? {
        // Takes the first component whose types list contains the key, or null when none does.
        return components.firstOrNull {
            it.types.contains(key)
        }?.name
    }

    fun setModeConfig(
        modeConfig: ModesGeneralPlatform?,
        deviceId: String?,
        isEnabled: Boolean,
        mode: String,
        onDone: (ModesGeneralPlatform?) -> Unit
    ) {
        // When modeConfig is null nothing is sent, and onDone is never called.
        modeConfig?.let {
            // Only the device part of the config is replaced, with the new enabled flag. The other
            // fields are carried over by copy.
            val newConfig = it.copy(device = ModesGeneralPlatformDevice(isEnabled))
            newConfig?.let { config ->
                deviceRetrofitService.configDeviceModeSingle(
                    config,
                    deviceId,
                    mode,
                    "ring"
                ).enqueue(object : Callback<CloudGeneralResponse> {
                    override fun onResponse(
                        call: Call<CloudGeneralResponse>,
                        response: Response<CloudGeneralResponse>
                    ) {
                        Timber.i("Shield: Mode configured ${response.body()?.status}")
                        // The updated config goes back only when status is exactly true. A false
                        // or null status, or a null body, gives null, so callers can keep their
                        // old config.
                        if (response.body()?.status == true) {
                            onDone(config)
                        } else {
                            onDone(null)
                        }
                    }

                    override fun onFailure(
                        call: Call<CloudGeneralResponse>,
                        t: Throwable
                    ) {
                        Timber.e(t)
                        onDone(null)
                    }
                })
            }
        }
    }

    /**
     * Null and blank parts are dropped before joining with ", ". For example, "12 High St", null,
     * "Leeds", "", "LS1", "UK" gives "12 High St, Leeds, LS1, UK".
     */
    fun createAddressString(address: Addresse): String = listOf(
        address.address1,
        address.address2,
        address.city,
        address.state,
        address.postalCode,
        address.country
    )
        .filter { !it.isNullOrBlank() }
        .joinToString(", ")
        .replace("null", "")
        .replace("null ", "")
}
