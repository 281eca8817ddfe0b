/*
 * Starts a clip download through the view model when invoked, choosing a result callback by
 * platform level. Below API 29 the write storage permission must already be granted, otherwise the
 * launcher asks for it.
 */
package com.norrazo.ui.main.playback

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

class DownloadAction(
    private val context: Context,
    private val viewModel: PlaybackViewModel,
    private val launcher: ActivityResultLauncher<String>
) : () -> Unit {
    override fun invoke() {
        // Before Android 10 saving to shared storage needs the write permission
        if (Build.VERSION.SDK_INT < 29) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.download(context, DownloadLegacyCallback(context))
            } else {
                // Only the permission request is made here; no download starts on this call.
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            viewModel.download(context, DownloadScopedCallback(context))
        }
    }
}
