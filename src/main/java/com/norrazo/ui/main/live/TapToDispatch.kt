/*
 * Shows a full-screen dimmed overlay where the user picks an emergency type, then confirms where
 * to send help and slides to dispatch. TapToDispatchComposeView keeps the screen state in
 * remembered MutableStates: the selected method, whether the current location is the chosen
 * target, and whether the address cards are enabled. It passes these holders to
 * TapToDispatchAddress and to action objects that read and write them. A null selected method
 * shows the picker, and a non-null one shows the confirmation panel; choosing a method starts a
 * location-settings check or a permission request whose outcome feeds the view model's current
 * location. The three mapping functions at the end give each DispatchMethod its icon, color and
 * label.
 */
package com.norrazo.ui.main.live

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.norrazo.R
import com.norrazo.ui.compose.SwipeButton
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType

/**
 * Builds the overlay from the subscription type and the view model's LiveData. observeAsState()
 * with no initial value starts from the LiveData's current value, so the first composition may see
 * a null subscription type. The remembered initial selection and the LaunchedEffect below apply
 * the same mapping, so the screen stays correct when the type arrives later.
 */
@SuppressLint("MissingPermission")
@Composable
fun TapToDispatchComposeView(alarmViewModel: AlarmViewModel) {
    val subscriptionType = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState().value
    // True when the current-location card is the chosen target and false for the monitored
    // address. This function, the permission callback and TapToDispatchAddress all write it.
    val selectedDispatchToCurrentLocation = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Shared with the address cards and PostAlarmAction. While it is false, the cards ignore
    // clicks, only the selected card is drawn, and the text button under the slider is hidden.
    val enabled = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // MOBILE and both professional monitoring types start on the picker with null. Any other type,
    // including a still-null type, goes straight to PERSONAL_ALARM. In that case the current
    // location is preselected when fine location is already granted.
    val selectedDispatchMethod = remember {
        mutableStateOf(
            when (subscriptionType) {
                SubscriptionType.MOBILE, SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> null
                else -> {
                    selectedDispatchToCurrentLocation.value = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    DispatchMethod.PERSONAL_ALARM
                }
            }
        )
    }
    // Reapplies the mapping whenever the LiveData emits a new type. For example, going from null
    // to PROFESSIONAL_MONITORING moves the selection from PERSONAL_ALARM back to null and shows
    // the picker again.
    LaunchedEffect(subscriptionType) {
        selectedDispatchMethod.value = when (subscriptionType) {
            SubscriptionType.MOBILE, SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> null
            else -> {
                selectedDispatchToCurrentLocation.value = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                DispatchMethod.PERSONAL_ALARM
            }
        }
    }
    // Null hides the current-location card entirely, while a blank string shows that card with a
    // "fetching" spinner.
    val currentLocation = alarmViewModel.currentLocation.observeAsState().value
    val isDispatched = alarmViewModel.isDispatched.observeAsState(false)
    // Handles the runtime permission result. A grant starts a location fetch and selects the
    // current location for the two location-only modes. A denial clears the location, which hides
    // the current-location card.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            alarmViewModel.fetchCurrentLocation(context)
            if (selectedDispatchMethod.value == DispatchMethod.WALK_WITH_ME || selectedDispatchMethod.value == DispatchMethod.PERSONAL_ALARM) {
                selectedDispatchToCurrentLocation.value = true
            }
        } else {
            alarmViewModel.setCurrentLocation(null)
        }
    }
    // No settings check or permission request happens while the picker is shown.
    if (selectedDispatchMethod.value != null) {
        // This runs once each time the selected method changes, not on every recomposition. Each
        // run starts a new settings check or permission request.
        LaunchedEffect(selectedDispatchMethod.value) {
            // With permission, Play services first checks whether device settings satisfy a
            // high-accuracy request. The location is fetched only after that check succeeds.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val locationRequest = LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }
                val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                val task = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
                task.addOnCompleteListener { result ->
                    try {
                        // getResult rethrows the task's failure as an ApiException, which sends
                        // any failure to the status-code branch below.
                        result.getResult(ApiException::class.java)
                        alarmViewModel.fetchCurrentLocation(context)
                    } catch (ex: ApiException) {
                        when (ex.statusCode) {
                            // The user can fix the settings, so the system resolution dialog is
                            // started with the context cast to Activity. If the context is not an
                            // Activity or the intent cannot be sent, the exception is dropped and
                            // nothing further happens. Status codes other than the two handled
                            // here also lead to no action.
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                try {
                                    val resolvable = ex as ResolvableApiException
                                    resolvable.startResolutionForResult(context as Activity, 14)
                                } catch (e: IntentSender.SendIntentException) {
                                } catch (e: ClassCastException) {
                                }
                            }
                            // The settings cannot be changed on this device, so the current
                            // location is cleared and its card disappears.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                alarmViewModel.setCurrentLocation(null)
                            }
                        }
                    }
                }
            } else {
                // Without permission, the request goes to the launcher above, whose callback
                // continues the flow.
                launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }
    // Back from FIRE, POLICE, AMBULANCE, TEST or WALK_WITH_ME returns to the picker, and only
    // PERSONAL_ALARM asks the view model to hide the overlay. On the picker the method is null,
    // which is not PERSONAL_ALARM, so back just sets null again and the screen stays as it is.
    BackHandler(onBack = {
        if (selectedDispatchMethod.value != DispatchMethod.PERSONAL_ALARM) {
            selectedDispatchMethod.value = null
        } else {
            alarmViewModel.hideTapToDispatchView()
        }
    })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = .8f)
            )
            .padding(paddingLarge)
            .pointerInput(Unit) {
                // Each tap on the dimmed background builds a new TapOffsetHandler and invokes it
                // with the tap position.
                detectTapGestures {
                    TapOffsetHandler()(it)
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Picker panel, shown only while no method is chosen; the confirmation panel below uses
        // the opposite condition.
        FadeAnimatedVisibility(selectedDispatchMethod.value == null) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // This spacer and the one after the buttons both have weight 1f and share the
                // spare height. That places the title and buttons mid-screen and keeps the close
                // controls near the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Title(
                    text = "What's your emergency?",
                    color = Color.White
                )
                ColumnSpacerMedium()
                // Each button builds a selection action bound to the selected-method state and
                // invokes it at once on click. Setting a non-null method switches panels and
                // restarts the location effect above.
                TapToDispatchButton(dispatchMethod = DispatchMethod.FIRE) {
                    SelectFireMethod(selectedDispatchMethod)()
                }
                TapToDispatchButton(dispatchMethod = DispatchMethod.POLICE) {
                    SelectPoliceMethod(selectedDispatchMethod)()
                }
                TapToDispatchButton(dispatchMethod = DispatchMethod.AMBULANCE) {
                    SelectAmbulanceMethod(selectedDispatchMethod)()
                }
                TapToDispatchButton(dispatchMethod = DispatchMethod.TEST) {
                    SelectTestMethod(selectedDispatchMethod)()
                }
                Spacer(modifier = Modifier.weight(1f))
                // Both the round close icon and the close text build their own hide action from
                // the view model and invoke it on click.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(iconExtraLarge)
                        .background(color = Color.White.copy(alpha = .8f), shape = CircleShape)
                        .clickable {
                            HideTapToDispatchViewIconClick(alarmViewModel)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = stringResource(id = R.string.close),
                        modifier = Modifier.padding(paddingMedium),
                        tint = Color.Black
                    )
                }
                ColumnSpacerMedium()
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            HideTapToDispatchViewTextClick(alarmViewModel)()
                        },
                    text = stringResource(id = R.string.close),
                    color = Color.White
                )
                ColumnSpacerLarge()
            }
        }
        // Confirmation panel, composed from the same state holders as the picker, so a change made
        // here, such as back or a new selection, switches panels without extra wiring.
        FadeAnimatedVisibility(selectedDispatchMethod.value != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Title(
                    text = "Authorities will be dispatched to the selected address:",
                    color = Color.White
                )
                ColumnSpacerMedium()
                // The monitored-address card appears only for FIRE, POLICE, AMBULANCE and TEST.
                // The two location-only modes offer just the current-location card.
                if (selectedDispatchMethod.value != DispatchMethod.WALK_WITH_ME && selectedDispatchMethod.value != DispatchMethod.PERSONAL_ALARM) {
                    TapToDispatchAddress(
                        false,
                        SharedPreferenceUtils.address,
                        selectedDispatchToCurrentLocation,
                        enabled.value
                    )
                }
                // The permission check is read during composition rather than from state, so the
                // warning reflects the permission as of the latest recomposition.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ColumnSpacerMedium()
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_location),
                            contentDescription = null,
                            tint = Color.White
                        )
                        RowSpacerSmall()
                        Text(
                            text = "Location permission not granted, we need this permission to dispatch authorities to your current location.",
                            color = Color.White
                        )
                    }
                    ColumnSpacerMedium()
                    // OpenAppSettingsAction gets the context and the selected-method state, and
                    // its result is invoked on each click.
                    Button(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onClick = {
                            OpenAppSettingsAction(context, selectedDispatchMethod)()
                        }
                    ) {
                        ComposableSingletonsTapToDispatchKt.openPermissionSettingsLabel(this)
                    }
                }
                // Shown as soon as the view model holds any non-null location, even a blank one,
                // which TapToDispatchAddress turns into a spinner.
                if (currentLocation != null) {
                    ColumnSpacerMedium()
                    TapToDispatchAddress(
                        true,
                        currentLocation,
                        selectedDispatchToCurrentLocation,
                        enabled.value
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // For FIRE, POLICE, AMBULANCE and TEST the swipe is always enabled, because the
                // monitored address is available. Location-only modes need a non-blank current
                // location.
                SwipeButton(
                    text = "Slide to Dispatch",
                    isComplete = isDispatched.value,
                    sliderImageResource = getDispatchMethodImageResource(selectedDispatchMethod.value ?: DispatchMethod.TEST),
                    backgroundColor = colorResource(id = getDispatchMethodColorResource(selectedDispatchMethod.value ?: DispatchMethod.TEST)),
                    enabled = selectedDispatchMethod.value != DispatchMethod.WALK_WITH_ME && selectedDispatchMethod.value != DispatchMethod.PERSONAL_ALARM
                            || !currentLocation.isNullOrBlank()
                ) {
                    // Completing the swipe builds a PostAlarmAction from the view model, the three
                    // state holders and the coroutine scope, and invokes it. isComplete follows
                    // the view model's isDispatched.
                    PostAlarmAction(
                        alarmViewModel,
                        selectedDispatchToCurrentLocation,
                        enabled,
                        selectedDispatchMethod,
                        coroutineScope
                    )()
                }
                ColumnSpacerMedium()
                // The alternate text action is shown only while the address cards are still
                // enabled.
                AnimatedVisibility(visible = enabled.value) {
                    TapToDispatchTextButton(alarmViewModel, selectedDispatchMethod)
                }
                ColumnSpacerExtraLarge()
            }
        }
    }
}

