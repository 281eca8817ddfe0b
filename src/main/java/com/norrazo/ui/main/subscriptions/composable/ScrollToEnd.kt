package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.ScrollState

// Animates the scroll position to the bottom of the content.
suspend fun scrollToEnd(state: ScrollState) {
    // maxValue is read once, so content added during the animation is not reached.
    state.animateScrollTo(state.maxValue)
}
