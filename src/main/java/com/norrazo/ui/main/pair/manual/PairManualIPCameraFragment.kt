/*
 * Lets the user type a camera id by hand while pairing, checks that it holds exactly twelve hex
 * digits once other characters are dropped, and asks the device service whether that id can be
 * paired. The fragment shares the typed id and a loading flag with its host through the
 * activity-scoped PairViewModel it gets in onAttach. The Compose screen observes both values, and
 * the button sends validation and the network check through the view model's deferredFunction. The
 * reply then passes the id to PairActivity.addPairing, opens an unavailable dialog or shows an
 * invalid-id toast.
 */
package com.norrazo.ui.main.pair.manual

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.GetDeviceAvailabilityResponse
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import java.util.Locale
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PairManualIPCameraFragment : Fragment() {

    /**
     * fragment lifecycle
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be a PairActivity. Scoping the view model to the activity
        // means values set here are seen by anything else that gets PairViewModel from the same
        // activity.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            ManualView()
        }
    }

    /**
     * compose
     */

    @Composable
    private fun ManualView() {
        // viewModel
        val manualPairingId by pairViewModel.manualPairingId.observeAsState("")
        // Until the LiveData emits, the id is empty and loading is false, so the button is shown
        // rather than the spinner.
        val manualPairingLoading by pairViewModel.manualPairingLoading.observeAsState(false)

        // layout
        Column(
            modifier = Modifier.clearKeyboardOnClick()
        ) {
            DeviceHeader(
                DeviceTypes.getProdName(pairViewModel.deviceType),
                pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            // weight(1F) gives this column all the height left under the header, and
            // verticalScroll lets the content scroll when it is taller than that space.
            Column(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                ColumnSpacerMedium()
                Title(
                    title = stringResource(R.string.enter_camera_id)
                )
                ColumnSpacerMedium()
                // The field is controlled: each edit goes to setManualPairingId, and the text
                // shown comes back through the observed manualPairingId, so the field only changes
                // once the view model publishes the new value.
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = manualPairingId,
                    label = stringResource(R.string.camera_id),
                    onValueChange = {
                        pairViewModel.setManualPairingId(it)
                    }
                )
                ColumnSpacerLarge()
                Text(
                    text = stringResource(R.string.dvr_pair_ad_qr_tip)
                )
                ColumnSpacerLarge()
                Icon(
                    painter = painterResource(
                        when (pairViewModel.deviceType) {
                            // The four G1 types show a barcode picture for where the id is found,
                            // and every other device type shows the QR picture.
                            DeviceTypes.G1_BATTERY_CAM, DeviceTypes.G1_INDOOR, DeviceTypes.G1_OUTDOOR, DeviceTypes.G1_FLOOD_LIGHT -> R.drawable.ic_device_id_barcode
                            else -> R.drawable.ic_device_id_qr
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                FillColumn(this)
                Box (
                    contentAlignment = Alignment.TopStart
                ) {
                    // The two blocks depend on the same flag in opposite ways, so exactly one is
                    // visible. While a request runs the button is hidden, and a second request
                    // cannot start until loading is cleared.
                    FadeAnimatedVisibility(visible = manualPairingLoading) {
                        CircularProgressIndicator()
                    }
                    FadeAnimatedVisibility(visible = !manualPairingLoading) {
                        // actions button
                        Button(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                pairViewModel.deferredFunction {
                                    // The raw text is passed on, separators included, because both
                                    // checkMacAddress and checkAvailability strip non-hex
                                    // characters themselves.
                                    if (checkMacAddress(manualPairingId)) {
                                        checkAvailability(
                                            macAddress = manualPairingId,
                                            deviceType = pairViewModel.deviceType
                                        )
                                    } else {
                                        Toast.makeText(requireContext(), R.string.msg_not_valid_camera_id, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            },
                            content = {
                                Text(stringResource(R.string.pair_this_device))
                            }
                        )
                    }
                }
                ColumnSpacerExtraLarge()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set again on every resume, not just once on creation, so it is true again
        // after the user comes back from another screen.
        pairViewModel.isManualPairing = true
    }

    /**
     * ui logic
     */

    private fun checkMacAddress(_macInput: String): Boolean {
        // remove non hex characters
        val macInput = _macInput.replace(Regex("[^a-fA-F0-9]"), "")

        // validate
        val pattern = Pattern.compile("^[a-fA-F0-9]{12}$")
        // The check applies only to the cleaned text. "aa:bb:cc:dd:ee:ff" becomes twelve hex
        // digits and passes, "aa:bb:cc" leaves six and fails, and empty input fails. Letters
        // beyond f are dropped too, so "x-aabbccddeeff" also passes. The anchors make find() a
        // whole-string match.
        val matcher = pattern.matcher(macInput)
        return matcher.find()
    }

    private fun checkAvailability(
        macAddress: String,
        deviceType: Int
    ) {
        // Loading turns on before the request so the spinner replaces the button. Both callbacks
        // turn it off again as their first step.
        pairViewModel.setManualPairingLoading(true)
        // Validation strips every non-hex character, and the same characters are removed here,
        // so the id matches the value that passed the check.
        val deviceId = macAddress
            .replace(Regex("[^a-fA-F0-9]"), "")
            .lowercase(Locale.getDefault())
            .replace("-", "")
        // The id sent is the lowercased input with non-hex characters removed plus a "_00" suffix,
        // e.g. "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff_00". Other separators such as spaces are
        // removed as well.
        getDeviceRetrofitService().getDeviceAvailability("${deviceId}_00").enqueue(object :
            Callback<GetDeviceAvailabilityResponse> {
            override fun onResponse(
                call: Call<GetDeviceAvailabilityResponse>,
                response: Response<GetDeviceAvailabilityResponse>
            ) {
                pairViewModel.setManualPairingLoading(false)
                // The reply can arrive after the fragment has been detached. Loading is cleared
                // before this check so the shared view model is never left loading, and the early
                // return avoids using activity or requireContext without a host.
                if (context == null) return

                // handle response
                when (response.body()?.isAvailable) {
                    "Yes" -> {
                        // Only "Yes" marks the device as new. "Paired" goes straight to
                        // addPairing. Both pass deviceId without the "_00" suffix that was sent to
                        // the service.
                        pairViewModel.setIsNewDevice()
                        (activity as PairActivity).addPairing(deviceId, deviceType)
                    }
                    "No" -> showDeviceUnavailable(response.body()?.error?.reason)
                    "Paired" -> {
                        (activity as PairActivity).addPairing(deviceId, deviceType)
                    }
                    else -> {
                        if (context == null) return
                        // This branch also covers a null body, such as a non-2xx reply, as well as
                        // any unexpected status value. All of these are reported as an invalid
                        // camera id.
                        Toast.makeText(requireContext(), R.string.msg_not_valid_camera_id, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<GetDeviceAvailabilityResponse>, t: Throwable) {
                pairViewModel.setManualPairingLoading(false)
                // Retrofit calls onFailure when no usable HTTP reply was obtained. This path only
                // clears loading and leaves the message to ErrorUtils.networkError, and it uses no
                // fragment context.
                ErrorUtils.networkError()
            }
        })
    }

    private fun showDeviceUnavailable(
        errorMessage: String?
    ) {
        if (context == null) return
        AlertDialog.Builder(context!!, R.style.AlertDialogTheme).apply {
            setTitle(R.string.title_menu_pair_device)
            setMessage(
                if (errorMessage.isNullOrBlank()) {
                    // A missing or blank reason from the server falls back to the generic
                    // already-associated hint.
                    getString(R.string.msg_connect_already_associated_hint)
                } else {
                    errorMessage
                }
            )
            // The contact button opens the support URL from resources with a VIEW intent.
            setNeutralButton(R.string.contact_us) { _, _ ->
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(getString(R.string.url_contact_support))
                    )
                )
            }
            // A null listener means OK only dismisses the dialog.
            setPositiveButton(R.string.common_ok, null)
        }.show()
    }

    /**
     * variables
     */

    private lateinit var pairViewModel: PairViewModel
}
