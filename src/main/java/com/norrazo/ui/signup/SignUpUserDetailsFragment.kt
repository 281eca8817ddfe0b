/*
 * Collects a new user's first name, last name, e-mail and password with a confirmation, as one
 * page of a sign-up pager. Every field reads its value from the activity-scoped SignUpViewModel
 * and writes each edit back through a setter, so the view model holds all the state. The Continue
 * button is enabled only when the view model judges the details valid and no DNS check is running.
 * Pressing it goes from checkDns through sendVerification to the host activity's onNext. A DNS
 * error dialog lets the user dismiss it or send the verification anyway. The fragment needs its
 * page index from create, and its activity must implement PagerNavigationCallback.
 */
package com.norrazo.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.material.IconButton
import com.norrazo.ui.signin.PasswordVisibilityIcon
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.compose.runtime.livedata.observeAsState
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.text.trim

/**
 * Fragment for entering the user details during sign up
 */
class SignUpUserDetailsFragment : Fragment() {

    /**
     * activityViewModels returns the one instance held by the host activity, so values typed here
     * are shared with the other sign-up pages and survive moving between them.
     */
    val viewModel: SignUpViewModel by activityViewModels()

    /**
     * Read lazily from the arguments set by create; requireArguments throws if the fragment was
     * built without arguments.
     */
    val currentPage: Int by lazy { requireArguments().getInt(ARG_CURRENT_PAGE) }

