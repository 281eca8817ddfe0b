/*
 * On the IO dispatcher, writes a snapshot of the channel to photoFile, then adds that file to the
 * media store's images. Returns true, or logs and returns false if insertImage finds no file; any
 * other exception propagates to the caller.
 */
package com.norrazo.ui.main.playback.players

import android.provider.MediaStore
import com.norrazo.oldraysharp.RaySharpAPI
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun saveImageAsync(dvrId: Int, channelId: Int, photoFile: File, activity: RSPlaybackPlayerActivity)
        = withContext(Dispatchers.IO) {
    return@withContext try {
        RaySharpAPI.getInstance().snapshot(dvrId, channelId, photoFile.absolutePath, 0)
        MediaStore.Images.Media.insertImage(activity.contentResolver, photoFile.absolutePath, photoFile.name, photoFile.name)
        true
    } catch (e: FileNotFoundException) {
        Timber.e("save image from RS clip failed")
        false
    }
}
