/*
 * Click handler that toggles one timezone's selection in the activity's view model.
 */
package com.norrazo.ui.main.devices

import com.norrazo.utilities.TimezoneInfo

class TimezoneToggle(private val selected: Boolean, private val activity: TimezoneActivity,
                     private val timezone: TimezoneInfo): () -> Unit {
    override fun invoke() {
        // Reads the flag captured at construction, not the view model's state at click time: true
        // clears the selection, false selects this timezone.
        if (selected) {
            activity.viewModel.clearSelectedTimezone()

        } else {
            activity.viewModel.setSelectedTimezone(timezone)
        }
    }
}
