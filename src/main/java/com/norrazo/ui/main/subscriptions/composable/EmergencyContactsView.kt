/*
 * Shows a screen for entering emergency contacts: a scrolling list of cards, each with a name, a
 * phone number and sometimes a four-digit PIN, plus a bottom sheet listing the phone's own
 * contacts to copy from. EmergencyContactsView reads contacts, loading and validation state from
 * SubscriptionsViewModel LiveData and subscription facts from SubscriptionRepository. Every edit
 * goes back through the view model, and its new emissions drive recomposition. On each start it
 * loads the device contacts into the view model if READ_CONTACTS is granted, and otherwise
 * requests it. The sheet appears only when that list is non-empty and the view model names a
 * contact being edited, and the bottom button acts according to which activity hosts the screen.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContactPhone
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.norrazo.R
import com.norrazo.network.models.users.Contact
import com.norrazo.network.models.users.ContactError
import com.norrazo.network.models.users.ContactField
import com.norrazo.network.models.users.stringResource
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.ComposableLifecycle
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.RowSpacerExtraSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SlideUpAnimatedVisibility
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Body1
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.PageIndicator
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.PhoneNumberTextField
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.ContactsHelper
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Top-level screen. With showSingleContact it shows only the first contact, with no add button, no
 * PIN fields and no contact-list icon, and shows a subscription-dependent description below the
 * card instead of the general one above.
 */
