/*
 * Renders a chat transcript as a scrolling list of speech bubbles. Conversation passes each
 * dialogue message to SpeechBubble, which checks isAI and hands the message to RightAlignedBubble
 * or LeftAlignedBubble inside a Row. Both bubble builders are RowScope extensions so they can
 * split the row by weight: 70% for the bubble and 30% for an empty Spacer on the opposite side.
 * Inside each bubble a ConstraintLayout places the speaker's name, a 16dp round icon and a Card
 * whose text CardContent draws. dialogueItemContent offers the same SpeechBubble rendering as item
 * content for a lazy list the caller owns.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.ui.paddingLarge
import com.norrazo.swannshield.lib.ui.paddingMedium
import com.norrazo.swannshield.lib.ui.paddingSmall
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript
import com.norrazo.swannshield.lib.ui.viewmodel.TranscriptMessage

/**
 * Share of a row's width given to the bubble; in a 360dp row the bubble gets 252dp.
 */
private const val BUBBLE_WEIGHT = 0.7f

/**
 * The rest of the row, about 0.3 as a Float, so the 360dp row leaves 108dp of empty space beside
 * the bubble.
 */
private const val SPACER_WEIGHT = 1 - BUBBLE_WEIGHT

/**
 * Lays out every message of the transcript top to bottom, each in its own bubble row.
 */
@Composable
fun Conversation(viewModel: ShieldTranscriptViewModel, transcript: SwannShieldTranscript) {
    // observeAsState subscribes to the LiveData while this composable is in composition and
    // removes the observer when it leaves.
    val connectionState by viewModel.connectionStateLiveData.observeAsState()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the rows on screen are composed; the large horizontal padding insets every bubble
        // from both screen edges.
        LazyColumn(
            modifier = Modifier.padding(horizontal = paddingLarge, vertical = 0.dp),
        ) {
            // Items carry no key, so each row is identified by its position in the dialogue list.
            items(transcript.dialogue) { msg ->
                SpeechBubble(
                    msg.copy(
                        message = msg.message,
                    ),
                )
            }
        }
    }
}

/**
 * The Spacer comes first here, so the empty 30% sits on the left and the bubble is pushed to the
 * right.
 */
@Composable
internal fun RowScope.RightAlignedBubble(message: TranscriptMessage) {
    // The same white serves as the icon's disc background and as the bubble's text colour.
    val whiteColor = colorResource(id = R.color.white)
    Spacer(
        modifier = Modifier.weight(SPACER_WEIGHT),
    )
    ConstraintLayout(
        modifier = Modifier.weight(BUBBLE_WEIGHT),
    ) {
        // The refs let the name, icon and card be positioned relative to each other.
        val (name, speechCard, icon) = createRefs()
        Text(
            stringResource(id = message.getSpeakerName()),
            modifier = Modifier
                .constrainAs(name) {
                    // Ending the name on the card's end edge aligns the label with the right side
                    // of the bubble.
                    end.linkTo(
                        speechCard.end,
                        0.dp,
                    )
                    // The name starts at the top of the layout, so it forms the first line and the
                    // card is hung beneath it.
                    top.linkTo(parent.top, 0.dp)
                }
                .padding(start = paddingSmall, bottom = paddingSmall),
        )

        Image(
            painter = painterResource(id = message.getIconResource()),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icon) {
                    // Centring between the name's top and bottom puts the icon on the name's line,
                    // with its end on the name's end.
                    linkTo(
                        name.top,
                        name.bottom,
                    )
                    end.linkTo(
                        name.end,
                        0.dp,
                    )
                }
                .padding(bottom = paddingSmall)
                .size(16.dp)
                .background(
                    color = whiteColor,
                    shape = CircleShape,
                )
                .clip(CircleShape),
            contentScale = ContentScale.Fit,
        )

        Card(
            modifier = Modifier
                .constrainAs(speechCard) {
                    // Pinning the card's end to the parent's end keeps the bubble against the
                    // right edge of its 70% column.
                    end.linkTo(
                        parent.end,
                        0.dp,
                    )
                    top.linkTo(name.bottom, 0.dp)
                },
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.light_blue),
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            // White text on the light blue card.
            CardContent(message, whiteColor)
        }
    }
}

@Composable
internal fun RowScope.LeftAlignedBubble(message: TranscriptMessage) {
    // White fills both the icon's disc and the card, and gray tints the icon.
    val whiteColor = colorResource(id = R.color.white)
    val grayColor = colorResource(id = R.color.gray)

    // With fill = false the weight only caps the width at 70% of the row, and fillMaxWidth then
    // stretches the layout to that cap.
    ConstraintLayout(
        modifier = Modifier
            .weight(BUBBLE_WEIGHT, fill = false)
            .fillMaxWidth(),
    ) {
        val (text, card, icon) = createRefs()
        Image(
            painter = painterResource(id = message.getIconResource()),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icon) {
                    linkTo(
                        card.top,
                        text.bottom,
                    )
                    start.linkTo(
                        text.start,
                        0.dp,
                    )
                }
                .padding(bottom = paddingSmall)
                .size(16.dp)
                .background(
                    color = whiteColor,
                    shape = CircleShape,
                )
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(grayColor),
        )

        // Bottom on the card's top keeps the name above the bubble, between the icon's end and the
        // card's start.
        Text(
            stringResource(id = message.getSpeakerName()),
            modifier = Modifier
                .constrainAs(text) {
                    linkTo(
                        icon.end,
                        card.start,
                    )
                    bottom.linkTo(card.top, 0.dp)
                }
                .padding(start = paddingSmall, bottom = paddingSmall),
        )

        Card(
            modifier = Modifier
                .constrainAs(card) {
                    linkTo(
                        text.start,
                        text.start,
                    )
                },
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(
                containerColor = whiteColor,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            // A null colour leaves the text in the white card's own content colour.
            CardContent(message, null)
        }
    }
    // The Spacer after the bubble takes the right-hand 30%, so this bubble stays on the left.
    Spacer(
        modifier = Modifier.weight(SPACER_WEIGHT),
    )
}

/**
 * Chooses the bubble's side from the message's isAI flag.
 */
@Composable
private fun SpeechBubble(message: TranscriptMessage) {
    val isAI = message.isAI()
    // Vertical padding of paddingMedium above and below each row keeps neighbouring bubbles apart.
    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium),
        horizontalArrangement = if (isAI) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // AI messages go on the right, and all others go on the left.
        if (isAI) {
            RightAlignedBubble(message = message)
        } else {
            LeftAlignedBubble(message = message)
        }
    }
}

/** The message's text in its bubble; a null colour keeps the card's own. */
@Composable
private fun CardContent(message: TranscriptMessage, textColor: Color?) {
    Text(message.message, modifier = Modifier.padding(paddingMedium), color = textColor ?: Color.Unspecified)
}

/** One bubble per line of the dialogue, as a lazy list's item content. */
internal fun List<TranscriptMessage>.dialogueItemContent(): @Composable LazyItemScope.(Int) -> Unit = { SpeechBubble(this@dialogueItemContent[it]) }
