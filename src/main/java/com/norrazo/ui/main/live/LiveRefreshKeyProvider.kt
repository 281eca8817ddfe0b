/*
 * Each call returns a new MutableLiveData that starts out holding false.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

internal object LiveRefreshKeyProvider : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
