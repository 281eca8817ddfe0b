/*
 * Holds the profile screen's state as LiveData, seeded from shared preferences when the ViewModel
 * is created. Its save methods send changes through the Retrofit user service and write the
 * results back into those fields. Each request sets its busy flag before it is enqueued and clears
 * it in both callbacks, so the UI can show progress while waiting. Contacts are loaded lazily and
 * cached in one LiveData. refreshUserProfile re-reads every preference-backed field after the
 * repository syncs.
 */
package com.norrazo.ui.main.profile

import android.os.LocaleList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.subscriptions.ContactsResponseBody
import com.norrazo.network.models.users.Contact
import com.norrazo.network.models.users.UserChangePassword
import com.norrazo.network.models.users.UserUpdateCustomFields
import com.norrazo.network.models.users.UserUpdateCustomisedFieldRequest
import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.repositories.RenberixRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Profile fields are editable LiveData that the screen binds to; dialog flags drive which dialog
 * is shown and whether its spinner runs.
 */
class ProfileViewModel : ViewModel() {

    //Profil
    val name = MutableLiveData<String>(SharedPreferenceUtils.getName())
    /**
     * Starts from the stored preference and is replaced by the server's answer in saveStayUpdated.
     */
    val stayUpdated = MutableLiveData<Boolean>(SharedPreferenceUtils.isStayInTouchWithSwann())
    val address = MutableLiveData<String>(SharedPreferenceUtils.getAddress())
    val email = MutableLiveData<String>(SharedPreferenceUtils.getEmail())
    val firstName = MutableLiveData<String>(SharedPreferenceUtils.getFirstName())
    val lastName = MutableLiveData<String>(SharedPreferenceUtils.getLastName())
    /**
     * Read-only and derived from the repository's user params; it becomes null when the params or
     * their user are absent, and it is not touched by refreshUserProfile.
     */
    val locale = MainRepository.userParams().map {
        it?.user?.locale
    }

    //Dialogs
    val openNameDialog = MutableLiveData<Boolean>(false)
    val isSavingName = MutableLiveData<Boolean>(false)
    val openPasswordDialog = MutableLiveData<Boolean>(false)
    val isChangingPassword = MutableLiveData<Boolean>(false)
    val isSavingStayUpdated = MutableLiveData<Boolean>(false)

    /**
     * Takes only the first entry of the device locale list; only underscores change, so a
     * language-only tag such as "fr" comes back unchanged.
     */
    fun defaultLocaleString(): String {
        val defaultLocale = LocaleList.getDefault().get(0).toString()
        return defaultLocale.replace('_', '-') // "in_ID"->"in-ID"
    }

