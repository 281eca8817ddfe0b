/*
 * Invoking this object searches the wrapped view for the schedules_edit_time text view and returns
 * it; nothing is cached.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.TextView
import com.norrazo.R

class SchedulesViewHolderTimeText(private val view: View) :
    () -> TextView {
    override operator fun invoke(): TextView {
        return view.findViewById(R.id.schedules_edit_time)
    }
}
