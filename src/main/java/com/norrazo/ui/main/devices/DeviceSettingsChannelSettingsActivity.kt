/*
 * Shows the pairing and connection status of each camera channel on a recorder, and lets the user
 * pair or unpair channels. The device comes from the intent through MainRepository, and the view
 * model is initialized with it before any content is composed. The app bar is shared, and the body
 * depends on device type: LS_DVR and LONGSE_DVR list channel info from DeviceSettingsViewModel
 * together with the TUTK connection state, while RS_DVR renders a RaySharp channel config that is
 * fetched on each start. Pairing either opens an MR4K camera-model bottom sheet or, when a scanned
 * model was passed in, goes straight to DeviceSettingsChannelPairActivity. A successful pair
 * result comes back through onActivityResult under REQUEST_CODE_PAIR_CHANNEL and triggers a
 * refresh of the channel data.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.composable.Badge
import com.norrazo.ui.compose.composable.ComposableLifecycle
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.compose.composable.SettingsInformationButtonStyle
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.rs.MR4KCameraModel
import com.norrazo.utilities.DeviceTypes
import java.io.Serializable
import timber.log.Timber

/**
 * Reads "device_extra" and the optional "camera_model_extra" from its intent. The lazy properties
 * below are resolved on first use, which is in onCreate or later, once the intent is available.
 */
class DeviceSettingsChannelSettingsActivity: ComponentActivity() {

    internal val device: Device? by lazy {
        // The as? cast gives null when the extra is absent or is not a Device, and that null is
        // handed to MainRepository.getDevice as it stands.
        MainRepository.getDevice(
            intent.getParcelableExtra<Parcelable>("device_extra") as? Device
        )
    }

    /**
     * When this is non-null, every pair button skips the model bottom sheet and launches pairing
     * directly with this model's title resource.
     */
    internal val scannedModelToPair: String? by lazy {
        intent.getStringExtra("camera_model_extra")
    }

