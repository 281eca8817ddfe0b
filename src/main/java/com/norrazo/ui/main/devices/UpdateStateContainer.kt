/*
 * Wraps one state of the firmware update screens in a fade. Each state passes its own visibility
 * flag, so switching flags cross-fades between states that are stacked in the same parent.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility

/** One state of the firmware update screens: a centred column that fades in while [visible]. */
@Composable
fun UpdateStateContainer(visible: Boolean, content: @Composable ColumnScope.() -> Unit) {
    // The column fills the width and centres the given content both ways.
    FadeAnimatedVisibility(visible = visible) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(paddingLarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
    }
}
