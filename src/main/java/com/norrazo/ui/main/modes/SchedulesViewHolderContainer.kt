/*
 * Each call of this function object looks up the card view with the
 * schedules_edit_view_holder_container id inside the wrapped view.
 */
package com.norrazo.ui.main.modes

import android.view.View
import androidx.cardview.widget.CardView
import com.norrazo.R

class SchedulesViewHolderContainer(private val view: View) :
    () -> CardView {
    override operator fun invoke(): CardView {
        return view.findViewById(R.id.schedules_edit_view_holder_container)
    }
}
