package com.norrazo.ui.compose.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import com.norrazo.R
import com.norrazo.ui.compose.paddingMedium

// A titled settings section with an optional help icon in the top end corner
// and an optional divider below it.
@Composable
fun Settings(
    title: String,
    modifier: Modifier = Modifier,
    moreInfoAction: (() -> Unit)? = null,
    showDivider: Boolean = true,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier) {
        // The help icon shares this Box with the column and aligns to its top end, so it overlaps
        // the title row rather than taking its own space.
        Box(contentAlignment = Alignment.TopEnd) {
            Column {
                Title(title)
                ColumnSpacerMedium()
                content()
            }
            if (moreInfoAction != null) {
                // The icon is declared after the column, so it draws on top and gets the click.
                // The ripple is unbounded so it isn't clipped to the small icon bounds.
                Icon(
                    painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_help_outline)),
                    contentDescription = "More info",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false)
                    ) { moreInfoAction() }
                )
            }
        }
        // The divider sits outside the Box, so the icon never overlaps it.
        if (showDivider) {
            Divider(modifier = Modifier.padding(vertical = paddingMedium))
        }
    }
}

@Composable
private fun TestSettings() {
    // An empty action still shows the icon, because only null hides it.
    Settings(
        title = "Test title!",
        moreInfoAction = {}
    ) {
        Text("Test content")
    }
}
