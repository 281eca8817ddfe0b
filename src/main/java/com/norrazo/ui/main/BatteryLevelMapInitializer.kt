/*
 * Creates a fresh, empty mutable map of string keys to integer LiveData per call.
 */
package com.norrazo.ui.main

import androidx.lifecycle.MutableLiveData

internal object BatteryLevelMapInitializer : () -> MutableMap<String, MutableLiveData<Int>> {

    override fun invoke() = mutableMapOf<String, MutableLiveData<Int>>()

}
