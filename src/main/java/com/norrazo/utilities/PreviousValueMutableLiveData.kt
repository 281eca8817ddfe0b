package com.norrazo.utilities

import androidx.lifecycle.MutableLiveData

/**
 * This class retains the previous value until a newer one is posted or
 * set. Implement the "cloneFunction" so the cloned object is never dirty.
 */
class PreviousValueMutableLiveData<T>(private val cloneFunction: (T) -> T) : MutableLiveData<T>() {
    private var previousValue: T? = null

    /**
     * Stores a clone of the current value before replacing it, so later mutation of the live
     * object does not alter previousValue.
     */
    override fun postValue(value: T) {
        this.value?.let { previousValue = cloneFunction(it) }
        super.postValue(value)
    }

    override fun setValue(value: T) {
        this.value?.let { previousValue = cloneFunction(it) }
        super.setValue(value)
    }
}
