package com.norrazo.ui.compose.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingSmall

// A settings row with an optional icon, a title or subtitle, an optional hint that expands
// below it, and a switch.
@Composable
fun SettingsInformationSwitch(
    supported: Boolean,
    switchControl: SwitchControl,
    @DrawableRes icon: Int? = null,
    title: String,
    value: Int?,
    hint: String? = null,
    hintExpandedAtValue: Int = -1,
    enabled: Boolean = true,
    useTitle: Boolean = false,
    delay: Long = 0,
    onCheckedChanged: (Boolean) -> Unit = { },
) {
    // Returning before any remember call means an unsupported row draws nothing and keeps no hint
    // or timing state.
    if (!supported) return
    // Starts at 0, so the first toggle always passes the delay check. With delay 500 and a toggle
    // accepted at t=1000, a toggle at 1400 is dropped and one at 1501 is accepted.
    var lastTimeCalled by remember { mutableStateOf(0L) }

    val switchValue = switchControl.liveData.observeAsState()
    // Seeds the control from value only while it holds nothing; once it has a value, later changes
    // to value are ignored.
    if (switchValue.value == null && value != null) switchControl.set(value)

    // The hint starts collapsed and is toggled by the info icon.
    val showHint = remember { mutableStateOf(false) }
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RowSpacerMedium()
            icon?.let {
                Icon(
                    painter = painterResource(id = it),
                    modifier = Modifier
                        .size(iconMedium)
                        .padding(paddingSmall),
                    contentDescription = null,
                )
            }
            RowSpacerLarge()
            if (useTitle) Title(text = title, modifier = Modifier)
            else Subtitle(text = title, modifier = Modifier)

            if (hint != null) {
                RowSpacerSmall()
                Icon(
                    modifier = Modifier
                        .size(iconExtraSmall)
                        .clickable(
                            onClick = { showHint.value = showHint.value.not() }
                        ),
                    painter = painterResource(id = R.drawable.ic_info_outline),
                    contentDescription = null,
                )
            }
            FillRow()
            // The switch shows on only when the stored value is exactly 1; null or any other
            // number shows off.
            SwannSwitch(
                checked = switchValue.value == 1,
                onCheckedChange = { isChecked ->
                    // Ignore toggles that come sooner than `delay` ms after the last accepted one
                    if (System.currentTimeMillis() - lastTimeCalled > delay) {
                        lastTimeCalled = System.currentTimeMillis()
                        onCheckedChanged(isChecked)
                        switchControl.set(isChecked)
                    }
                },
                modifier = Modifier,
                enabled = enabled,
            )
        }
        hint?.let {
            ExpandAnimatedVisibility(
                visible = showHint.value,
            ) {
                SwannCard {
                    SettingsInformationSwitchHintContent(it)
                }
            }
            // This spacer is added only when a hint exists.
            ColumnSpacerMedium()
        }
    }
}
