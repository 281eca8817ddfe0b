/*
 * Signs the user in to a DVR during pairing and then associates it with the cloud account. Tapping
 * the sign-in button checks the typed credentials, stores them on the shared PairViewModel and
 * starts TUTKRepository.connect on a background thread. The fragment then waits for
 * tutkConnectionStatus to report "connected" before calling authenticateUser. A valid session
 * token leads to pairToCloud, whose success disconnects the device and moves PairActivity to its
 * next step. The isAuthenticating flag makes repeated "connected" emissions start only one
 * sign-in, and every failure branch of both network calls clears it so a later attempt can run.
 */
package com.norrazo.ui.main.pair.xm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

class PairXMSignInFragment: Fragment() {
    /**
     * Scoped to the host PairActivity, so the credentials, token and flags written here are seen
     * by anything else using the same activity-scoped PairViewModel.
     */
    private lateinit var pairViewModel: PairViewModel
    /**
     * Set when a sign-in starts and cleared only by failure branches; on success it stays true, so
     * later "connected" emissions do not start a second sign-in.
     */
    private var isAuthenticating: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the host to be a PairActivity; any other host makes this cast throw a
        // ClassCastException.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pair_xm_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarUtils.setHeader(
            pairViewModel.deviceType, view.context, requireView().findViewById(R.id.pair_xm_sign_in_header_image), requireView().findViewById(
                R.id.pair_xm_sign_in_header_title))

        // Once the device is connected, sign in to it; report when it is offline
        pairViewModel.tutkConnectionStatus.observe(viewLifecycleOwner, Observer { connectionStatus ->
            context ?: return@Observer

            // Status values other than "connected" and "offline" are ignored.
            when(connectionStatus) {
                "connected" -> {
                    if (!isAuthenticating) {
                        isAuthenticating = true
                        authenticateUser()
                    }
                }
                "offline" -> {
                    hideProgress()
                    Snackbar.make(requireView().findViewById(R.id.pair_xm_sign_in_container), R.string.pair_dvr_device_offline, Snackbar.LENGTH_SHORT).show()
                }
            }
        })

        // Tapping anywhere on the container hides the keyboard
        requireView().findViewById<ConstraintLayout>(R.id.pair_xm_sign_in_container).setOnClickListener {
            Utils.hideKeyboard(it)
        }

        requireView().findViewById<Button>(R.id.pair_xm_sign_in_button).setOnClickListener {
            val dvrUsername =
                requireView().findViewById<TextInputEditText>(R.id.pair_xm_sign_in_username).text.toString()
            val dvrPassword =
                requireView().findViewById<TextInputEditText>(R.id.pair_xm_sign_in_password).text.toString()
            checkCredentials(dvrUsername, dvrPassword)
        }
    }

    private fun checkCredentials(dvrUsername: String, dvrPassword: String) {

        when {
            dvrUsername.isBlank() -> {
                Snackbar.make(requireView().findViewById(R.id.pair_xm_sign_in_container),
                    R.string.username_not_blank, Snackbar.LENGTH_SHORT
                ).show()
            }
            // The blank check catches whitespace-only input that the length check alone would
            // pass, e.g. six spaces; a short password such as "abc12" (5 characters) fails on
            // length.
            dvrPassword.isBlank() || dvrPassword.length < 6 -> {
                Snackbar.make(requireView().findViewById(R.id.pair_xm_sign_in_container),
                    R.string.user_password_length_limit, Snackbar.LENGTH_SHORT
                ).show()
            }
            else -> {
                pairViewModel.dvrUsername = dvrUsername
                pairViewModel.dvrPassword = dvrPassword
                showProgress(1)
                // connect runs off the main thread and nothing waits for it here; its outcome
                // reaches this fragment only through the tutkConnectionStatus observer.
                Thread { TUTKRepository.connect(pairViewModel.device)}.start()
            }
        }
    }

    private fun authenticateUser() {
        showProgress(2)
        // Seconds since the epoch, e.g. 12345678 ms becomes 12345. The same value goes to both the
        // request and isSessionTokenValid, so the two must come from this one variable.
        val timestamp = System.currentTimeMillis()/1000
        Timber.i("checkDVR authenticateUser ${pairViewModel.device.tutkInfo}")
        TUTKRetrofitServiceHelper.authenticateXMUser(
            pairViewModel.dvrUsername,
            pairViewModel.dvrPassword,
            timestamp,
            TUTKRetrofitServiceHelper.getPortNumber("${pairViewModel.macAddress}_00")
        ).enqueue(object :
            Callback<TUTKGeneralResponse> {
            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                Timber.e(t)
                // Cleared before the context check, so the guard resets even if the fragment has
                // already detached.
                isAuthenticating = false
                context ?: return
                hideProgress()
                Snackbar.make(requireView().findViewById(R.id.pair_xm_sign_in_container), R.string.login_login_failure, Snackbar.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                context ?: return


                // May be null when the response has no Authorization header.
                val xmSessionToken = response.headers().get("Authorization")
                Timber.i("checkDVR authenticateUser onResponse ${pairViewModel.p2PId} ${pairViewModel.macAddress}")
                val isValidToken =
                    TUTKRetrofitServiceHelper.isSessionTokenValid(
                        pairViewModel.p2PId,
                        pairViewModel.macAddress.replace(":", "").lowercase(Locale.getDefault()),
                        xmSessionToken,
                        timestamp)

                // Both conditions must hold: a non-401 response whose token fails validation is
                // treated as a failed login too.
                if (response.code() != 401 && isValidToken) {
                    // The validity check receives the nullable token, so null is still ruled out
                    // here before it is stored as a non-null value.
                    if (xmSessionToken != null) {
                        pairViewModel.xMSessionToken = xmSessionToken
                        pairToCloud()
                    } else {
                        isAuthenticating = false
                        hideProgress()
                        Snackbar.make(
                            requireView().findViewById(R.id.pair_xm_sign_in_container),
                            R.string.login_login_failure,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    isAuthenticating = false
                    hideProgress()
                    Snackbar.make(requireView().findViewById(R.id.pair_xm_sign_in_container), R.string.login_login_failure, Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Stage 1 is connecting, 2 is signing in and 3 is associating; any other value shows the
     * progress views and leaves the status text as it was.
     */
    private fun showProgress(stage: Int) {
        // Animates the visibility changes made below.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.pair_xm_sign_in_container))
        requireView().findViewById<ProgressBar>(R.id.pair_xm_sign_in_progress_bar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pair_xm_sign_in_status).visibility = View.VISIBLE
        // INVISIBLE keeps the button's space in the layout while the progress views show;
        // hideProgress restores it and removes the progress views with GONE.
        requireView().findViewById<Button>(R.id.pair_xm_sign_in_button).visibility = View.INVISIBLE
        when (stage) {
            1 -> requireView().findViewById<TextView>(R.id.pair_xm_sign_in_status).setText(R.string.pair_dvr_connecting)
            2 -> requireView().findViewById<TextView>(R.id.pair_xm_sign_in_status).setText(R.string.pair_dvr_sign_in)
            3 -> requireView().findViewById<TextView>(R.id.pair_xm_sign_in_status).setText(R.string.pair_dvr_associating_to_cloud)
        }
    }

    private fun hideProgress() {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.pair_xm_sign_in_container))
        requireView().findViewById<ProgressBar>(R.id.pair_xm_sign_in_progress_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pair_xm_sign_in_status).visibility = View.GONE
        requireView().findViewById<Button>(R.id.pair_xm_sign_in_button).visibility = View.VISIBLE
    }

    private fun pairToCloud() {
        showProgress(3)
        // The password is passed through Utils.getEncryptedPassword rather than sent as typed, and
        // the time zone includes the daylight-saving offset.
        val body = PostDeviceAssociationRequestBody(
            "${pairViewModel.macAddress}_00",
            pairViewModel.p2PId,
            pairViewModel.deviceType,
            pairViewModel.dvrUsername,
            Utils.getEncryptedPassword(pairViewModel.dvrPassword),
            Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset()),
            pairViewModel.deviceName,
            pairViewModel.retailer
        )
        if (pairViewModel.isNewDevice) {
            body.devicename = pairViewModel.deviceName
        }
        getDeviceRetrofitService().postDeviceAssociation(body)
            .enqueue(object :
                Callback<PostDeviceAssociationResponse> {
                // isAuthenticating is reset here, so after a failed association a later
                // "connected" status can trigger another sign-in.
                override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                    Timber.e(t)
                    isAuthenticating = false
                    context ?: return
                    hideProgress()
                    ApptentiveRepository.onPairFailed()
                }

                override fun onResponse(
                    call: Call<PostDeviceAssociationResponse>,
                    response: Response<PostDeviceAssociationResponse>
                ) {
                    Timber.i("checkDVR pairToCloud result ${response.body()}")
                    context ?: return
                    hideProgress()
                    // Only an explicit true counts; a null body or null status is handled as a
                    // failure.
                    val isSuccessful = response.body()?.status == true
                    if (isSuccessful) {
                        // On success the TUTK connection is closed and the ViewModel is marked
                        // before PairActivity advances; isAuthenticating is left set.
                        TUTKRepository.disconnect(pairViewModel.device, true)
                        pairViewModel.deviceConnected = true
                        pairViewModel.setReachedPointOfNoReturn()
                        (activity as PairActivity).onNext()
                    } else {
                        isAuthenticating = false
                        // Prefers the error code from the body and falls back to the HTTP status,
                        // e.g. a 409 response with no body shows 409.
                        showDeviceUnavailable(response.body()?.error?.code ?: response.code())
                    }
                }
            })
    }

    private fun showDeviceUnavailable(errorCode: Int) {
        // The callback can arrive after detach, so the dialog is skipped when there is no context.
        context ?: return
        val builder = AlertDialog.Builder(requireContext(),R.style.AlertDialogTheme)
            .setTitle(R.string.title_menu_pair_device)
            .setMessage(getString(R.string.msg_dvr_already_paired_to_user,errorCode))
            .setNegativeButton(R.string.common_skip, null)
            .setPositiveButton(R.string.contact_us) { _, _ ->
                val goToSupport = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.vendor.example/s/contactsupport"))
                // Opens the support page in an external app through ACTION_VIEW; Skip simply
                // dismisses the dialog.
                startActivity(goToSupport)
            }
        builder.show()
    }
}
