/*
 * Each call hands out a new purchasing-in-progress flag that starts as false.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData

private object PurchasingInProgressFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
