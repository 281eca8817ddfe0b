/*
 * Composable lambda on RowScope that lays out a back icon followed by the shared back label, for
 * use as a button's row content.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * The icon has no content description; the text beside it supplies the label.
 */
private val backButtonContent: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = null)
    Text(text = stringResource(id = R.string.common_back))
}
