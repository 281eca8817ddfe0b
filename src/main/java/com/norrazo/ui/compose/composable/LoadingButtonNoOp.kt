/*
 * Click callback that does nothing when it is invoked.
 */
package com.norrazo.ui.compose.composable

internal object LoadingButtonNoOp : () -> Unit {

    override fun invoke() {
        // NO OP
    }

}
