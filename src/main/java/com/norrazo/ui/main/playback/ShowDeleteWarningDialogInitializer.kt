/*
 * Invoking this object yields a fresh MutableLiveData<Boolean> whose starting value is false.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object ShowDeleteWarningDialogInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(false)
}
