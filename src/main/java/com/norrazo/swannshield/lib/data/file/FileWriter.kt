package com.norrazo.swannshield.lib.data.file

import java.io.File
import java.nio.file.Path

/**
 * Interacts with the file system to persist data
 */
interface FileWriter : AutoCloseable {
    /**
     * Returns the resulting File; path may be omitted and defaults to null.
     */
    fun writeFile(name: String, path: Path? = null): File
}
