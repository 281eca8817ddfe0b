/*
 * Shows the notify-me prompt editor for one device. It announces that the screen opened, starts
 * loading the prompt and modes for the given device id, and then picks loading, error or editor
 * content from the view model's API state. Once loading succeeds, PromptScreen binds a text field
 * to the view model's prompt LiveData. Each keystroke goes back through setPrompt, and the field
 * shows whatever the view model emits next. Pressing back always clears the toolbar title and pops
 * the back stack; only from the editor does it also save the prompt first.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavHostController
import androidx.compose.foundation.layout.imePadding
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel.Action
import kotlinx.coroutines.launch

@Composable
fun NotifyMePrompt(
    notifyMeViewModel: NotifyMeViewModel,
    deviceId: String?,
    navController: NavHostController
) {
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { notifyMeViewModel.onAction(Action.OnOpenPromptScreen) }
    val state by notifyMeViewModel.apiState().observeAsState()
    // Composed before the state's content, so PromptScreen's saving handler takes the back press first.
    BackHandler {
        notifyMeViewModel.onAction(Action.SetToolbarTitle(null))
        navController.popBackStack()
    }

    // observeAsState has no initial value here, so state is null until the LiveData first emits;
    // that case shows the spinner too.
    when (state) {
        null,
        ApiState.UNSPECIFIED,
        ApiState.LOADING -> FullScreenLoading()
        ApiState.ERROR -> FullScreenError(error = stringResource(id = R.string.network_error))
        ApiState.SUCCESS -> PromptScreen(
            notifyMeViewModel = notifyMeViewModel,
            deviceId = deviceId,
            navController = navController
        )
    }

    // Keyed on deviceId, so a new id starts a fresh fetch; with a null id no fetch is started.
    LaunchedEffect(deviceId) {
        if (deviceId != null) notifyMeViewModel.fetchPromptAndModes(deviceId)
    }
}


@Composable
private fun PromptScreen(
    notifyMeViewModel: NotifyMeViewModel,
    deviceId: String?,
    navController: NavHostController
) {
    // Remembered so the same requester stays attached to the text field across recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    // imePadding comes before verticalScroll, so the column shrinks above the keyboard and scrolls
    // within the space left.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty-string initial keeps prompt a non-null String before the first emission, so
        // the field and the save always get text.
        val prompt by notifyMeViewModel.prompt().observeAsState("")
        val modeSettings by notifyMeViewModel.modeSettings().observeAsState()
        val whenPrefix = stringResource(R.string.notify_me_when_prefix)

        BackHandler {
            notifyMeViewModel.apply {
                onAction(Action.SetToolbarTitle(null))
                // prompt is read through its state delegate when back is pressed, so the text
                // saved is what is showing at that moment; the save is issued before the screen is
                // popped.
                onAction(Action.SavePrompt(deviceId, prompt))
                navController.popBackStack()
            }
        }

        ColumnSpacerSmall()

        Body(
            text = stringResource(R.string.notify_me_when_descriptor),
            modifier = Modifier.padding(bottom = paddingLarge)
        )

        TextFieldInput(
            modifier =
            Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
                // Keep the input visible while it grows
                .onSizeChanged {
                    // bringIntoView is a suspend call, so each size change, such as the text
                    // wrapping onto a new line, launches it in the composition's scope.
                    coroutineScope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                },
            text = prompt,
            hint = whenPrefix,
            keyboardType = KeyboardType.Ascii,
            maxLines = 8,
            maxChar = 150,
            trailingIcon = {},
            onValueChange = { notifyMeViewModel.setPrompt(it) }
        )

        Body2(
            text = stringResource(R.string.notify_me_push_notification_footer)
        )
    }
}
