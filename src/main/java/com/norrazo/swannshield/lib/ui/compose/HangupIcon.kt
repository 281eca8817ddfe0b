/*
 * Hang-up icon drawn from a vector drawable and always tinted red. Its null contentDescription
 * means accessibility services treat it as decorative.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.norrazo.swannshield.lib.R

@Composable
internal fun HangupIcon() {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_hangup),
        contentDescription = null,
        tint = Color.Red,
    )
}
