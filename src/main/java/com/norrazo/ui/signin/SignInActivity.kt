/*
 * Runs the sign-in screen: a Compose form collects email and password, posts them to the login
 * endpoint, and sends the response down one of several paths. These paths are the
 * email-verification dialog, MFA consent or the MFA activity, or storing the tokens directly.
 * Every successful path ends in getDeviceDetails, which stores the device data and starts
 * MainActivity as a new task. Token, profile and expiry values from the login response are kept in
 * activity fields, so the consent update and the MFA result can finish the sign-in later without
 * logging in again.
 */
package com.norrazo.ui.signin

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.norrazo.BuildConfig
import com.norrazo.R
import com.norrazo.network.mapMsgToError
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.notificationRetrofitService
import com.norrazo.network.userRetrofitService
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.users.UserLoginResponse
import com.norrazo.network.models.users.UserProfile
import com.norrazo.network.models.users.UserReverifyResponse
import com.norrazo.network.models.users.UserUpdateMFAConsentCustomFields
import com.norrazo.network.models.users.UserUpdateMFAConsentRequest
import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.repositories.RenberixRepository
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.StartupRepository
import com.norrazo.repositories.StartupState
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.DebugActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.AnimatedBackground
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.SlideUpAnimatedVisibility
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.activities.ActivityRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.utilities.WakeupUtil
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import javax.net.ssl.SSLHandshakeException

class SignInActivity : BaseAppCompatActivity() {

    companion object {
        /**
         * Matches the result of SignInMFAActivity in onActivityResult; any other request code is
         * ignored there.
         */
        private const val SIGN_IN_MFA_REQUEST_CODE = 1
    }

    /**
     * Obtained through ViewModelProvider on this activity, so the email, password and loading
     * LiveData outlive configuration changes; created on first access, which is the first
     * composition of SignIn.
     */
    val viewModel by lazy { ViewModelProvider(this).get(SignInViewModel::class.java) }

