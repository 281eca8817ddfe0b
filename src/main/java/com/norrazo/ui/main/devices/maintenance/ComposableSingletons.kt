/*
 * Keeps a full-screen loading view and a full-screen network error view as shared composable
 * lambdas that screens can pass in as content.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading

object ComposableSingletons {

    object MaintenanceActivityKt {
        internal val loadingContent: @Composable () -> Unit = {
            FullScreenLoading()
        }

        /**
         * Its message is read from the network_error string resource.
         */
        internal val errorContent: @Composable () -> Unit = {
            FullScreenError(
                error = stringResource(id = R.string.network_error),
            )
        }
    }
}
