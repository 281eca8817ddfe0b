/*
 * Holds a device's capability set, decoded by Gson from the JSON keys named in each SerializedName
 * and passed between Android components as a Parcelable. Every property is nullable, so a key
 * absent from the JSON leaves its field null and null survives a Parcel round trip. writeToParcel
 * lays the fields out one after another in declaration order, and the Parcel constructor reads
 * them back in exactly the same order with no field names or lengths, so the two lists must always
 * change together. CREATOR is the entry point the Parcel machinery uses to rebuild an instance
 * through that constructor.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class it gets equals, hashCode, copy and componentN over every constructor property,
 * so two instances compare equal only when all fields, nested objects included, are equal;
 * toString is overridden below.
 */
data class Capability(
    @SerializedName("Camera") val camera: String?,
    @SerializedName("MotionMask") val motionMask: Boolean?,
    @SerializedName("ColorNightVision") val colorNightVision: Boolean?,
    @SerializedName("DateFormat") val dateFormat: List<String>?,
    @SerializedName("DeviceType") val deviceType: Int?,
    @SerializedName("FaceRecognition") val faceRecognition: FaceRecognition?,
    @SerializedName("FactoryReset") val factoryReset: Boolean?,
    @SerializedName("Flip") val flip: Boolean?,
    @SerializedName("ForcedOTATimeout") val forcedOTATimeout: Int?,
    @SerializedName("FormatStorage") val formatStorage: Boolean?,
    @SerializedName("Light") val light: Light?,
    @SerializedName("LiveQuality") val liveQuality: LiveQuality?,
    @SerializedName("AspectRatio") val aspectRatio: AspectRatio?,
    @SerializedName("LocalStorage") val localStorage: Boolean?,
    @SerializedName("MicrophoneVolume") val microphoneVolume: MicrophoneVolume?,
    @SerializedName("Mirror") val mirror: Boolean?,
    @SerializedName("MotionDetection") val motionDetection: MotionDetection?,
    @SerializedName("PanTilt") val panTilt: PanTilt?,
    @SerializedName("PersonDetection") val personDetection: PersonDetection?,
    @SerializedName("PlaybackSource") val playbackSource: String?,
    @SerializedName("Reboot") val reboot: Boolean?,
    @SerializedName("RemovableStorage") val removableStorage: String?,
    @SerializedName("ResetSettings") val resetSettings: Boolean?,
    @SerializedName("Shield") val shield: Boolean?,
    @SerializedName("Siren") val siren: Siren?,
    @SerializedName("Enforcer") val enforcer: Enforcer?,
    @SerializedName("SoundDetection") val soundDetection: SoundDetection?,
    @SerializedName("SpeakerVolume") val speakerVolume: SpeakerVolume?,
    @SerializedName("Talk") val talk: String?,
    @SerializedName("UpdateFirmware") val updateFirmware: Boolean?,
    @SerializedName("VideoEnvironment") val videoEnvironment: VideoEnvironment?,
    @SerializedName("Chime") val chime: Chime?,
    @SerializedName("VoicePrompt") val voicePrompt: VoicePrompt?,
    @SerializedName("ProMon") val proMon: Boolean?,
    @SerializedName("VideoMon") val videoMon: Boolean?,
    @SerializedName("TimeZone") val timeZone: Boolean?,
    @SerializedName("BatterySaver") val batterySaver: Boolean?,
    @SerializedName("Playback") val playback: Playback?,
    @SerializedName("PirDetection") val pirDetection: PirDetection?,
    @SerializedName("AiDetection") val aiDetection: AiDetection?,
    @SerializedName("PetDetection") val petDetection: PetDetection?,
): Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        camera = parcel.readString(),
        motionMask = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        colorNightVision = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        dateFormat = parcel.createStringArrayList(),
        deviceType = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() },
        faceRecognition = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<FaceRecognition>().createFromParcel(parcel) },
        factoryReset = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        flip = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        forcedOTATimeout = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() },
        formatStorage = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        light = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Light>().createFromParcel(parcel) },
        liveQuality = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<LiveQuality>().createFromParcel(parcel) },
        aspectRatio = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<AspectRatio>().createFromParcel(parcel) },
        localStorage = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        microphoneVolume = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<MicrophoneVolume>().createFromParcel(parcel) },
        mirror = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        motionDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<MotionDetection>().createFromParcel(parcel) },
        panTilt = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PanTilt>().createFromParcel(parcel) },
        personDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PersonDetection>().createFromParcel(parcel) },
        playbackSource = parcel.readString(),
        reboot = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        removableStorage = parcel.readString(),
        resetSettings = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        shield = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        siren = parcel.readInt().takeIf { it != 0 }?.let{ Siren(parcel) },
        enforcer = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Enforcer>().createFromParcel(parcel) },
        soundDetection = parcel.readInt().takeIf { it != 0 }?.let{ SoundDetection(parcel) },
        speakerVolume = parcel.readInt().takeIf { it != 0 }?.let{ SpeakerVolume(parcel) },
        talk = parcel.readString(),
        updateFirmware = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        videoEnvironment = parcel.readInt().takeIf { it != 0 }?.let{ VideoEnvironment(parcel) },
        chime = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Chime>().createFromParcel(parcel) },
        voicePrompt = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<VoicePrompt>().createFromParcel(parcel) },
        proMon = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        videoMon = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        timeZone = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        batterySaver = parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() != 0 },
        playback = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<Playback>().createFromParcel(parcel) },
        pirDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PirDetection>().createFromParcel(parcel) },
        aiDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<AiDetection>().createFromParcel(parcel) },
        petDetection = parcel.readInt().takeIf { it != 0 }?.let{ parcelableCreator<PetDetection>().createFromParcel(parcel) },
    )

    // The sequence written here is the wire format read by the Parcel constructor; a new property
    // must be written and read at the same position in both, and appending after petDetection
    // keeps every earlier offset unchanged. flags is passed through unchanged to each nested
    // writeToParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings carry their own null marker inside writeString, which is why camera,
        // playbackSource, removableStorage and talk have no presence flag.
        parcel.writeString(camera)
        // Booleans take two ints when present and one when null: true writes 1, 1, false writes 1,
        // 0, and null writes 0. On reading, takeIf turns a 0 flag into null, so the let block that
        // would read the value is skipped.
        parcel.writeInt(motionMask?.let { 1 } ?: 0)
        // false still writes its value int, because the preceding flag alone can only separate
        // null from present, not false from true.
        motionMask?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(colorNightVision?.let { 1 } ?: 0)
        colorNightVision?.let { parcel.writeInt(if (it) 1 else 0) }
        // writeStringList writes its own length (-1 for null), so dateFormat needs no separate
        // presence flag; an empty list reads back as empty, not null.
        parcel.writeStringList(dateFormat)
        parcel.writeInt(deviceType?.let { 1 } ?: 0)
        // Ints are flagged like Booleans, so a deviceType of 0 is written as 1, 0 and reads back
        // as 0 rather than null.
        deviceType?.let { parcel.writeInt(it) }
        // A nested object is written inline right after its flag with no length prefix, so the
        // reader's parcelableCreator<FaceRecognition>() must consume exactly the ints and strings
        // FaceRecognition.writeToParcel produced, or every later field is read from the wrong
        // offset.
        parcel.writeInt(faceRecognition?.let { 1 } ?: 0)
        faceRecognition?.writeToParcel(parcel, flags)
        parcel.writeInt(factoryReset?.let { 1 } ?: 0)
        factoryReset?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(flip?.let { 1 } ?: 0)
        flip?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(forcedOTATimeout?.let { 1 } ?: 0)
        // Example: forcedOTATimeout = 30 writes 1, 30; null writes just 0, and the reader skips
        // the value read entirely.
        forcedOTATimeout?.let { parcel.writeInt(it) }
        parcel.writeInt(formatStorage?.let { 1 } ?: 0)
        formatStorage?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(light?.let { 1 } ?: 0)
        light?.writeToParcel(parcel, flags)
        parcel.writeInt(liveQuality?.let { 1 } ?: 0)
        liveQuality?.writeToParcel(parcel, flags)
        parcel.writeInt(aspectRatio?.let { 1 } ?: 0)
        aspectRatio?.writeToParcel(parcel, flags)
        parcel.writeInt(localStorage?.let { 1 } ?: 0)
        localStorage?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(microphoneVolume?.let { 1 } ?: 0)
        microphoneVolume?.writeToParcel(parcel, flags)
        parcel.writeInt(mirror?.let { 1 } ?: 0)
        mirror?.let { parcel.writeInt(if (it) 1 else 0) }
        // motionDetection, panTilt and personDetection follow the same flag-then-inline-object
        // pattern; each is read back through parcelableCreator for its own type.
        parcel.writeInt(motionDetection?.let { 1 } ?: 0)
        motionDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(panTilt?.let { 1 } ?: 0)
        panTilt?.writeToParcel(parcel, flags)
        parcel.writeInt(personDetection?.let { 1 } ?: 0)
        personDetection?.writeToParcel(parcel, flags)
        // playbackSource sits between the nested PersonDetection block and reboot; any nested
        // class whose own write and read disagree in length misaligns this string and everything
        // after it.
        parcel.writeString(playbackSource)
        parcel.writeInt(reboot?.let { 1 } ?: 0)
        reboot?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(removableStorage)
        parcel.writeInt(resetSettings?.let { 1 } ?: 0)
        resetSettings?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(shield?.let { 1 } ?: 0)
        shield?.let { parcel.writeInt(if (it) 1 else 0) }
        // The reader rebuilds siren by calling Siren(parcel) directly rather than going through
        // parcelableCreator, so that constructor has to mirror Siren.writeToParcel;
        // soundDetection, speakerVolume and videoEnvironment are read the same way.
        parcel.writeInt(siren?.let { 1 } ?: 0)
        siren?.writeToParcel(parcel, flags)
        parcel.writeInt(enforcer?.let { 1 } ?: 0)
        enforcer?.writeToParcel(parcel, flags)
        parcel.writeInt(soundDetection?.let { 1 } ?: 0)
        soundDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(speakerVolume?.let { 1 } ?: 0)
        speakerVolume?.writeToParcel(parcel, flags)
        // talk is read back with readString between speakerVolume and updateFirmware, matching
        // this position.
        parcel.writeString(talk)
        parcel.writeInt(updateFirmware?.let { 1 } ?: 0)
        updateFirmware?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(videoEnvironment?.let { 1 } ?: 0)
        videoEnvironment?.writeToParcel(parcel, flags)
        parcel.writeInt(chime?.let { 1 } ?: 0)
        chime?.writeToParcel(parcel, flags)
        parcel.writeInt(voicePrompt?.let { 1 } ?: 0)
        voicePrompt?.writeToParcel(parcel, flags)
        // proMon, videoMon, timeZone and batterySaver have identical layouts, so swapping two of
        // them on only one side causes no read failure; the values are silently exchanged instead.
        parcel.writeInt(proMon?.let { 1 } ?: 0)
        proMon?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(videoMon?.let { 1 } ?: 0)
        videoMon?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(timeZone?.let { 1 } ?: 0)
        timeZone?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(batterySaver?.let { 1 } ?: 0)
        batterySaver?.let { parcel.writeInt(if (it) 1 else 0) }
        // The last four fields are nested objects read through parcelableCreator, following the
        // same flag-then-object rule as those above.
        parcel.writeInt(playback?.let { 1 } ?: 0)
        playback?.writeToParcel(parcel, flags)
        parcel.writeInt(pirDetection?.let { 1 } ?: 0)
        pirDetection?.writeToParcel(parcel, flags)
        parcel.writeInt(aiDetection?.let { 1 } ?: 0)
        aiDetection?.writeToParcel(parcel, flags)
        // petDetection is the final entry; nothing is written after it, so the reader stops here
        // and any trailing data in the Parcel belongs to whoever wrote after this object.
        parcel.writeInt(petDetection?.let { 1 } ?: 0)
        petDetection?.writeToParcel(parcel, flags)
    }

    // Returning 0 declares no file descriptors in this object's content; the describeContents
    // results of the nested objects are not combined into it.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin emit a static CREATOR field on Capability, which
    // is where Android's Parcel code looks for the creator of a Parcelable class.
    companion object CREATOR : Parcelable.Creator<Capability> {
        override fun createFromParcel(parcel: Parcel): Capability {
            // Reading starts at the Parcel's current data position, so that position must be
            // exactly where a Capability's writeToParcel output begins.
            return Capability(parcel)
        }

        /**
         * Used when a Parcel reads a typed array; the slots start null and are filled afterwards,
         * and a size of 0 yields an empty array.
         */
        override fun newArray(size: Int): Array<Capability?> {
            return arrayOfNulls(size)
        }
    }

    // Overriding toString replaces the data class's generated version, so a new property does not
    // show up in this string until it is added here by hand; nested objects appear via their own
    // toString, and null fields print as null.
    override fun toString(): String {
        return "Capability(camera=$camera, motionMask=$motionMask, colorNightVision=$colorNightVision, dateFormat=$dateFormat, deviceType=$deviceType, faceRecognition=$faceRecognition, factoryReset=$factoryReset, flip=$flip, forcedOTATimeout=$forcedOTATimeout, formatStorage=$formatStorage, light=$light, liveQuality=$liveQuality, aspectRatio=$aspectRatio, localStorage=$localStorage, microphoneVolume=$microphoneVolume, mirror=$mirror, motionDetection=$motionDetection, panTilt=$panTilt, personDetection=$personDetection, playbackSource=$playbackSource, reboot=$reboot, removableStorage=$removableStorage, resetSettings=$resetSettings, shield=$shield, siren=$siren, enforcer=$enforcer, soundDetection=$soundDetection, speakerVolume=$speakerVolume, talk=$talk, updateFirmware=$updateFirmware, videoEnvironment=$videoEnvironment, chime=$chime, voicePrompt=$voicePrompt, proMon=$proMon, videoMon=$videoMon, timeZone=$timeZone, batterySaver=$batterySaver, playback=$playback, pirDetection=$pirDetection, aiDetection=$aiDetection, petDetection=$petDetection)"
    }


}
