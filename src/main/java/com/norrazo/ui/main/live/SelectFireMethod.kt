/*
 * No-argument callback that sets the shared selection to FIRE, replacing any earlier choice.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState

internal class SelectFireMethod(val selectedDispatchMethod: MutableState<DispatchMethod?>): () -> Unit {
    override fun invoke() {
        selectedDispatchMethod.value = DispatchMethod.FIRE
    }

}
