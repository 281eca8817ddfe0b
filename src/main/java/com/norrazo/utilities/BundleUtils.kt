/*
 * Adds putAny to Bundle, which stores a value of any supported runtime type through the matching
 * typed put method. Branch order matters: String is tested before CharSequence, and Parcelable
 * before Serializable, so the most specific method wins. Unsupported types throw
 * IllegalArgumentException.
 */
package com.norrazo.utilities

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun Bundle.putAny(key: String, value: Any?) {
    when (value) {
        // A null value still creates the key, so containsKey returns true and reads return null.
        null -> putSerializable(key, null)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Char -> putChar(key, value)
        is Short -> putShort(key, value)
        is Byte -> putByte(key, value)
        is CharSequence -> putCharSequence(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is CharArray -> putCharArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is Array<*> -> {
            // The element type is chosen from the first element only, and filterIsInstance then
            // drops elements of any other type. For example, arrayOf("a", 1) is stored as a
            // one-element string array. An empty array has no first element, so it reaches the
            // else branch and throws.
            when (value.firstOrNull()) {
                is String -> putStringArray(key, value.filterIsInstance<String>().toTypedArray())
                is Parcelable -> putParcelableArray(key, value.filterIsInstance<Parcelable>().toTypedArray())
                is CharSequence -> putCharSequenceArray(key, value.filterIsInstance<CharSequence>().toTypedArray())
                is Serializable -> putSerializable(key, value.filterIsInstance<Serializable>().toTypedArray())
                else -> throw IllegalArgumentException("Cannot put array of type ${value.firstOrNull()?.javaClass}")
            }
        }
        is ArrayList<*> -> {
            // This follows the same first-element rule as arrays, except the Serializable case
            // stores the whole list unfiltered. An empty list throws.
            when (value.firstOrNull()) {
                is String -> putStringArrayList(key, ArrayList(value.filterIsInstance<String>()))
                is Parcelable -> putParcelableArrayList(key, ArrayList(value.filterIsInstance<Parcelable>()))
                is CharSequence -> putCharSequenceArrayList(key, ArrayList(value.filterIsInstance<CharSequence>()))
                is Serializable -> putSerializable(key, value as Serializable)
                else -> throw IllegalArgumentException("Cannot put ArrayList of type ${value.firstOrNull()?.javaClass}")
            }
        }
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalArgumentException("Cannot put object of type ${value.javaClass}")
    }
}
