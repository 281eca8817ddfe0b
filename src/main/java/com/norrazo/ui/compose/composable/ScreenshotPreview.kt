package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R

/**
 * Share button content: an icon without a content description, then a small spacer, then the
 * label.
 */
internal val lambda1_1: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_share), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.common_share))
}

/**
 * The icon passes a null content description because the text label beside it already names the
 * action.
 */
internal val lambda2_1: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_save), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.bt_save))
}

/**
 * Same icon, spacer and label order as the other buttons, so the three stay aligned when shown in
 * a row.
 */
internal val lambda3_1: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_delete), contentDescription = null)
    RowSpacerSmall()
    Text(stringResource(R.string.bt_delete))
}
