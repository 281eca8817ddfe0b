/*
 * Turns geocoder results for a chosen point into sign-up location fields on the fragment's
 * location view model, using only the first address; an empty list marks the location unspecified
 * and uses the device locale's country.
 */
package com.norrazo.ui.signup

import android.location.Address
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.norrazo.network.ApiState
import java.util.Locale

internal class AddressCallback(
    private val fragment: SignUpNewLocationFragment,
    private val latLng: LatLng
) : Function1<List<Address>, Unit> {

    override fun invoke(addresses: List<Address>) {
        val address = addresses.firstOrNull()

        if (address != null) {
            // Posted so that the view model setters run on the main thread.
            Handler(Looper.getMainLooper()).post {
                fragment.locationViewModel.setLatLng(latLng)
                fragment.locationViewModel.setAddress(address.getAddressLine(0))
                address.getAddressLine(0)?.let {
                    // Strips the country, locality, sub-admin area and postcode from the first
                    // address line, trimming after each removal, then drops all commas.
                    fragment.locationViewModel.setStreetAddress(it.replace(
                        address.countryName ?: "", ""
                    ).trim()
                        .replace(address.locality ?: "", "")
                        .trim()
                        .replace(address.subAdminArea ?: "", "")
                        .trim()
                        .replace(address.postalCode ?: "", "")
                        .trim()
                        .replace(",", ""))
                }
                fragment.locationViewModel.setSuburb(address.locality ?: "")
                fragment.locationViewModel.setCity(address.subAdminArea ?: "")
                fragment.locationViewModel.setPostcode(address.postalCode ?: "")

                // The first ISO country whose default-locale display name contains the geocoder's
                // country name wins, and its display name is stored; with no match, United States
                // is used.
                Locale.getISOCountries().firstOrNull {
                    address.countryName?.let { name -> Locale("", it).displayCountry.contains(name) } ?: false
                }?.let {
                    fragment.locationViewModel.setCountry(Locale("", it).displayCountry)
                } ?: run {
                    fragment.locationViewModel.setCountry("United States")
                }
            }
        } else {
            // Unlike the branch above, these setters run on the calling thread without a
            // main-looper post.
            fragment.locationViewModel.setLocationState(ApiState.UNSPECIFIED)
            fragment.locationViewModel.setCountry(Locale.getDefault().displayCountry)
        }
    }

}
