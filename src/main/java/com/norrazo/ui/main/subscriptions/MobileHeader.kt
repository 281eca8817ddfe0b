/*
 * Renders the alarm header row from three LiveData streams on the alarm view model (state, test
 * mode and alarm id), which are observed as Compose state so the header recomposes whenever any of
 * them emits. When the state is ACTIVE it shows a red card with a pulsing overlay, a title, a
 * one-line subtitle and a warning icon, and tapping the card calls showAlarmControlView. In every
 * other case it shows a full-size red DISPATCH button that calls showTapToDispatchView.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import com.norrazo.R
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.textLarge
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

@Composable
fun MobileHeader(
    alarmViewModel: AlarmViewModel,
    height: MutableState<Float>? = null
) {
    val activity = LocalContext.current as Context
    // observeAsState yields null until the LiveData first emits, so a null state fails the ACTIVE
    // check and the DISPATCH button is shown.
    val alarmState by alarmViewModel.getAlarmState().observeAsState()
    val isTestMode by alarmViewModel.getTestMode().observeAsState()
    // A null alarm id selects the second active-message string for the subtitle.
    val idSite by alarmViewModel.getAlarmId().observeAsState()

    // Alpha runs linearly from 1 to 0 over 400 ms and then reverses, so one full pulse takes 800
    // ms. The transition is created on every composition, even when the card that reads it is not
    // shown.
    val infiniteTransition = rememberInfiniteTransition()
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(400, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Each of these vals is assigned exactly once in both branches below, which Kotlin's
    // definite-assignment rule requires before they are read.
    val backgroundColor: Color
    val title: String
    val subtitle: String
    if (alarmState == AlarmState.ACTIVE) {
        backgroundColor = colorResource(R.color.alert_red)
        title = stringResource(R.string.alarm_active)
        subtitle = if (idSite != null) stringResource(R.string.alarm_active_message) else stringResource(R.string.alarm_active_message_2)
        // This is true only when an id is present and test mode is exactly false, so a null test
        // mode (no emission yet) gives false.
        val tapToViewAlarmControls = idSite != null && isTestMode == false

        if (tapToViewAlarmControls) stringResource(R.string.alarm_active_message_3)
    } else {
        // These fallbacks apply when the state is anything other than ACTIVE, including null.
        backgroundColor = Color.Unspecified
        title = ""
        subtitle = "Monitoring your Personal Alarm"
    }

    // IntrinsicSize.Max fixes the row's height to its tallest child's intrinsic height, which
    // gives the card's fillMaxHeight a bounded value.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(vertical = paddingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (alarmState == AlarmState.ACTIVE) {
            // weight(1f) gives the card all the row's width, and the click handler covers the
            // whole card surface.
            Card(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable { alarmViewModel.showAlarmControlView() },
                shape = RoundedCornerShape(roundedCornerSize),
                backgroundColor = backgroundColor
            ) {
                // flicker animation
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(alpha)
                        .background(Color.Red)
                )

                // Placed after the flicker Box inside the card, so the text and icon are drawn on
                // top of the pulsing red fill.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingMedium, paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column whatever width the icon leaves, which is
                    // the width the subtitle ellipsis is measured against.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Title(title, color = Color.White)
                        // Longer subtitles are cut to one line ending in an ellipsis.
                        Text(
                            subtitle,
                            color = Color.White,
                            fontSize = textSmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // With a null contentDescription, accessibility services skip the icon.
                    Icon(
                        painter = painterResource(R.drawable.ic_warning),
                        contentDescription = null,
                        modifier = Modifier.size(iconMedium),
                        tint = Color.White
                    )
                }
            }
        } else {
            // The button fills the row and takes its colour straight from alert_red, not from the
            // backgroundColor computed above.
            Button(
                onClick = { alarmViewModel.showTapToDispatchView() },
                modifier = Modifier
                    .fillMaxSize(),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(
                    R.color.alert_red)),
                shape = RoundedCornerShape(roundedCornerSize),
                content = {
                    Text(
                        "DISPATCH",
                        color = Color.White,
                        fontSize = textLarge,
                        modifier = Modifier.padding(0.dp)
                    )
                }
            )
        }
    }
}
