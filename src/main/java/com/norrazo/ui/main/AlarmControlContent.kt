/*
 * Exposes the activity's AlarmControlUI as a composable lambda object for passing around.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.Composable

class AlarmControlContent(private val activity: OldMainActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.AlarmControlUI()
    }
}
