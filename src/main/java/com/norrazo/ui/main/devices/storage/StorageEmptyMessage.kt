/*
 * Renders a centred, padded title explaining why the storage list is empty, taking the message and
 * device name from the view model's optional empty-message data.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge

@Composable
fun BoxScope.StorageEmptyMessage(
    emptyClipData: State<StorageViewModel.StorageEmptyMessageData?>
) {
    Title(
        stringResource(
            emptyClipData.value?.messageId ?: R.string.storage_empty,
            emptyClipData.value?.deviceName ?: ""
        ),
        Modifier.padding(paddingLarge),
        textAlign = TextAlign.Center
    )
}
