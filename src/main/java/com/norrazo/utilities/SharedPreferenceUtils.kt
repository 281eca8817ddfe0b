package com.norrazo.utilities

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import timber.log.Timber

/**
 * Stores the parcel bytes as Base64 text; null writes a null string, which removes the key.
 */
@OptIn(ExperimentalEncodingApi::class)
private fun <P : Parcelable> SharedPreferences.Editor.putParcelable(key: String, parcelable: P?) {
    if (parcelable == null) {
        this.putString(key, null)
    } else {
        // Parcel bytes depend on the platform version, so stored values may not read back after an
        // OS update.
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        putString(key, Base64.encode(bytes))
    }
}

@OptIn(ExperimentalEncodingApi::class)
private inline fun <reified P : Parcelable> SharedPreferences.getParcelable(key: String): P? {
    val bytesStr = getString(key, null) ?: return null
    var parcelable: Parcelable? = null
    try {
        // Look up the CREATOR of the requested type by reflection
        val creator: Parcelable.Creator<*> =
            P::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>
        val bytes = Base64.decode(bytesStr)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Unmarshalling leaves the read position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0)
        parcelable = creator.createFromParcel(parcel) as Parcelable
        // If an exception occurs, this recycle is skipped.
        parcel.recycle()
    } catch (e: Exception) {
        Timber.w(e)
    }
    return parcelable as P?
}
