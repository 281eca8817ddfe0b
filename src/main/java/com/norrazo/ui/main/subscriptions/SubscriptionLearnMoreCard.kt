/*
 * Draws one plan feature as an icon beside a column of texts, all taken from the feature's
 * resource ids.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingMedium

/** One feature of a plan, as the learn-more list's view holder shows it: icon, title, description and an optional note. */
@Composable
fun SubscriptionLearnMoreCard(feature: SubscriptionFeature, colorFilter: ColorFilter?) {
    Row(modifier = Modifier.padding(paddingMedium)) {
        // The null content description is used because the title beside the icon names the
        // feature. The caller's colorFilter, which may be null, tints the icon.
        Image(painterResource(feature.iconResource), null, Modifier.size(iconLarge), colorFilter = colorFilter)
        RowSpacerMedium()
        Column {
            Subtitle(feature.titleResource)
            Body2(feature.descriptionResource)
            // A null noteResource draws nothing, so the column then holds only the title and the
            // description.
            feature.noteResource?.let { Body2(it) }
        }
    }
}
