/*
 * Keeps an editable copy of each device's settings for one mode and saves only what changed. The
 * mode is named "Home", "Away" or "Night". fetchModes loads the devices from ModesRepository as
 * Gson copies, picks the selected device again and takes a snapshot. Each setter changes these
 * copies in place and then calls notifyDatasetChanged. That call republishes the list and runs
 * updateModeDevices, which compares every device with its snapshot entry, sends one request per
 * changed detection and reports the outcome through result. Further state, kept per device id,
 * covers the professional monitoring activation choice, the slider controls and the tip flags
 * shown by the screen.
 */
package com.norrazo.ui.main.modes

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.getRxDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.Mode
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesPlatform
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.devices.SaveState
import com.norrazo.ui.main.subscriptions.profmon.ProfessionalMonitoringAlarmActivationType
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ModesEditViewModel : ViewModel() {

    /**
     * The name of the mode being edited. Every per-mode branch below matches it against "Home",
     * "Away" and "Night". Any other value, or null, selects no settings, so the request builder
     * and the profmon setters do nothing for it.
     */
    var modeToEdit: String? = null
        private set
    /**
     * The working list that the UI edits. Setters change its ModesDevice objects in place instead
     * of replacing them, so this list and the selected device share the same objects.
     */
    private val mutableModeDevices = MutableLiveData<List<ModesDevice>?>()
    /**
     * The last state known to be on the server. createModeDevicesRequests compares each working
     * device with the entry here that has the same id. Only fetchModes and a completed
     * updateModeDevices replace it.
     */
    private val previousModeDevices = mutableListOf<ModesDevice>()
    /**
     * The value starts at 0, becomes 1 after a successful save and -1 after a failed one. A save
     * that errors also gives -1.
     */
    val result = MutableLiveData(0)

    /**
     * While false, a save sends requests for the selected device only. Once setIsProfmonSettings
     * runs it stays true, and every device in the list is compared and can be sent.
     */
    private var isProfmonSettings = false

    fun setIsProfmonSettings(){
        isProfmonSettings = true
    }

    /**
     * Recomputed only when the selected device LiveData emits. The subscription check is read at
     * each emission, so a subscription change alone does not update this value.
     */
    fun showPromonPersonDetectionNotifications() = selectedModeDeviceData.map {
        (SubscriptionRepository.isProfmonMonitoring() || SubscriptionRepository.isProfmonVideoMonitoring()) && isInPersonDetectionMode(it)
    }

    /**
     * Shows the same person detection check as above, for users with neither professional
     * monitoring subscription.
     */
    fun showNonPromonPersonDetectionNotifications() = selectedModeDeviceData.map {
        !(SubscriptionRepository.isProfmonMonitoring() || SubscriptionRepository.isProfmonVideoMonitoring()) && isInPersonDetectionMode(it)
    }

    // A device without a known detection status counts as being in person detection mode
    private fun isInPersonDetectionMode(it: ModesDevice?): Boolean = it?.getMode(modeToEdit)?.motion?.device?.detectionStatus?.let { detectionStatus ->
        when (DetectionStatus.getStatusForIndex(detectionStatus)) {
            DetectionStatus.DISABLED -> false
            DetectionStatus.MOTION -> false
            DetectionStatus.PIR_MOTION -> false
            DetectionStatus.HUMAN_VEHICLE -> true
            DetectionStatus.PIR_HUMAN_VEHICLE -> true
            // When getStatusForIndex gives null, the device counts as not being in person
            // detection mode. A missing status counts the other way.
            null -> false
        }
    } ?: true

    /**
     * One LiveData per device id. It is created on the first get or set and then reused. The value
     * computed from the mode settings is used only when the entry is created; later fetches do not
     * refresh it.
     */
    private val professionalMonitoringAlarmActivationTypeMap: MutableMap<String, MutableLiveData<ProfessionalMonitoringAlarmActivationType?>> by lazy {
        mutableMapOf()
    }

    /**
     * Built on first use. saveState reads its state from here.
     */
    private val saveControl: SaveControl by lazy(ModesEditSaveControlInitializer)

    /**
     * Incremented right after each fetch is requested, whether or not the repository callback has
     * run yet.
     */
    private val fetchCount = AtomicInteger(0)
    /**
     * Only the change of this flag matters. reloadSlider flips it to make observers rebuild the
     * slider; the value itself means nothing.
     */
    private val reloadSliderData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * The Compose slider state for each device id, as registered by addSensitivitySlider.
     * updateSensitivitySlider moves it to a step index.
     */
    private val sensitivitySliderMap: MutableMap<String, MutableState<Float>> = mutableMapOf()
    /**
     * The step list for each device id. A sensitivity value is turned into a slider position by
     * its index in this list.
     */
    private val stepsSliderMap: MutableMap<String, List<StepData>> = mutableMapOf()

    val saveState: LiveData<SaveState>
        get() = saveControl.saveState()

    /**
     * The read-only view of result, for observers outside this class.
     */
    fun result(): LiveData<Int> = result

    /**
     * Records the mode and schedules a fetch on the main looper. onDone later receives the freshly
     * fetched list.
     */
    fun initializeAndSyncModeDevices(modeToEdit: String?, fromSubscription: Boolean = false, onDone: (List<ModesDevice>) -> Unit = {}) {
        this.modeToEdit = modeToEdit
        val handler = Handler(Looper.getMainLooper())
        // Even a delay of 0 posts the fetch to the main queue, so it runs after the current
        // main-thread work and not inline. The 5 second delay is used only when called with
        // fromSubscription.
        handler.postDelayed({ fetchModes(onDone) }, if (fromSubscription) 5_000L else 0L )
    }

    /**
     * Runs its work in the repository callback. Each repository entry goes through a Gson round
     * trip, so the copies held here can be edited without changing the repository objects until
     * they are saved.
     */
    private fun fetchModes(onDone: (List<ModesDevice>) -> Unit) {
        ModesRepository.getModes {
            val oldModeDevices = mutableModeDevices.value ?: emptyList()
            val newModeDevices = ModesRepository.getDeviceModes().mapNotNull {
                // Gson rebuilds the object from its JSON form, and mapNotNull drops any copy that
                // comes back null.
                Gson().fromJson(Gson().toJson(it.value), ModesDevice::class.java).apply {
                    try {
                        // metadata is assigned from the source object directly rather than taken
                        // from the JSON copy. A failure here is logged, and the copy is kept.
                        metadata = it.value?.metadata
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }

            LiveDataUtilities.safeSet(mutableModeDevices, newModeDevices)
            // The selection is looked up again by id in the new list, so later edits through the
            // selection reach the fresh copy that will be saved. If the id is missing from the new
            // list, the previous selected object is kept.
            val selectedDeviceId = selectedModeDeviceData.value?.id
            val methodId = newModeDevices.find { it.id == selectedDeviceId } ?: selectedModeDeviceData.value
            setSelectedModeDevice(methodId)
            // The snapshot used for diffing is taken from the fetched list, so notifyDatasetChanged
            // sends only changes made after this fetch.
            previousModeDevices.clear()
            previousModeDevices.addAll(clone(newModeDevices))
            // Right after the snapshot is taken, the save compares the list with an identical
            // copy. When no comparison flags a difference, no request is built and result becomes
            // 1.
            notifyDatasetChanged()
            // onDone runs as a coroutine in viewModelScope, so it starts after this callback
            // returns.
            viewModelScope.launch {
                onDone(newModeDevices)
            }
        }
        fetchCount.incrementAndGet()
    }

    /**
     * Uses the same monitor as the synchronized blocks in notifyDatasetChanged and
     * setSelectedModeDevice. The list is replaced without a new snapshot, so the next save
     * compares against whatever snapshot is already held. Assigning value must happen on the main
     * thread.
     */
    @Synchronized
    fun initialize(modeToEdit: String?, modeDevices: List<ModesDevice>?) {
        this.modeToEdit = modeToEdit
        mutableModeDevices.value = modeDevices
    }

    private fun copy(modeDevices: ModesDevice): ModesDevice {
        return Gson().fromJson(Gson().toJson(modeDevices), modeDevices::class.java)
    }

    /**
     * A read-only view of the working list for observers.
     */
    val modeDevices
        get() = mutableModeDevices as LiveData<List<ModesDevice>?>

    /**
     * The current list, read directly, without observing it.
     */
    val modeDevicesList: List<ModesDevice>?
        get() = mutableModeDevices.value

    /**
     * Publishes null and then a new list that holds the same device objects. Observers that
     * compare list instances therefore see a change even when only fields inside a device were
     * edited. Because LiveData delivers each value it is set to, observers must accept a null
     * emission. The save then runs.
     */
    fun notifyDatasetChanged() {
        viewModelScope.launch {
            val cloneList = mutableModeDevices.value?.toList()
            synchronized(this@ModesEditViewModel) {
                mutableModeDevices.value = null
                mutableModeDevices.value = cloneList
            }
            // Each call starts its own save, so several quick edits can each set result in the
            // order their responses arrive.
            updateModeDevices { success ->
                result.value = if (success) 1 else -1
            }
        }
    }

    /**
     * Saves the changes in the working list. onDone(true) is called without any request when the
     * list is null or empty, or when nothing differs from the snapshot.
     */
    fun updateModeDevices(onDone: (Boolean) -> Unit) {
        val currentModeDevices = mutableModeDevices.value
        if (currentModeDevices.isNullOrEmpty()) {
            onDone(true)
            return
        }

        //Create list of device modes that need to be updated
        val observables = createModeDevicesRequests(currentModeDevices)

        // No changed detection for the edited mode (or for the selected device) means nothing is
        // sent.
        if (observables.isEmpty()) {
            onDone(true)
            return
        }

        // zip emits only after every request has emitted once. If any request errors, only the
        // error branch runs, onDone reports failure and the snapshot is not advanced.
        Observable.zip(observables) { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                val allSuccessful = results.map { item -> (item as CloudGeneralResponse).status == true }
                    .all { value -> value == true }
                // The snapshot moves forward when every request emits, whether or not every status
                // is true. Changes that have been sent are therefore not sent again by the next
                // save.
                previousModeDevices.clear()
                previousModeDevices.addAll(clone(mutableModeDevices.value ?: emptyList()))
                onDone(allSuccessful)
                // Asks the repository to reload its modes, without a callback.
                ModesRepository.getModes()
            }, {
                // Reports the error and keeps the old snapshot. Everything that differs from it is
                // therefore sent again by the next save.
                Timber.e(it)
                onDone(false)
            })

    }


    /**
     * Applies only under either professional monitoring subscription. It reads the motion
     * sensitivity of the edited mode and returns early when that value is missing. When
     * SubscriptionUtils finds the value invalid, it clears alarm and video monitoring on the
     * detections below and resets the activation type.
     */
    fun checkProfmonAlarmVideoValidity(modeDevice: ModesDevice, currentActiveSubscription: SubscriptionType?) {
        if (currentActiveSubscription == SubscriptionType.PROFESSIONAL_MONITORING ||
            currentActiveSubscription == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        ) {
            val motionSensitivity = when (modeToEdit) {
                "Home" -> {
                    modeDevice.home
                }
                "Away" -> {
                    modeDevice.away
                }
                "Night" -> {
                    modeDevice.night
                }
                else -> null
            }?.motion?.device?.sensitivity ?: return

            // The eighteen detections listed in each branch leave out motion, soundDetection,
            // packageDetected and cc. For Away and Night, the motion platform is cleared by the
            // activation-type reset that follows.
            if (SubscriptionUtils.isMotionSensitivityInvalid(motionSensitivity)) {
                when(modeToEdit) {
                    "Home" -> {
                        disableProfmonAlarmVideo(modeDevice.home?.ring?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.person?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.face?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.objectLeft?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.objectTaken?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.temper?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.pet?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.car?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.pid?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.lcd?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.sod?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.fd?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.contactOpened?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.contactClosed?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.leakDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.leakFixed?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.vibrationDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.home?.panicButtonPressed?.platform)
                    }
                    "Away" -> {
                        disableProfmonAlarmVideo(modeDevice.away?.ring?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.person?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.face?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.objectLeft?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.objectTaken?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.temper?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.pet?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.car?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.pid?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.lcd?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.sod?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.fd?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.contactOpened?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.contactClosed?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.leakDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.leakFixed?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.vibrationDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.away?.panicButtonPressed?.platform)
                    }
                    "Night" -> {
                        disableProfmonAlarmVideo(modeDevice.night?.ring?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.person?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.face?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.objectLeft?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.objectTaken?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.temper?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.pet?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.car?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.pid?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.lcd?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.sod?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.fd?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.contactOpened?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.contactClosed?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.leakDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.leakFixed?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.vibrationDetected?.platform)
                        disableProfmonAlarmVideo(modeDevice.night?.panicButtonPressed?.platform)
                    }
                }
                // Resetting to null also clears motion alarm and person video monitoring for Away
                // and Night, and it runs notifyDatasetChanged. A caller such as
                // updateDeviceSensitivity, which saves again afterwards, therefore starts two
                // saves.
                setProfessionalMonitoringAlarmActivationType(modeDevice.id, null)
            }
        }
    }

    /**
     * Changes only flags that already have a value, so a flag that is absent stays absent and is
     * never set to false here.
     */
    private fun disableProfmonAlarmVideo(profmonPlatform: ModesPlatform?) {
        if (profmonPlatform?.alarmMonitoring != null) {
            profmonPlatform.alarmMonitoring = false
        }
        if (profmonPlatform?.videoMonitoring != null) {
            profmonPlatform.videoMonitoring = false
        }
    }

    /**
     * Builds one request for each detection of the edited mode that is present now and flagged as
     * different from the snapshot entry with the same id. The requests follow the fixed order of
     * the blocks below. For example, editing Away with motion and person changed gives two
     * requests, keyed "motion" and "person".
     */
    private fun createModeDevicesRequests(modeDevices: List<ModesDevice>): MutableList<Observable<CloudGeneralResponse>> {
        val observables = mutableListOf<Observable<CloudGeneralResponse>>()
        for (modeDevice in modeDevices) {
            if (!isProfmonSettings) {
                // Without profmon settings, only the selected device is compared. Every other
                // device is skipped even if it has changes.
                val isSelectedDevice = modeDevice.id == selectedModeDeviceData.value?.id
                Timber.d("Are we on the selected device? $isSelectedDevice")
                if (!isSelectedDevice) {
                    continue
                }
            }
            Timber.d("We are going to check what the diff is")
            val profmonAlarmVideoValidiation =
                modeDevice.getComparison(previousModeDevices.find { modeDevice.id == it.id }?.clone())
            // The comparison and the settings must be taken for the same mode. An unmatched mode
            // gives null for both, and no request is added.
            val comparison = when (modeToEdit) {
                "Away" -> {
                    profmonAlarmVideoValidiation.awayComparison
                }
                "Home" -> {
                    profmonAlarmVideoValidiation.homeComparison
                }
                "Night" -> {
                    profmonAlarmVideoValidiation.nightComparison
                }
                else -> null
            }
            val currentModeSettings = when (modeToEdit) {
                "Away" -> {
                    modeDevice.away
                }
                "Home" -> {
                    modeDevice.home
                }
                "Night" -> {
                    modeDevice.night
                }
                else -> null
            }
            Timber.d("Diff is $profmonAlarmVideoValidiation")
            // The same rule holds for every block below: a detection that is absent from the
            // current settings sends nothing, even when the comparison flags it. Each request is
            // subscribed on its own new thread, so the requests of one save run in parallel.
            if (currentModeSettings?.motion != null) {
                if (comparison != null) {
                    if(comparison.motionIsDifferent){
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.motion!!,
                                modeDevice.id,
                                modeToEdit,
                                "motion"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            // The request key differs from the property name here ("soundDetected"), as it also
            // does for package and "FD" below.
            if (currentModeSettings?.soundDetection != null) {
                if (comparison != null) {
                    if(comparison.soundDetectionIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.soundDetection!!,
                                modeDevice.id,
                                modeToEdit,
                                "soundDetected"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.ring != null) {
                if (comparison != null) {
                    if (comparison.ringIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.ring!!,
                                modeDevice.id,
                                modeToEdit,
                                "ring"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.person != null) {
                if (comparison != null) {
                    if (comparison.personIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.person!!,
                                modeDevice.id,
                                modeToEdit,
                                "person"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.face != null) {
                if (comparison != null) {
                    if (comparison.faceIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.face!!,
                                modeDevice.id,
                                modeToEdit,
                                "face"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.packageDetected != null) {
                if (comparison != null) {
                    if (comparison.packageDetectedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.packageDetected!!,
                                modeDevice.id,
                                modeToEdit,
                                "package"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.objectLeft != null) {
                if (comparison != null) {
                    if (comparison.objectLeftIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.objectLeft!!,
                                modeDevice.id,
                                modeToEdit,
                                "objectLeft"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.objectTaken != null) {
                if (comparison != null) {
                    if (comparison.objectTakenIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.objectTaken!!,
                                modeDevice.id,
                                modeToEdit,
                                "objectTaken"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.temper != null) {
                if (comparison != null) {
                    if (comparison.temperIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.temper!!,
                                modeDevice.id,
                                modeToEdit,
                                "temper"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.pet != null) {
                if (comparison != null) {
                    if (comparison.petIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.pet!!,
                                modeDevice.id,
                                modeToEdit,
                                "pet"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.car != null) {
                if (comparison != null) {
                    if (comparison.carIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.car!!,
                                modeDevice.id,
                                modeToEdit,
                                "car"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.pid != null) {
                if (comparison != null) {
                    if (comparison.pidIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.pid!!,
                                modeDevice.id,
                                modeToEdit,
                                "pid"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.lcd != null) {
                if (comparison != null) {
                    if (comparison.lcdIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.lcd!!,
                                modeDevice.id,
                                modeToEdit,
                                "lcd"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.sod != null) {
                if (comparison != null) {
                    if (comparison.sodIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.sod!!,
                                modeDevice.id,
                                modeToEdit,
                                "sod"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.cc != null) {
                if (comparison != null) {
                    if (comparison.ccIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.cc!!,
                                modeDevice.id,
                                modeToEdit,
                                "cc"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.fd != null) {
                if (comparison != null) {
                    if (comparison.fdIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.fd!!,
                                modeDevice.id,
                                modeToEdit,
                                "FD"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.contactOpened != null) {
                if (comparison != null) {
                    if (comparison.contactOpenedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.contactOpened!!,
                                modeDevice.id,
                                modeToEdit,
                                "contactOpened"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.contactClosed != null) {
                if (comparison != null) {
                    if (comparison.contactClosedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.contactClosed!!,
                                modeDevice.id,
                                modeToEdit,
                                "contactClosed"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.leakDetected != null) {
                if (comparison != null) {
                    if (comparison.leakDetectedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.leakDetected!!,
                                modeDevice.id,
                                modeToEdit,
                                "leakDetected"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.leakFixed != null) {
                if (comparison != null) {
                    if (comparison.leakFixedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.leakFixed!!,
                                modeDevice.id,
                                modeToEdit,
                                "leakFixed"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.vibrationDetected != null) {
                if (comparison != null) {
                    if (comparison.vibrationDetectedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.vibrationDetected!!,
                                modeDevice.id,
                                modeToEdit,
                                "vibrationDetected"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
            if (currentModeSettings?.panicButtonPressed != null) {
                if (comparison != null) {
                    if (comparison.panicButtonPressedIsDifferent) {
                        observables.add(
                            getRxDeviceRetrofitService().configDeviceMode(
                                currentModeSettings.panicButtonPressed!!,
                                modeDevice.id,
                                modeToEdit,
                                "panicButtonPressed"
                            ).subscribeOn(Schedulers.newThread())
                        )
                    }
                }
            }
        }
        return observables
    }

    /**
     * Returns null only for a null id. For Away and Night, it derives the type from the mode:
     * VIDEO_VERIFY when person video monitoring is true, which takes precedence, then
     * ALARM_MONITOR when motion alarm monitoring is true, otherwise null. Home always gives null.
     * An entry already in the map is returned as it is, so the derived value is used only the
     * first time.
     */
    fun getProfessionalMonitoringAlarmActivationType(deviceId: String?): LiveData<ProfessionalMonitoringAlarmActivationType?>? {
        deviceId ?: return null

        val modeProfmonType = modeDevices.value?.find { it.id == deviceId }?.let {
            val modeDeviceSettings = when (modeToEdit) {
                "Away" -> {
                    it.away
                }
                "Home" -> {
                    null
                }
                "Night" -> {
                    it.night
                }
                else -> {
                    null
                }
            } ?: return@let null

            if (modeDeviceSettings.person?.platform?.videoMonitoring == true) {
                ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
            }
            else if (modeDeviceSettings.motion?.platform?.alarmMonitoring == true) {
                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
            }
            else {
                null
            }
        }

        // The first call for an id stores the derived value. Later calls return this same
        // LiveData, which the setter keeps up to date.
        return professionalMonitoringAlarmActivationTypeMap[deviceId] ?: run {
            val professionalMonitoringAlarmActivationType = MutableLiveData(modeProfmonType)
            professionalMonitoringAlarmActivationTypeMap[deviceId] = professionalMonitoringAlarmActivationType
            professionalMonitoringAlarmActivationType
        }
    }

    /**
     * Updates the LiveData for the device and then writes the choice into its Away or Night
     * settings. ALARM_MONITOR turns motion alarm monitoring on and person video off. VIDEO_VERIFY
     * does the opposite. null turns both off. For Home or an unknown mode the settings are left
     * alone, but the save still runs.
     */
    fun setProfessionalMonitoringAlarmActivationType(deviceId: String?, professionalMonitoringAlarmActivationType: ProfessionalMonitoringAlarmActivationType?) {
        deviceId ?: return
        professionalMonitoringAlarmActivationTypeMap[deviceId] ?: run {
            val liveData = MutableLiveData(professionalMonitoringAlarmActivationType)
            professionalMonitoringAlarmActivationTypeMap[deviceId] = liveData
        }

        professionalMonitoringAlarmActivationTypeMap[deviceId]?.value = professionalMonitoringAlarmActivationType

        modeDevices.value?.find { it.id == deviceId }?.let {
            val modeDeviceSettings = when (modeToEdit) {
                "Away" -> {
                    it.away
                }
                "Home" -> {
                    null
                }
                "Night" -> {
                    it.night
                }
                else -> {
                    null
                }
            } ?: return@let

            // Each case turns the other flag off before turning its own on, so the two flags are
            // never both switched on here.
            when (professionalMonitoringAlarmActivationType) {
                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR -> {
                    setVideoVerifyOff(modeDeviceSettings)
                    setAlarmMonitorOn(modeDeviceSettings)
                }
                ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY -> {
                    setAlarmMonitorOff(modeDeviceSettings)
                    setVideoVerifyOn(modeDeviceSettings)
                }
                null -> {
                    setAlarmMonitorOff(modeDeviceSettings)
                    setVideoVerifyOff(modeDeviceSettings)
                }
            }
        }
        notifyDatasetChanged()
    }

    /**
     * Each of these four helpers changes a flag only when it already has a value, for the same
     * reason as disableProfmonAlarmVideo.
     */
    private fun setAlarmMonitorOff(deviceSettings: Mode?) {
        if (deviceSettings?.motion?.platform?.alarmMonitoring != null) {
            deviceSettings.motion?.platform?.alarmMonitoring = false
        }
    }

    private fun setAlarmMonitorOn(deviceSettings: Mode?) {
        if (deviceSettings?.motion?.platform?.alarmMonitoring != null) {
            deviceSettings.motion?.platform?.alarmMonitoring = true
        }
    }

    private fun setVideoVerifyOff(deviceSettings: Mode?) {
        if (deviceSettings?.person?.platform?.videoMonitoring != null) {
            deviceSettings.person?.platform?.videoMonitoring = false
        }
    }

    private fun setVideoVerifyOn(deviceSettings: Mode?) {
        if (deviceSettings?.person?.platform?.videoMonitoring != null) {
            deviceSettings.person?.platform?.videoMonitoring = true
        }
    }

    /**
     * For Away or Night, sets motion sensitivity to the device type's "close" or "med" step and
     * moves that device's slider to it. The save runs even when the device or the mode is not
     * found.
     */
    fun setMotionDetectionSensitivityToCloseOrMed(deviceId: String?, deviceType: Int?, isMed: Boolean) {
        deviceId ?: return

        modeDevices.value?.find { it.id == deviceId }?.let {
            val mode = when (modeToEdit) {
                "Away" -> {
                    it.away
                }
                "Home" -> {
                    null
                }
                "Night" -> {
                    it.night
                }
                else -> {
                    null
                }
            } ?: return@let

            // Takes the first step whose displayText contains "med" or "close", ignoring case. For
            // example, a step with text "Close" and value 30 gives 30. When no step matches, the
            // fallback is 50 for med and 25 for close.
            val sensitivity = CapabilityRepository.getMotionSensitivitySteps(deviceType).find {
                it.displayText.contains(if (isMed) "med" else "close", ignoreCase = true)
            }?.value ?: if (isMed) 50 else 25
            mode.motion?.device?.sensitivity = sensitivity
            // Signals observers to rebuild the slider before its position is moved to the matching
            // step.
            reloadSlider()
            updateSensitivitySlider(deviceId, sensitivity)
        }

        notifyDatasetChanged()
    }

    /** Stores a sensitivity picked on a detection's slider or steps, checks the alarm video against it and saves. */
    fun updateDeviceSensitivity(modesDetection: ModesDetection, modeDevice: ModesDevice, sensitivity: Int, currentActiveSubscription: State<SubscriptionType?>) {
        // Changes the detection object in place. The caller must pass an object that belongs to a
        // device in the working list, or the edit is not seen by the diff.
        modesDetection.device?.sensitivity = sensitivity
        checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
        notifyDatasetChanged()
    }

    /** Stores a sensitivity picked on a person or pet steps control and saves. */
    fun updateSensitivity(platform: ModesGeneralPlatform, sensitivity: Int) {
        platform.device?.sensitivity = sensitivity
        notifyDatasetChanged()
    }

    /**
     * Stores [status] as the motion detection status of the selected device in the edited mode and
     * saves, unless it is already [index], the stored one.
     */
    fun updateDeviceSubModeDetectionStatus(index: Int, status: DetectionStatus) {
        // Picking the status that is already stored changes nothing and sends nothing.
        if (index == status.index) return
        // The selected device is normally the same object as its entry in the list, so this edit
        // is part of what the save compares.
        selectedModeDeviceData.value?.getMode(modeToEdit)?.motion?.device?.detectionStatus = status.index
        notifyDatasetChanged()
    }

    /** AI push choices per category event in the armed (Away) and partial (Night) modes, as the AI push checkbox sets them. */
    val armedSettings: MutableMap<String, Boolean> = mutableMapOf()
    val partialSettings: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Observers react to each flip of the flag, not to its value.
     */
    fun getReloadSliderLiveData(): LiveData<Boolean> {
        return reloadSliderData
    }

    fun reloadSlider() {
        // The flag starts as false, so it is never null. postValue applies the flip later on the
        // main thread.
        reloadSliderData.postValue(!reloadSliderData.value!!)
    }

    /**
     * Registers a device's slider state and steps. putIfAbsent keeps the first registration for
     * each device id, and later calls do not replace it.
     */
    fun addSensitivitySlider(deviceId: String?, sensitivity: MutableState<Float>, steps: List<StepData>) {
        deviceId ?: return

        sensitivitySliderMap.putIfAbsent(deviceId, sensitivity)
        stepsSliderMap.putIfAbsent(deviceId, steps)
    }

    /**
     * Moves the registered slider to the index of the step whose value equals the sensitivity
     * exactly. When no step matches, indexOfFirst gives -1 and the slider is set to -1f.
     */
    private fun updateSensitivitySlider(deviceId: String?, sensitivity: Int) {
        deviceId ?: return

        stepsSliderMap[deviceId]?.indexOfFirst { it.value == sensitivity }?.apply {
            sensitivitySliderMap[deviceId]?.value = toFloat()
        }
    }

    /**
     * Unlike the activation-type methods, this one includes Home. A device counts when any of five
     * detection platforms has alarm or video monitoring on, and MainRepository knows a root device
     * for its id. A null list gives an empty result.
     */
    fun getProMonitoredDevices(): List<ModesDevice> {
        return mutableModeDevices.value?.filter { device ->
            val modeDeviceSettings = when (modeToEdit) {
                "Away" -> {
                    device.away
                }
                "Home" -> {
                    device.home
                }
                "Night" -> {
                    device.night
                }
                else -> {
                    null
                }
            } ?: return@filter false

            (isProMonitored(modeDeviceSettings.motion?.platform) ||
                    isProMonitored(modeDeviceSettings.person?.platform) ||
                    isProMonitored(modeDeviceSettings.contactOpened?.platform) ||
                    isProMonitored(modeDeviceSettings.leakDetected?.platform) ||
                    isProMonitored(modeDeviceSettings.vibrationDetected?.platform)) &&
                    MainRepository.getRootDevice(device.id) != null
        } ?: emptyList()
    }

    /**
     * A null platform, or null flags, count as not monitored.
     */
    fun isProMonitored(platform: ModesPlatform?): Boolean {
        return platform?.alarmMonitoring == true || platform?.videoMonitoring == true
    }

    /**
     * Builds a new list from each element's clone(), so replacing items in the result does not
     * touch the source list.
     */
    fun clone(list: List<ModesDevice>): List<ModesDevice> {
        val newList = mutableListOf<ModesDevice>()
        for (item in list) {
            newList.add(item.clone())
        }
        return newList
    }

    private val motionFullHeightTipData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    fun getShowMotionFullHeightTipLiveData(): LiveData<Boolean> {
        return motionFullHeightTipData
    }

    /**
     * Uses postValue, so it may be called from any thread. The change reaches observers later, on
     * the main thread.
     */
    fun showMotionFullHeightTip(show: Boolean) {
        motionFullHeightTipData.postValue(show)
    }

    private val pirFullHeightTipData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    fun getShowPirFullHeightTipLiveData(): LiveData<Boolean> {
        return pirFullHeightTipData
    }

    /**
     * Also uses postValue, as the motion tip does.
     */
    fun showPirFullHeightTip(show: Boolean) {
        pirFullHeightTipData.postValue(show)
    }

    fun setLightOnDuration(
        deviceId: String?,
        parentId: String?,
        duration: Int?
    ) {
        // The duration is sent under this single key. It may be null, as the parameter allows.
        val map = mapOf("LightOnMotionDuration" to duration)

        // On success the cached device (or its channel) takes the new duration.
        getDeviceRetrofitService().updateDeviceConfig(map, deviceId)
            .enqueue(ModesEditSetLightOnDurationCallback(parentId, deviceId.orEmpty(), duration))
    }

    fun setSirenOnDuration(
        deviceId: String?,
        parentId: String?,
        duration: Int?
    ) {
        // The duration is sent under this key. This method follows the same pattern as
        // setLightOnDuration.
        val map = mapOf("SirenOnMotionDuration" to duration)

        // On success the cached device (or its channel) takes the new duration.
        getDeviceRetrofitService().updateDeviceConfig(map, deviceId)
            .enqueue(ModesEditSetSirenOnDurationCallback(parentId, deviceId.orEmpty(), duration))
    }

    private val selectedModeDeviceData: MutableLiveData<ModesDevice?> by lazy { MutableLiveData<ModesDevice?>() }

    /**
     * The read-only view of the selection for observers.
     */
    fun getSelectedModeDeviceLiveData(): LiveData<ModesDevice?> = selectedModeDeviceData

    /**
     * Stores the list element whose non-null id matches the given device, so that edits through
     * the selection land in the list that is saved. Otherwise it stores the given object as it is.
     * For example, a stale device with id "a" is swapped for the list's own "a". Null clears the
     * selection.
     */
    fun setSelectedModeDevice(
        selectedModeDevice: ModesDevice?
    ) {
        synchronized(this) {
            selectedModeDevice?.let {
                Timber.d("Setting the selected Mode Device to ${it.id}")
                LiveDataUtilities.safeSet(
                    selectedModeDeviceData,
                    modeDevices.value?.find { device -> device.id == it.id && device.id != null } ?: selectedModeDevice
                )
            } ?: kotlin.run {
                Timber.d("Setting the selected Mode Device to null")
                LiveDataUtilities.safeSet(selectedModeDeviceData, null)
            }
        }
    }

    /**
     * DVR devices get no steps when they are LS_DVR, or when their agent version, treated as "0"
     * if missing, does not pass checkVersionIsHigher against "4.1.5". Other DVRs get the five
     * fixed steps. All other device types use the siren durations from CapabilityRepository.
     */
    fun getSirenOnSteps(device: Device?): List<Pair<String, Int>> =
        when {
            DeviceTypes.isDVR(device?.type) -> when (device?.type) {
                DeviceTypes.LS_DVR -> emptyList()
                else -> if (Utils.checkVersionIsHigher(device?.agentVersion ?: "0", "4.1.5")) {
                    listOf(
                        "10" to 10, "30" to 30, "60" to 60, "120" to 120, "300" to 300
                    )
                } else {
                    emptyList()
                }
            }
            else -> CapabilityRepository.getSirenDuration(device?.type)
        }

    /**
     * Uses the same DVR rule and fixed steps as getSirenOnSteps. Other device types take their
     * light durations from CapabilityRepository.
     */
    fun getLightOnSteps(device: Device?): List<Pair<String, Int>> =
        when {
            DeviceTypes.isDVR(device?.type) -> when (device?.type) {
                DeviceTypes.LS_DVR -> emptyList()
                else -> if (Utils.checkVersionIsHigher(device?.agentVersion ?: "0", "4.1.5")) {
                    listOf(
                        "10" to 10, "30" to 30, "60" to 60, "120" to 120, "300" to 300
                    )
                } else {
                    emptyList()
                }
            }
            else -> CapabilityRepository.getLightDuration(device?.type)
        }
}
