/*
 * Wraps a no-argument callback in a class whose invoke simply calls it.
 */
package app.ui.lambdas

class ActionInvoker(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
