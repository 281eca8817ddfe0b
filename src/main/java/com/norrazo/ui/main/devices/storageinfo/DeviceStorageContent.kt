/*
 * Renders the storage-management screen as a fixed app bar above three bodies chosen by the API
 * state held in the observed UI state. Reading uiState.value during composition makes the screen
 * recompose whenever that state changes. Each body has its own fade container, so a state change
 * fades one out and another in.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.SwannAppBar

internal class DeviceStorageContent(
    private val activity: DeviceStorageActivity,
    private val uiState: State<StorageUIState?>,
    private val canFormat: Boolean,
) {

    @Composable
    fun Content() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar(
                title = stringResource(id = R.string.device_setting_title_storage_management),
                navigationAction = StorageBackAction(activity)
            )
            // A null UI state passes a null apiState, so ApiState's checks decide which body, if
            // any, shows.
            FadeAnimatedVisibility(
                condition = ApiState.isLoading(uiState.value?.apiState)
            ) {
                StorageLoadingContent()
            }
            FadeAnimatedVisibility(
                condition = ApiState.isSuccess(uiState.value?.apiState)
            ) {
                // Only the success body gets the activity, the format flag and the state holder
                // itself rather than its current value.
                StorageSuccessContent(
                    activity = activity,
                    canFormat = canFormat,
                    uiState = uiState
                )
            }
            FadeAnimatedVisibility(
                condition = ApiState.isError(uiState.value?.apiState)
            ) {
                StorageErrorContent()
            }
        }
    }
}
