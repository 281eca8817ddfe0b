package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData
import kotlin.Pair

import com.norrazo.network.models.users.Contact

/**
 * Empty LiveData for contacts as (String, String) pairs; nothing emitted until set.
 */
private object ContactListFactory : () -> MutableLiveData<List<Pair<String, String>>> {
    override fun invoke(): MutableLiveData<List<Pair<String, String>>> {
        return MutableLiveData()
    }
}

/**
 * Each call hands out a fresh empty holder for a contact with its Int (the contact list to show, as
 * SubscriptionsViewModel's showContactList holds it).
 */
internal object ShowContactListFactory : () -> MutableLiveData<Pair<Contact, Int>> {
    override fun invoke() = MutableLiveData<Pair<Contact, Int>>()
}
