package com.renberix.core

import android.app.ActivityManager
import android.content.pm.PackageInfo

/**
 * @return version code of app's current build, taken from the lower 32 bits of longVersionCode
 */
internal fun PackageInfo.getVersionCodeCompat(): Int {
    // Masking to the low 32 bits drops the major version held in the upper half, so a
    // versionCodeMajor of 1 with code 5 yields 5.
    return (longVersionCode and 0xffffffffL).toInt()
}

/**
 * @return Boolean ActivityManager's "isBackgroundRestricted()" on the platform
 */
internal fun ActivityManager.isBackgroundRestrictedCompat() = this.isBackgroundRestricted
