/*
 * Shows a Compose form with four free-text fields for extra subscription details, with a button at
 * the bottom whose action depends on the hosting activity. Each field reads one LiveData of the
 * SubscriptionsViewModel. It writes typed text back only after checkLength accepts it, so the view
 * model holds the latest accepted text. Under a SubscriptionsProfmonPagerActivity the button saves
 * through saveAll and then advances the pager, showing a progress text while it waits. Under a
 * SubscriptionsProfmonExtraContainerActivity it calls onDone. ExtraInstruction draws each field
 * and passes keyboard focus from one field to the next.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.PageIndicator
import com.norrazo.ui.compose.composable.TitleDescription
import com.norrazo.ui.compose.composable.clearKeyboardOnClick

/**
 * The view model is passed in through the constructor rather than through fragment arguments; a
 * fragment the system rebuilds gets none and takes the host's, the one the host passes. All four
 * fields read and write its LiveData directly.
 */
class SubscriptionsProfmonExtraFragment(passedViewModel: SubscriptionsViewModel? = null) :
    Fragment() {

    /**
     * Resolved on first access, which happens during composition, so requireActivity runs only
     * once the fragment is attached. A view model passed to the constructor takes priority over
     * the activity-scoped one.
     */
    val viewModel: SubscriptionsViewModel by lazy {
        passedViewModel ?: ViewModelProvider(requireActivity())[SubscriptionsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The whole UI is a single ComposeView. The theme wraps ProfmonExtra so every composable
        // inside it picks up the app's styling.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoTheme {
                    ProfmonExtra()
                }
            }
        }
    }

    /**
     * Display a page to enter additional information for the subscription.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
    @Composable
    fun ProfmonExtra() {
        val localFocusManager = LocalFocusManager.current
        val scrollState = rememberScrollState()

        // Each observed value is null until its LiveData holds something; ExtraInstruction shows a
        // null value as an empty field.
        val entryInstructions by
        viewModel.entryInstructions.observeAsState()
        val petsInformation by
        viewModel.petsInformation.observeAsState()
        val healthInformation by
        viewModel.healthInformation.observeAsState()
        val otherInstructions by
        viewModel.otherInstructions.observeAsState()

        // Switches the bottom area between the button and the progress text while saveAll is
        // running.
        val isSaving = remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxHeight()) {
            // A weight of 1 gives this scrolling column all the height left after the button and
            // the page indicator, which keeps those two at the bottom. The insets padding keeps
            // its content above the navigation bar and the keyboard.
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))
                    .weight(weight = 1f)
                    .padding(horizontal = paddingLarge, vertical = 0.dp)
                    .clearKeyboardOnClick(localFocusManager)
                    .verticalScroll(scrollState)
                    .animateContentSize(),
            ) {
                ColumnSpacerMedium()
                TitleDescription(
                    title = stringResource(R.string.subscriptions_profmon_extra_title),
                    description = stringResource(R.string.subscriptions_profmon_extra_description),
                )
                ColumnSpacerMedium()
                ExtraInstruction(
                    stringResource(R.string.subscriptions_profmon_extra_entry_title),
                    entryInstructions,
                    localFocusManager,
                ) {
                    // When checkLength rejects the text, the LiveData is not updated. The field
                    // then keeps showing its previous value and the rejected edit is dropped.
                    checkLength(it, localFocusManager) {
                        viewModel.entryInstructions.value = it
                    }
                }
                ColumnSpacerMedium()
                ExtraInstruction(
                    stringResource(R.string.subscriptions_profmon_extra_pets_title),
                    petsInformation,
                    localFocusManager,
                ) {
                    checkLength(it, localFocusManager) {
                        viewModel.petsInformation.value = it
                    }
                }
                ColumnSpacerMedium()
                ExtraInstruction(
                    stringResource(R.string.subscriptions_profmon_extra_health_title),
                    healthInformation,
                    localFocusManager,
                ) {
                    checkLength(it, localFocusManager) {
                        viewModel.healthInformation.value = it
                    }
                }
                ColumnSpacerMedium()
                // Passing true marks this as the last field, so its keyboard action is Done rather
                // than Next.
                ExtraInstruction(
                    stringResource(R.string.subscriptions_profmon_extra_other_title),
                    otherInstructions,
                    localFocusManager,
                    true,
                ) {
                    checkLength(it, localFocusManager) {
                        viewModel.otherInstructions.value = it
                    }
                }
                ColumnSpacerExtraLarge()
            }

            // Only the pager path sets isSaving, so the progress text appears only while its
            // saveAll call is pending.
            if (isSaving.value) {
                LoadingProgressText(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = paddingMedium, top = paddingMedium, end = paddingMedium),
                    stringResource(R.string.common_please_wait),
                )
            } else {
                // Both the label and the action follow the host activity: Continue under the
                // pager, Save anywhere else.
                LargeButton(
                    Modifier.padding(start = paddingLarge, end = paddingLarge),
                    true,
                    stringResource(
                        if (activity is SubscriptionsProfmonPagerActivity) R.string.common_continue
                        else R.string.bt_save
                    ),
                ) {
                    // Copied into a local so the type check below smart-casts it and nextPage can
                    // be called on it.
                    val activity = activity
                    if (activity is SubscriptionsProfmonPagerActivity) {
                        isSaving.value = true

                        // The first callback runs on success, clearing the flag and moving the
                        // pager forward. The second runs on failure and only brings the button
                        // back, leaving the user on this page.
                        viewModel.saveAll({
                            isSaving.value = false

                            activity.nextPage()
                        }, { _, _ ->
                            isSaving.value = false
                        })
                    }
                    // This check is separate from the pager one. Under the container activity,
                    // onDone is called at once, and this click does not call saveAll.
                    val extraActivity = this@SubscriptionsProfmonExtraFragment.activity
                    if (extraActivity is SubscriptionsProfmonExtraContainerActivity) {
                        extraActivity.onDone()
                    }
                }
            }

            // Under the pager this form is the last of three pages, so the indicator shows page 3
            // of 3. Elsewhere a spacer takes its place.
            if (activity is SubscriptionsProfmonPagerActivity) {
                PageIndicator(numberPages = 3, currentPage = 3)
            } else {
                ColumnSpacerExtraLarge()
            }
        }
    }

    /**
     * Check the length of a character sequence. If the length is larger than 245 characters
     * then show an error and clear the focus, otherwise call the [onLengthNotReached]
     * callback.
     * @param value The value to check.
     * @param localFocusManager The [FocusManager] to clear focus.
     * @param onLengthNotReached The callback to call if the length is not reached
     */
    @ExperimentalComposeUiApi
    private fun checkLength(
        value: String,
        localFocusManager: FocusManager,
        onLengthNotReached: () -> Unit,
    ) {
        // The limit is inclusive: a 245-character value passes and a 246-character one shows the
        // toast. Each rejected edit shows its own toast.
        if (value.length > 245) {
            Toast.makeText(
                requireContext(),
                R.string.subscriptions_profmon_extra_too_long,
                Toast.LENGTH_SHORT,
            ).show()
            // Clearing focus without force takes the cursor out of the field after a rejected
            // edit.
            localFocusManager.clearFocus(force = false)
        } else {
            onLengthNotReached()
        }
    }

    /**
     * Display a text field to enter extra information
     * @param title The title of the extra information
     * @param value The current value
     * @param localFocusManager The current [FocusManager]
     * @param isLast `true` determines that this is the last instruction
     * @param onValueChange A callback when the value changes
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ExtraInstruction(
        title: String,
        value: String?,
        localFocusManager: FocusManager,
        isLast: Boolean = false,
        onValueChange: (String) -> Unit,
    ) {
        // The field is fully controlled: it shows only the value passed in, so typed text appears
        // only once onValueChange stores it where the caller reads it back.
        OutlinedTextField(
            value = (value ?: ""),
            onValueChange = { onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(title)
            },
            keyboardOptions = KeyboardOptions(
                imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    localFocusManager.clearFocus(force = false)
                },
                onNext = {
                    localFocusManager.moveFocus(FocusDirection.Down)
                },
            ),
        )
    }
}
