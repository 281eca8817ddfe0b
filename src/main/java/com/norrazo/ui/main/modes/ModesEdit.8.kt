package com.norrazo.ui.main.modes

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.Subtitle

@Composable
fun ModeTitleTooltip(
    title: String,
    tooltip: String?,
    showCustomInfoDialog: (() -> Unit)? = null
) {
    // The context is read here because composition locals can't be read inside the tap handler,
    // which is not composable.
    val context = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight makes the title fill the remaining width, pushing the icon to the end.
        Subtitle(
            title,
            modifier = Modifier.weight(1f)
        )
        // With a null tooltip, neither the icon nor its trailing spacer is drawn.
        if (tooltip != null) {
            Image(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = title,
                colorFilter = ColorFilter.tint(
                    color = colorResource(id = R.color.edit_gray)
                ),
                modifier = Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { _ ->
                            if (showCustomInfoDialog == null) {
                                context.longSnackbar(tooltip)
                            } else {
                                showCustomInfoDialog.invoke()
                            }
                        }
                    )
                }
            )
            RowSpacerSmall()
        }
    }
}