    fun saveName(
        onError: (msgId: Int) -> Unit
    ) {
        // Rejects the save only when both names are blank, so saving with just one name is
        // allowed.
        if (firstName.value.isNullOrBlank()
            && lastName.value.isNullOrBlank()
        ) {
            onError(R.string.pair_blank_name)
            return
        }

        val paramsMap: MutableMap<String, String> = mutableMapOf()
        // Null names are left out of the request, while blank but non-null names are sent as they
        // are.
        firstName.value?.let { paramsMap["FirstName"] = it }
        lastName.value?.let { paramsMap["LastName"] = it }
        isSavingName.value = true

        getUserRetrofitService().putUpdateUserProfile(paramsMap)
            .enqueue(object : Callback<UserUpdateResponse> {
                override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                    Timber.e(t)
                    isSavingName.value = false

                    onError(R.string.msg_admin_action_fail)
                }

                override fun onResponse(
                    call: Call<UserUpdateResponse>,
                    response: Response<UserUpdateResponse>
                ) {
                    isSavingName.value = false

                    val error = response.body()?.error?.code
                    if (ErrorUtils.checkHasNoError(error)) {
                        SharedPreferenceUtils.setUserProfile(response.body()?.data)

                        // The displayed name is rebuilt from what the server returned, not from
                        // the local fields, and is pushed to MainRepository so other screens see
                        // it too.
                        val name = response.body()?.data?.firstName + " " + response.body()?.data?.lastName
                        this@ProfileViewModel.name.value = name
                        MainRepository.setName(name)

                        // The dialog closes only on success, so on an error it stays open for
                        // another try.
                        openNameDialog.value = false
                    } else {
                        onError(R.string.msg_admin_action_fail)
                    }
                }
            })
    }

    fun changePassword(
        oldPassword: String,
        newPassword: String,
        onError: (msgId: Int) -> Unit,
        onComplete: () -> Unit
    ) {
        val paramsMap: MutableMap<String, String> = mutableMapOf()
        paramsMap["oldpassword"] = oldPassword
        paramsMap["newpassword"] = newPassword
        isChangingPassword.value = true

        getUserRetrofitService().putChangePassword(paramsMap)
            .enqueue(object : Callback<UserChangePassword> {
                override fun onFailure(call: Call<UserChangePassword>, t: Throwable) {
                    isChangingPassword.value = false

                    onError(R.string.network_error)
                }

                override fun onResponse(
                    call: Call<UserChangePassword>,
                    response: Response<UserChangePassword>
                ) {
                    // Unlike saveName, the dialog closes on any HTTP response, even one with an
                    // error code; it stays open only when onFailure fires.
                    openPasswordDialog.value = false
                    isChangingPassword.value = false

                    val error = response.body()?.error?.code
                    if (ErrorUtils.checkHasNoError(error)) {
                        onComplete()
                    } else {
                        // The three known codes each map to their own message, and any other code
                        // falls back to the generic network error.
                        when (error) {
                            967 -> onError(R.string.error_967)
                            970 -> onError(R.string.login_error_verify_email)
                            1015 -> onError(R.string.error_1015)
                            else -> {
                                onError(R.string.network_error)
                            }
                        }
                    }
                }
            })
    }

    fun saveStayUpdated(stayInTouch: Boolean) {
        // The flag is sent as the text "true" or "false" inside the custom fields, with the first
        // field left null.
        val customFields = UserUpdateCustomFields(
            null,
            if (stayInTouch) "true" else "false"
        )
        val body = UserUpdateCustomisedFieldRequest(customFields)
        isSavingStayUpdated.value = true

        getUserRetrofitService().putUpdateUserCustomisedField(body)
            .enqueue(object : Callback<UserUpdateResponse> {
                override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                    // On failure stayUpdated keeps its previous value, so the UI is not reset.
                    isSavingStayUpdated.value = false
                }

                override fun onResponse(
                    call: Call<UserUpdateResponse>,
                    response: Response<UserUpdateResponse>
                ) {
                    isSavingStayUpdated.value = false
                    // Takes the value the server echoed back; anything but the exact text "true",
                    // including a missing body, becomes false.
                    stayUpdated.value = response.body()?.data?.customFields?.stayInTouchWithSwann == "true"
                    stayUpdated.value?.let { SharedPreferenceUtils.setStayInTouchWithSwann(it) }
                    // Runs after every HTTP response, whether or not the value changed.
                    RenberixRepository.syncProfile(true)
                }
            })
    }

    //Contacts
    private var contacts = MutableLiveData<List<Contact>>()
    /**
     * Fetches only while the cache is null. Until the first callback fills it, each call enqueues
     * another request; after that the cached LiveData is returned.
     */
    fun getContacts(): LiveData<List<Contact>> {
        contacts.let {
            if (it.value == null) {
                return fetchContacts()
            }
            return it
        }
    }
    /**
     * Returns the same LiveData at once, and its value is filled later by the callback.
     */
    fun fetchContacts(): LiveData<List<Contact>> {
        getUserRetrofitService().getContacts()
            .enqueue(object : Callback<ContactsResponseBody> {
                override fun onResponse(
                    call: Call<ContactsResponseBody>,
                    response: Response<ContactsResponseBody>
                ) {
                    // A missing body also passes this check; its null contacts then end up as an
                    // empty list below.
                    if (response.body()?.error == null) {
                        contacts.value =
                            response.body()?.contacts?.map {
                                Contact(
                                    it.name, Utils.getCountryCodeFromPhoneNumber(it.phone),
                                    Utils.getNationalSignificantNumber(it.phone), it.pin
                                )
                            }

                        // Turns both null and empty into a non-null empty list, so getContacts
                        // will not fetch again.
                        if (contacts.value == null || contacts.value?.isEmpty() == true) {
                            contacts.value = emptyList()
                        }
                    } else {
                        contacts.value = emptyList()
                    }
                }

                override fun onFailure(call: Call<ContactsResponseBody>, t: Throwable) {
                    Timber.e(t)
                    // A network failure posts one default Contact rather than an empty list.
                    // Observers can tell this apart from a server with no contacts, and the
                    // non-null value also stops a refetch.
                    contacts.value = listOf(Contact())
                }
            })

        return contacts
    }

    //Generic
    fun refreshUserProfile(onDone: () -> Unit) {
        // Preferences are re-read only after both repository calls finish, and onDone runs last so
        // the caller sees the refreshed values.
        MainRepository.forceSyncUserProfile {
            MainRepository.getUserParams(
                onDone = {
                    name.value = SharedPreferenceUtils.getName()
                    stayUpdated.value = SharedPreferenceUtils.isStayInTouchWithSwann()
                    address.value = SharedPreferenceUtils.getAddress()
                    firstName.value = SharedPreferenceUtils.getFirstName()
                    lastName.value = SharedPreferenceUtils.getLastName()
                    email.value = SharedPreferenceUtils.getEmail()

                    onDone()
                }
            )
        }
    }
}
