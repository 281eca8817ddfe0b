package com.norrazo.ui.main.devices.storage

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norrazo.R

/** Asks to confirm deleting the [clipsCount] selected clips; [onDelete] runs on confirm. */
fun DeleteClipsDialog(clipsCount: String, context: Context, onDelete: () -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setTitle(R.string.delete_clip_title)
        .setMessage(context.getString(R.string.storage_delete_clips_message, clipsCount))
        .setPositiveButton(R.string.confirm) { _, _ -> onDelete() }
        .setNegativeButton(R.string.common_cancel, null)
        .create()
