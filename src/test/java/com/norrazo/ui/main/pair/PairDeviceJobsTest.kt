/*
 * Drives the pairing screens end to end against the cloud stub. Each test seeds accounts and
 * devices in CloudServer and signs in by storing an issued access token. It then opens a pairing
 * activity either directly, with the intent the scan screen builds, or from the drawer through
 * pairByHand, on which pairBySoftAp builds by faking the phone's Wi-Fi, location and network
 * callbacks up to the SoftAP page, where a SoftApStandIn receives the credentials. setUp must run
 * first, pointing the app at a fresh CloudServer and resetting the process-wide PairRepository.
 * tearDown stops the SoftAP server and clears the Wi-Fi credentials and the soft_ap_address
 * preference.
 */
package com.norrazo.ui.main.pair

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import com.norrazo.type
import android.Manifest
import android.content.pm.PackageManager
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.devicestandin.SoftApStandIn
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SetNameFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraInstructionFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraStartFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraWifiFragment
import com.norrazo.ui.main.pair.manual.PairManualFragment
import com.norrazo.ui.main.pair.manual.PairManualIPCameraFragment
import com.norrazo.ui.main.pair.rs.PairRaySharpActivity
import com.norrazo.ui.main.pair.rs.RSPairingState
import com.norrazo.ui.main.pair.scan.PairScanFragment
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SoftAPStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.layOut
import com.norrazo.openFromDrawer
import com.norrazo.pass
import com.norrazo.waitFor

/**
 * Pairing jobs: an id held by another account; a camera's id entered by hand (from the drawer's entry), checked with the
 * cloud, then its SoftAP Wi-Fi set-up; a recorder. The alarm and the recorder come only from a scanned QR code, which needs the camera's frames: their screens
 * open with the intent the scan screen builds.
 */
@RunWith(AndroidJUnit4::class)
// A sandbox of the pairing tests' own (the package named holds no class, it only sets them apart): in the shared one, Compose's
// main-thread dispatcher and the pairing singletons come in the state earlier test classes left, and recomposition can stall.
@Config(instrumentedPackages = ["com.norrazo.ui.main.pair.sandbox"])
class PairDeviceJobsTest {
    // The pairing pages animate forever: frames run only as the clock moves, so the looper can go idle.
    @get:Rule
    val frames = PausedComposeFrames()

    /**
     * Opens and tracks the activities the tests use: open, main and openedBy below all go through
     * it.
     */
    @get:Rule
    val screens = Screens()

    /**
     * The application supplies the strings, system services and shared preferences every step
     * below reads.
     */
    private val app = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    /**
     * Kept so tearDown can stop the camera's set-up server even when a test fails before its end;
     * it stays null in tests that start none.
     */
    private var softAp: SoftApStandIn? = null

    /**
     * The cast checks that the activity Screens opened for the intent is of the requested class,
     * so callers get it typed.
     */
    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A = type.cast(screens.open<A>(intent))

    @Before
    fun setUp() {
        // Each test gets a new cloud stub, and its URL is stored as the cloud mode so every
        // request the app makes goes there.
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The pairing flow keeps its state in PairRepository for the whole process: start each test from a fresh flow.
        PairRepository.apply { isNewDevice = false; isManualPairing = false; reachedPointOfNoReturn = false; device = null; deviceName = null; otaInProgress.value = false }
    }

    @After
    fun tearDown() {
        // Only the SoftAP tests assign softAp; the others leave it null and skip the stop.
        softAp?.stop()
        // The remembered home network is forgotten too (Screens forgets the account and its devices): later tests start without them.
        SharedPreferenceUtils.clearWifiCredentials()
        // commit writes synchronously, so the address pairBySoftAp stored is gone before the next
        // test reads preferences.
        app.getSharedPreferences("system", 0).edit().remove("soft_ap_address").commit()
    }

    /**
     * Seeds the account with a fixed password and stores the first of the issued tokens as the
     * access token, so the app calls the cloud as that account. The account is returned so tests
     * can inspect its devices.
     */
    private fun signIn(address: String) = CloudServer.seedAccount(address, "Secret123!").also { account ->
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
    }

    /**
     * Collects every Text semantics string under root in node order; orEmpty lets nodes without
     * text add nothing.
     */
    private fun texts(root: View) = composeNodes(root).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /**
     * The page is the adapter's fragment at the pager's current index, so checks follow the pager
     * as it moves.
     */
    private fun PairActivity.page(): Fragment =
        (viewPager.adapter as PairPagerAdapter).getItem(viewPager.currentItem)

    /** PairViewModel.deferredFunction drops a tap within 300 ms of wall-clock time after the last one (or its creation). */
    private fun tapGap() = Thread.sleep(350)

