/*
 * No-op function object: calling it has no effect and returns Unit.
 */
package com.norrazo.utilities

object AnimateFadeOutEnd : () -> Unit {
    override fun invoke() = Unit
}
