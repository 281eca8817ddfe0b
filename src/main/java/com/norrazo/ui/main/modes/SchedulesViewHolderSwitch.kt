/*
 * Invoking this object searches the wrapped view for the schedules_edit_switch switch and returns
 * it; each call repeats the lookup.
 */
package com.norrazo.ui.main.modes

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.norrazo.R

class SchedulesViewHolderSwitch(private val view: View) :
    () -> SwitchCompat {
    override operator fun invoke(): SwitchCompat {
        return view.findViewById(R.id.schedules_edit_switch)
    }
}