    /**
     * Invokes the OnClick action of the first Compose node whose Text includes exactly text; it
     * throws if no node matches or the node has no click action.
     */
    private fun tap(root: View, text: String) = composeNodes(root).first { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * The pairing screen from the main screen's drawer, on through its first page (and the mode check when the system
     * is not at home) and the scan screen's manual entry (the camera refused), to [deviceType]'s camera id, where [id] is
     * entered and checked with the cloud.
     */
    private fun pairByHand(deviceType: Int, id: String): PairActivity {
        // The main screen holds the drawer that starts the pairing flow.
        val main = screens.main()
        main.openFromDrawer(app.getString(R.string.title_menu_pair_device))
        // openedBy takes the PairActivity that the drawer entry started from main.
        val activity = screens.openedBy<PairActivity>(main)
        pass()
        activity.page().requireView().findViewById<Button>(R.id.pair_start_button).performClick()
        pass()
        // The mode check page appears only in some cases; the home option is taken when it shows,
        // otherwise the flow goes straight to the scan page.
        if (activity.page() is PairCheckModeFragment) click(activity.page().requireView(), app.getString(R.string.pair_check_mode_set_home))
        // A wait rather than an assert, since the pager can take more than one pass to move on.
        waitFor("the scan page") { activity.page() is PairScanFragment }
        val scan = activity.page()
        scan.requireView().findViewById<Button>(R.id.pair_scan_button).performClick()
        // The camera permission is answered as denied through the fragment's own request code, so
        // the second tap of the scan button falls back to manual entry, as asserted below.
        scan.onRequestPermissionsResult(PairScanFragment.CAMERA_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        scan.requireView().findViewById<Button>(R.id.pair_scan_button).performClick()
        pass()
        assertTrue(activity.page() is PairManualFragment)
        // Spaces this tap from the last accepted one so deferredFunction does not drop it.
        tapGap()
        // The manual page lists device types by product name, and getProdName gives the label for
        // deviceType.
        tap(activity.page().requireView(), DeviceTypes.getProdName(deviceType))
        pass()
        assertTrue(activity.page() is PairManualIPCameraFragment)
        val view = activity.page().requireView()
        // The first node with a SetText action is the id field: id goes in as typed text, for
        // example "AA BB CC DD EE 07" with its spaces.
        composeNodes(view).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(id))
        pass()
        tapGap()
        // This tap starts the cloud check; each caller waits for its own outcome.
        tap(view, app.getString(R.string.pair_this_device))
        return activity
    }