    /**
     * Built once on first use and then reused, so repeated verification responses show the same
     * dialog instead of stacking new ones.
     */
    private var verificationEmailDialog: Dialog? = null
    /**
     * Assigned in onCreate; the MFA, consent, resend and device-detail flows show and dismiss it
     * around their network calls.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * These five fields hold the last login response; in the MFA consent path they are written to
     * preferences only after the consent update succeeds.
     */
    private var accessToken: String? = null
    private var mfaToken: String? = null
    private var profile: UserProfile? = null
    private var refreshToken: String? = null
    private var expiresIn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                SignIn()
            }
        }

        loadingDialog = LoadingDialog(this)
        if (BuildConfig.DEBUG) setDebugUI()

        // Every creation of the sign-in screen wipes the local database and the stored
        // completed-activity date before any login starts.
        Utils.clearDatabase()
        SharedPreferenceUtils.clearCompletedActivityDate()

        // The startup state goes back to UNINITIALIZED, so startup logic elsewhere treats the next
        // entry to the main screen as a fresh start.
        StartupRepository.updateStartupState(StartupState.UNINITIALIZED)
    }

    @Composable
    fun SignIn() {
        val context = LocalContext.current

        // The LiveData values get defaults ("" and false), so the first composition has usable
        // values before the view model emits.
        val email by viewModel.email.observeAsState("")
        val password by viewModel.password.observeAsState("")
        val isLoading by viewModel.isLoading.observeAsState(false)
        val autoLoginVisible = remember { mutableStateOf(false) }
        val autoSignInVisible = remember { mutableStateOf(false) }

        // A blur of 25 on both axes with mirrored edges turns the animated background into a soft
        // backdrop behind the form.
        AnimatedBackground(Modifier
            .fillMaxSize()
            .graphicsLayer(renderEffect = BlurEffect(25f, 25f, TileMode.Mirror)))

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            Spacer(Modifier.height(72.dp))
            Icon(
                painter = painterResource(id = R.drawable.swann_logo),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .align(Alignment.CenterHorizontally),
                tint = Color.White,
            )
            Spacer(Modifier.height(72.dp))
            // Keyed on Unit, so it starts only once while SignIn stays in composition; it receives
            // the flag that SlideUpAnimatedVisibility below reads.
            LaunchedEffect(Unit) { slideUpAfterDelay(autoSignInVisible) }
            // weight(1f) gives the sheet all the height left below the logo and its two 72 dp
            // spacers.
            SlideUpAnimatedVisibility(Modifier.weight(1f), autoSignInVisible.value) {
                // The surface is fully opaque in a light theme and 0.8 alpha in a dark one; only
                // the top corners are rounded (5 percent), and vertical scrolling keeps the form
                // reachable on short screens.
                Column(clearKeyboardOnClick(
                    Modifier
                        .background(
                            MaterialTheme.colors.surface.copy(
                                alpha = if (MaterialTheme.colors.isLight) 1f else 0.8f
                            ),
                            RoundedCornerShape(5, 5, 0, 0)
                        )
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(paddingLarge))
                ) {
                    ColumnSpacerLarge()
                    Text(
                        text = stringResource(R.string.sign_in_title_2),
                        modifier = Modifier.padding(horizontal = paddingLarge),
                        color = MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.h5,
                    )
                    ColumnSpacerLarge()
                    // While loading, the form is replaced by the loading indicator, but the terms
                    // and privacy row below stays visible in both states.
                    if (isLoading) {
                        FillColumn()
                        FullScreenLoading(stringResource(R.string.startup_message))
                        FillColumn()
                    } else {
                        Email()
                        ColumnSpacerMedium()
                        Password()
                        ColumnSpacerMedium()
                        Text(
                            text = stringResource(R.string.sign_in_forgot_pw),
                            modifier = Modifier
                                .align(Alignment.End)
                                .clickable(onClick = ForgotPasswordClick(this@SignInActivity, context)),
                            color = MaterialTheme.colors.primary,
                        )
                        FillColumn()
                        // Email and password are passed as updated State objects, so the click
                        // reads the latest typed values; the button is enabled only when the view
                        // model accepts both.
                        Button(
                            onClick = SignInClick(this@SignInActivity, rememberUpdatedState(email), rememberUpdatedState(password)),
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally),
                            enabled = viewModel.isEmailAndPasswordValid(email, password),
                            shape = RoundedCornerShape(40),
                            content = SignInSlotContents.signInButtonText,
                        )
                        ColumnSpacerMedium()
                        Row(modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .clickable(onClick = SignUpClick(this@SignInActivity, context)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(text = stringResource(id = R.string.sign_in_register))
                            RowSpacerSmall()
                            Text(text = stringResource(id = R.string.sign_up), color = MaterialTheme.colors.primary)
                        }
                        ColumnSpacerExtraLarge()
                    }
                    // Placed outside the loading branch, so both links stay reachable during
                    // sign-in.
                    Row(modifier = Modifier.align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.terms_of_services),
                            modifier = Modifier.clickable(onClick = TermsOfServiceClick(this@SignInActivity, context)),
                            color = MaterialTheme.colors.primary,
                        )
                        Text(text = " | ")
                        Text(
                            text = stringResource(id = R.string.privacy_policy),
                            modifier = Modifier.clickable(onClick = PrivacyPolicyClick(this@SignInActivity, context)),
                            color = MaterialTheme.colors.primary,
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun AutoLogin(onDismissRequest: () -> Unit) {
    }

    @Composable
    fun AutoLoginCard(email: String, password: String, hint: String, activityLevel: Int, onDismissRequest: () -> Unit) {

    }

    @Composable
    private fun Email() {
        val focusManager = LocalFocusManager.current
        val email by viewModel.email.observeAsState("")
        // The error shows only for non-blank invalid input, so an empty field is never flagged;
        // for example "a@" shows the error, and "" does not.
        val isError = !viewModel.isEmailValid(email) && email.isNotBlank()
        TextFieldInput(
            Modifier.fillMaxWidth(),
            email,
            stringResource(R.string.sign_in_email_hint),
            leadingIcon = { Icon(Icons.Filled.Email, contentDescription = null) },
            isError = isError,
            isErrorMessage = stringResource(R.string.user_email_incorrect),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            onValueChange = viewModel::setEmail,
        )
    }

    /**
     * Reads email as well as password because the keyboard's Go action signs in with both values
     * directly.
     */
    @Composable
    private fun Password() {
        val focusManager = LocalFocusManager.current
        val email by viewModel.email.observeAsState("")
        val password by viewModel.password.observeAsState("")
        // Remembered per composition and starts hidden; obscureText is its inverse, so toggling
        // reveals the password.
        val showPassword = remember { mutableStateOf(false) }
        val isError = !viewModel.isPasswordValid(password) && password.isNotBlank()
        TextFieldInput(
            Modifier.fillMaxWidth(),
            password,
            stringResource(R.string.sign_in_password_hint),
            leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
            trailingIcon = { PasswordVisibilityToggle(showPassword)() },
            isError = isError,
            isErrorMessage = stringResource(R.string.user_password_length_limit),
            keyboardActions = KeyboardActions(onGo = { focusManager.clearFocus(); signIn(email, password) }),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Go),
            obscureText = !showPassword.value,
            onValueChange = viewModel::setPassword,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the MFA screen continues to device details; a cancel or any other
        // result leaves the user on this screen with nothing stored.
        if (requestCode == SIGN_IN_MFA_REQUEST_CODE && resultCode == RESULT_OK) {
            loadingDialog.show(false)
            getDeviceDetails()
        }
    }

    private fun setDebugUI() {
        // A debug build adds a button over the sign-in screen that opens the debug settings.
        addContentView(ComposeView(this).apply {
            // The overlay is added with wrap-content size on top of the Compose content set in
            // onCreate.
            setContent {
                Button(
                    onClick = { startActivity(Intent(this@SignInActivity, DebugActivity::class.java)) },
                    content = SignInSlotContents.debugButtonText,
                )
            }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Validates again because the password field's Go action calls this directly, which bypasses
     * the disabled state of the sign-in button.
     */
    public fun signIn(email: String, password: String) {
        if (!viewModel.isEmailAndPasswordValid(email, password)) {
            Toast.makeText(this, R.string.login_login_failure, Toast.LENGTH_LONG).show()
            return
        }

        // The email is saved and remember-me is set before the request is sent, so both stay in
        // place even if the login then fails.
        viewModel.saveEmail()

        SharedPreferenceUtils.setRememberMe(true)

        postUserLogin(email, password)
    }

    private fun postUserLogin(email: String, password: String) {
        // Starting loading replaces the form with the loading indicator; each callback below stops
        // it first.
        viewModel.startLoading()

        val params: MutableMap<String, String> = HashMap()
        // Only the email is trimmed; the password is sent exactly as typed.
        params["email"] = email.trim()
        params["password"] = password

        userRetrofitService.postUserLogin(params).enqueue(object : Callback<UserLoginResponse> {
            override fun onFailure(call: Call<UserLoginResponse>, t: Throwable) {
                viewModel.stopLoading()
                Toast.makeText(this@SignInActivity, R.string.network_error,
                    Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<UserLoginResponse>,
                response: Response<UserLoginResponse>
            ) {
                viewModel.stopLoading()
                // The SSL check runs before any status or body handling; when the message maps to
                // SSLHandshakeException, only the SSL dialog is shown and nothing else runs.
                if (mapMsgToError(response.message()) == SSLHandshakeException::class) {
                    AlertDialog.Builder(this@SignInActivity)
                        .setTitle(R.string.common_network_error)
                        .setMessage(getString(R.string.error_ssl))
                        .setPositiveButton(R.string.common_ok, null)
                        .show()
                    return
                }
                // The branches are checked in order: an HTTP failure first, then error code 970,
                // which opens the verification dialog, then the error check, whose branch runs
                // only when that call returns true.
                val errorCode = response.body()?.error?.code
                when {
                    !response.isSuccessful -> {
                        ErrorUtils.networkError()
                    }
                    errorCode == 970 -> {
                        showVerifyEmailDialog()
                    }
                    ErrorUtils.displayAndCheckHasNoErrorToast(errorCode, this@SignInActivity) -> {
                        // Copied into fields so that updateMFAConsent and the MFA result can
                        // finish the sign-in after this callback returns.
                        accessToken = response.body()?.accessToken
                        profile = response.body()?.profile
                        mfaToken = response.body()?.mfaToken
                        refreshToken = response.body()?.refreshToken
                        expiresIn = response.body()?.expiresIn
                        // If MFA is enabled:
                        if (SharedPreferenceUtils.isMFAEnabled()) {
                            val mfaConsent = response.body()?.mfaConsent
                            // Consent "No" stores the tokens and continues at once, and "Yes"
                            // hands off to the MFA screen with the MFA token. Any other value with
                            // a token asks the user; for example, a null consent with a token
                            // opens the MFA dialog.
                            if ("No" == mfaConsent) {
                                // The direct path stores the access token, profile, refresh
                                // token and expiry time.
                                accessToken?.let { accessToken ->
                                    SharedPreferenceUtils.setAccessToken(accessToken)
                                    SharedPreferenceUtils.setUserProfile(response.body()?.profile)
                                    SharedPreferenceUtils.setRefreshToken(response.body()?.refreshToken)
                                    SharedPreferenceUtils.setTokenExpirationTime(response.body()?.expiresIn)
                                    getDeviceDetails()
                                } ?: ErrorUtils.displayError(R.string.login_login_failure, this@SignInActivity)
                            } else if ("Yes" == mfaConsent) {
                                goToMFAActivity()
                            } else if (accessToken != null) {
                                showMFADialog()
                            } else {
                                // Access token can be null
                                ErrorUtils.displayError(R.string.login_login_failure, this@SignInActivity)
                            }
                        } else {
                            // Without MFA, a missing token shows a server error with the suffix "
                            // (106)" and returns early, so initFCM is skipped in this case.
                            if (accessToken == null) {
                                ErrorUtils.displayError(getString(R.string.server_error) + " (106)", this@SignInActivity)
                                return
                            }
                            ActivityRepository.fetchActivityList()
                            SharedPreferenceUtils.setAccessToken(accessToken!!)
                            SharedPreferenceUtils.setUserProfile(response.body()?.profile)
                            SharedPreferenceUtils.setRefreshToken(response.body()?.refreshToken)
                            SharedPreferenceUtils.setTokenExpirationTime(response.body()?.expiresIn)
                            // The name is set only when the profile carries a non-null full name.
                            response.body()?.profile?.fullName?.let { MainRepository.setName(it) }

                            getDeviceDetails()
                            // Runs right after the device-details request is enqueued, without
                            // waiting for its result.
                            WakeupUtil.automaticallyWakeUpDevice()
                        }
                        // Reached after every MFA sub-branch, including the error ones, and after
                        // the non-MFA path once it has a token.
                        initFCM()
                    }
                }
            }
        })
    }

    private fun showMFADialog() {
        // Neither button is wired to anything but updateMFAConsent; Positive sends true, Skip
        // sends false, and closing the dialog another way calls neither.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongPositive)
        builder.setTitle(R.string.mfa_title)
        builder.setMessage(R.string.mfa_explanation)
        builder.setPositiveButton(R.string.sign_up_mfa_disabled_dialog_positive) { _: DialogInterface?, _: Int -> updateMFAConsent(true) }
        builder.setNegativeButton(R.string.common_skip) { _: DialogInterface?, _: Int -> updateMFAConsent(false) }
        builder.show()
    }

    private fun goToMFAActivity() {
        // Dismisses the loading dialog that updateMFAConsent may have shown, before the MFA screen
        // takes over.
        loadingDialog.dismiss()
        val intent = Intent(this, SignInMFAActivity::class.java)
        // The MFA screen gets the MFA token from the login response and the email currently in the
        // view model.
        intent.putExtra("mfa_token", mfaToken)
        intent.putExtra("email", viewModel.email.value)
        startActivityForResult(intent, SIGN_IN_MFA_REQUEST_CODE)
    }

    /**
     * Sends the consent using the access token kept from the login response, which has not been
     * written to preferences yet in this path.
     */
    private fun updateMFAConsent(mfaEnabled: Boolean) {
        // The consent is saved with the login's access token, which is not stored yet.
        loadingDialog.show(true)
        // The consent goes out as the strings "Yes" or "No", the same values postUserLogin
        // compares against.
        val request = UserUpdateMFAConsentRequest(UserUpdateMFAConsentCustomFields(if (mfaEnabled) "Yes" else "No"))
        userRetrofitService.putUpdateMFAConsent("Bearer $accessToken", request).enqueue(object : Callback<UserUpdateResponse> {
            override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                loadingDialog.dismiss()
                ErrorUtils.networkError()
            }

            override fun onResponse(call: Call<UserUpdateResponse>, response: Response<UserUpdateResponse>) {
                loadingDialog.dismiss()
                // Any HTTP failure or any non-null error code in the body counts as a login
                // failure, whatever the consent choice was.
                if (!response.isSuccessful || response.body()?.Error?.code != null) {
                    ErrorUtils.displayError(R.string.login_login_failure, this@SignInActivity)
                } else if (mfaEnabled) {
                    goToMFAActivity()
                } else {
                    SharedPreferenceUtils.setAccessToken(accessToken!!)
                    SharedPreferenceUtils.setUserProfile(profile)
                    SharedPreferenceUtils.setRefreshToken(refreshToken)
                    SharedPreferenceUtils.setTokenExpirationTime(expiresIn)
                    getDeviceDetails()
                }
            }
        })
    }

    private fun initFCM() {
        // The token arrives asynchronously, so registration happens after postUserLogin has
        // already moved on.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // On failure the error is only logged; the user sees nothing and the stored token
                // and server registration are left as they were.
                Timber.e(task.exception, "getInstanceId failed")
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result

            // Log token
            Timber.d("Get FCM Token: %s", token)

            // Store token on device
            SharedPreferenceUtils.setFcmToken(token)

            // Send to Renberix
            RenberixRepository.setPushToken(token)

            // The same token that was stored and handed to the Renberix repository is registered
            // with the notification service, with "mobile-type" set to "1".
            val map = HashMap<String, String>()

            map["notification-token"] = token
            map["mobile-type"] = "1"

            notificationRetrofitService.registerPush(map).enqueue(RegisterPushCallback())
        }
    }

    private fun showVerifyEmailDialog() {
        if (verificationEmailDialog == null) {
            // Not cancelable, so only Resend or Cancel closes it.
            verificationEmailDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.verify_email_dialog_msg)
                .setPositiveButton(R.string.common_resend) { _, _ -> resendEmail() }
                .setNegativeButton(R.string.common_cancel, null)
                .setCancelable(false)
                .create()
        }

        // The login callback can arrive after the activity has been destroyed, and showing a
        // dialog then would fail; the isShowing check stops a second show of the same dialog.
        if (!isDestroyed) {
            if (!verificationEmailDialog!!.isShowing) {
                verificationEmailDialog!!.show()
            }
        }
    }

    private fun resendEmail() {
        val params: MutableMap<String, String> = HashMap()
        // Uses the email held in the view model, trimmed the same way as in the login request.
        params["email"] = viewModel.email.value!!.trim()
        loadingDialog.show(true)
        userRetrofitService.putUserReverify(params).enqueue(object : Callback<UserReverifyResponse> {
            override fun onFailure(call: Call<UserReverifyResponse>, t: Throwable) {
                loadingDialog.dismiss()
                ErrorUtils.networkError()
            }

            override fun onResponse(call: Call<UserReverifyResponse>, response: Response<UserReverifyResponse>) {
                loadingDialog.dismiss()
                // A resend result of true still goes through the error check before the success
                // toast; error code 1025 shows the already-verified message; any other body,
                // including a missing one, counts as a network error.
                when {
                    response.body()?.resend == true -> {
                        val errorResponseCode = response.body()?.error?.code
                        if (ErrorUtils.displayAndCheckHasNoErrorToast(errorResponseCode, this@SignInActivity)) {
                            Toast.makeText(this@SignInActivity, getString(R.string.forgot_pw_success),
                                Toast.LENGTH_LONG).show()
                        } // else Error already displayed
                    }
                    response.body()?.error?.code == 1025 -> {
                        Toast.makeText(this@SignInActivity, R.string.email_has_been_verified,
                                Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        ErrorUtils.networkError()
                    }
                }
            }
        })
    }

    fun getDeviceDetails() {
        // Both the inline loading state and the loading dialog are cleared in each callback, since
        // this is reached from the form and also from flows that showed the dialog.
        viewModel.startLoading()
        deviceRetrofitService.getDeviceDetails().enqueue(object : Callback<DeviceDetails> {
            override fun onFailure(call: Call<DeviceDetails>, t: Throwable) {
                viewModel.stopLoading()
                loadingDialog.dismiss()
                ErrorUtils.networkError()
            }

            override fun onResponse(
                call: Call<DeviceDetails>,
                response: Response<DeviceDetails>
            ) {
                if (response.isSuccessful) {
                    // Analytics, the widget mode, the stored device details and the Renberix
                    // profile sync all run on any successful HTTP response, before the body's
                    // error code is checked.
                    AnalyticsRepository.onSignIn()

                    // Set the state of the widgets to the account's mode
                    val mode = response.body()?.accountMode?.mode
                    // The widgets are updated with the mode converted by ModesRepository, which
                    // also handles a null mode when the body or account mode is missing.
                    ModesRepository.convertModes(mode)
                        .let { Utils.updateWidgets(it) }

                    response.body()?.let { SharedPreferenceUtils.setDeviceDetails(it) }

                    // Sync profile with renberix
                    RenberixRepository.syncProfile()

                    // Stamps the response body with the current time in milliseconds.
                    response.body()?.timestamp = System.currentTimeMillis()
                    val errorCode = response.body()?.error?.code
                    // Only a body without an error code opens the main screen; otherwise the user
                    // stays here once the loading is cleared.
                    if (ErrorUtils.displayAndCheckHasNoErrorToast(errorCode, this@SignInActivity)) {
                        MainRepository.fastInit(true)
                        val intent = Intent(this@SignInActivity, MainActivity::class.java)
                        // NEW_TASK with CLEAR_TASK removes this sign-in screen from the back
                        // stack, so Back from the main screen does not return here.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        // The paired model list is stored after MainActivity is started, in the
                        // same callback.
                        SharedPreferenceUtils.setPairedModelList(response.body()?.deviceList)
                    }
                } else {
                    ErrorUtils.networkError()
                }
                viewModel.stopLoading()
                loadingDialog.dismiss()
            }
        })
    }
}