@Composable
fun EmergencyContactsView(viewModel: SubscriptionsViewModel, showSingleContact: Boolean = false) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    // The observeAsState calls without an initial value hold null until their LiveData first
    // emits, so every check below treats null as "not loaded yet" or "false".
    val isLoading = viewModel.isLoading().observeAsState()
    val contacts = viewModel.fetchContacts(showSingleContact).observeAsState()
    val canSave = viewModel.getContactsValidated().observeAsState()
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // Creates a permission request
    val requestPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted)
                // Runs when the user answers the runtime prompt. On denial nothing is loaded, the
                // device list stays empty and ContactListDialog never shows.
                viewModel.setContactList(ContactsHelper.getContacts(context))
        }

    // Handle lifecycle events
    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs on every ON_START, not only the first, so coming back from the app settings screen
    // after granting the permission reloads the device contacts. While the permission is still
    // missing, each start launches the request again.
    ComposableLifecycle(lifecycleOwner) { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Handle permissions
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    viewModel.setContactList(ContactsHelper.getContacts(context))
                } else {
                    requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                }
            }
            else -> { }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
        ) {
            // weight(1f) gives this scrolling column all height left over by the note, button and
            // indicator below, so those stay fixed at the bottom. Its scrollState is the same one
            // the add button scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .clearKeyboardOnClick(localFocusManager)
                    .verticalScroll(scrollState)
                    .animateContentSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                val userHasAnActiveSubscription = SubscriptionRepository.userHasAnActiveSubscription().observeAsState(false)
                // A null subscription type is treated as "no active subscription" when the
                // description text is chosen below.
                val activeSubscriptionType = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()
                ColumnSpacerMedium()
                Title(text = stringResource(R.string.subscriptions_profmon_contacts_title))
                ColumnSpacerLarge()
                if (!showSingleContact) {
                    Body2(text = stringResource(R.string.subscriptions_profmon_contacts_description_2))
                }
                ColumnSpacerMedium()
                // Null means the contacts have not been emitted yet, so a spinner is shown in
                // place of the cards.
                val contactList = contacts.value
                if (contactList != null) {
                    if (showSingleContact) {
                        // Single mode always passes index 0, so this card never gets a remove
                        // button. singleContact also hides the contact-list icon and the PIN
                        // field.
                        EmergencyContact(viewModel, contactList.first(), index = 0, activeSubscriptionType.value, localFocusManager, singleContact = true)
                        ColumnSpacerMedium()
                    } else {
                        // Each card gets its list position. That index is what the view model uses
                        // for updates and removals, and the card title shows index + 1.
                        contactList.forEachIndexed { index, contact ->
                            Timber.d("showing contact $contact")
                            EmergencyContact(viewModel, contact, index, activeSubscriptionType.value, localFocusManager)
                            ColumnSpacerMedium()
                        }
                    }
                } else {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(paddingExtraLarge),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(iconLarge))
                    }
                }


                // Chooses the description for single mode. An active MOBILE type, or profmon
                // monitoring, gives the "sub_add_contact_us" text. MOBILE_FAMILY gives
                // "sub_add_contact_row". With no active type, a supported MOBILE plan gives
                // "no_sub_add_contact_us" and anything else "no_sub_add_contact_row". Any other
                // active type also gives "no_sub_add_contact_row".
                val descriptionResourceId = if (activeSubscriptionType.value == SubscriptionType.MOBILE
                    || SubscriptionRepository.isProfmonMonitoring()
                ) {
                    R.string.activeresponse_sub_add_contact_us
                } else {
                    when (activeSubscriptionType.value) {
                        SubscriptionType.MOBILE_FAMILY -> {
                            R.string.activeresponse_sub_add_contact_row
                        }

                        null -> {
                            when (SubscriptionRepository.supportedMobilePlan() == SubscriptionType.MOBILE) {
                                true -> R.string.activeresponse_no_sub_add_contact_us
                                false -> R.string.activeresponse_no_sub_add_contact_row
                            }
                        }

                        else -> {
                            R.string.activeresponse_no_sub_add_contact_row
                        }
                    }
                }
                if (showSingleContact) {
                    Body2(text = stringResource(descriptionResourceId))
                    ColumnSpacerMedium()
                } else {
                    // The add button shows only while there are fewer than five contacts. With
                    // four it shows; the add makes five and hides it on the next recomposition. A
                    // null list shows no button.
                    if (contacts.value?.size != null && contacts.value?.size!! < 5) {
                        ColumnSpacerMedium()
                        OutlinedButton(
                            onClick = {
                                viewModel.addContact()
                                // Scroll to bottom
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    // The 400 ms delay lets the new card be composed and laid out,
                                    // and the column's size animation run, before maxValue is
                                    // read, so the scroll reaches the new card rather than the old
                                    // bottom.
                                    coroutineScope.launch {
                                        scrollState.animateScrollTo(scrollState.maxValue)
                                    }
                                }, 400)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                        ) {
                            EmergencyContactsAddButtonContent()
                        }
                    }
                }

                ColumnSpacerMedium()
            }

            ColumnSpacerMedium()
            // The PIN-sharing note is shown only with several contacts and when the supported plan
            // is not MOBILE_FAMILY.
            if (!showSingleContact && SubscriptionRepository.supportedMobilePlan() != SubscriptionType.MOBILE_FAMILY) {
                Body2(
                    text = "Once completed, please share the PIN with each contact",
                    modifier = Modifier.padding(paddingLarge, 0.dp),
                )
                ColumnSpacerMedium()
            }

            // While the view model reports loading, the button is replaced by a spinner, so a
            // second save cannot be started until loading ends.
            if (isLoading.value == true) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(paddingLarge, 0.dp, paddingLarge, 0.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator()
                    RowSpacerMedium()
                    Text("Updating Contacts")
                }
            } else {
                // Reads "Continue" inside either pager activity and "Save" elsewhere. In the pager
                // activities the click starts updateContacts and moves to the next page at once,
                // without waiting for it. The container activity only calls onDone. The button is
                // enabled only when validation emitted exactly true.
                LargeButton(
                    text = stringResource(
                        if (context is SubscriptionsProfmonPagerActivity || context is SubscriptionsMobilePagerActivity) R.string.common_continue else R.string.bt_save
                    ),
                    onClick = {
                        if (context is SubscriptionsMobilePagerActivity) {
                            viewModel.updateContacts()
                            (context as SubscriptionsMobilePagerActivity).onNext()
                        }
                        if (context is SubscriptionsProfmonPagerActivity) {
                            viewModel.updateContacts()
                            (context as SubscriptionsProfmonPagerActivity).onNext()
                        }
                        if (context is SubscriptionsProfmonContactsContainerActivity) {
                            (context as SubscriptionsProfmonContactsContainerActivity).onDone()
                        }
                    },
                    modifier = Modifier.padding(paddingLarge, 0.dp, paddingLarge, 0.dp),
                    enabled = canSave.value == true,
                )
            }

            // Only the profmon pager shows a page indicator. Other hosts get a spacer of similar
            // purpose instead.
            if (context is SubscriptionsProfmonPagerActivity) {
                PageIndicator(2, 3)
            } else {
                ColumnSpacerExtraLarge()
            }
        }

        // Placed last in the Box so it draws over the whole screen, bottom button included.
        ContactListDialog(viewModel)
    }
}

