/*
 * Clears the remote-recording flag whenever the active control mode is anything other than RECORD;
 * in RECORD mode the flag is left as it is.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.State
import com.norrazo.utilities.LockedMutableState

internal fun resetRecordingIfNotRecording(
    activeControl: State<ActiveControl>,
    isRecordingRemotelyActivated: LockedMutableState<Boolean>
) {
    if (activeControl.value != ActiveControl.RECORD) {
        isRecordingRemotelyActivated.set(false)
    }
}
