/*
 * Device status and identity record read from JSON, where each property takes the spaced key in
 * its annotation and any absent key stays null. It passes between Android components as a
 * Parcelable by turning the whole object into one JSON string with Gson and parsing it back, so
 * the parcel layout follows the annotations rather than field order. The wifiSSID property reads
 * through rawWifiSSID and hides the unpaired placeholder.
 */
package com.norrazo.network.models.swann_nvr

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The wifiSSID getter compares against this value with exact, case-sensitive equality.
 */
private const val SWANN_UNPAIR_SSID = "SWANN_UNPAIR"

data class DeviceInfo(
    @SerializedName("Model") var model: String? = null,
    @SerializedName("Manufacturer") var manufacturer: String? = null,
    @SerializedName("Factory") var factory: String? = null,
    @SerializedName("Factory Region") var factoryRegion: String? = null,
    @SerializedName("Serial") var serial: String? = null,
    @SerializedName("P2P Id") var p2pId: String? = null,
    @SerializedName("Device Type") var deviceType: Int? = null,
    @SerializedName("Operating Mode") var operatingMode: Int? = null,
    @SerializedName("Active Connection") var activeConnection: Int? = null,
    @SerializedName("WiFi MAC") var wifiMAC: String? = null,
    @SerializedName("NIC MAC") var nicMAC: String? = null,
    @SerializedName("WiFi IP") var wifiIP: String? = null,
    @SerializedName("NIC IP") var nicIP: String? = null,
    @SerializedName("WiFi SSID") var rawWifiSSID: String? = null,
    @SerializedName("WiFi Signal") var wifiSignal: Int? = null,
    @SerializedName("Production FW") var productionFW: String? = null,
    @SerializedName("Current FW") var currentFW: String? = null,
    @SerializedName("Production Agent") var productionAgent: String? = null,
    @SerializedName("Current Agent") var currentAgent: String? = null,
    @SerializedName("Channel Count") var channelCount: Int? = null,
    @SerializedName("Analog Channel Count") var analogChannelCount: Int? = null,
    @SerializedName("RTSP Port") var rtspPort: Int? = null,
    @SerializedName("HLS Port") var hlsPort: Int? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Timezone") var timezone: String? = null,
    @SerializedName("Country Code") var countryCode: String? = null,
    @SerializedName("HW Version") var hwVersion: String? = null,
    @SerializedName("Clip Storage State") var clipStorageState: Int? = null,
    @SerializedName("Date Format") var dateFormat: String? = null,
    @SerializedName("HDD Formatted") var hddFormatted: Int? = null,
    @SerializedName("Channel Sleep") var channelSleep: Int? = null
) : Parcelable {

    // An unpaired device reports a placeholder SSID, shown as empty
    var wifiSSID: String?
        get() = if (rawWifiSSID == SWANN_UNPAIR_SSID) "" else rawWifiSSID
        set(value) {
            // Nothing is filtered on write, so setting the placeholder stores it raw and the
            // getter then returns "". Because wifiSSID has no backing field, it never appears in
            // the JSON itself; only rawWifiSSID is written, under "WiFi SSID".
            rawWifiSSID = value
        }

    // Parcelled as its JSON, so every field round-trips.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    // Zero, because the parcel holds only a string and no file descriptors.
    override fun describeContents() = 0

    // Named CREATOR so it compiles to the static CREATOR field that the platform looks up when
    // rebuilding a DeviceInfo.
    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo =
            Gson().fromJson(parcel.readString(), DeviceInfo::class.java)

        /**
         * The slots stay null until the platform fills them.
         */
        override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
    }
}
