/*
 * Holds one device record, with its JSON keys set by Gson @SerializedName annotations, plus
 * further fields that have no key annotation, such as modeDevices, deviceInfo, presetSettings and
 * isPairing. The class also passes between Android components as a Parcelable. writeToParcel
 * flattens the constructor fields in a fixed sequence, and CREATOR.createFromParcel rebuilds a
 * Device by reading that same sequence back. The stream carries no field names or tags, so adding,
 * removing or reordering a field in one method but not the other shifts every later read. Nested
 * objects are written and read inline in the same stream by their own types' parcel code.
 */
package com.norrazo.network.models.devices

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.tutk.VoicePromptSettings

// Device Class
data class Device(

    @SerializedName("Type") var type: Int? = null,
    @SerializedName("Manufacturer") var manufacturer: String? = null,
    @SerializedName("Model") var model: String? = null,
    @SerializedName("HardwareVersion") var hardwareVersion: String? = null,
    @SerializedName("FirmwareVersion") var firmwareVersion: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Serial") var serialNumber: String? = null,
    @SerializedName("DeviceId") var deviceId: String? = null,
    @SerializedName("PrivateIP") var privateIP: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("NetworkSSID") var networkSSID: String? = null,
    @SerializedName("InstallationDate") var installationDate: String? = null,
    @SerializedName("MACAddress") var mACAddress: String? = null,
    @SerializedName("Online") var online: Int? = null,

    @SerializedName("P2PId") var p2PId: String? = null,
    @SerializedName("Channels") var channels: List<Channel>? = null,
    @SerializedName("DeviceUser") var deviceUser: String? = null,
    @SerializedName("DevicePswd") var devicePswd: String? = null,

    @SerializedName("SSId") var sSId: String? = null,
    @SerializedName("LanIP") var lanIP: String? = null,
    @SerializedName("RSSI") var rSSI: Int? = null,

    @SerializedName("SerialNo") var serialNo: String? = null,
    @SerializedName("MPFirmware") var mPFirmware: String? = null,
    @SerializedName("BatteryLevel") var batteryLevel: Int? = null,
    @SerializedName("PowerMode") var powerMode: Int? = null,

    @SerializedName("OperatingMode") var operatingMode: Int? = null,
    @SerializedName("AgentVersion") var agentVersion: String? = null,
    @SerializedName("WebPort") var webPort: Int? = null,
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("ControlPort") var controlPort: Int? = null,
    @SerializedName("SubscribeBaidu") var subscribeBaidu: Boolean? = null,
    @SerializedName("Mode") var mode: String? = null,
    @SerializedName("CVRDays") var cVRDays: Int? = null,

    @SerializedName("AllowRichNotifications") var allowRichNotifications: Int? = null,
    @SerializedName("LastStateChange") var lastStateChange: LastStateChange? = null,

    @SerializedName("Siren") var siren: Int? = null,
    @SerializedName("SpeakerVolume") var speakerVolume: Int? = null,
    @SerializedName("ChimeType") var chimeType : Int? = null,
    @SerializedName("SirenDuration") var sirenDuration: Int? = null,

    // mode Devices
    var modeDevices : MutableList<ModesDevice>? = null,

    // Device Info
    var deviceInfo : DeviceInfo? = null,
    var systemConfig : SystemConfig? = null,
    var mediaConfig : MediaConfig? = null,
    var channelInfo : ChannelInfoResponse? = null,
    var tutkInfo : TUTKInfo? = null,
    var wakeStatus : String? = null,

    var isNewDevice: Boolean = false,
    var notificationInfo: NotificationInfo? = null,

    // Firmware Upgrade Info
    var firmwareUpgradeInfo: FirmwareUpgradeInfo? = null,

    // Preset Settings
    var presetSettings: PresetSettings? = null,

    // PTZ Relative Info
    var panTilt: Pair<Int,Int>? = null,
    var panTiltPrivacyMode: Boolean = false,

    // Voice Prompt
    var voicePromptSettings: VoicePromptSettings? = null,

    var isPairing: Boolean = false,
    @SerializedName("MonitoringLevel") var monitoringLevel : Int? = 0,
    @SerializedName("TimeZone") var timeZone: String? = null,
    @SerializedName("LightOnMotionDuration") var lightOnMotionDuration: Int? = null,
    @SerializedName("SirenOnMotionDuration") var sirenOnMotionDuration: Int? = null,
    @SerializedName("Retailer") var retailer: String? = null,
): Parcelable {
    // Some callers read these under their JSON key's spelling.
    val MACAddress: String? @JvmName("getMACAddressKey") get() = mACAddress
    // The @JvmName is needed because a Kotlin property named P2PId and the property p2PId would
    // both compile to a getter called getP2PId, and the JVM rejects two methods with the same
    // signature; MACAddress above avoids the same clash with mACAddress this way.
    val P2PId: String? @JvmName("getP2PIdKey") get() = p2PId
    // cVRDays and CVRDays would both produce getCVRDays, so the alias gets its own JVM name, and
    // Java callers see it as getCVRDaysKey.
    val CVRDays: Int? @JvmName("getCVRDaysKey") get() = cVRDays

    // A return of 0 declares that the flattened data holds no file descriptors; none of the fields
    // written below is one.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a matching read at the same position in CREATOR.createFromParcel, and
    // the two methods must be changed together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // apply makes the parcel the receiver, so the bare writeInt and writeString calls below
        // all go to the same parcel in the order they are written.
        parcel.apply {
            // Nullable primitives are written as a presence flag followed by the value: 0 alone
            // means null, 1 then the int. A null type takes one int slot and a value of 7 takes
            // two (1, 7).
            if (type == null) writeInt(0) else { writeInt(1); writeInt(type!!) }
            // Strings need no presence flag, because Parcel.writeString records null by itself and
            // readString returns it as null.
            writeString(manufacturer)
            writeString(model)
            writeString(hardwareVersion)
            writeString(firmwareVersion)
            writeString(name)
            writeString(serialNumber)
            writeString(deviceId)
            writeString(privateIP)
            writeString(icon)
            writeString(networkSSID)
            writeString(installationDate)
            writeString(mACAddress)
            if (online == null) writeInt(0) else { writeInt(1); writeInt(online!!) }
            writeString(p2PId)
            if (channels == null) writeInt(0) else {
                // A list is written as the flag, then its size, then each element's own data; two
                // channels give 1, 2, then both channel records. An empty list gives 1, 0 and
                // reads back as an empty list, not as null.
                writeInt(1); writeInt(channels!!.size); channels!!.forEach { it.writeToParcel(this, flags) }
            }
            writeString(deviceUser)
            writeString(devicePswd)

            writeString(sSId)
            writeString(lanIP)
            // rSSI keeps the same flag-then-value layout as the other nullable ints, so a signal
            // value of 0 still differs from an unknown one: 0 gives (1, 0) and null gives (0).
            if (rSSI == null) writeInt(0) else { writeInt(1); writeInt(rSSI!!) }
            writeString(serialNo)
            writeString(mPFirmware)
            if (batteryLevel == null) writeInt(0) else { writeInt(1); writeInt(batteryLevel!!) }
            if (powerMode == null) writeInt(0) else { writeInt(1); writeInt(powerMode!!) }
            if (operatingMode == null) writeInt(0) else { writeInt(1); writeInt(operatingMode!!) }
            writeString(agentVersion)
            if (webPort == null) writeInt(0) else { writeInt(1); writeInt(webPort!!) }
            if (status == null) writeInt(0) else { writeInt(1); writeInt(status!!) }
            if (controlPort == null) writeInt(0) else { writeInt(1); writeInt(controlPort!!) }
            // A nullable Boolean has three encodings: null gives (0), true gives (1, 1) and false
            // gives (1, 0). The reader treats any nonzero second int as true.
            if (subscribeBaidu == null) writeInt(0) else { writeInt(1); writeInt(if (subscribeBaidu!!) 1 else 0) }
            writeString(mode)
            if (cVRDays == null) writeInt(0) else { writeInt(1); writeInt(cVRDays!!) }
            if (allowRichNotifications == null) writeInt(0) else { writeInt(1); writeInt(allowRichNotifications!!) }
            // A nested object is written inline with no length prefix, so LastStateChange.CREATOR
            // must read exactly what LastStateChange.writeToParcel wrote, or every field after it
            // is misaligned.
            if (lastStateChange == null) writeInt(0) else { writeInt(1); lastStateChange!!.writeToParcel(this, flags) }
            if (siren == null) writeInt(0) else { writeInt(1); writeInt(siren!!) }
            if (speakerVolume == null) writeInt(0) else { writeInt(1); writeInt(speakerVolume!!) }
            if (chimeType == null) writeInt(0) else { writeInt(1); writeInt(chimeType!!) }
            if (sirenDuration == null) writeInt(0) else { writeInt(1); writeInt(sirenDuration!!) }
            // modeDevices uses the same flag, size and elements layout as channels and is read
            // back with ModesDevice.CREATOR.
            if (modeDevices == null) writeInt(0) else {
                writeInt(1); writeInt(modeDevices!!.size); modeDevices!!.forEach { it.writeToParcel(this, flags) }
            }
            // The reader rebuilds this object through DeviceInfo.createFromParcel, not through a
            // CREATOR field, and it must consume exactly what this writeToParcel call produces.
            if (deviceInfo == null) writeInt(0) else { writeInt(1); deviceInfo!!.writeToParcel(this, flags) }
            if (systemConfig == null) writeInt(0) else { writeInt(1); systemConfig!!.writeToParcel(this, flags) }
            if (mediaConfig == null) writeInt(0) else { writeInt(1); mediaConfig!!.writeToParcel(this, flags) }
            if (channelInfo == null) writeInt(0) else { writeInt(1); channelInfo!!.writeToParcel(this, flags) }
            if (tutkInfo == null) writeInt(0) else { writeInt(1); tutkInfo!!.writeToParcel(this, flags) }
            // wakeStatus sits between the nested objects and the plain Booleans, so its position
            // is part of the sequence the reader relies on.
            writeString(wakeStatus)
            // A non-null Boolean takes one int with no flag, 1 for true and 0 for false; adding a
            // flag here would break the reader, which expects a single int.
            writeInt(if (isNewDevice) 1 else 0)
            if (notificationInfo == null) writeInt(0) else { writeInt(1); notificationInfo!!.writeToParcel(this, flags) }
            if (firmwareUpgradeInfo == null) writeInt(0) else { writeInt(1); firmwareUpgradeInfo!!.writeToParcel(this, flags) }
            // The reader obtains the creator with kotlinx.parcelize's
            // parcelableCreator<PresetSettings>() and does not use a hand-written CREATOR.
            if (presetSettings == null) writeInt(0) else { writeInt(1); presetSettings!!.writeToParcel(this, flags) }
            // kotlin.Pair is java.io.Serializable, so panTilt goes through Java serialization
            // instead of two ints. writeSerializable also records null itself, so no presence flag
            // comes first.
            writeSerializable(panTilt)
            writeInt(if (panTiltPrivacyMode) 1 else 0)
            // voicePromptSettings is read back through parcelableCreator<VoicePromptSettings>(),
            // the same way as presetSettings.
            if (voicePromptSettings == null) writeInt(0) else { writeInt(1); voicePromptSettings!!.writeToParcel(this, flags) }
            writeInt(if (isPairing) 1 else 0)
            // monitoringLevel defaults to 0, but once set to null it is written as the absent flag
            // and comes back null, not 0, after a round trip.
            if (monitoringLevel == null) writeInt(0) else { writeInt(1); writeInt(monitoringLevel!!) }
            writeString(timeZone)
            if (lightOnMotionDuration == null) writeInt(0) else { writeInt(1); writeInt(lightOnMotionDuration!!) }
            if (sirenOnMotionDuration == null) writeInt(0) else { writeInt(1); writeInt(sirenOnMotionDuration!!) }
            // retailer is the final slot. Each new field has to be appended at the same point in
            // both this method and createFromParcel.
            writeString(retailer)

        }
    }

    // The companion holds the creator that Android uses to rebuild Device instances from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = object : Parcelable.Creator<Device> {
            // Reads back the sequence written by writeToParcel and returns a new Device; an absent
            // nullable field comes back as null, not as its constructor default.
            override fun createFromParcel(parcel: Parcel): Device {
                // with(parcel) makes readInt, readString and the nested createFromParcel(this)
                // calls all use the same parcel, whose read position moves forward with each call.
                return with(parcel) {
                    // Kotlin evaluates arguments in the order they appear at the call site, even
                    // when they are named, so the reads below happen in exactly this listed order,
                    // which must match the write order.
                    Device(
                        type = if (readInt() == 0) null else readInt(),
                        manufacturer = readString(),
                        model = readString(),
                        hardwareVersion = readString(),
                        firmwareVersion = readString(),
                        name = readString(),
                        serialNumber = readString(),
                        deviceId = readString(),
                        privateIP = readString(),
                        icon = readString(),
                        networkSSID = readString(),
                        installationDate = readString(),
                        mACAddress = readString(),
                        online = if (readInt() == 0) null else readInt(),
                        p2PId = readString(),
                        channels = if (readInt() == 0) null
                        else { val s = readInt(); MutableList(s) { Channel.CREATOR.createFromParcel(this) } },
                        deviceUser = readString(),
                        devicePswd = readString(),

                        sSId = readString(),
                        lanIP = readString(),
                        rSSI = if (readInt() == 0) null else readInt(),
                        serialNo = readString(),
                        mPFirmware = readString(),
                        batteryLevel = if (readInt() == 0) null else readInt(),
                        powerMode = if (readInt() == 0) null else readInt(),
                        operatingMode = if (readInt() == 0) null else readInt(),
                        agentVersion = readString(),
                        webPort = if (readInt() == 0) null else readInt(),
                        status = if (readInt() == 0) null else readInt(),
                        controlPort = if (readInt() == 0) null else readInt(),
                        subscribeBaidu = if (readInt() == 0) null else readInt() != 0,
                        mode = readString(),
                        cVRDays = if (readInt() == 0) null else readInt(),
                        allowRichNotifications = if (readInt() == 0) null else readInt(),
                        lastStateChange = if (readInt() == 0) null else LastStateChange.CREATOR.createFromParcel(this),
                        siren = if (readInt() == 0) null else readInt(),
                        speakerVolume = if (readInt() == 0) null else readInt(),
                        chimeType = if (readInt() == 0) null else readInt(),
                        sirenDuration = if (readInt() == 0) null else readInt(),
                        modeDevices = if (readInt() == 0) null
                        else { val s = readInt(); MutableList(s) { ModesDevice.CREATOR.createFromParcel(this) } },
                        deviceInfo = if (readInt() == 0) null else DeviceInfo.createFromParcel(this),
                        systemConfig = if (readInt() == 0) null else SystemConfig.CREATOR.createFromParcel(this),
                        mediaConfig = if (readInt() == 0) null else MediaConfig.CREATOR.createFromParcel(this),
                        channelInfo = if (readInt() == 0) null else ChannelInfoResponse.CREATOR.createFromParcel(this),
                        tutkInfo = if (readInt() == 0) null else TUTKInfo.CREATOR.createFromParcel(this),
                        wakeStatus = readString(),
                        isNewDevice = readInt() != 0,
                        notificationInfo = if (readInt() == 0) null else NotificationInfo.CREATOR.createFromParcel(this),
                        firmwareUpgradeInfo = if (readInt() == 0) null else FirmwareUpgradeInfo.CREATOR.createFromParcel(this),
                        presetSettings = if (readInt() == 0) null else parcelableCreator<PresetSettings>().createFromParcel(this),
                        panTilt = readSerializable() as Pair<Int,Int>?,
                        panTiltPrivacyMode = readInt() != 0,
                        voicePromptSettings = if (readInt() == 0) null else parcelableCreator<VoicePromptSettings>().createFromParcel(this),
                        isPairing = readInt() != 0,
                        monitoringLevel = if (readInt() == 0) null else readInt(),
                        timeZone = readString(),
                        lightOnMotionDuration = if (readInt() == 0) null else readInt(),
                        sirenOnMotionDuration = if (readInt() == 0) null else readInt(),
                        retailer = readString()
                       )
                }
            }

            // Allocates an array of the requested size filled with nulls, for Parcel code that
            // reads arrays of Device.
            override fun newArray(size: Int): Array<Device?> {
                return arrayOfNulls(size)
            }
        }
    }
}
