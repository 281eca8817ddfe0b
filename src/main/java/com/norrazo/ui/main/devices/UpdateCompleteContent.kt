/*
 * Shows the completion screen for a device update, with a centred title, a spacer and an OK
 * button.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title

/**
 * UI content to be displayed when the device update is complete.
 */
class UpdateCompleteContent(
    private val deviceId: String
) {
    @Composable
    operator fun invoke() {
        Title(
            text = stringResource(R.string.notification_device_updating_msg_complete),
            alignment = TextAlign.Center
        )
        ColumnSpacerMedium()
        Button(
            onClick = remember(deviceId) {
                DeviceUpdateClick(deviceId)
            },
            modifier = Modifier.fillMaxWidth(0.4f)
        ) {
            Text(text = stringResource(id = android.R.string.ok))
        }
    }
}
