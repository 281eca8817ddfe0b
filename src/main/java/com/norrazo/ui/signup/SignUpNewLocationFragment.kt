/*
 * A sign-up pager page that finds the user's current position, turns it into a single address and
 * shows it on a map before the user continues. The fragment hosts a Compose UI. On first display
 * it checks the fine-location permission and, if the permission is missing, requests it through a
 * launcher. It then asks LocationFetcher for a fix and geocodes it. The ApiState held in
 * LocationViewModel picks the visible block: LOADING shows a spinner, UNSPECIFIED shows a retry
 * button and manual fields, and SUCCESS shows the address, a map and Continue/Back. Back
 * navigation goes through the hosting activity, using the page number passed to create.
 */
package com.norrazo.ui.signup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.utilities.LocationFetcher
import java.io.IOException
import java.util.Locale

class SignUpNewLocationFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so every fragment of that activity that uses
     * activityViewModels gets the same instance.
     */
    internal val viewModel: SignUpViewModel by activityViewModels()
    /**
     * Scoped to this fragment rather than the activity, so the location state, address and
     * coordinates are not shared with other pages.
     */
    internal val locationViewModel: LocationViewModel by lazy {
        ViewModelProvider(this).get(LocationViewModel::class.java)
    }
    /**
     * Lazy because requireContext throws before the fragment is attached. The default locale sets
     * the language of the returned addresses.
     */
    private val geocoder by lazy { Geocoder(requireContext(), Locale.getDefault()) }
    private val locationFetcher by lazy { LocationFetcher(requireContext()) }
    /**
     * Re-cast on every access. It fails if the fragment is detached or the host activity does not
     * implement PagerNavigationCallback.
     */
    internal val navigationCallback: PagerNavigationCallback get() = activity as PagerNavigationCallback
    /**
     * Read from the arguments on each access. It throws unless the fragment was built through
     * create.
     */
    internal val currentPage: Int get() = arguments?.getInt(ARG_CURRENT_PAGE) ?: throw IllegalArgumentException("Did not supply a current page")
    private lateinit var locationManager: LocationManager
    /**
     * Captured once in onViewCreated and not refreshed if the user switches providers later.
     */
    private var isGpsEnabled: Boolean? = false
    private var isNetworkEnabled: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NorraZoSurface {
                Location()
            }
        }
    }

    /**
     * Runs after onCreateView, so locationManager is set only after the Compose content has been
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the LocationManager
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Check if the location providers are enabled
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @Composable
    private fun Location() {
        val context = LocalContext.current
        // Every observed value is null until its LiveData emits. If locationState has no value
        // yet, none of the three state blocks below is visible.
        val state by locationViewModel.locationState.observeAsState()
        val address by locationViewModel.address.observeAsState()
        val latLng by locationViewModel.latLng.observeAsState()
        val streetAddress by locationViewModel.streetAddress.observeAsState()
        val suburb by locationViewModel.suburb.observeAsState()
        val city by locationViewModel.city.observeAsState()
        val postcode by locationViewModel.postcode.observeAsState()
        // Shows "United States" until the view model emits a country.
        val country by locationViewModel.country.observeAsState(initial = "United States")
        // These are kept as State objects rather than delegated values, so that the code they are
        // handed to can read the current value when it runs instead of a copy taken at
        // composition.
        val addressState = locationViewModel.address.observeAsState("")
        val countryState = locationViewModel.country.observeAsState("United States")

        // On grant, the fetch is retried without a launcher, so a second refusal cannot re-trigger
        // the dialog. On denial, the state switches to UNSPECIFIED, which shows the manual fields.
        val permissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) getUserCurrentLocation() else locationViewModel.setLocationState(
                ApiState.UNSPECIFIED
            )
        }
        // Intercepts the system back press and hands it to the pager with this page's number.
        BackHandler {
            navigationCallback.onBack(currentPage)
        }

        // Keyed on Unit, so it starts the fetch once when Location enters composition and does not
        // repeat it on recomposition.
        LaunchedEffect(Unit) {
            getUserCurrentLocation(permissionLauncher)
        }
        FadeAnimatedVisibility(visible = state == ApiState.LOADING) {
            CircularProgressIndicator()
        }
        FadeAnimatedVisibility(visible = state == ApiState.UNSPECIFIED) {
            Column {
                Text(text = streetAddress ?: "")
                Button(onClick = {
                    getUserCurrentLocation(permissionLauncher)
                }) {
                    Text("Use Current Location")
                }
                // LocationFieldsContent is constructed with the field states and then invoked
                // immediately with ().
                LocationFieldsContent(
                    locationViewModel.streetAddress.observeAsState(""), this@SignUpNewLocationFragment,
                    locationViewModel.suburb.observeAsState(""), locationViewModel.city.observeAsState(""),
                    locationViewModel.postcode.observeAsState(""), countryState, permissionLauncher
                )()
            }
        }
        FadeAnimatedVisibility(visible = state == ApiState.SUCCESS) {
            Column {
                // Tapping anywhere on the address row, including the edit icon, goes back to the
                // previous page.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingLarge)
                        .clickable {
                            navigationCallback.onBack(currentPage)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // When no address has arrived yet, FillRow takes the space so the edit icon
                    // still sits at the row's end.
                    address?.let {
                        Text(text = it, modifier = Modifier.weight(1f))
                    } ?: FillRow()

                    Icon(
                        painter = painterResource(R.drawable.ic_edit_location),
                        contentDescription = "Edit Location"
                    )
                }
                // The map appears only once coordinates exist. A new CameraPositionState is built
                // on each recomposition, so the camera snaps back to the point at zoom 17.
                latLng?.let {
                    GoogleMap(
                        modifier = Modifier
                            .height(300.dp)
                            .fillMaxWidth()
                            .semantics {
                                contentDescription = "Location on the map"
                            },
                        cameraPositionState = CameraPositionState(
                            position = CameraPosition.fromLatLngZoom(
                                it,
                                17f
                            )
                        ),
                        uiSettings = MapUiSettings(
                            mapToolbarEnabled = false,
                            myLocationButtonEnabled = false,
                            rotationGesturesEnabled = false,
                            scrollGesturesEnabled = false,
                            scrollGesturesEnabledDuringRotateOrZoom = false,
                            tiltGesturesEnabled = false,
                            zoomControlsEnabled = true,
                            zoomGesturesEnabled = false
                        )
                    ) {
                        Marker(state = MarkerState(position = it))
                    }
                }

                FillColumn()

                // LocationNextAction serves directly as the click handler and receives the address
                // and country State objects.
                Button(
                    onClick = LocationNextAction(this@SignUpNewLocationFragment, addressState, countryState),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingLarge),
                    shape = RoundedCornerShape(40)
                ) {
                    Text("Continue")
                }
                TextButton(
                    onClick = {
                        navigationCallback.onBack(currentPage)
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = paddingLarge),
                    colors = ButtonDefaults.textButtonColors(contentColor = Color.Gray)
                ) {
                    Text("Back")
                }
                ColumnSpacerLarge()
            }
        }
    }

    /**
     * Flow: if permission is granted, the state becomes LOADING and a fix is requested. On a fix,
     * the state becomes SUCCESS immediately, before geocoding finishes, so the SUCCESS block can
     * show with no address for a moment. On failure, the state becomes UNSPECIFIED. If permission
     * is missing, the launcher is used; when the launcher is null, as in the permission result,
     * nothing happens.
     */
    internal fun getUserCurrentLocation(permissionLauncher: ManagedActivityResultLauncher<String, Boolean>? = null) {
        // Check if the fine location permission is granted
        if (ContextCompat.checkSelfPermission(
                NorraZoApplication.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Set before the fetch starts so the spinner shows while the fix is pending.
            locationViewModel.setLocationState(ApiState.LOADING)
            locationFetcher.getLocation(
                { location ->
                    locationViewModel.setLocationState(ApiState.SUCCESS)
                    // One LatLng feeds both the address callback and the geocoder query.
                    LatLng(location.latitude, location.longitude).let { latLng ->
                        val addressCallback = AddressCallback(this, latLng)
                        // API 33+ offers an asynchronous geocoder callback
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Asks for at most one address. The list is copied with toList before
                            // it reaches the callback.
                            geocoder.getFromLocation(
                                latLng.latitude,
                                latLng.longitude,
                                1
                            ) { addresses ->
                                addressCallback(addresses.toList())
                            }

                        } else {
                            // This form blocks until the geocoder answers, so it runs on a worker
                            // thread. Its result may be null, or it may throw IOException when the
                            // service is unreachable. In both cases setAddress is never called and
                            // the previous address stays.
                            Thread {
                                try {
                                    @Suppress("DEPRECATION")
                                    geocoder.getFromLocation(
                                        latLng.latitude,
                                        latLng.longitude,
                                        1
                                    )?.let { addresses ->
                                        activity?.runOnUiThread { addressCallback(addresses.toList()) }
                                    }
                                } catch (e: IOException) {
                                    // No address is available; the previous one stays.
                                }
                            }.start()
                        }
                    }
                },
                {
                    locationViewModel.setLocationState(ApiState.UNSPECIFIED)
                    // Gives a country fallback from the device locale. For example, a default
                    // locale of en_US yields "United States".
                    locationViewModel.setCountry(Locale.getDefault().displayCountry)
                }
            )
        } else {
            // Request location permissions if not granted
            permissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Returns the latest address held by LocationViewModel, or null if none was ever set.
     */
    fun getAddress(): String? = locationViewModel.address.value
    fun getCountry(): String? = locationViewModel.country.value

    companion object {
        /**
         * Key under which create stores the page number and currentPage reads it.
         */
        private const val ARG_CURRENT_PAGE = "ARG_CURRENT_PAGE"
        /**
         * Use this factory instead of the constructor, because currentPage throws when the
         * argument is absent.
         */
        fun create(
            currentPage: Int
        ): SignUpNewLocationFragment = SignUpNewLocationFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CURRENT_PAGE, currentPage)
            }
        }
    }
}
