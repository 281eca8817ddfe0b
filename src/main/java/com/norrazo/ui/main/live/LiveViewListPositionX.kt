package com.norrazo.ui.main.live

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Stores the rounded x position of the layout within its parent
 */
private class LiveViewListPositionX(private val positionX: Ref.IntRef) : (LayoutCoordinates) -> Unit {
    /**
     * Each call overwrites the shared ref, so its holder only ever sees the latest position.
     */
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Rounds to the nearest pixel with halves going up, so 12.5 becomes 13 and -12.5 becomes
        // -12. A NaN position makes roundToInt throw.
        positionX.element = layoutCoordinates.positionInParent().x.roundToInt()
    }
}
