/*
 * Each call builds a new MutableLiveData, so holders made by separate calls never share a dialog
 * value.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

/**
 * Creates the filter dialog state, starting at NONE.
 */
object FilterDialogInitializer : () -> MutableLiveData<PlaybackFilterDialog> {
    override fun invoke(): MutableLiveData<PlaybackFilterDialog> {
        return MutableLiveData(PlaybackFilterDialog.NONE)
    }
}
