/*
 * Robolectric tests that start the app from its launch intent, go through the main screen's
 * devices tab into a device's settings hub and the screens it leads to, and check both what is
 * shown and what an in-process stub cloud ends up holding. Each test seeds an account and its
 * devices on the stub server before opening anything. openDevicesTab signs the account in and
 * returns the tab. openNext taps an entry and follows the activity it started. Because Compose
 * frames do not run on their own, every read of semantics nodes goes through layOut first, and
 * waits use pass() and waitFor polling rather than a running clock.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.pass
import com.norrazo.PausedComposeFrames
import com.norrazo.Screens
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.DeviceHandler
import com.norrazo.stubs.cloud.OtaHandler
import com.norrazo.ui.main.devices.maintenance.MaintenanceActivity
import com.norrazo.ui.main.devices.storageinfo.DeviceStorageActivity
import com.norrazo.ui.main.devices.updates.UpdateCheckActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Device settings: the devices tab as the main screen hosts it, from the launcher on, the hub its card opens, renaming
 * with the cloud, and the screens the hub leads to. The firmware check and the storage screen show only for a connected
 * camera, which the refused tunnel licence never lets be: they open with the intent their entries build.
 */
@RunWith(AndroidJUnit4::class)
class DeviceSettingsTest {
    /**
     * Because frames are held back by this rule, the helpers call layOut before they read Compose
     * semantics nodes, or the nodes would still show the previous state.
     */
    @get:Rule
    val frames = PausedComposeFrames()

    /**
     * Screens are opened and followed through this rule's open and openedBy; the detection test
     * builds its activity itself so that it can drive the lifecycle.
     */
    @get:Rule
    val screens = Screens()

    /**
     * The application context serves string lookups, so expected texts match the app's resources,
     * and the package manager for the launch intent.
     */
    private val app = ApplicationProvider.getApplicationContext<NorraZoApplication>()

    @Before
    fun setUp() {
        // Runs before every test, so the seeding calls in each test reach a started server and the
        // app talks to that server's URL. Each test seeds its own email and device ids.
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
    }

