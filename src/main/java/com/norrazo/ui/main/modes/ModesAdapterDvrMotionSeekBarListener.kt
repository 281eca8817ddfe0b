/*
 * Shows the seek bar's progress in the sensitivity label and sends each change to the holder as
 * the "motion" setting, with the holder's dvrMotionContainer.
 */
package com.norrazo.ui.main.modes

import android.widget.SeekBar
import android.widget.TextView

class ModesAdapterDvrMotionSeekBarListener internal constructor(
    private val dvrMotionSensitivityValue: TextView,
    private val holder: ModesAdapter.ModesViewHolder
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        dvrMotionSensitivityValue.text = progress.toString()
        // Also runs for programmatic changes, since fromUser is not checked.
        holder.updateModesConfigRequest("motion", holder.dvrMotionContainer, progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
