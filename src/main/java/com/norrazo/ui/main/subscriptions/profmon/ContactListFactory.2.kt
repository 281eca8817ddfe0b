package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData

import com.norrazo.network.models.users.Contact

/**
 * Each call hands out a fresh empty holder for a contact with its Int.
 */
internal object ContactListFactory : () -> MutableLiveData<Pair<Contact, Int>> {
    override fun invoke() = MutableLiveData<Pair<Contact, Int>>()
}
