/*
 * Holds the sign-up location form as LiveData: a load state, coordinates, a full address, and
 * separate street, suburb, city, postcode and country fields. Screens write through the setters
 * and observe the read-only views, and each backing holder is created lazily the first time it is
 * touched.
 */
package com.norrazo.ui.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.norrazo.network.ApiState

class LocationViewModel : ViewModel() {

    /**
     * Starts as LOADING, so an observer attached before any setLocationState call sees LOADING
     * first.
     */
    private val locationStateData: MutableLiveData<ApiState> by lazy {
        MutableLiveData(ApiState.LOADING)
    }
    val locationState: LiveData<ApiState>
        get() = locationStateData

    /**
     * postValue may be called from any thread; observers get the value later on the main thread,
     * and if several posts land before then, only the last is delivered.
     */
    fun setLocationState(state: ApiState) {
        locationStateData.postValue(state)
    }

    // Lat Lng
    private val latLngData: MutableLiveData<LatLng> by lazy { MutableLiveData<LatLng>() }
    val latLng: LiveData<LatLng> get() = latLngData

    /**
     * The holder starts with no value, so observers of latLng receive nothing until the first
     * call.
     */
    fun setLatLng(lng: LatLng?) {
        latLngData.postValue(lng)
    }

    // Address
    val address: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Exposes the same holder as address, typed read-only.
     */
    val addressLive: LiveData<String> get() = address

    fun setAddress(s: String?) {
        address.postValue(s)
    }

    // Street address
    private val streetAddressData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }
    val streetAddress: LiveData<String> get() = streetAddressData

    /**
     * setValue, unlike the posting setters above, must run on the main thread and notifies
     * observers before it returns; the other field setters below work the same way.
     */
    fun setStreetAddress(s: String) {
        streetAddressData.value = s
    }

    // Suburb
    private val suburbData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }
    val suburb: LiveData<String> get() = suburbData

    fun setSuburb(s: String) {
        suburbData.value = s
    }

    // City
    private val cityData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }
    val city: LiveData<String> get() = cityData

    fun setCity(s: String) {
        cityData.value = s
    }

    // Postcode
    private val postcodeData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }
    val postcode: LiveData<String> get() = postcodeData

    fun setPostcode(s: String) {
        postcodeData.value = s
    }

    // Country
    private val countryData: MutableLiveData<String> by lazy {
        // Only country starts non-empty, defaulting to "United States".
        MutableLiveData("United States")
    }
    val country: LiveData<String> get() = countryData

    fun setCountry(s: String) {
        countryData.value = s
    }
}
