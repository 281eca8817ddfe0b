/*
 * Shows and edits the Swann Shield settings screen, drawing it with Compose from LiveData held in
 * ShieldViewModel. onCreate loads the shield config and sets the content, and the content then
 * switches between concierge settings, address selection and an information page by the view
 * model's viewType. Per-device Night and Away shield switches come from ModesRepository. Each
 * switch first calls setShieldConfig and then setModeConfig, with a callback that gets the
 * switch's state. Addresses picked in UserAddressView stay in subscriptionsViewModel until
 * setAddress copies them into the shield view model, and onDestroy deinitialises
 * TrySwannShieldInitializer.
 */
package com.norrazo.ui.main.profile.swannshield

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.shield.ShieldResident
import com.norrazo.repositories.ModesRepository
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer
import com.norrazo.ui.compose.LockScreenOrientation
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.*
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.composable.UserAddressView
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.getGcpKey

class ShieldActivity : ComponentActivity() {
    /**
     * Built through ShieldViewModelFactory, and it holds all shield state the composables observe:
     * config, residents, dialect, address and the current view type.
     */
    val viewModel: ShieldViewModel by viewModels(factoryProducer = ShieldViewModelFactory::invoke)
    /**
     * Backs UserAddressView; the address chosen there stays here until setAddress copies it into
     * viewModel.
     */
    private val subscriptionsViewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this).get(SubscriptionsViewModel::class.java)
    }
    /**
     * Places is initialised with the key from getGcpKey only when the client is first read, which
     * happens when the address pane is composed.
     */
    private val placesClient: PlacesClient by lazy {
        Places.initializeWithNewPlacesApiEnabled(NorraZoApplication.context, getGcpKey())
        Places.createClient(this)
    }
    /**
     * Set from the "mode" extra in onCreate.
     */
    private var modesId: String? = null

    /**
     * Registered as a property initialiser so that registration happens before the activity is
     * started. A cancelled result changes nothing.
     */
    val startActivityForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Updates the dialect only when the returned intent carries it, but the shield
                // config is saved on any OK result.
                result.data?.getStringExtra("shield_dialect_data_key")
                    ?.let { viewModel.setDialect(it) }
                // Calls the overload that takes a result callback, unlike the switch handlers,
                // which call setShieldConfig with no arguments.
                viewModel.setShieldConfig(ConnectivityResultLambda(this)::invoke)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        modesId = intent.getStringExtra("mode")
        // Starts loading the config before the first frame, so the observed states below may be
        // empty on the first composition.
        viewModel.fetchShieldConfig()
        setContent {
            LockScreenOrientation()
            val subscriptionType = SubscriptionRepository.getCurrentActiveSubscriptionType()
                .observeAsState()
            val currentSubscription = SubscriptionRepository.currentActiveSubscription()
                .observeAsState()
            // Keyed on Unit, so onCreateEffect runs once per composition of this content, with the
            // subscription states as they are at that moment.
            LaunchedEffect(key1 = Unit) {
                onCreateEffect(
                    this@ShieldActivity,
                    subscriptionType,
                    currentSubscription
                )
            }
            val manager = LocalFocusManager.current
            val shieldState = viewModel.apiState.observeAsState()
            // Starts on CONCIERGE_SETTINGS so the settings page shows before the view model emits
            // a view type.
            val conciergeState = viewModel.viewType.observeAsState(
                initial = ShieldViewType.CONCIERGE_SETTINGS
            )
            NorraZoSurface {
                // The lambda object is built and then invoked at once to emit the screen.
                ShieldContentLambda(
                    focusManager = manager,
                    activity = this@ShieldActivity,
                    viewType = conciergeState,
                    apiState = shieldState
                )()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TrySwannShieldInitializer.deinit()
    }

    @Composable
    internal fun ModeSettings(enabled: Boolean) {
        // Remembered, so the device list is read from MainRepository only once for this
        // composable's lifetime. This keeps the per-device remember calls below at the same
        // positions.
        val devices = remember { getDevicesFromMainRepository() }
        // Counts mode requests for requestModes, which stops at 3. The lambdas handed to
        // ModesRepository.getModes receive this counter.
        val loadingModes = remember { mutableStateOf(0) }

        // Set to true when a device has no id or when its cached modes lack either night or away.
        var hasNightOrAway = false
        devices.forEach { device ->
            val deviceId = when (device) {
                is Device -> device.deviceId
                is Channel -> device.cid
                else -> null
            }
            if (deviceId != null) {
                // Reads the LiveData's current value without observing it, so this check does not
                // by itself trigger recomposition.
                val modes = ModesRepository.getDeviceMode(deviceId)
                if (modes.value?.night == null || modes.value?.away == null) {
                    hasNightOrAway = true
                }
            } else {
                hasNightOrAway = true
            }
        }
        if (hasNightOrAway) {
            // Runs during composition, so it repeats on each recomposition while modes are
            // missing, until the counter reaches 3.
            requestModes(loadingModes)
        }

        devices.forEach { device ->
            val deviceId: String?
            val deviceMode: Device?
            val deviceName: String?
            when (device) {
                is Device -> {
                    deviceId = device.deviceId
                    deviceMode = device
                    deviceName = device.name
                }
                is Channel -> {
                    deviceId = device.cid
                    // A channel's type comes from its root device, which is used for its photo.
                    deviceMode = MainRepository.getRootDevice(device.cid)
                    deviceName = device.name
                }
                else -> {
                    deviceId = null
                    deviceMode = null
                    deviceName = null
                }
            }
            if (deviceId != null) {
                // Observed, so the switches appear once the modes arrive from requestModes.
                val modes = ModesRepository.getDeviceMode(deviceId).observeAsState()
                // A device is listed only when both the night and away shield flags are known.
                // Devices with either flag null are left out.
                if (modes.value?.night?.ring?.device?.shield != null && modes.value?.away?.ring?.device?.shield != null) {
                    // The initial value is taken once. Later changes reach the switch only through
                    // the shieldMode state handed to ModeSettingsCallback.
                    val shieldNight = remember {
                        mutableStateOf(modes.value?.night?.ring?.device?.shield == true)
                    }
                    val shieldAway = remember {
                        mutableStateOf(modes.value?.away?.ring?.device?.shield == true)
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // For channels, the photo uses the root device's type with the channel's
                        // own model.
                        val path = if (device is Channel) {
                            DeviceTypes.getChannelPhoto(
                                deviceMode?.type,
                                device.model
                            )
                        } else {
                            DeviceTypes.getPhoto(deviceMode?.type, deviceMode?.model)
                        }
                        Image(
                            painter = painterResource(path),
                            contentDescription = null,
                            modifier = Modifier.size(iconMedium)
                        )
                        RowSpacerMedium()

                        if (deviceName != null) {
                            Title(text = deviceName)
                        }
                    }
                    ColumnSpacerMedium()
                    Column(
                        modifier = Modifier.padding(horizontal = paddingMedium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_night),
                                contentDescription = null,
                                modifier = Modifier.size(iconMedium)
                            )
                            RowSpacerMedium()

                            Text(
                                text = stringResource(R.string.shield_enable_on_night_mode),
                                modifier = Modifier.weight(1f)
                            )
                            // Changing the switch does not change shieldNight directly. The switch
                            // redraws only if ModeSettingsCallback writes to it.
                            SwannSwitch(
                                checked = shieldNight.value,
                                onCheckedChange = { checked ->
                                    viewModel.setShieldConfig()
                                    viewModel.setModeConfig(
                                        modes.value?.night?.ring,
                                        deviceId,
                                        checked,
                                        "Night",
                                        ModeSettingsCallback(
                                            composeView = this,
                                            modes = modes,
                                            enabled = checked,
                                            shieldMode = shieldNight,
                                            shieldConfigActivity = this@ShieldActivity
                                        )
                                    )
                                },
                                enabled = enabled
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_away),
                                contentDescription = null,
                                modifier = Modifier.size(iconMedium)
                            )
                            RowSpacerMedium()

                            Text(
                                text = stringResource(R.string.shield_enable_on_away_mode),
                                modifier = Modifier.weight(1f)
                            )
                            SwannSwitch(
                                checked = shieldAway.value,
                                onCheckedChange = { checked ->
                                    viewModel.setShieldConfig()
                                    viewModel.setModeConfig(
                                        modes.value?.away?.ring,
                                        deviceId,
                                        checked,
                                        "Away",
                                        ModeSettingsCallback(
                                            composeView = this,
                                            modes = modes,
                                            enabled = checked,
                                            shieldMode = shieldAway,
                                            shieldConfigActivity = this@ShieldActivity
                                        )
                                    )
                                },
                                enabled = enabled
                            )
                        }
                    }
                }
            }
        }

        // When the switches are disabled, a setup error is shown in the theme's error colour below
        // the device list.
        if (!enabled) {
            ColumnSpacerSmall()
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_error),
                    contentDescription = null,
                    tint = MaterialTheme.colors.error
                )
                RowSpacerSmall()

                Body2(
                    text = stringResource(R.string.swannshield_error_setup),
                    color = MaterialTheme.colors.error
                )
            }
            ColumnSpacerSmall()
        }

        ColumnSpacerSmall()
        Body2(text = stringResource(R.string.swannshield_update))
        ColumnSpacerSmall()
    }

    // Gives up after three attempts
    internal fun requestModes(attempts: MutableState<Int>) {
        // With 3 or more recorded attempts nothing is requested. For example, a counter at 2 still
        // sends one more request.
        if (attempts.value >= 3) return
        ModesRepository.getModes(
            onDone = RequestModesDoneLambda(attempts)::invoke,
            onError = RequestModesErrorLambda(attempts, this)::invoke
        )
    }

    /**
     * Returns a mixed list of Device and Channel objects, which is why ModeSettings matches on
     * both types.
     */
    private fun getDevicesFromMainRepository(): List<Any> {
        val compositeDevices: MutableList<Any> = arrayListOf()
        MainRepository.getDeviceList().forEach { device ->
            // Device types 82 and 84 contribute their shield-capable channels instead of themselves
            if (device.type == DeviceTypes.LS_DVR || device.type == DeviceTypes.LONGSE_DVR) {
                // A DVR with null channels adds nothing, and the DVR itself is never added.
                device.channels?.forEach { channel ->
                    if (CapabilityRepository.channelHasShield(channel.model)) {
                        compositeDevices.add(channel)
                    }
                }
            } else {
                // Devices other than these DVRs are added whole when their type has shield
                // capability.
                if (CapabilityRepository.hasShield(device.type)) {
                    compositeDevices.add(device)
                }
            }
        }
        return compositeDevices
    }

    @Composable
    internal fun ShieldConfigView() {
        val instructions = viewModel.deliveryInstructions.observeAsState()
        val getDemeanour = viewModel.demeanour.observeAsState()
        val getDialect = viewModel.dialect.observeAsState()
        val getIsBetaDialect = viewModel.isBetaDialect.observeAsState(false)
        val getResidents = viewModel.residents.observeAsState(initial = listOf())
        val viewTypeState = viewModel.viewType.observeAsState(initial = ShieldViewType.CONCIERGE_SETTINGS)
        val address = viewModel.address.observeAsState()
        // True only with at least one resident, every resident having a non-blank first and last
        // name, an address and non-blank instructions. For example, two residents where one has no
        // last name gives false.
        val isValid = getResidents.value.isNotEmpty() && getResidents.value.all { r -> !r.firstName.isNullOrBlank() && !r.lastName.isNullOrBlank()} && address.value != null && !instructions.value.isNullOrBlank()
        val showSheet = remember { mutableStateOf(false) }
        // The locale falls back to "en-AU" when either the mapped LiveData has no value or
        // ConciergeLocaleSelector returns null.
        val userParams = MainRepository.userParams().map { params ->
            ConciergeLocaleSelector(params) ?: "en-AU"
        }.value ?: "en-AU"
        // Rebuilt on every recomposition from the current observed values. Missing instructions
        // become an empty string, and the address is passed as its formatted string or null.
        val store = ConciergeSettingsStore(
            getDemeanour.value,
            getResidents.value,
            getDialect.value,
            userParams,
            instructions.value ?: "",
            address.value?.let { viewModel.createAddressString(it) }
        )

        // Only the pane matching viewType is visible, so only its BackHandler is composed and
        // active.
        FadeAnimatedVisibility(visible = viewTypeState.value == ShieldViewType.SELECT_ADDRESS) {
            BackHandler(onBack = ShieldConfigViewAddressAction(this@ShieldActivity))
            // Pre-filled with the view model's address, or else the address saved in shared
            // preferences.
            UserAddressView(
                viewModel = subscriptionsViewModel,
                placesClient = placesClient,
                address = address.value?.let { viewModel.createAddressString(it) }
                    ?: SharedPreferenceUtils.getAddress()
            )
        }

        FadeAnimatedVisibility(visible = viewTypeState.value == ShieldViewType.INFORMATION) {
            BackHandler(onBack = ShieldConfigViewNestedConciergeAction(this@ShieldActivity))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.modes_away2),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth()
                )
                ColumnSpacerMedium()
                Text(
                    text = stringResource(id = R.string.concierge_description),
                    modifier = Modifier.padding(paddingMedium)
                )
                FillColumn()
                TextButton(
                    onClick = ShieldConfigViewConciergeAction(this@ShieldActivity),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colors.secondaryVariant
                    )
                ) {
                    Text(text = stringResource(R.string.finished))
                }
                ColumnSpacerExtraLarge()
            }
        }

        // The main settings page gets the store, the observed states and the validation result,
        // and the sheet flag is kept across recompositions.
        FadeAnimatedVisibility(visible = viewTypeState.value == ShieldViewType.CONCIERGE_SETTINGS) {
            ShieldConfigViewContent(
                showSheet = showSheet,
                activity = this@ShieldActivity,
                conciergeStore = store,
                residents = getResidents,
                address = address,
                deliveryInstructions = instructions,
                informationValidated = isValid,
                demeanour = getDemeanour,
                dialect = getDialect,
                isBetaDialect = getIsBetaDialect
            )
        }
    }

    /**
     * A generic picker: inputMapper turns each option into its label, and onValueChange receives
     * the chosen option.
     */
    @Composable
    internal fun <T> DropDownView(
        inputs: List<T>,
        title: String,
        value: T?,
        hint: String = "",
        inputMapper: (T) -> String = { it.toString() },
        onValueChange: (T) -> Unit
    ) {
        val expanded = remember { mutableStateOf(false) }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no value, the first option's label is shown. An empty inputs list with a null
            // value throws NoSuchElementException from first().
            SettingsInformation(
                imgResId = R.drawable.ic_speak,
                title = title,
                description = (value?.let(inputMapper) ?: inputMapper(inputs.first())),
                onClick = {
                    expanded.value = true
                }
            )
            // The menu content gets the expanded state so that it can close the menu after a pick.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = {
                    expanded.value = false
                },
                content = {
                    DropDownViewMenuContent(inputs, onValueChange, expanded, inputMapper)
                }
            )
        }
    }

    @Composable
    internal fun ResidentCards(residents: List<ShieldResident>) {
        val context = LocalContext.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // State remembered in this loop is tied to list position, so removing a resident
            // leaves each later card with the state of the card before it.
            residents.forEachIndexed { index, resident ->
                val isValid = !resident.firstName.isNullOrBlank() && !resident.lastName.isNullOrBlank()
                // Opens in edit mode when the resident lacks a first or last name.
                val showEdit = remember { mutableStateOf(!isValid) }
                // Equals !isValid, so an incomplete resident always shows the editor, whatever
                // showEdit says.
                val expandEdit = false or !isValid
                // Removes by position from the view model's current list rather than from the
                // residents parameter, and does nothing when that list is null.
                val removeUser: () -> Unit = {
                    viewModel.residents.value?.let { v ->
                        viewModel.setResidents(v.filterIndexed { ind, _ ->
                            ind != index
                        })
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The summary and the editor use opposite conditions, so exactly one of them
                    // is visible for each resident.
                    ExpandAnimatedVisibility(visible = !showEdit.value && !expandEdit) {
                        ResidentCardSummary(
                            resident = resident,
                            showEditState = showEdit
                        )
                    }
                    ExpandAnimatedVisibility(visible = showEdit.value || expandEdit) {
                        // The row takes its weight in a column sized to its content, as the list scrolls.
                        Column(Modifier.height(IntrinsicSize.Min)) { ResidentCardRow(
                            resident = resident,
                            residents = residents,
                            activity = this@ShieldActivity,
                            editMode = showEdit,
                            index = index,
                            removeUser = removeUser,
                            context = context
                        ) }
                    }
                }

                // Adds a spacer between cards but not after the last one. With three residents,
                // spacers follow indexes 0 and 1.
                if((residents.size - 1) != index) {
                    ColumnSpacerMedium()
                }
            }
        }
    }

    @Composable
    internal fun ShieldTip(conciergeStore: ConciergeSettingsStore, onClick: () -> Unit) {
        // The bottom padding separates the tip card from what follows it.
        SwannCard(modifier = Modifier.padding(bottom = paddingLarge)) {
            ShieldTipContent(
                store = conciergeStore,
                onClick = onClick,
                shieldConfigActivity = this@ShieldActivity
            )
        }
    }

    fun onDone() {
        // The address is copied from subscriptionsViewModel before the settings page is shown
        // again, so that page shows the new address.
        setAddress()
        viewModel.setViewType(ShieldViewType.CONCIERGE_SETTINGS)
    }

    /** Adds an unnamed resident, which opens with its editor. */
    fun addResident() {
        // A null resident list is treated as empty, so the first resident can be added before any
        // list exists.
        viewModel.setResidents(viewModel.residents.value.orEmpty() + ShieldResident())
    }

    fun addResidentClicked() = addResident()

    internal fun setAddress() {
        // Does nothing when no address components are selected or when asList returns null.
        subscriptionsViewModel.getSelectedAddressComponents().value?.let { addressComponents ->
            addressComponents.asList()?.let { viewModel.setAddress(it) }
        }
    }
}
