/*
 * Loads a device's storage configuration through RaySharpApiRepository, turns it into disk rows
 * for the screen, formats chosen disks and writes the overwrite frequency back to the device. All
 * screen state is one immutable RSUIState held in a MutableLiveData and replaced through the
 * copy-based with* helpers. Repository callbacks publish their results with postValue, while
 * direct calls set value. onStart begins observing the authentication LiveData, which drives
 * showFormat, and onCleared removes that observer. setOverwriteFrequency raises a flag that
 * saveOverwriteFrequency requires before it sends anything.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.utilities.Utils
import timber.log.Timber
import kotlin.math.roundToInt

class RSStorageViewModel(
    private val device: Device?
) : DeviceStorageViewModel(), Observer<Boolean> {

    /**
     * Set only by setOverwriteFrequency when a different value is picked. saveOverwriteFrequency
     * writes nothing while it is false, so the frequency loaded from the device is not written
     * straight back.
     */
    private var overwriteFrequencyChanged = false

    /**
     * Starts as LOADING with no disks. Every update copies the current value through ?., so the
     * state moves only while a value is present.
     */
    internal val uiState =
        MutableLiveData(RSUIState(ApiState.LOADING, disks = null))

    /**
     * Nullable, hence the ?. calls. Observed with observeForever from onStart until onCleared.
     */
    val supportAuthenticationLiveData =
        RaySharpApiRepository.getSupportAuthenticationLiveData(device)

    override fun onChanged(showFormat: Boolean) {
        // Each emission only toggles showFormat and keeps the rest of the state.
        uiState.value = uiState.value?.withShowFormat(showFormat)
    }

    override fun onStart() {
        supportAuthenticationLiveData?.observeForever(this)

        // show loading
        uiState.value = uiState.value?.copy(apiState = ApiState.LOADING)

        // repository check login
        RaySharpApiRepository.readyCheck(device) { isReady ->
            // login not ready
            if (!isReady) {
                // A failed login check ends the loading in ERROR. Previously loaded disks stay in
                // the state.
                uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
                return@readyCheck
            }

            // load storage disk config
            val api = RaySharpApiRepository.getRaySharpApi(device)
            // On success, one copy sets SUCCESS, the disks, the frequency found from the overWrite
            // key, and enableFormat. enableFormat is true only when diskInfo has at least one
            // entry.
            api?.getStorageConfig({ storageConfiguration ->
                Timber.d("$storageConfiguration")

                // map the network model to the UI model
                val disks = storageConfiguration?.diskInfo?.map {
                    // Sizes are divided by 1024 and rounded, so 1536 becomes 1.5 and then 2. A
                    // null size stays null, and the hour values pass through unchanged.
                    DiskState(
                        id = it.id,
                        diskType = mapDiskType(it.diskType),
                        hddModelName = it.model,
                        firmwareVersion = it.firmware,
                        status = mapStorageVolumeStatus(it.status),
                        freeSpace = it.freeSize?.let { size -> (size / 1024f).roundToInt() },
                        totalSpace = it.totalSize?.let { size -> (size / 1024f).roundToInt() },
                        freeSpaceHours = it.freeTime,
                        totalSpaceHours = it.totalTime
                    )
                }

                // success finally
                uiState.postValue(
                    uiState.value
                        ?.withApiState(ApiState.SUCCESS)
                        ?.withDiskStates(disks)
                        ?.withOverwriteFrequency(
                            OverwriteFrequency.findFrequencyForKey(storageConfiguration?.overWrite)
                        )
                        ?.withEnableFormat(storageConfiguration?.diskInfo.isNullOrEmpty().not())
                )
            }, { error ->
                Timber.w(error)

                // error
                uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
            })
        }
    }

    /**
     * Repeats the onStart load after a format. It also clears formatProgress so the finished
     * format stops showing progress. It does not register the authentication observer.
     */
    fun refreshStorageConfigOnFormat() {
        // show loading
        uiState.value = uiState.value?.copy(apiState = ApiState.LOADING)

        // repository check login
        RaySharpApiRepository.readyCheck(device) { isReady ->
            // login not ready
            if (!isReady) {
                // The loading state ends in an error when the login is not ready; no retry is made
                // here.
                uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
                return@readyCheck
            }

            // load storage disk config
            val api = RaySharpApiRepository.getRaySharpApi(device)
            api?.getStorageConfig({ storageConfiguration ->
                Timber.d("$storageConfiguration")

                // map the network model to the UI model
                val disks = storageConfiguration?.diskInfo?.map {
                    // This mapping matches the one in onStart, so a change to the disk fields has
                    // to be made in both places.
                    DiskState(
                        id = it.id,
                        diskType = mapDiskType(it.diskType),
                        hddModelName = it.model,
                        firmwareVersion = it.firmware,
                        status = mapStorageVolumeStatus(it.status),
                        freeSpace = it.freeSize?.let { size -> (size / 1024f).roundToInt() },
                        totalSpace = it.totalSize?.let { size -> (size / 1024f).roundToInt() },
                        freeSpaceHours = it.freeTime,
                        totalSpaceHours = it.totalTime
                    )
                }

                // success finally
                uiState.postValue(
                    uiState.value
                        ?.withFormatProgress(null)
                        ?.withApiState(ApiState.SUCCESS)
                        ?.withDiskStates(disks)
                        ?.withOverwriteFrequency(
                            OverwriteFrequency.findFrequencyForKey(storageConfiguration?.overWrite)
                        )
                        ?.withEnableFormat(storageConfiguration?.diskInfo.isNullOrEmpty().not())
                )
            }, { error ->
                Timber.w(error)

                // error
                uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
            })
        }
    }

    /**
     * The match is exact and case-sensitive. Null or unrecognised types fall back to the hdd
     * string.
     */
    @StringRes
    internal fun mapDiskType(diskTypeString: String?) = when {
        diskTypeString == "HDD" -> R.string.hdd
        diskTypeString == "Sd" -> R.string.microsd_card
        else -> R.string.hdd
    }

    /**
     * Each known status string maps to its own resource. Any other value, null included, maps to
     * unknown.
     */
    @StringRes
    internal fun mapStorageVolumeStatus(storageVolumeStatusString: String?) = when {
        storageVolumeStatusString == "Normal" -> R.string.normal
        storageVolumeStatusString == "HddError" -> R.string.hdd_error
        storageVolumeStatusString == "RaidHdd" -> R.string.raid_hdd
        storageVolumeStatusString == "Degrade" -> R.string.degrade
        storageVolumeStatusString == "ReadOnly" -> R.string.read_only
        storageVolumeStatusString == "Unformat" -> R.string.unformat
        storageVolumeStatusString == "Full" -> R.string.full
        storageVolumeStatusString == "NoHdd" -> R.string.no_hdd
        storageVolumeStatusString == "Offline" -> R.string.common_offline
        storageVolumeStatusString == "Occupied" -> R.string.occupied
        storageVolumeStatusString == "Connecting" -> R.string.connecting
        storageVolumeStatusString == "Oversized" -> R.string.oversized
        storageVolumeStatusString == "Rebuilding" -> R.string.rebuilding
        storageVolumeStatusString == "Backup" -> R.string.backup
        storageVolumeStatusString == "Broken" -> R.string.broken
        else -> R.string.unknown
    }

    /**
     * RSUIState implements StorageUIState, so exposing the same LiveData under the interface type
     * lets shared storage screens read it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun uiState(): LiveData<StorageUIState> = uiState as LiveData<StorageUIState>

    /**
     * The format button is disabled and the deleting flag set before any check. Both are restored
     * if formatting cannot start.
     */
    fun formatStorage(disks: List<Int>?) {
        uiState.value = uiState.value?.withEnableFormat(false)?.withIsDeleting(true)

        val api = RaySharpApiRepository.getRaySharpApi(device)

        // The stored device password is decrypted here. A null result stops the format below.
        val password = Utils.getDecryptedPassword(device?.devicePswd)

        // Formatting needs both at least one disk id and a password.
        if (disks.isNullOrEmpty() || password == null) {
            Timber.d("Disks or password were empty?")
            uiState.value = uiState.value?.withEnableFormat(true)?.withIsDeleting(false)
            return
        }

        Timber.d("Disks not empty, password not empty")

        // Each progress report is stored in formatProgress. The first report re-enables the format
        // button and clears the deleting flag. Because value is set here rather than posted, this
        // callback has to arrive on the main thread, as LiveData.setValue requires.
        api?.formatStorage(password, disks) { progress ->
            Timber.d("Formatting the device, progress is $progress")

            uiState.value =
                uiState.value?.withFormatProgress(progress)?.withEnableFormat(true)
                    ?.withIsDeleting(false)
        }
    }

    fun setOverwriteFrequency(value: OverwriteFrequency) {
        // Choosing the frequency already shown does not count as a change.
        if (uiState.value?.overwriteFrequency == value) return

        overwriteFrequencyChanged = true

        uiState.value =
            uiState.value?.withOverwriteFrequency(value)
    }

    /**
     * Sends the frequency only when it is non-null and the user changed it. If the login check
     * fails it returns quietly. The result is only logged and never reflected in uiState.
     */
    fun saveOverwriteFrequency(overwriteFrequency: OverwriteFrequency?) {
        if (overwriteFrequency == null) return

        if (overwriteFrequencyChanged.not()) return

        // repository check login
        RaySharpApiRepository.readyCheck(device) { isReady ->
            // login not ready
            if (!isReady) {
                return@readyCheck
            }

            // save overwrite frequency
            val api = RaySharpApiRepository.getRaySharpApi(device)

            // The device receives the enum's key, the same key findFrequencyForKey reads on load.
            api?.setOverwriteFrequency(overwriteFrequency.key) { success ->
                Timber.d("Set the overwrite frequency?: $success")
            }
        }
    }

    override fun onCleared() {
        // Removes the observer added with observeForever in onStart, which would otherwise stay
        // registered past this ViewModel's life.
        supportAuthenticationLiveData?.removeObserver(this)
    }

    companion object {

        /**
         * Each with* helper returns a new copy with one field changed. They touch separate fields,
         * so chained calls can come in any order.
         */
        fun RSUIState.withApiState(apiState: ApiState) =
            copy(apiState = apiState)

        fun RSUIState.withDiskStates(diskStates: List<DiskState>?) =
            copy(disks = diskStates)

        fun RSUIState.withFormatProgress(progress: Int?) =
            copy(formatProgress = progress)

        fun RSUIState.withOverwriteFrequency(overwriteFrequency: OverwriteFrequency?) =
            copy(overwriteFrequency = overwriteFrequency)

        fun RSUIState.withEnableFormat(enableFormat: Boolean) =
            copy(enableFormat = enableFormat)

        fun RSUIState.withIsDeleting(isDeleting: Boolean) =
            copy(isDeleting = isDeleting)

        fun RSUIState.withShowFormat(showFormat: Boolean) =
            copy(showFormat = showFormat)

        /**
         * showFormat defaults to true until the authentication LiveData reports.
         * overwriteFrequencies defaults to every OverwriteFrequency entry, so the picker lists all
         * of them.
         */
        data class RSUIState(
            override val apiState: ApiState,

            val disks: List<DiskState>?,

            override val formatProgress: Int? = null,
            override val enableFormat: Boolean = false,
            override val overwriteFrequency: OverwriteFrequency? = null,
            override val isDeleting: Boolean = false,
            val showFormat: Boolean = true,

            override val overwriteFrequencies: List<OverwriteFrequency> =
                OverwriteFrequency.entries.toList(),
        ) : StorageUIState, OverwriteFrequencyUIState

        /**
         * diskType and status hold string resource ids from the mappers above. freeSpace and
         * totalSpace are the raw sizes divided by 1024 and rounded.
         */
        data class DiskState(
            val id: Int?,
            @StringRes val diskType: Int,
            val hddModelName: String?,
            val firmwareVersion: String?,
            @StringRes val status: Int,
            val freeSpace: Int?,
            val totalSpace: Int?,

            val freeSpaceHours: Int?,
            val totalSpaceHours: Int?
        )

        class Factory(
            val device: Device?
        ) : ViewModelProvider.Factory {

            /**
             * modelClass is ignored. This factory always builds an RSStorageViewModel for its
             * device and casts it unchecked to T.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RSStorageViewModel(device) as T
            }
        }
    }
}
