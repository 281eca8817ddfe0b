/*
 * Builds the alarm header's contents as a composable function object: an optional red overlay,
 * then a padded row with a text column and a trailing element that depends on the alarm state.
 * Both State values are read inside invoke, so Compose recomposes the header when the alarm state
 * or the overlay alpha changes. The instance must be invoked inside the same Box whose scope was
 * passed as box, because the overlay's size comes from that scope.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.norrazo.R
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.main.subscriptions.profmon.AlarmState

/**
 * Header body drawn inside the parent Box given as [box]. The red Box is emitted before the Row and
 * takes the parent's size, so it sits behind the text and covers the whole header.
 */
internal class AlarmHeaderContent(
        private val box: BoxScope,
        private val alarmState: State<AlarmState>,
        private val alpha: State<Float>,
        private val title: String,
        private val subtitle: String?,
        private val message: String?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (alarmState.value == AlarmState.ACTIVE) {
            // matchParentSize is only available on BoxScope, hence the with(box). Reading
            // alpha.value here ties the overlay's opacity to that state, so 0.5 draws a
            // half-transparent red and 0 hides it while keeping its place.
            Box(modifier = with(box) { Modifier.matchParentSize() }
                    .alpha(alpha.value)
                    .background(Color.Red)
            )
        }

        // The two-value padding applies paddingMedium to the left and right and paddingSmall to
        // the top and bottom.
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingMedium, paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the column whatever width the trailing element leaves, so long text
            // is cut off rather than pushing the icon or label out of the row.
            Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
            ) {

                // Only ACTIVE shows the title through Title; every other state uses the small
                // single-line text below.
                if (alarmState.value == AlarmState.ACTIVE) {
                    Title(text = title, textColor = Color.White)
                } else {
                    // With softWrap off, maxLines 1 and Ellipsis, a title wider than the column
                    // ends in an ellipsis instead of wrapping onto a second line.
                    Text(
                            text = title,
                            fontSize = textSmall,
                            color = Color.White,
                            maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
                    )
                }

                // A null subtitle or message emits nothing, so no empty line is left in the
                // column.
                if (subtitle != null) {
                    Text(
                            text = subtitle,
                            fontSize = textSmall,
                            color = Color.White,
                            maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false
                    )
                }

                if (message != null) {
                    Body2(text = message, textColor = Color.White)
                }
            }
            // ACTIVE shows a warning icon and ENTRY shows the disarm label, each followed by a
            // small spacer. Any other state shows a smaller settings icon with no spacer after it.
            when (alarmState.value) {
                AlarmState.ACTIVE -> {
                    // A null contentDescription makes accessibility services skip the icon.
                    Icon(
                            painter = painterResource(id = R.drawable.ic_warning),
                            modifier = Modifier.size(iconMedium),
                            tint = Color.White,
                            contentDescription = null
                    )
                    RowSpacerSmall()
                }
                AlarmState.ENTRY -> {
                    Title(
                            text = stringResource(id = R.string.common_disarm),
                            textColor = Color.White
                    )
                    RowSpacerSmall()
                }
                else -> {
                    Icon(
                            painter = painterResource(id = R.drawable.ic_settings),
                            modifier = Modifier.size(iconSmall),
                            tint = Color.White,
                            contentDescription = null
                    )
                }
            }
        }
    }

}
