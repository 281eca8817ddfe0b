/*
 * Draws the sign-out drawer entry's row content (the logout icon, a medium gap and the logout
 * label) as a RowScope extension, so it only runs inside a Row and can give the trailing Spacer a
 * weight.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium

/**
 * Unlike the other rows, this Icon gets no size modifier and uses Icon's default size.
 */
internal object SignOutDrawerItemContent {
    @Composable
    fun RowScope.invoke() {
        // The same string serves as description and visible label.
        Icon(
            painter = painterResource(id = R.drawable.ic_logout),
            contentDescription = stringResource(id = R.string.title_menu_logout)
        )
        RowSpacerMedium()
        Text(text = stringResource(id = R.string.title_menu_logout))
        // Takes the remaining width so the icon and label sit at the start.
        Spacer(modifier = Modifier.weight(1F))
    }
}
