/*
 * Runs a step-by-step device pairing wizard on a non-swipeable pager that is built in code and
 * shown through Compose content. Its pages come from a PairPagerAdapter that grows as the user
 * makes choices: page callbacks call the add methods, which append screens and then call onNext to
 * move one page forward or to finish on the last page. State shared across pages lives in
 * PairViewModel: MAC, type, P2P id, Wi-Fi credentials and TUTK connection status. Back navigation
 * rewinds pages and trims the appended ones, unless an OTA is running or the point of no return
 * has been reached.
 */
package com.norrazo.ui.main.pair

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.pair.dvr.PairDVRCheckConnectionFragment
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.widgets.NonSwipeableViewPager
import timber.log.Timber

class PairActivity : BaseAppCompatActivity(), TUTKListener {
    private val pairViewModel by lazy {
        ViewModelProvider(this).get(PairViewModel::class.java)
    }

    lateinit var viewPager: NonSwipeableViewPager
    private val adapter by lazy {
        // The flag says whether a device extra was supplied. Because the adapter is lazy, it is
        // created and fixed at its first access in onCreate.
        PairPagerAdapter(supportFragmentManager, pairedDevice != null)
    }
    private val pairedDevice by lazy {
        intent?.getParcelableExtra<Device>("device_extra")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The pager is lateinit, so any read before this assignment throws; the pager provider
        // returns this same instance.
        viewPager = NonSwipeableViewPager(this)
        // The pager's page fragments are attached through the support fragment manager, which
        // needs a unique container id.
        viewPager.id = View.generateViewId()
        viewPager.adapter = adapter
        supportActionBar?.hide()

        setContent {
            NorraZoSurface {
                PairActivityContent(this)
            }
        }

        // Cleared again in onDestroy.
        NorraZoApplication.setInPairingActivity(true)
        // Runs after the adapter is attached, because addPairing appends pages and advances the
        // pager.
        checkIfAlreadyPaired()
    }

    override fun onStart() {
        super.onStart()
        MainRepository.setLongShutdownTimer()
        MainRepository.pauseNetworkCallbackOnReconnect()
    }

