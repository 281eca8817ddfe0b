package com.norrazo.ui.main.playback

import android.content.Context

/** What the clip views ask of the playback view model. */
sealed class UIAction {
    /** A long press on a clip starts (or adds to) the selection of clips to delete. */
    data class SetSelectToDelete(val deviceId: String?, val start: String, val clipId: String, val context: Context) : UIAction()
}
