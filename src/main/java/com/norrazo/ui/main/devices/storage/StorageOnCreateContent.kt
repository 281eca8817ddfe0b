/*
 * Delegates the whole storage screen to the activity's Storage composable.
 */
package com.norrazo.ui.main.devices.storage

import androidx.compose.runtime.Composable

@Composable
fun StorageOnCreateContent(
    activity: StorageActivity
) {
    activity.Storage()
}
