/*
 * Draws the user manual drawer entry's row from a small icon, a medium gap, the manual title and a
 * weighted filler. The extension on RowScope can only be called where a Row has opened that scope.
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
 * RowScope receiver is required for the weight modifier used below.
 */
internal object UserManualDrawerItemContent {
    @Composable
    fun RowScope.invoke() {
        // Sized to iconSmall like the shop and support entries, unlike the sign-out icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_user_manual_v2),
            contentDescription = stringResource(id = R.string.title_menu_user_manual),
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerMedium()
        // Same string as the icon description above.
        Text(text = stringResource(id = R.string.title_menu_user_manual))
        // Absorbs remaining width so the icon and label stay at the start.
        Spacer(modifier = Modifier.weight(1F))
    }
}
