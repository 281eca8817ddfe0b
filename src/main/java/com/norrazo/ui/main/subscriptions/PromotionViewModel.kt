/*
 * Loads the promotion for the phone's network country, but only when that country is in the stored
 * list of supported promotion countries. The companion's country check gates getPromo, which makes
 * one request and caches the result in promotionData. Every failure path reports through the
 * caller's onError: no supported country, a null body, or a request failure.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.NorraZoApplication
import com.norrazo.network.getConfigManagerRetrofitService
import com.norrazo.network.models.configmanager.PromotionResponse
import com.norrazo.utilities.SharedPreferenceUtils
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PromotionViewModel : ViewModel() {
    /**
     * Created on first access. It stays empty until a response with a body is posted, and that
     * body is then kept for the ViewModel's lifetime.
     */
    val promotionData: MutableLiveData<PromotionResponse> by lazy {
        MutableLiveData<PromotionResponse>()
    }

    /**
     * Returns promotionData at once, and the value arrives later, so callers should observe it
     * rather than read it.
     */
    fun getPromo(onError: () -> Unit) : LiveData<PromotionResponse> {
        val countryCode = getCurrentSupportedCountry()
        if (countryCode != null) {
            // A cached promotion skips the network call, and the same LiveData is returned.
            if (promotionData.value == null) {
                getConfigManagerRetrofitService().getPromo(countryCode)
                    .enqueue(object : Callback<PromotionResponse> {
                    override fun onResponse(
                        call: Call<PromotionResponse>,
                        response: Response<PromotionResponse>
                    ) {
                        if (response.body() != null) {
                            // postValue is accepted from any thread, so this works whichever
                            // thread runs the callback.
                            promotionData.postValue(response.body())
                        } else {
                            onError()
                        }
                    }

                    override fun onFailure(call: Call<PromotionResponse>, t: Throwable) {
                        onError()
                    }
                })
            }
        } else {
            onError()
        }
        return promotionData
    }

    companion object {
        fun isCountryPromoSupported() : Boolean {
            return getCurrentSupportedCountry() != null
        }

        /**
         * Returns the upper-cased code only if the stored supported list contains it. A missing
         * telephony service, a null code or a missing list all give null.
         */
        fun getCurrentSupportedCountry() : String? {
            val context = NorraZoApplication.getContext()
            val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telManager?.let {
                // For example, "gb" becomes "GB" before the lookup.
                val countryCode = it.networkCountryIso?.uppercase(Locale.ROOT) ?: return null
                return if (SharedPreferenceUtils.getSupportedPromoCountries()?.contains(countryCode) == true) {
                     countryCode
                } else {
                    null
                }
            }
            return null
        }
    }
}
