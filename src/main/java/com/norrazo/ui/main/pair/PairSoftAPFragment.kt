/*
 * Runs the Wi-Fi hotspot (soft AP) pairing step as a Compose screen driven by the `softApStates`
 * LiveData of `PairSoftAPViewModel`. `onAttach` takes both view models from the hosting
 * `PairActivity` and links them, and `onViewCreated` gives the soft-AP view model the view
 * lifecycle and starts observing. Each new state is used twice. `SoftApView` recomposes and maps
 * it through small `when` functions to a message, an image, progress text and buttons. `setUI`
 * sets the icon and pulse colours, signals failures with sound and vibration, and on `FINISH`
 * moves the activity on once. The action buttons go through `requestPermission`, which asks for
 * fine location in some states before calling the view model.
 */
package com.norrazo.ui.main.pair

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.PulseLoading
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.pair.ip.PairIPCameraExtraInstructionActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SoftAPStates

/**
 * Fragment shown inside `PairActivity`; it must be attached to that activity, since `onAttach` and
 * `setUI` cast to it.
 */
class PairSoftAPFragment : Fragment() {

    /**
     * Set in `onAttach`, so it is ready before `onCreateView`, the observers or any click handler
     * use it.
     */
    private lateinit var pairViewModel: PairViewModel
    private lateinit var softApViewModel: PairSoftAPViewModel

    /**
     * Stays true for the life of the fragment instance, so a repeated `FINISH` does not navigate
     * twice.
     */
    private var pairingCompleted: Boolean = false

    // Used for pulse background and icon background
    private val pulseBackgroundColour by lazy { MutableLiveData(Color.White) }
    private val iconBackgroundColour by lazy { MutableLiveData(Color.White) }

    companion object {
        /**
         * Request code sent with the location permission request and matched again in
         * `onRequestPermissionsResult`.
         */
        const val LOCATION_PERMISSION_CODE = 3393
    }

