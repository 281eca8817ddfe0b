/*
 * Keeps one device's stored clips for a selected day and drives paging, multi-select and deletion
 * for the storage screen. A day change calls fetchClips with refresh, which clears the list,
 * resets the page marker and bumps a generation counter. Each page that arrives is merged by
 * clipId, sorted newest first and posted, and then the next page is requested until the marker
 * becomes null. Selection is kept as isSelected flags on copies of the StorageClip entries in
 * clipsList. Deletion sends the selected ids through the TUTK helper and drops them from the list
 * after a success.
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

/**
 * The fetcher supplies both the clip pages and the list mode; the Factory below builds it from the
 * device type.
 */
class StorageViewModel(
    private val device: Device,
    private val fetcher: ClipFetcher
) : ViewModel() {

    /**
     * The clip list for the selected day. Edits assign a new list rather than changing the current
     * one, so observers see every change.
     */
    private val clipsList = MutableLiveData<List<StorageClip>>(listOf())
    private val mutableListMode = fetcher.mode()
    private val mutableSelectedDate = MutableLiveData<Date>(Date())
    private val mutableActiveClip = MutableLiveData<Clip?>(null)
    /**
     * Holds the marker of a page whose request failed, and is set only when some clips are already
     * loaded.
     */
    private val mutableFailedRequestForMarker = MutableLiveData(ReadOnce<String?>(null))
    fun listMode(): LiveData<ClipFetcher.Mode> = mutableListMode

    fun failedRequestForMarker(): LiveData<ReadOnce<String?>> = mutableFailedRequestForMarker


    val simpleDateFormat: SimpleDateFormat get() = sdf
    val sdf by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    /**
     * Same date pattern as sdf but without separators.
     */
    val dateIndexFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }
    val selectedDate: LiveData<Date> get() = mutableSelectedDate
    fun activeClip(): LiveData<Clip?> = mutableActiveClip


    /**
     * The list is cleared before the date changes, so the previous day's clips never show under
     * the new date while the refresh runs.
     */
    fun setSelectedDate(date: Date) {
        clipsList.value = listOf()
        mutableSelectedDate.value = date
        fetchClips(refresh = true)
    }

    /**
     * Re-emits the current list whenever the date changes as well. Each read builds a new combined
     * LiveData.
     */
    val clipsWithDate: LiveData<List<StorageClip>>
        get() = LiveDataUtilities.combine(clipsList, mutableSelectedDate) { clipsList, _ ->
            clipsList
        }

    fun getClip(clipId: String) = clipsList.value?.firstOrNull {
        it.clipId == clipId
    }

    /**
     * The clip must already be in the list, matched by clipId. A clip with a null date leaves the
     * list unchanged.
     */
    fun setClip(storageClip: StorageClip) {
        var tempList = clipsList.value?.toMutableList() ?: emptyList<StorageClip>().toMutableList()
        storageClip.date ?: return
        val index = tempList.indexOfFirst { storageClip.clipId == it.clipId }
        tempList[index] = storageClip
        tempList.toList()
        clipsList.value = tempList
    }

    private val mutableApiState = MutableLiveData(ApiState.LOADING)
    fun apiState(): LiveData<ApiState> = mutableApiState

    private val mutableIsMultiSelect = MutableLiveData(false)
    val isMultiSelect: LiveData<Boolean> get() = mutableIsMultiSelect

    data class StorageEmptyMessageData(val messageId: Int, val deviceName: String)

    /**
     * Without a settings map the plain empty message is used. Otherwise only Evo devices vary: a
     * clipStorageState of 0 counts as no SD card, and the subscription then picks the text. For
     * example, an Evo with state 0 and no subscription gets playback_no_sd_card_no_subscription,
     * while any state other than 0, null included, gets storage_empty.
     */
    fun emptyStorageMessage(): LiveData<StorageEmptyMessageData> {
        val deviceSettingsMap = MainRepository.getDeviceSettingsMap(device) ?: return MutableLiveData(
            StorageEmptyMessageData(
                R.string.storage_empty,
                getDeviceDisplayName()
            )
        )

        return LiveDataUtilities.combine(
            SubscriptionRepository.userHasAnActiveSubscription(),
            deviceSettingsMap.map { it?.deviceInfo?.clipStorageState != 0 }
        ) { hasSubscription, hasSDCard ->
            val deviceDisplayName = getDeviceDisplayName()
            StorageEmptyMessageData(
                if (DeviceTypes.isEvo(device.type)) {
                    if (hasSubscription == true) {
                        if (hasSDCard == true) {
                            R.string.storage_empty
                        } else {
                            R.string.playback_no_sd_card_subscription
                        }
                    } else {
                        if (hasSDCard == true) {
                            R.string.storage_empty
                        } else {
                            R.string.playback_no_sd_card_no_subscription
                        }
                    }
                } else {
                    R.string.storage_empty
                }, deviceDisplayName
            )
        }
    }


    /**
     * Falls back to the product name built from type and model when the device has no name.
     */
    private fun getDeviceDisplayName(): String = device.name ?: DeviceTypes.getProdName(
        device.type, device.model
    )

    fun selectClip(clipId: String) {
        val modifiedClip = getClip(clipId)?.copy(isSelected = true) ?: return
        setClip(modifiedClip)
    }

    /**
     * Multi-select ends once no clip in the list is selected, even when clipId was not found.
     */
    fun unselectClip(clipId: String) {
        val modifiedClip = getClip(clipId)?.copy(isSelected = false)
        if (modifiedClip != null) {
            setClip(modifiedClip)
        }

        val tempList = clipsList.value ?: return

        if (!tempList.any { it.isSelected }) {
            setMultiSelect(false, null)
        }

    }

    /**
     * Turning multi-select on selects only the clip with clipId. Turning it off clears every flag.
     * Both values are posted, so they land later on the main thread.
     */
    fun setMultiSelect(isMultiSelect: Boolean, clipId: String?) {
        mutableIsMultiSelect.postValue(isMultiSelect)

        val tempList = clipsList.value?.map { clip ->
            clip.copy(isSelected = isMultiSelect && clip.clipId == clipId)
        } ?: emptyList()


        clipsList.postValue(tempList)
    }


    private val mutableIsRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> get() = mutableIsRefreshing

    private fun setIsRefreshing(isRefreshing: Boolean) {
        mutableIsRefreshing.postValue(isRefreshing)
    }

    private val mutableIsGettingClips = MutableLiveData(false)
    val isGettingClips: LiveData<Boolean> get() = mutableIsGettingClips
    fun isGettingClips(isGettingClips: Boolean) {
        mutableIsGettingClips.postValue(isGettingClips)
    }

    /**
     * Each call loads one page for date, starting from the stored marker. On success it calls
     * itself for the next page, so paging continues until a response leaves the marker null.
     */
    fun fetchClips(
        refresh: Boolean = false,
        date: Date? = mutableSelectedDate.value,
        isRetrying: Boolean = false,
    ) {
        Timber.d("Fetching clips!")

        // Without a device id nothing is fetched and no state changes.
        val deviceId = device.deviceId ?: return
        if (isRetrying) {
            isGettingClips(true)


        }

        // Raising fetchGeneration makes callbacks from requests already in flight drop their
        // results. An empty marker asks for the first page.
        if (refresh) {
            mutableApiState.postValue(ApiState.LOADING)
            clipsList.value = mutableListOf()
            setIsRefreshing(true)
            fetchGeneration++
            marker = ""
        }

        // A null marker means there are no more pages to load
        if (marker == null) {
            Timber.i("Marker is null returning function")
            isGettingClips(false)
            setIsRefreshing(false)
            return
        }


        // The loading flag is raised only when nothing is on screen yet, so later pages do not
        // show it.
        if (mutableIsGettingClips.value != true && clipsList.value.orEmpty().isEmpty()) {
            isGettingClips(true)
        }

        // Captured so the callbacks can tell whether a refresh started after this request.
        val generation = fetchGeneration
        fetcher.fetchClips(deviceId, date, date, marker, onSuccess = onSuccess@{ map, newMarker ->
            if (generation != fetchGeneration) return@onSuccess
            // Stored before merging. A null value stops the next recursive call.
            marker = newMarker
            var tempList: List<StorageClip> =
                if (!refresh) clipsList.value?.toMutableList() ?: mutableListOf() else mutableListOf()
            Timber.d("Adding to map that already has ${tempList.size} values")
            // distinctBy keeps the first entry for each clipId, so a clip already in the list wins
            // over a copy in the new page.
            map.forEach {
                tempList = tempList.plus(it.value).distinctBy { clipId ->
                    clipId.clipId
                }
            }

            // Newest clips first, ordered by time.
            tempList = tempList.sortedByDescending { clip -> clip.time }

            clipsList.postValue(tempList)
            setIsRefreshing(false)
            mutableApiState.postValue(ApiState.SUCCESS)
            // Keep loading the next page with the new marker
            fetchClips(date = date)
        }, onFailure = onFailure@{ e ->
            if (generation != fetchGeneration) return@onFailure
            // With an exception both progress flags are cleared. In every failure case the state
            // becomes ERROR.
            if (e != null) {
                setIsRefreshing(false)
                mutableIsGettingClips.value = false
                mutableApiState.postValue(ApiState.ERROR)
            } else {
                mutableApiState.postValue(ApiState.ERROR)
            }
            // Because the marker changes only on success, this is still the marker of the page
            // that failed.
            if (clipsList.value?.size ?: 0 > 0) {
                mutableFailedRequestForMarker.value = ReadOnce(marker)
            }
        })


    }


    /**
     * Removes by clipId, not by identity. For example, ids a, b, c minus a list holding b gives a,
     * c.
     */
    fun List<StorageClip>.removeClipsFromList(clips: List<StorageClip>): List<StorageClip> {
        val clipIds = clips.map { clip ->
            clip.clipId
        }

        return this.toMutableList().filter { clip ->
            !clipIds.contains(clip.clipId)
        }

    }


    /**
     * Sends the ids of the clips selected right now; with none selected the array is empty.
     */
    fun deleteClips(deviceId: String?, onCompleted: (Int) -> Unit) {
        mutableIsRefreshing.postValue(true)

        val clipsToDelete =
            clipsList.value?.filter { it.isSelected }?.map { it.clipId }?.toTypedArray() ?: arrayOf()

        TUTKRetrofitServiceHelper.deleteClips(
            clipsToDelete,
            TUTKRepository.getCommandPort(deviceId)
        ).enqueue(object : Callback<PostDeleteClipsResponse> {
            override fun onResponse(
                call: Call<PostDeleteClipsResponse>,
                response: Response<PostDeleteClipsResponse>
            ) {
                val response = response.body()

                // Only a result of exactly "success" counts. The local removal waits 500 ms on the
                // main looper, while onCompleted runs at once.
                if (response?.result == "success") {

                    clipsList.value?.filter { !clipsToDelete.contains(it.clipId) }?.toMutableList()?.let {
                        Handler(Looper.getMainLooper()).postDelayed({
                            clipsList.value = it
                        }, 500)


                        onCompleted(R.string.playback_multi_delete_complete)
                    }
                } else {
                    onCompleted(R.string.msg_admin_action_fail)
                }
                // Whatever the result, the state is set to SUCCESS, multi-select ends and
                // refreshing stops.
                mutableApiState.postValue(ApiState.SUCCESS)
                setMultiSelect(false, null)
                setIsRefreshing(false)

            }

            // On a transport failure the failure message is shown. Multi-select and the selection
            // stay as they were.
            override fun onFailure(call: Call<PostDeleteClipsResponse>, t: Throwable) {

                onCompleted(R.string.msg_admin_action_fail)
                mutableApiState.postValue(ApiState.SUCCESS)

                setIsRefreshing(false)
            }
        })
    }

    /**
     * Builds a new derived LiveData on each call; it counts flagged clips whenever the list
     * changes.
     */
    fun selectedClipsCount(): LiveData<Int> {
        return clipsList.map { clips ->
            clips.filter { clip -> clip.isSelected }.size
        }
    }

    /**
     * Calendar handles month and year boundaries, so the first day of a month steps back to the
     * last day of the previous month.
     */
    fun goBackOneDay(currentDate: Date) {
        mutableApiState.value = ApiState.LOADING
        clipsList.value = emptyList()
        val cal = Calendar.getInstance()
        cal.time = currentDate
        cal.add(Calendar.DATE, -1)
        mutableSelectedDate.value = cal.time
        fetchClips(refresh = true)
    }

    /**
     * Same as goBackOneDay, one day forward.
     */
    fun goForwardOneDay(currentDate: Date) {
        mutableApiState.postValue(ApiState.LOADING)
        clipsList.postValue(emptyList())
        val cal = Calendar.getInstance()
        cal.time = currentDate
        cal.add(Calendar.DATE, 1)
        mutableSelectedDate.value = cal.time
        fetchClips(refresh = true)
    }

    fun setActiveClip(clip: Clip?) {
        mutableActiveClip.postValue(clip)
    }

    /**
     * Flags every clip in the current list, for deleting all of them.
     */
    fun selectAllClipsForDeletion() {
        clipsList.value?.map {
            it.copy(isSelected = true)
        }.apply {
            clipsList.value = this
        }
    }

    /**
     * Incremented on each refresh. A request started at generation 3 whose answer arrives after a
     * day change (now 4) is ignored.
     */
    @Volatile
    private var fetchGeneration = 0

    /**
     * An empty string means start from the first page and null means no pages remain. Each change
     * is logged.
     */
    private var marker: String? by Delegates.observable("") { _, oldValue, newValue ->
        Timber.d("Old marker was $oldValue, new marker is $newValue")
    }

    companion object {
        /**
         * The fetcher is chosen by DelegatingClipFetcher from the device type. The cast to T is
         * unchecked.
         */
        class Factory(
            private val device: Device,
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {

                return StorageViewModel(
                    device,
                    fetcher = DelegatingClipFetcher(device.type)
                ) as T
            }
        }
    }
}
