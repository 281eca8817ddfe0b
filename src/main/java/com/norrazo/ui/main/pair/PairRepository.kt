/*
 * Singleton that holds the shared pairing state and exposes it through LiveData: the target
 * device, flags, MAC address, Wi-Fi and DVR credentials, session token, TUTK status text, the
 * retailer list and the connection status. The connection callbacks use postValue, so they can run
 * on any thread, and observers get the value later on the main thread. getRetailers builds its
 * list from the embedded JSON, using the country of the mobile network. State stays for the whole
 * process until it is overwritten, so each new pairing must set the fields it needs.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.norrazo.network.models.configmanager.RetailersResponse
import com.norrazo.network.models.devices.Device
import java.util.Locale
import timber.log.Timber

/**
 * A repo for interactions with the pairing process.
 */
object PairRepository {

    var reachedPointOfNoReturn: Boolean = false

    /**
     * Created on first access and starts at false.
     */
    val otaInProgress: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    var device: Device? = null
    var isManualPairing: Boolean = false
    var isNewDevice: Boolean = false

    /**
     * Set by connectionSuccessful. Reading it before that call throws
     * UninitializedPropertyAccessException, and the same holds for the other lateinit fields.
     */
    lateinit var macAddress: String

    var type: Int = 0
    var p2pId: String? = null
    var deviceName: String? = null
    var retailer: String? = null
    lateinit var wifiSsid: String
    lateinit var wifiPassword: String
    var dvrUsername: String = ""
    var dvrPassword: String = ""
    lateinit var xmSessionToken: String

    //<editor-fold desc="TUTK Connection Status">

    val tutkConnectionStatus = MutableLiveData<String>()

    /**
     * setValue must be called on the main thread and notifies observers at once.
     */
    fun setTutkConnectionStatus(status: String){
        tutkConnectionStatus.value = status
    }

    /**
     * Safe from background threads. If several posts happen before the main thread runs, only the
     * last value is delivered.
     */
    fun postTutkConnectionStatus(status: String){
        tutkConnectionStatus.postValue(status)
    }

    //</editor-fold>

    //<editor-fold desc="Retailers">

    private val retailerList = MutableLiveData<List<String>>()

    /**
     * Every call returns the same LiveData instance. With a null context nothing is reloaded, so
     * observers keep the last list, or no value if none was ever set.
     */
    fun getRetailers(context: Context?, count: Int = 0): LiveData<List<String>> {

        // Return the current list if no context is provided
        if (context == null) return retailerList

        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Comes from the mobile network, so a device with no cell network may return an empty
        // string, which falls to the Other list.
        val country: String = telephonyManager.networkCountryIso

        Timber.d("checkRetailers - country: $country")

        // The embedded JSON is parsed again on every call, and nothing is cached.
        val retailersResponse: RetailersResponse =
            Gson().fromJson(retailersJson, RetailersResponse::class.java)

        val result: MutableList<String> = mutableListOf()
        // For example, "GB" is lowercased to "gb" and selects the gb list. An unlisted code such
        // as "de" gets the other list.
        val list: List<String> = when (country.lowercase(Locale.getDefault())) {
            "au" -> retailersResponse.au
            "nz" -> retailersResponse.nz
            "jp" -> retailersResponse.jp
            "gb" -> retailersResponse.gb
            "us" -> retailersResponse.us
            "ca" -> retailersResponse.ca
            "mx" -> retailersResponse.mx
            "tw" -> retailersResponse.tw
            else -> retailersResponse.other
        }
        result.addAll(list)

        Timber.d("checkRetailers - result: $result")

        // Uses setValue, so this method must run on the main thread.
        retailerList.value = result

        return retailerList
    }

    //</editor-fold>

    private val connectionStatus = MutableLiveData(ConnectionStatus.UNSPECIFIED)

    fun getConnectionStatus(): LiveData<ConnectionStatus> {
        return connectionStatus
    }

    fun connecting() {
        connectionStatus.postValue(ConnectionStatus.CONNECTING)
    }

    fun invalidUsernameOrPassword() {
        connectionStatus.postValue(ConnectionStatus.INVALID_USERNAME_OR_PASSWORD)
    }

    fun connectionError() {
        connectionStatus.postValue(ConnectionStatus.ERROR)
    }

    /**
     * The new MAC is stored before SUCCESSFUL is posted, so observers reacting to that status can
     * read it. For example, "AA-BB-CC-DD-EE-FF" becomes "aabbccddeeff".
     */
    fun connectionSuccessful(macAddress: String) {
        //Remove the '-' from the MAC Address
        this.macAddress = macAddress.replace("-", "").lowercase()
        connectionStatus.postValue(ConnectionStatus.SUCCESSFUL)
    }

    var deviceConnected = false

    /**
     * Raw string whose top-level keys are country codes plus an "Other" fallback. It is read only
     * by getRetailers.
     */
    private val retailersJson = """
{
    "AU":
    [
        "JB Hi-Fi",
        "Bunnings",
        "Harvey Norman",
        "Jaycar",
        "The Good Guys",
        "Kogan",
        "Officeworks",
        "Costco",
        "Amazon",
        "Swann.com",
        "Other"
    ],
    "NZ":
    [
        "Bunnings",
        "Harvey Norman",
        "JB Hi-Fi",
        "Noel Leemings",
        "PB Tech",
        "Swann.com",
        "Other"
    ],
    "JP":
    [
        "Costco",
        "Amazon",
        "Rakuten",
        "Swann.com",
        "Other"
    ],
    "TW":
    [
        "Costco",
        "Swann.com",
        "Other"
    ],
    "GB":
    [
        "Amazon",
        "Currys digital",
        "Costco",
        "ScrewFix",
        "Buy It Direct",
        "Argos",
        "Safe Shop",
        "Toolstation",
        "Swann.com",
        "Other"
    ],
    "US":
    [
        "Amazon",
        "Best Buy",
        "Costco",
        "Walmart",
        "Sam’s Club",
        "Lowes",
        "Home Depot",
        "MicroCenter",
        "Menards",
        "Swann.com",
        "Other"
    ],
    "CA":
    [
        "Amazon",
        "Best Buy",
        "Costco",
        "Home Depot",
        "Swann.com",
        "Other"
    ],
    "MX":
    [
        "Costco",
        "Home Depot",
        "Pricesmart",
        "Sam’s Club",
        "Walmart",
        "Swann.com",
        "Other"
    ],
    "Other":
    [
        "Amazon",
        "Swann.com",
        "Other"
    ]
}"""

}
