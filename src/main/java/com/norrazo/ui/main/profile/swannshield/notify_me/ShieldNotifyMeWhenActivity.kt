/*
 * Shows a notify-me feature in one Compose screen that switches between an info page and a
 * navigation host, both driven by LiveData from NotifyMeViewModel. A device id from the launching
 * intent is copied into the view model before composition. The navigation graph then uses that id
 * to decide when a return to the device list should close the activity instead. The info page
 * loops a bundled video and hands control back to the view model through its button. The main page
 * starts on a progress route and gives the view model the navigate function so it can move on from
 * there, and a dialog route can open SubscriptionManagementActivity.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.swannshield.lib.ui.BlueBadge
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenProgress
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity

class ShieldNotifyMeWhenActivity : AppCompatActivity() {
    /**
     * Created lazily through NotifyMeViewModel.Factory and scoped to this activity, so
     * navigateToDeviceId and the LiveData survive configuration changes together with the
     * instance.
     */
    val notifyMeViewModel: NotifyMeViewModel by viewModels { NotifyMeViewModel.Factory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The platform action bar is hidden because SwannAppBar draws the toolbar inside the
        // Compose content below.
        supportActionBar?.hide()

        // Only a non-null extra is written; without it navigateToDeviceId keeps whatever value the
        // view model already holds. The routes below capture this local deviceIdExtra, so it stays
        // non-null for the whole composition even after the view model field is cleared.
        val deviceIdExtra = intent.getStringExtra("device_id_extra")
        deviceIdExtra?.let { notifyMeViewModel.navigateToDeviceId = it }

        setContent {
            // observeAsState yields null until the LiveData first emits, so showInfo is a Boolean?
            // and the checks below compare it against true instead of testing it directly.
            val showInfo by notifyMeViewModel.getShowNotifyMeWhenInfo().observeAsState()
            val navController = rememberNavController()
            val toolbarTitle by notifyMeViewModel.toolbarTitle().observeAsState()

            NorraZoSurface {
                if (showInfo == true) {
                    BackHandler(false) {
                        notifyMeViewModel.setShowNotifyMeWhenInfo()
                    }
                    Column(Modifier.padding(paddingLarge)) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_swann_shield),
                            contentDescription = null,
                            modifier = Modifier
                                .size(iconExtraLarge)
                                .align(Alignment.CenterHorizontally)
                        )

                        ColumnSpacerMedium()

                        Row(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Title(stringResource(id = R.string.notify_me_when_info_title))
                            RowSpacerMedium()
                            BlueBadge(R.string.common_new)
                        }

                        ColumnSpacerMedium()

                        // The VideoView is built once in the factory, from a resource URI made of
                        // the package name and the raw resource id, and playback starts as soon as
                        // the view is created. weight(1F) lets the video take whatever height the
                        // header, text and button leave in the Column.
                        AndroidView(
                            factory = { context ->
                                // in on below line we are creating a variable for
                                // our video view and initializing it.
                                VideoView(context).apply {
                                    // on below line we are specifying a video path
                                    // for our video view.
                                    setVideoURI(
                                        Uri.parse(
                                            "android.resource://" +
                                                    getPackageName().toString() +
                                                    "/${R.raw.notify_me_when_video}"
                                        )
                                    )
                                    // also we are calling start 2below line
                                    // to start our video view.
                                    start()
                                    // Seeking to zero and starting again on each completion makes
                                    // the clip loop for as long as the info page is composed.
                                    setOnCompletionListener {
                                        seekTo(0)
                                        start()
                                    }
                                }
                            },
                            modifier = Modifier
                                .weight(1F)
                                .padding(paddingMedium)
                                .align(Alignment.CenterHorizontally)
                        )

                        ColumnSpacerMedium()

                        Text(
                            text = stringResource(id = R.string.notify_me_when_video_descriptor),
                            textAlign = TextAlign.Center
                        )

                        ColumnSpacerExtraLarge()

                        // The button does not navigate itself; it calls setShowNotifyMeWhenInfo,
                        // and the resulting change to showInfo is what swaps this page for the
                        // main content.
                        LargeButton(
                            text = stringResource(id = R.string.common_take_me_there)
                        ) {
                            notifyMeViewModel.setShowNotifyMeWhenInfo()
                        }

                        ColumnSpacerLarge()
                    }
                }

                // Visible for false and also for null, so before the LiveData first emits the user
                // sees the main content with its loading route rather than the info page.
                FadeAnimatedVisibility(showInfo != true) {
                    Column {
                        // The title falls back to the string resource while toolbarTitle is null.
                        // The help button calls showNotifyMeWhenInfo to bring the info page back,
                        // and the back action is forwarded to onBackPressedDispatcher so it
                        // follows the same path as the system back button.
                        SwannAppBar(
                            toolbarTitle ?: stringResource(
                                id = R.string.title_swann_shield_notify_me_when
                            ),
                            {
                                IconButton(
                                    onClick = {
                                        notifyMeViewModel.showNotifyMeWhenInfo()
                                    }
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Help,
                                        contentDescription = null
                                    )
                                }
                            },
                            false,
                            { onBackPressedDispatcher.onBackPressed() }
                        )

                        // Composition begins on the loading route, and nothing in this graph
                        // leaves it on its own; the first move depends on the navigate callback
                        // registered in the LaunchedEffect at the end of this block.
                        NavHost(
                            navController = navController,
                            startDestination = "notify_me_loading",
                            modifier = Modifier.padding(paddingLarge)
                        ) {
                            composable("notify_me_loading") {
                                FullScreenProgress()
                            }
                            // Example: launched with device_id_extra "d1", the activity sets
                            // navigateToDeviceId to "d1". Once the prompt route clears it, coming
                            // back here finds null with a non-null extra, so the activity finishes
                            // instead of showing the list. Without an extra the condition is
                            // always false and the list shows normally. finish() does not stop the
                            // current frame, so the list is still composed once.
                            composable("notify_me_device_list") {
                                if (notifyMeViewModel.navigateToDeviceId == null && deviceIdExtra != null) {
                                    finish()
                                }
                                ProactiveNotificationDeviceList(notifyMeViewModel)
                            }

                            composable(
                                // so we set the type of the arg like so
                                "notify_me_prompt/{deviceId}",
                                arguments = listOf(navArgument("deviceId") { type = NavType.StringType })
                            ) {
                                // The route declares deviceId as a StringType argument, but
                                // getString can still return null if the arguments are absent, and
                                // that nullable value is passed straight to NotifyMePrompt.
                                val deviceId = it.arguments?.getString("deviceId")

                                // The field is cleared only when the activity was launched with an
                                // extra, and this arms the finish check in the device-list route.
                                // LaunchedEffect(Unit) runs the clear once when the route enters
                                // composition, not on every recomposition.
                                if (deviceIdExtra != null) {
                                    LaunchedEffect(Unit) {
                                        notifyMeViewModel.navigateToDeviceId = null
                                    }
                                }
                                // NotifyMePrompt receives navController directly, so this route
                                // can navigate onward itself without going through the view
                                // model's callback.
                                NotifyMePrompt(notifyMeViewModel, deviceId, navController)
                            }

                            // A dialog destination sits on the back stack like a screen, so the
                            // Cancel button and an outside dismissal both pop it to return to the
                            // route that opened it.
                            dialog("notify_me_subscribe") {
                                // The Subscribe button starts SubscriptionManagementActivity and
                                // then pops the dialog, so when the user comes back to this
                                // activity the dialog is already gone.
                                AlertDialog(
                                    onDismissRequest = { navController.popBackStack() },
                                    buttons = {
                                        TextButton(
                                            onClick = { navController.popBackStack() },
                                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                        ) {
                                            Text(stringResource(id = R.string.common_cancel))
                                        }
                                        TextButton(
                                            onClick = {
                                                Intent(
                                                    this@ShieldNotifyMeWhenActivity,
                                                    SubscriptionManagementActivity::class.java
                                                ).also(::startActivity)
                                                navController.popBackStack()
                                            },
                                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                        ) {
                                            Text(stringResource(id = R.string.common_subcribe))
                                        }
                                        ColumnSpacerSmall()
                                    },
                                    title = {
                                        Text(text = stringResource(id = R.string.notify_me_when_subscription_recommendation_title))
                                    },
                                    text = {
                                        Text(
                                            text = stringResource(id = R.string.notify_me_when_subscription_recommendation_body)
                                        )
                                    }
                                )
                            }
                        }
                    }
                    // Keyed on Unit, the effect runs once each time this content enters
                    // composition. It passes navController::navigate into setup so the view model
                    // can route by name, which is the only way shown here for the screen to leave
                    // notify_me_loading.
                    LaunchedEffect(key1 = Unit, block = {
                        notifyMeViewModel.setup(navController::navigate)
                    })
                }
            }
        }
    }
}
