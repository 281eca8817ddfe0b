/*
 * Full-width cancel button with white text, built inside an animated visibility scope. For a
 * personal alarm it asks the view model to hide the tap-to-dispatch view and leaves the selection
 * as it is. For any other method, including none, it only clears the selected method.
 */
package com.norrazo.ui.main.live

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

@Composable
fun AnimatedVisibilityScope.TapToDispatchTextButton(
    alarmViewModel: AlarmViewModel,
    selectedDispatchMethod: MutableState<DispatchMethod?>
) {
    TextButton(
        onClick = {
            if (selectedDispatchMethod.value == DispatchMethod.PERSONAL_ALARM) {
                alarmViewModel.hideTapToDispatchView()
            } else {
                selectedDispatchMethod.value = null
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        colors = ButtonDefaults.textButtonColors(
            contentColor = Color.White
        )
    ) {
        // The label comes from the dispatch_cancel string resource, so it follows the device's
        // current locale.
        Text(
            stringResource(R.string.dispatch_cancel)
        )
    }
}
