/*
 * Saves the pet by showing LOADING, then adding or editing it according to the page state held
 * just before.
 */
package com.norrazo.ui.main.shield

import com.norrazo.network.models.shield.Pet

class SavePetAction(private val activity: PetMinderActivity,
                    private val newPet: Pet): () -> Unit {
    override fun invoke() {
        // Read before LOADING is set, so the callback can restore it.
        val currentState = activity.viewModel.state.value
        activity.viewModel.changePageState(PetMinderPageState.LOADING)
        val doneCallback = PetSaveDoneCallback(activity, currentState)
        if (currentState == PetMinderPageState.ADD) {
            activity.viewModel.addPet(newPet, doneCallback)
        } else {
            activity.viewModel.editPet(newPet, doneCallback)
        }
    }
}
