/*
 * Lets the user choose a postal address, either by typing into a search bar or by
 * reverse-geocoding the device's last known position into a search query, then picking one of the
 * suggested places. Every piece of state lives in SubscriptionsViewModel LiveData; the composable
 * observes it and writes back only through the view-model setters and fetch calls. Typing waits
 * for a three-second pause before asking for suggestions, while dismissing the keyboard asks at
 * once. Picking a suggestion stores it and requests its coordinates, which feed a small map
 * preview. Outside ShieldActivity, a postcode field appears when the chosen place carries no
 * "postal_code" component, and the bottom button stays disabled until a postcode is known.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.CardIconText
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.PageIndicator
import com.norrazo.ui.compose.composable.SearchBarLocation
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.profile.swannshield.ShieldActivity
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonLocationContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import java.io.IOException
import java.util.Locale
import timber.log.Timber

/**
 * The address parameter defaults to the saved address, read from shared preferences each time the
 * composable is called without one; a non-blank value pre-fills the search once, when the view
 * first enters composition.
 */
@Composable
fun UserAddressView(
    viewModel: SubscriptionsViewModel,
    placesClient: PlacesClient,
    address: String = SharedPreferenceUtils.getAddress()
) {

    val context = LocalContext.current
    // Inside ShieldActivity the title, the postcode field, the bottom button and the
    // unsupported-location toast are all left out.
    val isShieldActivity = context is ShieldActivity

    val manager = LocalFocusManager.current

    // Remembered so every keystroke cancels and restarts the same instance, which acts as a
    // debounce: with both durations at 3000 ms, onTick does nothing and onFinish fires once, 3 s
    // after the last change. For keystrokes at 0 s, 1 s and 2 s, a single request goes out at 5 s.
    val autoCompleteDeferTimer = remember{
        object: CountDownTimer(3000, 3000) {

            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Any request still in flight is cancelled before a new one starts, so only the
                // latest query can produce suggestions.
                viewModel.cancelAutoComplete()
                viewModel.getPlacesSuggestions(placesClient, isShieldActivity)
            }
        }
    }

    // Each value is null until its LiveData first emits, which is why the code below compares with
    // "== true" and falls back to "".
    val searchQuery by viewModel.getSearchQuery().observeAsState()
    val isSearchingAddress by viewModel.isSearchingAddress().observeAsState()
    val suggestedPlaces by viewModel.getSuggestedPlaces().observeAsState()
    val selectedAddress by viewModel.getSelectedAddress().observeAsState()
    val selectedAddressComponents by viewModel.getSelectedAddressComponents().observeAsState()
    val selectedAddressLatLng by viewModel.getSelectedAddressLatLng().observeAsState()
    val selectedPostCode by viewModel.getSelectedPostCode().observeAsState()

    // When permission is granted, getUserCurrentLocation is called again without a launcher, so if
    // permission were still missing it would not ask a second time. A refusal only clears the
    // searching flag that onImageClick set.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isPermissionGranted ->
            if (isPermissionGranted) {
                getUserCurrentLocation(
                    context,
                    viewModel,
                    placesClient
                )
            } else {
                viewModel.setIsSearchingAddress(false)
            }
        }

    // Keyed on Unit, so this runs once per entry into composition. Unlike typing, it asks for
    // suggestions straight away rather than waiting for the timer.
    LaunchedEffect(Unit) {
        if (address.isNotBlank()) {
            viewModel.setSearchQuery(address)
            viewModel.setIsSearchingAddress(true)
            viewModel.cancelAutoComplete()
            viewModel.getPlacesSuggestions(
                placesClient,
                isShieldActivity
            )
        }
    }

    // Runs whenever the flag changes and when it is first null; any value other than true hides
    // the keyboard.
    LaunchedEffect(isSearchingAddress) {
        if (isSearchingAddress != true){
            manager.clearFocus()
        }
    }

    Column(
        modifier = Modifier.fillMaxHeight()
    ) {

        // weight(1f) gives the scrolling content all the height that is left, which keeps the
        // button and the page indicator pinned to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = paddingLarge)
                .clearKeyboardOnClick(manager)
                .verticalScroll(rememberScrollState())
                .animateContentSize()
        ) {

            ColumnSpacerMedium()

            if (!isShieldActivity) {

                Title(text = stringResource(R.string.subscriptions_profmon_location_title))

                ColumnSpacerSmall()

                Body2(text = stringResource(R.string.subscriptions_profmon_location_description))

                ColumnSpacerMedium()
            }

            // A null selection means nothing has been chosen yet, so the search bar is shown; once
            // a place is chosen, a heading replaces it.
            if (selectedAddress == null) {

                SearchBarLocation(
                    searchText = searchQuery ?: "",
                    isSearching = isSearchingAddress == true,
                    onImageClick = {
                        // Searching starts before the permission is asked: a request answered at
                        // once (refused while another is open) stops it again.
                        viewModel.setIsSearchingAddress(true)

                        getUserCurrentLocation(
                            context,
                            viewModel,
                            placesClient,
                            launcher
                        )
                    },
                    onValueChange = { newText, clearKeyboard ->
                        viewModel.setSearchQuery(newText)
                        viewModel.setIsSearchingAddress(true)
                        autoCompleteDeferTimer.cancel()
                        if (clearKeyboard) {
                            // The user submitted from the keyboard, so suggestions are requested
                            // at once. The timer was already cancelled above, so no second request
                            // follows.
                            manager.clearFocus()
                            viewModel.cancelAutoComplete()
                            viewModel.getPlacesSuggestions(
                                placesClient,
                                isShieldActivity
                            )
                        } else {
                            // Restarting the timer pushes the request back to three seconds after
                            // this keystroke.
                            autoCompleteDeferTimer.start()
                        }
                    }
                )
            } else {
                Title(text = stringResource(R.string.subscriptions_profmon_location_selected_address))
            }

            ColumnSpacerMedium()

            Column(verticalArrangement = Arrangement.SpaceBetween) {

                if (selectedAddress == null) {

                    // The list area shows while a search is running even if no suggestions have
                    // arrived yet. This keeps the not-found text from flashing during the search.
                    if (!suggestedPlaces.isNullOrEmpty() || isSearchingAddress == true) {
                        suggestedPlaces?.forEach { suggestedPlace ->
                            CardIconText(
                                icon = R.drawable.ic_location,
                                text = suggestedPlace.value,
                                onClick = {
                                    viewModel.setSelectedAddress(suggestedPlace)
                                    viewModel.fetchSelectedAddressLatLng(
                                        placesClient,
                                        suggestedPlace.placeId
                                    ) {
                                        // fetchSelectedAddressLatLng receives this lambda, and
                                        // whenever it calls it, the unsupported-location toast is
                                        // shown only outside ShieldActivity.
                                        if (!isShieldActivity) {
                                            Toast.makeText(
                                                context,
                                                R.string.subscriptions_profmon_location_unsupported,
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                })
                            ColumnSpacerMedium()
                        }
                    } else {
                        // An empty result for a non-blank query shows not-found; a blank query
                        // shows the hint instead.
                        if (!searchQuery.isNullOrBlank()) {
                            Text(text = stringResource(R.string.subscriptions_profmon_location_not_found))
                            ColumnSpacerMedium()
                        } else {
                            Text(text = stringResource(R.string.subscriptions_profmon_location_hint))
                        }
                    }
                } else {
                    // Tapping the highlighted selection clears the address and its components and
                    // returns to the search view. The query, the coordinates and the typed
                    // postcode are not reset here.
                    CardIconText(
                        icon = R.drawable.ic_location,
                        text = selectedAddress?.value,
                        backgroundColor = MaterialTheme.colors.primary,
                        onClick = {
                            viewModel.setSelectedAddress(null)
                            viewModel.setSelectedAddressComponents(null)
                        }
                    )
                    ColumnSpacerMedium()

                    if (!isShieldActivity) {
                        // With null components no field is shown. Otherwise the field appears only
                        // when no component lists "postal_code" among its types.
                        selectedAddressComponents?.asList()?.let { components ->
                            val hasPostCode = components.any { it.types.contains("postal_code") }

                            if (!hasPostCode) {
                                // Matches exactly five digits, optionally followed by a dash and
                                // four digits. For example, "90210" and "99577-0727" pass, while
                                // "9021" and "90210-07" fail. A null code is tested as "", so the
                                // error shows until a valid code is entered.
                                val postCodePattern = Regex("^\\d{5}(?:-\\d{4})?$")
                                TextFieldInput(
                                    modifier = Modifier.fillMaxWidth(),
                                    currentText = selectedPostCode,
                                    hint = "Postal Code",
                                    isError = !postCodePattern.matches(selectedPostCode ?: ""),
                                    errorText = "Postal Code is not in the correct format (E.g. 90210 or 99577-0727)",
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Done,
                                    keyboardActions = KeyboardActions(onDone = {
                                        manager.clearFocus()
                                    }),
                                    onTextChange = {
                                        if (it.length < 11) {
                                            // Text of up to ten characters is trimmed and stored,
                                            // and longer text is never stored. For example, "90210
                                            // " is six characters and is stored as "90210".
                                            viewModel.setSelectedPostCode(it.trim())
                                        }
                                        if (it.length == 10 && postCodePattern.matches(it)) {
                                            // Only the full ten-character form closes the keyboard
                                            // on its own. A valid five-digit code leaves it open
                                            // until Done is pressed.
                                            manager.clearFocus()
                                        }
                                    }
                                )
                                ColumnSpacerMedium()
                            }
                        }
                    }

                    // The map appears only once the view model holds coordinates for the
                    // selection.
                    selectedAddressLatLng?.let {
                        ColumnSpacerMedium()
                        MapView(it, selectedAddress?.value)
                    }
                }
            }
        }

        if (!isShieldActivity) {
            // Follows the same rule as the field: the place either supplies a postal_code
            // component or the typed code matches the pattern. Either one enables the button.
            val hasPostCode =
                selectedAddressComponents?.asList()?.any { it.types.contains("postal_code") } == true
                        || Regex("^\\d{5}(?:-\\d{4})?$").matches(selectedPostCode ?: "")

            LargeButton(
                modifier = Modifier.padding(
                    start = paddingLarge,
                    end = paddingLarge
                ),
                enabled = hasPostCode,
                text = stringResource(
                    if (context is SubscriptionsProfmonPagerActivity) {
                        // A pager host moves on to the next page, so the button reads Continue
                        // there and Save elsewhere.
                        R.string.common_continue
                    } else {
                        R.string.bt_save
                    }
                )
            ) {
                (context as? SubscriptionsMobilePagerActivity)?.onNext()
                (context as? SubscriptionsProfmonPagerActivity)?.onNext()
                (context as? SubscriptionsProfmonLocationContainerActivity)?.onDone()
            }
        }

        // Only the pager host shows the page indicator; every other host gets extra bottom spacing
        // in its place.
        if (context is SubscriptionsProfmonPagerActivity) {
            PageIndicator(currentPage = 1, numberOfPages = 3)
        } else {
            ColumnSpacerExtraLarge()
        }
    }
}

/**
 * Shows a fixed preview centred on latLng at zoom 17. Every gesture is turned off, so the zoom
 * buttons are the only way to change the view, and the marker shows the title when tapped.
 */
@Composable
fun MapView(latLng: LatLng, title: String? = null) {

    Card {

        val uiSettings = MapUiSettings(
            mapToolbarEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            scrollGesturesEnabled = false,
            scrollGesturesEnabledDuringRotateOrZoom = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = true,
            zoomGesturesEnabled = false
        )

        GoogleMap(
            modifier = Modifier
                .height(300.dp)
                .fillMaxWidth()
                .semantics { testTag = "GoogleMap" },
            cameraPositionState = CameraPositionState(
                CameraPosition.fromLatLngZoom(latLng, 17f)
            ),
            uiSettings = uiSettings
        ) {
            Marker(
                state = MarkerState(position = latLng),
                title = title
            )
        }
    }
}

/**
 * Checks the location permission against the application context. If it is granted, reads the
 * fused provider's last known location, turns it into an address line and uses that as the search
 * query. Otherwise it launches the permission request, and does nothing when no launcher is given.
 * context must be an Activity, because the cast below throws otherwise.
 */
fun getUserCurrentLocation(
    context: Context,
    viewModel: SubscriptionsViewModel,
    placesClient: PlacesClient,
    launcher: ManagedActivityResultLauncher<String, Boolean>? = null
) {
    if (ContextCompat.checkSelfPermission(
            NorraZoApplication.context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    ) {

        // Try Google Play Location service
        LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener(
            context as Activity
        ) { location ->

            viewModel.setIsSearchingAddress(false)
            // A null location, meaning no last fix is available, only ends the search.
            if (location != null) {
                getAddressesFromLocation(context, location) {
                    it?.firstOrNull()?.let { address ->
                        Handler(Looper.getMainLooper()).post {
                            viewModel.setSearchQuery(address.getAddressLine(0))
                            viewModel.setIsSearchingAddress(true)
                            viewModel.getPlacesSuggestions(
                                placesClient,
                                context is ShieldActivity
                            )
                        }
                        // Returning here skips clearing the suggestions when an address was found.
                        return@getAddressesFromLocation
                    }
                    // When no address was found, the suggestions are cleared.
                    viewModel.setSuggestedAddresses(emptyList())
                }
            }
        }.addOnCompleteListener {
            // Runs once the task ends, whether it succeeded or failed. Because geocoding finishes
            // asynchronously, the posted update can set the searching flag back to true after this
            // reset.
            viewModel.setSuggestedAddresses(emptyList())
            viewModel.setIsSearchingAddress(false)
        }
    } else {
        launcher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

/**
 * Asks for at most one address at the given coordinates and passes the result to onDone. The older
 * blocking overload can return null, so onDone accepts null.
 */
fun getAddressesFromLocation(
    context: Context,
    location: Location,
    onDone: (List<Address>?) -> Unit
) {
    // Grab the lat and lon.
    val lat = location.latitude
    val lon = location.longitude
    // Addresses are returned in the device's default language.
    val geocoder = Geocoder(context, Locale.getDefault())
    try {
        // From API 33 the listener overload delivers results without blocking. Earlier versions
        // call the blocking overload on a new thread, so onDone then runs off the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(
                lat,
                lon,
                1
            ) { onDone(it) }
        } else {
            Thread {
                onDone(
                    try {
                        geocoder.getFromLocation(
                            lat,
                            lon,
                            1
                        )
                    } catch (e: IOException) {
                        Timber.e(e)
                        // A network or I/O failure is logged, and onDone receives an empty list
                        // instead of an exception.
                        emptyList()
                    }
                )
            }.start()
        }
    } catch (e: IOException) {
        Timber.e(e)
        // Catches an IOException thrown synchronously when the lookup starts, and reports it to
        // onDone as an empty list.
        onDone(emptyList())
    }
}
