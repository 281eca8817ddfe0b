/*
 * Draws the share drawable as a Material icon with the default tint. Its description is an inline
 * literal rather than a string resource.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.iconSmall

/**
 * Share icon drawn at iconSmall size rather than the default icon size.
 */
@Composable
private fun EmergencyContactsShareIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_share),
        contentDescription = "Share",
        modifier = Modifier.size(iconSmall)
    )
}
