/*
 * Draws one mode as a coloured circle over its name, with an optional info button for the devices
 * in that mode. The name and colour come from the mode's resources, and the circle shows its
 * colour only while the mode is active or selected. ConstraintLayout lets the info button be
 * placed against a reference created here, using ModeButtonConstraint with a negative small
 * padding.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingSmall
import androidx.compose.material.icons.Icons as MaterialIcons

/**
 * A mode's round button with its name below. The active or selected mode shows in its colour;
 * when [devicesInMode] is given, an info button lists them.
 */
@Composable
fun ModesButton(
    mode: Mode,
    activeMode: Boolean = false,
    devicesInMode: List<String>? = null,
    isSelected: Boolean = false,
    onClick: () -> Unit,
) {
    // The context and the name are read here, during composition, because the click handler built
    // from them runs outside it.
    val context = LocalContext.current
    val modeName = stringResource(mode.nameResource)
    ConstraintLayout {
        val info = createRef()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // clip comes before clickable, so the ripple stays inside the circle. When the mode is
            // neither active nor selected, the circle is gray.
            Column(
                Modifier.clip(CircleShape)
                    .background(if (activeMode || isSelected) colorResource(mode.colorResource) else Color.Gray, CircleShape)
                    .clickable(onClick = onClick),
            ) { ModeIconContent(mode)() }
            Body2(modeName)
        }
        // A null or empty list hides the info button entirely.
        if (!devicesInMode.isNullOrEmpty()) {
            // The dialog handler is built from the name and the device names, so tapping info
            // lists the devices in this mode.
            IconButton(
                onClick = DevicesInModeDialog(context, modeName, devicesInMode),
                modifier = Modifier.size(com.norrazo.ui.compose.iconSmall).constrainAs(info, ModeButtonConstraint(-paddingSmall)),
            ) { Icon(MaterialIcons.Filled.Info, null) }
        }
    }
}
