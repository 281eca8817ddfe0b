package com.norrazo.ui.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText

/**
 * Kept as a top-level value so the same lambda instance is reused across recompositions; RowScope
 * receiver lets it serve as a button's content slot.
 */
private val goButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.registration_go)) }

private val backButtonText: @Composable RowScope.() -> Unit =
    { Text(stringResource(R.string.common_back)) }

/**
 * Takes no receiver, so it fits a plain composable slot rather than a row.
 */
private val loadingText: @Composable () -> Unit = {
    LoadingProgressText(
        status = stringResource(R.string.common_loading)
    )
}

/** The loading text shown in place of the buttons while the account is being created. */
@Composable
internal fun CenterProgressIndicator() = loadingText()
