/*
 * Holds a drawable resource id and, when invoked during composition, draws that drawable as a
 * vector icon.
 */
package com.norrazo.ui.main

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

internal class MainTopAppBarIconContent(@param:DrawableRes private val icon: Int) {
    @Composable
    operator fun invoke() {
        // A null description gives screen readers no label for the icon.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null
        )
    }
}
