package com.norrazo.network.models.devices

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.tutk.VoicePromptSettings

// Device Class
data class Device(

    var Type: Int? = null,
    var Manufacturer: String? = null,
    var Model: String? = null,
    var HardwareVersion: String? = null,
    var FirmwareVersion: String? = null,
    var Name: String? = null,
    var Serial: String? = null,
    var DeviceId: String? = null,
    var PrivateIP: String? = null,
    var Icon: String? = null,
    var NetworkSSID: String? = null,
    var InstallationDate: String? = null,
    var MACAddress: String? = null,
    var Online: Int? = null,

    var P2PId: String? = null,
    var Channels: List<Channel>? = null,
    var DeviceUser: String? = null,
    var DevicePswd: String? = null,

    var SSId: String? = null,
    var LanIP: String? = null,
    var RSSI: Int? = null,

    var SerialNo: String? = null,
    var MPFirmware: String? = null,
    var BatteryLevel: Int? = null,
    var PowerMode: Int? = null,

    var OperatingMode: Int? = null,
    var AgentVersion: String? = null,
    var WebPort: Int? = null,
    var Status: Int? = null,
    var ControlPort: Int? = null,
    var SubscribeBaidu: Boolean? = null,
    var Mode: String? = null,
    var CVRDays: Int? = null,

    var AllowRichNotifications: Int? = null,
    var LastStateChange: LastStateChange? = null,

    var Siren: Int? = null,
    var SpeakerVolume: Int? = null,
    var ChimeType : Int? = null,
    var SirenDuration: Int? = null,

    // Mode Devices
    var modeDevices : List<ModesDevice>? = null,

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
    var MonitoringLevel : Int? = 0,
    var TimeZone: String? = null,
    var LightOnMotionDuration: Int? = null,
    var SirenOnMotionDuration: Int? = null,
    var Retailer: String? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format. createFromParcel reads the same sequence with no tags
    // or length checks, so any field added, removed or moved must change both methods in the same
    // position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Nullable primitives are written as a presence flag followed by the value: 0 alone
            // means null, 1 then the int. A null Type takes one int slot and a value of 7 takes
            // two (1, 7).
            if (Type == null) writeInt(0) else { writeInt(1); writeInt(Type!!) }
            writeString(Manufacturer)
            writeString(Model)
            writeString(HardwareVersion)
            writeString(FirmwareVersion)
            writeString(Name)
            writeString(Serial)
            writeString(DeviceId)
            writeString(PrivateIP)
            writeString(Icon)
            writeString(NetworkSSID)
            writeString(InstallationDate)
            writeString(MACAddress)
            if (Online == null) writeInt(0) else { writeInt(1); writeInt(Online!!) }
            writeString(P2PId)
            // A non-null list is written as the flag 1, then its size, then each element in order.
            // An empty list gives (1, 0) and reads back as an empty list, not null, so empty and
            // null stay distinct.
            if (Channels == null) writeInt(0) else {
                // Each Channel writes itself inline with no per-element flag, so Channel.CREATOR
                // must read exactly what Channel.writeToParcel writes or every later field here is
                // misread.
                writeInt(1); writeInt(Channels!!.size); Channels!!.forEach { it.writeToParcel(this, flags) }
            }
            writeString(DeviceUser)
            writeString(DevicePswd)

            writeString(SSId)
            writeString(LanIP)
            if (RSSI == null) writeInt(0) else { writeInt(1); writeInt(RSSI!!) }
            writeString(SerialNo)
            writeString(MPFirmware)
            if (BatteryLevel == null) writeInt(0) else { writeInt(1); writeInt(BatteryLevel!!) }
            if (PowerMode == null) writeInt(0) else { writeInt(1); writeInt(PowerMode!!) }
            if (OperatingMode == null) writeInt(0) else { writeInt(1); writeInt(OperatingMode!!) }
            writeString(AgentVersion)
            if (WebPort == null) writeInt(0) else { writeInt(1); writeInt(WebPort!!) }
            if (Status == null) writeInt(0) else { writeInt(1); writeInt(Status!!) }
            if (ControlPort == null) writeInt(0) else { writeInt(1); writeInt(ControlPort!!) }
            // The Boolean is carried as an int after the presence flag: null is (0), true is (1,
            // 1), false is (1, 0). The reader maps any non-zero second int to true.
            if (SubscribeBaidu == null) writeInt(0) else { writeInt(1); writeInt(if (SubscribeBaidu!!) 1 else 0) }
            writeString(Mode)
            if (CVRDays == null) writeInt(0) else { writeInt(1); writeInt(CVRDays!!) }
            if (AllowRichNotifications == null) writeInt(0) else { writeInt(1); writeInt(AllowRichNotifications!!) }
            // Nested objects follow the same flag pattern. The flag is written only here, so the
            // nested writeToParcel must not write its own null marker.
            if (LastStateChange == null) writeInt(0) else { writeInt(1); LastStateChange!!.writeToParcel(this, flags) }
            if (Siren == null) writeInt(0) else { writeInt(1); writeInt(Siren!!) }
            if (SpeakerVolume == null) writeInt(0) else { writeInt(1); writeInt(SpeakerVolume!!) }
            if (ChimeType == null) writeInt(0) else { writeInt(1); writeInt(ChimeType!!) }
            if (SirenDuration == null) writeInt(0) else { writeInt(1); writeInt(SirenDuration!!) }
            if (modeDevices == null) writeInt(0) else {
                writeInt(1); writeInt(modeDevices!!.size); modeDevices!!.forEach { it.writeToParcel(this, flags) }
            }
            if (deviceInfo == null) writeInt(0) else { writeInt(1); deviceInfo!!.writeToParcel(this, flags) }
            if (systemConfig == null) writeInt(0) else { writeInt(1); systemConfig!!.writeToParcel(this, flags) }
            if (mediaConfig == null) writeInt(0) else { writeInt(1); mediaConfig!!.writeToParcel(this, flags) }
            if (channelInfo == null) writeInt(0) else { writeInt(1); channelInfo!!.writeToParcel(this, flags) }
            if (tutkInfo == null) writeInt(0) else { writeInt(1); tutkInfo!!.writeToParcel(this, flags) }
            writeString(wakeStatus)
            // Non-null Booleans have no presence flag and take a single int, 1 or 0.
            writeInt(if (isNewDevice) 1 else 0)
            if (notificationInfo == null) writeInt(0) else { writeInt(1); notificationInfo!!.writeToParcel(this, flags) }
            if (firmwareUpgradeInfo == null) writeInt(0) else { writeInt(1); firmwareUpgradeInfo!!.writeToParcel(this, flags) }
            if (presetSettings == null) writeInt(0) else { writeInt(1); presetSettings!!.writeToParcel(this, flags) }
            // panTilt goes through Java serialization rather than the flag pattern, so null needs
            // no separate marker here; the reader casts the result back to Pair<Int,Int>?.
            writeSerializable(panTilt)
            writeInt(if (panTiltPrivacyMode) 1 else 0)
            if (voicePromptSettings == null) writeInt(0) else { writeInt(1); voicePromptSettings!!.writeToParcel(this, flags) }
            writeInt(if (isPairing) 1 else 0)
            // MonitoringLevel defaults to 0, but once set to null it is written as the absent flag
            // and comes back null, not 0, after a round trip.
            if (MonitoringLevel == null) writeInt(0) else { writeInt(1); writeInt(MonitoringLevel!!) }
            writeString(TimeZone)
            if (LightOnMotionDuration == null) writeInt(0) else { writeInt(1); writeInt(LightOnMotionDuration!!) }
            if (SirenOnMotionDuration == null) writeInt(0) else { writeInt(1); writeInt(SirenOnMotionDuration!!) }
            writeString(Retailer)

        }
    }

    // Android locates the creator through the static CREATOR field. @JvmField exposes it as a
    // plain static field instead of a companion getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = object : Parcelable.Creator<Device> {
            override fun createFromParcel(parcel: Parcel): Device {
                return with(parcel) {
                    // Arguments are evaluated in source order, so each field consumes the parcel
                    // exactly where writeToParcel put it; reordering a named argument here shifts
                    // every later read even though the call still compiles.
                    Device(
                        Type = if (readInt() == 0) null else readInt(),
                        Manufacturer = readString(),
                        Model = readString(),
                        HardwareVersion = readString(),
                        FirmwareVersion = readString(),
                        Name = readString(),
                        Serial = readString(),
                        DeviceId = readString(),
                        PrivateIP = readString(),
                        Icon = readString(),
                        NetworkSSID = readString(),
                        InstallationDate = readString(),
                        MACAddress = readString(),
                        Online = if (readInt() == 0) null else readInt(),
                        P2PId = readString(),
                        Channels = if (readInt() == 0) null
                        else { val s = readInt(); MutableList(s) { Channel.CREATOR.createFromParcel(this) } },
                        DeviceUser = readString(),
                        DevicePswd = readString(),

                        SSId = readString(),
                        LanIP = readString(),
                        RSSI = if (readInt() == 0) null else readInt(),
                        SerialNo = readString(),
                        MPFirmware = readString(),
                        BatteryLevel = if (readInt() == 0) null else readInt(),
                        PowerMode = if (readInt() == 0) null else readInt(),
                        OperatingMode = if (readInt() == 0) null else readInt(),
                        AgentVersion = readString(),
                        WebPort = if (readInt() == 0) null else readInt(),
                        Status = if (readInt() == 0) null else readInt(),
                        ControlPort = if (readInt() == 0) null else readInt(),
                        SubscribeBaidu = if (readInt() == 0) null else readInt() != 0,
                        Mode = readString(),
                        CVRDays = if (readInt() == 0) null else readInt(),
                        AllowRichNotifications = if (readInt() == 0) null else readInt(),
                        LastStateChange = if (readInt() == 0) null else LastStateChange.CREATOR.createFromParcel(this),
                        Siren = if (readInt() == 0) null else readInt(),
                        SpeakerVolume = if (readInt() == 0) null else readInt(),
                        ChimeType = if (readInt() == 0) null else readInt(),
                        SirenDuration = if (readInt() == 0) null else readInt(),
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
                        MonitoringLevel = if (readInt() == 0) null else readInt(),
                        TimeZone = readString(),
                        LightOnMotionDuration = if (readInt() == 0) null else readInt(),
                        SirenOnMotionDuration = if (readInt() == 0) null else readInt(),
                        Retailer = readString()
                       )
                }
            }

            // Returns an array of the requested size filled with nulls; the framework fills it
            // when it reads a Device array.
            override fun newArray(size: Int): Array<Device?> {
                return arrayOfNulls(size)
            }
        }
    }
}
