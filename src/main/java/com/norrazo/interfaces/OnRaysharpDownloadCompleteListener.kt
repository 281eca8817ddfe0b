/*
 * Download result callbacks; completion is declared to throw IOException for Java callers.
 */
package com.norrazo.interfaces

import java.io.IOException

interface OnRaysharpDownloadCompleteListener {
    fun onRaysharpDownloadFail()

    @Throws(IOException::class)
    fun onRaysharpDownloadComplete()
}
