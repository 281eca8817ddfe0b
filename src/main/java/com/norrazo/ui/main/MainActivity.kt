/*
 * Builds the app's main screen in Compose on top of MainRepository and the activity-scoped view
 * models. onCreate starts the repository, begins loading activities and live views, sets up live
 * views again on every published device list, and registers a shutdown listener that closes the
 * task. MainView turns LiveData into Compose state and uses it to pick the NavHost start route,
 * follow pending tab requests and show or hide the bars. The result launchers are property
 * initializers, because registerForActivityResult must be called before the activity is started.
 */
package com.norrazo.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomNavigation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.norrazo.R
import com.norrazo.repositories.ModesRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.main.activities.ActivityViewModel
import com.norrazo.ui.main.apptentive.RatingComposeView
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.live.LiveViewModel
import com.norrazo.ui.main.modes.ModesViewModel
import com.norrazo.ui.main.playback.PlaybackViewModel
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.ui.signin.SignInActivity
import com.norrazo.utilities.SharedPreferenceUtils
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The main screen: a top bar with the drawer, the tabs of [Screen] in a bottom bar, and the routes of
 * mainNavGraph; it starts on live when the account has devices, else on devices.
 */
class MainActivity : AppCompatActivity() {
    /**
     * viewModels() creates each model lazily on first access and scopes it to this activity, so
     * every composable given this activity reads the same instance.
     */
    val mainViewModel: MainViewModel by viewModels()
    val playbackViewModel: PlaybackViewModel by viewModels()
    val liveViewModel: LiveViewModel by viewModels()
    val modesViewModel: ModesViewModel by viewModels()
    val alarmViewModel: AlarmViewModel by viewModels()
    val activityViewModel: ActivityViewModel by viewModels()

