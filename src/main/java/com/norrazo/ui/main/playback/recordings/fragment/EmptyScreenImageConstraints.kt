/*
 * Centres an element horizontally within its parent and places its top directly below the bottom
 * of the image reference it is given.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EmptyScreenImageConstraints(private val img: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(img.bottom)
    }
}
