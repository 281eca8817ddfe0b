/*
 * Forwards the given file path unchanged to the wrapped shareVideo function.
 */
package com.norrazo.ui.main.playback

class ShareDownloadCallback(private val shareVideo: (filePath:String) -> Unit) : (String) -> Unit {
    override fun invoke(filePath: String) {
        shareVideo(filePath)
    }
}
