/*
 * Backs a locale picker. It exposes the user's saved locale from MainRepository, a list of
 * available locales filtered by a search query, and an ApiState for the save request.
 * updateSearchQuery rebuilds the filtered list on the spot. setLocale posts LOADING, then sends
 * the chosen language tag and later posts ERROR or SUCCESS.
 */
package com.norrazo.ui.main.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.norrazo.network.ApiState
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.users.UserParamsRequestBody
import com.norrazo.network.services.UserRetrofitService
import com.norrazo.ui.main.MainRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class SetLocaleViewModel(val userRetrofitService: UserRetrofitService = getUserRetrofitService()) : ViewModel() {
  val locale = MainRepository.userParams().map { it?.user?.locale }

  private val apiState = MutableLiveData(ApiState.UNSPECIFIED)

  /**
   * Keeps only locales with a two-letter country, so language-only locales (empty country) and
   * numeric regions such as "419" are dropped.
   */
  private val allLocales: List<Locale> = Locale.getAvailableLocales().filter { it.country.length == 2 }

  private val filteredLocalesData: MutableLiveData<List<Locale>> by lazy { MutableLiveData<List<Locale>>(allLocales) }

  private val searchQueryData: MutableLiveData<String> by lazy { MutableLiveData<String>("") }

  val filteredLocales: LiveData<List<Locale>>
    get() = filteredLocalesData

  val searchQuery: LiveData<String>
    get() = searchQueryData

  fun apiState(): LiveData<ApiState> = apiState

  fun updateSearchQuery(query: String) {
    // Uses setValue, so this must be called on the main thread.
    searchQueryData.value = query
    // Every space-separated word of the query must appear in the display name.
    filteredLocalesData.value = allLocales.filter { locale ->
      query.split(" ").all {
        // An empty query splits into one empty word, which every name contains, so all locales
        // match. "english uni" matches "English (United States)".
        locale.displayName.contains(it, ignoreCase = true)
      }
    }
  }

  fun setLocale(locale: Locale) {
    apiState.postValue(ApiState.LOADING)

    val languageTag = locale.toLanguageTag().replace('_', '-')

    userRetrofitService.setUserParams(
      UserParamsRequestBody(
        locale = languageTag,
      )
    ).enqueue(
      object : Callback<CloudGeneralResponse> {
        override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
          // A non-2xx reply posts ERROR and stops there, without touching the user params.
          if (!response.isSuccessful) return apiState.postValue(ApiState.ERROR)

          // SUCCESS is posted only from this callback, after the server has accepted the new
          // locale.
          MainRepository.getUserParams(reload = false) {
            apiState.postValue(ApiState.SUCCESS)
          }
        }

        override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
          // Runs when no response arrived, such as on a network error.
          apiState.postValue(ApiState.ERROR)
        }
      }
    )
  }
}
