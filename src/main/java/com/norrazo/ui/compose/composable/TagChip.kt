/*
 * The chip is built from three nested layers. A Box paints the pill-shaped fill and pads every
 * side, and a Row inside it adds extra horizontal inset and centres its children vertically. The
 * Row holds the label followed by a close button. All colours are read from MaterialTheme during
 * composition, so the chip takes them from whatever theme encloses it.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.darken

// Rounded chip that shows a tag's text next to a small delete button.
@Composable
fun TagChip(text: String, onDelete: () -> Unit) {
    // The fill is derived from the surface colour, with the factor's sign chosen by isLight, so it
    // follows theme changes. RoundedCornerShape(50) is 50 percent corners, which gives a pill
    // shape at any height.
    Box(
        modifier = Modifier
            .background(
                MaterialTheme.colors.surface.darken(
                    if (MaterialTheme.colors.isLight) 0.1f else -0.1f
                ),
                RoundedCornerShape(50)
            )
            .padding(paddingSmall)
    ) {
        // The Box already pads every side by paddingSmall, so this doubles only the horizontal
        // inset and leaves the vertical one single.
        Row(
            modifier = Modifier.padding(
                horizontal = paddingSmall,
                vertical = 0.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tag text is shown exactly as passed. It comes first in the Row, so the close
            // button sits after it at the chip's trailing end.
            Text(text)
            // The chip keeps no state of its own, so the caller must remove the tag in onDelete.
            IconButton(
                onClick = onDelete,
                modifier = Modifier.size(iconExtraSmall)
            ) {
                // The icon has the same iconExtraSmall size as its IconButton. It is tinted with
                // onSurface, which stays readable on the surface-derived fill in both light and
                // dark themes.
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_close),
                    "",
                    modifier = Modifier.size(iconExtraSmall),
                    tint = MaterialTheme.colors.onSurface
                )
            }
        }
    }
}
