/*
 * Collects the Wi-Fi network and password to set on a device being paired, inside a fragment that
 * hosts a Compose screen below a header built from the device type. The device comes from the
 * fragment arguments and feeds the view model factory, so the fragment has to be built with
 * instantiate before the view model is first read. A network scan starts when the view is created.
 * The screen shows either the scanned SSIDs or a typed SSID field, then password and confirm
 * fields. Confirm opens ShowWifiWarningDialog, and Next hands control back to PairActivity.
 */
package com.norrazo.ui.main.pair.xm

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import com.norrazo.ui.compose.composable.Body2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Button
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.norrazo.R
import com.norrazo.databinding.FragmentPairComposeContentLayoutBinding
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.utilities.ToolbarUtils

class PairWifiFragment : Fragment() {

    /**
     * The view model is created lazily, on first access. Its factory reads ARG_DEVICE and throws
     * IllegalArgumentException when no Device was put in the arguments. It gets a lambda instead
     * of a Context, so requireContext runs only when the factory calls it.
     */
    val pairWifiViewModel: PairWifiViewModel by viewModels {
        val device = arguments?.getParcelable<Device>(ARG_DEVICE)
            ?: throw IllegalArgumentException("Didn't specify a device!")
        PairWifiViewModel.Companion.Factory(device) { requireContext() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPairComposeContentLayoutBinding.inflate(inflater, container, false)
        // This is the first read of pairWifiViewModel, so a fragment without a device fails here
        // in onCreateView rather than later in the Compose code.
        ToolbarUtils.setHeader(
            pairWifiViewModel.device.type,
            requireContext(),
            binding.pairComposeLayoutHeaderImage,
            binding.pairComposeLayoutHeaderTitle
        )

        val composeView = binding.composeView
        composeView.setContent {
            NorraZoTheme(false) {
                WiFiSetup(pairWifiViewModel)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, so coming back from the back stack starts another
        // scan. Results arrive through ssids(), which the composable observes.
        pairWifiViewModel.refreshScanNetwork()
    }

    @Composable
    fun WiFiSetup(pairWifiViewModel: PairWifiViewModel) {
        val focusManager = LocalFocusManager.current
        // Picks which SSID panel is shown: true shows the scanned list, false shows the typed
        // field. This is plain remember, so the choice goes back to the list when the activity is
        // recreated.
        var isSetupVisible by remember { mutableStateOf(true) }
        var isPasswordVisible by remember { mutableStateOf(false) }
        // observeAsState("") gives empty strings until the LiveData emits. Before the first value,
        // the blank checks treat all three fields as empty and the Confirm button stays disabled.
        // knownNetworks stays null until a scan emits.
        val wifiSelection by pairWifiViewModel.wifiSsid().observeAsState("")
        val wifiPassword by pairWifiViewModel.wifiPassword().observeAsState("")
        val wifiConfirmPassword by pairWifiViewModel.wifiConfirmPassword().observeAsState("")
        val knownNetworks: List<String>? by pairWifiViewModel.ssids().observeAsState()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.rs_pair_wifi_setup_message))

            ColumnSpacerMedium()

            /*
             * Setup
             */

            ExpandAnimatedVisibility(visible = isSetupVisible) {
                // The two visibility conditions are opposites, so exactly one panel is shown. The
                // edit icon in one panel and the underlined text in the other both flip the same
                // flag.
                WifiSetupExpandedContent(
                    { isSetupVisible = !isSetupVisible },
                    { isPasswordVisible = !isPasswordVisible },
                    wifiSelection,
                    pairWifiViewModel,
                    knownNetworks
                )
            }

            ExpandAnimatedVisibility(!isSetupVisible) {
                WifiSetupCollapsedContent(
                    { isSetupVisible = !isSetupVisible },
                    wifiSelection,
                    focusManager,
                    pairWifiViewModel
                )
            }

            ColumnSpacerMedium()

            /*
             * Password
             */

            var showPassword by remember { mutableStateOf(false) }
            var showConfirm by remember { mutableStateOf(false) }

            // Each field has its own eye toggle. While the password is shown, obscureText and
            // showError are both false, so the blank-password error text is hidden until the field
            // is obscured again.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = wifiPassword,
                label = stringResource(id = R.string.label_password),
                isError = wifiPassword.isBlank(),
                errorText = stringResource(id = R.string.user_password_blank),
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(onNext = { focusManager.clearFocus() }),
                showError = !showPassword,
                onValueChange = { pairWifiViewModel.setWifiPassword(it) },
                obscureText = !showPassword,
                trailingIcon = { passwordVisibleContent(showPassword) { showPassword = it } }
            )

            /*
             * Confirm password
             */

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = wifiConfirmPassword,
                label = stringResource(id = R.string.label_confirm_password),
                isError = wifiPassword != wifiConfirmPassword,
                errorText = stringResource(R.string.rs_pair_first_login_confirm_password_warning),
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                showError = !showConfirm,
                onValueChange = { pairWifiViewModel.setWifiConfirmPassword(it) },
                obscureText = !showConfirm,
                trailingIcon = { passwordVisibleContent(showConfirm) { showConfirm = it }}
            )