/**
 * Bottom sheet over the screen, open while the view model's show-contact-list value is non-null.
 * That value is the Pair of the contact being edited and its index, passed on as editing.
 */
@Composable
fun ContactListDialog(viewModel: SubscriptionsViewModel) {
    val contactList = viewModel.getContactListLiveData().observeAsState(emptyList())
    val showContactListContact = viewModel.getShowContactListLiveData().observeAsState()
    // With no device contacts, nothing is composed at all. This covers a denied permission and a
    // phone with an empty address book.
    if (contactList.value.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Back closes the sheet instead of leaving the screen, but only while it is open.
        BackHandler(enabled = showContactListContact.value != null) {
            viewModel.hideContactList()
        }
        // The 1:2 weights give the dimmed area the top third and the card the bottom two thirds.
        // Tapping the dimmed area closes the sheet.
        FadeAnimatedVisibility(visible = showContactListContact.value != null, modifier = Modifier.weight(1f)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .clickable {
                        viewModel.hideContactList()
                    }
            )
        }
        SlideUpAnimatedVisibility(visible = showContactListContact.value != null, modifier = Modifier.weight(2f)) {
            SwannCard(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))) {
                ContactListDialogContent(contactList.value, viewModel, showContactListContact.value)
            }
        }
    }
}

/**
 * One card for the contact at index. Its remove dialog and the add-from-contacts warning dialog
 * keep their state in this card through remember, so each card's dialogs are independent.
 */
