/*
 * Makes a new MutableLiveData starting at false each call.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData

internal object NoContactsWarningFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(false)
}