    // Region Android

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a `PairActivity`. Because the provider is scoped to
        // the activity, the fragment shares these view models with the activity and other
        // fragments.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
        softApViewModel = ViewModelProvider(context).get(PairSoftAPViewModel::class.java)
        // The soft-AP view model gets the activity context and the pair view model here, before
        // the view exists or any state is observed.
        softApViewModel.setContext(context)
        softApViewModel.setPairViewModel(pairViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is Compose hosted in a `ComposeView`; `SoftApView` reads state through
        // `observeAsState` and recomposes on every emission.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface { SoftApView() }
            }
        }
    }

    @Composable
    private fun SoftApView() {
        // Null until the LiveData has a value; every mapping function below accepts null and then
        // returns null or false, so nothing state-specific is drawn.
        val softApState by softApViewModel.softApStates.observeAsState()
        // Background colour of the pulse animation if empty
        val pulseColour by pulseBackgroundColour.observeAsState(MaterialTheme.colors.primary)
        // Background colour of the icon itself
        val iconColour by iconBackgroundColour.observeAsState(MaterialTheme.colors.primary)

        // Whole page content is scrollable
        Column(modifier = Modifier
            .padding(paddingLarge)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // State icon
            Box(
                Modifier.height(150.dp).fillMaxWidth(),
                contentAlignment = Alignment.Center) {
                // When `setUI` sets the pulse colour to Transparent, the pulse is not visible
                // behind a static icon.
                PulseLoading(backgroundColor = pulseColour)
                Box (modifier = Modifier
                    .size(100.dp)
                    .background(iconColour, CircleShape),
                    contentAlignment = Alignment.Center
                ){
                    Icon(
                        painter = painterResource(id = R.drawable.ic_wifi),
                        contentDescription = "Warning",
                        Modifier.fillMaxSize(0.5f),
                        tint = Color.White
                    )
                }
            }

            // Message during failure or progress
            if (softApState == SoftAPStates.SOFT_AP_FAILED) {
                ColumnSpacerLarge()
                Text(
                    modifier = Modifier.clickable {
                        // The device type is passed under the activity's class name as the extra
                        // key, so the instruction screen can show steps for this device.
                        startActivity(Intent(context, PairIPCameraExtraInstructionActivity::class.java)
                            .putExtra("PairIPCameraExtraInstructionActivity", pairViewModel.deviceType))
                        // Makes the instruction screen slide in from the right and the current one
                        // slide out to the left.
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    },
                    text = buildAnnotatedString {
                        append(stringResource(R.string.pair_connect_soft_ap_failed_part1))
                        append(" ")
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colors.primary,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(R.string.check_pairing_mode_hint3_postfix))
                        }
                    }
                )
            } else
                getMessageResource(softApState)?.let {
                    // `SOFT_AP_FAILED` never reaches this branch, because its message is the
                    // clickable text above, so only states that `getMessageResource` maps show
                    // plain text here.
                    ColumnSpacerLarge()
                    Text(it)
                }
            // Pairing mode image for some failure states
            getImageResource(softApState)?.let{
                // Only the two failure states map to an image, the device's animated pairing-mode
                // picture, shown in a card under the message.
                ColumnSpacerLarge()
                SwannCard{
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(it.first)
                            .decoderFactory(ImageDecoderDecoder.Factory())
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .height(iconBannerLarge)
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(paddingMedium)
                    )
                }
            }
            FillColumn()
            // Button for opening correct settings screen
            if (showSettingsButton(softApState)) {
                // Uses reversed colours: the background is the content colour for primary, falling
                // back to the local content colour when unspecified, and the text is primary. This
                // keeps it apart from the main action button below.
                Button(
                    onClick = { softApViewModel.onSettingsButtonClick() },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.primary)
                            .takeOrElse { LocalContentColor.current },
                        contentColor = MaterialTheme.colors.primary
                    )
                ) {
                    Text(stringResource(R.string.settings))
                }
                ColumnSpacerMedium()
            }

            getProgressResource(softApState)?.let {
                LoadingProgressText(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = paddingMedium),
                    stringResource(it))
                ColumnSpacerMedium()
            }

            // Buttons
            getButtonTextResource(softApState)?.let {
                // The label depends on the state, for example "start" in `START` and retry in
                // `PAIRING_FAILED`, but the click always goes through `requestPermission`, which
                // decides whether location must be granted first.
                Button(onClick = { requestPermission() }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(it))
                }
            }
            if (softApState == SoftAPStates.SOFT_AP_FAILED){
                ColumnSpacerMedium()
                // Shown only after a soft-AP failure, and lets the user switch to the view model's
                // manual connection path.
                Text(modifier = Modifier.clickable { softApViewModel.onManualButtonClick() },
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colors.primary,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(R.string.pair_soft_ap_connect_manually))
                        }
                    }
                )
            }
            ColumnSpacerLarge()
        }
    }

    /**
     * Maps in-progress and success states to the spinner caption; `FINISH`, the failure states and
     * `START` get none, so no `LoadingProgressText` is drawn for them.
     */
    private fun getProgressResource(softApState: SoftAPStates?): Int? =
        when (softApState) {
            SoftAPStates.SCANNING_WIFI, SoftAPStates.CONNECTING_TO_DEVICE -> {
                R.string.pair_connect_searching
            }

            SoftAPStates.SOFT_AP_IN_PROGRESS -> R.string.pair_connect_soft_ap_in_progress

            SoftAPStates.SOFT_AP_SUCCESS -> R.string.pair_connect_soft_ap_success

            SoftAPStates.PAIRING_IN_PROGRESS -> R.string.pair_connect_associating

            SoftAPStates.PAIRING_SUCCESS -> R.string.pair_connect_associating_success

            else -> null
        }

    /**
     * True only for the failure, Wi-Fi-disabled and VPN states, where the user may need to change
     * device settings; the view model decides which settings screen opens.
     */
    private fun showSettingsButton(softApState: SoftAPStates?): Boolean =
        when (softApState) {
            SoftAPStates.SOFT_AP_FAILED,
            SoftAPStates.WIFI_DISABLED,
            SoftAPStates.VPN_ENABLED,
            SoftAPStates.CONNECTING_TO_DEVICE_FAILED,
            SoftAPStates.PAIRING_FAILED -> {
                true
            }
            else -> {
                false
            }
        }

    // Messages shown for progress and error states
    private fun getMessageResource(softApState: SoftAPStates?): String? =
        when (softApState) {
            // Progress states and `START` share one message containing the hotspot SSID from the
            // view model. `SOFT_AP_SUCCESS` is not listed, so that state shows only its progress
            // caption.
            SoftAPStates.SCANNING_WIFI,
            SoftAPStates.CONNECTING_TO_DEVICE,
            SoftAPStates.SOFT_AP_IN_PROGRESS,
            SoftAPStates.PAIRING_IN_PROGRESS,
            SoftAPStates.PAIRING_SUCCESS,
            SoftAPStates.START -> getString(R.string.pair_connect_hotspot_message, softApViewModel.getSSID())

            SoftAPStates.WIFI_DISABLED -> getString(R.string.pair_connect_wifi_disabled)

            SoftAPStates.VPN_ENABLED -> getString(R.string.pair_connect_vpn_enabled)

            // The timeout message also names the SSID, so the user can check which network the
            // camera should broadcast.
            SoftAPStates.CONNECTING_TO_DEVICE_FAILED-> getString(R.string.pair_connect_timeout, softApViewModel.getSSID())

            SoftAPStates.PAIRING_FAILED -> getString(R.string.pair_connect_associating_failed)

            else -> null
        }

    /**
     * The screen stays on while this view is attached, so the device does not sleep during the
     * slow hotspot and pairing steps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.keepScreenOn = true
        // The soft-AP view model gets the view lifecycle before the fragment's own observer is
        // registered.
        softApViewModel.setLifecycleOwner(viewLifecycleOwner)
        setObservers()
    }

    /**
     * Routes the main button click. If location is already granted, it goes straight to
     * `onButtonClick`. Otherwise it asks for the permission only in the listed states: for
     * example, `START` without permission shows the system request, and the click resumes in
     * `onRequestPermissionsResult`. Any other state, such as `SOFT_AP_FAILED` or `PAIRING_FAILED`,
     * calls `onButtonClick` without asking.
     */
    private fun requestPermission(){
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            softApViewModel.onButtonClick()
        } else {
            when (softApViewModel.softApStates.value) {
                SoftAPStates.SCANNING_WIFI,
                SoftAPStates.WIFI_DISABLED,
                SoftAPStates.VPN_ENABLED,
                SoftAPStates.START,
                SoftAPStates.CONNECTING_TO_DEVICE_FAILED -> {
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_CODE)
                }
                else -> {
                    softApViewModel.onButtonClick()
                }
            }
        }
    }

    /**
     * The fragment's own permission callback, which receives the request made with
     * `requestPermissions` above.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            LOCATION_PERMISSION_CODE -> {
                // An empty result means the request was cancelled
                if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                    // On denial, the user sees a dialog that cannot be cancelled and whose OK
                    // button only closes it. `onButtonClick` is not called, so the user must press
                    // the button again.
                    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    builder.setTitle(R.string.pair_location_title)
                    builder.setMessage(R.string.pair_location_message)
                    builder.setCancelable(false)
                    builder.setPositiveButton(R.string.common_ok, null)
                    builder.show()
                } else {
                    // Permission was granted, so the click that started the request continues
                    // here.
                    softApViewModel.onButtonClick()
                }
            }
        }
    }

    /**
     * Only the first element of the pair is used, as the image data; it is decoded with Coil's
     * `ImageDecoder`-based factory, which allows animated images.
     */
    private fun getImageResource(softApState: SoftAPStates?): Pair<Int, Int>? =
        when (softApState){
            SoftAPStates.SOFT_AP_FAILED, SoftAPStates.CONNECTING_TO_DEVICE_FAILED -> {
                DeviceTypes.getAnimatedPairingMode(pairViewModel.deviceType)
            }
            else -> null
        }

    // Button texts per state
    private fun getButtonTextResource(softAPState: SoftAPStates?): Int? =
        when (softAPState) {
            // Failure states offer a retry, while the states before pairing starts offer start;
            // all other states show no main button.
            SoftAPStates.SOFT_AP_FAILED,
            SoftAPStates.CONNECTING_TO_DEVICE_FAILED,
            SoftAPStates.PAIRING_FAILED -> R.string.common_retry

            SoftAPStates.WIFI_DISABLED,
            SoftAPStates.VPN_ENABLED,
            SoftAPStates.START -> R.string.start

            else -> null
        }

    private fun setObservers(){
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed;
        // `context?.let` skips emissions that arrive while the fragment is detached.
        softApViewModel.softApStates.observe(viewLifecycleOwner) { context?.let { context -> setUI(context, it) } }
    }

    /**
     * Side effects per state that Compose cannot derive: colours for the two LiveData fields,
     * sound and vibration on failures, dialogs and navigation. A state without a branch leaves the
     * colours as they were.
     */
    private fun setUI(context: Context, softApState: SoftAPStates) {
        when (softApState) {
            SoftAPStates.FINISH -> {
                // LiveData gives its current value again to a new observer, for example after the
                // view is recreated, so without this guard `FINISH` would navigate a second time.
                if (pairingCompleted) {
                    return
                }
                pairingCompleted = true
                val deviceType = pairViewModel.deviceType
                // The two DVR types return to the connection-type selection; every other type
                // moves to the activity's next step. If the activity is null, nothing happens.
                if (deviceType == DeviceTypes.LS_DVR || deviceType == DeviceTypes.LONGSE_DVR)
                    (activity as PairActivity?)?.goBackToSelectConnectionType()
                else
                    (activity as PairActivity?)?.onNext()
            }

            SoftAPStates.START, SoftAPStates.SCANNING_WIFI -> {
                // Gray icon with no pulse means idle or scanning; gray with a pulse means
                // connecting to the device.
                iconBackgroundColour.value = Color.Gray
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.CONNECTING_TO_DEVICE -> {
                iconBackgroundColour.value = Color.Gray
                pulseBackgroundColour.value = Color.Gray
            }

            SoftAPStates.SOFT_AP_IN_PROGRESS -> {
                // Blue means the hotspot or pairing phase; the pulse is visible while work is
                // running and in `PAIRING_SUCCESS`, and hidden in the two intermediate states.
                iconBackgroundColour.value = Color.Blue
                pulseBackgroundColour.value = Color.Blue
            }

            SoftAPStates.SOFT_AP_SUCCESS -> {
                iconBackgroundColour.value = Color.Blue
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.PAIRING_IN_PROGRESS -> {
                iconBackgroundColour.value = Color.Blue
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.PAIRING_SUCCESS -> {
                iconBackgroundColour.value = Color.Blue
                pulseBackgroundColour.value = Color.Blue
            }

            SoftAPStates.VPN_ENABLED -> {
                // All failure-like states share a red static icon and the error sound with
                // vibration.
                vibrate()
                iconBackgroundColour.value = Color.Red
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.WIFI_DISABLED -> {
                vibrate()
                iconBackgroundColour.value = Color.Red
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.SOFT_AP_FAILED -> {
                vibrate()
                iconBackgroundColour.value = Color.Red
                pulseBackgroundColour.value = Color.Transparent
            }

            SoftAPStates.CONNECTING_TO_DEVICE_FAILED -> {
                vibrate()
                iconBackgroundColour.value = Color.Red
                pulseBackgroundColour.value = Color.Transparent
                when (pairViewModel.deviceType) {
                    // Only the two core camera types get an extra warning dialog; for other types
                    // this state just shows the red icon and the retry and settings buttons.
                    DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO ->
                        AlertDialog.Builder(context, R.style.AlertDialogTheme)
                            .setMessage(R.string.pair_core_cam_warning_2)
                            .setPositiveButton(R.string.common_confirm, null).show()
                }
            }

            SoftAPStates.PAIRING_FAILED -> {
                vibrate()
                iconBackgroundColour.value = Color.Red
                pulseBackgroundColour.value = Color.Transparent
            }
        }
    }


    /**
     * Looked up from the activity once, on the first `vibrate` call, then reused.
     */
    private val vibrator: Vibrator by lazy {
        activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Plays the raw error sound through an `android.resource` URI built from the application
     * package name and resource id, then gives a single 200 ms vibration at amplitude 200, on the
     * 1 to 255 scale of `VibrationEffect`.
     */
    private fun vibrate() {
        MediaPlayer.create(
            context,
            Uri.parse("android.resource://${NorraZoApplication.context.packageName}/${R.raw.error}")
        ).start()

        vibrator.vibrate(
            VibrationEffect.createOneShot(
                200, 200
            )
        )
    }
}
