/*
 * Renders the maintenance screen body as a composable function of the scaffold's padding insets.
 * Three fade-animated blocks read the same apiState: a loading view, an error view, and on success
 * a scrolling column. That column shows the auto-reboot toggle and, under it, an expanding
 * schedule section. Both are called with the activity as receiver and send user choices back
 * through onAction.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norrazo.network.ApiState
import com.norrazo.network.ApiState.Companion.isError
import com.norrazo.network.ApiState.Companion.isLoading
import com.norrazo.network.ApiState.Companion.isSuccess
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility

@Suppress("FunctionName")
internal class MaintenanceScreenContent(
    private val apiState: State<ApiState>,
    private val activity: MaintenanceActivity,
    private val onAction: (MaintenanceViewModel.Action) -> Unit,
    private val autoRebootEnabled: State<Boolean?>,
    private val mode: State<MaintenanceViewModel.ScheduleMode?>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(insets: PaddingValues) {
        // Each block checks apiState on its own, and reading .value here makes the content
        // recompose and re-evaluate visibility whenever the state changes.
        FadeAnimatedVisibility(visible = apiState.value.isLoading()) {
            ComposableSingletons.MaintenanceActivityKt.loadingContent()
        }

        FadeAnimatedVisibility(visible = apiState.value.isError()) {
            ComposableSingletons.MaintenanceActivityKt.errorContent()
        }

        FadeAnimatedVisibility(visible = apiState.value.isSuccess()) {

            // verticalScroll comes before both paddings, so the insets and the large margin sit
            // inside the scrolled content and scroll with it rather than staying fixed.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(insets)
                    .padding(paddingLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                with(activity) {
                    EnableAutoReboot(
                        isAutoRebootEnabled = autoRebootEnabled.value,
                        onAction = onAction
                    )
                }

                ColumnSpacerMedium()

                // The flag is nullable, so it is compared with true. Both null and false keep the
                // schedule collapsed.
                ExpandAnimatedVisibility(
                    visible = autoRebootEnabled.value == true,
                ) {
                    with(activity) {
                        Schedule(
                            onAction = onAction,
                            scheduleMode = mode.value
                        )
                    }
                }
            }
        }
    }
}
