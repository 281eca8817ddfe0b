package com.norrazo.network.models.devices.capability

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class Capability(
    val Camera: String?,
    val MotionMask: Boolean?,
    val ColorNightVision: Boolean?,
    val DateFormat: List<String>?,
    val DeviceType: Int?,
    val FaceRecognition: FaceRecognition?,
    val FactoryReset: Boolean?,
    val Flip: Boolean?,
    val ForcedOTATimeout: Int?,
    val FormatStorage: Boolean?,
    val Light: Light?,
    val LiveQuality: LiveQuality?,
    val AspectRatio: AspectRatio?,
    val LocalStorage: Boolean?,
    val MicrophoneVolume: MicrophoneVolume?,
    val Mirror: Boolean?,
    val MotionDetection: MotionDetection?,
    val PanTilt: PanTilt?,
    val PersonDetection: PersonDetection?,
    val PlaybackSource: String?,
    val Reboot: Boolean?,
    val RemovableStorage: String?,
    val ResetSettings: Boolean?,
    val Shield: Boolean?,
    val Siren: Siren?,
    val Enforcer: Enforcer?,
    val SoundDetection: SoundDetection?,
    val SpeakerVolume: SpeakerVolume?,
    val Talk: String?,
    val UpdateFirmware: Boolean?,
    val VideoEnvironment: VideoEnvironment?,
    val Chime: Chime?,
    val VoicePrompt: VoicePrompt?,
    val ProMon: Boolean?,
    val VideoMon: Boolean?,
    val TimeZone: Boolean?,
    val BatterySaver: Boolean?,
    val Playback: Playback?,
    val PirDetection: PirDetection?,
    val AiDetection: AiDetection?,
    val PetDetection: PetDetection?,
): Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        Camera = parcel.readString(),
        MotionMask = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        ColorNightVision = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        DateFormat = parcel.createStringArrayList(),
        DeviceType = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() },
        FaceRecognition = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<FaceRecognition>().createFromParcel(parcel) },
        FactoryReset = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        Flip = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        ForcedOTATimeout = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() },
        FormatStorage = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        Light = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Light>().createFromParcel(parcel) },
        LiveQuality = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<LiveQuality>().createFromParcel(parcel) },
        AspectRatio = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<AspectRatio>().createFromParcel(parcel) },
        LocalStorage = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        MicrophoneVolume = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<MicrophoneVolume>().createFromParcel(parcel) },
        Mirror = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        MotionDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<MotionDetection>().createFromParcel(parcel) },
        PanTilt = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PanTilt>().createFromParcel(parcel) },
        PersonDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PersonDetection>().createFromParcel(parcel) },
        PlaybackSource = parcel.readString(),
        Reboot = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        RemovableStorage = parcel.readString(),
        ResetSettings = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        Shield = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        Siren = parcel.readInt().takeIf { it != 0 }?.let{ Siren(parcel) },
        Enforcer = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Enforcer>().createFromParcel(parcel) },
        SoundDetection = parcel.readInt().takeIf { it != 0 }?.let{ SoundDetection(parcel) },
        SpeakerVolume = parcel.readInt().takeIf { it != 0 }?.let{ SpeakerVolume(parcel) },
        Talk = parcel.readString(),
        UpdateFirmware = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        VideoEnvironment = parcel.readInt().takeIf { it != 0 }?.let{ VideoEnvironment(parcel) },
        Chime = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Chime>().createFromParcel(parcel) },
        VoicePrompt = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<VoicePrompt>().createFromParcel(parcel) },
        ProMon = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        VideoMon = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        TimeZone = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        BatterySaver = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        Playback = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Playback>().createFromParcel(parcel) },
        PirDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PirDetection>().createFromParcel(parcel) },
        AiDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<AiDetection>().createFromParcel(parcel) },
        PetDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PetDetection>().createFromParcel(parcel) },
    )

    /**
     * Field order here must match the parcel constructor exactly; Parcel has no field names, so
     * inserting, removing or reordering one field shifts every later read and corrupts the rest of
     * the object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings carry their own null marker inside writeString, which is why Camera,
        // PlaybackSource, RemovableStorage and Talk have no presence flag.
        parcel.writeString(Camera)
        // Presence flag first, value second: a null Boolean writes only the 0 flag, a present
        // false writes 1 then 0, so null and false stay distinct after a round trip.
        parcel.writeInt(MotionMask?.let { 1 } ?: 0)
        MotionMask?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(ColorNightVision?.let { 1 } ?: 0)
        ColorNightVision?.let { parcel.writeInt(if (it) 1 else 0) }
        // writeStringList writes its own length (-1 for null), so DateFormat needs no separate
        // presence flag; an empty list reads back as empty, not null.
        parcel.writeStringList(DateFormat)
        parcel.writeInt(DeviceType?.let { 1 } ?: 0)
        // Ints are flagged like Booleans, so a DeviceType of 0 is written as 1, 0 and reads back
        // as 0 rather than null.
        DeviceType?.let { parcel.writeInt(it) }
        parcel.writeInt(FaceRecognition?.let { 1 } ?: 0)
        // Nested models write themselves inline rather than via writeParcelable, so the reader
        // must call their Parcel constructor directly at the same position; a null nested object
        // contributes only its 0 flag.
        FaceRecognition?.writeToParcel(parcel, flags)
        parcel.writeInt(FactoryReset?.let { 1 } ?: 0)
        FactoryReset?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(Flip?.let { 1 } ?: 0)
        Flip?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(ForcedOTATimeout?.let { 1 } ?: 0)
        // Example: ForcedOTATimeout = 30 writes 1, 30; null writes just 0, and the reader skips
        // the value read entirely.
        ForcedOTATimeout?.let { parcel.writeInt(it) }
        parcel.writeInt(FormatStorage?.let { 1 } ?: 0)
        FormatStorage?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(Light?.let { 1 } ?: 0)
        Light?.writeToParcel(parcel, flags)
        parcel.writeInt(LiveQuality?.let { 1 } ?: 0)
        LiveQuality?.writeToParcel(parcel, flags)
        parcel.writeInt(AspectRatio?.let { 1 } ?: 0)
        AspectRatio?.writeToParcel(parcel, flags)
        parcel.writeInt(LocalStorage?.let { 1 } ?: 0)
        LocalStorage?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(MicrophoneVolume?.let { 1 } ?: 0)
        MicrophoneVolume?.writeToParcel(parcel, flags)
        parcel.writeInt(Mirror?.let { 1 } ?: 0)
        Mirror?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(MotionDetection?.let { 1 } ?: 0)
        MotionDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(PanTilt?.let { 1 } ?: 0)
        PanTilt?.writeToParcel(parcel, flags)
        parcel.writeInt(PersonDetection?.let { 1 } ?: 0)
        PersonDetection?.writeToParcel(parcel, flags)
        // PlaybackSource sits between the nested PersonDetection block and Reboot; any nested
        // class whose own write and read disagree in length misaligns this string and everything
        // after it.
        parcel.writeString(PlaybackSource)
        parcel.writeInt(Reboot?.let { 1 } ?: 0)
        Reboot?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(RemovableStorage)
        parcel.writeInt(ResetSettings?.let { 1 } ?: 0)
        ResetSettings?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(Shield?.let { 1 } ?: 0)
        Shield?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(Siren?.let { 1 } ?: 0)
        Siren?.writeToParcel(parcel, flags)
        parcel.writeInt(Enforcer?.let { 1 } ?: 0)
        Enforcer?.writeToParcel(parcel, flags)
        parcel.writeInt(SoundDetection?.let { 1 } ?: 0)
        SoundDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(SpeakerVolume?.let { 1 } ?: 0)
        SpeakerVolume?.writeToParcel(parcel, flags)
        parcel.writeString(Talk)
        parcel.writeInt(UpdateFirmware?.let { 1 } ?: 0)
        UpdateFirmware?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(VideoEnvironment?.let { 1 } ?: 0)
        VideoEnvironment?.writeToParcel(parcel, flags)
        parcel.writeInt(Chime?.let { 1 } ?: 0)
        Chime?.writeToParcel(parcel, flags)
        parcel.writeInt(VoicePrompt?.let { 1 } ?: 0)
        VoicePrompt?.writeToParcel(parcel, flags)
        parcel.writeInt(ProMon?.let { 1 } ?: 0)
        ProMon?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(VideoMon?.let { 1 } ?: 0)
        VideoMon?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(TimeZone?.let { 1 } ?: 0)
        TimeZone?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(BatterySaver?.let { 1 } ?: 0)
        BatterySaver?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(Playback?.let { 1 } ?: 0)
        Playback?.writeToParcel(parcel, flags)
        parcel.writeInt(PirDetection?.let { 1 } ?: 0)
        PirDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(AiDetection?.let { 1 } ?: 0)
        AiDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(PetDetection?.let { 1 } ?: 0)
        // PetDetection is the last field; new fields should be appended here and in the
        // constructor together so the two sides keep the same sequence.
        PetDetection?.writeToParcel(parcel, flags)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static field named CREATOR; naming the companion object CREATOR makes
     * Kotlin expose it under that name for Android to find.
     */
    companion object CREATOR : Parcelable.Creator<Capability> {
        override fun createFromParcel(parcel: Parcel): Capability {
            return Capability(parcel)
        }

        /**
         * Arrays are created empty and filled by the framework, hence the nullable element type.
         */
        override fun newArray(size: Int): Array<Capability?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Overriding the data class toString keeps the same name=value layout for every constructor
     * property; a newly added field appears in logs only if it is added to this string as well.
     */
    override fun toString(): String {
        return "Capability(Camera=$Camera, MotionMask=$MotionMask, ColorNightVision=$ColorNightVision, DateFormat=$DateFormat, DeviceType=$DeviceType, FaceRecognition=$FaceRecognition, FactoryReset=$FactoryReset, Flip=$Flip, ForcedOTATimeout=$ForcedOTATimeout, FormatStorage=$FormatStorage, Light=$Light, LiveQuality=$LiveQuality, AspectRatio=$AspectRatio, LocalStorage=$LocalStorage, MicrophoneVolume=$MicrophoneVolume, Mirror=$Mirror, MotionDetection=$MotionDetection, PanTilt=$PanTilt, PersonDetection=$PersonDetection, PlaybackSource=$PlaybackSource, Reboot=$Reboot, RemovableStorage=$RemovableStorage, ResetSettings=$ResetSettings, Shield=$Shield, Siren=$Siren, Enforcer=$Enforcer, SoundDetection=$SoundDetection, SpeakerVolume=$SpeakerVolume, Talk=$Talk, UpdateFirmware=$UpdateFirmware, VideoEnvironment=$VideoEnvironment, Chime=$Chime, VoicePrompt=$VoicePrompt, ProMon=$ProMon, VideoMon=$VideoMon, TimeZone=$TimeZone, BatterySaver=$BatterySaver, Playback=$Playback, PirDetection=$PirDetection, AiDetection=$AiDetection, PetDetection=$PetDetection)"
    }


}
