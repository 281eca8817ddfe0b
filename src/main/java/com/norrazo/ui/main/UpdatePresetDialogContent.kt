/*
 * Lays out the body of a preset edit dialog as a column of three full-width buttons. The first
 * saves the preset under the fixed index with the current name, passing true to updatePreset. The
 * second sends the same index with an empty name, passing false, and uses the theme's error color.
 * The third only calls onDismissRequest. The name comes from the shared text state, which
 * UpdatePresetTextChange writes as the user types.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norrazo.network.models.devices.preset.AnalogPreset
import com.norrazo.ui.compose.paddingLarge

internal class UpdatePresetDialogContent(
    private val updatePreset: (AnalogPreset, Boolean) -> Unit,
    private val index: Int,
    private val text: MutableState<String>,
    private val onDismissRequest: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Button(
                onClick = remember(updatePreset, index, text) {
                    {
                        updatePreset(
                            AnalogPreset(
                                index,
                                text.value
                            ),
                            true
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    contentColor = Color.White
                )
            ) {
            }

            Button(
                onClick = remember(updatePreset, index) {
                    {
                        updatePreset(
                            AnalogPreset(
                                index,
                                ""
                            ), false
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.error,
                    contentColor = Color.White
                )
            ) {
            }

            TextButton(
                onClick = remember(onDismissRequest) { { onDismissRequest() } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colors.onSurface
                )
            ) {
            }

        }
    }
}
