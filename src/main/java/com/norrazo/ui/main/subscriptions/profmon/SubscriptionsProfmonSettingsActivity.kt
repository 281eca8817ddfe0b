/*
 * A Compose settings screen for professional monitoring. It shows arm or disarm status from the
 * active mode, links to the profile, modes setup, service contact numbers and a benefits web page,
 * and a test-mode toggle with a confirmation dialog. onCreate fetches alarm status only when none
 * is cached, then renders BottomSheetContainer, which wraps ProfmonSettings in a scaffold whose
 * sheet stays hidden until the arm/disarm card expands it. ProfmonSettings reads test mode and
 * armed devices from the view model as observed state, and it checks whether a service number is
 * already in the phone's contacts. changeModes checks the alarm status first and refuses a mode
 * change while an alarm is in ENTRY or ACTIVE.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.CardIconText
import com.norrazo.ui.compose.composable.CardLoadingText
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.WebViewActivity
import com.norrazo.ui.main.profile.ProfileActivity
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import kotlin.collections.emptyList

class SubscriptionsProfmonSettingsActivity : ComponentActivity() {

    /**
     * The view model is created on first access. ViewModelProvider keeps the same instance across
     * configuration changes, so its LiveData survives a recreated activity.
     */
    internal val viewModel: AlarmViewModel by lazy {
        ViewModelProvider(this)[AlarmViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetching happens only when the LiveData holds no value, so a recreated activity whose
        // view model already has a state does not fetch again.
        if (viewModel.getAlarmState().value == null) {
            viewModel.fetchAlarmStatus()
        }

        setContent {
            NorraZoSurface {
                BottomSheetContainer()
            }
        }
    }

    @Composable
    fun BottomSheetContainer() {
        // The sheet starts Collapsed, and sheetPeekHeight is 0.dp below, so nothing of it shows
        // until it is expanded.
        val state = rememberBottomSheetScaffoldState(
            BottomSheetState(
                BottomSheetValue.Collapsed,
                LocalDensity.current
            )
        )
        val coroutineScope = rememberCoroutineScope()
        // The value is null until ModesRepository posts a mode, and ProfmonSettings renders that
        // case as a loading card.
        val activeMode = ModesRepository.activeMode.observeAsState()
        BottomSheetScaffold(
            sheetContent = {
                with(BottomSheetContainerColumn(coroutineScope, state, activeMode, this@SubscriptionsProfmonSettingsActivity)) { invoke() }
            },
            modifier = Modifier.fillMaxHeight(),
            scaffoldState = state,
            sheetBackgroundColor = Color.Black.copy(alpha = 0.9f),
            sheetPeekHeight = 0.dp,
        ) {
            ProfmonSettings(
                mode = activeMode.value,
                expandActionSheet = {
                    BottomSheetExpandAction(coroutineScope, state)()
                }
            )
        }
    }

    @Composable
    private fun ProfmonSettings(
        mode: Mode?,
        expandActionSheet: () -> Unit,
    ) {

        val alarmState = viewModel.repository.alarmState.observeAsState()

        // The initial value false makes testMode.value a non-null Boolean from the first frame,
        // which the dialog colours and the warning text below rely on.
        val testMode = viewModel.getTestMode().observeAsState(initial = false)

        val devicesArmedInCurrentMode = viewModel.getDevicesArmedInCurrentMode().observeAsState()

        // remember keeps the derived value across recompositions, so the contacts query is not
        // repeated on every recomposition. It is recalculated only if a snapshot state read inside
        // it changes.
        val profmonPhoneNumberAdded by remember {
            derivedStateOf { checkPhoneNumberExists() }
        }

        // Testing mode dialog
        val showTestModeWarningDialog = remember {
            // This flag controls whether the warning dialog shows. It is shared with the dialog's
            // buttons and with ProfmonCardContent, which can set it.
            mutableStateOf(false)
        }
        val isChangingToTestMode = remember {
            // This flag is passed both to the toggle action and to ProfmonCardContent, so the two
            // agree on which direction the pending change goes.
            mutableStateOf(false)
        }

        // The value is re-read on each recomposition. When it is true, the mode status, modes
        // setup, armed-devices list, test-mode card and authorities text are all skipped.
        val onlyHaveBleDevices = MainRepository.onlyHaveBleDevices()

        if (showTestModeWarningDialog.value) {
            // Keying remember on the state object keeps the dismiss lambda the same across
            // recompositions.
            AlertDialog(onDismissRequest = remember(showTestModeWarningDialog) {
                {
                    HideTestModeWarningAction(showTestModeWarningDialog)()
                }
            },
                confirmButton = {
                    val color = if (testMode.value) {
                        // While test mode is on, the confirm button takes the theme error colour;
                        // while it is off, it takes primary. TestModeButtonText picks its label
                        // from the same state.
                        MaterialTheme.colors.error
                    } else {
                        MaterialTheme.colors.primary
                    }
                    TextButton(
                        onClick = {
                            TestModeToggleAction(this@SubscriptionsProfmonSettingsActivity, showTestModeWarningDialog, isChangingToTestMode, testMode)()
                        },
                        colors = ButtonDefaults.textButtonColors(contentColor = color)
                    ) {
                        TestModeButtonText(testMode)
                    }
                },
                dismissButton = {
                    TestModeDismissButton(showTestModeWarningDialog)
                },
                title = {
                    TestModeDialogTitle()
                },
                text = {
                    TestModeDialogText(testMode)
                })
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar("Pro Monitoring Settings", onBackClick = { onBackPressed() })

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(paddingLarge, paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (!onlyHaveBleDevices) {
                    if (mode == null) {
                        // A null mode means ModesRepository has not posted yet, so a loading card
                        // replaces the status title and action card.
                        CardLoadingText("Loading")
                    } else {
                        // Only HOME counts as disarmed. Any other mode, such as NIGHT or AWAY,
                        // shows "System Armed" in the error colour.
                        val title = when (mode) {
                            Mode.HOME -> "System Disarmed"
                            else      -> "System Armed"
                        }
                        val titleColor = when (mode) {
                            Mode.HOME -> MaterialTheme.colors.primary
                            else      -> MaterialTheme.colors.error
                        }
                        Title(title, color = titleColor)
                        ColumnSpacerMedium()
                        // The card offers the opposite of the current state: in HOME it offers to
                        // arm, otherwise to disarm. Tapping it expands the bottom sheet rather
                        // than changing the mode here.
                        CardIconText(
                            icRes = when (mode) {
                                Mode.HOME -> R.drawable.ic_notifications_active
                                else      -> R.drawable.ic_notifications_off
                            },
                            text = when (mode) {
                                Mode.HOME -> "Arm Your System"
                                else      -> "Disarm Your System"
                            },
                            onClick = remember(expandActionSheet) {{
                                expandActionSheet()
                            }}
                        )
                    }
                    ColumnSpacerSmall()
                    // This row appears only once a mode is known. It prints the enum constant's
                    // name, for example HOME.
                    mode?.let {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Body2(text = "Current mode: ")
                            Body2(text = it.name, fontWeight = FontWeight.Bold)
                        }
                    }
                    // A null mode fails this check, so while loading the disarm hint shows under
                    // the loading card.
                    if (mode == Mode.HOME) {
                        Body2("To arm your system, change mode to Night or Away.")
                    } else {
                        Body2("To disarm your system, change mode to Home.")
                    }
                    ColumnSpacerMedium()
                }
                CardIconText(
                    icRes = R.drawable.ic_person,
                    text = stringResource(R.string.title_menu_profile),
                    onClick = { openProfile() }
                )
                ColumnSpacerSmall()
                Body2("Update your phone number, PIN, entry/exit delay, address, emergency contacts and additional instructions."
                )
                ColumnSpacerLarge()
                if (!onlyHaveBleDevices) {
                    CardIconText(
                        icRes = R.drawable.ic_setup_profmon,
                        text = stringResource(R.string.subscriptions_profmon_setup_modes),
                        onClick = { openModesSetup() }
                    )
                    // The armed-devices content animates in once the view model posts a value, and
                    // it still needs a non-null mode to render.
                    AnimatedVisibility(visible = devicesArmedInCurrentMode.value != null) {
                        mode?.let { DevicesArmedContent(devicesArmedInCurrentMode, this@SubscriptionsProfmonSettingsActivity, it) }
                    }
                    Body2("Setup device modes for Professional Monitoring services")
                }
                ColumnSpacerLarge()
                // Both branches open the same screen with the same text. Only the icon differs,
                // switching to ic_phone_add when no matching contact was found.
                if (profmonPhoneNumberAdded) {
                    CardIconText(icRes = R.drawable.ic_phone,
                                 text = "Pro Monitoring Service Numbers",
                                 onClick = { openServiceContacts() }
                    )
                    ColumnSpacerSmall()
                    Body2("Add Professional Monitoring service numbers to your phone.")
                } else {
                    CardIconText(icRes = R.drawable.ic_phone_add,
                                 text = "Pro Monitoring Service Numbers",
                                 onClick = { openServiceContacts() }
                    )
                    ColumnSpacerSmall()
                    Body2("Add Professional Monitoring service numbers to your phone.")
                }

                ColumnSpacerLarge()

                if (!onlyHaveBleDevices) {
                    // The expansion flag is remembered inside this block, so it resets to
                    // collapsed if the block leaves composition.
                    val isExpanded = remember { mutableStateOf(false) }
                    SwannCard {
                        ProfmonCardContent(
                            isExpanded,
                            isChangingToTestMode,
                            showTestModeWarningDialog,
                            testMode
                        )
                    }

                    ColumnSpacerMedium()

                    Text(text = buildAnnotatedString {
                        val area = "Authorities"
                        // The message flips with test mode. With test mode on it reads "We will
                        // contact you but the Authorities will NOT be called." with the middle
                        // part in bold primary. With it off, "Authorities WILL" is bold in the
                        // error colour.
                        if (testMode.value) {
                            append("We will contact you but the ")
                            withStyle(SpanStyle(color = MaterialTheme.colors.primary, fontWeight = FontWeight.Bold)) {
                                append("${area} will NOT")
                            }
                            append(" be called.")
                        } else {
                            append("We will contact you and, in the event of a threat, ")
                            withStyle(SpanStyle(color = MaterialTheme.colors.error, fontWeight = FontWeight.Bold)) {
                                append("${area} WILL")
                            }
                            append(" be called.")
                        }
                    }, style = MaterialTheme.typography.body2)

                    ColumnSpacerMedium()

                }
                val colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.darker_blue),
                    contentColor = Color.White
                )
                Button(
                    onClick = { openWebView() },
                    modifier = Modifier.fillMaxWidth(),
                    colors = colors
                ) {
                    ProfmonWebsiteLabel()
                }
                ColumnSpacerLarge()
            }
        }
    }

    // Checks whether one of the Pro Monitoring service numbers is already saved in the phone's contacts.
    private fun checkPhoneNumberExists(): Boolean {

        // Without the READ_CONTACTS permission, no query runs and the function returns false, so
        // the screen shows the add-number icon.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            // The column order matters because the loop reads indices 0, 1 and 2 as lookup key,
            // display name and number.
            val PROJECTION: Array<String> = arrayOf(
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            )
            // The selection keeps only Data rows whose MIME type is the phone-number item type, so
            // column 2 always holds a phone number.
            val SELECTION = ContactsContract.Data.MIMETYPE +
                " IN ('" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "')"

            // The query can return null. Every later use of the cursor goes through a safe call,
            // so a null cursor simply yields false.
            val cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                PROJECTION,
                SELECTION,
                null,
                null
            )

            // The first call number is used if present, otherwise the first SMS number. The result
            // is null when there is no contact or both lists are null or empty.
            val contact = CapabilityRepository.getPromonContacts(Utils.getLocale())
            val contactNumber: String? = if (contact != null) {
                 contact.call?.firstOrNull() ?: contact.sms?.firstOrNull()
            } else {
                null
            }

            // With no number to match, the loop is skipped and the cursor is closed below before
            // returning false.
            contactNumber?.let {
                while (cursor?.moveToNext() == true) {
                    val key: String = cursor.getString(0)
                    val name: String = cursor.getString(1)
                    val number: String = cursor.getString(2)

                    // Both sides pass through Utils.stripNumber, so a match depends on that
                    // normalisation rather than on the raw strings. The first match closes the
                    // cursor before returning true.
                    if (Utils.stripNumber(number) == Utils.stripNumber(contactNumber)) {
                        cursor.close()
                        return true
                    }
                }
            }
            cursor?.close()
        }
        return false
    }

    fun changeModes(
        mode: Mode,
    ) {
        // The mode change happens only inside the status callback. ENTRY and ACTIVE show the view
        // model's message as a long toast; any other state passes the mode to
        // ModesRepository.changeMode.
        AlarmRepository.checkAlarmStatus { alarmState ->
            when (alarmState) {
                AlarmState.ENTRY,
                AlarmState.ACTIVE ->
                    Toast.makeText(this, viewModel.getAlarmDisabledMessage(alarmState), Toast.LENGTH_LONG)
                        .show()
                else              -> ModesRepository.changeMode(mode)
            }
        }
    }

    private fun openProfile() {
        val intent = Intent(this@SubscriptionsProfmonSettingsActivity, ProfileActivity::class.java)
        // The intent carries true under a key equal to this activity's simple class name.
        intent.putExtra(SubscriptionsProfmonSettingsActivity::class.java.simpleName, true)
        startActivity(intent)
    }

    private fun openModesSetup() {
        val intent =
            Intent(this@SubscriptionsProfmonSettingsActivity, SubscriptionsProfmonModesSetupPagerActivity::class.java)
        // Only AWAY or NIGHT is forwarded as an extra. With HOME or no known mode, the setup
        // screen opens without one.
        ModesRepository.activeMode.value?.let {
            if (it == Mode.AWAY || it == Mode.NIGHT) {
                intent.putExtra(SubscriptionsProfmonModesSetupPagerActivity::class.java.simpleName, it)
            }
        }
        startActivity(intent)
    }

    private fun openServiceContacts() {
        val intent =
            Intent(this@SubscriptionsProfmonSettingsActivity, SubscriptionsProfmonAddServiceContactsActivity::class.java)
        startActivity(intent)
    }

    private fun openWebView() {
        val intent = Intent(this@SubscriptionsProfmonSettingsActivity, WebViewActivity::class.java)
        // The monitoring level is computed from the device list, using an empty list when it is
        // null. It falls back to PROFESSIONAL_MONITORING_VIDEO when no level is found.
        val subscriptionType = SubscriptionUtils.getProfmonMonitoringLevel(MainRepository.deviceList ?: emptyList())
                                   ?: SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        // A title extra is added only when a short-name string resource exists for the
        // subscription type.
        SubscriptionUtils.getSubscriptionShortName(subscriptionType)?.let {
            intent.putExtra("title_extra", getString(it))
        }
        // The benefits URL for the chosen subscription type goes under a key equal to
        // WebViewActivity's simple class name.
        intent.putExtra(
            WebViewActivity::class.java.simpleName,
            CapabilityRepository.getBenefitsUrl(subscriptionType)
        )
        startActivity(intent)
    }
}