/**
 * Full-width button in the method's color. A click performs a long-press haptic before calling
 * onClick, and a medium spacer follows each button so consecutive buttons are evenly spaced.
 */
@Composable
private fun TapToDispatchButton(dispatchMethod: DispatchMethod, onClick: () -> Unit) {
    val haptic = LocalHapticFeedback.current
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddingMedium,
                vertical = paddingSmall
            ),
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick.invoke()
        },
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = getDispatchMethodColorResource(dispatchMethod)), contentColor = Color.White)
    ) {
        Icon(
            painter = painterResource(id = getDispatchMethodImageResource(dispatchMethod)),
            contentDescription = null,
            modifier = Modifier.size(iconMedium)
        )
        RowSpacerMedium()
        Text(text = stringResource(id = getDispatchMethodStringResource(dispatchMethod)), style = MaterialTheme.typography.h6)
        Spacer(modifier = Modifier.weight(1f))
    }
    ColumnSpacerMedium()
}

/**
 * One selectable target card. dispatchToCurrentLocation says which target this card stands for,
 * and the card counts as selected when the shared state equals that flag. It is then drawn in the
 * primary color with a check mark.
 */
@Composable
fun TapToDispatchAddress(
    dispatchToCurrentLocation: Boolean,
    address: String,
    selectedDispatchToCurrentLocation: MutableState<Boolean>, enabled: Boolean
) {
    // Once disabled, only the selected card is drawn. For example, with enabled false and the
    // state true, the monitored-address card (false) returns here, while the current-location card
    // (true) still shows.
    if (!enabled && selectedDispatchToCurrentLocation.value != dispatchToCurrentLocation)
        return
    val haptic = LocalHapticFeedback.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                // A click changes the selection only while enabled. The current-location card
                // cannot be chosen while its address is still blank; the monitored-address card
                // can be chosen even when its address is blank.
                if (enabled && (address.isNotBlank() || !dispatchToCurrentLocation))
                    selectedDispatchToCurrentLocation.value = dispatchToCurrentLocation
            },
        backgroundColor = if (selectedDispatchToCurrentLocation.value == dispatchToCurrentLocation) MaterialTheme.colors.primary else MaterialTheme.colors.background,
        contentColor = if (selectedDispatchToCurrentLocation.value == dispatchToCurrentLocation) Color.White else MaterialTheme.colors.onBackground
    ) {
        Row(
            modifier = Modifier.padding(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = if (dispatchToCurrentLocation) R.drawable.ic_location else R.drawable.ic_home),
                contentDescription = null,
                modifier = Modifier.size(iconMedium)
            )
            RowSpacerMedium()
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = if (dispatchToCurrentLocation) "Dispatch to my Current Location" else "Dispatch to Monitored Address",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.subtitle1
                )
                ColumnSpacerSmall()
                // A blank address on the current-location card means a fetch is still running, so
                // a spinner is shown. A blank monitored address simply prints as empty text.
                if (address.isBlank() && dispatchToCurrentLocation)
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(iconSmall),
                            strokeWidth = 2.dp
                        )
                        RowSpacerMedium()
                        Text(text = "Fetching your current location...")
                    }
                else
                    Text(text = address)
            }
            // The check mark uses the same equality as the colors above, so exactly one of the two
            // cards shows it at a time.
            if (selectedDispatchToCurrentLocation.value == dispatchToCurrentLocation) {
                RowSpacerMedium()
                Icon(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * The when is exhaustive over the enum, so adding a DispatchMethod value fails to compile until it
 * is mapped here. WALK_WITH_ME and PERSONAL_ALARM share the same icon.
 */
fun getDispatchMethodImageResource(dispatchMethod: DispatchMethod): Int = when (dispatchMethod) {
    DispatchMethod.FIRE -> R.drawable.ic_fire
    DispatchMethod.POLICE -> R.drawable.ic_police
    DispatchMethod.AMBULANCE -> R.drawable.ic_medical
    DispatchMethod.TEST -> R.drawable.ic_test
    DispatchMethod.WALK_WITH_ME -> R.drawable.ic_group
    DispatchMethod.PERSONAL_ALARM -> R.drawable.ic_group
}

/**
 * Used both for the picker buttons and for the slider background, so a method keeps one color
 * across both panels.
 */
fun getDispatchMethodColorResource(dispatchMethod: DispatchMethod): Int = when (dispatchMethod) {
    DispatchMethod.FIRE -> R.color.orange_bg
    DispatchMethod.POLICE -> R.color.dark_blue
    DispatchMethod.AMBULANCE -> R.color.red_bg
    DispatchMethod.TEST -> R.color.edit_gray
    DispatchMethod.WALK_WITH_ME -> R.color.support_green
    DispatchMethod.PERSONAL_ALARM -> R.color.main_blue
}

/**
 * Label for each method. The picker in this file shows only FIRE, POLICE, AMBULANCE and TEST,
 * while PERSONAL_ALARM uses the tap_to_dispatch_mobile string.
 */
fun getDispatchMethodStringResource(dispatchMethod: DispatchMethod): Int = when (dispatchMethod) {
    DispatchMethod.FIRE -> R.string.tap_to_dispatch_fire
    DispatchMethod.POLICE -> R.string.tap_to_dispatch_police
    DispatchMethod.AMBULANCE -> R.string.tap_to_dispatch_ambulance
    DispatchMethod.TEST -> R.string.tap_to_dispatch_test
    DispatchMethod.WALK_WITH_ME -> R.string.tap_to_dispatch_walk_with_me
    DispatchMethod.PERSONAL_ALARM -> R.string.tap_to_dispatch_mobile
}
