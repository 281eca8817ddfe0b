/*
 * Backs a screen for editing the motion-detection mask of one camera channel. It loads a preview
 * bitmap by posting a cached thumbnail first, then fetching a live snapshot, either through the
 * RaySharp API for RS_DVR devices or over the TUTK HTTP port otherwise. For RaySharp devices it
 * reads the channel's motion config and shrinks its flat regionSetting list into a grid of
 * comma-separated row strings for display. Saving reverses that shrink.
 * getMotionDetectionMaskConfigRS must succeed before saveRS, because it stores the config and
 * divCount that saveRS reuses, while init resets the per-channel grid and snapshot flag.
 */
package com.norrazo.ui.main.devices

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.debounce
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * ioDispatcher is used only for the motion-config fetch; the RaySharp snapshot launch uses
 * Dispatchers.IO directly.
 */
class DeviceSettingsMotionMaskDetectionViewModel(private val ioDispatcher: CoroutineDispatcher) : ViewModel() {

    internal var device: Device? = null

    internal val bitmap = MutableLiveData<Bitmap>()
    internal var channelNumber: Int? = null

    /**
     * getBitMap and observeBitmap both return this same debounced instance, so the screen never
     * observes bitmap directly.
     */
    private val debouncedBitmap: LiveData<Bitmap> = bitmap.debounce(200L)

    internal val gotSnapshot = AtomicBoolean(false)

    internal var grid: List<String>? = null

    /**
     * Number of halvings applied to each dimension by convertToGrid; convertToRegionSettings
     * multiplies back by 1 shl this value, so it stays 0 (no expansion) until a config has been
     * converted.
     */
    var divCount = 0

    /**
     * Set by convertToGrid and edited in place by saveRS, which sends it back with only
     * regionSetting replaced.
     */
    private var rsAlarmConfigMotionChannel: RSAlarmConfigMotionChannel? = null

    private var _addMask = true
    /**
     * Starts as true; the setter uses postValue so isAddMask can be assigned off the main thread,
     * with the field updating at once and observers later.
     */
    private val addMaskLiveData = MutableLiveData<Boolean>(_addMask)

    fun init(
        device: Device?,
        channelNumber: Int?
    ) {
        this.device = device
        this.channelNumber = channelNumber
        // Clears state left from a previously shown channel, since the same instance may be
        // re-initialised.
        this.grid = null
        this.gotSnapshot.set(false)
    }

    private fun set_addMask(value: Boolean) { _addMask = value
        addMaskLiveData.postValue(value)
    }

    fun getBitMap(): LiveData<Bitmap> = debouncedBitmap

    fun addMaskLiveData(): LiveData<Boolean> = addMaskLiveData

    var isAddMask: Boolean
        get() = _addMask
        set(addMask) = set_addMask(addMask)

    fun getGrid(): List<String>? = grid

    fun setGrid(grid: List<String>) {
        this.grid = grid
    }

    /**
     * Each inner list becomes one row string, e.g. [[true,false],[false,true]] gives
     * ["1,0","0,1"].
     */
    fun setGridArray(gridArray: List<List<Boolean>>) {
        grid = gridArray.map {
            it.map { if (it) "1" else "0" }.joinToString(",")
        }
    }

    fun isTutorialShown() = SharedPreferenceUtils.isMotionMaskTutorialShown()

    fun setTutorialShown() { SharedPreferenceUtils.setMotionMaskTutorialShown() }

    fun observeBitmap(): LiveData<Bitmap> {
        return debouncedBitmap
    }

