/*
 * ViewModel that forwards every call to its own PairSoftAPRepository. The screen passes in a
 * context, the PairViewModel and a LifecycleOwner, routes button clicks through it, and observes
 * softApStates.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norrazo.utilities.SoftAPStates

/**
 * A view model for the Soft-AP pairing process
 */
class PairSoftAPViewModel : ViewModel() {
    /**
     * Made per view model, so it lives as long as the ViewModel does.
     */
    private val repository: PairSoftAPRepository = PairSoftAPRepository()

    fun setContext(context: Context?) {
        repository.setContext(context)
    }

    fun setPairViewModel(pairViewModel: PairViewModel) {
        repository.setPairViewModel(pairViewModel)
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        repository.setLifecycleOwner(lifecycleOwner)
    }

    fun getSSID(): String = repository.getSSID()

    /**
     * This getter reads the repository's LiveData on each access and adds no state of its own.
     */
    val softApStates: LiveData<SoftAPStates> get() = repository.softApState

    fun onButtonClick() {
        repository.onButtonClick()
    }

    fun onSettingsButtonClick(){
        repository.onSettingsButtonClick()
    }

    fun onManualButtonClick(){
        repository.onManualConnectButtonClick()
    }

}
