/*
 * Retrofit callback that fills the view model's contacts from a contacts response, always leaving
 * at least one entry in the list. Only the no-error path calls validateContacts.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.subscriptions.ContactsResponseBody
import com.norrazo.network.models.users.Contact
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class FetchContactsCallback(
    private val singleContact: Boolean,
    private val viewModel: SubscriptionsViewModel
) : Callback<ContactsResponseBody> {
    override fun onFailure(call: Call<ContactsResponseBody>, t: Throwable) {
        Timber.e(t)
        // A network failure replaces the list with one blank contact so there is still an entry to
        // edit.
        viewModel.contacts.value = listOf(Contact())
    }

    override fun onResponse(
        call: Call<ContactsResponseBody>,
        response: Response<ContactsResponseBody>
    ) {
        // A null body also passes this check: the list below becomes null and the earlier contacts
        // value is kept.
        if (response.body()?.error == null) {
            val list = response.body()?.contacts?.map {
                Contact(
                    it.name,
                    Utils.getCountryCodeFromPhoneNumber(it.phone),
                    Utils.getNationalSignificantNumber(it.phone),
                    it.pin
                )
            }?.let {
                // When singleContact is set, only the first mapped contact is kept, so for example
                // three returned contacts become one.
                if (singleContact) {
                    it.take(1)
                } else {
                    it
                }
            }
            list?.let {
                viewModel.contacts.value = it
            }
            // An empty or missing list gets a single blank contact, so validation always sees at
            // least one entry.
            if(viewModel.contacts.value.isNullOrEmpty()) {
                viewModel.contacts.value = listOf(Contact())
            }
            viewModel.validateContacts()
        } else {
            // A server error replaces any contacts with one blank contact and skips validation.
            viewModel.contacts.value = listOf(Contact())
        }
    }
}
