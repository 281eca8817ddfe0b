/*
 * A composable dropdown body with one item for each light duration capability, labelled by its
 * seconds. A pick does three things in order: it calls the view model's setLightOnDuration with
 * the device id, parent id and seconds, then writes the local duration state, then sets the shared
 * expansion state to false so the menu closes. The enclosing dropdown invokes it with its
 * ColumnScope.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.ModesDevice

/**
 * Dropdown of light-on durations; each pair's Int is seconds, so a value of 30 shows as "30s". The
 * String half is never read.
 */
class LightOnMotionDurationMenu(private val lightDurationCapabilities: List<Pair<String, Int>>,
                                        private val viewModel: ModesEditViewModel,
                                        private val modeDevice: ModesDevice,
                                        private val lightOnMotionDuration: MutableState<Int?>,
                                        private val isExpanded: MutableState<Boolean>): @Composable
(ColumnScope) -> Unit {
    // Items keep list order with no sorting or de-duplication, so [("x", 60), ("y", 10)] shows 60s
    // above 10s. Two pairs with equal seconds give two identical items that send the same value.
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // On pick, the duration is sent to the view model, mirrored into local state so the UI
        // updates at once, and the menu is closed. An empty list yields an empty menu.
        lightDurationCapabilities.forEach { cap ->
            DropdownMenuItem(
                text = { Text("${cap.second}s") },
                onClick = {
                    viewModel.setLightOnDuration(
                        modeDevice.id,
                        modeDevice.parentId,
                        cap.second
                    )
                    setLightOnMotionDuration(lightOnMotionDuration, cap.second)
                    LightOnMotionDurationSection.setIsExpanded(isExpanded, false)
                }
            )
        }
    }
}
