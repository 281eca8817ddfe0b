/*
 * Shows the signed-in user's profile (name, address, MFA consent, the keep-updated preference)
 * from SharedPreferenceUtils and lets the user change each item. Most edits open a dialog or wait
 * on a short timer, then enqueue a Retrofit call. The call's callback updates the view, the stored
 * preferences, or both. Account removal is a chain of steps: a subscription check, retyping the
 * stored email, a final confirmation, then a push-token unregister and a user delete. Clearing
 * playback clips deletes them on the server before clearing the local clip database and
 * OldPlaybackRepository. One shared loadingDialog is shown before the network calls in this file.
 */
package com.norrazo.ui.main.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norrazo.R
import com.norrazo.network.getClipRetrofitService
import com.norrazo.network.getNotificationRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.clips.DeleteAllClips
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.models.users.UserChangePassword
import com.norrazo.network.models.users.UserDelete
import com.norrazo.network.models.users.UserUpdateCustomFields
import com.norrazo.network.models.users.UserUpdateCustomisedFieldRequest
import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import com.norrazo.widgets.ProfileNameDialog
import com.norrazo.widgets.ProfileNameDialogListener
import com.norrazo.widgets.ProfilePasswordDialog
import com.norrazo.widgets.ProfilePasswordDialogListener
import java.util.LinkedHashMap
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements both dialog listener interfaces, so the name and password dialogs built with this
 * activity call back into onProfileNameConfirm and onProfilePasswordConfirm.
 */
class OldProfileActivity: AppCompatActivity(),
    ProfileNameDialogListener,
    ProfilePasswordDialogListener {

    /**
     * Assigned in onCreate before any listener can fire, and assigned again each time setUI runs.
     */
    lateinit var loadingDialog: LoadingDialog

    /**
     * Holds the pending delay for the keep-updated switch. Each toggle cancels it, so only the
     * state left after one quiet second is sent to the server.
     */
    private var scrollCountdownTimer: CountDownTimer? = null


    /*
*
* *****************************
* OVERRIDE PARENT CLASS FUNC
* *****************************
*
* */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before setUI and setListeners, because both look up views by id.
        setContentView(R.layout.activity_profile)

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.title_menu_profile)

        loadingDialog = LoadingDialog(this)

        // setUI runs before setListeners, so setting the keep-updated switch from preferences here
        // happens before its checked-change listener exists and does not start an update request.
        setUI()
        setListeners()

        // Stops the players and any playback held by OldRaySharpRepository when this screen opens.
        OldRaySharpRepository.stopPlayers()
        OldRaySharpRepository.stopAllPlayback()
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the labels only when the stored address differs from the one shown. That covers
        // returning from the location screen, started by the address button, if it changed the
        // stored address.
        if (findViewById<TextView>(R.id.profile_address_txt).text != SharedPreferenceUtils.address) {
            setUI()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as a back press, and the item is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }


