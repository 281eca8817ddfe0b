/*
 * Shows a full-screen dimmed overlay that explains how the feature works and ends in either a
 * continue or a skip choice. The caller owns the `visible` flag, and every exit reports through
 * `onDone`: `true` from the button, `false` from the skip text or the system back press. The
 * description text depends on the mobile plan reported by `SubscriptionRepository`.
 */
package com.norrazo.ui.main.devices

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SubscriptionType

/**
 * Nothing here changes `visible`, so the caller must clear it in response to `onDone`, or the
 * overlay stays on screen.
 */
@Composable
fun HowItWorksOverlay(
    visible: Boolean,
    onDone: (proceed: Boolean) -> Unit,
) {
    // Back is intercepted only while the overlay is visible, so normal back navigation works when
    // it is hidden; a back press counts as skipping.
    BackHandler(enabled = visible) {
        onDone(false)
    }
    // The 80% black scrim sits on the visibility wrapper, so it appears and disappears together
    // with the content.
    FadeAnimatedVisibility(
        visible = visible,
        modifier = Modifier.background(Color.Black.copy(alpha = 0.8f))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                // Swallow taps so they don't reach the content behind the overlay
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(paddingLarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FillColumn()
            Image(
                painter = painterResource(R.drawable.ic_personal_alarm),
                contentDescription = null,
                modifier = Modifier.size(iconBannerLarge)
            )
            ColumnSpacerLarge()
            Title(stringResource(R.string.common_how_it_works), color = Color.White)
            ColumnSpacerLarge()
            // The plan is read each time this text is composed: `SubscriptionType.MOBILE` selects
            // the `_us` description, and any other value selects the `_row` one.
            Text(
                stringResource(
                    if (SubscriptionRepository.supportedMobilePlan() == SubscriptionType.MOBILE) {
                        R.string.activeresponse_how_to_description_us
                    }
                    else {
                        R.string.activeresponse_how_to_description_row
                    }
                ),
                color = Color.White,
            )
            FillColumn()
            // Continue is the only path that passes `true`, telling the caller to proceed.
            Button(
                onClick = {
                    onDone(true)
                },
                content = {
                    Text(
                        stringResource(R.string.common_continue)
                    )
                }
            )
            ColumnSpacerMedium()
            // The skip text reports `false`, the same result as the back press, so the caller
            // cannot tell the two apart.
            Body2(
                stringResource(R.string.common_skip),
                modifier = Modifier.clickable {
                    onDone(false)
                }
            )
            ColumnSpacerExtraLarge()
        }
    }
}
