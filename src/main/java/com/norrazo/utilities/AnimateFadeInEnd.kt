/*
 * Function object that does nothing when invoked and returns Unit.
 */
package com.norrazo.utilities

object AnimateFadeInEnd : () -> Unit {
    override fun invoke() = Unit
}
