/*
 * Collects a username, password and control port for a recorder, checks them, and starts a login
 * through RaySharpRepository. Once the connectionStatus value on the shared PairViewModel turns
 * SUCCESSFUL, it registers the device with the cloud account over Retrofit. The fragment never
 * reads the login result directly. checkCredentials saves the credentials on the view model, and
 * the connectionStatus observer toggles the progress UI and calls pairToCloud. pairToCloud reads
 * those credentials and the device details back from the view model. If the association succeeds,
 * control passes to PairActivity.onNext; otherwise a retry prompt or a dialog is shown.
 */
package com.norrazo.ui.main.pair.rs

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.databinding.FragmentPairRsSignInBinding
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.pair.ConnectionStatus
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PairRSSignInFragment : Fragment() {

    /**
     * Keeps pairToCloud from starting a second request while one is pending. It is cleared when
     * the request fails or returns status false or null, but stays set after a successful
     * association.
     */
    private var isPairing: Boolean = false
    private lateinit var pairViewModel: PairViewModel // shared with PairActivity
    private lateinit var binding: FragmentPairRsSignInBinding

    // Progress stages shown in the status text
    private object Stage {
        const val CONNECTING = 1
        const val SIGN_IN = 2
        const val ENABLING_CLOUD = 3
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping the provider to the activity returns the same PairViewModel instance the
        // activity and its other fragments use. The cast throws if the fragment is attached to any
        // other activity.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPairRsSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarUtils.setHeader(pairViewModel.deviceType, view.context, binding.pairRsSignInHeaderImage, binding.pairRsSignInHeaderTitle)

        // In dark mode, the title and the three input fields get white text so they stay readable.
        if (Utils.isDarkMode()) {
            binding.pairRsSignInTitle.setTextColor(Color.WHITE)
            binding.pairRsSignInUsername.setTextColor(Color.WHITE)
            binding.pairRsSignInPassword.setTextColor(Color.WHITE)
            binding.pairRsSignInPort.setTextColor(Color.WHITE)
        }

        // Tapping the background container dismisses the soft keyboard.
        binding.pairRsSignInContainer.setOnClickListener { Utils.hideKeyboard(it) }

        binding.pairRsSignInButton.setOnClickListener {
            val username = binding.pairRsSignInUsername.text.toString()
            val password = binding.pairRsSignInPassword.text.toString()
            val portStr = binding.pairRsSignInPort.text.toString()
            checkCredentials(username, password, portStr)
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Statuses other
        // than the four handled here leave the UI unchanged.
        pairViewModel.connectionStatus.observe(viewLifecycleOwner, { status ->
            when (status) {
                ConnectionStatus.UNSPECIFIED -> {
                    hideProgress()
                }
                ConnectionStatus.CONNECTING -> {
                    showProgress(Stage.CONNECTING)
                }
                ConnectionStatus.INVALID_USERNAME_OR_PASSWORD -> {
                    hideProgress()
                    Snackbar.make(binding.pairRsSignInContainer, R.string.pair_dvr_sign_in_failed, Snackbar.LENGTH_LONG).show()
                }
                ConnectionStatus.SUCCESSFUL -> {
                    Timber.i("RSConnectionCallback: connection successful")
                    showProgress(Stage.ENABLING_CLOUD)
                    pairToCloud()
                }
                else -> {}
            }
        })
    }

    /**
     * Validates the entered credentials and control port, then logs in to the recorder.
     * A port that is not a number falls back to 9000; it must lie within 1..65535.
     */
    private fun checkCredentials(
        username: String, password: String ,port: String) {
        // Worked cases: an empty or non-numeric entry becomes 9000 and passes. "0" or "70000"
        // parse but fail the range check below. The Device is built before validation, so it is
        // discarded when a check fails.
        val portInt = port.toIntOrNull() ?: 9000
        val deviceRS = Device(
                deviceId = pairViewModel.p2PId,
                p2PId = pairViewModel.p2PId,
                deviceUser = username,
                devicePswd = Utils.getEncryptedPassword(password)
        )

        if (username.isBlank()) {
            Snackbar.make(binding.pairRsSignInContainer, R.string.username_not_blank, Snackbar.LENGTH_SHORT).show()
        } else if (password.isBlank() || password.length < 6) {
            Snackbar.make(binding.pairRsSignInContainer, R.string.user_password_length_limit, Snackbar.LENGTH_SHORT).show()
        } else if (portInt < 1 || portInt > 65535) {
            Snackbar.make(binding.pairRsSignInContainer, R.string.rs_control_port_error, Snackbar.LENGTH_SHORT).show()
        } else {
            // The plain password is kept here. pairToCloud encrypts it again when it builds the
            // association request.
            pairViewModel.dvrUsername = username
            pairViewModel.dvrPassword = password
            // No result is read back from login here; after this call, the progress display
            // follows the connectionStatus observer.
            RaySharpRepository.login(deviceRS, port = portInt)
            showProgress(Stage.CONNECTING)
        }
    }

    private fun showProgress(stage: Int) {
        // Returns without touching views when the fragment is no longer attached, for example when
        // a status update or network callback arrives late.
        if (context == null) return

        // Animates the visibility and text changes that follow.
        TransitionManager.beginDelayedTransition(binding.pairRsSignInContainer)
        binding.pairRsSignInProgressBar.visibility = View.VISIBLE
        binding.pairRsSignInStatus.visibility = View.VISIBLE
        // INVISIBLE keeps the button's space in the layout, so the progress bar and status appear
        // without the layout shifting.
        binding.pairRsSignInButton.visibility = View.INVISIBLE
        when (stage) {
            Stage.CONNECTING -> binding.pairRsSignInStatus.setText(R.string.pair_dvr_connecting)
            Stage.SIGN_IN -> binding.pairRsSignInStatus.setText(R.string.pair_dvr_sign_in)
            Stage.ENABLING_CLOUD -> binding.pairRsSignInStatus.setText(R.string.pair_dvr_associating_to_cloud)
        }
    }

    private fun hideProgress() {
        if (context == null) return

        TransitionManager.beginDelayedTransition(binding.pairRsSignInContainer)
        // GONE removes the progress bar and status from the layout entirely, unlike the button's
        // INVISIBLE state in showProgress.
        binding.pairRsSignInProgressBar.visibility = View.GONE
        binding.pairRsSignInStatus.visibility = View.GONE
        binding.pairRsSignInButton.visibility = View.VISIBLE
    }

    internal fun pairToCloud() {
        // A second call while a request is pending does nothing, so repeated SUCCESSFUL updates or
        // retries don't send duplicate associations.
        if (isPairing) return
        isPairing = true

        showProgress(Stage.ENABLING_CLOUD)
        // Associate the device with the cloud account
        val macAddress = pairViewModel.macAddress + "_00"
        val p2pId = pairViewModel.p2PId
        val deviceType = pairViewModel.deviceType
        val deviceUsername = pairViewModel.dvrUsername
        // Encrypted from the plain password saved in checkCredentials, in the same way the login
        // Device was built.
        val devicePassword = Utils.getEncryptedPassword(pairViewModel.dvrPassword)
        // Utils supplies the local timezone, including any daylight saving offset, as a string.
        val timezone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset())
        val deviceName = pairViewModel.deviceName
        val retailer = pairViewModel.retailer

        val body = PostDeviceAssociationRequestBody(macAddress, p2pId, deviceType, deviceUsername, devicePassword, timezone, deviceName, retailer)

        getDeviceRetrofitService().postDeviceAssociation(body).enqueue(object : Callback<PostDeviceAssociationResponse> {
            override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                Timber.e(t)
                // Both failure paths offer a network-error prompt whose action calls pairToCloud
                // again. The flag is reset right after, so that retry is not blocked by the guard.
                hideProgress()
                ErrorUtils.networkError(binding.pairRsSignInContainer) {
                    pairToCloud()
                }
                isPairing = false
                AnalyticsRepository.onPairFailed()
            }

            override fun onResponse(call: Call<PostDeviceAssociationResponse>, response: Response<PostDeviceAssociationResponse>) {
                Timber.i("test RS pair results ${response.body()}")
                // If the fragment is detached, it stops here and isPairing stays set.
                if (context == null) return
                hideProgress()
                // The three branches cover status true, status false, and no status at all (a
                // missing body or a null field).
                when (response.body()?.status) {
                    true -> {
                        // Marks the device as connected and the pairing as past its point of no
                        // return before the activity moves to its next step.
                        pairViewModel.deviceConnected = true
                        pairViewModel.setReachedPointOfNoReturn()
                        (activity as PairActivity).onNext()
                    }
                    false -> {
                        // The server's error code is preferred over the HTTP code. A 200 response
                        // with status false and no error object shows 200.
                        val errorCode = response.body()?.error?.code ?: response.code()
                        showDeviceUnavailable(errorCode)
                        isPairing = false
                    }
                    null -> {
                        ErrorUtils.networkError(binding.pairRsSignInContainer) {
                            pairToCloud()
                        }
                        isPairing = false
                        AnalyticsRepository.onPairFailed()
                    }
                }
            }
        })
    }

    private fun showDeviceUnavailable(errorCode: Int) {
        if (context == null) return

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(R.string.title_menu_pair_device)
        // The error code is formatted into the message string.
        builder.setMessage(getString(R.string.msg_dvr_already_paired_to_user, errorCode))
        // Both buttons restore the sign-in button by hiding the progress views.
        builder.setNegativeButton(R.string.common_skip) { _, _ -> hideProgress() }
        builder.setPositiveButton(R.string.contact_us) { _, _ ->
            hideProgress()
            // Opens the support address from resources with ACTION_VIEW, which normally launches a
            // browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_contact_support))))
        }
        builder.show()
    }
}
