/*
 * Loads network details for one DVR device and turns them into titled groups of label/value rows
 * for display. init stores the device, sets the API state to LOADING and picks a data source by
 * device type. One branch waits for a repository readiness check and reads the network config
 * through an API object; the others make an asynchronous Retrofit call that returns DeviceInfo.
 * Each source has its own extractNetworkInformation overload that builds InformationGroup lists
 * and publishes them through a LiveData, while apiState reports LOADING, SUCCESS or ERROR. The
 * stored device is read again when the WAN group is built, so init has to run before any result is
 * mapped.
 */
package com.norrazo.ui.main.devices.networkinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSNetworkConfigNetBasePort
import com.norrazo.network.models.rs.RSNetworkConfigNetBaseResponseBody
import com.norrazo.network.models.rs.RSNetworkConfigNetBaseWan
import com.norrazo.network.models.swann_nvr.DeviceInfo
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.main.devices.networkinfo.DeviceSettingsDVRSystemInformationViewModel.InformationRow.StringInformationRow
import com.norrazo.ui.main.devices.networkinfo.DeviceSettingsDVRSystemInformationViewModel.InformationRow.StringResourceInformationRow
import com.norrazo.utilities.DeviceTypes

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceSettingsDVRSystemInformationViewModel : ViewModel() {
    /**
     * Set by init. Besides choosing the data source, it supplies the MAC row of the WAN group,
     * which takes its value from here and not from the WAN response.
     */
    private var device: Device? = null

    /**
     * Created lazily with UNSPECIFIED, so observers see that state until init sets LOADING.
     */
    private val mutableApiState: MutableLiveData<ApiState> by lazy {
        MutableLiveData(ApiState.UNSPECIFIED)
    }

    val apiState: LiveData<ApiState> get() = mutableApiState

    /**
     * Starts empty. Each update replaces the whole list and never appends to it.
     */
    private val networkInformationGroupsLiveData = MutableLiveData<List<InformationGroup>>(emptyList())

    fun informationGroups(): LiveData<List<InformationGroup>> {
        return networkInformationGroupsLiveData
    }

    /**
     * If the type matches none of the three checks, no request is made: the state stays LOADING
     * and the groups stay empty.
     */
    fun init(device: Device?) {
        this.device = device

        mutableApiState.value = ApiState.LOADING

        when {
            DeviceTypes.isRSDVR(device?.type) -> getRSDeviceInformation(device)
            DeviceTypes.isLSDVR(device?.type) -> getHALDeviceInformation(device)
            DeviceTypes.isFourtify(device?.type) -> getHALDeviceInformation(device)
        }
    }

    /**
     * The port comes from the helper, keyed by the same deviceId. On Android, Retrofit delivers
     * enqueue callbacks on the main thread, which assigning LiveData.value requires.
     */
    private fun getHALDeviceInformation(device: Device?) {
        val halApi = TUTKRetrofitServiceHelper.getDeviceInformation(
            device?.deviceId,
            TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)
        )

        halApi.enqueue(object : Callback<DeviceInfo> {
            override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo>) {
                // A non-successful HTTP response sets ERROR here; a transport failure reaches
                // onFailure.
                if (response.isSuccessful) {
                    // A successful response with a null body leaves the groups as they were but
                    // still reports SUCCESS.
                    response.body()?.let {
                        networkInformationGroupsLiveData.value = extractNetworkInformation(it)
                    }

                    mutableApiState.value = ApiState.SUCCESS
                } else {
                    mutableApiState.value = ApiState.ERROR
                }
            }

            override fun onFailure(call: Call<DeviceInfo>, t: Throwable) {
                mutableApiState.value = ApiState.ERROR
            }

        })
    }

    /**
     * The network group is added before the port group, so this always returns exactly two groups
     * in that order.
     */
    private fun extractNetworkInformation(lsDeviceInfo: DeviceInfo): List<InformationGroup> {
        val informationGroups = mutableListOf<InformationGroup>()

        addLSNetworkGroup(lsDeviceInfo, informationGroups)
        addLSPortGroup(lsDeviceInfo, informationGroups)

        return informationGroups
    }

    private fun addLSNetworkGroup(lsDeviceInfo: DeviceInfo, informationGroups: MutableList<InformationGroup>) {
        // Converts the numeric connection code into a string resource id, or null for an unknown
        // code.
        val activeConnectionTypeString = getActiveConnectionType(lsDeviceInfo.activeConnection)
        val networkGroup = InformationGroup(
            key = R.string.network,
            rows = listOfNotNull(
                activeConnectionTypeString?.let {
                    StringResourceInformationRow(
                        key = R.string.network_info_active_connection,
                        value = it
                    )
                },
                StringInformationRow(key = R.string.wifi_ssid, value = lsDeviceInfo.wifiSSID),
                StringInformationRow(key = R.string.wifi_ip, value = lsDeviceInfo.wifiIP),
                StringInformationRow(key = R.string.wifi_mac, value = lsDeviceInfo.wifiMAC),
                StringInformationRow(key = R.string.nic_ip, value = lsDeviceInfo.nicIP),
                StringInformationRow(key = R.string.nic_mac, value = lsDeviceInfo.nicMAC)
            )
        )

        informationGroups.add(networkGroup)
    }

    private fun addLSPortGroup(lsDeviceInfo: DeviceInfo, informationGroups: MutableList<InformationGroup>) {
        val portGroup = InformationGroup(
            key = R.string.label_port,
            rows = listOf(
                StringInformationRow(key = R.string.rtsp_port, value = lsDeviceInfo.rtspPort.toString()),
                StringInformationRow(key = R.string.hls_port, value = lsDeviceInfo.hlsPort.toString())
            )
        )

        informationGroups.add(portGroup)
    }

    private fun getRSDeviceInformation(device: Device?) {
        // If the device is ready but getRaySharpApi returns null, neither branch sets a state, so
        // it stays LOADING.
        RaySharpApiRepository.readyCheck(device) { isReady ->
            if (isReady) {
                val rsApi = RaySharpApiRepository.getRaySharpApi(device)

                if (rsApi != null) {
                    rsApi.getNetworkInformation { networkInformation ->
                        networkInformationGroupsLiveData.value =
                            extractNetworkInformation(networkInformation)
                    }
                    // SUCCESS is set right after the request is issued. Unless
                    // getNetworkInformation calls back synchronously, observers can see SUCCESS
                    // before the groups are filled.
                    mutableApiState.value = ApiState.SUCCESS
                }

            } else {
                mutableApiState.value = ApiState.ERROR
            }
        }
    }

    /**
     * A null response gives an empty list. The WAN group comes before the port group, and each is
     * added only when its section is present, so the result holds zero to two groups.
     */
    fun extractNetworkInformation(rsResponse: RSNetworkConfigNetBaseResponseBody?): List<InformationGroup> {
        if (rsResponse == null) return emptyList()
        val informationGroups = mutableListOf<InformationGroup>()

        rsResponse.data?.wan?.let { wanData ->
            addRSWanGroup(wanData, informationGroups)
        }

        rsResponse.data?.port?.let { portData ->
            addRSPortsGroup(portData, informationGroups)
        }

        return informationGroups
    }

    /**
     * Returns the first entry whose service name contains the given text, ignoring case. For
     * example, "HTTP_Port" matches "http_", but "https" does not, because it lacks the underscore.
     */
    private fun findPortByPartialMatch(portData: List<RSNetworkConfigNetBasePort>, service: String): String? {
        val matchingPort = portData.find {
            it?.service?.contains(service, ignoreCase = true) == true
        }
        // Null when no entry matches or when the matching entry has no internal port.
        return matchingPort?.internalPort?.toString()
    }

    private fun addRSPortsGroup(
        portData: List<RSNetworkConfigNetBasePort>,
        informationGroups: MutableList<InformationGroup>
    ) {
        // All four rows are always present. A service that finds no match yields a row whose value
        // is null.
        val portGroup = InformationGroup(
            key = R.string.label_port,
            rows = listOf(
                StringInformationRow(
                    key = R.string.http_port,
                    value = findPortByPartialMatch(portData, "http_")
                ),
                StringInformationRow(
                    key = R.string.client_port,
                    value = findPortByPartialMatch(portData, "client")
                ),
                StringInformationRow(
                    key = R.string.rtsp_port,
                    value = findPortByPartialMatch(portData, "rtsp")
                ),
                StringInformationRow(
                    key = R.string.https_port,
                    value = findPortByPartialMatch(portData, "https")
                )
            )
        )
        informationGroups.add(portGroup)
    }

    private fun addRSWanGroup(wanData: RSNetworkConfigNetBaseWan, informationGroups: MutableList<InformationGroup>) {
        // The DHCP row shows disabled both when the flag is false and when it is null.
        val wanGroup = InformationGroup(
            key = R.string.wan,
            rows = listOf(
                StringResourceInformationRow(
                    key = R.string.dhcp,
                    value = if (wanData.dhcp == true) R.string.common_enabled else R.string.common_disabled
                ),
                StringInformationRow(key = R.string.label_ip_address, value = wanData.ipAddress),
                StringInformationRow(key = R.string.subnet_mask, value = wanData.subnetMask),
                StringInformationRow(key = R.string.gateway, value = wanData.gateway),
                StringInformationRow(key = R.string.devices_info_spec_mac_address, value = device?.MACAddress),
                StringInformationRow(key = R.string.dns1, value = wanData.dns1),
                StringInformationRow(key = R.string.dns2, value = wanData.dns2)
            )
        )

        informationGroups.add(wanGroup)
    }

    /**
     * Only 1, 2 and 3 map to a label. Any other value, including null, returns null.
     */
    private fun getActiveConnectionType(type: Int?): Int? {
        return when (type) {
            1 -> R.string.common_ethernet
            2 -> R.string.common_wifi
            3 -> R.string.common_4g
            else -> null
        }
    }

    /**
     * key is the string resource id of the group header.
     */
    data class InformationGroup(val key: Int, val rows: List<InformationRow<*>>)
    /**
     * Rows differ in how the value is shown. A StringInformationRow carries ready text, while the
     * Int value of a StringResourceInformationRow is itself a string resource id, such as
     * common_enabled, that must be resolved.
     */
    sealed class InformationRow<T>(open val key: Int, open val value: T) {
        data class StringInformationRow(override val key: Int, override val value: String?) :
            InformationRow<String?>(key, value)

        data class StringResourceInformationRow(override val key: Int, override val value: Int) :
            InformationRow<Int>(key, value)
    }
}
