/*
 * Draws a scrollable sheet column: a title, a product image, a message, then one card per recorder
 * in the given state. Each card is enabled only when its recorder is online. Its click action is a
 * RecorderSelected built from the offline flag, the fragment and the device, so a selection leads
 * either to the offline dialog or to device settings.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.CardImageText
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMegaLarge
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.pair.Recorder
import com.norrazo.utilities.DeviceTypes

@Composable
internal fun ColumnScope.CompatibleRecordersSheetContent(
    listOfCompatibleRecorders: State<List<Recorder>?>,
    fragment: PairScanFragment
) {
    Column(
        modifier = Modifier
            .padding(horizontal = paddingLarge)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(stringResource(R.string.pair_scan_channel_select_recroder_title))

        ColumnSpacerLarge()

        // The image is centred inside the start-aligned column. Because padding comes after
        // height, the vertical padding eats into the banner height instead of adding to it.
        Image(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(iconBanner)
                .padding(vertical = paddingMedium),
            painter = painterResource(id = R.drawable.ic_prod_photo_ls),
            contentDescription = null
        )

        ColumnSpacerLarge()

        Text(stringResource(R.string.pair_scan_channel_select_recroder_message))

        ColumnSpacerLarge()

        // A null list draws no cards, leaving only the header part. Reading the state here makes
        // the column recompose when the list changes.
        listOfCompatibleRecorders.value?.forEach { recorder ->
            val device = recorder.device
            // This one flag sets both the card's enabled state and which branch RecorderSelected
            // takes.
            val isOffline = !recorder.isOnline
            CardImageText(
                imageId = DeviceTypes.getPhoto(device.type, device.model),
                title = device.name,
                showChevron = true,
                enabled = !isOffline,
                sheetContent = {},
                clickAction = RecorderSelected(isOffline, fragment, device)
            )

            ColumnSpacerMedium()
        }

        ColumnSpacerMegaLarge()
    }
}
