package com.norrazo.network.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.norrazo.network.models.tutk.MediaConfig

/**
 * A data class that represents the settings of a device.
 * @property deviceInfo The device information.
 * @property systemConfig The system configuration.
 * @property mediaConfig The media configuration.
 * @constructor Creates an instance of [DeviceSettings].
 */
data class DeviceSettings(
    var deviceInfo: DeviceInfo? = null,
    var systemConfig: SystemConfig? = null,
    var mediaConfig: MediaConfig? = null,
) : Parcelable {

    /**
     * The motion settings that old TUTK firmware reports, one on/off flag per channel (index 0 is
     * channel 1). No request of the app fills them yet, so this stays null and is not parcelled.
     */
    var tutkOldSettings: TUTKOldSettings? = null

    class TUTKOldSettings(var motionConfig: List<Int>? = null)

    /**
     * Writes the [DeviceSettings] to a [Parcel].
     * @param parcel The [Parcel] to write to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nested object is written after a flag Int of 1, or only a 0 when it is null. The
        // three fields must keep this order to match createFromParcel.
        parcel.apply {
            deviceInfo?.let {
                writeInt(1)
                // The nested object writes its own fields into the same parcel, so its reader must
                // consume exactly what it wrote, or the fields after it shift.
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            systemConfig?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            mediaConfig?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }

    /**
     * Describes the contents of this [DeviceSettings] instance.
     * @return 0 - The [describeContents] method returns 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Companion object for the [DeviceSettings] class.
     */
    companion object {
        /** True when the flag of the one-based channel (the first for a camera, null) is on. */
        fun isOldTUTKMotionEnabled(motionConfig: List<Int>, channelNumber: Int?): Boolean =
            (motionConfig.getOrNull((channelNumber ?: 1) - 1) ?: 0) != 0

        @JvmField
        val CREATOR : Parcelable.Creator<DeviceSettings> =
            object : Parcelable.Creator<DeviceSettings> {
                /**
                 * Creates an instance of [DeviceSettings] from a [Parcel].
                 * @param parcel The [Parcel] to read from.
                 * @return An instance of [DeviceSettings].
                 */
                override fun createFromParcel(parcel: Parcel): DeviceSettings {
                    // Kotlin evaluates the arguments left to right, so the reads happen in
                    // declaration order. That order must match the order used in writeToParcel.
                    return DeviceSettings(
                        parcel.readInt().let { if (it == 0) null else DeviceInfo.createFromParcel(parcel) },
                        parcel.readInt().let { if (it == 0) null else SystemConfig.CREATOR.createFromParcel(parcel) },
                        parcel.readInt().let { if (it == 0) null else MediaConfig.CREATOR.createFromParcel(parcel) },
                    )
                }

                /**
                 * Creates an array of [DeviceSettings].
                 * @param size The size of the array.
                 * @return An array of [DeviceSettings].
                 */
                override fun newArray(size: Int): Array<DeviceSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
