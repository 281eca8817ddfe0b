/*
 * Composes the Dropbox drawer entry's row content: a cloud-storage icon, a medium spacer and the
 * title_menu_dropbox label, followed by a weighted spacer, all placed in the Row that calls it.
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
 * Declared on RowScope because Modifier.weight below only resolves inside a Row.
 */
internal object DropboxDrawerItemContent {
    /**
     * As a member extension, it is reachable only with both this object and a RowScope as
     * receivers.
     */
    @Composable
    fun RowScope.invoke() {
        // The icon's description uses the same string resource as the label, so spoken and visible
        // text always match.
        Icon(
            painter = painterResource(id = R.drawable.ic_cloud_storage_v2),
            contentDescription = stringResource(id = R.string.title_menu_dropbox),
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerMedium()
        Text(text = stringResource(id = R.string.title_menu_dropbox))
        // Takes all leftover width, keeping icon and label packed at the row's start.
        Spacer(modifier = Modifier.weight(1F))
    }
}
