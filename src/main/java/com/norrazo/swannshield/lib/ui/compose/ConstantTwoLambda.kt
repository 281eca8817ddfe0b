/*
 * A single shared function object whose invoke returns 2 on each call.
 */
package com.norrazo.swannshield.lib.ui.compose

private class ConstantTwoLambda : () -> Int {
    override fun invoke(): Int {
        return 2
    }

    companion object {
        val instance = ConstantTwoLambda()
    }
}
