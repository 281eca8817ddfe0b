/*
 * Renders the Wi-Fi SSID form as a top-aligned column: a full-width text field for the current
 * ssid, then an underlined clickable label. The field is flagged as an error while the SSID is
 * blank. It sends Next key presses to WiFiSetupNextAction with the focus manager and routes each
 * edit to WiFiSetupValueChangeAction built from the activity. The class only reads ssid, so the
 * shown text changes only when that state is updated elsewhere. Clicking the label hands the
 * showList flag to WiFiSetupAutomaticClick.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.TextFieldInput

class WiFiSetupColumnContent(
    private val showList: MutableState<Boolean>,
    private val ssid: State<String>,
    private val focusManager: FocusManager,
    private val activity: PairRaySharpActivity
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = ssid.value,
                hint = stringResource(R.string.devices_system_title_wifi_ssid),
                error = ssid.value.isBlank(),
                placeholder = stringResource(R.string.change_ssid_hint),
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = WiFiSetupNextAction(focusManager)
                ),
                onValueChange = WiFiSetupValueChangeAction(activity),
            )

            ColumnSpacerMedium()

            Body2(
                text = stringResource(R.string.wifi_automatic),
                modifier = Modifier.clickable(
                    onClick = remember(showList) { WiFiSetupAutomaticClick(showList) }
                ),
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}
