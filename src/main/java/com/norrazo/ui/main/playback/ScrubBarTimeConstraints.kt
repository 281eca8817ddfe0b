/*
 * Constrains an element vertically between the parent's top and the top of the time header, so it
 * sits directly above that header.
 */
package com.norrazo.ui.main.playback

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ScrubBarTimeConstraints(private val timeHeader: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(timeHeader.top)
        }
    }
}
