package com.norrazo.ui.main.subscriptions.composable

import com.norrazo.network.models.users.Contact
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel

/**
 * Class that implements a functional interface to update a contact object's name
 * along with interacting with the view model to pass on the changes.
 *
 * @param contact,  Contact object to update
 * @param viewModel, subscriptions main view model that we will interact with to update the
 * contact information for.
 * @param index, int representing the contact index in the list
 *
 * **/
class ContactNameUpdate(
    private val contact: Contact,
    private val viewModel: SubscriptionsViewModel,
    private val index: Int
) : (String) -> Unit {
    /**
     * Called with each new name value; the string is stored as given, with no trimming or check,
     * so an empty string clears the name.
     */
    override fun invoke(it: String) {
        contact.name = it
        // The contact is changed in place before this call, so the view model receives the already
        // updated object at the same index.
        this.viewModel.updateContact(this.contact, this.index)
    }
}
