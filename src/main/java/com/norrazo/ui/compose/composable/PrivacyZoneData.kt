/*
 * Four separately observable float values giving a zone's position and size.
 */
package com.norrazo.ui.compose.composable

import androidx.lifecycle.MutableLiveData

data class PrivacyZoneData(
    val x: MutableLiveData<Float>,
    val y: MutableLiveData<Float>,
    val width: MutableLiveData<Float>,
    val height: MutableLiveData<Float>,
)
