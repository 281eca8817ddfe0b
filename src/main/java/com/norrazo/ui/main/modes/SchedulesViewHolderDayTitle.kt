/*
 * Invoking this object searches the wrapped view for the schedules_edit_day_title text view and
 * returns it, repeating the lookup each time.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.TextView
import com.norrazo.R

class SchedulesViewHolderDayTitle(private val view: View) :
    () -> TextView {
    override operator fun invoke(): TextView {
        return view.findViewById(R.id.schedules_edit_day_title)
    }
}
