/*
 * Draws a full-screen alarm notice as a composable object. It shows a pulsing warning icon, a
 * title, a message and a single OK button in a centered column that scrolls when it does not fit.
 * The caller supplies the accent color, a MutableState that this screen switches off, a callback
 * to run after that, and a State holding an optional alarm id that picks the message text. Only
 * the button writes state; everything else only reads.
 */
package com.norrazo.ui.main.subscriptions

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.PulseLoading

class AlarmFullScreenContent(
    private val alertRedColor: Color,
    private val showState: MutableState<Boolean>,
    private val onDone: () -> Unit,
    private val alarmIdState: State<String?>
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(
            modifier = Modifier
                .padding(paddingLarge)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacerLarge()
            // The box is full width and twice the icon's height, so the pulse animation has room
            // to spread around the centered icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(iconBanner * 2),
                contentAlignment = Alignment.Center
            ) {
                // Children of a Box are drawn in order, so the pulse sits behind the warning
                // image.
                PulseLoading()
                Image(
                    painter = painterResource(id = R.drawable.ic_red_warning),
                    contentDescription = stringResource(id = R.string.alarmactive_warning),
                    modifier = Modifier.size(iconBanner)
                )
            }
            ColumnSpacerMedium()
            Text(
                text = stringResource(id = R.string.alarm_active),
                style = MaterialTheme.typography.h3,
                textAlign = TextAlign.Center
            )
            ColumnSpacerMedium()
            // Reading alarmIdState.value during composition ties this text to that State, so the
            // message switches when the id is set or cleared. Any non-null id gives
            // alarm_active_message, and null gives alarm_active_message_2.
            Text(
                text = stringResource(
                    id = if (alarmIdState.value != null) {
                        R.string.alarm_active_message
                    } else {
                        R.string.alarm_active_message_2
                    }
                ),
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // A click first sets showState to false, so whatever observes it can hide this screen,
            // and only then calls onDone.
            Button(
                onClick = {
                    showState.value = false
                    onDone()
                },
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(paddingLarge),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.White,
                    contentColor = alertRedColor
                )
            ) {
                Text("OK".uppercase())
            }
            ColumnSpacerExtraLarge()
        }
    }
}
