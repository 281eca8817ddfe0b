/*
 * Returns a new empty map of string keys to integer LiveData on every invocation.
 */
package com.norrazo.ui.main

import androidx.lifecycle.MutableLiveData

internal object BleDisconnectionAlertMapInitializer : () -> MutableMap<String, MutableLiveData<Int>> {

    override fun invoke() = mutableMapOf<String, MutableLiveData<Int>>()

}
