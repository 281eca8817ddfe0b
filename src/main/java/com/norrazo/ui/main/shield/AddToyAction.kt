/*
 * Records each entered toy on the pet and passes the updated pet to the view model.
 */
package com.norrazo.ui.main.shield

import com.norrazo.network.models.shield.Pet

class AddToyAction(private val toys: MutableList<String>,
                   private val newPet: Pet,
                   private val activity: PetMinderActivity): (String) -> Unit {
    override fun invoke(it: String) {
        toys.add(it)
        // Stores a copy, not the live list; duplicates are kept.
        newPet.attributes.toys = toys.toList()
        activity.viewModel.updateAddNewPet(newPet)
    }
}
