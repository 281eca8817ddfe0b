/*
 * Lifecycle callback that saves the Shield config when the screen stops. Residents, address and
 * delivery instructions are read from Compose State at event time, so each event sees their
 * current values.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.network.models.users.Addresse

private class ShieldConfigViewLifecycleObserver(
    private val activity: ShieldActivity,
    private val residents: State<List<ShieldResident>>,
    private val address: State<Addresse?>,
    private val deliveryInstructions: State<String?>
) : (LifecycleOwner, Lifecycle.Event) -> Unit {
    // Saves the config on stop once every resident is named and address and instructions are set
    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        // An empty resident list never triggers a save.
        if (residents.value.isNotEmpty()) {
            for (resident in residents.value) {
                if (resident.firstName.isNullOrBlank() || resident.lastName.isNullOrBlank()) {
                    // One resident with a blank first or last name ends the check for this event,
                    // so nothing is saved.
                    return
                }
            }
            if (address.value != null) {
                // Null instructions become an empty string and therefore fail the isNotBlank
                // check.
                val instructions = deliveryInstructions.value ?: ""
                if (instructions.isNotBlank() && event == Lifecycle.Event.ON_STOP) {
                    activity.viewModel.setShieldConfig()
                }
            }
        }
    }
}
