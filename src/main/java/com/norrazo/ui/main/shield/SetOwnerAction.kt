/*
 * Stores the input as the pet's owner, keeping only letters and digits.
 */
package com.norrazo.ui.main.shield

import com.norrazo.network.models.shield.Pet

class SetOwnerAction(private val newPet: Pet,
                     private val activity: PetMinderActivity): (String) -> Unit {
    override fun invoke(it: String) {
        // Input longer than twelve characters, counted before filtering, is ignored.
        if (it.length <= 12) {
            newPet.attributes.owner = it.filter { letter -> letter.isLetterOrDigit() }
            activity.viewModel.updateAddNewPet(newPet)
        }
    }
}
