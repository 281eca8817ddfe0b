/*
 * Keeps the latest SKU details result as read-only LiveData for observers, and only the setter can
 * change it.
 */
package com.norrazo.ui.main.subscriptions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetailsResult

class SubscriptionsPlanViewModel : ViewModel() {

    private val mutableSkuDetailsResult = MutableLiveData<SkuDetailsResult?>()

    val skuDetailsResult : LiveData<SkuDetailsResult?>
        get() = mutableSkuDetailsResult

    /**
     * postValue can be called from any thread, and observers see only the last value if several
     * posts arrive before dispatch.
     */
    fun setSkuDetailsResult(skuDetailsResult: SkuDetailsResult?) : Unit =
        mutableSkuDetailsResult.postValue(skuDetailsResult)

}
