/*
 * Invoking this object searches the wrapped view for the schedules_edit_mode_icon image view and
 * returns it; nothing is cached.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.ImageView
import com.norrazo.R

class SchedulesViewHolderModeIcon(private val view: View) :
    () -> ImageView {
    override operator fun invoke(): ImageView {
        return view.findViewById(R.id.schedules_edit_mode_icon)
    }
}
