/*
 * Links a composable's start and end to the parent's, centring it horizontally within the parent.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.constraintlayout.compose.ConstrainScope

class EmptyScreenHorizontalConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
