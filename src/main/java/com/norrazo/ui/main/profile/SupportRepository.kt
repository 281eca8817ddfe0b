/*
 * Fetches the user's support code once and caches it, formatted, in a process-wide LiveData. Each
 * read of userCode starts a request while no value is cached, so reads made before the first reply
 * each start one. A failed request leaves the value empty, and the next read tries again.
 */
package com.norrazo.ui.main.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.users.UserCodeResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SupportRepository {
  private val userCodeData = MutableLiveData<String>()

  val userCode: LiveData<String>
    get() {
      if (userCodeData.value == null) {
        getUserRetrofitService().getUserCode().enqueue(
          object : Callback<UserCodeResponseBody> {
            override fun onResponse(call: Call<UserCodeResponseBody>, response: Response<UserCodeResponseBody>) {
              response.body()?.code?.let {
                val codeString = it.toString()
                // Needs at least four characters. A code of 12345678 becomes "1234 - 5678".
                val prefix = codeString.substring(0..3)
                val suffix = codeString.substring(4)

                userCodeData.value = "$prefix - $suffix"
              }
            }

            override fun onFailure(call: Call<UserCodeResponseBody>, t: Throwable) {
            }
          }
        )
      }

      return userCodeData
    }
}
