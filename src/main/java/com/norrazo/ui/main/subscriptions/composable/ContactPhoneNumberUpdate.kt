package com.norrazo.ui.main.subscriptions.composable

import com.norrazo.network.models.users.Contact
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel

/**
 * Class that implements a functional interface to update a contact object's phone number
 * along with interacting with the view model to pass on the changes.
 *
 * @param contact,  Contact object to update
 * @param viewModel, subscriptions main view model that we will interact with to update the contact info
 * @param index, position of the contact in the list of contacts
 *
 * */
class ContactPhoneNumberUpdate(
    private val contact: Contact,
    private val viewModel: SubscriptionsViewModel,
    private val index: Int
) : (String) -> Unit {
    /**
     * Called with each new phone number; no formatting or validation happens here, and an empty
     * string is stored as given.
     */
    override fun invoke(it: String) {
        contact.phoneNumber = it
        // The update must follow the assignment, since the view model receives this same contact
        // object and its index.
        this.viewModel.updateContact(this.contact, this.index)
    }

}
