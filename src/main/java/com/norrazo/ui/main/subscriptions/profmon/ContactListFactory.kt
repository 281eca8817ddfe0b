package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData
import kotlin.Pair

/**
 * Empty LiveData for contacts as (String, String) pairs; nothing emitted until set.
 */
private object ContactListFactory : () -> MutableLiveData<List<Pair<String, String>>> {
    override fun invoke(): MutableLiveData<List<Pair<String, String>>> {
        return MutableLiveData()
    }
}