    /**
     * Scoped to this activity through ViewModelProvider(this), so the same instance survives
     * recomposition and is shared by every composable here.
     */
    internal val viewModel: DeviceSettingsViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsViewModel::class.java]
    }

    /**
     * Holds the per-channel unpairing state observed by ChannelView and performs the refreshes
     * after a pair result.
     */
    internal val channelSettingsViewModel: DeviceSettingsChannelViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsChannelViewModel::class.java]
    }

    //-------------------------------------------------------------------------
    //  onCreate
    //-------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent, so the getters called during the first composition read a view
        // model that already knows the device.
        viewModel.initialize(
            device = device
        )

        setContent {
            ChannelSettingsContainerView()
        }
    }

    //-------------------------------------------------------------------------
    //   Launchers
    //-------------------------------------------------------------------------

    private var firstTimeOnStart: Boolean = true
    /**
     * Registered as a property initializer so that registration happens before the activity
     * reaches STARTED, as the Activity Result API requires. RESULT_OK rebuilds the whole
     * composition, which recomputes the remembered values. RESULT_CANCELED reports RESULT_OK to
     * this activity's caller and closes this screen.
     */
    private val updateChannelLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == RESULT_OK) {
                setContent {
                    ChannelSettingsContainerView()
                }
            } else if (result.resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK)
                finish()
            }
        }

    //-------------------------------------------------------------------------
    // Layouts
    //-------------------------------------------------------------------------

    @Composable
    fun ChannelSettingsContainerView() {
        NorraZoSurface {
            Column {
                SwannAppBar(
                    title = stringResource(id = R.string.device_settings_camera_pair_status),
                    onBackClick = { BackPressedAction(this@DeviceSettingsChannelSettingsActivity)() }
                )
                // The when has no else branch, so any other device type shows only the app bar.
                when (device?.type) {
                    DeviceTypes.LS_DVR -> {
                        ChannelSettings(deviceIsWirelessCamera = true)
                    }
                    DeviceTypes.LONGSE_DVR -> {
                        ChannelSettings(deviceIsWirelessCamera = false)
                    }
                    DeviceTypes.RS_DVR -> {
                        RSChannelSettings()
                    }
                }
            }
        }
    }

    @Composable
    private fun RSChannelSettings() {
        // Observes this activity's lifecycle from composition and reacts only to ON_START events
        // whose source is this activity. That start is what drives each RaySharp config fetch
        // through getRSConfig.
        ComposableLifecycle(this) { source, event ->
            if (source == this@DeviceSettingsChannelSettingsActivity) {
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        when (device?.type) {
                            DeviceTypes.RS_DVR -> {
                                getRSConfig()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        val rsDevice = MainRepository.getDevice(device)

        // Both getters may return null. In that case channelConfig stays null, and loading
        // evaluates to false because isLoading?.value is not true.
        val channelConfig = viewModel.getChannelConfig()?.observeAsState()
        // The initial value of true keeps the loading view on screen until the first emission
        // arrives.
        val isLoading = viewModel.getChannelConfigLoading()?.observeAsState(true)
        val loadingError = viewModel.channelConfigLoadingErrorLiveData.observeAsState(false)

        Timber.d("config: $channelConfig loading: $isLoading error $loadingError")

        val errorOccurred = loadingError.value
        val loading = isLoading?.value == true

        // Remembered across recompositions. The pair buttons inside the expanded content set it to
        // true, and the sheet's dismiss callback resets it.
        var mr4kSheetHelper = remember { mutableStateOf(false) }

        FadeAnimatedVisibility(
            visible = loading,
            modifier = null,
            content = {
               rsChannelSettingsLoadingContent()
            }
        )
        FadeAnimatedVisibility(
            visible = errorOccurred!!,
            modifier = null,
            content = { rsChannelSettingsContent(rsDevice, this@DeviceSettingsChannelSettingsActivity) }
        )
        // Trace: loading false and errorOccurred false show the expanded channel list, while
        // loading true leaves only the loading content visible.
        ExpandAnimatedVisibility(
            visible = (loading != true && errorOccurred != true),
            modifier = null,
            content = {
                rsChannelSettingsExpanded(rsDevice,this@DeviceSettingsChannelSettingsActivity,channelConfig,mr4kSheetHelper)
            }
        )

        if (mr4kSheetHelper.value) {
            MR4KBottomSheet {
                mr4kSheetHelper.value = false
            }
        }
    }

    fun getRSConfig() {
        if (viewModel.isRSRecorderOnline() == true) {
            // The first ON_START fetches the config at once; every later start, such as returning
            // from another screen, fetches it after a short delay. The flag only flips once a fetch
            // was actually issued, so an offline recorder on the first start still gets an
            // immediate fetch later.
            viewModel.getRSChannelConfig(addDelay = !firstTimeOnStart)
            firstTimeOnStart = false
        }
    }

    @Composable
    private fun ChannelSettings(deviceIsWirelessCamera: Boolean) {
        // The channel list comes from viewModel.getChannelInfo. The online flag per row comes from
        // the TUTK connection state for this device id.
        val state = viewModel.getChannelInfo()?.observeAsState()
        val connectionState = TUTKRepository.getDeviceConnectionState(device?.deviceId)
            ?.observeAsState()
        val mr4kBottomSheetVisibilityState = remember { mutableStateOf(false) }
        // Computed once for this composition's lifetime and not re-read on recomposition. A change
        // in connectivity only switches between the list and the error view when the composition
        // is rebuilt, for example by the launcher's setContent.
        val isOnline = remember {
            viewModel.deviceIsOnline()
        }

        if (isOnline) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                state?.value?.channels?.forEach { channel ->
                    val channelInfo = channel.channelInfo
                    // Trace: on a recorder that supports channel pairing, paired == 0 gives
                    // isConnected false, so battery and signal are passed as null and the row
                    // offers a pair button. Recorders without pairing support treat every channel
                    // as connected.
                    val isConnected = if (DeviceTypes.supportsChannelPairing(
                            device?.type,
                            device?.model
                        )
                    ) {
                        channelInfo?.paired == 1
                    } else {
                        true
                    }
                    val hasNoInfo = if (DeviceTypes.supportsChannelPairing(
                            device?.type,
                            device?.model
                        )
                    ) {
                        state?.value == null
                    } else {
                        false
                    }
                    Channel(
                        device = device,
                        channelName = channelInfo?.channelName ?: "",
                        batteryPercentage =  if(isConnected) {
                            channelInfo?.batteryPercentage
                        } else {
                            null
                        },
                        channelSignal = if(isConnected) {
                            channelInfo?.channelSignal
                        } else {
                            null
                        },
                        channelNumber = channel.channel,
                        isLoading = hasNoInfo,
                        isConnected = isConnected,
                        isOnline = connectionState?.value == ConnectionState.Connected,
                        mr4kBottomSheetVisibilityState = mr4kBottomSheetVisibilityState,
                        channelModel = channelInfo?.model,
                        deviceIsWirelessCamera = deviceIsWirelessCamera
                    )
                }
            }
            if (mr4kBottomSheetVisibilityState.value) {
                MR4KBottomSheet {
                    mr4kBottomSheetVisibilityState.value = false
                }
            }
        } else {
            FullScreenError(
                text = stringResource(
                    R.string.connectivity_error,
                    DeviceTypes.getProdName(device?.type, device?.model)
                )
            )
        }
    }

    @Composable
    private fun Channel(
        device: Device?,
        channelName: String?,
        batteryPercentage: Int?,
        channelSignal: Int?,
        channelNumber: Int?,
        isLoading: Boolean,
        isConnected: Boolean,
        isOnline: Boolean,
        mr4kBottomSheetVisibilityState: MutableState<Boolean>,
        channelModel: String?,
        deviceIsWirelessCamera: Boolean = true
    ) {
        Timber.d("Channel signal is $channelSignal")
        val context = LocalContext.current
        // Trace: with pairing support, an unpaired channel shows no subheader, and a paired one
        // shows connected or offline depending on isOnline. Without pairing support, only the
        // connected label can appear.
        val connectionState = if (DeviceTypes.supportsChannelPairing(
                device?.type,
                device?.model
            )
        ) {
            if (!isConnected) {
                null
            } else if (isOnline) {
                stringResource(R.string.connection_state_connected)
            } else {
                stringResource(R.string.common_offline)
            }
        } else {
            if (isOnline) {
                stringResource(R.string.connection_state_connected)
            } else {
                null
            }
        }

        // A connected channel gets a red text-style unpair button with no icon. An unconnected
        // channel gets a filled pair button with the ic_pair icon.
        val buttonStyle =
            if (isConnected) SettingsInformationButtonStyle.TEXT_BUTTON else SettingsInformationButtonStyle.BUTTON
        val buttonTintColor =
            if (isConnected) resources.getColor(R.color.alert_red) else null
        val icon = if (isConnected) null else R.drawable.ic_pair
        val buttonText = if (isConnected) R.string.common_unpair else R.string.common_pair

        // logic to set the button action as sometimes we just need a information view
        // without a button instead
        val actionWanted = deviceIsWirelessCamera

        // Trace: for a LONGSE_DVR row, deviceIsWirelessCamera is false, so there is no action. For
        // a loading row, there is also no action. For an unconnected row, the pair flow runs. For
        // a connected row, the unpair dialog opens, but only on XM or RS recorders, and the click
        // does nothing otherwise.
        val buttonAction = if (actionWanted) {
            if (!isLoading && !isConnected) {
                {
                    // The channel is recorded before either branch so that the bottom sheet or the
                    // pair screen can act on it.
                    viewModel.setSelectedChannel(channelNumber)
                    if (scannedModelToPair == null) {
                        mr4kBottomSheetVisibilityState.value = true
                    } else {
                        launchPairActivity(
                            context = context,
                            device = device,
                            channelNumber = channelNumber,
                            cameraModel = MR4KCameraModel.getEnumFromModel(scannedModelToPair).titleResource
                        )
                    }
                }
            } else if (!isLoading) {
                {
                    if (DeviceTypes.isXMDVR(device?.type) || DeviceTypes.isRSDVR(device?.type)) {
                        UnpairChannelDialog(context, this@DeviceSettingsChannelSettingsActivity, device, channelNumber)()
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

        SettingsInformation(
            icon = if (isConnected) {
                // The photo uses the channel's own model and falls back to the recorder's model
                // when the channel reports none.
                DeviceTypes.getChannelPhoto(
                    device?.type,
                    channelModel ?: device?.model
                )
            } else {
                null
            },
            header = channelName,
            information = {
                channelInfoContent(
                    batteryPercentage = batteryPercentage,
                    channelSignal = channelSignal
                )
            },
            subHeader = connectionState,
            showProgressIndicator = isLoading,
            showDivider = true,
            buttonTintColor = buttonTintColor,
            buttonIcon = icon,
            buttonText = buttonText,
            buttonEnable = true,
            buttonStyle = buttonStyle,
            buttonOnClick = buttonAction
        )
        ColumnSpacerMedium()
    }

    //-------------------------------------------------------------------------
    //  Actions
    //-------------------------------------------------------------------------

    internal fun launchPairActivity(
        context: Context,
        device: Device?,
        channelNumber: Int?,
        cameraModel: Int? = null
    ) {
        val intent = Intent(context, DeviceSettingsChannelPairActivity::class.java)
        intent.putExtra("device_id_extra", device?.deviceId)
        // The channel is sent one-based, so channel 0 arrives as 1. Casting to Serializable? picks
        // the Serializable overload of putExtra, and a null channel stays null.
        intent.putExtra("channel_number_extra", channelNumber?.plus(1) as Serializable?)
        cameraModel?.let {
            intent.putExtra("camera_model_extra", it)
        }
        // The request code ties this launch to the branch in onActivityResult that refreshes
        // channel data after a successful pair.
        startActivityForResult(intent, REQUEST_CODE_PAIR_CHANNEL)
    }

    //-------------------------------------------------------------------------
    //  MR4K bottom sheet
    //-------------------------------------------------------------------------

    @Composable
    fun MR4KBottomSheet(
        onDismiss: () -> Unit
    ) {
        // Keeps only the MR4K models whose compatible-recorder list includes this device's model.
        // If none match, the sheet's content receives an empty list.
        val mr4kCameraModelFromRecorder = MR4KCameraModel
            .entries
            .filter {
                CapabilityRepository
                    .channelCompatibleRecorders(MR4KCameraModel.getModelFromEnum(it))
                    .contains(device?.model)
            }

        // Skipping the partially expanded state makes the sheet open straight to full height.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // The scope and the sheet state are handed to the content so that it can drive the sheet's
        // own hide animation.
        val coroutineScope = rememberCoroutineScope()
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            sheetState = bottomSheetState
        ) {
            mr4kBottomSheetContent(
                mr4kCameraModelFromRecorder,
                coroutineScope,
                bottomSheetState,
                onDismiss,
                this@DeviceSettingsChannelSettingsActivity
            )
        }
    }

    //-------------------------------------------------------------------------
    //  Main Pane Layout: RaySharp
    //-------------------------------------------------------------------------

    @Composable
    internal fun ChannelView(
        channel: Channel,
        state: State<RSChannelConfigWirelessCamera?>?,
        mr4kBottomSheetVisibilityState: MutableState<Boolean>
    ) {
        // Picks the wireless-camera entry for this channel number out of the observed RaySharp
        // config. The entry is null while the config is null or has no matching entry.
        val channelConfig = RaySharpRepository.getWirelessCameraInfo(
            channelConfig = state?.value,
            channelNumber = channel.number
        )
        // pairing is null when the recorder lacks pairing support or when the channel has no
        // config entry. In that case the row shows neither a pair nor an unpair button.
        val pairing = if (DeviceTypes.supportsChannelPairing(
                device?.type,
                device?.model
            ) && (channelConfig != null)
        ) {
            channelConfig.pairState
        } else {
            null
        }
        val rsUnpairingState =
            channelSettingsViewModel.getUnpairingStateMap(channelNumber = channel.number)
                ?.observeAsState()
        val context = LocalContext.current

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The camera photo appears for any non-null pair state other than "not_pair".
                // Otherwise a spacer of the same size keeps the titles aligned.
                if (pairing != "not_pair" && pairing != null) {
                    Image(
                        painter = painterResource(
                            DeviceTypes.getChannelPhoto(
                                device?.type,
                                device?.model
                            )
                        ),
                        modifier = Modifier.size(
                            iconMedium
                        ),
                        contentDescription = null
                    )
                } else {
                    Spacer(
                        modifier = Modifier
                            .size(iconMedium)
                    )
                }
                RowSpacerMedium()
                Title(text = channel.name ?: "")
                // Trace: with pairing support, pairState "pair" with connectedState "standby"
                // gives online, any other connected state gives offline, and any other pair state
                // gives no badge. Without pairing support, only "connecetd" or "standby" gives a
                // badge, and it is online. The strings are compared exactly as they are written
                // here.
                val subHeader =
                    if (DeviceTypes.supportsChannelPairing(device?.type, device?.model)) {
                        if (channelConfig?.pairState != "pair") null
                        else if (channelConfig.connectedState != "connecetd" && channelConfig.connectedState != "standby") {
                            stringResource(R.string.common_offline)
                        } else {
                            stringResource(R.string.common_online)
                        }
                    } else {
                        if ((channelConfig?.connectedState == "connecetd" || channelConfig?.connectedState == "standby")) {
                            stringResource(R.string.common_online)
                        } else null
                    }

                if (subHeader != null) {
                    RowSpacerMedium()
                    Badge(
                        text = subHeader,
                        containerColor = colorResource(id = R.color.transparent),
                        contentColor = if(subHeader == stringResource(R.string.common_online)) Color(0xFF2EB63C) else MaterialTheme.colors.error,
                        minWidth = 64.dp,
                    )
                }

                FillRow()
                if (pairing != null) {
                    if (pairing == "not_pair") {
                        Button(
                            onClick = {
                                viewModel.setSelectedChannel(channel.number)
                                if (scannedModelToPair == null) {
                                    mr4kBottomSheetVisibilityState.value = true
                                } else {
                                    launchPairActivity(
                                        context = context,
                                        device = device,
                                        channelNumber = channel.number,
                                        cameraModel = MR4KCameraModel.getEnumFromModel(scannedModelToPair).titleResource
                                    )
                                }
                            },
                            modifier = Modifier.height(
                                iconMedium
                            )
                        ) {
                            Text(text = stringResource(id = R.string.common_pair))
                        }
                    } else {
                        // The unpair button shows while no unpair has started (UNSPECIFIED) or
                        // after one has failed (FAILED), so the user can retry. It is hidden while
                        // an unpair is in progress.
                        FadeAnimatedVisibility(
                            visible = (rsUnpairingState?.value == WirelessCameraPairingState.UNSPECIFIED || rsUnpairingState?.value == WirelessCameraPairingState.FAILED),
                            modifier = null,
                            content = {
                               RSUnpairButton(context, channel)
                            }
                        )
                    }
                }
            }

            ColumnSpacerMedium()

            // While an unpair is in progress, the progress row replaces the channel card.
            val loading = rsUnpairingState?.value == WirelessCameraPairingState.LOADING

            FadeAnimatedVisibility(
                visible = loading,
                modifier = Modifier.fillMaxWidth(),
                content = { rsPairingLoading() },
            )

            FadeAnimatedVisibility(
                visible = !loading,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    val shouldVisibleCard = if (DeviceTypes.supportsChannelPairing(
                            device?.type,
                            device?.model
                        )
                    ) {
                        channelConfig?.pairState == "pair"
                    } else {
                        true
                    }
                    if (shouldVisibleCard) {
                        ColumnSpacerMedium()
                        SwannCard {
                            channelViewCard(channelConfig)
                        }
                    }
                }
            )
        }
    }

    @Composable
    private fun RSUnpairButton(
        context: Context,
        channel: Channel
    ) {
        TextButton(
            onClick = {
                if (DeviceTypes.isXMDVR(device?.type) || DeviceTypes.isRSDVR(device?.type)) {
                    UnpairChannelDialog(context, this@DeviceSettingsChannelSettingsActivity, device, channel.number)()
                }
            },
            modifier = Modifier.height(
                iconMedium
            )
        ) {
            Text(text = stringResource(id = R.string.common_unpair), color = MaterialTheme.colors.primary)
        }
    }

    //-------------------------------------------------------------------------
    //  Activity results
    //-------------------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the pair screen triggers a refresh. XM recorders re-query
        // their channel information, and RS recorders re-fetch device info by id. Any other
        // request code or result code goes straight to super.
        if (requestCode == REQUEST_CODE_PAIR_CHANNEL && resultCode == RESULT_OK) {
            if (DeviceTypes.isXMDVR(device?.type)) {
                channelSettingsViewModel.queryXMChannelInformation(device)
            } else if (DeviceTypes.isRSDVR(device?.type)) {
                channelSettingsViewModel.fetchDeviceInfo(device?.deviceId)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    //---------------------------------------------------------------------------------------------
    // Companion
    //---------------------------------------------------------------------------------------------

    companion object {
        /**
         * The pair launch and the result check share this constant, so a change to it applies to
         * both ends.
         */
        const val REQUEST_CODE_PAIR_CHANNEL = 50012
    }
}
