/*
 * Draws one list row for an analog preset, with its index and name as a subtitle, followed by an
 * icon button that triggers editing. The button's click handler is a PresetItemEditClick built
 * from the editPreset callback and the row's preset, so the row itself never calls editPreset
 * directly.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.network.models.devices.preset.AnalogPreset
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall

internal class PresetItemRow(
    private val analogPreset: AnalogPreset,
    private val editPreset: (AnalogPreset) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(modifier = Modifier
            .padding(paddingMedium)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {


            // weight(1f) gives the subtitle all width the button does not need, which pushes the
            // button to the row's end; for index 3 and name "Bass" it shows "3. Bass".
            Subtitle(
                text = "${analogPreset.index}. ${analogPreset.name}",
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingSmall))

            IconButton(
                onClick = remember(editPreset, analogPreset) {
                    PresetItemEditClick(
                        editPreset
                    ,analogPreset)
                }
            ) {
            }
        }
    }
}