@Composable
fun EmergencyContact(
    viewModel: SubscriptionsViewModel,
    contact: Contact,
    index: Int,
    activeSubscriptionType: SubscriptionType?,
    localFocusManager: FocusManager,
    singleContact: Boolean = false,
) {
    val context = LocalContext.current
    val openDialog = remember { mutableStateOf(false) }
    val indexToRemove = remember { mutableStateOf(-1) }
    // The confirmation needs both flags. removeContact resets the index to -1 and closes the
    // dialog, and Cancel only closes it.
    if (openDialog.value) {
        if (indexToRemove.value != -1) {
            AlertDialog(
                onDismissRequest = { openDialog.value = false },
                buttons = {
                    Row (
                        modifier = Modifier.fillMaxWidth().padding(paddingMedium),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Button(
                            onClick = { openDialog.value = false },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                contentColor = Color.Gray,
                            ),
                        ) {
                            Text(stringResource( R.string.bt_cancel))
                        }
                        RowSpacerMedium()
                        Button(
                            onClick = {
                                removeContact(openDialog, viewModel, indexToRemove)
                            },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colors.error,
                            ),
                        ) {
                            Text(stringResource( R.string.identification_content_remove))
                        }
                    }
                },
                title = {
                    Text(stringResource(R.string.identification_content_remove))
                },
                text = {
                    Text("Are you sure you want to remove this contact?")
                },
            )
        }
    }
    SwannCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(paddingLarge, paddingMedium),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Title(
                    text = if (singleContact) {
                        stringResource( R.string.subscriptions_mobile_contact_number)
                    } else {
                        // Numbered from one, so index 0 is titled as contact 1.
                        stringResource( R.string.subscriptions_profmon_contact_number, index + 1) },
                    modifier = Modifier.weight(1f),
                )
                // The contact-list icon exists only with several contacts. It goes through
                // openContactOptions, which finds the index again by object identity instead of
                // trusting index.
                if (!singleContact) {
                    IconButton(onClick = {
                        openContactOptions(
                            context,
                            viewModel,
                            contact
                        )
                    }) {
                        Icon(
                            imageVector = Icons.Default.ContactPhone,
                            contentDescription = stringResource(R.string.subscriptions_profmon_emergency_contacts_select_from_contact_list),
                            modifier = Modifier.size(iconMedium),
                            tint = MaterialTheme.colors.primary,
                        )
                    }
                }
            }
            ColumnSpacerSmall()
            // Errors are looked up by field. A missing entry, or a value that is not a
            // ContactError, means no error. errorMessage is reused for all three fields and
            // reassigned before each one.
            var errorMessage = (contact.errors[ContactField.NAME] as? ContactError)?.stringResource()?.let {
                stringResource(id = it)
            }
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = contact.name,
                label = stringResource( R.string.subscriptions_profmon_full_name),
                leadingIcon = { Icon(imageVector = Icons.Default.Person, contentDescription = null) },
                isError = errorMessage != null,
                errorMessage = errorMessage,
                keyboardActions = KeyboardActions(onNext = { localFocusManager.moveFocus(FocusDirection.Down) }),
                imeAction = ImeAction.Next,
                onValueChange = ContactNameUpdate(contact, viewModel, index),
            )
            ColumnSpacerSmall()

            errorMessage = (contact.errors[ContactField.PHONE_NUMBER] as? ContactError)?.stringResource()?.let {
                stringResource(id = it)
            }
            // indexOfFirst gives -1 when the contact's country code is not among the supported
            // codes.
            val availableCountryCodes = SubscriptionsViewModel.supportedCountryCodes
            PhoneNumberTextField(
                mobileNumber = contact.phoneNumber,
                countryCodes = availableCountryCodes,
                selectedCountryIndex = SubscriptionsViewModel.supportedCountryCodes.indexOfFirst { it == contact.countryCode },
                hasErrors = errorMessage != null,
                errorMessage = errorMessage,
                onCountrySelected = ContactCountryCodeUpdate(contact, viewModel, index),
                onValueChange = ContactPhoneNumberUpdate(contact, viewModel, index),
            )

            // The PIN field is shown only with several contacts and when the active type is not
            // MOBILE_FAMILY. A null type still shows it.
            if (!singleContact && activeSubscriptionType != SubscriptionType.MOBILE_FAMILY) {
                ColumnSpacerSmall()
                errorMessage = (contact.errors[ContactField.PIN] as? ContactError)?.stringResource()?.let {
                    stringResource(id = it)
                }
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = contact.pin,
                    label = stringResource( R.string.subscriptions_create_pin),
                    leadingIcon = { Icon(imageVector = Icons.Default.Lock, contentDescription = null) },
                    isError = errorMessage != null,
                    errorMessage = errorMessage,
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.NumberPassword,
                    keyboardActions = KeyboardActions(onDone = { localFocusManager.clearFocus() }),
                    onValueChange = { onPinChanged(
                        it,
                        contact,
                        viewModel,
                        index,
                        localFocusManager
                    ) },
                )
            }
            // The first card never gets a remove button, so the UI cannot drop the list below one
            // contact.
            if (index != 0) {
                ColumnSpacerLarge()
                Button(
                    onClick = {
                        indexToRemove.value = index
                        openDialog.value = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.error),
                    contentPadding = PaddingValues(paddingMedium),
                ) {
                    Text(text = stringResource( R.string.identification_content_remove))
                }
            }
            ColumnSpacerMedium()

            // Holds the last warning dialog this card opened, so addContactAction can check
            // whether it is still showing before opening another.
            val warningDialogShown = remember { mutableStateOf<AlertDialog?>(null) }
            val showNoContactsWarning = viewModel.showNoContactsWarning().observeAsState(false)
            // This button also appears in single mode. Unlike the icon, it passes the card's index
            // straight through.
            OutlinedButton(
                onClick = {
                    addContactAction(context, viewModel, contact, index, warningDialogShown, showNoContactsWarning)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_phone),
                    contentDescription = stringResource(R.string.identification_content_add_contact),
                    modifier = Modifier.size(iconSmall),
                    tint = MaterialTheme.colors.primary,
                )
                RowSpacerExtraSmall()
                Body1(
                    text = stringResource(R.string.subscriptions_emergency_contact_add_from_contacts),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colors.primary,
                    modifier = Modifier.padding(0.dp, paddingExtraSmall, 0.dp, paddingExtraSmall),
                )
            }
            ColumnSpacerMedium()
        }
    }
}

/**
 * Builds and shows at once a dialog whose positive button opens this app's details page in the
 * system settings. Returns the shown dialog so callers can check isShowing later.
 */