            FillColumn()

            /*
             *  Confirm
             */

            val context = LocalContext.current
            // The button needs a non-blank SSID and two equal, non-blank passwords. For example,
            // SSID "Home" with "abc" and "abc" enables it, but "abc" and "ab" does not. A password
            // of only spaces also leaves it disabled, because isNotBlank rejects it.
            Button(
                onClick = { wifiSetupConfirm(context, pairWifiViewModel) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium),
                enabled = wifiSelection.isNotBlank() && wifiPassword.isNotBlank() && wifiConfirmPassword.isNotBlank()
                        && wifiPassword == wifiConfirmPassword
            )
            {
                wifiSetupConfirmLabel()
            }

            /*
             * Next
             */

            ColumnSpacerMedium()
            // Next moves on without sending anything. It casts the host activity to PairActivity,
            // so the cast throws if this fragment is shown in any other activity.
            TextButton(
                onClick = {
                    (activity as PairActivity).onNext()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium)
            ) {
                wifiSetupNextLabel()
            }

            // bottom padding
            ColumnSpacerLarge()
        }
    }

    /**
     * The scanned networks to pick from (the chosen one disabled), a refresh and a switch to typing
     * the SSID ([onManualEntry]); [onTogglePasswordVisibility] is the caller's password toggle,
     * which nothing in this panel needs.
     */
    @Composable
    private fun WifiSetupExpandedContent(
        onManualEntry: () -> Unit,
        onTogglePasswordVisibility: () -> Unit,
        wifiSelection: String,
        viewModel: PairWifiViewModel,
        knownNetworks: List<String>?
    ) = Column(Modifier.fillMaxWidth()) {
        // Every scanned entry gets its own button, duplicates included. A button is compared with
        // wifiSelection, which is observed from wifiSsid(). Picking a network goes through
        // setWifiSsid, the same setter the typed field uses, so switching panels keeps the current
        // value.
        knownNetworks.orEmpty().forEach { ssid ->
            TextButton(onClick = { viewModel.setWifiSsid(ssid) }, enabled = ssid != wifiSelection) {
                Text(text = ssid)
            }
        }
        Row {
            // Starts the same scan as onViewCreated. The list redraws when ssids() emits again.
            IconButton(onClick = { viewModel.refreshScanNetwork() }) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
            IconButton(onClick = onManualEntry) {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
        }
    }

    /** The SSID typed in, and a link back to the scanned list ([onShowList]). */
    @Composable
    private fun WifiSetupCollapsedContent(
        onShowList: () -> Unit,
        wifiSelection: String,
        focusManager: FocusManager,
        viewModel: PairWifiViewModel
    ) = Column {
        // Edits the same SSID value that the scanned buttons set. Because of this, a network
        // picked from the list appears here already filled in, ready to edit.
        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = wifiSelection,
            label = stringResource(R.string.devices_system_title_wifi_ssid),
            imeAction = ImeAction.Next,
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            onValueChange = { viewModel.setWifiSsid(it) }
        )
        ColumnSpacerMedium()
        // The underlined text is the only way back from the typed field to the scanned list.
        Body2(
            text = stringResource(R.string.wifi_automatic),
            modifier = Modifier.clickable(onClick = onShowList),
            textDecoration = TextDecoration.Underline
        )
    }

    /** The eye icon of a password field: tapping it flips [visible]. */
    @Composable
    private fun passwordVisibleContent(visible: Boolean, onVisibleChange: (Boolean) -> Unit) = Icon(
        painterResource(if (visible) R.drawable.ic_visible else R.drawable.ic_invisible),
        null,
        Modifier.clickable { onVisibleChange(!visible) }
    )

    /** Confirm asks first; the settings go to the device only when the user agrees. */
    private fun wifiSetupConfirm(context: Context, viewModel: PairWifiViewModel) =
        ShowWifiWarningDialog(context, this, viewModel)()

    @Composable
    private fun wifiSetupConfirmLabel() = Text(text = stringResource(R.string.confirm))

    @Composable
    private fun wifiSetupNextLabel() = Text(text = stringResource(R.string.bt_next))

    companion object {
        // The view model factory reads this same key, so instantiate must store the device under
        // it.
        private const val ARG_DEVICE = "arg_device"
        // The device is stored as a Parcelable in the arguments Bundle, so it is still there when
        // the framework recreates the fragment and the view model is rebuilt.
        fun instantiate(device: Device): PairWifiFragment {
            val fragment = PairWifiFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DEVICE, device)
            fragment.arguments = bundle
            return fragment
        }
    }
}
