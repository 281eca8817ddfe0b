/*
 * Lets the user pair a device by scanning a QR code with the camera, with a fallback to manual
 * entry. onViewCreated and onResume deal with camera permission and start the scanner. startCamera
 * installs a result handler after a 2-second delay, unless onPause has set isPaused in the
 * meantime. The handler parses the scanned text. A 20-character code with no commas opens a
 * separate pairing activity for a result. Comma-separated codes either open BLE pairing or go
 * through checkAvailability, which queries the device service and passes a normalized id to
 * PairActivity.addPairing. Error paths show a snackbar or dialog and restart the camera so another
 * code can be scanned.
 */
package com.norrazo.ui.main.pair.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.Result
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.GetDeviceAvailabilityResponse
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairBLEActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.ui.main.pair.rs.PairRaySharpActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import me.dm7.barcodescanner.zxing.ZXingScannerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

class PairScanFragment : Fragment() {

    /**
     * Scoped to the host PairActivity in onAttach, so the new-device flag and DVR credentials set
     * here are shared with the activity.
     */
    private lateinit var pairViewModel: PairViewModel

    /**
     * Keeps the last bare 20-character code so onActivityResult can pass it to addPairing after
     * the pairing activity returns cancelled.
     */
    private var qrCodeScannedResult: String = ""

    // Set while paused so the delayed camera start is skipped
    private var isPaused: Boolean = false

