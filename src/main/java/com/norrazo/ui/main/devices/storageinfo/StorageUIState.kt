/*
 * Read-only screen state: request status, format availability and progress, and deletion flag.
 */
package com.norrazo.ui.main.devices.storageinfo

import com.norrazo.network.ApiState

interface StorageUIState {
    val apiState: ApiState
    val enableFormat: Boolean
    val formatProgress: Int?
    val isDeleting: Boolean
}
