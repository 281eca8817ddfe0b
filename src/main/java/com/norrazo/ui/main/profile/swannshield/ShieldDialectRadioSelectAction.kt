/*
 * Click handler for one dialect row's radio button. onAction and the option are fixed when it is
 * built, so a changed option needs a new instance.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldDialectRadioSelectAction(
    private val onAction: (ShieldDialectViewModel.Action) -> Unit,
    private val option: ShieldDialectViewModel.DialectOption
) : () -> Unit {
    /**
     * Same behaviour as ShieldDialectSelectAction: emits SelectDialect for its option.
     */
    override fun invoke() {
        onAction.invoke(ShieldDialectViewModel.Action.SelectDialect(option))
    }
}
