/*
 * Dropdown item that moves the live view layout one step each time it is invoked. It hides the
 * dropdown, then reads the current layout and whether custom views are available from Compose
 * State at call time, not at construction. It announces the next layout with a short toast and
 * passes it to the live view model's setLiveViewOption.
 */
package com.norrazo.ui.main

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.R
import com.norrazo.ui.main.live.LiveViewOption

class ToggleLiveViewOption constructor(private val context: Context, private val activity: MainActivity, private val showDropDownMenu: MutableState<Boolean>, private val customLiveViewAvailable: State<Boolean>, private val liveViewOption: State<LiveViewOption>): () -> Unit {

    override fun invoke() {
        // The menu is hidden first on every path, before any layout change.
        showDropDownMenu.value = false
        // Cycles list -> grid -> custom when custom views exist, otherwise list <-> grid
        if (customLiveViewAvailable.value) {
            // Example: with custom views available and GRID_VIEW current, the toast uses the
            // hybrid view string and CUSTOM_VIEW is set; the next call moves CUSTOM_VIEW back to
            // LIST_VIEW.
            when (liveViewOption.value) {
                LiveViewOption.CUSTOM_VIEW -> {
                    Toast.makeText(context, R.string.live_view_options_list_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.LIST_VIEW)
                }
                LiveViewOption.LIST_VIEW -> {
                    Toast.makeText(context, R.string.live_view_options_grid_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.GRID_VIEW)
                }
                LiveViewOption.GRID_VIEW -> {
                    Toast.makeText(context, R.string.live_view_options_hybrid_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.CUSTOM_VIEW)
                }
            }
        } else {
            when (liveViewOption.value) {
                LiveViewOption.LIST_VIEW -> {
                    Toast.makeText(context, R.string.live_view_options_grid_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.GRID_VIEW)
                }
                LiveViewOption.GRID_VIEW -> {
                    Toast.makeText(context, R.string.live_view_options_list_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.LIST_VIEW)
                }
                else -> {
                    Toast.makeText(context, R.string.live_view_options_list_view, Toast.LENGTH_SHORT).show()
                    activity.liveViewModel.setLiveViewOption(LiveViewOption.LIST_VIEW)
                }
            }
        }
    }
}