    @Test
    fun anAlarmIdHeldByAnotherAccountOpensTheStolenDeviceScreen() {
        // Another account owns the alarm id, so the signed-in account must be refused.
        CloudServer.seedAccount("pair-holder@example.com", "Secret123!")
        CloudServer.seedDevice("pair-holder@example.com", "a1b2c3d4e5a0_00", DeviceTypes.BLE_BUTTON, "Theirs")
        signIn("pair-taker@example.com")
        // The scan screen opens the alarm's pairing with its id.
        val activity = open(PairBLEActivity::class.java,
            Intent(app, PairBLEActivity::class.java).putExtra("device_id_extra", "a1b2c3d4e5a0_00"))
        // The alarm advertises nearby and the user granted Bluetooth and location earlier; they start the scan, name the alarm
        // and go on past the battery page.
        val bluetooth = app.getSystemService(BluetoothManager::class.java).adapter
        // Granted up front so no permission prompt interrupts the scan.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(bluetooth).setEnabled(true)
        // One scan result with RSSI -50 and no scan record, for the MAC that the extra's id spells
        // in lower case without colons, before its _00.
        shadowOf(bluetooth.bluetoothLeScanner).addScanResult(ScanResult(bluetooth.getRemoteDevice("A1:B2:C3:D4:E5:A0"), null, -50, 0))
        val root = activity.window.decorView
        click(root, app.getString(R.string.pair_ble_start))
        // type fills the field labelled with pair_name_label.
        type(root, app.getString(R.string.pair_name_label), "Keys")
        pass()
        click(root, app.getString(R.string.common_next))
        pass()
        click(root, app.getString(R.string.common_next))
        pass()
        // The first retailer in the repository's list is the one picked, and its text is looked
        // for on screen.
        val retailer = PairRepository.getRetailers(app).value!!.first()
        // The retailers' list composes its rows when it is laid out.
        waitFor("the retailers") { layOut(root); retailer in texts(root) }
        click(root, retailer)

        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity can take it
        // below.
        waitFor("the stolen device screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StolenDeviceActivity::class.java.name, next.component!!.className)
        // The pairing activity finishes as it hands over to the stolen device screen.
        assertTrue(activity.isFinishing)
        // The started intent is opened as a real activity to check its title.
        val stolen = open(StolenDeviceActivity::class.java, next)
        pass()
        assertTrue(texts(stolen.window.decorView).contains(app.getString(R.string.pair_stolen_title)))
    }

    @Test
    fun aCameraIdTypedWithSpacesIsCheckedAsTheCameraItNames() {
        CloudServer.seedAccount("pair-spaces-holder@example.com", "Secret123!")
        // Seeded as type 200, the type pairByHand is given, under the lower-case id without spaces
        // plus _00.
        CloudServer.seedDevice("pair-spaces-holder@example.com", "aabbccddee07_00", 200, "Theirs")
        signIn("pair-spaces@example.com")

        // The id as printed in groups: another account holds that camera, so the screen says so and stays on the id.
        val activity = pairByHand(200, "AA BB CC DD EE 07")
        // The refusal comes as a dialog once the cloud has answered.
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The message is compared as literal text, not through a string resource.
        assertEquals("Device is associated with another account",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The flow stays on the id page, so the user can enter another id.
        assertTrue(activity.page() is PairManualIPCameraFragment)
    }

    @Test
    fun softApSetUpSendsTheWifiCredentialsThenTheNamedCameraJoinsTheDeviceList() {
        // Kept to read the paired camera's name from the cloud account.
        val account = signIn("pair-softap@example.com")
        // Recorded in softAp so tearDown stops the server even if an assertion fails.
        val camera = SoftApStandIn("ABCDEFGHIJKLMNOPQRST").start().also { softAp = it }
        val activity = pairBySoftAp(camera.address, "AA:BB:CC:DD:EE:05")

        // The credentials reach the camera's server only after the app has joined its access
        // point; a non-null password marks their arrival.
        waitFor("the credentials", seconds = 15) { camera.password != null }
        // The SSID is the network the Wi-Fi scan listed in pairBySoftAp, and the password is the
        // one typed there, sent with its spaces.
        assertEquals("Home Net", camera.ssid)
        assertEquals("pass word 1", camera.password)

        // Back on the home network the app pings the cloud, then associates the camera under its name.
        val softApStates = ViewModelProvider(activity)[PairSoftAPViewModel::class.java].softApStates
        // Read through the activity's ViewModelProvider; PAIRING_SUCCESS marks the association as
        // done.
        waitFor("the association") { softApStates.value == SoftAPStates.PAIRING_SUCCESS }
        // "AA:BB:CC:DD:EE:05" is stored as aabbccddee05_00: lower case, colons dropped, _00 added.
        // single fails unless exactly one device has that id.
        assertEquals("Porch", account.devices.single { it.deviceId == "aabbccddee05_00" }.name)
        // The camera's tunnel never comes up (the TUTK licence is refused): the set-up waits its minute, then goes on.
        pass(61_000)
        waitFor("the firmware page") { activity.page() is PairOTAFragment }
        // The firmware page holds at least a minute, then refreshes the modes and offers Next.
        pass(61_000)
        // otaInProgress turning false marks the end of the firmware wait.
        waitFor("the firmware wait's end") { PairRepository.otaInProgress.value == false }
        pass()
        click(activity.page().requireView(), app.getString(R.string.next))
        pass()
        assertTrue(activity.page() is PairCompleteFragment)
        click(activity.page().requireView(), app.getString(R.string.common_finish))

        // Finish refreshes the device list; the test waits until MainRepository knows the camera.
        waitFor("the device list") { MainRepository.getDevice("aabbccddee05_00") != null }
        assertEquals("Porch", MainRepository.getDevice("aabbccddee05_00")!!.name)
        assertTrue(activity.isFinishing)
        // With no paid plan the app offers the plans.
        assertEquals(SubscriptionManagementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The finish retries the camera's tunnel once: no P2P id came with the set-up, so the try ends after its second's wait.
        waitFor("the tunnel's try") { TUTKRepository.getDeviceConnectionState("aabbccddee05_00")?.value == ConnectionState.Connecting }
        // A real-time wait longer than the tunnel try's one second, so that try ends inside this
        // test.
        Thread.sleep(1500)
    }

    @Test
    fun aCameraThatNeverTakesTheSetUpEndsOnTheFailureAndStaysThere() {
        signIn("pair-softap-fails@example.com")
        // The phone plays the failure's sound (the host knows no media of its own).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The camera's access point is joined, but nothing answers the set-up there.
        val silent = SoftApStandIn("ABCDEFGHIJKLMNOPQRST").start().apply { stop() }
        // The address is that of a server already stopped, so every set-up try fails.
        val activity = pairBySoftAp(silent.address, "AA:BB:CC:DD:EE:08")

        // The set-up is tried until its half minute is over, then the screen shows the failure.
        val softApStates = ViewModelProvider(activity)[PairSoftAPViewModel::class.java].softApStates
        // 31 s moves one second past the half minute the set-up is tried.
        pass(31_000)
        assertEquals(SoftAPStates.SOFT_AP_FAILED, softApStates.value)
        // The try still under way (it waits 5 s before it connects) ends there: no new try starts over the failure.
        Thread.sleep(6_000)
        pass()
        // Still failed: the late try did not bring the screen back from the failure.
        assertEquals(SoftAPStates.SOFT_AP_FAILED, softApStates.value)
    }

    /**
     * Pairs the camera [mac] by hand up to its access point, as the user does: the phone on its 2.4 GHz home network, the
     * store picked, the Wi-Fi password typed, the camera named "Porch", then Start on the SoftAP page and the system joins
     * the camera's access point, whose set-up answers at [address].
     */
    private fun pairBySoftAp(address: String, mac: String): PairActivity {
        // The set-up's address is read from this preference, so the SoftAP requests go to the
        // given server; tearDown removes it.
        app.getSharedPreferences("system", 0).edit().putString("soft_ap_address", address).commit()
        // Fine location is granted because Android hands Wi-Fi scan results only to apps holding
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        // Wi-Fi is switched on through the deprecated setter, which the shadow still honours.
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        // The phone is on its 2.4 GHz home network, which the Wi-Fi scan lists.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home Net"); shadowOf(it).setFrequency(2412) })
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("Home Net", "02:00:00:00:00:01", "[WPA2-PSK]", -50, 2412)))
        // The GPS provider is enabled so location services read as on.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The shadow is kept to read which network callbacks the app registers.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

        // The camera's id, entered by hand, is free: a new device, with the store it came from asked, then named after the set-up.
        val activity = pairByHand(200, mac)
        waitFor("the pairing pages") { activity.page() is PairIPCameraStartFragment }
        click(activity.page().requireView(), app.getString(R.string.action_continue))
        pass()
        // The retailers' list shows its rows once laid out.
        layOut(activity.window.decorView)
        // The first retailer is picked, as in the alarm test.
        click(activity.page().requireView(), PairRepository.getRetailers(app).value!!.first())
        waitFor("the Wi-Fi page") { activity.page() is PairIPCameraWifiFragment }
        // The home network comes picked from the scan: its password typed, then Next.
        val wifiPage = activity.page().requireView()
        // The last editable field takes the password; the network itself comes picked from the
        // scan.
        composeNodes(wifiPage).last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pass word 1"))
        pass()
        // A snapshot of the callbacks, so only the ones registered by Next are answered below.
        val before = connectivity.networkCallbacks.toSet()
        click(wifiPage, app.getString(R.string.common_next))
        pass()
        // The system joins it; the app checks the internet there (the cloud's ping), then asks for the camera's name.
        (connectivity.networkCallbacks - before).forEach { it.onAvailable(ShadowNetwork.newInstance(6)) }
        waitFor("the naming page") { activity.page() is SetNameFragment }
        val naming = activity.page().requireView()
        composeNodes(naming).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Porch"))
        pass()
        click(naming, app.getString(R.string.common_next))
        // The camera's pairing mode checked: Next.
        waitFor("the pairing mode page") { activity.page() is PairIPCameraInstructionFragment }
        click(activity.page().requireView(), app.getString(R.string.common_next))
        waitFor("the SoftAP page") { activity.page() is PairSoftAPFragment }

        // A second snapshot, so only the callbacks Start adds are told of the camera's network.
        val homeNet = connectivity.networkCallbacks.toSet()
        // Start scans for the camera's access point (the scan's results come as the system's broadcast).
        click(activity.page().requireView(), app.getString(R.string.start))
        pass()
        // The system joins the camera's access point.
        (connectivity.networkCallbacks - homeNet).forEach { it.onAvailable(ShadowNetwork.newInstance(7)) }
        return activity
    }

    @Test
    fun aRecorderWhoseTunnelIsRefusedEndsOnTheOfflineMessage() {
        signIn("pair-recorder@example.com")
        // As the scan screen opens it for a recorder's 20-character P2P id.
        val activity = open(PairRaySharpActivity::class.java,
            Intent(app, PairRaySharpActivity::class.java).putExtra("device_id_extra", "RSABCDEFGHJKLMNPQRST"))

        // The recorder's tunnel is refused, so the view model's state ends at CONNECTION_FAILED.
        waitFor("the failure") { activity.viewModel.pairingState.value == RSPairingState.CONNECTION_FAILED }
        val root = activity.window.decorView
        // The offline text is awaited apart from the state, since it shows once the state has
        // recomposed the screen.
        waitFor("the offline message") { texts(root).contains(app.getString(R.string.pair_dvr_device_offline)) }
        click(root, app.getString(R.string.bt_done))
        // Done closes the pairing screen.
        assertTrue(activity.isFinishing)
    }
}
