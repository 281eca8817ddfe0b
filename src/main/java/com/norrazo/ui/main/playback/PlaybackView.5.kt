package com.norrazo.ui.main.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norrazo.network.models.activities.ActivityUiModel
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * With width 1000, "1200" gives an offset of 500.
 */
fun calculateOffset(time: String?, progressWidth: Float): Float =
    convertTimeToProgress(time) * progressWidth

// "HHmm" -> fraction of the day (0.0..1.0)
fun convertTimeToProgress(time: String?): Float {
    // Hours come from the first two characters, minutes from the next two. A string shorter than
    // four characters or with non-digits throws, and only null falls back to 0.
    val hours = time?.substring(0, 2)?.toInt() ?: 0
    val minutes = time?.substring(2, 4)?.toInt() ?: 0
    // 1440 is the number of minutes in a day; "0630" gives 390 / 1440 ≈ 0.27.
    return (hours * 60 + minutes) / 1440f
}

// fraction of the day -> "HH:mm"
fun convertProgressToTime(progress: Float): String {
    val minutesPerHour = 60f
    val hoursFraction = progress * 1440 / minutesPerHour
    // Float-to-Int goes through floor first so a late fraction such as 23.9 gives hour 23, where
    // rounding alone would give 24.
    val hour = floor(hoursFraction).roundToInt()
    // The minute is rounded, so it can reach 60 and print as "HH:60"; 0.5 gives 12 * 60 = 720
    // minutes and returns "12:00".
    val minute = ((hoursFraction - hour) * minutesPerHour).roundToInt()
    return (if (hour < 10) "0$hour" else hour.toString()) + ":" +
        (if (minute < 10) "0$minute" else minute.toString())
}

@Composable
fun TimeBlock(frequencies: Int?, onClick: () -> Unit) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // bar height grows with the number of events in this block
        val fraction = when {
            // Null and counts of zero or less draw no bar: height 0 and width 0 or 1 dp.
            frequencies == null -> 0f
            frequencies > 20 -> 1f
            frequencies > 10 -> 0.9f
            frequencies > 8 -> 0.8f
            frequencies > 6 -> 0.7f
            frequencies > 4 -> 0.6f
            frequencies > 2 -> 0.5f
            frequencies > 0 -> 0.4f
            else -> 0f
        }

        val barWidth = when {
            frequencies == null -> 0.dp
            frequencies > 20 -> 4.dp
            frequencies > 10 -> 3.dp
            // Width steps at 5, 10 and 20, while height uses its own thresholds.
            frequencies > 5 -> 2.dp
            else -> 1.dp
        }

        Box(
            modifier = Modifier
                .fillMaxHeight(fraction)
                .width(barWidth)
                .background(Color.Gray)
                .clickable { onClick() }
        )
    }
}


@Composable
fun Activity(activity: ActivityUiModel, height: Dp, time: String?) {
    Column(
        modifier = Modifier.height(height),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Divider(
            modifier = Modifier
                .weight(1f)
                .width(2.dp)
        )
        // Copied to a local so the smart cast to non-null works.
        val type = activity.type
        if (type != null) {
            Text(text = type)
        }
        if (time != null) {
            Text(text = time)
        }
    }
}
