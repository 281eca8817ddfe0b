/*
 * Keeps the clips stored on one device for a selected day and exposes them as LiveData, together
 * with selection, loading, refresh and error state. fetchClips asks the injected ClipFetcher for
 * one page at the current marker. It merges that page into clipsList without duplicate clipIds,
 * sorts it newest first, and calls itself again until the fetcher returns a null marker. Each
 * refresh bumps fetchGeneration so that callbacks from an older request are dropped. Selection is
 * stored as isSelected flags on the StorageClip copies in clipsList, and deleteClips removes the
 * selected ids on the device and then locally.
 */
package com.norrazo.ui.main.devices.storage

import android.icu.util.Calendar
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.ReadOnce
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LocalClipsViewModel(private val device: Device, private val fetcher: ClipFetcher) : ViewModel() {

    companion object {
        /**
         * Builds the view model with a DelegatingClipFetcher chosen from the device type; the
         * unchecked cast holds only when the requested class is LocalClipsViewModel.
         */
        class Factory(private val device: Device) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LocalClipsViewModel(device, DelegatingClipFetcher(device.type)) as T
            }
        }
    }

    data class StorageEmptyMessageData(
        val messageId: Int,
        val deviceName: String
    )

    private val clipsList = MutableLiveData<List<StorageClip>>(listOf())
    /**
     * Taken from the fetcher once, at construction.
     */
    private val listMode = fetcher.mode()
    private val _selectedDate = MutableLiveData(Date())
    private val activeClip = MutableLiveData<Clip?>(null)
    /**
     * Holds the marker of a page whose request failed, wrapped in ReadOnce so it is consumed once;
     * it is set only when some clips are already shown.
     */
    private val failedRequestForMarker = MutableLiveData<ReadOnce<String?>>(ReadOnce(null))

    val sdf by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    val dateIndexFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }

    fun listMode(): LiveData<ClipFetcher.Mode> = listMode
    fun failedRequestForMarker(): LiveData<ReadOnce<String?>> = failedRequestForMarker
    fun getSimpleDateFormat(): SimpleDateFormat = sdf
    fun activeClip(): LiveData<Clip?> = activeClip
    val selectedDate: LiveData<Date> get() = _selectedDate
    /**
     * The list is cleared before the date changes, so observers never show the previous day's
     * clips under the new date; the refresh then restarts paging.
     */
    fun setSelectedDate(date: Date) {
        this.clipsList.value = listOf()
        _selectedDate.value = date
        fetchClips(refresh = true)
    }

    /**
     * The lambda ignores the date and returns the list, so the result re-emits the current list
     * whenever either source changes; each read of the getter builds a new combined LiveData.
     */
    val clipsWithDate: LiveData<List<StorageClip>>
        get() = LiveDataUtilities.combine(clipsList, _selectedDate) { listOfClips, date ->
            listOfClips
        }

    fun getClip(clipId: String): StorageClip? = clipsList.value?.find { clipId == it.clipId }
    /**
     * Replaces the entry with the same clipId in place, which requires that clip to already be in
     * the list; a clip with a null date is ignored.
     */
    fun setClip(storageClip: StorageClip) {
        val list = (clipsList.value ?: arrayListOf()).toMutableList()
        if (storageClip.date != null) {
            val index = list.indexOfFirst { storageClip.clipId == it.clipId }
            list[index] = storageClip
            list.toList()
            clipsList.value = list
        }
    }

    /**
     * Bumped on every refresh; callbacks compare it with the value they captured, so pages of a
     * superseded date or refresh are discarded.
     */
    @Volatile
    private var fetchGeneration = 0

    /**
     * An empty string means start from the first page, and null means the last page has been read.
     */
    private var marker: String? by Delegates.observable("") { _, oldValue, newValue ->
        Timber.d("Old marker was $oldValue, new marker is $newValue")
    }
    private val apiState = MutableLiveData(ApiState.LOADING)
    fun apiState(): LiveData<ApiState> = apiState

    private val isMultiSelect = MutableLiveData(false)
    fun isMultiSelect(): LiveData<Boolean> = isMultiSelect

    fun emptyStorageMessage(): LiveData<StorageEmptyMessageData> {
        // Without a settings map, the plain storage_empty message is returned and the subscription
        // is never consulted.
        val deviceSettings = MainRepository.getDeviceSettingsMap(device) ?: return MutableLiveData(StorageEmptyMessageData(R.string.storage_empty, getDeviceDisplayName()))

        return LiveDataUtilities.combine(
            SubscriptionRepository.userHasAnActiveSubscription(),
            deviceSettings.map { !(it?.deviceInfo?.clipStorageState == 0) }
        ) { hasSub, hasSD ->

            val deviceName = getDeviceDisplayName()

            // Example: an Evo device with an active subscription and clipStorageState 0 gets
            // playback_no_sd_card_subscription, while a non-Evo device always gets storage_empty.
            val messageId =
                if (DeviceTypes.isEvo(device.type).not()) R.string.storage_empty
                else when (hasSub) {
                    true -> if (hasSD == true) R.string.storage_empty else R.string.playback_no_sd_card_subscription
                    else -> if (hasSD == true) R.string.storage_empty else R.string.playback_no_sd_card_no_subscription
                }

            StorageEmptyMessageData(messageId, deviceName)
        }
    }

    private fun getDeviceDisplayName(): String =
        device.name ?: DeviceTypes.getProdName(device.type, device.model)

    fun selectClip(clipId: String) {
        val clip = getClip(clipId)?.copy(isSelected = true)
        if (clip != null) {
            setClip(clip)
        }
    }

    fun unselectClip(clipId: String) {
        val clip = getClip(clipId)?.copy(isSelected = false)
        if (clip != null) {
            setClip(clip)
        }
        // Leaves multi-select mode once the last selected clip is unselected.
        clipsList.value?.let {
            if (!it.any { c -> c.isSelected }) setMultiSelect(false, null)
        }
    }

    /**
     * Entering the mode selects only the given clip, and leaving it clears every flag; both
     * updates are posted, so they reach observers asynchronously.
     */
    fun setMultiSelect(isMultiSelect: Boolean, clipId: String?) {
        this.isMultiSelect.postValue(isMultiSelect)
        clipsList.postValue(
            clipsList.value?.map { clip ->
                clip.copy(isSelected = isMultiSelect && clip.clipId == clipId)
            } ?: listOf()
        )
    }

    private val isRefreshing = MutableLiveData(false)
    fun isRefreshing(): LiveData<Boolean> {
        return isRefreshing
    }
    private fun setIsRefreshing(isRefreshing: Boolean) {
        this.isRefreshing.postValue(isRefreshing)
    }

    private var isGettingClips = MutableLiveData(false)
    fun isGettingClips(): LiveData<Boolean> {
        return isGettingClips
    }

    fun isGettingClips(isGettingClips: Boolean) {
        this.isGettingClips.postValue(isGettingClips)
    }

    /**
     * The date default is read from selectedDate at the moment of the call.
     */
    fun fetchClips (refresh: Boolean = false, date: Date? = selectedDate.value, isRetrying: Boolean = false) {
        Timber.d("Fetching clips!")
        val deviceId = device.deviceId ?: return

        if (isRetrying) isGettingClips(true)

        // A refresh resets the list, marker and generation so that paging starts from the first
        // page.
        if (refresh) {
            apiState.postValue(ApiState.LOADING)
            clipsList.value = arrayListOf()
            setIsRefreshing(true)
            fetchGeneration++
            marker = ""
        }
        // A null marker ends the recursive paging chain started in onSuccess.
        if (marker == null) {
            Timber.i("Marker is null returning function")
            isGettingClips(false)
            setIsRefreshing(false)
            return
        }
        // The loading flag is raised only while the list is empty, so later pages load without it.
        if (isGettingClips.value != true) {
            if (clipsList.value.isNullOrEmpty()) {
                isGettingClips(true)
            }
        }
        // Captured so the callbacks below can tell whether a newer refresh has started since this
        // request.
        val generation = fetchGeneration
        fetcher.fetchClips(
            deviceId,
            date,
            date,
            marker,
            onSuccess@{ map, newMarker ->
                if (generation != fetchGeneration) return@onSuccess
                marker = newMarker
                // Follow-up pages append to the current list, and a refresh page starts from an
                // empty list.
                val list =
                    if (!refresh) clipsList.value?.toMutableList() ?: mutableListOf() else mutableListOf()
                Timber.d("Adding to map that already has ${list.size} values")
                var mergedList: List<StorageClip> = list.toMutableList()
                // distinctBy keeps the first clip for each id, so clips already in the list win.
                // Example: with A and B present, a page containing B and C yields A, B, C.
                map.forEach { recordingDate ->
                    mergedList = (mergedList + recordingDate.value).distinctBy { clip ->
                        clip.clipId
                    }
                }
                // Sorted by time, newest first, after every page, so pages may arrive in any
                // order.
                val sortedList = mergedList.sortedByDescending { clip ->
                    clip.time
                }
                clipsList.postValue(sortedList)
                setIsRefreshing(false)

                apiState.postValue(ApiState.SUCCESS)

                // Keep requesting pages until the marker comes back null
                fetchClips(date = date)
            },
            onError@{
                if (generation != fetchGeneration) return@onError
                // Only an error with a non-null value clears the refreshing and loading flags;
                // apiState becomes ERROR either way.
                if (it != null) {
                    setIsRefreshing(false)
                    isGettingClips.value = false
                    apiState.postValue(ApiState.ERROR)
                } else {
                    apiState.postValue(ApiState.ERROR)
                }
                // A failure with clips on screen publishes the current marker, from which a retry
                // can resume paging.
                if (clipsList.value?.size ?: 0 > 0) {
                    failedRequestForMarker.value = ReadOnce(marker)
                }
            }
        )
    }

    /**
     * Returns a new list without the clips whose ids match; the receiver is left unchanged.
     */
    fun MutableList<StorageClip>.removeClipsFromList(clips: List<StorageClip>): List<StorageClip> {
        val list = this.toMutableList()
        val idArray = clips.map { it.clipId }
        return list.filterNot { it.clipId in idArray }
    }

    /**
     * The deviceId is used only to look up the command port; the ids to delete are the clips
     * selected at call time.
     */
    fun deleteClips(deviceId: String?, onCompleted: (Int) -> Unit) {
        this.isRefreshing.postValue(true)
        val clipsToDelete = clipsList.value?.filter {
            it.isSelected == true
        }?.map {
            it.clipId
        }?.toTypedArray() ?: arrayOf()
        TUTKRetrofitServiceHelper.deleteClips(clipsToDelete, TUTKRepository.getCommandPort(deviceId)).enqueue(
            object : Callback<PostDeleteClipsResponse> {
                override fun onResponse(
                    call: Call<PostDeleteClipsResponse>,
                    response: Response<PostDeleteClipsResponse>
                ) {
                    val result = response.body()?.result
                    // The clips are removed locally only when the response body's result is
                    // exactly "success".
                    if (result == "success") {
                        clipsList.value?.let {
                            val list = it.filterNot {
                                it.clipId in clipsToDelete
                            }.toMutableList()
                            // The filtered list is computed now but applied 500 ms later on the
                            // main thread, so any list change in between is overwritten.
                            Handler(Looper.getMainLooper()).postDelayed({
                                clipsList.value = list
                            }, 500)
                            // Clears the active clip if it was one of the deleted ids.
                            for (id in clipsToDelete) {
                                if (activeClip.value?.id == id) {
                                    setActiveClip(null)
                                    break
                                }
                            }
                            onCompleted(R.string.playback_multi_delete_complete)
                        }
                    } else {
                        onCompleted(R.string.msg_admin_action_fail)
                    }
                    // After any response, successful or not, apiState returns to SUCCESS and
                    // multi-select ends.
                    apiState.postValue(ApiState.SUCCESS)
                    setMultiSelect(false, null)
                    setIsRefreshing(false)
                }

                // On a transport failure the failure message is reported, and the selection and
                // multi-select mode are kept.
                override fun onFailure(call: Call<PostDeleteClipsResponse>, t: Throwable) {
                    onCompleted(R.string.msg_admin_action_fail)
                    apiState.postValue(ApiState.SUCCESS)
                    setIsRefreshing(false)
                }
            }
        )
    }

    /**
     * Re-counts the selected clips on every change to the list.
     */
    fun selectedClipsCount(): LiveData<Int> =
        clipsList.map { list -> list.count { it.isSelected == true } }

    /**
     * Writes with setValue, so it must run on the main thread. Calendar handles month ends: the
     * first day of a month steps back to the last day of the previous month.
     */
    fun goBackOneDay(currentDate: Date) {
        apiState.value = ApiState.LOADING
        clipsList.value = listOf()
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        calendar.add(Calendar.DATE, -1)
        _selectedDate.value = calendar.time
        fetchClips(refresh = true)
    }

    /**
     * Steps one calendar day forward, then refreshes for the new date.
     */
    fun goForwardOneDay(currentDate: Date) {
        apiState.postValue(ApiState.LOADING)
        clipsList.postValue(listOf())
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        calendar.add(Calendar.DATE, 1)
        _selectedDate.value = calendar.time
        fetchClips(refresh = true)
    }

    fun setActiveClip(clip: Clip?) {
        activeClip.postValue(clip)
    }

    /**
     * Marks every clip as selected without changing the multi-select mode.
     */
    fun selectAllClipsForDeletion() {
        this@LocalClipsViewModel.clipsList.value =
            this@LocalClipsViewModel.clipsList.value?.map { marker ->
                marker.copy(isSelected = true)
            }
    }
}
