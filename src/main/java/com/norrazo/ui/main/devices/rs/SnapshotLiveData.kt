/*
 * Creates a new LiveData for a nullable bitmap on each call, initially holding no value.
 */
package com.norrazo.ui.main.devices.rs

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

private object SnapshotLiveData : () -> MutableLiveData<Bitmap?> {
    override fun invoke() = MutableLiveData<Bitmap?>()
}
