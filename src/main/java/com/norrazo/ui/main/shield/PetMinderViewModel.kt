/*
 * Backs a pet screen with a page-state flow, a name-keyed pet map, a draft pet for the details
 * form and a subscription-dialog flag. Add, edit and remove each send an update-pets request, and
 * only when the body's status is true do they patch the map and report through onDone. Editing
 * takes two calls: editPet(pet) records the tapped pet, then editPet(pet, onDone) compares names
 * with it to choose replace or rename. INFO acts as an overlay whose prior state
 * returnToPreviousState restores.
 */
package com.norrazo.ui.main.shield

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.getShieldRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesGeneralPlatformDevice
import com.norrazo.network.models.shield.GetPetResponse
import com.norrazo.network.models.shield.Pet
import com.norrazo.network.models.shield.PetAttributes
import com.norrazo.network.models.shield.UpdatePetRequestBody
import com.norrazo.network.services.ShieldRetrofitService
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PetMinderViewModel(
    val shieldRetrofitService: ShieldRetrofitService = getShieldRetrofitService()
) : ViewModel() {

    companion object {
        const val MAX_OWNER_LENGTH = 12
        const val MAX_TOYS = 5

        /**
         * Set on a Pet's action field to mark it for deletion in an update-pets request; removal
         * and rename both use it.
         */
        const val ACTION_DELETE = "Delete"
    }

    // Store the last pet card tapped, used to determine delta for pet changes.
    var oldPetDetail: Pet? = null

    // State to return to once the info page is dismissed.
    var previousState: PetMinderPageState? = null

    private val _state = MutableStateFlow(PetMinderPageState.LOADING)
    val state = _state.asStateFlow()

    /**
     * Keyed by pet name, so two pets with the same name cannot both be held; every update assigns
     * a new map rather than mutating, so observers receive each change.
     */
    private val petMap: MutableLiveData<Map<String, Pet>> by lazy {
        MutableLiveData<Map<String, Pet>>()
    }

    /**
     * Kotlin runs initializers in textual order, so this block runs after _state and petMap exist
     * but before newPetDetail is set; code reached from here must not read newPetDetail.
     */
    init {
        if (petMap.value == null) {
            // Only load pets when at least one device supports Pet Minder.
            if (MainRepository.getDeviceList().any { DeviceTypes.supportsPetMinder(it.type, it.agentVersion) }) {
                fetchPetList()
            } else {
                // UNSUPPORTED is set first so that, if INFO follows, it is stored as the state to
                // return to.
                changePageState(PetMinderPageState.UNSUPPORTED)

                if (SharedPreferenceUtils.showPetMinderInfo()) {
                    changePageState(PetMinderPageState.INFO)
                }
            }
        }
    }

    private val newPetDetail: MutableLiveData<Pet> = MutableLiveData(getDefaultPet())

    private val subscriptionDialog by lazy {
        MutableLiveData(false)
    }

    val petList: LiveData<Map<String, Pet>>
        get() = petMap

    val addNewPet: LiveData<Pet>
        get() = newPetDetail

    val showGetSubscriptionDialogLiveData: LiveData<Boolean>
        get() = subscriptionDialog

    /**
     * EXTRA depends on the device the subscription names, looked up by its deviceId; every other
     * type, including null, yields false.
     */
    fun hasSupportedSubscription() = when (SubscriptionRepository.getCurrentActiveSubscriptionType().value) {
        SubscriptionType.COMPLETE,
        SubscriptionType.PROFESSIONAL_MONITORING,
        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> true

        SubscriptionType.EXTRA -> {
            val subscription = SubscriptionRepository.currentActiveSubscription().value
            val device = MainRepository.getDevice(subscription?.deviceId)
            DeviceTypes.supportsPetMinder(device?.type, device?.agentVersion)
        }

        else -> false
    }

    /**
     * A null list gives an empty map; with duplicate names the later pet wins, e.g. [Rex(dog),
     * Rex(cat)] maps to {Rex: cat}.
     */
    fun convertPetListToPetMap(petList: List<Pet>?): Map<String, Pet> = mutableMapOf<String, Pet>().apply {
        petList?.forEach { pet ->
            put(pet.name, pet)
        }
    }

    /** Get pet list from back-end. */
    fun fetchPetList() {
        // Assigned directly rather than through changePageState, so previousState is left
        // untouched.
        _state.value = PetMinderPageState.LOADING

        shieldRetrofitService.getPets().enqueue(
            object: Callback<GetPetResponse> {
                override fun onResponse(
                    call: Call<GetPetResponse>,
                    response: Response<GetPetResponse>
                ) {
                    // A null body or a status other than true counts as failure.
                    if (response.body()?.status == true) {
                        petMap.value = convertPetListToPetMap(response.body()?.pets)
                        // SUCCESS is set before INFO so dismissing the info page returns to the
                        // loaded list.
                        changePageState(PetMinderPageState.SUCCESS)

                        if (SharedPreferenceUtils.showPetMinderInfo()) {
                            changePageState(PetMinderPageState.INFO)
                        }

                    } else {
                        changePageState(PetMinderPageState.ERROR)
                    }
                }

                override fun onFailure(call: Call<GetPetResponse>, t: Throwable) {
                    // Transport failures land here; ERROR is recorded before INFO so dismissing
                    // info returns to ERROR.
                    changePageState(PetMinderPageState.ERROR)

                    if (SharedPreferenceUtils.showPetMinderInfo()) {
                        changePageState(PetMinderPageState.INFO)
                    }
                }
            }
        )
    }

    /**
     * Only a move to INFO saves the current state; every other state just replaces it.
     */
    fun changePageState(pageState: PetMinderPageState) {
        if (pageState == PetMinderPageState.INFO) {
            previousState = _state.value
        }
        _state.value = pageState
    }

    fun returnToPreviousState() {
        // Does nothing when no state is saved; otherwise calls
        // SharedPreferenceUtils.setShowPetMinderInfo, restores the saved state through
        // changePageState and clears it.
        previousState?.let {
            SharedPreferenceUtils.setShowPetMinderInfo()

            changePageState(it)
            previousState = null
        }
    }

    /** Add a new pet card to back-end. */
    fun addPet(pet: Pet, onDone: (Boolean) -> Unit) {
        // Add, edit and remove share the updatePets endpoint; the action field on each pet is what
        // marks a deletion.
        val requestBody = UpdatePetRequestBody(listOf(pet))
        shieldRetrofitService.updatePets(requestBody).enqueue(
            object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    if (response.body()?.status == true) {
                        petMap.value = (petMap.value ?: emptyMap()) + (pet.name to pet)
                        onDone(true)
                    } else {
                        onDone(false)
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    onDone(false)
                }
            }
        )
    }

    /** Edit an existing pet card to back-end. */
    fun editPet(pet: Pet, onDone: (Boolean) -> Unit) {
        // Update the pet that was tapped for editing.
        oldPetDetail?.let { oldPet ->
            // A renamed pet also sends the old entry marked for deletion.
            val requestBody = UpdatePetRequestBody(
                if (oldPet.name == pet.name) {
                    listOf(pet)
                } else {
                    // Mutates the stored oldPet object itself, so it keeps the Delete action after
                    // this call whatever the outcome.
                    oldPet.action = ACTION_DELETE
                    // Worked rename: old "Rex" edited to "Max" sends [Max, Rex with action
                    // Delete].
                    listOf(pet, oldPet)
                }
            )
            shieldRetrofitService.updatePets(requestBody).enqueue(
                object : Callback<CloudGeneralResponse> {
                    override fun onResponse(
                        call: Call<CloudGeneralResponse>,
                        response: Response<CloudGeneralResponse>
                    ) {
                        if (response.body()?.status == true) {
                            val dest = petMap.value ?: emptyMap()
                            // Same name replaces the entry; a new name also drops the old one.
                            if (oldPet.name == pet.name) {
                                petMap.value = dest + (pet.name to pet)
                            } else {
                                // For the rename above, {Rex, Bo} becomes {Bo, Max}: Max is added,
                                // then Rex is dropped.
                                petMap.value = (dest + (pet.name to pet)) - oldPet.name
                            }
                            // Cleared only on success, so after a failure the same old pet is used
                            // on retry; once cleared, a later editPet(pet, onDone) falls through
                            // to addPet.
                            oldPetDetail = null
                            onDone(true)
                        } else {
                            onDone(false)
                        }
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        onDone(false)
                    }
                }
            )
        } ?: run {
            // No old pet detail, so add it as a new pet.
            addPet(pet, onDone)
        }
    }

    /** Delete an existing pet card from back-end. */
    fun removePet(pet: Pet, onDone: (Boolean) -> Unit) {
        // Tweak so back-end will know we are deleting.
        pet.action = ACTION_DELETE

        // The action stays Delete on the caller's pet even when the request fails.
        val requestBody = UpdatePetRequestBody(listOf(pet))
        shieldRetrofitService.updatePets(requestBody).enqueue(
            object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    if (response.body()?.status == true) {
                        // Removal is by name; a name not in the map leaves it unchanged.
                        petMap.value = (petMap.value ?: emptyMap()) - pet.name
                        oldPetDetail = null
                        onDone(true)
                    } else {
                        onDone(false)
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    onDone(false)
                }
            }
        )
    }

    fun getDefaultPet() = Pet(
        attributes = PetAttributes(
            owner = "",
            sex = "male",
            toys = listOf(),
            type = "dog"
        ),
        name = ""
    )

    /** A pet card has been tapped for editing. */
    fun editPet(pet: Pet) {
        // First set the old pet. It's not used by UI. Just for logic.
        oldPetDetail = pet
        // Then set the pet detail. It's used by UI. Display the card content.
        newPetDetail.value = pet
    }

    fun updateAddNewPet(newPet: Pet) {
        // Replaces the draft; LiveData setValue notifies observers even when the same instance is
        // passed again.
        newPetDetail.value = newPet
    }

    /** The pet's toys replaced by [toys], as the details form sends them. */
    fun onPetToysUpdated(pet: Pet, toys: List<String>) {
        // Changes the given pet in place before republishing it, so any other holder of that
        // instance, such as an entry in the map, sees the new toys too.
        pet.attributes.toys = toys
        updateAddNewPet(pet)
    }

    fun clearNewPet() {
        newPetDetail.value = getDefaultPet()
    }

    /**
     * Case-insensitive: "MALE" maps to the male string, and any other value, including an empty
     * one, maps to female.
     */
    fun getTranslatedSex(sex: String) = if (sex.equals("male", ignoreCase = true)) {
        R.string.pet_minder_sex_male
    } else {
        R.string.pet_minder_sex_female
    }

    fun getTranslatedType(type: String) = if (type.equals("dog", ignoreCase = true)) {
        R.string.pet_minder_type_dog
    } else {
        R.string.pet_minder_type_cat
    }

    fun showGetSubscriptionDialog() {
        subscriptionDialog.value = true
    }

    fun hideGetSubscriptionDialog() {
        subscriptionDialog.value = false
    }

    fun setModeConfig(platform: ModesGeneralPlatform?, deviceId: String?, turnOnShield: Boolean, mode: String, onDone: (ModesGeneralPlatform?) -> Unit) {
        // The platform is copied with its device replaced by a new ModesGeneralPlatformDevice
        // built from the shield flag alone.
        val updatedPlatform = platform?.copy(
            device = ModesGeneralPlatformDevice(
                shield = turnOnShield
            )
        )

        // A null platform sends nothing and onDone is never called.
        updatedPlatform?.let { config ->
            getDeviceRetrofitService().configDeviceModeSingle(
                config,
                deviceId,
                mode,
                "pet"
            ).enqueue(
                object: Callback<CloudGeneralResponse> {
                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                        Timber.i("Shield: Mode configured ${response.body()?.status}")
                        // On a true status the caller receives the updated copy; any other status,
                        // or a transport failure, passes null.
                        if (response.body()?.status == true)
                            onDone(updatedPlatform)
                        else onDone(null)
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e(t)
                        onDone(null)
                    }
                }
            )
        }

    }
}
