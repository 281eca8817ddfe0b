/*
 * Draws a battery icon and percentage in the row, followed by a signal icon and percentage, but
 * only when a battery value is present; a null battery hides both, even if a signal value is
 * given.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.iconExtraSmall

@Composable
internal fun RowScope.BatterySignalContent(
    battery: Int?,
    channelSignal: Int?,
) {
    battery?.let { batteryNotNull ->
        RowSpacerMedium()
        // Rotated 90 degrees so the battery icon lies on its side in the row.
        val batteryModifier = Modifier
            .size(iconExtraSmall)
            .rotate(90f)
        // Picks the icon by the first threshold the value falls under, so 15 gives ic_battery_1;
        // values from 80 to 100 get the full icon, and anything above 100 is shown as charging.
        fun getPainterResource(battery: Int): Int {
            return when {
                battery < 10 -> R.drawable.ic_battery_alert
                battery < 20 -> R.drawable.ic_battery_1
                battery < 40 -> R.drawable.ic_battery_2
                battery < 60 -> R.drawable.ic_battery_3
                battery < 80 -> R.drawable.ic_battery_4
                battery > 100 -> R.drawable.ic_battery_charging
                else -> R.drawable.ic_battery
            }
        }
        Icon(
            painter = painterResource(getPainterResource(batteryNotNull)),
            contentDescription = null,
            modifier = batteryModifier,
        )
        RowSpacerSmall()
        // Values above 100 carry a charging offset that is removed for display, so 135 is shown as
        // 35%.
        Text(text = "${
            if (batteryNotNull > 100)
                batteryNotNull - 100
            else
                batteryNotNull
        }%")
        channelSignal?.let { channelSignalNotNull ->
            RowSpacerMedium()
            val signalModifier = Modifier.size(iconExtraSmall)
            Icon(
                painter = painterResource(R.drawable.ic_wifi),
                contentDescription = null,
                modifier = signalModifier,
            )
            RowSpacerSmall()
            Text(text = "${channelSignalNotNull}%")
        }
    }
}
