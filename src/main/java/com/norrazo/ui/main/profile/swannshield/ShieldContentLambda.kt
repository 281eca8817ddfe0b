/*
 * Draws the Shield screen as a column with an app bar on top and, below it, one of three
 * full-screen bodies picked by the current API state. The API state is read during composition, so
 * a change to it recomposes this content. Each body fades in and out on its own, so two can
 * overlap briefly during a change. A null state matches no branch and leaves only the app bar.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenProgress
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.clearKeyboardOnClick

/**
 * Top level content of the Shield screen.
 * @param focusManager
 * @param activity
 * @param viewType
 * @param apiState
 * @see ShieldActivity, [ShieldViewType], [ApiState]
 */
class ShieldContentLambda(
    private val focusManager: FocusManager,
    private val activity: ShieldActivity,
    private val viewType: State<ShieldViewType>,
    private val apiState: State<ApiState?>,
) {
    /**
     * Composable, so it must be called from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Set on the whole column so clearKeyboardOnClick covers taps anywhere on the screen, app
        // bar included.
        val columnModifier = Modifier.clearKeyboardOnClick(focusManager)
        // Top level layout column
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // App bar
            SwannAppBar(
                title = stringResource(R.string.title_shield_concierge),
                actions = ShieldAppBarContent(activity, viewType),
                backAction = activity.onBackPressedDispatcher::onBackPressed,
            )
            // Content area to switch between loading, success and error states:
            FadeAnimatedVisibility(apiState.value == ApiState.LOADING) {
                FullScreenProgress()
            }
            // The configuration view is an extension composable on the activity and is shown only
            // while the state is SUCCESS.
            FadeAnimatedVisibility(apiState.value == ApiState.SUCCESS) {
                activity.ShieldConfigView()
            }
            FadeAnimatedVisibility(apiState.value == ApiState.ERROR) {
                // Shows one generic message for any failure, with no detail from the error.
                FullScreenError(stringResource(R.string.general_error))
            }
        }
    }
}
