/*
 * Fetches the last two days of shield transcripts and exposes them as LiveData, together with a
 * loading flag and errors. setup starts an asynchronous Retrofit request, and its callback posts
 * every result. The response is flattened into one list: a date header, then that day's
 * transcripts. Each transcript row stores its final position in that list.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.getShieldRetrofitService
import com.norrazo.network.models.shield.TranscriptResponse
import com.norrazo.network.services.ShieldRetrofitService
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.ReadOnce
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/** The service defaults to the app's, so ShieldTranscriptActivity's NewInstanceFactory can build it. */
class ShieldTranscriptViewModel(private val shieldRetrofitService: ShieldRetrofitService = getShieldRetrofitService()): ViewModel() {

    private val transcripts = MutableLiveData<List<ListElement>>()
    private val isLoading = MutableLiveData(false)
    /**
     * Each failure is posted as a new ReadOnce wrapper around the Throwable.
     */
    private val error = MutableLiveData<ReadOnce<Throwable>>()

    fun listElements(): LiveData<List<ListElement>> = transcripts
    fun isLoading(): LiveData<Boolean> = isLoading
    fun error(): LiveData<ReadOnce<Throwable>> = error

    /**
     * Each call starts a new request; loading is raised first so observers can show progress
     * before the callback runs.
     */
    fun setup(){
        isLoading.postValue(true)
        fetchTranscripts()
    }

    private fun fetchTranscripts(){
        val currentTime = System.currentTimeMillis()
        // With NUMBER_OF_DAYS = 2, the window starts 172,800,000 ms before now. currentTime is a
        // Long, so the subtraction is done in Long.
        val startTime = currentTime - (NUMBER_OF_DAYS * MS_IN_DAY)
        shieldRetrofitService.getTranscripts(startTime, currentTime).enqueue(object: Callback<TranscriptResponse>{
            override fun onResponse(
                call: Call<TranscriptResponse>,
                response: Response<TranscriptResponse>
            ) {
                // A non-2xx reply becomes an error whose message is the error body text, or a
                // fixed text if there is none. The transcript list keeps its previous value.
                if(response.isSuccessful.not()){
                    isLoading.postValue(false)
                    error.postValue(ReadOnce(Throwable(response.errorBody()?.string() ?: "The request failed...")))
                    return
                }
                // A successful reply with no body is shown as an empty list rather than an error.
                val transcriptResponse = response.body() ?: run{
                    isLoading.postValue(false)
                    transcripts.postValue(listOf())
                    return
                }
                // Timestamps arrive in seconds; transcripts are grouped by day, newest first within each day
                val formatted = transcriptResponse.transcripts.map{
                    // The device comes from MainRepository and may be null. Each dialogue item is
                    // a map, and every entry becomes one Message (key as speaker, value as text)
                    // in the map's iteration order.
                    SwannShieldTranscript(
                        MainRepository.getDevice(it.deviceId),
                        LocalDateTime.ofInstant(Instant.ofEpochMilli(it.timestamp * MS_IN_S),
                            ZoneId.systemDefault()),
                        it.dialogue.flatMap { dialogue -> dialogue.entries.map { entry -> Message(entry.key, entry.value) } }
                    )
                }.mapIndexed { index, swannShieldTranscript ->
                    ListElement.TranscriptElement(swannShieldTranscript.device?.deviceId,
                        swannShieldTranscript,
                        index
                    )
                }.groupBy {
                    // groupBy keeps the first-seen order of dates and of items within each date,
                    // and reversed then flips each day. For example, [Mon 9:00, Mon 10:00, Tue
                    // 8:00] becomes [Mon header, Mon 10:00, Mon 9:00, Tue header, Tue 8:00], so
                    // the rows get positions 1, 2 and 4. The earlier index is overwritten.
                    it.swannShieldTranscript.dateTime.toLocalDate()
                }.flatMap { entry ->
                    listOf(ListElement.DateElement(entry.key)).plus(entry.value.reversed())
                }.mapIndexed { position, element ->
                    // The conversation route looks a transcript up by its position in this list.
                    (element as? ListElement.TranscriptElement)?.copy(index = position) ?: element
                }
                isLoading.postValue(false)
                transcripts.postValue(formatted)

            }

            // Network or conversion failures land here. The transcript list keeps its previous
            // value.
            override fun onFailure(call: Call<TranscriptResponse>, t: Throwable) {
                Timber.i(t, "We had a failure")
                isLoading.postValue(false)
                error.postValue(ReadOnce(t))
            }
        })
    }

    /**
     * MS_IN_DAY is 86,400,000. MS_IN_S scales the second-based timestamps up to milliseconds.
     */
    companion object {
        const val LOADING = "loading"
        const val TRANSCRIPTS = "transcripts"
        const val ERROR = "error"
        const val FULL_TRANSCRIPT = "fullTranscript"

        private const val NUMBER_OF_DAYS = 2
        private const val MS_IN_DAY = 24 * 60 * 60 * 1000
        private const val MS_IN_S = 1000
    }
}
