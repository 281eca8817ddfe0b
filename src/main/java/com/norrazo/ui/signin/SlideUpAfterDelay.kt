/*
 * Waits 200 ms, then sets the slide-up flag; cancelling earlier leaves it unchanged.
 */
package com.norrazo.ui.signin

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun slideUpAfterDelay(slideUpAnimation: MutableState<Boolean>) {
    delay(200)
    slideUpAnimation.value = true
}
