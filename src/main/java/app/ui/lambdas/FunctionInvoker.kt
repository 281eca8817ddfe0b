/*
 * Adapts a no-argument callback into an object that forwards each invoke to it.
 */
package app.ui.lambdas

class FunctionInvoker(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
