/*
 * Supplies dropdown items through an object that is itself a composable ColumnScope lambda, so it
 * can be passed wherever menu content is expected. It keeps the view model, the device and two
 * state holders from its caller. A click writes the chosen seconds both through the view model and
 * into the local state, then collapses the menu through SirenOnMotionDurationSection.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.norrazo.network.models.devices.ModesDevice

/**
 * Dropdown of siren-on durations; each pair's Int is seconds, labelled like "10s". The String half
 * is never read.
 */
class SirenOnMotionDurationMenu(private val sireDurationCapabilities: List<Pair<String, Int>>,
                                        private val viewModel: ModesEditViewModel, private val modeDevice:
                                        ModesDevice, private val sirenOnMotionDuration: MutableState<Int?>,
                                        private val isExpanded: MutableState<Boolean>): @Composable
        (ColumnScope) -> Unit {
    // Runs in the ColumnScope of whatever menu it is placed in. It emits one DropdownMenuItem per
    // pair, in list order, so duplicate seconds give duplicate items.
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Each pick saves the siren duration, updates local state for immediate display, then
        // closes the menu. No items appear for an empty list.
        sireDurationCapabilities.forEach { cap ->
            DropdownMenuItem(
                text = { Text("${cap.second}s") },
                onClick = {
                    viewModel.setSirenOnDuration(
                        modeDevice.id,
                        modeDevice.parentId,
                        cap.second
                    )
                    setSirenOnMotionDuration(sirenOnMotionDuration, cap.second)
                    SirenOnMotionDurationSection.setIsExpanded(isExpanded, false)
                }
            )
        }
    }
}
