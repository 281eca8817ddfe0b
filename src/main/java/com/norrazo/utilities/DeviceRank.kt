package com.norrazo.utilities

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.time.LocalDateTime
import java.time.ZonedDateTime
import kotlin.io.readText
import timber.log.Timber

// Define device ranks
enum class DeviceRank(val min: Int, val max: Int) {
    EXCELLENT(11, 99),
    GOOD(8, 10),
    DECENT(6, 7),
    /**
     * The wide lower bound makes sure negative totals still map to a rank instead of falling
     * through to the default.
     */
    BASIC(-100, 5) // Catch very low ranks too
}

/**
 * Get the build year of the phone
 */
private fun getBuildYear(): Int {
    // Build.TIME is in milliseconds; a missing or zero value falls back to a fixed old year, which
    // scores as the oldest age band.
    val buildTimestamp = Build.TIME / 1000
    if (buildTimestamp <= 0) {
        return 2010
    }
    val now = ZonedDateTime.now()
    return LocalDateTime.ofEpochSecond(
        buildTimestamp,
        0,
        now.offset
    ).year
}

/** Get total system RAM in MB.
 * Returns the total RAM available to the system in megabytes.
 * @param context The application context.
 * @return The total RAM in MB.
 */
private fun getRAMinGB(context: Context): Long {
    val memoryInfo = ActivityManager.MemoryInfo()
    val activityManager = context.getSystemService(ActivityManager::class.java)!!
    activityManager.getMemoryInfo(memoryInfo)
    // Despite the name this returns megabytes, e.g. 8 GiB of memory gives 8192, which is why the
    // thresholds below are written as n * 1024.
    return memoryInfo.totalMem / (1024 * 1024) // Convert bytes to MB instead of GB to keep some resolution
}

/**
 * Get total storage size in GB.
 * @return The total storage size in gigabytes.
 */
fun getStorageSizeGB(): Long {
    val stat = StatFs(Environment.getDataDirectory().path)
    val blockCount = stat.blockCountLong
    val blockSize = stat.blockSizeLong
    return blockCount * blockSize / (1024 * 1024 * 1024) // Convert bytes to GB
}

/**
 * Get the number of available processor cores.
 * @return The number of cores.
 */
fun getCoreCount(): Int = Runtime.getRuntime().availableProcessors()

/**
 * Get the number of high-performance cores on the device.
 * A core is considered high-performance if its maximum frequency is above 2.2 GHz.  This 
 * is a slightly arbitrary threshold, just used as a quick and easy estimate
 * @return The number of high-performance cores.
 */
fun getPerformanceCoreCount(): Int {
    val numCores = getCoreCount()
    var highPerformanceCores = 0
    // cpuinfo_max_freq is reported in kHz, so 2.2 GHz is 2,200,000; only strictly higher maxima
    // count.
    val minHighFrequency = 2200 * 1000 // 2.2 GHz in kHz 
    
    for (i in 0 until numCores) {
        val freqFile = File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
        try {
            // Unreadable or non-numeric files are skipped, so the count can be lower than the real
            // number of fast cores.
            val maxFreq = freqFile.readText().trim().toInt()
            if (maxFreq > minHighFrequency) {
                highPerformanceCores++
            }
        } catch (e: Exception) {
            // It's common for some cores or CPU types to not have this file or
            // be inaccessible.  Simply ignore this error.
            continue
        }
    }
    return highPerformanceCores
}

/**
 * Get an architecture score based on supported ABIs.
 * Gives a score based on whether the device supports 64-bit ARM (arm64-v8a)
 * or only 32-bit ARM (armeabi). 64-bit ARM is preferred.
 * @return 2 if 64-bit ARM is supported, 0 if 32-bit ARM is supported, -1 otherwise.
 */
fun getArchitectureScore(): Int {
    for (abi in Build.SUPPORTED_ABIS) {
        if (abi.contains("arm64")) {
            return 2
        }
    }
    // The arm64 pass runs first so a device listing both 64-bit and 32-bit ABIs gets the higher
    // score.
    for (abi in Build.SUPPORTED_ABIS) {
        if (abi.contains("armeabi")) {
            return 0
        }
    }
    return -1
}

/**
 * This function ranks a phone's capability to run this video stream player
 */
fun getPhoneRank(context: Context): DeviceRank {
    // Get device score based on various metrics
    val storage = getStorageSizeGB()
    val ram = getRAMinGB(context)
    val buildYear = getBuildYear()
    val highPerfCores = getPerformanceCoreCount()

    // Age score: newer = higher score
    val yearsOld = LocalDateTime.now().year - buildYear
    // A negative age, from a build time in the future, also lands in the else branch and scores
    // -2.
    val ageScore = when (yearsOld) {
        0 -> 4
        1 -> 1
        2 -> 0
        3 -> -1
        else -> -2
    }

    // RAM score: below 4 GB lowest, 4 GB baseline, more GB higher
    val ramScore = when {
        ram >= 8 * 1024 -> 3
        ram >= 6 * 1024 -> 1
        ram >= 4 * 1024 -> 0
        else -> -1
    }

    // Storage score: below 128 GB baseline, 128 more, 256 more again
    val storageScore = when {
        storage >= 256 -> 3
        storage >= 128 -> 1
        else -> 0
    }

    // High-performance core score: minimum 2 cores, else more = higher score
    val cpuCoreScore = when {
        highPerfCores >= 4 -> 2
        highPerfCores >= 2 -> 1
        else -> 0
    }

    val architectureScore = getArchitectureScore()
    // Worked example: built this year (4), 8 GB RAM (3), 256 GB storage (3), 4 fast cores (2),
    // arm64 (2) totals 14, boosted to 15, EXCELLENT.
    val totalScore = ageScore + ramScore + storageScore + cpuCoreScore + architectureScore

    // Boost: if phone released within 3 years (<=3) and has at least 8 GB RAM (ram >= 8 * 1024)
    val boostedScore =
        if (yearsOld <= 3 && ram >= 8 * 1024) {
            // The boost can lift a device across a rank boundary, e.g. a total of 10 becomes 11
            // and moves from GOOD to EXCELLENT.
            totalScore + 1
        } else {
            totalScore
        }

    // Map total score to a DeviceRank
    return (DeviceRank.entries.firstOrNull {
        // Ranges are contiguous from -100 to 99, so the DECENT default only applies to scores
        // outside that span.
        boostedScore in it.min..it.max
    } ?: DeviceRank.DECENT) // Default in case of unexpected range
        .also { Timber.d("Device rank is $it, with score of $boostedScore") }
}
