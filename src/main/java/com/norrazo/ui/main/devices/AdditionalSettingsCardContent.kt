/*
 * Renders a full-width clickable card with a title and a smaller message stacked on the left and a
 * next-arrow icon on the right. Tapping the card runs the caller's onClick, and the card keeps no
 * state of its own.
 */
package com.norrazo.ui.main.devices

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title

/**
 * The receiver means this can only be called inside an AnimatedVisibilityScope. Title and message
 * are string resource ids, resolved during composition.
 */
@Composable
fun AnimatedVisibilityScope.AdditionalSettingsCardContent(
    onClick: () -> Unit,
    @StringRes title: Int,
    @StringRes message: Int
) {
    SwannCard(
        modifier = with(Modifier) {
            fillMaxWidth()
                .padding(
                    horizontal = paddingSmall,
                    vertical = 0.dp
                )
        }.clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the spacer and the
            // fixed-size icon, so long text wraps instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Title(text = stringResource(id = title))
                Text(
                    text = stringResource(id = message),
                    fontSize = textSmall
                )
            }
            RowSpacerMedium()
            // The contentDescription reuses the title string, so accessibility services announce
            // the same text as the heading.
            Icon(
                painter = painterResource(id = R.drawable.ic_navigate_next),
                contentDescription = stringResource(id = title),
                modifier = Modifier.size(iconMedium)
            )
        }
    }
}
