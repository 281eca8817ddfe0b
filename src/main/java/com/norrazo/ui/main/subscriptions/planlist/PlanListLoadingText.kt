/*
 * Keeps the plan list's loading indicator as a composable lambda in a value. The modifier fills
 * the width before it adds padding, so the padding insets the text inside the full width rather
 * than narrowing the outer box.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.paddingMedium

/**
 * Full-width loading indicator with medium padding and the shared loading text, usable wherever
 * the plan list is still fetching.
 */
private val planListLoadingText = @Composable {
    LoadingProgressText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingMedium),
        text = stringResource(id = R.string.common_loading)
    )
}
