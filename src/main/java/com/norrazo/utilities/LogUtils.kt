/*
 * Appends one timestamped line to push_log.txt in the push log directory. If
 * write-external-storage permission is not granted, the message is dropped without any error.
 */
package com.norrazo.utilities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

class LogUtils {
    companion object {
        fun logMessage(context: Context, message: String) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return
            }

            val date = Date()
            // The 24-hour pattern makes each line read "yyyy-MM-dd HH:mm:ss - message".
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val logText = "${formatter.format(date)} - $message"
            val logsDirectory = Utils.getPushLogDirectory(context)
            val file = File(logsDirectory, "push_log.txt")
            // Append mode keeps earlier lines, and newLine adds the platform line separator after
            // each entry.
            val writer = BufferedWriter(FileWriter(file, true))
            writer.write(logText)
            writer.newLine()
            writer.close()
        }
    }
}
