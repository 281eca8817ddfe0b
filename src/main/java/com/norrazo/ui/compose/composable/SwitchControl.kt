/*
 * Keeps a switch state as an Int in lazily built LiveData, exposed read-only to observers; set
 * stores 1 or 0, or any raw Int.
 */
package com.norrazo.ui.compose.composable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class SwitchControl(defaultValue : Int? = null) {
    private val mutableLiveData by lazy {
        if(defaultValue!=null){
            MutableLiveData<Int>(defaultValue)
        }else{
            MutableLiveData<Int>()
        }
    }
    val liveData: LiveData<Int>
        get() = mutableLiveData

    /**
     * Null, or any value other than 1 (such as 2), counts as off.
     */
    fun isOn() : Boolean{
        return mutableLiveData.value?.let {
            (it == 1)
        } ?: kotlin.run {
            false
        }
    }

    val value : Int?
        get() {
            return mutableLiveData.value
        }

    fun set(isOn : Boolean){
        mutableLiveData.value = if(isOn) 1 else 0
    }
    fun set(isOn : Int){
        mutableLiveData.value = isOn
    }
}
