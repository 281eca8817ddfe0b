package com.norrazo.ui.main.pair

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.pair.ip.PairIPCameraStartFragment
import com.norrazo.ui.main.pair.manual.PairManualFragment
import com.norrazo.ui.main.pair.manual.PairManualIPCameraFragment
import com.norrazo.ui.main.pair.scan.PairScanFragment
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import com.norrazo.composeNodes
import com.norrazo.pass
import com.norrazo.waitFor

/** Pairing by hand: the scan screen's manual entry, the device type grid and the camera id, checked with the cloud. */
@RunWith(AndroidJUnit4::class)
// A sandbox of the pairing tests' own (the package named holds no class, it only sets them apart): in the shared one, Compose's
// main-thread dispatcher and the pairing singletons come in the state earlier test classes left, and recomposition can stall.
@Config(instrumentedPackages = ["com.norrazo.ui.main.pair.sandbox"])
class PairManualEntryTest {
    private val app = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private lateinit var email: String
    private var opened: ActivityController<PairActivity>? = null

    /** The screen is closed and its last frames run: one still posted at the end is dropped and stalls the next test's. */
    @After
    fun tearDown() {
        opened?.pause()?.stop()?.destroy()
        pass(1000)
    }

    @Before
    fun setUp() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The pairing flow keeps its state in PairRepository for the whole process: start each test from a fresh flow.
        PairRepository.apply { isNewDevice = false; isManualPairing = false; reachedPointOfNoReturn = false; device = null; otaInProgress.value = false }
    }

    private fun signIn(address: String) {
        val account = CloudServer.seedAccount(address, "Secret123!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        email = account.email
    }

    /** PairViewModel.deferredFunction drops a tap within 300 ms of wall-clock time after the last one (or its creation). */
    private fun tapGap() = Thread.sleep(350)

    private fun PairActivity.page(): Fragment =
        (viewPager.adapter as PairPagerAdapter).getItem(viewPager.currentItem)

    private fun nodeWithText(root: View, text: String) = composeNodes(root).first { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    /** Opens the pairing screen as the app does, then follows the scan screen's manual entry to the camera id page of [deviceType]. */
    private fun openCameraIdPage(deviceType: Int): PairActivity {
        val activity = Robolectric.buildActivity(PairActivity::class.java, Intent(app, PairActivity::class.java)).setup().also { opened = it }.get()
        while (activity.page() !is PairScanFragment) { activity.onNext(); pass() }
        val scan = activity.page()
        // The camera is refused: the scan button turns into manual entry.
        scan.requireView().findViewById<Button>(R.id.pair_scan_button).performClick()
        scan.onRequestPermissionsResult(PairScanFragment.CAMERA_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val button = scan.requireView().findViewById<Button>(R.id.pair_scan_button)
        assertEquals(app.getString(R.string.manual_entry), button.text.toString())
        button.performClick()
        pass()
        assertTrue(activity.page() is PairManualFragment)

        tapGap()
        nodeWithText(activity.page().requireView(), DeviceTypes.getProdName(deviceType))
            .config[SemanticsActions.OnClick].action!!.invoke()
        pass()
        assertTrue(activity.page() is PairManualIPCameraFragment)
        return activity
    }

    private fun enterCameraId(activity: PairActivity, id: String) {
        val view = activity.page().requireView()
        composeNodes(view).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(id))
        pass()
        tapGap()
        nodeWithText(view, app.getString(R.string.pair_this_device)).config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aFreeCameraIdEnteredByHandGoesOnToPairing() {
        signIn("pair-manual@example.com")
        val activity = openCameraIdPage(200)

        enterCameraId(activity, "AA:BB:CC:DD:EE:01")
        waitFor("the pairing pages") { activity.page() is PairIPCameraStartFragment }

        val sent = generateSequence { CloudServer.takeRequest() }.last { it.path!!.startsWith("/device/available") }
        assertEquals("aabbccddee01_00", sent.requestUrl!!.queryParameter("id"))
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[PairViewModel::class.java]
        assertEquals("aabbccddee01", viewModel.macAddress)
        assertEquals(200, viewModel.deviceType)
        assertTrue(viewModel.isNewDevice)
    }
}
