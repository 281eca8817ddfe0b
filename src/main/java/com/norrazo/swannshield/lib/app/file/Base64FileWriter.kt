/*
 * Decodes a base64 string and writes the bytes to a file, using a fixed name under the app's files
 * directory when no path is given. The string is checked against base64Regex before decoding, and
 * a mismatch throws IllegalArgumentException. Parent directories are created only when the target
 * file is missing, and the written File is returned.
 */
package com.norrazo.swannshield.lib.app.file

import android.app.Application
import com.norrazo.swannshield.lib.data.file.FileWriter
import java.io.File
import java.nio.file.Path
import javax.inject.Inject
import kotlin.io.encoding.Base64
import kotlin.io.path.createParentDirectories
import kotlin.io.path.notExists
import timber.log.Timber

/** Letters, digits, + and /, padded with up to two = signs. */
internal val base64Regex = Regex("[A-Za-z0-9+/]*={0,2}")

class Base64FileWriter @Inject constructor(
    private val application: Application,
) : FileWriter {

    override fun writeFile(string: String, path: Path?): File {
        val f = path ?: File(application.filesDir, "db_speech.mp3").toPath()

        if (!string.matches(base64Regex)) {
            throw IllegalArgumentException("You have not provided a base 64 string!")
        }

        val data = Base64.decode(string.toByteArray())

        // An existing file is overwritten by writeBytes, so directory creation is needed only when
        // the target does not exist yet.
        if (f.notExists()) {
            f.createParentDirectories()
            Timber.d("Created directories")
        }

        val file = f.toFile()
        file.writeBytes(data)

        Timber.d("Wrote bytes to file ${file.absolutePath}")

        return file
    }

    override fun close() = Unit
}
