/*
 * Writes the current value of the locked remote-recording flag to the debug log through Timber.
 */
package com.norrazo.ui.main.live

import com.norrazo.utilities.LockedMutableState
import timber.log.Timber

private fun logRecordingState(isRecordingRemotelyActivated: LockedMutableState<Boolean>) {
    Timber.d("The value of isRecordingRemotelyActivated is ${isRecordingRemotelyActivated.get()}")
}