    override fun onDestroy() {
        // addPairing registers this listener for most device types; removing it here stops
        // connection callbacks reaching a destroyed activity.
        TUTKRepository.removeListener(this)
        NorraZoApplication.setInPairingActivity(false)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // A null value counts as not in progress; only true blocks leaving.
            if (pairViewModel.isOtaInProgress.value == true) {
                showOtaInProgress()
            } else {
                showLeavePairing()
            }
        }
        // The home case still falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // On the first page, back closes the activity without a prompt.
        if (viewPager.getCurrentItem() == 0) {
            finish()
        } else if (viewPager.getCurrentItem() == 1 && adapter.getItem(0) is PairCheckModeFragment) {
            showLeavePairing()
        } else {
            if (pairViewModel.isOtaInProgress.value == true) {
                showOtaInProgress()
            } else if(pairViewModel.reachedPointOfNoReturn) showLeavePairing()
            else {
                // Steps back one page and then trims the pages appended past it. For example, in
                // manual pairing on page 3, back lands on page 2 and removes only the manual
                // steps; landing on page 1 clears the manual flag and removes every added step.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1)
                if (viewPager.getCurrentItem() == 1) {
                    pairViewModel.isManualPairing = false
                    adapter.removeAll()
                    adapter.notifyDataSetChanged()
                } else if (viewPager.getCurrentItem() == 2 && pairViewModel.isManualPairing) {
                    adapter.removeAllManual()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun onNext() {
        // Being on or past the last page finishes the activity; with 3 pages and current page 2 it
        // finishes.
        if (viewPager.currentItem >= adapter.count - 1) {
            finish()
        } else {
            runOnUiThread {
                // The adapter is notified first so that pages just appended exist before the pager
                // moves to the next index.
                adapter.notifyDataSetChanged()
                viewPager.setCurrentItem(viewPager.currentItem + 1)
            }
        }
    }

    private fun showOtaInProgress() {
        Toast.makeText(this, R.string.ota_in_progress, Toast.LENGTH_LONG).show()
    }

    private fun showLeavePairing() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.pair_leave_title)
        builder.setMessage(R.string.msg_quit_pair_device)
        // Confirm closes the whole wizard; cancel only dismisses the dialog.
        builder.setPositiveButton(R.string.common_confirm) { _, _ -> finish() }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    fun addManualPairing() {
        adapter.addManualPairing()
        onNext()
    }

    fun addIPCameraCheckGeneration() {
        adapter.addIPCameraCheckGeneration()
        onNext()
    }

    fun addManualIPCameraPairing() {
        adapter.addManualIPCameraPairing()
        onNext()
    }

    /**
     * p2pId is only read in the DVR branches, and the default is empty.
     */
    fun addPairing(macAddress: String, deviceType: Int, p2pId: String = "") {
        // These are stored before the type check, so they are set even when the type is unknown.
        pairViewModel.macAddress = macAddress
        pairViewModel.deviceType = deviceType
        Timber.d("addPairing ${pairViewModel.isNewDevice}")
        // Device type codes, grouped by the pairing flow they use
        when (deviceType) {
            DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN,
            DeviceTypes.KEY_DONGLE, DeviceTypes.KEY_PAD, DeviceTypes.KEY_FOB, DeviceTypes.KEY_TAG,
            DeviceTypes.FOURTIFY,
            DeviceTypes.G3_BATTERY_CAM,
            DeviceTypes.EVO_2K_SOLAR, DeviceTypes.EVO_2K, DeviceTypes.SKL, DeviceTypes.EVO_4K, DeviceTypes.SKL_4K,
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.PT_BATTERY_CAM_4K,
            DeviceTypes.G1_BATTERY_CAM, DeviceTypes.DOOR_BELL,
            DeviceTypes.SKL_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K,
            DeviceTypes.POWERED_DOORBELL_4K,
            DeviceTypes.G2_INDOOR, DeviceTypes.INDOOR_2K,
            DeviceTypes.G1_INDOOR, DeviceTypes.G2_OUTDOOR, DeviceTypes.OUTDOOR_2K,
            DeviceTypes.G1_OUTDOOR, DeviceTypes.G2_FLOODLIGHT,
            DeviceTypes.G3_FLOOD_LIGHT, DeviceTypes.FLOOD_LIGHT_4K,
            DeviceTypes.G1_FLOOD_LIGHT, DeviceTypes.PT_CAM,
            DeviceTypes.TRACKER_CAM -> {
                // The registration routes TUTK connection callbacks into the status updates below.
                TUTKRepository.registerListener(this)
                // The second argument is false for this group and true for the next one; otherwise
                // the two branches are the same.
                adapter.addIPCameraPairing(pairViewModel.isNewDevice, false)
                onNext()
            }
            DeviceTypes.EVO_DOOR_BELL,
            DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET,
            DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K -> {
                TUTKRepository.registerListener(this)
                adapter.addIPCameraPairing(pairViewModel.isNewDevice, true)
                onNext()
            }
            DeviceTypes.LS_DVR -> {
                pairViewModel.p2PId = p2pId
                TUTKRepository.registerListener(this)
                adapter.addLSPairing(pairViewModel.isNewDevice)
                onNext()
            }
            DeviceTypes.LONGSE_DVR -> {
                pairViewModel.p2PId = p2pId
                TUTKRepository.registerListener(this)
                adapter.addLongsePairing(pairViewModel.isNewDevice)
                onNext()
            }
            DeviceTypes.XM_DVR -> {
                pairViewModel.p2PId = p2pId
                TUTKRepository.registerListener(this)
                adapter.addXMPairing(pairViewModel.isNewDevice)
                onNext()
            }
            // Unlike the other DVR branches, this one registers no TUTK listener.
            DeviceTypes.RS_DVR -> {
                pairViewModel.p2PId = p2pId
                adapter.addRSPairing(pairViewModel.isNewDevice)
                onNext()
            }
            else -> Toast.makeText(this, R.string.pair_unknown_device, Toast.LENGTH_SHORT).show()
        }
    }

    fun addWifiCredentials(ssid: String, password: String, saveToPersistent: Boolean) {
        pairViewModel.setWifiCredentials(ssid, password)
        // The pager advances before the saving choice is applied. True stores the credentials;
        // false clears any credentials saved earlier.
        onNext()
        if (saveToPersistent) {
            SharedPreferenceUtils.setWifiCredentials(ssid, password)
        } else {
            SharedPreferenceUtils.clearWifiCredentials()
        }
    }

    override fun onConnecting(device: Device) {
        // Callbacks for devices that are not new are ignored. The status is written on the UI
        // thread.
        if (!device.isNewDevice) return
        runOnUiThread {
            pairViewModel.setTutkConnectionStatus("connecting")
        }
    }

    /**
     * Same filter as onConnecting; sets the status to "connected".
     */
    override fun onConnectionOk(device: Device) {
        if (!device.isNewDevice) return
        runOnUiThread {
            pairViewModel.setTutkConnectionStatus("connected")
        }
    }

    /**
     * Same filter; a failed connection sets the status to "offline".
     */
    override fun onConnectionFail(device: Device) {
        if (!device.isNewDevice) return
        runOnUiThread {
            pairViewModel.setTutkConnectionStatus("offline")
        }
    }

    private fun checkIfAlreadyPaired() {
        pairedDevice?.let {
            val mac = it.mACAddress
            val type = it.type
            val p2pId = it.p2PId
            // All three fields must be non-null, or no pages are added and the wizard starts from
            // its first page.
            if (mac != null && type != null && p2pId != null) addPairing(mac, type, p2pId)
        }
    }

    /**
     * Unlike the neighbouring add methods, this one does not advance the pager.
     */
    fun addLSWifiScreen(fragment: Fragment){
        adapter.addLSWifiScreen(pairViewModel.device, fragment)
    }

    fun addLSSoftAP() {
        adapter.addLSSoftAp()
        onNext()
    }

    fun addLSCheckConnection(){
        adapter.addLSCheckConnection()
        onNext()
    }

    fun addSignUp(){
        adapter.addLSSignUp()
        onNext()
    }

    /**
     * Hands off to the stolen-device screen and closes the pairing flow.
     */
    fun isStolenDevice(prodName: String, modelName: String?, deviceType: Int?) {
        StolenDeviceActivity.startActivity(this, prodName, modelName, deviceType)
        finish()
    }

    fun addLSSignIn() {
        adapter.addLSSignIn()
        onNext()
    }

    fun goBackToSelectConnectionType(){
        // From the check-connection page, the pager goes back one page, and 500 ms after that move
        // the adapter drops the pages after the current one.
        if(adapter.getItem(viewPager.currentItem) is PairDVRCheckConnectionFragment){
            viewPager.currentItem = viewPager.currentItem - 1
            Handler(Looper.getMainLooper()).postDelayed({
                adapter.reduceToCurrentFragment()
            }, 500)
        }else{
            // From the soft AP page, the pager jumps back three pages and then appends and
            // advances to a new check-connection page; on any other page nothing happens.
            if(adapter.getItem(viewPager.currentItem) is PairSoftAPFragment){
                Handler(Looper.getMainLooper()).post(Runnable {
                    viewPager.currentItem = viewPager.currentItem - 3
                    addLSCheckConnection()
                })
            }
        }
    }

    /**
     * Appends the page without advancing.
     */
    fun addLongseConnectionCheck() {
        adapter.addLongseConnectionCheck()
    }
}
