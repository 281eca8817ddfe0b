/*
 * Lets the user edit an address split into street, suburb, city and postcode fields, plus a
 * country chosen from a number picker. onCreate reads an address and country from intent extras,
 * preselects a country first from the network country code and then from the passed country, and
 * tries to fill the fields by geocoding the address. Leaving by the Done button, the toolbar home
 * button or back returns the edited values in a RESULT_OK intent under the same extra keys.
 */
package com.norrazo.ui.signup

import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivitySignUpLocationEditBinding
import com.norrazo.notifications.CountryEnum
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import java.io.IOException
import java.util.Locale

class SignUpLocationEditActivity : AppCompatActivity() {

    private val binding by lazy { ActivitySignUpLocationEditBinding.inflate(layoutInflater) }
    /**
     * Loaded in onCreate before the picker is set up; the picker's value is an index into this
     * array, and onBackPressed reads it back the same way.
     */
    private lateinit var countries: Array<String>

    companion object {
        // These keys serve both the incoming intent and the result intent built in onBackPressed.
        const val ADDRESS = "address"
        const val COUNTRY = "country"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val rootView = binding.root
        rootView.applySystemBarPadding()

        // Get the intent
        val userAddress = intent.getStringExtra(ADDRESS)
        val country = intent.getStringExtra(COUNTRY)

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.edit_location)
        countries = resources.getStringArray(R.array.countries)

        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Any code not listed in the when below, including an unavailable one, falls to its else
        // branch.
        val countryCode = telephonyManager.networkCountryIso

        /// Hide keyboard on click.
        binding.signUpEditLocationContainer.setOnClickListener { v: View ->
            Utils.hideKeyboard(v)
            // Clears focus from all four field layouts, so none stays active once the keyboard is
            // hidden.
            binding.signUpAddressLayout.clearFocus()
            binding.signUpSuburbLayout.clearFocus()
            binding.signUpPostcodeLayout.clearFocus()
            binding.signUpCityLayout.clearFocus()
        }

        // The picker shows country names, and its value runs from 0 to countries.size - 1.
        binding.signUpEditLocationPicker.minValue = 0
        binding.signUpEditLocationPicker.maxValue = countries.size - 1
        binding.signUpEditLocationPicker.displayedValues = countries
        // Each result is used as a picker position in countries; any other code gets 15, the same
        // as "us".
        val pos = when (countryCode) {
            "au" -> 0   // Australia
            "ca" -> 1    // Canada
            "fr" -> 2    // France
            "de" -> 3    // Germany
            "ie" -> 4    // Ireland
            "it" -> 5    // Italy
            "jp" -> 6   // Japan
            "mx" -> 7    // Mexico
            "nz" -> 8    // New Zealand
            "sg" -> 9   // Singapore
            "za" -> 10   // South Africa
            "es" -> 11    // Spain
            "tw" -> 12   // Taiwan
            "th" -> 13   // Thailand
            "gb" -> 14    // United Kingdom
            "us" -> 15    // United States
            "va" ->  16   // Vatican City
            else -> 15
        }

        // This is only a default; a country from the intent that is found in countries overrides
        // it further down.
        binding.signUpEditLocationPicker.value = pos
        binding.signUpEditLocationDone.setOnClickListener { onBackPressed() }

        if (userAddress != null) {
            try {
                val geoCoder = Geocoder(this, Locale.getDefault())
                // This lookup blocks the main thread while it runs. An IOException puts the
                // original address in the street field.
                val listAddress = geoCoder.getFromLocationName("$userAddress $country", 1)

                // Only the first match is requested and used; with no match the fields stay as the
                // layout left them.
                if (listAddress != null && listAddress.size > 0) {
                    // The street line is written only when a thoroughfare exists, built as
                    // featureName and thoroughfare joined by one space.
                    if (listAddress[0].thoroughfare != null) {
                        val addressLine = listAddress[0].featureName + " " + listAddress[0].thoroughfare
                        binding.signUpAddress.setText(addressLine)
                    }
                    // Any of these parts may be null, which setText shows as an empty field.
                    binding.signUpSuburb.setText(listAddress[0].locality)
                    binding.signUpPostcode.setText(listAddress[0].postalCode)
                    binding.signUpCity.setText(listAddress[0].subAdminArea)
                }

            } catch (e: IOException) {
                binding.signUpAddress.setText(userAddress)
            }
        }

        // Select the country passed in the intent
        val index = countries.indexOf(country)

        // indexOf gives -1 when the country is null or not in the array, and then the
        // network-based position stays.
        if (index != -1) {
            binding.signUpEditLocationPicker.value = index
        }
    }

    /**
     * The home button runs the same result-setting path as back, and the superclass handling still
     * runs afterward.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {

        val address = binding.signUpAddress.text
        val suburb = binding.signUpSuburb.text
        val city = binding.signUpCity.text
        val postcode = binding.signUpPostcode.text

        // Joined with single spaces, so an empty field leaves a double space: street "1 Main St",
        // empty suburb, city "Town" and postcode "123" give "1 Main St  Town 123".
        val userAddress = "$address $suburb $city $postcode"

        val intent = Intent().apply {
            putExtra(ADDRESS, userAddress)
            // The returned country is CountryEnum's actualValue for the name at the picker's
            // current index, not the displayed name.
            putExtra(COUNTRY, CountryEnum.fromDisplayName(countries[binding.signUpEditLocationPicker.value]).actualValue)
        }
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }
}