    /** Profile returns RESULT_OK when the account is gone (deleted): the app then clears and closes. */
    val destroyAppActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result code, including a cancel from back, leaves the app as it is; the
            // trailing () invokes the action object straight away.
            if (it.resultCode == RESULT_OK) ClearAndExitAction(this)()
        }
    val refreshLiveViewActivityResultContracts: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) RefreshLiveViewDelay()
        }
    /**
     * The result is ignored; this launcher only starts a screen through the result API.
     */
    val playbackShareScreenshotActivityResultContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    val getStoragePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    var lastNetworkAvailable = 0L

    /**
     * Each tab's route is its NavHost destination string, and each routeSynonyms list holds only
     * that route; stringId and iconId give the label and icon. Activities is not in bottomScreens,
     * so it is reached through the drawer.
     */
    sealed class Screen(val route: String, val routeSynonyms: List<String>, @StringRes val stringId: Int, @DrawableRes val iconId: Int) {
        object Live : Screen("live", listOf("live"), R.string.title_menu_live, R.drawable.ic_home)
        object Playback : Screen("playback", listOf("playback"), R.string.title_menu_playback, R.drawable.ic_play)
        object Modes : Screen("modes", listOf("modes"), R.string.title_menu_modes, R.drawable.modes_away)
        object Devices : Screen("devices", listOf("devices"), R.string.title_menu_devices, R.drawable.ic_camera_settings)
        object Shield : Screen("shield", listOf("shield"), R.string.swann_shield, R.drawable.ic_swann_shield)
        object Activities : Screen("activities", listOf("activities"), R.string.title_menu_activities, R.drawable.ic_activities_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // initialize runs before the observer below is added: it keeps a weak reference to this
        // activity, loads the saved devices when memory is empty and starts the cloud fetches.
        MainRepository.initialize(this)
        activityViewModel.fetchActivityList7Days()
        liveViewModel.initialize()
        // With this activity as owner, the observer is removed on destroy; LiveData also delivers
        // the current list on start, so devices loaded by initialize set up live views right away.
        MainRepository.deviceListLiveData.observe(this) { liveViewModel.setupLiveViews() }
        // The listener passes no argument, so keepAccount keeps its default of true and a shutdown
        // never sends the user to sign-in.
        mainViewModel.registerShutdownListener { finishTaskAndTerminateTutk() }
        // getStringExtra returns null when the extra is absent, so ordinary launches skip this.
        intent.getStringExtra(EXTRA_OPEN_FROM_NOTIFICATION_DEVICE_ID)?.let { LiveRepository.setShowDevice(it, true, false) }
        setContent {
            NorraZoTheme {
                MainView()
                RatingComposeView()
            }
        }
    }

    @Composable
    private fun MainView() {
        val navController = rememberNavController()
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        // Without an initial value this is null until the repository publishes, and the repository
        // also starts the flag at null; the when below shows loading text for that case.
        val userHaveDevicesPaired = MainRepository.userHaveDevicesPaired().observeAsState()
        val showTopAppBar = mainViewModel.getShowTopAppBar().observeAsState()
        val showBottomNavigationBar = mainViewModel.getShowBottomNavigationBar().observeAsState(true)
        val pendingTab = mainViewModel.getPendingTab().observeAsState()
        // Kept across recompositions and handed to the back action, which can read and update it;
        // it starts at 0.
        val lastTimeBackPressed = remember { mutableStateOf(0L) }
        val closeDrawer = DrawerCloseAction(scope, scaffoldState)::closeDrawer

        // BackHandler takes over the system back press while MainView is composed, so back goes to
        // MainViewBackPressAction instead of finishing the activity.
        BackHandler(onBack = MainViewBackPressAction(navController, this, lastTimeBackPressed))
        // The effect restarts whenever the observed pending tab value changes; a null value or a
        // null getData() result skips navigation.
        LaunchedEffect(pendingTab.value) {
            pendingTab.value?.getData()?.let { navController.navigate(it, MainViewPendingTabOptions) }
        }
        val currentSubscription = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()
        // Runs once on first composition, even while the value is still null, and again each time
        // the active subscription type changes.
        LaunchedEffect(currentSubscription.value) { checkSubscriptionSetup(this@MainActivity, currentSubscription) }
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = { MainViewTopAppBarContent(this, scope, scaffoldState, navController, showTopAppBar)() },
            bottomBar = { AnimatedBottomNavigationBar(showBottomNavigationBar, this, navController)() },
            drawerContent = {
                Column(Modifier.testTag("MainDrawer")) {
                    // Each DrawerItem takes an action object as its click handler and a RowScope
                    // lambda as its label; the order of these calls is the drawer's top-to-bottom
                    // order.
                    DrawerItem(ProfileAction(closeDrawer, this@MainActivity, this@MainActivity)) { Text(stringResource(R.string.title_menu_profile)) }
                    DrawerItem(SubscriptionsAction(closeDrawer, this@MainActivity, this@MainActivity), SubscriptionDrawerItemContent.subscriptionButtonContent)
                    DrawerItem(ShieldAction(closeDrawer, navController), ShieldDrawerItemContent.shieldButtonContent)
                    DrawerItem(ActivitiesAction(closeDrawer, navController), ActivitiesDrawerItemContent.activitiesButtonContent)
                    DrawerItem(PairAction(closeDrawer, this@MainActivity, this@MainActivity)) { Text(stringResource(R.string.title_menu_pair_device)) }
                    DrawerItem(RecordingsAction(closeDrawer, this@MainActivity, this@MainActivity), LocalClipsMenuItemContent.localClipsMenuItem)
                    DrawerItem(DropBoxAction(closeDrawer, this@MainActivity, this@MainActivity)) { with(DropboxDrawerItemContent) { invoke() } }
                    DrawerItem(UserManualAction(closeDrawer, this@MainActivity, this@MainActivity)) { with(UserManualDrawerItemContent) { invoke() } }
                    DrawerItem(AboutMenuAction(closeDrawer, this@MainActivity, this@MainActivity)) { with(AboutDrawerItemContent) { invoke() } }
                    DrawerItem(ShopMenuAction(closeDrawer, this@MainActivity)) { with(ShopDrawerItemContent) { invoke() } }
                    DrawerItem(SupportMenuAction(closeDrawer, this@MainActivity, this@MainActivity)) { with(SupportDrawerItemContent) { invoke() } }
                    DrawerItem(SignOutAction(closeDrawer, this@MainActivity, this@MainActivity)) { with(SignOutDrawerItemContent) { invoke() } }
                }
            }
        ) {
            // The NavHost is composed only once the paired flag is known: true starts on "live",
            // false on "devices", and both must be routes of the graph mainNavGraph builds.
            when (userHaveDevicesPaired.value) {
                null -> Text(stringResource(R.string.common_loading))
                else -> NavHost(navController, startDestination = if (userHaveDevicesPaired.value == true) "live" else "devices") {
                    mainNavGraph(this@MainActivity, navController, userHaveDevicesPaired)
                }
            }
        }
        // The overlay shows only while the flag is exactly true; null before the first value and
        // false both hide it.
        if (alarmViewModel.getShowTapToDispatchView().observeAsState().value == true) com.norrazo.ui.main.live.TapToDispatchComposeView(alarmViewModel)
    }

    @Composable
    private fun DrawerItem(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
        // Full width makes the whole drawer row the click target, and TextButton lays its content
        // out in a Row, hence the RowScope lambda.
        TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = content)
    }

    @Composable
    fun MainBottomNavigationBar(navController: NavHostController) {
        val modeState = ModesRepository.activeMode.observeAsState()
        BottomNavigation(backgroundColor = MaterialTheme.colors.surface) {
            MainBottomNavigationItems(navController, bottomScreens, MainRepository.userHaveDevicesPaired().observeAsState(), modeState)
        }
    }

    @Composable
    fun MainTopAppBar(scope: CoroutineScope, scaffoldState: ScaffoldState, navController: NavHostController) {
        val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
        val showPanicButton = MainRepository.deviceListLiveData.observeAsState().value?.let { EnablePanicButtonPredicate(it) }
        val panicking = MainRepository.optimisticPanicLiveData.observeAsState()
        TopAppBar(backgroundColor = MaterialTheme.colors.surface) {
            // remember keyed on showPanicButton keeps one MutableState while the computed value
            // stays the same, so values written into it survive recomposition, and makes a fresh
            // one whenever the value changes. For example, with the key at true a local write of
            // false stays until the key becomes null or false; if it later returns to true, the
            // state starts from true again.
            MainTopAppBarRowContent(currentRoute, this@MainActivity, scope, scaffoldState, remember(showPanicButton) { mutableStateOf(showPanicButton) }, panicking, this@MainActivity)(this)
        }
    }

    suspend fun refresh(onDone: () -> Unit) = reconnectDevices(null, onDone)

    /**
     * The results array is ignored; runOnUiThread runs onDone at once when already on the main
     * thread and posts it otherwise.
     */
    fun taskCallback(onDone: () -> Unit): (Array<Result<Any?>>) -> Unit = { runOnUiThread(onDone) }

    /**
     * Logs the error and then runs onDone the same way, so the caller's done block runs after
     * failure as well.
     */
    fun completionCallback(onDone: () -> Unit): (Throwable, Array<Result<Any?>>) -> Unit = { t, _ ->
        Timber.e(t, "Reconnecting the devices failed")
        runOnUiThread(onDone)
    }

    /** Forgets the signed-in account's data on this device (sign out, deleted account). */
    fun clearData() {
        // Disk is cleared before memory; setDeviceDetails(null) publishes an empty device list and
        // sets the paired flag to false, not back to null.
        SharedPreferenceUtils.clearAccessToken()
        SharedPreferenceUtils.clearDeviceDetails()
        MainRepository.setDeviceDetails(null)
    }

    /** Closes the main screen's task and the devices' connections; a signed-out user is sent to sign-in. */
    fun finishTaskAndTerminateTutk(keepAccount: Boolean = true) {
        // Connections are dropped before the task is finished. With keepAccount false, sign-in
        // starts with NEW_TASK and CLEAR_TASK as the root of a fresh task, and finishAndRemoveTask
        // also drops this task from recents.
        TUTKRepository.disconnectAll()
        if (!keepAccount) startActivity(Intent(this, SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finishAndRemoveTask()
    }

    companion object {
        const val EXTRA_OPEN_FROM_NOTIFICATION_DEVICE_ID = "openFromNotificationDeviceId"
        const val EXTRA_OPEN_FROM_RING_NOTIFICATION = "openFromRingNotification"
        /**
         * List order is the bottom bar's left-to-right tab order.
         */
        private val bottomScreens = listOf(Screen.Live, Screen.Playback, Screen.Modes, Screen.Devices, Screen.Shield)
    }
}
