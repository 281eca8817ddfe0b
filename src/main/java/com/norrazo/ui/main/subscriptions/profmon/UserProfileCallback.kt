/*
 * Retrofit callback that loads the user profile into the view model's form fields. Both failure
 * and response paths end by calling onComplete exactly once, so a waiting caller is always
 * released. A failure only logs the error. A response copies the name, phone and property-detail
 * fields that are present.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.users.UserProfile
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class UserProfileCallback(
    private val onComplete: () -> Unit,
    private val viewModel: SubscriptionsViewModel
) : Callback<UserProfile> {
    override fun onFailure(call: Call<UserProfile>, t: Throwable) {
        Timber.e(t, "getUserProfile Error")
        onComplete()
    }

    override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
        // Only a successful response stores the profile; each field below only overwrites view
        // model state when present, so absent fields keep earlier values.
        if (response.isSuccessful) SharedPreferenceUtils.setUserProfile(response.body())
        // For a non-2xx response Retrofit's body() is null, so none of these setters run and only
        // onComplete is reached.
        response.body()?.firstName?.let { viewModel.setFirstName(it) }
        response.body()?.lastName?.let { viewModel.setLastName(it) }
        // The phone is split into a national number and a country code. Each part is set on its
        // own, only when the utility returns a non-null value for it.
        response.body()?.phone?.let {
            Utils.getNationalSignificantNumber(it)?.let { n -> viewModel.setMobileNumber(n) }
            Utils.getCountryCodeFromPhoneNumber(it)?.let { cc -> viewModel.setMobileNumberCountryCode(cc) }
        }
        response.body()?.additionalPropertyDetails?.entry?.let { viewModel.setEntryInstructions(it) }
        response.body()?.additionalPropertyDetails?.pets?.let { viewModel.setPetsInformation(it) }
        response.body()?.additionalPropertyDetails?.health?.let { viewModel.setHealthInformation(it) }
        response.body()?.additionalPropertyDetails?.other?.let { viewModel.setOtherInstructions(it) }
        // onComplete comes after every setter, so the view model is fully updated when it runs.
        onComplete()
    }
}
