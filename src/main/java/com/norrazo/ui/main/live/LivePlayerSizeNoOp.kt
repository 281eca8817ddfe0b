/*
 * A width-and-height callback that ignores both values it is given.
 */
package com.norrazo.ui.main.live

object LivePlayerSizeNoOp : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        // No-op
    }

}
