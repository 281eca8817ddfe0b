/*
 * Keeps the user-details sign-up screen's loading text as one top-level lambda that is reused on
 * every recomposition.
 */
package com.norrazo.ui.signup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText

/**
 * Stretches the loading text to the full available width.
 */
private val loadingText: @Composable () -> Unit = {
    LoadingProgressText(
        Modifier.fillMaxWidth(),
        stringResource(R.string.common_loading)
    )
}
