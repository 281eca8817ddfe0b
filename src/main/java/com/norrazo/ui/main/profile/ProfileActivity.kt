/*
 * Shows the account profile screen in Compose and runs the account actions behind it. onCreate
 * reads one intent flag and passes it to ProfileContent, and the Profile composable then picks its
 * sections from SubscriptionRepository state: either plain address and contact rows, or the
 * professional monitoring and mobile rows, with locale in both cases. The displayed values are
 * ProfileViewModel LiveData observed as Compose state. Edit screens are started through result
 * launchers that reload name, address or contacts into the view model on RESULT_OK. Clearing clips
 * and deleting the account are chained through dialogs and Retrofit calls, in this order:
 * subscription check, email re-entry, final confirmation, push unregistration, then user deletion.
 */
package com.norrazo.ui.main.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.norrazo.R
import com.norrazo.network.getClipRetrofitService
import com.norrazo.network.getNotificationRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.compose.composable.SettingsInformationBase
import com.norrazo.ui.compose.composable.SwannSwitch
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.devices.DeviceSettingsTimezoneActivity
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonExtraContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonLocationContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPersonalDetailsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonSettingsActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileActivity : ComponentActivity() {

    /**
     * Created lazily through ViewModelProvider, so the same ProfileViewModel instance is returned
     * across configuration changes of this activity. Every composable below reads and writes its
     * LiveData fields.
     */
    internal val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    /**
     * Created on first use. It is shown while the clip deletion, subscription lookup or account
     * deletion requests are in flight.
     */
    internal val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Its callback finishes this activity for every result, whatever the result code.
     */
    private val mobileSubscriptionResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        finish()
    }

    /**
     * The launchers are fields because the Activity Result API requires registration before the
     * activity reaches STARTED, and registering inside a click handler would throw. This one
     * re-reads the name, first name and last name from SharedPreferenceUtils after the personal
     * details screen returns RESULT_OK. Any other result leaves the view model untouched.
     */
    private val professionalMonitoringEditPersonalInformationActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.name.value = SharedPreferenceUtils.getName()
            viewModel.firstName.value = SharedPreferenceUtils.getFirstName()
            viewModel.lastName.value = SharedPreferenceUtils.getLastName()
        }
    }

    /**
     * Both address rows use this launcher: ProfileEditLocationActivity in the plain layout and the
     * professional monitoring location screen. Either one returning RESULT_OK reloads the address
     * from SharedPreferenceUtils.
     */
    private val professionalMonitoringEditLocationActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.address.value = SharedPreferenceUtils.getAddress()
        }
    }

    /**
     * On RESULT_OK the contacts are requested again through the view model, which updates the
     * contacts row in the subscription layout.
     */
    internal val professionalMonitoringEditContactsActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.fetchContacts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is keyed by the simple class name of SubscriptionsProfmonSettingsActivity and
        // defaults to false, so a plain start of this screen shows every section. When it is true,
        // Profile hides the personal information block and both destructive buttons.
        val showOnlyProfmonSettings = intent.getBooleanExtra(SubscriptionsProfmonSettingsActivity::class.simpleName, false)

        setContent {
            NorraZoSurface {
                ProfileContent(this, showOnlyProfmonSettings)
            }
        }
    }

    /** Stores the push token first, so that deleting the account can unregister it. */
    internal fun getNotificationToken(onDone: () -> Unit) {
        // The listener calls onDone whether or not the token request succeeded. On failure, any
        // previously stored token is kept.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) SharedPreferenceUtils.setFcmToken(task.result)
            onDone()
        }
    }

    /**
     * Asks the view model to refresh the user profile with an empty completion callback, so the
     * results reach the screen only through the observed LiveData.
     */
    internal fun loadData() = viewModel.refreshUserProfile {}

    @Composable
    internal fun updateView(showOnlyProfmonSettings: Boolean) = Profile(showOnlyProfmonSettings)

    @Composable
    private fun Profile(showOnlyProfmonSettings: Boolean) {
        // These three values choose the layout below. For example, professional monitoring true
        // with family true takes the subscription branch with the details row shown, because
        // isProfessionalMonitoring || !isFamily is true. Mobile true, family true and professional
        // monitoring false takes the same branch with the details row hidden.
        val isProfessionalMonitoring = SubscriptionRepository.isProfmonMonitoring
        val isMobile = SubscriptionRepository.isMobile()
        val isFamily = SubscriptionRepository.isFamily()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ColumnSpacerLarge()

            if (!showOnlyProfmonSettings) {
                PersonalInformation(isProfessionalMonitoring)
                ColumnSpacerMedium()
            }

            // Accounts with neither professional monitoring nor a mobile subscription get the
            // editable address. They also get the emergency contacts, but only when MainRepository
            // reports a BLE device. All other accounts get the subscription rows.
            if (!isProfessionalMonitoring && !isMobile) {
                AddressInformation()
                Locale()
                if (MainRepository.hasBLEDevice()) {
                    EmergencyContactInformation()
                }
            } else {
                ProfessionalMonitoringAndMobile(isProfessionalMonitoring || !isFamily, isMobile)
                Locale()
            }

            // Takes up the remaining space so the buttons sit at the bottom
            Spacer(modifier = Modifier.weight(1f))

            // Both destructive actions are left out in the professional-monitoring-only mode set
            // by the intent flag.
            if (!showOnlyProfmonSettings) {
                // Clear playback clips button
                Button(
                    onClick = { clearPlaybackClips() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingMedium),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.error
                    ),
                ) {
                    Text(
                        text = stringResource(id = R.string.profile_clear_playback_clips),
                        color = MaterialTheme.colors.onError
                    )
                }

                // Remove Account button
                Button(
                    onClick = { checkCanRemoveAccount() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingMedium),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.error
                    ),
                ) {
                    Text(text = stringResource(id = R.string.delete_account), color = MaterialTheme.colors.onError)
                }
            }

            ColumnSpacerMedium()
        }
    }

    @Composable
    private fun Locale() {
        // Starts from the view model's default locale string. The label falls back to it again if
        // the LiveData later holds null.
        val locale by viewModel.locale.observeAsState(viewModel.defaultLocaleString())

        Column(horizontalAlignment = Alignment.Start) {
            // Title
            Title(
                modifier = Modifier.padding(paddingLarge, 0.dp),
                text = stringResource(R.string.country_language_title),
            )

            ColumnSpacerMedium()

            Box(modifier = Modifier.padding(horizontal = paddingMedium), contentAlignment = Alignment.TopStart) {
                // SetLocaleActivity is started without a result launcher, so the label changes
                // only when viewModel.locale changes.
                SettingsInformation(
                    icon = R.drawable.ic_language,
                    label = { Text(locale ?: viewModel.defaultLocaleString()) },
                    editIcon = R.drawable.ic_edit,
                    onClick = {
                        startActivity(Intent(this@ProfileActivity, SetLocaleActivity::class.java))
                    }
                )
            }
        }
    }

    @Composable
    private fun PersonalInformation(isProfessionalMonitoring: Boolean) {
        // ------------------------------ State Hooks ------------------------------

        val name = viewModel.name.observeAsState().value
        // The dialog flags are kept as State objects and compared with == true, so a null value
        // counts as closed.
        val openNameDialog = viewModel.openNameDialog.observeAsState()
        val openPasswordDialog = viewModel.openPasswordDialog.observeAsState()
        val email = viewModel.email.observeAsState().value
        val timezone = MainRepository.getTimezone().observeAsState().value

        // A null or false value both give an unchecked switch.
        val stayUpdated = viewModel.stayUpdated.observeAsState().value == true
        // True when no save is in progress: the switch is enabled only while
        // isSavingStayUpdated is exactly false. A null value therefore leaves it disabled.
        val isStayUpdatedEnabled = viewModel.isSavingStayUpdated.observeAsState().value == false

        // ------------------------------ Views ------------------------------

        if (openNameDialog.value == true) {
            // Only one dialog is composed at a time. If both flags are true the name dialog wins,
            // because the password dialog sits in the else branch.
            ProfileNameDialog()
        } else if (openPasswordDialog.value == true) {
            ProfilePasswordDialog()
        }

        Column(horizontalAlignment = Alignment.Start) {
            Title(
                modifier = Modifier.padding(paddingLarge, 0.dp),
                text = stringResource(R.string.profile_personal_information),
            )

            ColumnSpacerMedium()

            Column(
                Modifier.padding(horizontal = paddingMedium),
                horizontalAlignment = Alignment.Start,
            ) {
                // The free-form name row is hidden for professional monitoring accounts. For them
                // the name is reloaded through the personal details launcher instead.
                if (!isProfessionalMonitoring) {
                    SettingsInformation(
                        icon = R.drawable.ic_abc,
                        label = stringResource(R.string.profile_name_hint),
                        info = name ?: "",
                        editIcon = R.drawable.ic_edit,
                        onClick = { viewModel.openNameDialog.value = true }
                    )
                    Divider()
                }
                // Starting ChangeEmailActivity also finishes this screen, so leaving the email
                // screen does not come back to this profile instance.
                SettingsInformation(
                    icon = R.drawable.ic_email,
                    label = stringResource(R.string.sign_up_email),
                    info = email ?: "",
                    editIcon = R.drawable.ic_edit,
                    onClick = {
                        startActivity(Intent(this@ProfileActivity, ChangeEmailActivity::class.java))
                        finish()
                    }
                )
                Divider()
                SettingsInformation(
                    icon = R.drawable.ic_password,
                    label = stringResource(R.string.label_password),
                    info = stringResource(R.string.obfuscated_password),
                    editIcon = R.drawable.ic_edit,
                    onClick = { viewModel.openPasswordDialog.value = true }
                )
                Divider()
                // The timezone comes from MainRepository rather than the view model. It may be
                // null until that LiveData has a value and is passed to info as it is.
                SettingsInformation(
                    icon = R.drawable.ic_timezone,
                    label = stringResource(R.string.label_timezone),
                    info = timezone,
                    editIcon = R.drawable.ic_edit,
                    onClick = {
                        startActivity(
                            Intent(
                                this@ProfileActivity,
                                DeviceSettingsTimezoneActivity::class.java
                            )
                        )
                    }
                )
                Divider()
                PersonalInformationSwitch(
                    text = stringResource(R.string.registration_keep_updated),
                    isSwitch = stayUpdated,
                    isEnabled = isStayUpdatedEnabled
                ) {
                    // The new value goes straight to saveStayUpdated. The displayed state is read
                    // back from viewModel.stayUpdated and is not kept in this composable.
                    viewModel.saveStayUpdated(it)
                }
            }
        }
    }

    @Composable
    private fun AddressInformation() {
        val address = viewModel.address.observeAsState().value

        Column(
            modifier = Modifier.padding(paddingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            Title(
                modifier = Modifier.padding(paddingMedium, 0.dp),
                text = stringResource(R.string.profile_address),
            )

            ColumnSpacerMedium()

            // A null or blank address becomes null. Otherwise every run of whitespace, including
            // line breaks, collapses to one space, so "12 Main St\n  Springfield" is shown as "12
            // Main St Springfield".
            SettingsInformation(
                icon = R.drawable.ic_location,
                label = stringResource(R.string.profile_address),
                info = address.takeUnless { it.isNullOrBlank() }?.replace(Regex("\\s+"), " "),
                editIcon = R.drawable.ic_edit,
                onClick = {
                    professionalMonitoringEditLocationActivityLauncher.launch(
                        Intent(
                            this@ProfileActivity,
                            ProfileEditLocationActivity::class.java
                        )
                    )
                }
            )
        }
    }

    @Composable
    private fun EmergencyContactInformation() {
        // Observes the LiveData from getContacts, while the subscription layout observes the one
        // returned by fetchContacts.
        val contacts = viewModel.getContacts().observeAsState().value

        Column(
            modifier = Modifier.padding(paddingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            Title(
                modifier = Modifier.padding(paddingMedium, 0.dp),
                text = stringResource(R.string.profile_contacts),
            )

            ColumnSpacerMedium()

            // While contacts is null, the list stays hidden and the loading text below is shown.
            // Once a value arrives, the list fades in and the loading text leaves composition.
            FadeAnimatedVisibility(isVisible = contacts != null) {
                ProfileActivityEmergencyContacts(
                    this@ProfileActivity,
                    contacts
                )
            }
        }

        // Loading
        if (contacts == null) {
            // Placed outside the padded Column, so it renders after the titled block rather than
            // inside its padding.
            LoadingProgressText(
                Modifier.fillMaxWidth(),
                stringResource(R.string.common_loading)
            )
        }
    }

    @Composable
    private fun ProfessionalMonitoringAndMobile(showProfileDetailsSection: Boolean, isMobile: Boolean) {
        // Observes the LiveData returned by fetchContacts. The contacts launcher calls
        // fetchContacts again after an edit returns RESULT_OK.
        val contacts = viewModel
            .fetchContacts()
            .observeAsState()
            .value

        Column(modifier = Modifier.padding(paddingMedium), horizontalAlignment = Alignment.Start) {
            // The same section serves both subscription kinds; only the title resource changes
            // with isMobile.
            Title(
                text = stringResource(
                    if (isMobile) R.string.profile_mobile_subscription else R.string.profile_professional_monitoring
                ),
                modifier = Modifier.padding(paddingMedium, 0.dp)
            )

            ColumnSpacerMedium()

            Column(horizontalAlignment = Alignment.Start) {
                // The caller passes isProfessionalMonitoring || !isFamily, so a mobile family plan
                // without professional monitoring hides this row.
                if (showProfileDetailsSection) {
                    SettingsInformationBase(
                        icon = R.drawable.ic_abc,
                        labelUi = { ProfileActivitySettingsText(isMobile) },
                        editIcon = R.drawable.ic_edit,
                        onClick = {
                            // Show Personal Information screen
                            val intent = Intent(
                                this@ProfileActivity,
                                SubscriptionsProfmonPersonalDetailsContainerActivity::class.java
                            )
                            professionalMonitoringEditPersonalInformationActivityLauncher.launch(
                                intent
                            )
                        }
                    )
                }
                Divider()
                // The trailing () invokes whatever AddressTitleContent(isMobile) returns, inside
                // the labelUi slot.
                SettingsInformationBase(
                    icon = R.drawable.ic_location,
                    labelUi = { AddressTitleContent(isMobile)() },
                    editIcon = R.drawable.ic_edit,
                    onClick = {
                        // Show Address screen
                        val intent = Intent(
                            this@ProfileActivity,
                            SubscriptionsProfmonLocationContainerActivity::class.java
                        )
                        professionalMonitoringEditLocationActivityLauncher.launch(intent)
                    }
                )
                Divider()
                SettingsInformationBase(
                    icon = R.drawable.ic_person,
                    labelUi = { ProfileActivityContactsText(contacts) },
                    editIcon = R.drawable.ic_edit,
                    onClick = {
                        // Show contacts screen
                        val intent = Intent(
                            this@ProfileActivity,
                            SubscriptionsProfmonContactsContainerActivity::class.java
                        )
                        professionalMonitoringEditContactsActivityLauncher.launch(intent)
                    }
                )

                // This branch is entered only when professional monitoring or mobile is true, so
                // !isMobile here means professional monitoring. The extra details screen is
                // started with plain startActivity, so nothing on this screen refreshes when it
                // closes.
                if (!isMobile) {
                    Divider()
                    SettingsInformationBase(
                        icon = R.drawable.ic_list,
                        labelUi = { ProfileActivityProfessionalMonitoringText() },
                        editIcon = R.drawable.ic_edit,
                        onClick = {
                            // Show Professional Monitoring extra details screen
                            val intent = Intent(
                                this@ProfileActivity,
                                SubscriptionsProfmonExtraContainerActivity::class.java
                            )
                            startActivity(intent)
                        }
                    )
                }
            }
        }
    }

    /**
     * Personal information field supposed to look like info with an edit button on the right side
     */
    @Composable
    private fun PersonalInformationField(text: String, onClick: () -> Unit) {
        // The whole row and the icon button both call the same onClick, so a tap anywhere on the
        // row triggers the edit.
        Row(
            modifier = Modifier
                .padding(paddingMedium)
                .fillMaxWidth()
                .clickable { onClick.invoke() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Body
            Body(text, modifier = Modifier.weight(1f))

            // The button
            IconButton(onClick = onClick) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_edit),
                    tint = MaterialTheme.colors.primary,
                    contentDescription = stringResource(id = R.string.common_edit)
                )
            }
        }
    }

    @Composable
    private fun PersonalInformationSwitch(
        text: String,
        isSwitch: Boolean,
        isEnabled: Boolean,
        onCheckedChange: (Boolean) -> Unit
    ) {
        // weight(1f) lets the label take the remaining width, which keeps the switch at the end of
        // the row.
        Row(
            modifier = Modifier
                .padding(paddingMedium)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Body
            Body(text, modifier = Modifier.weight(1f), color = MaterialTheme.colors.onBackground)

            // The button
            SwannSwitch(
                isSwitch = isSwitch,
                onCheckedChange = onCheckedChange,
                enabled = isEnabled
            )
        }
    }

    @Composable
    private fun ProfileNameDialog() {
        val firstName = viewModel.firstName.observeAsState().value
        val lastName = viewModel.lastName.observeAsState().value
        val isSavingName = viewModel.isSavingName.observeAsState().value

        // Dismissing the dialog only clears openNameDialog. The fields and the save action are in
        // ProfileActivityNameFields, which receives the activity, the current first and last name,
        // and the saving flag.
        AlertDialog(
            onDismissRequest = { viewModel.openNameDialog.value = false },
            buttons = {
                ProfileActivityNameFields(
                    this@ProfileActivity,
                    firstName,
                    lastName,
                    isSavingName
                )
            }
        )
    }

    @Composable
    private fun ProfilePasswordDialog() {
        // The password text lives in state remembered by this dialog. It is dropped and starts
        // empty each time the dialog leaves composition and is opened again.
        val oldPassword = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }

        val isChangingPassword = viewModel.isChangingPassword.observeAsState().value

        // The buttons slot holds the password fields and the text slot holds only a spacer, so the
        // fields carry all the input and actions.
        AlertDialog(
            onDismissRequest = { viewModel.openPasswordDialog.value = false },
            buttons = {
                ProfileActivityPasswordFields(
                    this@ProfileActivity,
                    isChangingPassword,
                    oldPassword,
                    newPassword
                )
            },
            title = { Text(text = stringResource(R.string.label_password)) },
            text = { ColumnSpacerMedium() }
        )
    }

    /**
     * Asks for confirmation first, and only the positive button sends deleteAllClips. The cancel
     * button has a null listener, so it just closes the dialog.
     */
    private fun clearPlaybackClips() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
        builder.setTitle(R.string.profile_clear_playback_clips)
            .setMessage(R.string.clear_playback_description)
            .setPositiveButton(R.string.profile_clear_playback_clips) { _: DialogInterface?, _: Int ->
                loadingDialog.show(false)

                // The loading dialog is shown before the request is enqueued. The result is
                // handled by ProfileActivityClearClipsCallback, which is given this activity.
                getClipRetrofitService().deleteAllClips().enqueue(
                    ProfileActivityClearClipsCallback(this)
                )
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * First step of account removal: the loading dialog covers the subscription lookup, and both
     * outcomes dismiss it before doing anything else.
     */
    private fun checkCanRemoveAccount() {
        loadingDialog.show(false)

        // Check for active subscriptions before starting the account removal process
        getSubscriptionsRetrofitService().getSubscriptions().enqueue(object : Callback<SubscriptionsResponseBody?> {
            override fun onResponse(
                call: Call<SubscriptionsResponseBody?>,
                response: Response<SubscriptionsResponseBody?>
            ) {
                loadingDialog.dismiss()
                // A missing body, as on an error response, passes null subscriptions to
                // hasActiveSubscription.
                if (SubscriptionUtils.hasActiveSubscription(response.body()?.subscriptions)) {
                    // The account cannot be removed while a subscription is active
                    val builder =
                        AlertDialog.Builder(this@ProfileActivity, R.style.AlertDialogTheme)
                    // OK only closes the warning. Manage subscriptions opens
                    // SubscriptionManagementActivity and finishes this screen.
                    builder.setTitle(R.string.msg_warning)
                        .setMessage(R.string.profile_delete_account_subscribed_devices_warning)
                        .setPositiveButton(R.string.common_ok, null)
                        .setNeutralButton(R.string.manage_subscriptions) { _: DialogInterface?, _: Int ->
                            startActivity(
                                Intent(
                                    this@ProfileActivity,
                                    SubscriptionManagementActivity::class.java
                                )
                            )
                            finish()
                        }
                        .show()
                } else {
                    // Continue with account removal
                    removeAccountCheck()
                }
            }

            // A network failure ends the flow with a toast and nothing is retried.
            override fun onFailure(call: Call<SubscriptionsResponseBody?>, t: Throwable) {
                loadingDialog.dismiss()
                Toast.makeText(this@ProfileActivity, R.string.network_error, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Second step: the user must retype the account email before the final confirmation dialog
     * appears.
     */
    private fun removeAccountCheck() {
        val editText = EditText(this)
        editText.setSingleLine()

        // The EditText is wrapped in a FrameLayout so that the medium left and right margins apply
        // inside the dialog's custom view.
        val layout = FrameLayout(this)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        editText.layoutParams = layoutParams
        layout.addView(editText)

        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
        builder.setTitle(R.string.delete_account)
            .setMessage(R.string.delete_account_warning_check_email)
            .setView(layout)
            .setPositiveButton(R.string.common_continue) { _: DialogInterface?, _: Int ->
                Utils.hideKeyboard(editText)
                val check = editText.text.toString().trim()

                if (check == SharedPreferenceUtils.getEmail()?.trim()) {
                    removeAccount()
                } else {
                    Toast.makeText(
                        this@ProfileActivity,
                        R.string.delete_account_warning_check_email_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Last confirmation. Only its delete button sends any request.
     */
    private fun removeAccount() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
        builder.setTitle(R.string.delete_account)
            .setMessage(R.string.delete_account_warning)
            .setPositiveButton(R.string.bt_delete) { _: DialogInterface?, _: Int ->
                // They have selected to continue with the account removal
                loadingDialog.show(false)
                // Push unregistration is enqueued before the delete request and is not awaited, so
                // the two calls run independently.
                unregisterNotificationService()

                // The if/else is an expression that yields the Call, so the same callback is
                // enqueued for both variants. deleteUser(true) is used when SharedPreferenceUtils
                // reports Cognito as enabled.
                if (SharedPreferenceUtils.isCognitoEnabled()) {
                    getUserRetrofitService().deleteUser(true)
                } else {
                    getUserRetrofitService().deleteUser()
                }.enqueue(ProfileActivityRemoveAccountCallback(this@ProfileActivity))
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun unregisterNotificationService() {
        val fcmToken = SharedPreferenceUtils.getFcmToken()
        // Sends nothing when no token was stored, for example when the token request in
        // getNotificationToken failed.
        if (!fcmToken.isNullOrBlank()) {
            // LinkedHashMap keeps the two entries in insertion order.
            val params: MutableMap<String, String> = LinkedHashMap()
            params["notification-token"] = fcmToken
            params["mobile-type"] = "1"

            // The response is handed to ProfileActivityUnregisterCallback, and nothing here waits
            // for it.
            getNotificationRetrofitService().unregisterPush(params)
                .enqueue(ProfileActivityUnregisterCallback())
        }
    }
}
