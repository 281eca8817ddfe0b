/*
 * Holds one set of per-event settings for a device, filled by Gson from JSON keys such as "Motion"
 * or "LeakDetected" and passed between Android components through a Parcel. Each of the 24
 * nullable fields is written by writeToParcel and read back by Creator.createFromParcel in one
 * fixed order, each preceded by an int that marks whether it is present. compare checks every
 * field against another Mode and gathers the results into a ModeComparison. clone builds a new
 * Mode from each field's own clone. Only ring and pet can be reassigned after construction.
 */
package com.norrazo.network.models.devices

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Constructor order is also the parcel order, because createFromParcel passes its values
 * positionally. Adding, removing or moving a field means changing the reader, the writer, compare
 * and clone together. As a data class, two Modes are equal only when all 24 fields are equal by
 * their own equals.
 */
data class Mode(
    @SerializedName("Motion")
    val motion: ModesDetection?,

    @SerializedName("SoundDetected")
    val soundDetection: ModesDetection?,

    @SerializedName("Ring")
    var ring: ModesGeneralPlatform?,

    @SerializedName("Person")
    val person: ModesGeneralPlatform?,

    @SerializedName("Pet")
    var pet: ModesGeneralPlatform?,

    @SerializedName("Car")
    val car: ModesGeneralPlatform?,

    @SerializedName("Package")
    val packageDetected: ModesGeneralPlatform?,

    @SerializedName("ObjectLeft")
    val objectLeft: ModesGeneralPlatform?,

    @SerializedName("ObjectTaken")
    val objectTaken: ModesGeneralPlatform?,

    @SerializedName("Tamper")
    val temper: ModesGeneralPlatform?,

    @SerializedName("Face")
    val face: ModesGeneralPlatform?,

    @SerializedName("PID")
    val pid: ModesGeneralPlatform?,

    @SerializedName("LCD")
    val lcd: ModesGeneralPlatform?,

    @SerializedName("SOD")
    val sod: ModesGeneralPlatform?,

    @SerializedName("CC")
    val cc: ModesGeneralPlatform?,

    @SerializedName("FD")
    val fd: ModesGeneralPlatform?,

    @SerializedName("ContactOpened")
    val contactOpened: ModesGeneralPlatform?,

    @SerializedName("ContactClosed")
    val contactClosed: ModesGeneralPlatform?,

    @SerializedName("LeakDetected")
    val leakDetected: ModesGeneralPlatform?,

    @SerializedName("LeakFixed")
    val leakFixed: ModesGeneralPlatform?,

    @SerializedName("VibrationDetected")
    val vibrationDetected: ModesGeneralPlatform?,

    @SerializedName("PanicButtonPressed")
    val panicButtonPressed: ModesGeneralPlatform?,

    @SerializedName("Offline")
    val offline: ModesOffline?,

    @SerializedName("Ai")
    val ai: ModesAi?
) : Parcelable, ModeCloneable<Mode> {
    // Holds the creator that the Android runtime uses to rebuild a Mode from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mode> = Creator()
    }

    // Reads back exactly what writeToParcel writes, field by field. Any change to one side must be
    // mirrored on the other.
    class Creator : Parcelable.Creator<Mode> {
        /**
         * Arguments are evaluated left to right, so each readInt consumes the presence flag of the
         * next field in declared order. Any nonzero flag counts as present. A present field's data
         * is handed to the creator of its type: ModesDetection and ModesAi are looked up through
         * parcelableCreator, while ModesGeneralPlatform and ModesOffline are looked up through
         * their CREATOR fields.
         */
        override fun createFromParcel(parcel: android.os.Parcel): Mode {
            // Worked case: for a Mode with only motion set, the parcel holds 1, then motion's
            // data, then 23 zeros. The first readInt returns 1 and ModesDetection reads motion.
            // Each of the 23 remaining readInt calls returns 0, giving null for soundDetection
            // through ai. The arguments are 2 ModesDetection, 20 ModesGeneralPlatform, 1
            // ModesOffline and 1 ModesAi.
            return Mode(
                if (parcel.readInt() == 0) null else parcelableCreator<ModesDetection>().createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcelableCreator<ModesDetection>().createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesGeneralPlatform.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ModesOffline.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcelableCreator<ModesAi>().createFromParcel(parcel)
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays. It only allocates the array,
         * and every slot starts as null.
         */
        override fun newArray(size: Int): Array<Mode?> {
            return arrayOfNulls(size)
        }
    }

    // Each flag is true when the field here differs from the same field in other, using the nested
    // type's equals. When other is null, every other?.x is null. Each flag then equals "this field
    // is non-null": a Mode with only motion set yields motionIsDifferent true and the other 23
    // flags false.
    fun compare(other: Mode?): ModeComparison {
        // != is null-safe in Kotlin, so two null fields compare as equal and a null against a
        // non-null compares as different, without throwing.
        return ModeComparison(
            motionIsDifferent = this@Mode.motion != other?.motion,
            soundDetectionIsDifferent = this@Mode.soundDetection != other?.soundDetection,
            ringIsDifferent = this@Mode.ring != other?.ring,
            personIsDifferent = this@Mode.person != other?.person,
            petIsDifferent = this@Mode.pet != other?.pet,
            carIsDifferent = this@Mode.car != other?.car,
            packageDetectedIsDifferent = this@Mode.packageDetected != other?.packageDetected,
            objectLeftIsDifferent = this@Mode.objectLeft != other?.objectLeft,
            objectTakenIsDifferent = this@Mode.objectTaken != other?.objectTaken,
            temperIsDifferent = this@Mode.temper != other?.temper,
            faceIsDifferent = this@Mode.face != other?.face,
            pidIsDifferent = this@Mode.pid != other?.pid,
            lcdIsDifferent = this@Mode.lcd != other?.lcd,
            sodIsDifferent = this@Mode.sod != other?.sod,
            ccIsDifferent = this@Mode.cc != other?.cc,
            fdIsDifferent = this@Mode.fd != other?.fd,
            contactOpenedIsDifferent = this@Mode.contactOpened != other?.contactOpened,
            contactClosedIsDifferent = this@Mode.contactClosed != other?.contactClosed,
            leakDetectedIsDifferent = this@Mode.leakDetected != other?.leakDetected,
            leakFixedIsDifferent = this@Mode.leakFixed != other?.leakFixed,
            vibrationDetectedIsDifferent = this@Mode.vibrationDetected != other?.vibrationDetected,
            panicButtonPressedIsDifferent = this@Mode.panicButtonPressed != other?.panicButtonPressed,
            offlineIsDifferent = this@Mode.offline != other?.offline,
            aiIsDifferent = this@Mode.ai != other?.ai
        )
    }

    // 0 states that the flattened data carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes all 24 fields in declared order. Each field gets an int flag, 0 for null or 1 for
    // present, and a present field's own writeToParcel output follows its flag immediately. The
    // flags and payloads are interleaved, so the reader cannot skip a field without knowing its
    // size.
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // The flag is written even for null fields, which keeps every later field at the position
        // createFromParcel expects.
        if (motion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // flags is passed through unchanged, so nested objects see the same write context as
            // this Mode.
            motion.writeToParcel(parcel, flags)
        }
        if (soundDetection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            soundDetection.writeToParcel(parcel, flags)
        }
        if (ring == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ring is a var, so Kotlin cannot smart-cast it after the null check. The safe call is
            // needed to compile, and it writes nothing if ring became null in between.
            ring?.writeToParcel(parcel, flags)
        }
        if (person == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            person.writeToParcel(parcel, flags)
        }
        if (pet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Same as ring: pet is a var, so the check above does not carry over and a safe call
            // is used.
            pet?.writeToParcel(parcel, flags)
        }
        if (car == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            car.writeToParcel(parcel, flags)
        }
        if (packageDetected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            packageDetected.writeToParcel(parcel, flags)
        }
        if (objectLeft == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            objectLeft.writeToParcel(parcel, flags)
        }
        if (objectTaken == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            objectTaken.writeToParcel(parcel, flags)
        }
        if (temper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            temper.writeToParcel(parcel, flags)
        }
        if (face == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            face.writeToParcel(parcel, flags)
        }
        if (pid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pid.writeToParcel(parcel, flags)
        }
        if (lcd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lcd.writeToParcel(parcel, flags)
        }
        if (sod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sod.writeToParcel(parcel, flags)
        }
        if (cc == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cc.writeToParcel(parcel, flags)
        }
        if (fd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fd.writeToParcel(parcel, flags)
        }
        if (contactOpened == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contactOpened.writeToParcel(parcel, flags)
        }
        if (contactClosed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contactClosed.writeToParcel(parcel, flags)
        }
        if (leakDetected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leakDetected.writeToParcel(parcel, flags)
        }
        if (leakFixed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leakFixed.writeToParcel(parcel, flags)
        }
        if (vibrationDetected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vibrationDetected.writeToParcel(parcel, flags)
        }
        if (panicButtonPressed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            panicButtonPressed.writeToParcel(parcel, flags)
        }
        // offline is written with ModesOffline's own format, matching the ModesOffline.CREATOR
        // read on the reader side.
        if (offline == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            offline.writeToParcel(parcel, flags)
        }

        // ai is the last field in the parcel. Anything written after it must also be read after
        // the ModesAi argument in createFromParcel.
        if (ai == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ai.writeToParcel(parcel, flags)
        }
    }

    // Builds a new Mode in which each non-null field is replaced by the result of its own clone(),
    // and null fields stay null. How deep the copy goes depends on each nested type's clone.
    override fun clone(): Mode {
        // Reassigning ring or pet on the returned Mode does not touch the original, since both are
        // separate instances holding their own references.
        return Mode(
            motion = motion?.clone(),
            soundDetection = soundDetection?.clone(),
            ring = ring?.clone(),
            person = person?.clone(),
            pet = pet?.clone(),
            car = car?.clone(),
            packageDetected = packageDetected?.clone(),
            objectLeft = objectLeft?.clone(),
            objectTaken = objectTaken?.clone(),
            temper = temper?.clone(),
            face = face?.clone(),
            pid = pid?.clone(),
            lcd = lcd?.clone(),
            sod = sod?.clone(),
            cc = cc?.clone(),
            fd = fd?.clone(),
            contactOpened = contactOpened?.clone(),
            contactClosed = contactClosed?.clone(),
            leakDetected = leakDetected?.clone(),
            leakFixed = leakFixed?.clone(),
            vibrationDetected = vibrationDetected?.clone(),
            panicButtonPressed = panicButtonPressed?.clone(),
            offline = offline?.clone(),
            ai = ai?.clone()
        )
    }
}
