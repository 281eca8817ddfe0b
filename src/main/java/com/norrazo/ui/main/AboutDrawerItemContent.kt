/*
 * Supplies the content of the About drawer entry: an icon, a medium spacer and the title_about
 * label, laid out inside the caller's Row and followed by a weighted spacer.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.iconSmall

/**
 * RowScope receiver is required for Modifier.weight at the end.
 */
internal object AboutDrawerItemContent {
    /**
     * This is a member extension, so it needs both this object and a RowScope in scope, for
     * example with(AboutDrawerItemContent) inside a Row.
     */
    @Composable
    fun RowScope.invoke() {
        // The content description reuses the label's string, so screen readers announce the same
        // text shown beside the icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_about_v2),
            contentDescription = stringResource(id = R.string.title_about),
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerMedium()
        Text(text = stringResource(id = R.string.title_about))
        // Fills leftover space, pinning the icon and label to the leading edge.
        Spacer(modifier = Modifier.weight(1F))
    }
}
