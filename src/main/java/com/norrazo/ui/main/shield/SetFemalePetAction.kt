/*
 * Marks the pet as female and passes the changed pet to the view model.
 */
package com.norrazo.ui.main.shield

import com.norrazo.network.models.shield.Pet

class SetFemalePetAction(private val newPet: Pet, private val activity: PetMinderActivity): () -> Unit {
    override fun invoke() {
        newPet.attributes.sex = "female"
        activity.viewModel.updateAddNewPet(newPet)
    }
}
