/*
 * Shows the full-screen loading indicator with the localized loading string as its label.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.ui.compose.composable.FullScreenLoading

/**
 * The label is resolved during composition, so it follows the current locale.
 */
internal val labelledLoadingContent: @Composable () -> Unit = { 
    FullScreenLoading(stringResource(com.norrazo.R.string.common_loading))
}