private fun createPermissionDeniedDialog(context: Context): AlertDialog {
    val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.common_permissions_required)
        .setMessage(R.string.msg_contact_permission_required)
        .setPositiveButton(R.string.btn_title_open_permissions) { _, _ ->
            // open permission screen
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // NEW_TASK allows startActivity to work even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A "package" URI naming this app tells the settings screen which app's details to
            // open.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)

        }.setNeutralButton(R.string.bt_cancel, null)
        .show()
    // Touching outside does not dismiss it; only its buttons or back do.
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

/** Removes the contact the dialog was opened for, then closes the dialog. */
private fun removeContact(openDialog: MutableState<Boolean>, viewModel: SubscriptionsViewModel, indexToRemove: MutableState<Int>) {
    // The removal must use the index before it is reset. The -1 afterwards also stops the
    // confirmation from composing again.
    viewModel.removeContact(indexToRemove.value)
    indexToRemove.value = -1
    openDialog.value = false
}

/** Stores the typed PIN, up to 4 digits; the fourth digit closes the keyboard. */
private fun onPinChanged(pin: String, contact: Contact, viewModel: SubscriptionsViewModel, index: Int, localFocusManager: FocusManager) {
    // Longer input is ignored and the contact keeps its old PIN, so typing a fifth digit after
    // "1234" leaves "1234".
    if (pin.length > 4) return
    // The contact is changed in place and then handed to the view model with its index.
    contact.pin = pin
    viewModel.updateContact(contact, index)
    if (pin.length == 4) localFocusManager.clearFocus()
}

/** Opens the phone's contact list to fill in [contact], found by identity in the view model's list. */
private fun openContactOptions(context: Context, viewModel: SubscriptionsViewModel, contact: Contact) {
    // Compares with ===, so the search matches this exact object and not another contact with
    // equal fields. A null list or no match gives -1, and the method does nothing.
    val index = viewModel.getContacts().value?.indexOfFirst { it === contact } ?: -1
    if (index < 0) return
    // A missing permission leads to the settings dialog here rather than a runtime request. The
    // runtime request is made only on ON_START.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        createPermissionDeniedDialog(context)
    } else {
        viewModel.showContactList(contact, index)
    }
}

/**
 * Opens the phone's contact list for the contact at [index]; without the contacts permission, or
 * with no contacts to read, it asks (once at a time) for the permission in the app's settings.
 */
private fun addContactAction(
    context: Context,
    viewModel: SubscriptionsViewModel,
    contact: Contact,
    index: Int,
    warningDialogShown: MutableState<AlertDialog?>,
    showNoContactsWarning: State<Boolean>,
) {
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    // The view model's no-contacts warning is handled like a missing permission and shows the same
    // settings dialog.
    if (!granted || showNoContactsWarning.value) {
        // "!= true" covers both no dialog yet (null) and a dialog that was dismissed. Only a
        // dialog still showing prevents a new one.
        if (warningDialogShown.value?.isShowing != true) {
            warningDialogShown.value = createPermissionDeniedDialog(context)
        }
    } else {
        viewModel.showContactList(contact, index)
    }
}

/**
 * The phone's contacts (name, number); picking one fills in the name and number of the contact
 * being edited and closes the list.
 */
@Composable
private fun ContactListDialogContent(
    contactList: List<Pair<String, String>>,
    viewModel: SubscriptionsViewModel,
    editing: Pair<Contact, Int>?,
) {
    LazyColumn(modifier = Modifier.fillMaxSize().padding(paddingMedium)) {
        // Each device entry is a Pair destructured into display name and phone number.
        items(contactList) { (name, number) ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // With no contact being edited, a tap only closes the sheet.
                        editing?.let { (contact, index) ->
                            contact.name = name
                            // The country code is replaced only when one can be parsed from the
                            // number; otherwise the contact keeps its previous code.
                            Utils.getCountryCodeFromPhoneNumber(number)?.let { contact.countryCode = it }
                            // Stores the national significant number when Utils returns one, and
                            // the raw string when it returns null.
                            contact.phoneNumber = Utils.getNationalSignificantNumber(number) ?: number
                            viewModel.updateContact(contact, index)
                        }
                        // Every tap closes the sheet, whether or not a contact was filled in.
                        viewModel.hideContactList()
                    }
                    .padding(paddingMedium)
            ) {
                Body1(text = name)
                Body2(text = number)
            }
        }
    }
}
