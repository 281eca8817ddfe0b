/*
 * Renders one settings row: a full-width Row that is clickable only when onClick is given, with a
 * fixed-size leading icon slot, a text column that takes the remaining width, and an optional
 * trailing icon. The icon slot and the trailing icon both depend on onClick and the icon flags.
 * The title line is separate from a second line that holds the progress spinner, subtitle and
 * caller content.
 */
package com.norrazo.swannshield.lib.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The parameters are read directly while composing, so changing any of them recomposes this row.
 */
@Composable
fun SettingsInformation(
    iconResId: Int? = null,
    title: String,
    content: (@Composable RowScope.() -> Unit)? = null,
    subtitle: String? = null,
    showProgress: Boolean = false,
    useImageIcon: Boolean = false,
    trailing: ImageVector? = Icons.Filled.KeyboardArrowRight,
    extraFlag: Boolean = false,
    badgeCount: Int? = null,
    showInfoIcon: Boolean = false,
    caption: String? = null,
    onClick: (() -> Unit)? = null
) {
    // The clickable modifier comes before fillMaxWidth and padding, so the whole padded width is
    // the tap target. With a null onClick the plain Modifier adds no click handling.
    Row(
        modifier = (
                if (onClick != null) Modifier.clickable { onClick() }
                else Modifier
            )
            .fillMaxWidth()
            .padding(vertical = paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        RowSpacerMedium()

        // Leading icon
        if (iconResId != null)
            // Image draws the resource in its own colors, while Icon tints it with the current
            // content color. When iconResId is null, a Spacer of the same size keeps the title
            // aligned with rows that do have an icon.
            if (useImageIcon)
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconMedium)
                        .padding(paddingSmall)
                )
            else
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconMedium)
                        .padding(paddingSmall)
                )
        else
            Spacer(
                modifier = Modifier
                    .size(iconMedium)
                    .padding(paddingSmall)
            )

        // Spacer between icon and text
        RowSpacerLarge()

        // Title + optional subtitle + optional content
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Title(title)
                // The info icon sits right after the title, is tinted red and has no content
                // description.
                if (showInfoIcon) {
                    RowSpacerSmall()
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = null,
                        tint = Color.Red
                    )
                }
            }
            // This second line shows, in this order, the spinner, the subtitle and the caller
            // content, each only when present. If none is present the line is empty.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The spinner uses iconExtraSmall with a 2dp stroke so it fits inline before the
                // subtitle text.
                if (showProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(iconExtraSmall),
                        strokeWidth = 2.dp
                    )
                    RowSpacerMedium()
                }
                
                if (subtitle  != null)
                    Text(
                        text = subtitle
                    )
                
                // The content runs in this inner Row's RowScope, so the caller can use RowScope
                // modifiers such as weight.
                if (content != null)
                    content()
            }
        }

        // The trailing icon depends on onClick, not on trailing, so only clickable rows show it.
        if (onClick != null) {
            Icon(
                imageVector = trailing!!,
                contentDescription = null,
                modifier = Modifier.size(iconSmall)
            )
            RowSpacerMedium()
        }
        
        ColumnSpacerMedium()
    }
}
