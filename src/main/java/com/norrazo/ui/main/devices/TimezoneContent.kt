/*
 * Wraps the activity's Timezone composable as a function object, so it can be passed as composable
 * content.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable

class TimezoneContent(private val activity: TimezoneActivity) :
    @Composable (() -> Unit){
    @Composable
    override operator fun invoke(){
        activity.Timezone()
    }
}
