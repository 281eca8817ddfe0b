/*
 * Result callback given to download from API 29 on; it ignores its string argument and shows a
 * long save toast.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.widget.Toast

import com.norrazo.R

class DownloadScopedCallback(private val context: Context) : (String) -> Unit {
    override fun invoke(it: String) {
        Toast.makeText(context, R.string.playback_video_save, Toast.LENGTH_LONG).show()
    }
}
