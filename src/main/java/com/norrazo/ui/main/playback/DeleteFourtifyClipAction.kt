/*
 * Deletes the selected clip through the view model when invoked, unless an alarm is active, in
 * which case only a long toast is shown.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository

class DeleteFourtifyClipAction(
    private val viewModel: PlaybackViewModel,
    private val context: Context,
    private val selectedClip: State<Clip?>
) : () -> Unit {
    override fun invoke() {
        if (AlarmRepository.isAlarmNotActive()) {
            // The State is read on each call, so the current selection, possibly null, is passed.
            viewModel.deleteFourtifyClip(selectedClip.value, context)
        } else {
            Toast.makeText(context, R.string.alarm_active_disabled_function_message, Toast.LENGTH_LONG).show()
        }
    }
}
