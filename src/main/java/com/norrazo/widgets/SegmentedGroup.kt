/*
 * Extends RadioGroup, which keeps at most one child RadioButton checked; addRadioButtons rebuilds
 * the children from labels and gives each an id derived from its label, so other code can find a
 * button by label without holding references.
 */
package com.norrazo.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A row of [RadioButton]s of which one is checked: the layouts nest their buttons in it, or
 * [addRadioButtons] builds them from capability steps.
 */
class SegmentedGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    /**
     * Replaces the buttons with one per (label, value) step, each with the id label.hashCode(), so
     * callers find a step's button by its label.
     */
    fun addRadioButtons(context: Context, steps: List<Pair<String, Int>>) {
        // Earlier buttons, including ones from the layout, are removed first.
        removeAllViews()
        // Only the label is used; each pair's Int does not reach the button. Each button gets
        // width 0 and weight 1, so the row is split evenly.
        steps.forEach { (label, _) ->
            addView(
                RadioButton(context).apply {
                    // Two steps with the same label get the same id.
                    id = label.hashCode()
                    text = label
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            )
        }
    }
}
