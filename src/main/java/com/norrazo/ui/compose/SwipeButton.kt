/*
 * A slide-to-confirm control: the user drags a round thumb along a pill-shaped track, and when it
 * settles at the far end the button fires haptic feedback and onSwipe. After that, the thumb and
 * label fade out, a progress ring shows until the caller passes isComplete, and then a done icon
 * replaces it. The drag position lives in a SwipeableState with anchor 0 at the start and anchor 1
 * at the end. A local swipeComplete flag drives the fade, the track colour and the overlays.
 */
package com.norrazo.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeButton(
  modifier: Modifier = Modifier,
  text: String,
  isComplete: Boolean,
  @DrawableRes sliderImageResource: Int,
  doneImageVector: ImageVector = Icons.Rounded.Done,
  backgroundColor: Color = MaterialTheme.colors.primary,
  enabled: Boolean = true,
  onSwipe: () -> Unit,
) {
  // Holds the drag offset in pixels and the settled anchor, where 0 is the start and 1 is the end.
  val state = rememberSwipeableState(0)

  // This code only ever sets the flag to true, so once a swipe lands the thumb and label stay
  // hidden for as long as this remembered state lives.
  val (swipeComplete, setSwipeComplete) = remember { mutableStateOf(false) }

  val haptic = LocalHapticFeedback.current

  // Fades the thumb and label from 1 to 0 over 300 ms once the swipe lands.
  val alpha by animateFloatAsState(
    targetValue = if (swipeComplete) 0f else 1f,
    animationSpec = tween(
      300,
      easing = LinearEasing
    )
  )


  // Checking if swipe is complete
  LaunchedEffect(state.currentValue) {
    // The effect restarts on every change of currentValue, so each arrival at anchor 1 calls
    // onSwipe, and a return to 0 does nothing.
    if (state.currentValue == 1) {
      setSwipeComplete(true)
      haptic.performHapticFeedback(HapticFeedbackType.LongPress)
      onSwipe()
    }
  }

  BoxWithConstraints(
    modifier = modifier
      .clip(CircleShape)
      .animateContentSize()
      .fillMaxWidth()
      .then(
        when {
          // swipeComplete is checked before enabled, so after a swipe the track turns transparent
          // and the overlays supply the colour.
          swipeComplete -> Modifier.background(color = Color.Transparent)
          enabled -> Modifier.background(color = backgroundColor)
          else -> Modifier.background(color = ColourHelper.disabledColour)
        }
      )
      .height(swipeButtonHeight),
    contentAlignment = Alignment.Center,
  ) {

    // maxWidth is the track width allowed by the incoming constraints.
    val boxWidth = maxWidth
    val offsetDp = swipeButtonHeight

    // The end anchor is the track width minus swipeButtonHeight, converted to pixels, so the
    // thumb's right edge stops at the track's end. For example, a 300.dp track with a 60.dp height
    // gives an end anchor of 240.dp. With FractionalThreshold(0.3f), releasing the thumb past 30%
    // of the gap between anchors settles it at the other anchor.
    val anchors = mapOf(
      0f to 0,
      with(LocalDensity.current) { (boxWidth - offsetDp).toPx() } to 1
    )

    // Icon
    SwipeIndicator(
      modifier = Modifier
        .align(Alignment.CenterStart)
        .alpha(alpha)
        .offset {
          // Reading state.offset inside the offset lambda applies the drag during layout instead
          // of recomposing on every pixel.
          IntOffset(
            x = state.offset.value.roundToInt(),
            y = 0
          )
        }
        .swipeable(
          state = state,
          anchors = anchors,
          thresholds = { _, _ -> FractionalThreshold(0.3f) },
          orientation = Orientation.Horizontal,
          enabled = enabled,
        ),
      backgroundColor = backgroundColor,
      sliderImageResource = sliderImageResource
    )

    // Text
    Text(
      text = text,
      modifier = Modifier
        .fillMaxWidth()
        .alpha(alpha)
        .align(Alignment.Center)
        .offset {
          // The label moves at a quarter of the thumb's speed, so a thumb at 200 px puts the text
          // at 50 px.
          IntOffset(
            x = (state.offset.value / 4).roundToInt(),
            y = 0
          )
        },
      color = Color.White,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center
    )

    // Shows the progress ring from the moment of the swipe until the caller reports completion.
    AnimatedVisibility(
      visible = swipeComplete && !isComplete
    ) {
      swipeCompleteContent(backgroundColor)
    }

    // Depends only on isComplete, so passing true shows the done icon even without a swipe.
    AnimatedVisibility(
      visible = isComplete,
      enter = fadeIn(),
      exit = fadeOut()
    ) {
      doneContent(backgroundColor, doneImageVector)

    }

  }
}

@Composable
fun SwipeIndicator(
  modifier: Modifier = Modifier,
  backgroundColor: Color,
  @DrawableRes sliderImageResource: Int,
) {
  // Padding is applied before clip so the white circle is inset from the track edge.
  // aspectRatio(1f, true) takes the height first and makes the width equal to it.
  Box(
    modifier = modifier
      .fillMaxHeight()
      .padding(paddingSmall)
      .clip(CircleShape)
      .aspectRatio(1f, true)
      .background(Color.White),
    contentAlignment = Alignment.Center
  ) {
    Icon(
      painter = painterResource(id = sliderImageResource),
      contentDescription = null,
      modifier = Modifier.size(iconMedium),
      tint = backgroundColor
    )
  }
}

/** SwipeButton's content between the swipe and the caller's completion: a progress ring. */
@Composable
fun AnimatedVisibilityScope.swipeCompleteContent(backgroundColor: Color) {
    // fillMaxSize covers the whole track, hiding the transparent background beneath it.
    Box(Modifier.fillMaxSize().clip(CircleShape).background(backgroundColor), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(iconMedium), color = Color.White)
    }
}

/** SwipeButton's content once the caller reports completion: the done icon on the button colour. */
@Composable
fun AnimatedVisibilityScope.doneContent(backgroundColor: Color, doneImageVector: ImageVector) {
    Box(Modifier.fillMaxSize().clip(CircleShape).background(backgroundColor), contentAlignment = Alignment.Center) {
        Icon(doneImageVector, contentDescription = null, modifier = Modifier.size(iconMedium), tint = Color.White)
    }
}
