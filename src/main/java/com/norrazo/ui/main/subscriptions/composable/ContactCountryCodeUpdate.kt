package com.norrazo.ui.main.subscriptions.composable

import com.norrazo.network.models.users.Contact
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel

/**
 * Class that implements a  functional interface to update a contact object's country code
 * along with interacting with the view model to pass on the changes.
 *
 * @param contact,  Contact object to update
 * @param viewModel, subscriptions main view model that we will interact with to update the
 * contact information for.
 * @param index, int representing the contact index in the list.
 *
 * **/
class ContactCountryCodeUpdate(
    private val contact: Contact,
    private val viewModel: SubscriptionsViewModel,
    private val index: Int
) : (String) -> Unit {
    /**
     * Called with each new country code; the value is stored unchanged, so an empty or malformed
     * code is passed on as is.
     */
    override fun invoke(it: String) {
        contact.countryCode = it
        // The field is set first so that the contact handed over at this index already carries the
        // new country code.
        this.viewModel.updateContact(this.contact, this.index)
    }
}
