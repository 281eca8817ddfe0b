package com.norrazo.ui.compose.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.textSmall

@Composable
fun SwitchSetting(
    supported: Boolean,
    switchControl: SwitchControl,
    @DrawableRes icon: Int? = null,
    title: String,
    value: Int? = null,
    hint: String? = null,
    hintExpandedAtValue: Int = -1,
    enabled: Boolean = true,
    useTitle: Boolean = false,
    delay: Long = 0L,
    onCheckedChanged: (Boolean) -> Unit = {}
) {
    // Returns before any state is remembered, so nothing is drawn or seeded.
    if (!supported) return
    // Starts at 0, so the first toggle is always accepted. With delay 0, a second toggle in the
    // same millisecond is still dropped.
    var lastTimeCalled by remember { mutableStateOf(0L) }
    val liveValue = switchControl.liveData.observeAsState()
    // The control is seeded from value only while its live data holds nothing. Once any value
    // arrives, later changes to value are ignored, so the live data stays the source of truth.
    if (liveValue.value == null && value != null) switchControl.set(value)
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(iconMedium)
                )
                RowSpacerSmall()
            }
            if (useTitle) {
                Title(title, Modifier.weight(1f))
            } else {
                Subtitle(title, Modifier.weight(1f))
            }
            SwannSwitch(
                checked = liveValue.value != null && liveValue.value == 1,
                onCheckedChange = {
                    // Toggles within [delay] ms of the last accepted one are ignored
                    if ((System.currentTimeMillis() - lastTimeCalled) > delay) {
                        // Only accepted toggles reset the window, so ignored taps don't extend it.
                        lastTimeCalled = System.currentTimeMillis()
                        switchControl.set(it)
                        onCheckedChanged(it)
                    }
                },
                enabled = enabled
            )
        }
        if (hint != null) {
            // A missing value counts as 0. With the default threshold of -1 the hint shows for 0,
            // for 1 and before any value arrives.
            val hintVisible = (liveValue.value ?: 0) >= hintExpandedAtValue
            ExpandAnimatedVisibility(hintVisible) {
                Text(text = hint, fontSize = textSmall)
            }
            ColumnSpacerMedium()
        }
    }
}
