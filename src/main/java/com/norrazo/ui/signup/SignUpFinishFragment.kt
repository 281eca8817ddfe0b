/*
 * Shows the last page of a paged sign-up flow. It summarises the details held in an
 * activity-scoped SignUpViewModel, offers three consent checkboxes, and has a button that submits
 * the registration. The page index given to create() is passed to the host activity's
 * PagerNavigationCallback on back or edit. All screen state comes from the view model's LiveData,
 * observed in Compose, and the finish ApiState decides which controls are enabled and whether the
 * buttons or a progress indicator show. A successful registration opens SignUpVerifyEmailActivity
 * and finishes the host activity; a failed one shows a toast.
 */
package com.norrazo.ui.signup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title

class SignUpFinishFragment : Fragment() {

    companion object {
        private const val ARG_CURRENT_PAGE = "ARG_CURRENT_PAGE"

        /**
         * Keeps the page index in the arguments Bundle, which the framework restores when it
         * recreates the fragment; constructor parameters would be lost.
         */
        fun create(currentPage: Int) = SignUpFinishFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CURRENT_PAGE, currentPage)
            }
        }
    }

    /**
     * Scoped to the activity, so every page of the flow shares one instance and this page sees
     * data entered on earlier pages.
     */
    private val viewModel by activityViewModels<SignUpViewModel>()

    /**
     * Evaluated on each access, so it only works while attached; the cast throws
     * ClassCastException if the host activity does not implement PagerNavigationCallback.
     */
    private val navigationCallback get() = requireActivity() as PagerNavigationCallback
    /**
     * The exception fires only when arguments is null; a Bundle without the key makes getInt
     * return 0.
     */
    private val currentPage get() = arguments?.getInt(ARG_CURRENT_PAGE) ?: throw IllegalArgumentException("Didn't supply currentPage")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SignUpFinish()
            }
        }
    }

    @Composable
    private fun SignUpFinish() {
        // Defaults to UNSPECIFIED until the LiveData emits, so the checkboxes and buttons start
        // out enabled.
        val finishApiState by viewModel.finishApiStateLiveData.observeAsState(ApiState.UNSPECIFIED)
        val firstName = viewModel.firstNameLiveData.observeAsState(initial = "").value
        val lastName = viewModel.lastNameLiveData.observeAsState(initial = "").value
        val email = viewModel.emailLiveData.observeAsState(initial = "").value
        // Observed with no initial value, so it is null until the first emission, and Details then
        // shows the title without a message.
        val address = viewModel.address.observeAsState()
        // Kept as a State object rather than delegated, so the checkbox and the submit button both
        // read its .value.
        val agreedTosLiveData = viewModel.agreedTosLiveData.observeAsState(initial = false)
        val keepUpdatedLiveData by viewModel.keepUpdatedLiveData.observeAsState(initial = true)
        val helpLiveData by viewModel.helpLiveData.observeAsState(initial = true)
        // Local guard against repeated taps; remember keeps it across recompositions but not
        // across configuration changes.
        var buttonEnabled by remember { mutableStateOf(true) }

        // Intercepts system back so the pager callback, given this page index, decides where to go
        // instead of the activity closing.
        BackHandler {
            navigationCallback.onBack(currentPage)
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(
                text = stringResource(id = R.string.sign_up_finish_title),
                textStyle = MaterialTheme.typography.h5
            )
            ColumnSpacerLarge()

            // With both names empty the message is a single space, which is non-null and still
            // rendered.
            Details(title = stringResource(R.string.profile_name_hint), message = "$firstName $lastName")
            Details(title = stringResource(R.string.sign_up_email), message = email)
            // The safe call leaves a null address null, so no message line is drawn.
            Details(title = stringResource(R.string.profile_address), message = address.value?.trim())

            ColumnSpacerLarge()
            Divider()
            ColumnSpacerLarge()

            ColumnSpacerMedium()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // All three checkboxes are enabled only while the state is UNSPECIFIED, so the
                // choices freeze once it changes, for example to LOADING.
                Checkbox(
                    checked = agreedTosLiveData.value,
                    onCheckedChange = { viewModel.setAgreedTos(it) },
                    enabled = finishApiState == ApiState.UNSPECIFIED,
                    colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colors.primary)
                )

                // The hint is plain and the terms label is in the primary colour, but the
                // clickable modifier covers the whole Text, not just the coloured part.
                val termsText = buildAnnotatedString {
                    append(stringResource(id = R.string.terms_conditions_hint))
                    withStyle(style = SpanStyle(color = MaterialTheme.colors.primary)) {
                        append(stringResource(id = R.string.terms_of_services))
                    }
                }
                Text(modifier = Modifier.clickable {
                    // Opens the terms URL in whatever app handles ACTION_VIEW; startActivity
                    // throws ActivityNotFoundException if no app can.
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_terms_of_services))).also {
                        startActivity(it)
                    }
                }, text = termsText)
            }
            ColumnSpacerMedium()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = keepUpdatedLiveData,
                    onCheckedChange = { viewModel.setKeepUpdated(it) },
                    enabled = finishApiState == ApiState.UNSPECIFIED,
                    colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colors.primary)
                )
                Text(text = stringResource(id = R.string.registration_keep_updated))
            }
            ColumnSpacerMedium()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = helpLiveData,
                    onCheckedChange = { viewModel.setHelp(it) },
                    enabled = finishApiState == ApiState.UNSPECIFIED,
                    colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colors.primary)
                )
                Text(text = stringResource(id = R.string.registration_learn_how_to_help))
            }

            FillColumn()
            // The Box stacks both animated children in one place, so the buttons fade out where
            // the progress indicator fades in.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // Shown only in UNSPECIFIED; with the LOADING block below, any other state shows
                // neither the buttons nor the indicator.
                FadeAnimatedVisibility(visible = finishApiState == ApiState.UNSPECIFIED) {
                    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // Needs both the terms agreement and buttonEnabled; the click clears
                        // buttonEnabled before calling registerUser, so taps made during the
                        // request are ignored.
                        Button(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = paddingLarge),
                            enabled = agreedTosLiveData.value && buttonEnabled, onClick = {
                                buttonEnabled = false
                                viewModel.registerUser(requireContext()) { success ->
                                    // Re-enable the button a second after the request completes
                                    val handler = Handler(Looper.getMainLooper())
                                    // Runs 1000 ms after the callback whatever the result, so
                                    // after a failure the button can be tapped again a second
                                    // later.
                                    handler.postDelayed({ buttonEnabled = true }, 1000)
                                    if (success) {
                                        // Finishing the host activity after starting verification
                                        // means back does not return to the sign-up pages.
                                        startActivity(Intent(context, SignUpVerifyEmailActivity::class.java))
                                        activity?.finish()
                                    } else {
                                        // A failed registration leaves the form as it is so the
                                        // user can edit details or retry once the button is
                                        // re-enabled.
                                        Toast.makeText(requireContext(), R.string.sign_up_missing_information, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }, shape = RoundedCornerShape(40)
                        ) {
                            Text(text = stringResource(id = R.string.tv_send_verification_email))
                        }

                        // Behaves the same as system back, sending the current page index to the
                        // pager callback.
                        TextButton(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = paddingLarge),
                            onClick = { navigationCallback.onBack(currentPage) }, colors = ButtonDefaults.textButtonColors(contentColor = Color.Gray)
                        ) {
                            Text(text = stringResource(id = R.string.sign_up_edit_details))
                        }
                    }
                }
                // The progress indicator shows only while the finish state is LOADING.
                FadeAnimatedVisibility(visible = finishApiState == ApiState.LOADING) {
                    CenterProgressIndicator()
                }
            }

            ColumnSpacerLarge()
        }
    }

    /**
     * Draws a title, then the message only when it is non-null, then a spacer that is always
     * present so entries stay evenly spaced.
     */
    @Composable
    private fun Details(title: String, message: String?) {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Title(
                text = title
            )

            message?.let { Text(text = it) }

            ColumnSpacerMedium()
        }
    }

}