    /**
     * The app started from the launcher for a signed-in [email] (the start reads the packaged capabilities
     * in the background), then the main screen's devices tab, once it lists [names].
     */
    private fun openDevicesTab(email: String, vararg names: String): Activity {
        // getValue throws if the email was never seeded, so callers seed the account before
        // opening the tab; the first element of the issued pair is the access token.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(CloudServer.state.accounts.getValue(email)).first)
        // Signed in with "remember me", as the start keeps the session then.
        SharedPreferenceUtils.setRememberMe(true)
        // The non-null assertion fails the test at once if the package declares no launcher
        // activity.
        val startup = screens.open<StartupActivity>(app.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!)
        // Follows the activity StartupActivity started, which must be the main screen.
        val tab = screens.openedBy<MainActivity>(startup)
        // The tab is tapped only after the background capability read has stored a version above
        // zero.
        waitFor("the capabilities") { CapabilityRepository.getVersion() > 0 }
        click(tab.window.decorView, app.getString(R.string.title_menu_devices))
        // The cards: the live tab's tiles show the names too, but take no tap.
        waitFor("the devices") { names.all { name -> composeNodes(tab.window.decorView.also(::layOut)).any { node ->
            SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == name } } } }
        // Returned only once every requested name is on a tappable card, so callers can tap a card
        // without waiting again.
        return tab
    }

    /** The texts of the devices tab's card that shows [name]. */
    private fun card(tab: Activity, name: String): List<String> = composeNodes(tab.window.decorView.also(::layOut))
        .map { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        .first { name in it }

    @Test
    fun aRenameShowsAtOnceOnTheDevicesTabAndTheSettingsHub() {
        // Type 200 is the plain camera type these tests use unless a test needs another.
        CloudServer.seedAccount("tab-rename@example.com", "Secret123!")
        CloudServer.seedDevice("tab-rename@example.com", "cafe0000000b_00", 200, "Garden")
        val tab = openDevicesTab("tab-rename@example.com", "Garden")
        // Tapping the card text opens the hub; openNext casts the started screen and fails if it
        // is another.
        val hub = openNext(tab, "Garden", DeviceSettingsActivity::class.java)
        val screen = openNameScreen(hub)

        enterName(screen, "Front door")
        // The name screen closes only after the rename succeeds, so finishing marks the cloud's
        // acceptance.
        waitFor("the screen to close") { screen.isFinishing }

        // Neither the tab nor the hub is reopened: both must pick the new name up while still
        // showing.
        waitFor("the new name on the tab") { "Front door" in shown(tab) }
        waitFor("the new name on the hub") { "Front door" in shown(hub) }
        assertFalse("Garden" in shown(tab))
        // The stub cloud keeps the name too, so the change did not stay local.
        assertEquals("Front door", CloudServer.state.accounts.getValue("tab-rename@example.com").devices.single().name)
    }

    @Test
    fun aCardShowsTheCloudsOfflineState() {
        CloudServer.seedAccount("tab-online@example.com", "Secret123!")
        CloudServer.seedDevice("tab-online@example.com", "cafe0000000c_00", 200, "Porch")
        CloudServer.seedDevice("tab-online@example.com", "cafe0000000d_00", 200, "Shed")
        // The cloud's "Online" setting is 1 for Porch and 0 for Shed, so only Shed's card should
        // say offline.
        CloudServer.state.accounts.getValue("tab-online@example.com").devices.forEach { it.settings["Online"] = if (it.name == "Porch") 1 else 0 }
        val tab = openDevicesTab("tab-online@example.com", "Porch", "Shed")

        // card returns the texts of the first semantics node whose texts include the name; each
        // poll lays out again and reads it afresh.
        waitFor("the offline card") { app.getString(R.string.common_offline) in card(tab, "Shed") }
        // The message carries the card's texts so that a failure shows what Porch's card held.
        assertFalse(card(tab, "Porch").toString(), app.getString(R.string.common_offline) in card(tab, "Porch"))
    }

    /** A pan-tilt camera "Hall" of [email] whose one preset "Door" the cloud holds, its presets opened from the devices tab. */
    private fun openPresets(email: String, deviceId: String, type: Int = DeviceTypes.PT_CAM): Activity {
        CloudServer.seedAccount(email, "Secret123!")
        CloudServer.seedDevice(email, deviceId, type, "Hall")
        // The preset list is keyed by device id; pan 10 is what the tracker test expects back
        // after a save.
        presetsCloud().presets[deviceId] = mutableListOf(mapOf("Name" to "Door", "PanValue" to 10, "TiltValue" to 5))
        // Devices tab, then hub, then pan-tilt settings, then presets, each reached by tapping its
        // entry text.
        val hub = openNext(openDevicesTab(email, "Hall"), "Hall", DeviceSettingsActivity::class.java)
        val panTilt = openNext(hub, app.getString(R.string.device_settings_pan_tilt), PanTiltSettingsActivity::class.java)
        val presets = openNext(panTilt, app.getString(R.string.active_control_presets), PanTiltPresetSettingsListActivity::class.java)
        // The presets screen is built from views, so texts walks its TextViews instead of
        // semantics nodes.
        waitFor("the presets") { "Door" in texts(presets.window.decorView.also(::layOut)) }
        return presets
    }

    /**
     * single() throws unless exactly one DeviceHandler is registered; that handler holds the
     * presets and battery saver maps the tests read back.
     */
    private fun presetsCloud() = CloudServer.handlers.filterIsInstance<DeviceHandler>().single()

    @Test
    fun deletingAllPresetsEmptiesTheList() {
        val presets = openPresets("tab-presets@example.com", "cafe0000000e_00")
        val cloud = presetsCloud()

        // The delete control is a view, so it is clicked directly and the confirmation dialog is
        // answered through its positive button.
        presets.findViewById<View>(R.id.pantilt_preset_settings_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("the list to follow") { "Door" !in texts(presets.window.decorView.also(::layOut)) }
        // The device keeps its entry in the cloud's map, now an empty list, so getValue does not
        // throw.
        assertTrue(cloud.presets.getValue("cafe0000000e_00").isEmpty())
    }

    @Test
    fun deletingAllPresetsAfterACancelledDeleteEmptiesTheList() {
        val presets = openPresets("tab-presets-cancel@example.com", "cafe00000010_00")
        val cloud = presetsCloud()
        val delete = presets.findViewById<View>(R.id.pantilt_preset_settings_delete)

        // Robolectric's checkedPerformClick fails unless the view can take the click, so it proves
        // the delete button still works after a cancelled dialog.
        shadowOf(delete).checkedPerformClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the main looper handle the cancelled dialog before the second delete.
        pass()
        shadowOf(delete).checkedPerformClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor("the list to follow") { "Door" !in texts(presets.window.decorView.also(::layOut)) }
        assertTrue(cloud.presets.getValue("cafe00000010_00").isEmpty())
    }

    @Test
    fun aTrackerCamerasPresetSavedWhereItOpenedKeepsItsPan() {
        val presets = openPresets("tab-presets-tracker@example.com", "cafe00000014_00", DeviceTypes.TRACKER_CAM)
        // findViewsWithText finds the view holding the preset's name; the first match is taken.
        var row = ArrayList<View>().also { presets.window.decorView.findViewsWithText(it, "Door", View.FIND_VIEWS_WITH_TEXT) }.first()
        // Climbs to the nearest ancestor with a click listener, the row that opens the preset.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val screen = screens.openedBy<PanTiltPresetCoordinateActivity>(presets)
        // Lets the coordinate screen place its handle for the preset before the touch.
        pass()

        // The user touches the handle where the screen placed it for the preset and lets go, then saves.
        val handle = screen.findViewById<View>(R.id.preset_settings_pan_tilt_view)
        // A down and an up at the same spot with no move: the handle is touched but not dragged.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        screen.findViewById<View>(R.id.preset_settings_save_button).performClick()

        // The screen finishes once the save goes through.
        waitFor("the preset saved") { screen.isFinishing }
        // The pan the preset was seeded with, 10, must reach the cloud unchanged.
        assertEquals(10, presetsCloud().presets.getValue("cafe00000014_00").single()["PanValue"])
    }

    /** Home pressed on the detection settings saves them; the camera's tunnel is refused, so the save fails. */
    @Test
    fun aDetectionSaveTheCameraCannotTakeShowsTheFailureAndThenTheSettingsAgain() {
        val settings = openSettings("settings-detection@example.com", "cafe00000013_00")
        pass()
        layOut(settings.window.decorView)
        // Clicks the detection entry by its text after the hub has settled and been laid out.
        click(settings.window.decorView, app.getString(R.string.device_setting_title_detection_settings))
        var intent: Intent? = null
        // The started intent is polled from the hub's shadow, since the screen is not opened
        // through the rule.
        waitFor("the detection settings") { intent = shadowOf(settings).nextStartedActivity; intent != null }
        // Opened here, not through the screens rule, so that it can be stopped and started again.
        val controller = Robolectric.buildActivity(DetectionSettingsActivity::class.java, intent).setup()
        try {
            val screen = controller.get()
            val sensitivity = app.getString(R.string.devices_system_title_middle_pir_sensitivity)
            // step finds the first node whose test tag begins with the sensitivity label and an
            // ampersand and ends with "&false"; it lays out again on every call and returns null
            // while none is shown.
            fun step() = composeNodes(screen.window.decorView.also(::layOut)).firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.TestTag)?.let { it.startsWith("$sensitivity&") && it.endsWith("&false") } == true
            }
            waitFor("the sensitivity steps") { step() != null }
            // Runs the node's click action directly, with no touch event.
            step()!!.config[SemanticsActions.OnClick].action!!.invoke()
            pass()

            // Pausing and stopping is what Home does, which starts the save the class's comment
            // describes.
            controller.pause().stop()
            pass()
            // Coming back brings the screen to the foreground again, where the failed save is
            // reported.
            controller.restart().resume()

            waitFor("the failure") { app.getString(R.string.msg_update_settings_fail) in shown(screen) }
            // After the failure the screen again offers a step to choose, so it has not stayed
            // stuck.
            waitFor("the settings again") { step() != null }
        } finally {
            // Also runs when a wait fails, so the screen the rule does not own is always torn
            // down.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun faceRecognitionOpensFromTheHubAndItsDeviceCallsEndAtTheTunnel() {
        CloudServer.seedAccount("tab-faces@example.com", "Secret123!")
        // A doorbell type, which gets the face recognition entry in its hub.
        CloudServer.seedDevice("tab-faces@example.com", "cafe0000000f_00", DeviceTypes.DOOR_BELL, "Door")
        val hub = openNext(openDevicesTab("tab-faces@example.com", "Door"), "Door", DeviceSettingsActivity::class.java)

        val faces = openNext(hub, app.getString(R.string.device_setting_title_face_recognition_settings),
            DeviceSettingsFaceRecognitionActivity::class.java)

        // The album state is asked of the camera through the tunnel, which the licence check keeps closed.
        waitFor("the camera's refusal") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // By now the wait has shown the latest dialog is an AlertDialog, so the cast holds.
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        // Reads the dialog's platform message view; the !! fails the test if it has none.
        assertEquals(app.getString(R.string.fr_failed), refusal.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The refusal leaves the face recognition screen open.
        assertFalse(faces.isFinishing)
    }

    /** A signed-in account with one device named Garden, whose settings hub is opened from the devices tab. */
    private fun openSettings(email: String, deviceId: String, type: Int = 200, model: String = ""): DeviceSettingsActivity {
        CloudServer.seedAccount(email, "Secret123!")
        CloudServer.seedDevice(email, deviceId, type, "Garden", model)
        // The device is always named Garden here, so the card is found by that name.
        return openNext(openDevicesTab(email, "Garden"), "Garden", DeviceSettingsActivity::class.java)
    }

    /**
     * The name screen is reached through the hub's name entry.
     */
    private fun openNameScreen(settings: DeviceSettingsActivity): DeviceSettingsNameActivity =
        openNext(settings, app.getString(R.string.device_setting_title_name), DeviceSettingsNameActivity::class.java)

    private fun enterName(screen: Activity, name: String) {
        // The first node offering SetText is the name field; the new text goes in through that
        // action, as typing would.
        composeNodes(screen.window.decorView).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
        // Lets the new text settle before the screen is laid out.
        pass()
        // Laid out as a frame would: the field's text layout follows the new name.
        layOut(screen.window.decorView)
        // Next submits the name, sending the rename to the cloud.
        click(screen.window.decorView, app.getString(R.string.common_next))
    }

    @Test
    fun aRenameTheCloudRefusesKeepsTheScreenOpen() {
        // Opened while the device still exists, so the hub and name screen load.
        val settings = openSettings("settings-gone@example.com", "cafe00000002_00")
        val screen = openNameScreen(settings)
        // Removed from the account elsewhere meanwhile: the cloud no longer knows the device.
        CloudServer.state.accounts.getValue("settings-gone@example.com").devices.clear()

        // The rename now goes to a cloud that no longer holds the device.
        enterName(screen, "Front door")
        // The refusal is looked for among the screen's TextViews, not in semantics nodes.
        waitFor("the refusal") { app.getString(R.string.device_settings_name_failed) in texts(screen.window.decorView) }

        // The screen stays open so the user can retry.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theBatterySaverTurnedOnIsReadBackOnTheNextVisit() {
        CloudServer.seedAccount("settings-battery@example.com", "Secret123!")
        CloudServer.seedDevice("settings-battery@example.com", "cafe0000000a_00", 200, "Garden")
        val tab = openDevicesTab("settings-battery@example.com", "Garden")
        val hub = openNext(tab, "Garden", DeviceSettingsActivity::class.java)
        // The handler records each device's battery saver value as the app sends it.
        val cloud = CloudServer.handlers.filterIsInstance<DeviceHandler>().single()
        // The switch starts off before the tap is made.
        waitFor("the battery saver's state") { switchState(hub) == ToggleableState.Off }

        // The hub's first toggleable node is the battery saver; its click action is run directly.
        switch(hub)!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits until the cloud has an entry for the device before leaving.
        waitFor("the setting to reach the cloud") { cloud.batteryOptimization["cafe0000000a_00"] != null }
        // Back returns to the devices tab, which is still open.
        hub.onBackPressed()

        // A new hub, so the switch's state must be read from the cloud and not kept from the last
        // visit.
        val next = openNext(tab, "Garden", DeviceSettingsActivity::class.java)
        waitFor("the battery saver read back on") { switchState(next) == ToggleableState.On }
    }

    /** The settings hub's switch (the battery saver's). */
    private fun switch(hub: Activity) = composeNodes(hub.window.decorView.also(::layOut))
        .firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    /**
     * Null while no toggleable node is shown, so the waits keep polling.
     */
    private fun switchState(hub: Activity) = switch(hub)?.config?.getOrNull(SemanticsProperties.ToggleableState)

    /**
     * The advanced settings open from the hub's advanced entry.
     */
    private fun openAdvanced(settings: DeviceSettingsActivity): AdvancedSettingsActivity =
        openNext(settings, app.getString(R.string.device_setting_title_advance), AdvancedSettingsActivity::class.java)

    /** Taps the entry and opens the screen it started, which must be a [screen]. */
    private fun <T : Activity> openNext(from: Activity, entry: String, screen: Class<T>): T {
        // Lets pending work on the current screen finish so its entry is shown.
        pass()
        // Lays out so the Compose nodes match the screen before the click looks for the entry.
        layOut(from.window.decorView)
        // Finds the entry by its text and taps it.
        click(from.window.decorView, entry)
        // Class.cast throws if a different screen started; the last pass lets the new screen
        // settle.
        return screen.cast(screens.openedBy<Activity>(from)).also { pass() }
    }

    @Test
    fun aDeviceIsRemovedFromTheAccountInItsAdvancedSettings() {
        // The device id ends in a channel part, unlike the recorder in the next test.
        val settings = openSettings("settings-remove@example.com", "cafe00000003_00")
        val advanced = openAdvanced(settings)

        // Removal is started from the advanced settings by its entry text.
        click(advanced.window.decorView, app.getString(R.string.remove_device))
        // The advanced screen sets RESULT_OK once the removal is done.
        waitFor("the removal's result") { shadowOf(advanced).resultCode == Activity.RESULT_OK }

        // The cloud account no longer holds any device.
        assertTrue(CloudServer.state.accounts.getValue("settings-remove@example.com").devices.isEmpty())
        // The app's own device list drops the device too, which the tabs read.
        waitFor("the device list to drop the device") { MainRepository.getDevice("cafe00000003_00") == null }
    }

    @Test
    fun aRecorderWhoseIdHasNoChannelPartIsRemovedInItsAdvancedSettings() {
        // The id carries no channel part, and type 100 makes it a recorder; its removal must still
        // reach the cloud.
        val advanced = openAdvanced(openSettings("settings-remove-recorder@example.com", "cafe00000011", type = 100))

        click(advanced.window.decorView, app.getString(R.string.remove_device))
        waitFor("the removal's result") { shadowOf(advanced).resultCode == Activity.RESULT_OK }

        assertTrue(CloudServer.state.accounts.getValue("settings-remove-recorder@example.com").devices.isEmpty())
    }

    @Test
    fun savingTheDateFormatBeforeOneIsChosenKeepsTheScreenOpen() {
        // The camera's settings never arrive through the refused tunnel, so no format starts chosen.
        val settings = openSettings("settings-date-format@example.com", "cafe00000012_00")
        // The date format screen opens from the hub's entry.
        val screen = openNext(settings, app.getString(R.string.date_format_change_title), DeviceSettingsDateFormatActivity::class.java)

        // Save is tapped with no format chosen.
        click(screen.window.decorView, app.getString(R.string.button_save))
        // Lets any reaction to the save run before the check.
        pass()

        // With nothing chosen, save does not close the screen.
        assertFalse(screen.isFinishing)
    }

    /**
     * Reads Compose content, unlike texts, which reads only TextViews; it lays out first so the
     * nodes match the screen.
     */
    private fun shown(activity: Activity): List<String> = composeNodes(activity.window.decorView.also(::layOut))
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /** Measures and places the views under [view], then their Compose content, as a frame would: lists show their rows then. */
    private fun layOut(view: View) {
        // Only the root is measured, and only once it has a width, so a window that was never laid
        // out is left alone.
        if (view === view.rootView && view.width > 0) {
            // Exact specs of the root's current size: the window keeps its size and only its
            // content is remeasured.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
            // Places the root at the bounds it already has, so children get their positions.
            view.layout(view.left, view.top, view.right, view.bottom)
        }
        // A RootForTest is a Compose root view: this runs its pending measure and layout, so new
        // rows appear as semantics nodes.
        if (view is RootForTest) view.measureAndLayoutForTest()
        // Recurses into every child, so Compose roots nested in view layouts are reached too.
        if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }

    @Test
    fun anUnreachableRecordersAdvancedSettingsShowItsStatusAndHoldBackTheDeviceActions() {
        // The tunnel licence is refused, so the recorder is never connected.
        val advanced = openAdvanced(openSettings("settings-offline@example.com", "cafe00000004_00", type = 100))

        // One read after layout serves all the checks that follow.
        val texts = shown(advanced)
        // The recorder's status shows as disconnected.
        assertTrue(app.getString(R.string.connection_state_disconnected) in texts)
        // Removal is still offered while the recorder cannot be reached.
        assertTrue(app.getString(R.string.remove_device) in texts)
        // Reboot, firmware update and factory reset must each be absent.
        for (action in listOf(R.string.devices_actions_title_reboot, R.string.firmware_update, R.string.devices_actions_title_factory_reset)) {
            assertFalse(app.getString(action) in texts)
        }
    }

    @Test
    fun aRecordersChannelsShowTheConnectivityErrorWhileItCannotBeReached() {
        val settings = openSettings("settings-channels@example.com", "cafe00000005_00", type = 100)
        val channels = openNext(settings, app.getString(R.string.device_settings_channel), DeviceSettingsChannelSettingsActivity::class.java)
        // Built with the recorder's product name just as the screen builds it, so the texts match
        // exactly.
        val error = app.getString(R.string.connectivity_error, DeviceTypes.getProdName(100, ""))

        waitFor("the connectivity error") { error in shown(channels) }
        // A retry cannot connect either, so the same error must come back.
        click(channels.window.decorView, app.getString(R.string.common_retry))

        waitFor("the connectivity error after the retry") { error in shown(channels) }
    }

    @Test
    fun theFirmwareCheckReportsWhatTheCloudPublishedForTheModel() {
        // The firmware entry shows only once the camera is connected, which the refused tunnel licence never lets be.
        val account = CloudServer.seedAccount("settings-firmware@example.com", "Secret123!")
        // The token is set directly, since this test opens no devices tab.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        CloudServer.seedDevice("settings-firmware@example.com", "cafe00000006_00", 200, "Garden", "NHD-887")
        val cloudDevices = CloudServer.state.accounts.getValue("settings-firmware@example.com").devices
        // 1.0.4 is below the 1.1.0 published for NHD-887, so this device should be offered an
        // update.
        cloudDevices.single().settings["FirmwareVersion"] = "1.0.4"
        CloudServer.seedDevice("settings-firmware@example.com", "cafe00000007_00", 200, "Porch", "NHD-900")
        // Porch reports 2.1.0, the same version published for NHD-900, so it counts as up to date.
        cloudDevices.last().settings["FirmwareVersion"] = "2.1.0"
        // Each model maps to a pair of published version and download URL.
        CloudServer.handlers.filterIsInstance<OtaHandler>().single().published.apply {
            put("NHD-887", "1.1.0" to "https://updates.example.com/nhd-887.bin")
            put("NHD-900", "2.1.0" to "https://updates.example.com/nhd-900.bin")
        }
        var loaded = false
        // Loads the account's devices into MainRepository, so getDevice can supply the device each
        // check screen gets.
        MainRepository.fetchDeviceDetails(success = { loaded = true })
        waitFor("the device list") { loaded }

        // As the advanced settings' firmware entry opens it.
        fun check(deviceId: String) = screens.open<UpdateCheckActivity>(
            Intent(app, UpdateCheckActivity::class.java).putExtra("device_extra", MainRepository.getDevice(deviceId)))

        // The check for the device below the published version.
        val outdated = check("cafe00000006_00")
        waitFor("the update offer") { app.getString(R.string.firmware_update_available) in shown(outdated) }
        val current = check("cafe00000007_00")
        waitFor("the up-to-date report") { app.getString(R.string.fw_upgrade_up_to_date) in shown(current) }
        // The up-to-date report shows the version the device runs.
        assertTrue("2.1.0" in shown(current))
    }

    @Test
    fun anUnreachableRecordersMaintenanceShowsNoAutoRebootToChange() {
        // An LS_DVR recorder, which cannot be reached here.
        val advanced = openAdvanced(openSettings("settings-maintenance@example.com", "cafe00000008_00", type = DeviceTypes.LS_DVR))
        val maintenance = openNext(advanced, app.getString(R.string.devices_actions_title_maintenance), MaintenanceActivity::class.java)
        // There is no state to wait for, as the test checks that the option never shows: thirty
        // rounds of looper time and real sleep let background work run out first.
        repeat(30) { pass(50); Thread.sleep(10) }

        val texts = shown(maintenance)
        // The maintenance screen itself is shown.
        assertTrue(app.getString(R.string.devices_actions_title_maintenance) in texts)
        // Auto reboot is not offered while the recorder cannot be reached.
        assertFalse(app.getString(R.string.enable_auto_reboot) in texts)
    }

    @Test
    fun anUnreachableRaySharpRecordersMaintenanceStopsLoadingOnceItsLogInTimesOut() {
        // Type 100 with model NVR-MR4K, the recorder whose maintenance waits for a log-in.
        val advanced = openAdvanced(openSettings("settings-rs-maintenance@example.com", "cafe00000010_00", type = 100, model = "NVR-MR4K"))
        val maintenance = openNext(advanced, app.getString(R.string.devices_actions_title_maintenance), MaintenanceActivity::class.java)
        // Any node with progress range info is a progress indicator, so true means the screen is
        // still loading.
        fun loading() = composeNodes(maintenance.window.decorView.also(::layOut)).any { SemanticsProperties.ProgressBarRangeInfo in it.config }
        // Loading shows at first, before the log-in gives up.
        assertTrue(loading())

        // The recorder's log-in is waited for 30 s.
        repeat(35) { pass(1000) }
        // Thirty-five seconds of looper time, past the 30 s wait, so loading must have stopped.
        assertFalse(loading())
        // After the time-out there is still no auto reboot option to change.
        assertFalse(app.getString(R.string.enable_auto_reboot) in shown(maintenance))
    }

    @Test
    fun backOnARecordersOpenChannelListPicksAChannelBeforeItLeavesTheAlarmSettings() {
        CloudServer.seedAccount("settings-alarm@example.com", "Secret123!")
        CloudServer.seedDevice("settings-alarm@example.com", "cafe00000011_00", 100, "Garden")
        // One channel, number 1, so the channel list has something to pick.
        CloudServer.state.accounts.getValue("settings-alarm@example.com").devices.single().settings["Channels"] =
            listOf(mapOf("Number" to 1, "Name" to "Driveway"))
        val hub = openNext(openDevicesTab("settings-alarm@example.com", "Garden"), "Garden", DeviceSettingsActivity::class.java)
        val alarm = openNext(hub, app.getString(R.string.device_settings_recorder_alarm), DeviceSettingsRecorderAlarmActivity::class.java)
        // No channel is picked yet, so the channel list is open.
        assertTrue(app.getString(R.string.select) in shown(alarm))

        // The first back picks a channel and closes the list, not the screen.
        alarm.onBackPressed()
        pass()
        // The screen stays open after the first back.
        assertFalse(alarm.isFinishing)
        // The list's select prompt is gone.
        assertFalse(app.getString(R.string.select) in shown(alarm))

        alarm.onBackPressed()
        // The second back, with a channel now picked, leaves the screen.
        assertTrue(alarm.isFinishing)
    }

    @Test
    fun anUnreachableCamerasStorageReportsTheErrorAndCannotBeFormatted() {
        // The hub supplies the device the storage intent needs.
        val settings = openSettings("settings-storage@example.com", "cafe00000009_00")
        // As the advanced settings' storage entry opens it (the entry shows once the camera is connected).
        val storage = screens.open<DeviceStorageActivity>(DeviceStorageActivity.intent(app, settings.device))

        // The refused tunnel makes the storage read fail, and the screen shows the error.
        waitFor("the storage state") { app.getString(R.string.error) in shown(storage) }
        // Holds if the format entry is missing or marked disabled, so in neither case can it be
        // tapped.
        assertTrue(composeNodes(storage.window.decorView).none {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == app.getString(R.string.devices_actions_title_format) } == true &&
                it.config.getOrNull(SemanticsProperties.Disabled) == null
        })
    }

    /**
     * Reads only the view tree, with TextView subclasses such as buttons included; Compose text is
     * not reached.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
