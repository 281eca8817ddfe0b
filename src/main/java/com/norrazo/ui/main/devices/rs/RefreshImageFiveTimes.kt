/*
 * Posts the current time to imageRefresh five times, waiting two seconds before each post.
 */
package com.norrazo.ui.main.devices.rs

import kotlinx.coroutines.delay

private suspend fun DeviceSettingsDVRDisplayViewModel.refreshImageFiveTimes() {
    repeat(5) {
        delay(2_000)
        imageRefresh.postValue(System.currentTimeMillis())
    }
}
