package com.norrazo.ui.main.devices

/**
 * Empty callback that does nothing when invoked.
 */
private object CallApiBusyDialogConfirm : () -> Unit {
    override fun invoke() {}
}
