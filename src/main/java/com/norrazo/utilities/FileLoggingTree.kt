/*
 * A Timber tree that appends each log call as one HTML paragraph to a per-day file in the
 * directory from Utils.getLogDirectory. log builds the day name and a timestamp, resolves the file
 * through generateFile, and appends with a FileWriter in append mode. Failures are reported to
 * logcat and not rethrown. The tag of each entry comes from createStackElementTag, which adds the
 * caller's line number.
 */
package com.norrazo.utilities

import android.util.Log
import com.norrazo.NorraZoApplication
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/*
 * This class will allow Timber to log to a file. It works by catching any logs and
 * appending them to a daily HTML file in the application's log directory.
 */
class FileLoggingTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            // The day-month-year pattern makes every log from one local calendar day land in the
            // same file, and a new file start on the next day.
            val beginningOfDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val date = beginningOfDate.format(Date())
            val timeStamp = SimpleDateFormat("E MMM dd yyyy 'at' hh:mm:ss:SSS aaa", Locale.getDefault()).format(Date())
            val logFileName = "$date.html"

            val file = generateFile(logFileName)

            file?.let {
                val writer = FileWriter(it, true)
                // Only error-priority entries get a red timestamp background; every other priority
                // uses lightblue.
                writer.append("<p style=\"background:white;\"><strong style=background:${if (priority == Log.ERROR) "red" else "lightblue"};>&nbsp&nbsp")
                        .append(timeStamp)
                        .append(" :&nbsp&nbsp</strong><strong>&nbsp&nbsp")
                        .append(tag)
                        .append("</strong> - ")
                        .append(message)
                        .append("</p>")
                writer.flush()
                writer.close()
            }

        } catch (e: Exception) {
            // This uses android.util.Log directly rather than Timber, so a failed write is not
            // routed back into this tree.
            Log.e("FileLoggingTree", "Error while logging into file", e)
        }

    }

    override fun createStackElementTag(element: StackTraceElement): String? =
        super.createStackElementTag(element) + " - " + element.lineNumber

    companion object {
        /**
         * This only builds the path; the FileWriter in log creates the file on the first append of
         * the day.
         */
        private fun generateFile(fileName: String): File? {
            val context = NorraZoApplication.context
            val logsDirectory = Utils.getLogDirectory(context)
            return File(logsDirectory, fileName)
        }
    }

}
