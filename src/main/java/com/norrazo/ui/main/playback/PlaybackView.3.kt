package com.norrazo.ui.main.playback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.IconExtraLarge
import com.norrazo.ui.compose.IconLarge
import com.norrazo.ui.compose.PaddingLarge
import com.norrazo.ui.compose.PaddingMedium
import com.norrazo.ui.compose.RoundedCornerSize
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title

// Composables that draw the subscription card and the empty state for Evo playback.

@Composable
private fun SubscribeCard(
    maxCvrDays: Int?,
    allEvoDevices: Boolean,
    extraContent: @Composable (() -> Unit)?
) {
    val context = LocalContext.current
    // The full-size Box centres the card both ways, so the card floats in the middle of the
    // available space instead of hugging the top.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SwannCard(
            modifier = Modifier
                .wrapContentHeight()
                .padding(PaddingLarge)
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(PaddingLarge),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Optional content sits above the subscription pitch, followed by a spacer, a
                // divider and a larger spacer that split it from the card body; when null, none of
                // these separators are drawn.
                extraContent?.let {
                    it()
                    ColumnSpacerMedium()
                    Divider()
                    ColumnSpacerLarge()
                }

                // The icon is decorative, so it has no content description and screen readers skip
                // it.
                Image(
                    modifier = Modifier.size(IconExtraLarge),
                    painter = painterResource(R.drawable.ic_secure_plus),
                    contentDescription = null
                )
                ColumnSpacerLarge()
                // When every device is Evo the prompt takes no day count; otherwise a null
                // maxCvrDays falls back to 2 days in the formatted prompt.
                Text(
                    if (allEvoDevices) stringResource(R.string.clips_subscription_prompt_2)
                    else stringResource(R.string.clips_subscription_prompt, maxCvrDays ?: 2)
                )
                ColumnSpacerLarge()
                Button(
                    modifier = Modifier
                        .height(IconLarge)
                        .fillMaxWidth(),
                    onClick = subscribeOnClick(context),
                    shape = RoundedCornerShape(RoundedCornerSize),
                    colors = ButtonDefaults.buttonColors(
                        MaterialTheme.colors.primary,
                        Color.White
                    ),
                    content = subscribeButtonContent()
                )
            }
        }
    }
}

/**
 * Empty state shown when no cloud clips exist; content is anchored to the top rather than centred,
 * unlike the subscription card.
 */
@Composable
fun EvoEmpty() {
    Column(
        modifier = Modifier.padding(PaddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        ColumnSpacerMedium()
        Title(text = stringResource(R.string.no_cloud_clips_found))
        ColumnSpacerMedium()
        Text(text = stringResource(R.string.evo_playback_no_clips_message))
    }
}
