package com.norrazo.ui.main.modes

/** Identity mapper used in updateModeDevices (passes the args through unchanged). */
internal object ModesEditUpdateArgsIdentity : (Array<Any?>) -> Array<Any?> {
    /**
     * Returns the same array instance, so callers that change it also change the input.
     */
    override fun invoke(
        args: Array<Any?>
    ) =

        args
}
