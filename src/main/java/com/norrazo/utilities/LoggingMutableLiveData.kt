/*
 * MutableLiveData that logs the current and incoming value through Timber before each setValue or
 * postValue.
 */
package com.norrazo.utilities

import androidx.lifecycle.MutableLiveData
import timber.log.Timber

class LoggingMutableLiveData<T> : MutableLiveData<T> {

    constructor(): super()

    constructor(value: T): super(value)

    override fun setValue(value: T) {
        Timber.d("Old value was ${this.value}, new is $value")
        super.setValue(value)
    }

    /**
     * The logged old value is the one held when posting, since postValue delivers the new value
     * later on the main thread.
     */
    override fun postValue(value: T) {
        Timber.d("Old value was ${this.value}, new is $value")
        super.postValue(value)
    }

}
