/*
 * Builds the composable body of the mode help card: a padded column holding one row with an icon
 * beside a short text. Both icon and text are chosen from the same mode string, so "Night", "Home"
 * and "Away" each get their own pair. A null mode or any other value, including other casing such
 * as "night", gets the warning icon and the generic set-up description.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.RowSpacerLarge

/**
 * Content of the help card: an icon and a description for the given mode, falling back to a
 * warning icon and the generic set-up description for unknown or missing modes.
 */
fun modesEditHelpCardContent(mode: String?): @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Matching is exact and case-sensitive; null goes to the else branch.
            val painter = when (mode) {
                "Night" -> painterResource(id = R.drawable.ic_night)
                "Home" -> painterResource(id = R.drawable.ic_home)
                "Away" -> painterResource(id = R.drawable.ic_away)
                else -> painterResource(id = R.drawable.ic_warning)
            }

            // Must list the same mode strings as the icon choice above, or the icon and text will
            // disagree for that mode.
            val description = when (mode) {
                "Night" -> stringResource(id = R.string.modes_night_description)
                "Home" -> stringResource(id = R.string.modes_home_description)
                "Away" -> stringResource(id = R.string.modes_away_description)
                else -> stringResource(id = R.string.subscriptions_profmon_set_up_mode_description)
            }
            // Centres the icon against the text's full height when the description wraps onto
            // several lines.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon has no content description, so the text beside it carries the meaning.
                Icon(painter = painter, contentDescription = null)
                RowSpacerLarge()
                Text(
                    text = description, fontSize = textSmall
                )
            }
        }
    }
