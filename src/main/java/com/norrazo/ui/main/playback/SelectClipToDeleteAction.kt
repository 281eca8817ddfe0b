/*
 * Marks the selected clip for deletion through the view model when invoked; while an alarm is
 * active it shows a long toast instead.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository

class SelectClipToDeleteAction(
    private val viewModel: PlaybackViewModel,
    private val context: Context,
    private val selectedClip: State<Clip?>
) : () -> Unit {
    override fun invoke() {
        if (AlarmRepository.isAlarmNotActive()) {
            // The State is read on each call, so the current, possibly null, clip is passed.
            viewModel.selectClipToDelete(selectedClip.value)
        } else {
            Toast.makeText(context, R.string.alarm_active_disabled_function_message, Toast.LENGTH_LONG).show()
        }
    }
}