    companion object {
        /**
         * Request code for the runtime camera permission prompt, checked in
         * onRequestPermissionsResult.
         */
        const val CAMERA_REQUEST_CODE = 1
        /**
         * Request code for the pairing activity started from the scan handler; onActivityResult
         * compares requestCode against its value 2.
         */
        const val RS_NEW_REQUEST_CODE = 2
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast assumes the host is a PairActivity; any other host throws ClassCastException
        // here.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pair_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the QR icon asks for camera permission, or, when permission is already granted,
        // schedules a delayed scanner start.
        requireView().findViewById<ImageView>(R.id.pair_scan_qr_icon).setOnClickListener {
            // Check if camera permission is granted
            if (ContextCompat.checkSelfPermission(
                    view.context,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
            } else {
                startCamera()
            }
        }

        // The flash icon is set from the scanner's current flash state so it is correct before the
        // first toggle.
        requireView().findViewById<ImageView>(R.id.pair_scan_flash)
            .setImageResource(if (requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).flash) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        requireView().findViewById<ImageView>(R.id.pair_scan_flash)
            .setOnClickListener {
                // After toggling, the icon is read back from the scanner rather than flipped
                // locally, so it follows the scanner's reported state.
                requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).toggleFlash()
                requireView().findViewById<ImageView>(R.id.pair_scan_flash)
                    .setImageResource(if (requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).flash) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
            }

        // Without camera permission, the main button and the hint text both trigger the permission
        // prompt. With permission, onResume switches the button to manual entry instead.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requireView().findViewById<Button>(R.id.pair_scan_button)
                .setText(R.string.qr_scan_title)
            requireView().findViewById<Button>(R.id.pair_scan_button).setOnClickListener {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
            }

            requireView().findViewById<TextView>(R.id.pair_scan_camera_not_granted).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.pair_scan_camera_not_granted)
                .setOnClickListener {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2 is the value of RS_NEW_REQUEST_CODE, used for the pairing activity launched from the
        // scan handler.
        if (requestCode == 2) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // RESULT_OK closes the whole pairing flow by finishing the host activity.
                    activity?.finish()
                }
                Activity.RESULT_CANCELED -> {
                    // On cancel, any username or password returned in the extras is stored on the
                    // shared view model. Pairing then continues in PairActivity with an empty
                    // device id, the fixed type value 100 and the stored scanned code.
                    data?.getStringExtra("username")?.let { pairViewModel.dvrUsername = it }
                    data?.getStringExtra("password")?.let { pairViewModel.dvrPassword = it }
                    (activity as PairActivity).addPairing("", 100, qrCodeScannedResult)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before startCamera runs so that its delayed block, which checks this flag, goes
        // on to start the scanner.
        isPaused = false
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Both calls run only with permission; without it the button keeps the setup from
            // onViewCreated.
            showManualPairing()
            startCamera()
        }
    }

    override fun onPause() {
        super.onPause()
        // Makes any startCamera callback still inside its 2-second delay skip starting the
        // scanner.
        isPaused = true
        // The flash is switched off and the camera stopped whenever the fragment leaves the
        // foreground.
        requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).flash = false
        Timber.i("ScanLogs: Stopping Preview")
        requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).stopCamera()
    }

    /*
    * Turns the scan button into a manual entry button.
    * */
    private fun showManualPairing() {
        // Returns early when the fragment is no longer attached to a context, since these helpers
        // also run from asynchronous callbacks.
        if (context == null) return

        requireView().findViewById<Button>(R.id.pair_scan_button)
            .setText(R.string.manual_entry)
        requireView().findViewById<Button>(R.id.pair_scan_button)
            .setOnClickListener {
                (activity as PairActivity).addManualPairing()
            }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The button switches to manual entry whether or not the permission was granted.
            showManualPairing()
            // An empty grantResults array, as for an interrupted request, is treated the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Unlike startCamera, this starts the scanner on the next main-loop pass, without
                // the 2-second delay and without installing a result handler here.
                Handler(Looper.getMainLooper()).post {
                    requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).startCamera()
                }
                requireView().findViewById<TextView>(R.id.pair_scan_camera_not_granted).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.pair_scan_camera_not_granted).visibility =
                    View.VISIBLE
            }
        }
    }

    /*
    * Calls the availability api for the scanned device and continues pairing
    * when it is available or already paired.
    * */
    private fun checkAvailability(
        macAddress: String,
        deviceType: Int,
        p2pId: String = ""
    ) {
        // Removes the button's listener while the request is in flight. showManualPairing restores
        // it after every response and after failures while a network is available, but not after
        // the offline-failure path.
        requireView().findViewById<Button>(R.id.pair_scan_button).setOnClickListener(null)
        // Removes colons and hyphens and lowercases the rest. For example, "AA:BB:CC:DD:EE:FF"
        // becomes "aabbccddeeff".
        val deviceId =
            if (macAddress.contains(":")) macAddress.filter { !it.equals(':') }
                .lowercase(Locale.ROOT).replace("-", "")
            else macAddress.lowercase(Locale.ROOT).replace("-", "")
        // The service is queried asynchronously with the id plus an "_00" suffix, while addPairing
        // receives the id without it.
        getDeviceRetrofitService().getDeviceAvailability("${deviceId}_00").enqueue(object :
            Callback<GetDeviceAvailabilityResponse> {
            override fun onFailure(call: Call<GetDeviceAvailabilityResponse>, t: Throwable) {
                // A failed call is shown as an invalid code when a network is reported available,
                // otherwise as a network error. Both paths restart the camera.
                if (Utils.isNetworkAvailable()) {
                    showError()
                    showManualPairing()
                } else
                    showNetworkError()
            }

            override fun onResponse(
                call: Call<GetDeviceAvailabilityResponse>,
                response: Response<GetDeviceAvailabilityResponse>
            ) {
                // A null body, or any value other than the three handled strings, falls to the
                // else branch and is shown as an invalid code.
                when (response.body()?.isAvailable) {
                    "Yes" -> {
                        // Only "Yes" marks the pairing as a new device; "Paired" calls addPairing
                        // without setting that flag.
                        pairViewModel.setIsNewDevice()
                        if (activity is PairActivity) {
                            (activity as PairActivity).addPairing(deviceId, deviceType, p2pId)
                        }
                    }
                    "No" -> {
                        // The dialog's OK button restarts the camera; its other button does not.
                        showDeviceUnavailable()
                    }
                    "Paired" -> {
                        if (activity is PairActivity) {
                            (activity as PairActivity).addPairing(deviceId, deviceType, p2pId)
                        }
                    }
                    else -> {
                        showError()
                    }

                }
                // Restores the manual-entry listener for every response outcome, including
                // successful hand-offs to addPairing.
                showManualPairing()
            }
        })
    }


    private fun showError() {
        if (context == null) return
        // The snackbar is posted to the main looper, and startCamera below schedules its own
        // delayed restart of scanning.
        Handler(Looper.getMainLooper()).post {
            Snackbar.make(
                requireView().findViewById(R.id.pair_scan_container),
                R.string.msg_invalid_qr_code,
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
        startCamera()
    }


    private fun showNetworkError() {
        if (context == null) return

        // The lookup is typed nullable and checked. When the container is absent the snackbar is
        // skipped, but the camera restart still happens.
        val scanBox = requireView().findViewById<ConstraintLayout?>(R.id.pair_scan_container)

        if (null != scanBox) {
            Handler(Looper.getMainLooper()).post {
                Snackbar.make(
                    scanBox,
                    R.string.network_error,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
        startCamera()
    }

    private fun showDeviceUnsupported() {
        if (context == null) return

        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        dialogBuilder.setTitle(R.string.title_menu_pair_device)
        dialogBuilder.setMessage(R.string.pair_device_unsupported)

        // Scanning restarts only when the user confirms with OK.
        dialogBuilder.setPositiveButton(R.string.common_ok) { _, _ ->
            startCamera()
        }

        // The dialog is shown on a later main-loop pass rather than directly from the scan
        // callback.
        Handler(Looper.getMainLooper()).post {
            dialogBuilder.show()
        }
    }

    private fun showDeviceUnavailable() {
        if (context == null) return

        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        dialogBuilder.setTitle(R.string.title_menu_pair_device)
        dialogBuilder.setMessage(R.string.msg_connect_already_associated_hint)

        // Opens the support page through ACTION_VIEW. This path does not restart the camera.
        dialogBuilder.setNeutralButton(R.string.contact_us) { _, _ ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://support.vendor.example/s/contactsupport")
                )
            )
        }

        // Confirming resumes scanning after the usual startCamera delay.
        dialogBuilder.setPositiveButton(R.string.common_ok) { _, _ ->
            startCamera()
        }

        dialogBuilder.show()
    }

    private fun startCamera() {

        // Every start waits 2000 ms on the main looper. The isPaused check drops the start if
        // onPause ran during that wait.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isPaused) {
                // Each start replaces the result handler, and the error paths call startCamera
                // again, so the next scan gets a new handler and a restarted camera.
                requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).setResultHandler {
                    Timber.i("ScanLogs: 1 $it")
                    /*
                    * A 20 character code without commas is a RaySharp P2P id, otherwise the
                    * code is a comma separated list of device fields
                    */
                    val qrData = it.text.replace(" ", "")

                    // Only a comma-free code of exactly 20 characters takes this branch. A 19- or
                    // 21-character code without commas splits into one element and ends in
                    // showError.
                    if (!qrData.contains(",") && qrData.length == 20) {
                        //RS Device
                        val existingDevice =
                            MainRepository.getDeviceList().find { device -> device.p2PId == qrData }

                        if (existingDevice == null) {
                            pairViewModel.setIsNewDevice()
                        }

                        qrCodeScannedResult = qrData

                        val openPairRaySharpActivity = Intent(context, PairRaySharpActivity::class.java)
                        openPairRaySharpActivity.putExtra("device_id_extra", qrData)
                        // Started for a result so onActivityResult can either finish the flow or
                        // continue pairing with qrCodeScannedResult.
                        startActivityForResult(openPairRaySharpActivity, RS_NEW_REQUEST_CODE)
                    } else {
                        val list = qrData.split(",")
                        // Two fields are read as MAC and type, three as P2P id, MAC and type. Any
                        // other count is reported as an invalid code.
                        when (list.size) {
                            2 -> {
                                val macAddress = list[0]
                                // A non-numeric type becomes null and is reported as an invalid
                                // code.
                                val deviceType = list[1].toIntOrNull()
                                Timber.i("ScanLogs: 2 $macAddress $deviceType")
                                if (deviceType == null) {
                                    showError()
                                } else if (deviceType == DeviceTypes.G1_BATTERY_CAM) {
                                    showDeviceUnsupported()
                                } else if (deviceType == DeviceTypes.BLE_BUTTON) {
                                    val openPairBleActivity =
                                        Intent(context, PairBLEActivity::class.java)
                                    // The BLE activity receives the lowercased MAC plus "_00" with
                                    // its separators kept, for example "AA:BB" becomes "aa:bb_00".
                                    // This activity then finishes.
                                    openPairBleActivity.putExtra(
                                        "device_id_extra",
                                        "${macAddress.lowercase(Locale.ROOT)}_00"
                                    )
                                    startActivity(openPairBleActivity)
                                    activity?.finish()
                                } else {
                                    checkAvailability(macAddress, deviceType)
                                }
                            }
                            3 -> {
                                val p2pId = list[0]
                                val macAddress = list[1]
                                val deviceType = list[2].toIntOrNull()
                                // The P2P id must be exactly 20 characters. For example, a
                                // 20-character id followed by ",AA:BB:CC:DD:EE:FF,5" reaches
                                // checkAvailability with type 5.
                                if (p2pId.length == 20) {
                                    if (deviceType == null) {
                                        showError()
                                    } else {
                                        checkAvailability(macAddress, deviceType, p2pId)
                                    }
                                } else {
                                    showError()
                                }
                            }
                            else -> {
                                showError()
                            }
                        }
                    }
                }

                // The camera is started after the handler is installed, so the first decoded
                // result goes to it.
                requireView().findViewById<ZXingScannerView>(R.id.pair_scan_qr).startCamera()
            }
        }, 2000)

    }
}
