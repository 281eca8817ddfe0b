/*
 * Shows the prompt offered on the device settings screen for pairing a recorder channel: an icon,
 * a title, an explanatory message and a button. The button opens
 * DeviceSettingsChannelSettingsActivity through the activity's finishActivityContract, so the
 * launch result returns to that activity rather than being dropped. The content is a plain centred
 * column with fixed spacers, and it keeps no state of its own.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingSmall

/**
 * Takes the whole activity so that it can reach both the current device and the activity's result
 * launcher.
 */
@Composable
    internal fun PairChannelAvailableContent(activity: DeviceSettingsActivity) {
        // The smaller bottom padding keeps the trailing spacer from doubling the gap below the
        // button.
        Column(
            modifier = Modifier
                .padding(
                    start = paddingLarge,
                    top = paddingLarge,
                    end = paddingLarge,
                    bottom = paddingSmall
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reuses the title string as the icon description, so screen readers announce the same
            // text shown beneath.
            Icon(
                painterResource(R.drawable.ic_pair),
                contentDescription = stringResource(R.string.pair_rs_dvr_channel_title),
                modifier = Modifier.size(iconExtraLarge)

            )
            // The title and message are centred so that wrapped lines stay balanced under the
            // icon.
            Title(text = stringResource(R.string.pair_rs_dvr_channel_title), textAlign = TextAlign.Center)
            ColumnSpacerMedium()
            Text(text = stringResource(R.string.pair_rs_dvr_channel_message), textAlign = TextAlign.Center)
            ColumnSpacerMedium()
            // Half-width button with extra horizontal content padding keeps the label from
            // touching the edges on narrow screens.
            Button(
                modifier = Modifier.fillMaxWidth(0.5f),
                onClick = {
                    activity.finishActivityContract.launch(
                        Intent(
                            activity,
                            DeviceSettingsChannelSettingsActivity::class.java
                        ).apply {
                            // Passes the whole device object, not just its id as the clip screens
                            // do; the receiving screen reads "device_extra".
                            putExtra(
                                "device_extra",
                                activity.device
                            )
                        }
                    )
                },
                contentPadding = PaddingValues(horizontal = paddingExtraLarge)
            ) {
                // The button label repeats the title string, so renaming one changes both.
                Text(text = stringResource(R.string.pair_rs_dvr_channel_title))
            }
            // This trailing spacer, together with the reduced bottom padding, sets the space left
            // below the button.
            ColumnSpacerMedium()
        }
    }
