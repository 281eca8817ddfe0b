/*
 * Lets the user edit their stored location by hosting the sign-up location fragment inside its own
 * container. The fragment reports through PagerNavigationCallback: going back closes the activity,
 * and going forward submits the address. updateAddress builds the request from the fragment's
 * current country and address and shows a loading dialog while the update is sent. On success it
 * saves the address locally, returns RESULT_OK and finishes. A rejected update offers a retry,
 * while a transport failure only reports the error.
 */
package com.norrazo.ui.main.profile

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivityProfileEditLocationBinding
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.users.UserCreateAddressRequest
import com.norrazo.network.models.users.UserUpdateLocationRequest
import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.ui.signup.PagerNavigationCallback
import com.norrazo.ui.signup.SignUpNewLocationFragment
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileEditLocationActivity : AppCompatActivity(), PagerNavigationCallback {

    private val binding by lazy { ActivityProfileEditLocationBinding.inflate(layoutInflater) }

    /**
     * Lazy and shared, so the fragment added in onCreate is the same instance that updateAddress
     * later reads its fields from.
     */
    val fragment by lazy { SignUpNewLocationFragment.create(0) }
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadingDialog = LoadingDialog(this)
        supportFragmentManager.beginTransaction()
            .add(R.id.profile_edit_location_container, fragment)
            .commit()
    }

    override fun onBack(currentPage: Int) {
        finish()
    }

    override fun onNext(currentPage: Int) {
        updateAddress()
    }

    fun updateAddress() {
        // Falls back to United States when the fragment has no country selected.
        val country = fragment.getCountry() ?: "United States"
        val address: UserCreateAddressRequest = Utils.getAddress(fragment.getAddress(), country, this)
        val request = UserUpdateLocationRequest(listOf(address))
        // Both callbacks dismiss this dialog first, so it never stays open after a response or
        // failure.
        loadingDialog.show(false)
        getUserRetrofitService().putUpdateUserLocation(request)
            .enqueue(object : Callback<UserUpdateResponse> {
                override fun onResponse(call: Call<UserUpdateResponse>,
                                        response: Response<UserUpdateResponse>) {
                    loadingDialog.dismiss()
                    val responseBody = response.body()
                    if (responseBody?.isPosted == true) {
                        // Stores the street address, or the country alone when the built request
                        // has no address line.
                        SharedPreferenceUtils.setAddress(address.address ?: address.country)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // The retry lambda calls updateAddress again, which rebuilds the request
                        // from the fragment's current values instead of resending the old one.
                        ErrorUtils.networkError(binding.profileEditLocationContainer) {
                            updateAddress()
                        }
                    }
                }

                override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                    loadingDialog.dismiss()
                    // Passes the throwable but no retry action, unlike the rejected-response
                    // branch.
                    ErrorUtils.networkError(binding.profileEditLocationContainer, t)
                }

            })
    }
}
