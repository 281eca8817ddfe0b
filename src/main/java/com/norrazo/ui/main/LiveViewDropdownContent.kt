/*
 * Fills the live screen's dropdown menu as a composable that is called with a ColumnScope. It
 * observes the live view mode and whether a custom view is available from the activity's live view
 * model. In portrait it adds a toggle item whose icon and label name the mode that the toggle
 * moves to. A settings item always follows. That item closes the menu and starts
 * LiveSettingsActivity through the activity's refreshLiveViewActivityResultContracts launcher.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.live.LiveViewOption
import com.norrazo.ui.main.live.settings.LiveSettingsActivity

class LiveViewDropdownContent(private val activity: MainActivity, private val context: Context, private val showDropDownMenu: MutableState<Boolean>) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Until the LiveData emits, the mode reads as CUSTOM_VIEW and availability reads as false.
        // That pair lands in the else branches below and shows the grid option.
        val liveViewOption = activity.liveViewModel.getLiveViewOption().observeAsState(LiveViewOption.CUSTOM_VIEW)
        val customLiveViewAvailable = activity.liveViewModel.getCustomViewAvailableLiveData().observeAsState(false)
        // Only portrait gets the view toggle, and every other orientation shows just the settings
        // item.
        when (LocalConfiguration.current.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // The toggle is also left out when LiveRepository reports a single-tile doorbell.
                if (!LiveRepository.isSingleTileDoorbell()) {
                    // ToggleLiveViewOption receives the same two states that the icon and the
                    // label read, so all three see one snapshot.
                    DropdownMenuItem(
                        onClick = ToggleLiveViewOption(
                            context,
                            activity,
                            showDropDownMenu,
                            customLiveViewAvailable,
                            liveViewOption
                        )
                    ) {
                        Icon(
                            painter = painterResource(
                                id = when (customLiveViewAvailable.value) {
                                    // With a custom view available, the icon names the next mode
                                    // in the cycle list to grid to custom to list. For example,
                                    // GRID_VIEW shows the custom icon.
                                    true -> when (liveViewOption.value) {
                                        LiveViewOption.LIST_VIEW -> R.drawable.ic_grid_view
                                        LiveViewOption.GRID_VIEW -> R.drawable.ic_custom
                                        LiveViewOption.CUSTOM_VIEW -> R.drawable.ic_list_view
                                    }
                                    else -> when (liveViewOption.value) {
                                        LiveViewOption.LIST_VIEW -> R.drawable.ic_grid_view
                                        LiveViewOption.GRID_VIEW -> R.drawable.ic_list_view
                                        else -> R.drawable.ic_grid_view
                                    }
                                }
                            ),
                            contentDescription = stringResource(id = R.string.title_menu_live)
                        )
                        RowSpacerMedium()
                        // The label mirrors the icon mapping, but the custom slot uses the hybrid
                        // view string. Keep both whens in step when adding a mode.
                        Text(
                            text = stringResource(
                                id = when (customLiveViewAvailable.value) {
                                    true -> when (liveViewOption.value) {
                                        LiveViewOption.LIST_VIEW -> R.string.live_view_options_grid_view
                                        LiveViewOption.GRID_VIEW -> R.string.live_view_options_hybrid_view
                                        LiveViewOption.CUSTOM_VIEW -> R.string.live_view_options_list_view
                                    }
                                    else -> when (liveViewOption.value) {
                                        LiveViewOption.LIST_VIEW -> R.string.live_view_options_grid_view
                                        LiveViewOption.GRID_VIEW -> R.string.live_view_options_list_view
                                        else -> R.string.live_view_options_grid_view
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }
        // Settings shows in every orientation. The menu flag is cleared before the launch.
        DropdownMenuItem(
            onClick = {
                setShowDropDownMenu(showDropDownMenu, false)
                activity.refreshLiveViewActivityResultContracts.launch(
                    Intent(
                        context,
                        LiveSettingsActivity::class.java
                    )
                )
            }
        ) {
            Text(text = stringResource(R.string.title_settings))
        }
    }
}
