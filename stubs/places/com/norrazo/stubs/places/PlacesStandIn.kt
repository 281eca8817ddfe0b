// Stands in for the two address services, host services that can't be reached here: the system geocoder
// (android.location.Geocoder's lookups) and the Google Places service behind the Places SDK's PlacesClient
// (com.google.android.libraries.places, served). Places are held in memory, seeded by tests and the start
// command; lookups are done from the text asked for. The Robolectric host plugs it in with shadows
// (src/test/java/com/norrazo/AddressServices.kt, named in src/test/resources/robolectric.properties).
package com.norrazo.stubs.places

import android.location.Address
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.PlacesStatusCodes
import java.lang.reflect.Proxy
import java.util.Locale
import com.google.android.libraries.places.api.model.Place as SdkPlace

object PlacesStandIn {
    /** A held place: its address parts as the services name them; [countryCode] is the ISO code, [stateCode] the state's short name. */
    class Place(
        val id: String, val streetNumber: String, val route: String, val locality: String, val county: String,
        val state: String, val stateCode: String, val postalCode: String, val countryCode: String,
        val lat: Double, val lng: Double,
    ) {
        /** The country as the Locale names it. */
        val country: String get() = Locale("", countryCode).displayCountry
        val streetLine get() = "$streetNumber $route"
        val address get() = "$streetLine, $locality $stateCode $postalCode, $country"
    }

    /** The held places by id, as seeded. */
    val places = java.util.concurrent.ConcurrentHashMap<String, Place>()

    /** Holds a place; tests and the start command call it, and a test removes its own from [places] when done. */
    fun seedPlace(
        id: String, streetNumber: String, route: String, locality: String, county: String, state: String,
        stateCode: String, postalCode: String, countryCode: String, lat: Double, lng: Double,
    ) = Place(id, streetNumber, route, locality, county, state, stateCode, postalCode, countryCode, lat, lng)
        .also { places[id] = it }

    // ---------------------------------------------------------------- the system geocoder

    /** Geocoder.getFromLocationName: the held places whose street line (number and route, either order) and country [text] names. */
    fun fromLocationName(text: String, max: Int): List<Address> = places.values.filter {
        Regex("(^|\\W)${Regex.escape(it.streetNumber)}(\\W|$)").containsMatchIn(text) &&
            text.contains(it.route, ignoreCase = true) && text.contains(it.country, ignoreCase = true)
    }.take(max).map(::toAddress)

    /** Geocoder.getFromLocation: the held places within 100 m of the point, nearest first. */
    fun fromLocation(lat: Double, lng: Double, max: Int): List<Address> {
        fun metres(p: Place): Double {
            val x = Math.toRadians(p.lng - lng) * Math.cos(Math.toRadians((p.lat + lat) / 2))
            return Math.hypot(x, Math.toRadians(p.lat - lat)) * 6_371_000
        }
        return places.values.filter { metres(it) <= 100 }.sortedBy(::metres).take(max).map(::toAddress)
    }

    private fun toAddress(p: Place) = Address(Locale.getDefault()).apply {
        featureName = p.streetNumber
        subThoroughfare = p.streetNumber
        thoroughfare = p.route
        locality = p.locality
        subAdminArea = p.county
        adminArea = p.state
        postalCode = p.postalCode
        countryName = p.country
        countryCode = p.countryCode
        setAddressLine(0, p.address)
        latitude = p.lat
        longitude = p.lng
    }

    // ---------------------------------------------------------------- Places

    /** What Places.createClient hands the app: a PlacesClient answering the two calls the app makes. */
    fun client(): PlacesClient = Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { self, method, args ->
        when (method.name) {
            "findAutocompletePredictions" -> Tasks.forResult(predictions(args[0] as FindAutocompletePredictionsRequest))
            "fetchPlace" -> fetch(args[0] as FetchPlaceRequest)
            "toString" -> "PlacesStandIn.client"
            "hashCode" -> System.identityHashCode(self)
            "equals" -> self === args[0]
            else -> throw UnsupportedOperationException("PlacesClient.${method.name}")
        }
    } as PlacesClient

    /** The held places whose address holds the query (any case), in the request's countries when it names any. */
    private fun predictions(request: FindAutocompletePredictionsRequest): FindAutocompletePredictionsResponse {
        // Only the query and the countries are read; the location bias, type filter and session
        // token are ignored, whereas the real service takes them into account.
        val query = request.query.orEmpty().trim()
        val countries = request.countries.orEmpty()
        return FindAutocompletePredictionsResponse.newInstance(places.values
            .filter { query.isNotEmpty() && it.address.contains(query, ignoreCase = true) }
            .filter { countries.isEmpty() || countries.any { code -> code.equals(it.countryCode, ignoreCase = true) } }
            .map { AutocompletePrediction.builder(it.id).setFullText(it.address).setPrimaryText(it.streetLine).build() })
    }

    /** The place by id with its components and location; an unknown id fails as the service does (NOT_FOUND). */
    private fun fetch(request: FetchPlaceRequest) = places[request.placeId]?.let { p ->
        fun part(name: String, short: String, type: String) = AddressComponent.builder(name, listOf(type)).setShortName(short).build()
        val components = listOf(
            part(p.streetNumber, p.streetNumber, "street_number"),
            part(p.route, p.route, "route"),
            part(p.locality, p.locality, "locality"),
            part(p.county, p.county, "administrative_area_level_2"),
            part(p.state, p.stateCode, "administrative_area_level_1"),
            part(p.postalCode, p.postalCode, "postal_code"),
            part(p.country, p.countryCode, "country"),
        )
        // The response carries every field whatever the request's place-field list, whereas the
        // service returns only the fields asked for. The task is also already complete when it is
        // returned, whereas the real client completes it after a network reply.
        Tasks.forResult(FetchPlaceResponse.newInstance(SdkPlace.builder().setId(p.id).setDisplayName(p.streetLine)
            .setFormattedAddress(p.address).setAddressComponents(AddressComponents.newInstance(components))
            .setLocation(LatLng(p.lat, p.lng)).build()))
    } ?: Tasks.forException(ApiException(Status(PlacesStatusCodes.NOT_FOUND, "NOT_FOUND: no place has the id ${request.placeId}")))
}
