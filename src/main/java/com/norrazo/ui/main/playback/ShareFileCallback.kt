/*
 * Treats its string argument as a file path, turns it into a content URI from the app's
 * FileProvider and opens a chooser to share it as MP4 video.
 */
package com.norrazo.ui.main.playback

import android.content.Context

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import java.io.File

class ShareFileCallback(private val context: Context) : (String) -> Unit {
    override fun invoke(it: String) {
        val file = File(it)
        // The authority must match the provider declared in the manifest; getUriForFile throws if
        // the file lies outside the provider's configured paths.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        ShareCompat.IntentBuilder(context)
            .setStream(uri)
            .setType("video/mp4")
            .setChooserTitle("Share Video")
            .startChooser()
    }
}