    /**
     * This is a getter, not a stored value, so each call casts whatever activity is attached at
     * that moment. It throws if the fragment is detached or the activity does not implement
     * PagerNavigationCallback.
     */
    val navigationCallback: PagerNavigationCallback get() = requireActivity() as PagerNavigationCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment's whole view is a ComposeView, so all layout below is Compose inside the
        // app's NorraZoSurface.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    SignUpUserDetails()
                }
            }
        }
    }

    @Suppress("ComposableNaming")
    @Composable
    fun SignUpUserDetails() {

        // observeAsState with no initial value yields null until the LiveData emits. In that case
        // the state is neither LOADING nor UNSPECIFIED, so both the progress bar and the Continue
        // button stay hidden.
        val userDetailsApiState by viewModel.userDetailsApiState.observeAsState()

        val verifiedEmail by viewModel.verifiedEmailLiveData.observeAsState()

        // These five values only feed the button's enabled check here; each field composable below
        // observes its own LiveData separately to draw itself.
        val firstName by viewModel.firstNameLiveData.observeAsState()
        val lastName by viewModel.lastNameLiveData.observeAsState()
        val email by viewModel.emailLiveData.observeAsState()
        val password by viewModel.passwordLiveData.observeAsState()
        val confirmPassword by viewModel.confirmPasswordLiveData.observeAsState()

        // While this screen is composed, system back is intercepted and handed to the activity
        // with this page's index instead of the default back behaviour.
        BackHandler {
            navigationCallback.onBack(currentPage)
        }

        // verticalScroll keeps the lower fields and the button reachable on short screens or when
        // the keyboard takes space.
        Column(
            modifier = Modifier
                .padding(paddingLarge)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .clearKeyboardOnClick(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(stringResource(R.string.sign_up_user_details_title), style = MaterialTheme.typography.h5)

            ColumnSpacerLarge()

            Name()

            ColumnSpacerLarge()

            Divider(Modifier.padding(paddingMedium))

            ColumnSpacerMedium()

            Email()

            Password()

            ConfirmPassword()

            FillColumn()

            Box {
                // The progress bar and the button are keyed to different ApiState values, so at
                // most one of them is visible at a time.
                FadeAnimatedVisibility(visible = userDetailsApiState == ApiState.LOADING) {
                    LinearProgressIndicator()
                }

                val scope = rememberCoroutineScope()
                // Observed so the button is disabled while a DNS check is LOADING, which stops a
                // second tap from starting another check.
                val dnsCheckState by viewModel.dnsCheckState().observeAsState()
                // The initial value false keeps the dialog closed until the view model emits.
                val showDnsCheckError by viewModel.showDnsCheckError().observeAsState(false)

                // Only UNSPECIFIED shows the button; any other state, including null before the
                // first emission, hides it.
                FadeAnimatedVisibility(visible = userDetailsApiState == ApiState.UNSPECIFIED) {
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            checkDns(email, verifiedEmail, scope)
                        },
                        enabled = !viewModel.isUserDetailsInvalid(
                            firstName, lastName, email, password, confirmPassword
                        ) && dnsCheckState != ApiState.LOADING,
                        shape = RoundedCornerShape(40),
                    ) {
                        Text(
                            stringResource(R.string.continue_button),
                        )
                    }
                }

                // The dialog's visibility comes entirely from the view model flag, so every way of
                // closing it goes through clearDnsCheckError.
                if (showDnsCheckError) {
                    // With dismissOnClickOutside set to false, a tap outside the dialog does not
                    // close it; the buttons or the back key close it.
                    AlertDialog(
                        onDismissRequest = { viewModel.clearDnsCheckError() },
                        buttons = {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top

                            ) {
                                FillRow()

                                TextButton(onClick = {
                                    viewModel.clearDnsCheckError()
                                }) {
                                    Text(
                                        text = stringResource(id = R.string.sign_up_dns_check_dismiss)
                                    )
                                }

                                // The flag is cleared first so the dialog disappears at once.
                                // sendVerification then runs despite the failed DNS check,
                                // launched on the main dispatcher.
                                TextButton(onClick = {
                                    viewModel.clearDnsCheckError()
                                    scope.launch(Dispatchers.Main) {
                                        sendVerification(
                                            scope, verifiedEmail, email
                                        )
                                    }
                                }) {
                                    Text(stringResource(R.string.sign_up_send_verification))
                                }
                            }
                        },
                        title = {
                            Text(stringResource(R.string.sign_up_invalid_email_dialog_title))
                        },
                        text = {
                            Text(stringResource(R.string.sign_up_invalid_email_dialog))
                        },
                        properties = DialogProperties(
                            dismissOnClickOutside = false
                        )
                    )
                }
            }

            ColumnSpacerLarge()
        }
    }

    /**
     * The two name fields share one validity rule, isNameInvalid, and each shows its own error.
     * Pressing Next on the keyboard moves focus down to the following field.
     */
    @Composable
    private fun Name() {

        val manager = LocalFocusManager.current

        val firstName by viewModel.firstNameLiveData.observeAsState()
        val lastName by viewModel.lastNameLiveData.observeAsState()

        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = firstName,
            label = stringResource(R.string.registration_first_name_hint),
            isError = viewModel.isNameInvalid(firstName),
            errorText = stringResource(R.string.err_msg_invalid_name),
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next,
            keyboardActions = KeyboardActions(onNext = {
                manager.moveFocus(FocusDirection.Down)
            }),
        ) { viewModel.setFirstName(it) }

        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = lastName,
            label = stringResource(R.string.registration_last_name_hint),
            isError = viewModel.isNameInvalid(lastName),
            errorText = stringResource(R.string.err_msg_invalid_name),
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next,
            keyboardActions = KeyboardActions(onNext = {
                manager.moveFocus(FocusDirection.Down)
            }),
        ) { viewModel.setLastName(it) }
    }

    @Composable
    private fun Email() {

        val manager = LocalFocusManager.current

        val email by viewModel.emailLiveData.observeAsState()
        val emailInvalidErrorMessage = viewModel.isEmailInvalidErrorMessage(email)

        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = email,
            label = stringResource(R.string.registration_email_hint),
            isError = emailInvalidErrorMessage != null,
            errorText = if (emailInvalidErrorMessage != null) {
                stringResource(emailInvalidErrorMessage)
            } else {
                null
            },
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
            keyboardActions = KeyboardActions(onNext = {
                manager.moveFocus(FocusDirection.Down)
            }),
        ) { viewModel.setEmail(it.trim()) }
    }

    /**
     * Visibility is remembered locally rather than in the view model. It resets to hidden whenever
     * this composable leaves the composition, and it is independent of the confirmation field's
     * toggle. obscureText is its inverse, so the text starts masked.
     */
    @Composable
    private fun Password() {

        val manager = LocalFocusManager.current

        val password by viewModel.passwordLiveData.observeAsState()
        var passwordVisible by remember { mutableStateOf(false) }
        val passwordInvalidErrorMessage = viewModel.isPasswordInvalidErrorMessage(password)

        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = password,
            label = stringResource(R.string.registration_password_hint),
            trailingIcon = {
                PasswordVisibilityToggle(passwordVisible) { passwordVisible = !passwordVisible }
            },
            isError = passwordInvalidErrorMessage != null,
            errorText = if (passwordInvalidErrorMessage != null) {
                stringResource(passwordInvalidErrorMessage)
            } else {
                null
            },
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Next,
            keyboardActions = KeyboardActions(onNext = {
                manager.moveFocus(FocusDirection.Down)
            }),
            obscureText = !passwordVisible,
        ) { viewModel.setPassword(it) }
    }

    /**
     * This is the last field, so its Done action clears focus, which closes the keyboard, instead
     * of moving on. Its error text comes from the view model and follows the same nullable
     * resource id pattern as Password.
     */
    @Composable
    private fun ConfirmPassword() {

        val manager = LocalFocusManager.current

        val confirmPassword by viewModel.confirmPasswordLiveData.observeAsState()
        var passwordVisible by remember { mutableStateOf(false) }
        val confirmPasswordInvalidErrorMessage =
            viewModel.isConfirmPasswordInvalidErrorMessage(confirmPassword)

        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = confirmPassword,
            label = stringResource(R.string.registration_password_confirm_hint),
            trailingIcon = {
                PasswordVisibilityToggle(passwordVisible) { passwordVisible = !passwordVisible }
            },
            isError = confirmPasswordInvalidErrorMessage != null,
            errorText = if (confirmPasswordInvalidErrorMessage != null) {
                stringResource(confirmPasswordInvalidErrorMessage)
            } else {
                null
            },
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = {
                manager.clearFocus()
            }),
            obscureText = !passwordVisible,
        ) { viewModel.setConfirmPassword(it) }
    }

    /**
     * An e-mail that the server already reported free goes straight on; another is checked by DNS
     * first, and an address that passes is then checked with the server.
     */
    private fun checkDns(email: String?, verifiedEmail: String?, scope: CoroutineScope) {
        // An e-mail equal to the one already verified skips both checks. A null e-mail never
        // matches here, even when verifiedEmail is also null.
        if (email != null && email == verifiedEmail) {
            navigationCallback.onNext(currentPage)
            return
        }
        // When the DNS callback reports false, nothing more happens in this method. The success
        // path is moved onto the main dispatcher before it goes on to sendVerification and
        // navigation. Failures only go to the log through Timber.
        viewModel.checkDNS(email, { isOk ->
            if (isOk) scope.launch(Dispatchers.Main) { sendVerification(scope, verifiedEmail, email) }
        }, { Timber.e(it, "DNS check failed") })
    }

    /** Asks the server whether the e-mail is free, and goes to the next page when it is. */
    private fun sendVerification(scope: CoroutineScope, verifiedEmail: String?, email: String?) {
        // Nothing is sent and the page does not advance when there is no e-mail.
        if (email == null) return
        // The same equality test as in checkDns is repeated because the dialog's button calls this
        // method directly. The verifyEmail callback launches onto the main dispatcher before
        // calling onNext.
        if (email == verifiedEmail) navigationCallback.onNext(currentPage)
        else viewModel.verifyEmail(email) { scope.launch(Dispatchers.Main) { navigationCallback.onNext(currentPage) } }
    }

    companion object {

        /**
         * The argument key under which create stores the page index, read back by currentPage.
         */
        private const val ARG_CURRENT_PAGE = "ARG_CURRENT_PAGE"

        /**
         * Create a [SignUpUserDetailsFragment]
         *
         * @param page the current page
         */
        fun create(page: Int): Fragment = SignUpUserDetailsFragment().apply {
            // The index is kept in the fragment arguments, which the framework restores on
            // recreation, so currentPage stays correct after a configuration change.
            arguments = Bundle().apply {
                putInt(ARG_CURRENT_PAGE, page)
            }
        }
    }
}

/** The eye button of the sign-up password fields, drawn with the sign-in screen's icon. */
@Composable
internal fun PasswordVisibilityToggle(visible: Boolean, onToggle: () -> Unit) =
    IconButton(onClick = onToggle, content = { PasswordVisibilityIcon(rememberUpdatedState(visible))() })
