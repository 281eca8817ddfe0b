/*
 * Fills a row with a widgets icon, a small spacer and the localized add-widget label, for use as
 * row or button content.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.ui.compose.composable.RowSpacerSmall

/**
 * The icon has a null content description, so accessibility services treat it as decorative and
 * read only the text.
 */
internal val addWidgetRowContent: @Composable RowScope.() -> Unit = { 
    Icon(painterResource(com.norrazo.R.drawable.ic_widgets), null)
    RowSpacerSmall()
    Text(stringResource(com.norrazo.R.string.common_add_widget))
}