    fun getSnapshot(
        device: Device?,
        channelNumber: Int?,
        onError: (errorStringId: Int) -> Unit = {}
    ) {
        // bitmap.value is set synchronously here, so LiveData requires this method to be called on
        // the main thread.
        Timber.d("Getting the bitmap for $channelNumber...")
        // RaySharp devices take their snapshot through the RaySharp API
        if (device != null && device.type == DeviceTypes.RS_DVR) {
            device.deviceId?.let { deviceId ->
                Utils.getPreviewThumbnail(deviceId)?.let {
                    bitmap.value = it
                }
            }
            // The cached thumbnail shown just above is replaced once the RaySharp snapshot is
            // posted.
            getSnapshotRS(device, channelNumber)
            return
        }

        device?.deviceId?.let { deviceId ->
            Utils.getPreviewThumbnail(deviceId)?.let {
                bitmap.value = it
            }
        }
        TUTKRetrofitServiceHelper.getSnapShot(
            TUTKRepository.getCommandPort(device),
            channelNumber,
            device?.deviceId
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Retrofit's Android callbacks arrive on the main thread, allowing setValue here.
                // A null body (non-2xx) or undecodable bytes leaves the thumbnail in place and
                // does not call onError.
                response.body()?.bytes()?.let { bytes ->
                    try {
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let {
                            Timber.d("Bitmap got!")
                            bitmap.value = it
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // onError fires only on transport failure, always with -1 rather than a resource
                // id.
                onError.invoke(-1)
            }
        })
    }

    private fun getSnapshotRS(
        device: Device,
        channelNumber: Int?
    ): LiveData<Bitmap> {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.d("about to get the bitmap...")
            // Guards against the readiness callback firing more than once, so at most one snapshot
            // request is made per call.
            val isFetchingBitmap = AtomicBoolean(false)
            RaySharpApiRepository.readyCheck(device) { ready ->
                if (ready && isFetchingBitmap.compareAndSet(false, true)) {
                    RaySharpApiRepository.getRaySharpApi(device)?.getSnapshot(channelNumber) {
                        Timber.d("Bitmap got!")
                        gotSnapshot.set(true)
                        bitmap.postValue(it)
                    }
                }
            }
        }
        // getSnapshot ignores this return value; the bitmap reaches observers through the shared
        // LiveData.
        return debouncedBitmap
    }

    /**
     * Counts halvings while x stays even and above base: 64 with base 32 gives 1, 128 gives 2, 44
     * gives 1 (stops at 22), and 33 gives 0.
     */
    private fun calculateDivCount(x: Int, base: Int, accumulator: Int = 0): Int =
        if (x % 2 == 0 && x > base) calculateDivCount(x / 2, base, accumulator + 1) else accumulator

    fun getMotionDetectionMaskConfigRS(onDone: (List<String>) -> Unit, onError: (exception: Throwable?) -> Unit) {
        Timber.d("About to get the motion config...")
        viewModelScope.launch(ioDispatcher) {
            val isReady = AtomicBoolean(false)
            // Each not-ready callback reports onError, but only the first ready callback fetches.
            // If getRaySharpApi returns null, only a log line results and neither callback runs.
            RaySharpApiRepository.readyCheck(device) { ready ->
                if (ready) {
                    if (isReady.compareAndSet(false, true)) {
                        Timber.d("We are ready to get the motion config")
                        RaySharpApiRepository.getRaySharpApi(device)?.getMotionConfig(channelNumber, {
                            convertToGrid(it)?.let {
                                Timber.i("RSAPILogs: Grid converted $it")
                                setGrid(it)
                                onDone.invoke(it)
                            }
                                ?: onError.invoke(null)
                        }, onError) ?: Timber.d("The raySharpApi was null!")
                    }
                } else {
                    Timber.d("We failed due ot the api not being ready")
                    onError.invoke(null)
                }
            }
        }
    }

