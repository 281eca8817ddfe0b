/*
 * Tap callback that receives an Offset and takes no action with it.
 */
package com.norrazo.ui.main.live

import androidx.compose.ui.geometry.Offset

internal class TapOffsetHandler(): (Offset) -> Unit {
    override fun invoke(offset: Offset) {

    }
}
