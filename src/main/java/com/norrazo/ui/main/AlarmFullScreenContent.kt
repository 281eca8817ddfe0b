/*
 * Builds the full-screen alarm notice in Compose as a padded, vertically scrolling column: a
 * pulsing animation behind a warning icon, a title, a message picked by the monitoring flag, and a
 * dismiss button. Calling the instance like a function draws the UI. The activity is used twice:
 * for its PulseLoading composable and for the AlarmFullScreenDismiss callback that closes this
 * screen.
 */
package com.norrazo.ui.main

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingLarge

private class AlarmFullScreenContent(
    private val professionalMonitored: Boolean,
    private val alertRedColor: Color,
    private val activity: OldMainActivity
) {
    /**
     * invoke is lowercase but composable, so the Compose lint rule for composable naming is
     * suppressed.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke() {
        val scrollState = rememberScrollState()
        // Padding comes before verticalScroll, so the inset stays fixed around the scrolling
        // content rather than scrolling with it.
        val modifier = Modifier
            .padding(paddingLarge)
            .verticalScroll(scrollState)
        Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            ColumnSpacerLarge()
            // The box is twice the icon's height and centres both children, so the pulse can
            // spread around the icon; the Image is declared after the pulse and draws on top of
            // it.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(iconBanner * 2)
            ) {
                activity.PulseLoading()
                Image(
                    painter = painterResource(R.drawable.ic_red_warning),
                    contentDescription = "Warning",
                    modifier = Modifier.size(iconBanner)
                )
            }
            ColumnSpacerMedium()
            Text(
                text = stringResource(R.string.alarm_active),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3
            )
            ColumnSpacerMedium()
            // When professionalMonitored is true the alarm_active_message string is shown; when
            // false, alarm_active_message_2.
            Text(
                textAlign = TextAlign.Center,
                text = if (professionalMonitored) stringResource(R.string.alarm_active_message) else stringResource(
                    R.string.alarm_active_message_2
                ),
                style = MaterialTheme.typography.h6
            )
            Spacer(modifier = Modifier.weight(1f))
            // A white background with alertRedColor text; clicking hands control to
            // AlarmFullScreenDismiss for the same activity.
            Button(
                onClick = AlarmFullScreenDismiss(activity),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(paddingLarge),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.White,
                    contentColor = alertRedColor
                )
            ) {
                Text(text = stringResource(R.string.dismiss))
            }
            ColumnSpacerExtraLarge()
        }
    }
}
