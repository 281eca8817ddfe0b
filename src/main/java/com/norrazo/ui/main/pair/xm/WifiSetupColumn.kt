/*
 * Lays out the SSID form: a text field, then a spacer, then an underlined clickable caption. The
 * text field reads its value from the ssid state and sends each edit to the view model's
 * setWifiSsid. Pressing Next on the keyboard moves focus down through MoveFocusDownAction.
 * Clicking the caption inverts showList by reusing TogglePasswordVisibility on that state.
 */
package com.norrazo.ui.main.pair.xm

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

internal class WifiSetupColumn(
    private val showList: MutableState<Boolean>,
    private val ssid: State<String>,
    private val focusManager: FocusManager,
    private val viewModel: PairWifiViewModel
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field is controlled: its text always comes from the ssid state, not from the
            // keystrokes themselves. input is true while that text is blank, that is, empty or
            // only whitespace.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = PairWifiFragment.wifiSetupSsid(ssid),
                label = stringResource(R.string.devices_system_title_wifi_ssid),
                input = PairWifiFragment.wifiSetupSsid(ssid).isBlank(),
                placeholder = stringResource(R.string.change_ssid_hint),
                imeAction = ImeAction.Next,
                onKeyboardAction = KeyboardActions(
                    onNext = { MoveFocusDownAction(focusManager)(this) }
                ),
                onValueChange = { viewModel.setWifiSsid(it) }
            )

            ColumnSpacerMedium()

            // Remembered per showList object, so repeated clicks use one toggle instance across
            // recompositions.
            val onClickAction = remember(showList) {
                TogglePasswordVisibility(showList)
            }

            val clickableModifier =
                Modifier.clickable(onClick = onClickAction::invoke)

            // Body2 carries the click modifier, so the whole caption text is the tap target that
            // inverts showList.
            Body2(
                text = stringResource(id = R.string.wifi_automatic),
                modifier = clickableModifier,
                textDecoration = TextDecoration.Underline
            )
        }
    }
}