/*
*
* *****************************
* HELPERS
* *****************************
*
* */
    private fun setUI() {
        loadingDialog = LoadingDialog(this)
        // The stored name is shown as is. A later name change replaces it with the server's first
        // and last name.
        findViewById<TextView>(R.id.profile_name_txt).text = SharedPreferenceUtils.name
        findViewById<TextView>(R.id.profile_address_txt).text = SharedPreferenceUtils.address


        // The MFA row and its dividers appear only when MFA is enabled. The consent string is
        // lowercased with the default locale, so "YES" or "Yes" checks the switch. Any other
        // value, including empty, leaves it unchecked.
        if(SharedPreferenceUtils.isMFAEnabled) {

            findViewById<View>(R.id.profile_keep_updated_switch_divider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.profile_mfa_status_txt).visibility = View.VISIBLE
            findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).visibility = View.VISIBLE
            val locale = Locale.getDefault()
            when(SharedPreferenceUtils.mfaConsent.lowercase(locale)) {
                "yes" -> {
                    findViewById<TextView>(R.id.profile_mfa_status_txt).visibility = View.VISIBLE
                    findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).visibility = View.VISIBLE
                    findViewById<View>(R.id.profile_mfa_status_divider).visibility = View.VISIBLE
                    findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).isChecked = true
                }
                else -> {
                    findViewById<TextView>(R.id.profile_mfa_status_txt).visibility = View.VISIBLE
                    findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).visibility = View.VISIBLE
                    findViewById<View>(R.id.profile_mfa_status_divider).visibility = View.VISIBLE
                    findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).isChecked = false
                }
            }
        } else {
            findViewById<View>(R.id.profile_keep_updated_switch_divider).visibility = View.GONE
            findViewById<TextView>(R.id.profile_mfa_status_txt).visibility = View.GONE
            findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).visibility = View.GONE
        }

        // The keep-updated switch mirrors the stored preference that updateKeepUpdated writes back
        // after a successful response.
        findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isChecked = SharedPreferenceUtils.isStayInTouchWithSwann
    }

	private fun setListeners() {
		// Each text label forwards its click to the matching icon, so tapping either one opens the
		// same dialog or screen.
		findViewById<TextView>(R.id.profile_name_txt).setOnClickListener {
            findViewById<ImageView>(R.id.profile_name_btn).performClick()
        }
		findViewById<ImageView>(R.id.profile_name_btn).setOnClickListener {
            ProfileNameDialog(this, this).show()
        }
		findViewById<TextView>(R.id.profile_pw_txt).setOnClickListener {
            findViewById<ImageView>(R.id.profile_pw_btn).performClick()
        }
		findViewById<ImageView>(R.id.profile_pw_btn).setOnClickListener {
            ProfilePasswordDialog(this, this).show()
        }
		findViewById<TextView>(R.id.profile_address_txt).setOnClickListener {
            findViewById<ImageView>(R.id.profile_address_btn).performClick()
        }
		findViewById<ImageView>(R.id.profile_address_btn).setOnClickListener {
            startActivity(Intent(this, ProfileEditLocationActivity::class.java))
        }
		findViewById<Button>(R.id.profile_remove_account).setOnClickListener { checkCanRemoveAccount() }
		// A click listener is used here rather than a checked-change listener, so only user taps
		// open the dialog. By the time onClick runs, isChecked already holds the new state, and
		// that state is what the dialog asks to confirm.
		findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).setOnClickListener {
            showChangeMfaDialog(findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).isChecked)
        }

        // Debounce: for example, toggling on, off, then on within one second cancels two timers
        // and sends a single request.
        findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            scrollCountdownTimer?.cancel()
            setUpdateKeepUpdatedTimer()
        }

        findViewById<Button>(R.id.profile_clear_playback).setOnClickListener { clearPlaybackClips() }
    }

    private fun setUpdateKeepUpdatedTimer() {
        // Runs for 1000 ms with unused 100 ms ticks. onFinish reads the switch at that moment, not
        // the value at the time it was toggled.
        scrollCountdownTimer = object : CountDownTimer(1000, 100) {
            override fun onFinish() {
                updateKeepUpdated(findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isChecked)
                this.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {}

        }.start()
    }

    private fun updateKeepUpdated(state: Boolean) {
        // The switch is disabled while the request runs, so no further toggle can start a new
        // timer until a callback enables it again.
        loadingDialog.show(true, 2000)

        findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isEnabled = false

        // Only the keep-updated field is set; the camera field is passed as null. The boolean
        // travels as the string "true" or "false".
        val customFields = UserUpdateCustomFields(
            hasInstalledCameras = null,
            stayInTouchWithSwann = if (state) "true" else "false"
        )

        val request = UserUpdateCustomisedFieldRequest(customFields = customFields)
        getUserRetrofitService()
            .putUpdateUserCustomisedField(request)
            .enqueue(object : Callback<UserUpdateResponse> {
                override fun onResponse(
                    call: Call<UserUpdateResponse>,
                    response: Response<UserUpdateResponse>
                ) {
                    Timber.d("checkProfileUpdate: ${response.body()}")

                    findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isEnabled = true

                    // The switch and the stored preference follow the server's echoed value, not
                    // the requested one. An error status or an empty body leaves both as they
                    // are; any value other than "true" gives false.
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        ErrorUtils.displayError(
                            R.string.msg_admin_action_fail,
                            findViewById<ConstraintLayout>(R.id.profile_container)
                        )
                        return
                    }
                    val updated = body.data?.customFields?.stayInTouchWithSwann == "true"

                    findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isChecked = updated
                    SharedPreferenceUtils.isStayInTouchWithSwann = updated
                }

                // On a transport failure the switch stays where the user left it, and the stored
                // preference is not changed.
                override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                    findViewById<SwitchMaterial>(R.id.profile_keep_updated_switch).isEnabled = true

                    ErrorUtils.displayError(
                        R.string.msg_admin_action_fail,
                        findViewById<ConstraintLayout>(R.id.profile_container)
                    )
                }
            })
    }

    private fun updateMFAConsent(mfaEnabled: Boolean){
    }

    /**
     * The message joins the dialog title with the on or off label for the new state. Confirm
     * passes that state to updateMFAConsent. Cancel sets the switch back to the opposite of
     * isChecked, which is the state it had before the tap.
     */
    private fun showChangeMfaDialog(isChecked: Boolean){
        val builder = android.app.AlertDialog.Builder(this)

        if(isChecked){
            builder.setMessage("${getString(R.string.title_enable_mfa_dialog)} ${getString(R.string.bt_on)}")
        } else {
            builder.setMessage("${getString(R.string.title_enable_mfa_dialog)} ${getString(R.string.bt_off)}")
        }
        builder.setPositiveButton(R.string.bt_confirm) { _, _ ->
            updateMFAConsent(isChecked)
        }
        builder.setNegativeButton(R.string.bt_cancel) { _, _ ->
            findViewById<SwitchMaterial>(R.id.profile_mfa_status_switch).isChecked = !isChecked
        }
        builder.show()
    }

    /*
*
* *****************************
* LISTENERS
* *****************************
*
* */
    override fun onProfileNameConfirm(firstName: String, lastName: String) {
        // The dialog's first and last name are sent under the keys FirstName and LastName.
        val data = LinkedHashMap<String, String>()
        data["FirstName"] = firstName
        data["LastName"] = lastName

        loadingDialog.show(true)

        getUserRetrofitService().putUpdateUserProfile(data)
            .enqueue(object : Callback<UserUpdateResponse> {
                override fun onResponse(
                    call: Call<UserUpdateResponse>,
                    response: Response<UserUpdateResponse>
                ) {
                    loadingDialog.dismiss()

                    // Two failure layers. A non-success HTTP status shows a network error. A
                    // success status whose body carries an error code is shown by
                    // displayAndCheckHasNoError, which then returns false. Only when it returns
                    // true are the profile stored and the label rebuilt.
                    if (response.isSuccessful) {
                        if (ErrorUtils.displayAndCheckHasNoError(
                                response.body()?.error?.code,
                                findViewById<ConstraintLayout>(R.id.profile_container)
                            )
                        ) {
                            SharedPreferenceUtils.userProfile = response.body()?.data

                            // The label is built from the server's echo, not the typed values. For
                            // example, firstName "A" and lastName "B" give "A B".
                            val name = StringBuilder()
                                .append(response.body()?.data?.firstName).append(' ')
                                .append(response.body()?.data?.lastName)
                                .toString()
                            findViewById<TextView>(R.id.profile_name_txt).text = name
                        }

                    } else {
                        ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container))
                    }
                }

                override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
                    loadingDialog.dismiss()

                    ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container), t)
                }
            })
    }

    /**
     * The password keys are all lowercase, unlike the capitalised name keys above.
     */
    override fun onProfilePasswordConfirm(old: String, new: String) {
        val data = LinkedHashMap<String, String>()
        data["oldpassword"] = old
        data["newpassword"] = new

        loadingDialog.show(true)

        getUserRetrofitService().putChangePassword(data)
            .enqueue(object : Callback<UserChangePassword> {
                override fun onResponse(
                    call: Call<UserChangePassword>,
                    response: Response<UserChangePassword>
                ) {
                    loadingDialog.dismiss()

                    if (response.isSuccessful) {
                        if (ErrorUtils.displayAndCheckHasNoError(
                                response.body()?.error?.code,
                                findViewById<ConstraintLayout>(R.id.profile_container)
                            )
                        ) {
                            // On success the screen reports RESULT_OK and closes instead of
                            // staying open.
                            setResult(RESULT_OK)
                            finish()
                        }
                    } else {
                        ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container))
                    }
                }

                override fun onFailure(call: Call<UserChangePassword>, t: Throwable) {
                    loadingDialog.dismiss()

                    ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container), t)
                }
            })
    }

    /**
     * First step of account removal. The loading dialog covers the subscription lookup.
     */
    private fun checkCanRemoveAccount() {
        loadingDialog.show(false)
        getSubscriptionsRetrofitService().getSubscriptions().enqueue(object : Callback<SubscriptionsResponseBody> {
            override fun onResponse(
                call: Call<SubscriptionsResponseBody>,
                response: Response<SubscriptionsResponseBody>
            ) {
                loadingDialog.dismiss()
                // When the body is null, for example on an error status, hasActiveSubscription
                // receives null and its answer alone decides the branch.
                val subscriptions = response.body()
                val hasSubscription = SubscriptionUtils.hasActiveSubscription(subscriptions?.subscriptions)

                // With an active subscription, deletion goes no further. OK only closes the
                // dialog. The neutral button opens subscription management and finishes this
                // screen.
                if (hasSubscription) {
                    val builder = AlertDialog.Builder(
                        this@OldProfileActivity,
                        R.style.AlertDialogTheme
                    )

                    builder.setTitle(R.string.msg_warning)
                    builder.setMessage(R.string.profile_delete_account_subscribed_devices_warning)
                    builder.setPositiveButton(R.string.common_ok, null)

                    val activity = this@OldProfileActivity
                    builder.setNeutralButton(R.string.manage_subscriptions) { _, _ ->
                        activity.startActivity(Intent(activity, SubscriptionManagementActivity::class.java))
                        activity.finish()
                    }
                    builder.show()

                } else {
                    removeAccountCheck()
                }
            }

            override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
                loadingDialog.dismiss()
                ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container))
            }
        })
    }

    /**
     * Second step: the user must retype the stored email. Both sides are trimmed and compared
     * case-sensitively, so surrounding spaces are ignored but letter case must match. If no email
     * is stored, the typed text never equals null, and the error snackbar is shown.
     */
    private fun removeAccountCheck() {
        val context: Context = this
        val editText = EditText(context)
        editText.setSingleLine()

        // The EditText is wrapped in a FrameLayout so the side margins in its layout params take
        // effect inside the dialog's custom view.
        val editTextContainer = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        lp.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)

        lp.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        editText.layoutParams = lp

        editTextContainer.addView(editText)

        val builder = AlertDialog.Builder(
            context,
            R.style.AlertDialogTheme_StrongNegative
        )


        builder.setTitle(R.string.delete_account)
        builder.setMessage(R.string.delete_account_warning_check_email)
        builder.setView(editTextContainer)
        builder.setPositiveButton(R.string.common_continue) { _, _ ->
            Utils.hideKeyboard(editText)

            val emailCheck = editText.text.toString().trim()
            if (emailCheck == SharedPreferenceUtils.email?.trim()) {
                removeAccount()
            } else {
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.profile_container),
                    R.string.delete_account_warning_check_email_error,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    /**
     * Final confirmation before deletion. Confirm starts the push unregister and the user delete
     * together, without waiting for the unregister result.
     */
    private fun removeAccount() {
        val builder = AlertDialog.Builder(
            this@OldProfileActivity,
            R.style.AlertDialogTheme_StrongNegative
        )

        builder.setTitle(R.string.delete_account)
        builder.setMessage(R.string.delete_account_warning)
        builder.setPositiveButton(R.string.common_confirm) { _, _ ->
            loadingDialog.show(false)

            // This runs before deleteUser is enqueued, so the push token is read from preferences
            // before clearAccount runs on a successful delete.
            unregisterNotificationService()

            getUserRetrofitService().deleteUser()
                .enqueue(object : Callback<UserDelete> {
                    override fun onFailure(call: Call<UserDelete>, t: Throwable) {
                        loadingDialog.dismiss()
                        ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container), t)
                    }

                    override fun onResponse(
                        call: Call<UserDelete>,
                        response: Response<UserDelete>
                    ) {
                        loadingDialog.dismiss()
                        // Local account data is cleared as soon as the server confirms. The
                        // follow-up dialog cannot be cancelled, so its confirm button, which sets
                        // RESULT_OK and finishes, is the only way out.
                        if (response.isSuccessful) {
                            SharedPreferenceUtils.clearAccount()

                            val builder1 = AlertDialog.Builder(this@OldProfileActivity, R.style.AlertDialogTheme)

                            builder1.setCancelable(false)
                            builder1.setTitle(R.string.delete_account)
                            builder1.setMessage(R.string.delete_account_response_hint)
                            builder1.setPositiveButton(R.string.common_confirm) { _, _ ->
                                setResult(RESULT_OK)
                                finish()
                            }

                            builder1.show()
                        } else {
                            // A failed delete leaves the account data in preferences and keeps
                            // this screen open.
                            ErrorUtils.networkError(findViewById<ConstraintLayout>(R.id.profile_container))
                        }
                    }
                })
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    /**
     * Clips are deleted on the server first. The local clip database and OldPlaybackRepository are
     * cleared only when the body reports allClipsDeleted as true. A null body or false shows the
     * failure snackbar and leaves local clips in place.
     */
    private fun clearPlaybackClips() {
        val builder = AlertDialog.Builder(
            this@OldProfileActivity,
            R.style.AlertDialogTheme_StrongNegative
        )

        builder.setTitle(R.string.profile_clear_playback_clips)
        builder.setMessage(R.string.clear_playback_description)
        builder.setPositiveButton(R.string.profile_clear_playback_clips) { _, _ ->
            loadingDialog.show(false)

            getClipRetrofitService().deleteAllClips().enqueue(object : Callback<DeleteAllClips> {
                override fun onResponse(
                    call: Call<DeleteAllClips>,
                    response: Response<DeleteAllClips>
                ) {
                    loadingDialog.dismiss()
                    val success = response.body()

                    // Comparing with true treats a null body the same as a false flag.
                    if (success?.allClipsDeleted == true) {
                        Utils.clearClipDatabase()
                        OldPlaybackRepository.clear()

                        Snackbar.make(
                            findViewById<ConstraintLayout>(R.id.profile_container),
                            R.string.clear_playback_success,
                            Snackbar.LENGTH_LONG
                        ).show()
                    } else {
                        Snackbar.make(
                            findViewById<ConstraintLayout>(R.id.profile_container),
                            R.string.msg_admin_action_fail,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onFailure(call: Call<DeleteAllClips>, t: Throwable) {
                    loadingDialog.dismiss()
                    Snackbar.make(
                        findViewById<ConstraintLayout>(R.id.profile_container),
                        R.string.msg_admin_action_fail,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            })
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    /**
     * Returns without a request when no token is stored, whether it is null, empty or blank. The
     * token and a mobile-type of "1" are sent as string fields.
     */
    private fun unregisterNotificationService() {
        val token = SharedPreferenceUtils.fcmToken
        if (token.isNullOrBlank()) return

        val data = LinkedHashMap<String, String>()
        data["notification-token"] = token
        data["mobile-type"] = "1"
        getNotificationRetrofitService().unregisterPush(data)
            .enqueue(object : Callback<UnRegisterNotificationResponse> {
                override fun onResponse(
                    call: Call<UnRegisterNotificationResponse>,
                    response: Response<UnRegisterNotificationResponse>
                ) {
                    // Both outcomes are only logged. Account deletion goes ahead whatever this
                    // call returns.
                    Timber.e("testPush unregisterNotificationService success")
                }

                override fun onFailure(call: Call<UnRegisterNotificationResponse>, t: Throwable) {
                    Timber.e(t, "testPush unregisterNotificationService fail")
                }
            })
    }
}