    /**
     * Downsamples by taking the top-left cell of each block. With mbrow 32 and mbcol 128, row
     * halvings are 0 and column halvings are 2, so divCount is 2 and divisionCount is 4, giving 8
     * rows of 32 values. Using the larger count shrinks both axes by the same factor.
     */
    internal fun convertToGrid(rsAlarmConfigMotionChannel: RSAlarmConfigMotionChannel): List<String>? {
        // Original dimensions
        val originalRowCount: Int = rsAlarmConfigMotionChannel.mbrow ?: return null
        val originalColCount: Int = rsAlarmConfigMotionChannel.mbcol ?: return null

        // Kept so saveRS can resend the same config with a new regionSetting.
        this.rsAlarmConfigMotionChannel = rsAlarmConfigMotionChannel

        // Calculate the number of divisions for rows and columns
        val divCountRow = calculateDivCount(originalRowCount, 32)
        val divCountCol = calculateDivCount(originalColCount, 32)
        divCount = max(divCountRow, divCountCol)

        // Use the larger division count for both dimensions to maintain consistency
        val divisionCount = 1 shl divCount

        // Reduce dimensions
        val reducedRowCount = originalRowCount / divisionCount
        val reducedColCount = originalColCount / divisionCount

        // Log reduced dimensions for debugging
        Timber.i("RSAPILogs: Original row: $originalRowCount / col: $originalColCount, " +
                "Reduced row: $reducedRowCount / col: $reducedColCount")

        Timber.i("RSAPILogs: region settings ${rsAlarmConfigMotionChannel.chnIndex} ${rsAlarmConfigMotionChannel.regionSetting}")

        // Build the string matrix
        val result = mutableListOf<String>()
        repeat(reducedRowCount) { i ->
            val row = mutableListOf<Int>()  // Holds values for each column in the current row
            repeat(reducedColCount) { j ->
                val regionSettingIndex = (i * originalColCount * divisionCount) + (j * divisionCount)
                val regionSettingValue = rsAlarmConfigMotionChannel.regionSetting?.getOrNull(regionSettingIndex)
                // Indices past the end of regionSetting are omitted, so such a row string can hold
                // fewer values.
                regionSettingValue?.let { row.add(it) }
            }
            result.add(row.joinToString(separator = ","))
        }

        return result
    }

    /**
     * Expands each cell back into a square block. With divCount 1, the row "1,0" becomes 1,1,0,0
     * emitted twice. Every token must parse as an integer, or toInt throws.
     */
    private fun convertToRegionSettings(matrix: List<String>): List<Int> {
        val divCount2 = 1 shl divCount

        val regionSettings = mutableListOf<Int>()

        // Process each row
        for (rowString in matrix) {
            // Repeat each row `divCount2` times vertically
            repeat(divCount2) {
                // Split the row by comma and parse each number
                val rowNumbers = rowString.split(",")
                // Repeat each number `divCount2` times horizontally
                for (number in rowNumbers) {
                    repeat(divCount2) {
                        regionSettings.add(number.toInt())
                    }
                }
            }
        }

        return regionSettings
    }

    fun inverseGrid(grid: List<String>) = grid.map {
        // Swaps 0 and 1 through the placeholder x, so "1,0,1" becomes "0,1,0"; replacing directly
        // would turn every digit into the same value.
        it.replace("0", "x").replace("1", "0").replace("x", "1")
    }

    fun saveRS(
        grid: List<String>,
        onDone: () -> Unit,
        onError: () -> Unit
    ) {
        // Runs on the caller's thread with no coroutine. If no config was loaded, setMotionConfig
        // receives null.
        RaySharpApiRepository.readyCheck(device) { ready ->
            if (ready) {
                RaySharpApiRepository.getRaySharpApi(device)?.setMotionConfig(channelNumber, rsAlarmConfigMotionChannel?.also {
                    it.regionSetting = convertToRegionSettings(grid) }, onDone, onError)
            } else {
                onError.invoke()
            }
        }
    }

    class Factory(private val ioDispatcher: CoroutineDispatcher) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; this factory always builds this view model with the given
            // dispatcher.
            return DeviceSettingsMotionMaskDetectionViewModel(ioDispatcher) as T
        }
    }

}
