package com.norrazo.utilities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import timber.log.Timber

class LocationFetcher(private val context: Context) {

    val fusedLocationProvider: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    // Permissions are checked at the start of this method
    @SuppressLint("MissingPermission")
    fun getLocation(onSuccess: (location: Location) -> Unit, onError: (throwable: Throwable) -> Unit) {

        // Either fine or coarse permission is enough; onError is called only when both are denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // Indicate that the permission is not granted.
            onError(PermissionNotGrantedException())
            // Return so that no location call is made without a granted permission.
            return
        }

        // First, we ask for the user's last location
        fusedLocationProvider.lastLocation
            .addOnSuccessListener {
                // If it isn't null, we got a location, and the task is done!
                if (it != null) {
                    // A cached location may be old; it is used as is without checking its age.
                    Timber.d("We fetched the last location: $it")
                    onSuccess(it)
                } else {
                    // If the location is null, we request a fresh current location
                    refreshCurrentLocation(onSuccess, onError)
                }
            }
            .addOnFailureListener {
                // If the location request failed, we will also refresh the current location
                refreshCurrentLocation(onSuccess, onError)
            }.addOnCanceledListener {
                // And if the location request was cancelled, we also need to refresh the current location
                refreshCurrentLocation(onSuccess, onError)
            }
    }

    // Only reached from getLocation, after its permission check
    @SuppressLint("MissingPermission")
    private fun refreshCurrentLocation(onSuccess: (location: Location) -> Unit, onError: (throwable: Throwable) -> Unit) {
        // No last location was available, so ask for the current one
        val currentLocation = fusedLocationProvider.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
        // All three outcomes of this request end in exactly one callback, so the caller always
        // hears back once.
        currentLocation.addOnSuccessListener {
            // If the new location is valid, we will return it to the caller
            if (it != null) {
                Timber.d("We fetched a new current location: $it")
                onSuccess(it)
            }
            // Otherwise no location could be obtained
            else {
                Timber.d("We failed to get a location")
                // A successful task can still carry a null location, so that case is turned into
                // an error.
                onError(NullLocationException())
            }
        }.addOnFailureListener {
            Timber.d("We failed to get a location: $it")
            onError(it)
        }.addOnCanceledListener {
            Timber.d("We cancelled our request for a location")
            // Cancellation is reported as its own exception type so callers can tell it apart from
            // failure.
            onError(LocationRequestCancelledException())
        }
    }

}
