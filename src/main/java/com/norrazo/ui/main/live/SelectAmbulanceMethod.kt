/*
 * No-argument callback that sets the shared selection to AMBULANCE, replacing any earlier choice.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState

internal class SelectAmbulanceMethod(val selectedDispatchMethod: MutableState<DispatchMethod?>): () -> Unit {
    override fun invoke() {
        selectedDispatchMethod.value = DispatchMethod.AMBULANCE
    }

}
