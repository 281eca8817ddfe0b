/*
 * GeocoderShadow answers Geocoder's name and coordinate look-ups from PlacesStandIn. PlacesShadow
 * keeps a process-wide flag so that creating a client before initialising fails, then hands out
 * PlacesStandIn's client. Robolectric runs the Resetter between tests, so each test starts
 * uninitialised.
 */
package com.norrazo

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.stubs.places.PlacesStandIn
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Plugs the address services' stand-in (stubs/places) into the Robolectric host, for the start command and the tests
 * alike: src/test/resources/robolectric.properties names these shadows, this one in place of Robolectric's own geocoder.
 */
@Implements(Geocoder::class)
class GeocoderShadow {
    /**
     * Returns PlacesStandIn's list for the name, at most maxResults long.
     */
    @Implementation
    protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
        PlacesStandIn.fromLocationName(locationName, maxResults)

    /**
     * The listener overload exists only from API 33, hence minSdk; the answer reaches the listener
     * before the call returns.
     */
    @Implementation(minSdk = 33)
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(PlacesStandIn.fromLocation(latitude, longitude, maxResults))
}

/** The Places SDK's entry: initialising keeps nothing but the fact, and the client is the stand-in's. */
@Implements(Places::class, isInAndroidSdk = false)
class PlacesShadow {
    companion object {
        /**
         * Held in the companion, so it is shared by the whole process until reset() clears it.
         */
        private var initialized = false

        @JvmStatic @Implementation
        fun initializeWithNewPlacesApiEnabled(context: Context, apiKey: String) { initialized = true }

        @JvmStatic @Implementation
        fun createClient(context: Context): PlacesClient {
            // check throws IllegalStateException with this message when no initialisation came
            // first.
            check(initialized) { "Places must be initialized first." }
            return PlacesStandIn.client()
        }

        @JvmStatic @Resetter
        fun reset() { initialized = false }
    }
}
