/*
 * Shows the full-screen loading indicator with no label, unlike labelledLoadingContent.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.Composable
import com.norrazo.ui.compose.composable.FullScreenLoading

internal val loadingContent: @Composable () -> Unit = { 
    FullScreenLoading()
}
