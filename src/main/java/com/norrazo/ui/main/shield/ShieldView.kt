/*
 * Draws the Shield screen: a scrolling column with a title, a fixed list of feature cards and a
 * reminder line. ShieldView chooses which features appear and in what order, and hands them to
 * ShieldFeatures. ShieldFeatures turns each feature into a tappable gradient card. A tap on a card
 * marked coming soon opens an information dialog. Any other tap opens the activity for that
 * feature.
 */
package com.norrazo.ui.main.shield

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.darken
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.profile.swannshield.ShieldActivity
import com.norrazo.ui.main.profile.swannshield.notify_me.ShieldNotifyMeWhenActivity

import timber.log.Timber

@Composable
fun ShieldView() {
    // Only these three features are drawn, and their order here is the order of the cards from top
    // to bottom.
    val shieldFeatures = listOf(
        ShieldFeature.CONCIERGE,
        ShieldFeature.NOTIFY_ME_WHEN,
        ShieldFeature.PET_MINDER,
    )

    // The column scrolls vertically so that the cards and the reminder stay reachable on short
    // screens; it has horizontal padding only.
    Column(
        modifier = Modifier
            .padding(horizontal = paddingMedium, vertical = 0.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColumnSpacerLarge()

        Title(stringResource(R.string.swann_shield), style = MaterialTheme.typography.h4)

        ColumnSpacerMedium()

        ShieldFeatures(shieldFeatures)

        ColumnSpacerMedium()

        // The align modifier overrides the column's Start alignment for this text alone, so the
        // reminder is centred while the cards stay left-aligned.
        Text(
            text = stringResource(R.string.shield_view_reminder),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            fontSize = textSmall
        )
    }
}

@Composable
fun ShieldFeatures(shieldFeatures: List<ShieldFeature>) {
    val context = LocalContext.current

    val shieldTypeState = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each feature produces one card built from its title, description, colour, comingSoon
        // flag and icon resource.
        shieldFeatures.forEach {
            val title = it.title
            val description = it.description
            val colour = it.color
            val showAvailableSoon = it.comingSoon
            val icon = it.icon

            // The outer Box stacks the card and the optional badge, and its alpha dims both
            // together: a coming-soon card is drawn at 70% opacity and any other at full opacity.
            Box(modifier = Modifier.alpha(if (showAvailableSoon) 0.7f else 1f)) {

                // The order of the modifiers matters here: the padding comes before clip,
                // background and clickable, so the gap around each card stays transparent and
                // cannot be tapped. The 80dp height includes that padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .padding(
                            horizontal = paddingSmall,
                            vertical = paddingMedium
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    colour.darken(-0.15f), colour
                                )
                            )
                        )
                        .clickable {
                            // The comingSoon flag is checked before the feature is dispatched, so
                            // a coming-soon card only ever shows the dialog and never starts an
                            // activity, whatever feature it holds.
                            if (showAvailableSoon) {
                                // Show a dialog
                                val builder =
                                    AlertDialog.Builder(
                                        context,
                                        R.style.AlertDialogTheme
                                    )

                                builder.setTitle(R.string.coming_soon)
                                builder.setMessage(R.string.common_not_available)
                                // A null listener means the OK button simply dismisses the dialog.
                                builder.setPositiveButton(R.string.common_ok, null)
                                builder.show()
                            } else {

                                // Each feature maps to its own activity, which is started with an
                                // explicit Intent from the composition's context.
                                when (it) {
                                    ShieldFeature.CONCIERGE -> {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                ShieldActivity::class.java
                                            )
                                        )
                                    }

                                    ShieldFeature.NOTIFY_ME_WHEN -> {
                                        val intent = Intent(context, ShieldNotifyMeWhenActivity::class.java)
                                        context.startActivity(intent)
                                    }

                                    ShieldFeature.PET_MINDER -> {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                PetMinderAudioActivity::class.java
                                            )
                                        )
                                    }

                                    ShieldFeature.TIMELAPSE -> {
                                        Timber.e("Add in feature ${it.name} once we're ready...")
                                    }

                                    ShieldFeature.DEFENDER -> {
                                        Timber.e("Add in feature ${it.name} once we're ready...")
                                    }
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight(1f) gives the text column all the width the icon box does not
                    // use, which keeps the icon pinned to the end of the row. Arrangement.Bottom
                    // places the title and description at the bottom of that space.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(paddingMedium),
                        verticalArrangement = Arrangement.Bottom
                    ) {
                        Title(title, textColor = Color.White)

                        Body2(description, textColor = Color.White)
                    }

                    // The two icons overlap inside this Box. The first is drawn underneath: it is
                    // black, 10% opaque and shifted by 2dp in x and y, so it shows as a soft drop
                    // shadow behind the white icon.
                    Box {
                        Icon(
                            painterResource(icon),
                            null,
                            modifier = Modifier
                                .size(iconExtraLarge)
                                .offset(x = 2.dp, y = 2.dp)
                                .alpha(0.1f)
                                .padding(paddingMedium + paddingSmall),
                            tint = Color.Black
                        )

                        // This icon uses the same size and padding as the shadow icon but no
                        // offset, so the shadow shows 2dp down and to the right of it.
                        Icon(
                            painterResource(icon),
                            null,
                            modifier = Modifier
                                .size(iconExtraLarge)
                                .padding(paddingMedium + paddingSmall)
                                .alpha(0.8f),
                            tint = Color.White
                        )
                    }
                }

                // The badge is added only for coming-soon features. Because it is declared after
                // the Row in the same Box, it is drawn on top of the card.
                if (showAvailableSoon) {
                    // TopEnd alignment together with a -12dp x offset pulls the badge in from the
                    // right edge, so it sits over the card's top-right corner rather than flush
                    // with the Box edge.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = (-12).dp)
                            .clip(RoundedCornerShape(25))
                            .background(color = ColourHelper.disabledColour)
                    ) {
                        Text(
                            modifier = Modifier.padding(horizontal = paddingMedium),
                            text = stringResource(R.string.coming_soon),
                            fontSize = textSmall
                        )
                    }
                }
            }
        }
    }
}
