package com.norrazo.utilities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue

/**
 * Reads a Google Cloud Key value from the app's manifest file
 * Is stored in base64 rep in manifest but text value after running decodeToString()
 */
fun Context.getGcpKey() : String {
    val ai: ApplicationInfo = packageManager
        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    val data: Bundle = ai.metaData
    val value = data.getString("google_cloud_key")

    // The manifest holds the key as base64, so it is decoded back to text here; a missing entry
    // throws rather than returning an empty key.
    return value?.toByteArray(Charsets.UTF_8)?.let {
        Base64.decode(it, Base64.DEFAULT).decodeToString()
    } ?: throw NullPointerException("Google Cloud API key does not exist")
}

fun Context.getFileExtensionOf(drawableRes: Int) : String? {
    val tv = TypedValue()
    // Resolving references makes tv.string the file path of the resource, so the extension is
    // whatever follows the last dot; non-file values yield null.
    resources.getValue(drawableRes, tv, true)

    tv.string?.let {
        return it.toString().substringAfterLast('.')
    }

    return null
}
