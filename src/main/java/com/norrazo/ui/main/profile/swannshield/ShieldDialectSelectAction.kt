/*
 * Wraps one dialect option as a no-argument callback that sends SelectDialect for it through
 * onAction.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldDialectSelectAction(
    private val onAction: (ShieldDialectViewModel.Action) -> Unit,
    private val option: ShieldDialectViewModel.DialectOption
) : () -> Unit {
    override fun invoke() {
        onAction.invoke(ShieldDialectViewModel.Action.SelectDialect(option))
    }
}
