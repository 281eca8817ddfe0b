/*
 * Lists devices that can store a Dropbox token and lets the user link, reuse or remove a token on
 * each one. Tapping a device with no stored token starts the Dropbox OAuth flow; when the activity
 * comes back, onStart reads the new token and sends it to the device, RS_DVR devices through
 * RaySharpRepository and XM, LS, Longse and Fourtify devices through Retrofit calls that first
 * query the device's token state. Tokens stored in SharedPreferenceUtils decide whether a tap
 * authorises anew or reuses a token, and removals clear them. Swiping a row, or tapping one in
 * delete-only mode, asks for confirmation before removing the token. The fields authDevice and
 * accessToken carry the chosen device and token across the OAuth round trip.
 */
package com.norrazo.ui.main.singlepages

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dropbox.core.android.Auth
import com.norrazo.R
import com.norrazo.databinding.ActivityDropboxBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.DropboxTokenResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.models.DropBoxInfo
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class DropBoxActivity : AppCompatActivity(),
    RecyclerViewListener {

    /**
     * Set in onCreate for COMPLETE and the two PROFESSIONAL_MONITORING subscription types; a tap
     * on a device passing the 4.1 agent-version check then opens a delete confirmation instead of
     * connecting.
     */
    private var deleteOnly: Boolean = false

    /**
     * Device last tapped in the list; it stays set across the OAuth round trip so onStart knows
     * where to send the token, and code that can run before any tap checks isInitialized first.
     */
    private lateinit var authDevice: Device
    private val binding: ActivityDropboxBinding by lazy {
        ActivityDropboxBinding.inflate(layoutInflater)
    }
    /**
     * Token returned by the Dropbox OAuth flow. onStart only reads a new one while this is null,
     * so it is cleared before each new authorisation and after a TUTK save succeeds or fails.
     */
    private var accessToken: String? = null
    private var dropBoxInfo: DropBoxInfo? = null
    private lateinit var adapter: DropBoxRecyclerAdapter
    private lateinit var disposable: Disposable
    /**
     * Created once and reused; showAuthoriseResultDialog rewrites its message on each call.
     */
    private var authoriseResultDialog: AlertDialog? = null
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.title_menu_dropbox)
        // In the three subscription types below, devices for which the 4.1 version check returns
        // true are dropped unless a token is already stored for them, so such devices are listed
        // only when there is a token to remove.
        var devices = MainRepository.getDropboxDevices().toMutableList()
        val type = SubscriptionRepository.getCurrentActiveSubscriptionType().value
        if (type === SubscriptionType.COMPLETE ||
            type === SubscriptionType.PROFESSIONAL_MONITORING ||
            type === SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
        ) {
            deleteOnly = true
            devices.removeIf { device ->
                device.agentVersion?.let { AgentVersion ->
                    Utils.checkVersionIsHigher(
                        AgentVersion,
                        "4.1"
                    )
                } == true &&
                        SharedPreferenceUtils.getAuthorisedDropBox(device.deviceId) == null
            }
        }
        // With an empty list the adapter is never created; no rows exist, so no click or swipe can
        // reach code that uses it.
        if (devices.isNotEmpty())
            setRecyclerView(devices)
        // Created here so it exists before onStart, whose calls to checkDropBoxOnXM show it.
        loadingDialog = LoadingDialog(this)
    }

    override fun onStart() {
        super.onStart()
        MainRepository.setLongShutdownTimer()
        // onStart also runs on the return from the Dropbox authorisation screen, which is how a
        // freshly granted token reaches the device; a token already held is not replaced here.
        if (accessToken == null)
            accessToken= Auth.getOAuth2Token()
        Timber.d("testDropBox - onResume ${::authDevice.isInitialized} - ${accessToken != null}")
        // RS_DVR devices take the token directly; XM, LS, Longse and Fourtify DVRs are first asked
        // whether they already hold a token; any other type is ignored.
        if (::authDevice.isInitialized && accessToken != null) {
            when(authDevice?.type) {
                DeviceTypes.RS_DVR -> {
                    saveDropBoxToRS(authDevice, accessToken)
                }
                DeviceTypes.XM_DVR,
                DeviceTypes.LS_DVR,
                DeviceTypes.LONGSE_DVR,
                DeviceTypes.FOURTIFY -> {
                    checkDropBoxOnXM(authDevice, accessToken)
                }
            }
        }
    }

    /**
     * Handles a row tap. Example: in delete-only mode, tapping a device that passes the 4.1 check
     * with two rows listed asks to confirm, sends the delete and rebinds that row; with one row
     * the activity finishes after sending it. Otherwise a device with no stored token starts
     * OAuth, and one with a stored token has that token sent again.
     */
    override fun onRecyclerViewItemClickListener(item: Any?, position: Any?, extra: Any?) {
        if (item == null)
            return
        if (item is Device)
            authDevice = item
        if (deleteOnly &&
            authDevice?.agentVersion?.let { AgentVersion -> Utils.checkVersionIsHigher(AgentVersion, "4.1") } == true) {
            // confirm before deleting the device's token
            android.app.AlertDialog.Builder(this).run {
                setMessage(R.string.msg_drop_box_remove_token)
                setPositiveButton(R.string.bt_confirm) { _, _ ->
                    // Respond to positive button press
                    authDevice?.let { device ->
                        delete(device)
                    }
                    // Finishing right after sending the request means the deleted-token dialog is
                    // skipped if the activity is destroyed before the reply arrives.
                    if (adapter.itemCount == 1)
                        finish()
                    else
                        (position as? Int)?.let{
                                position ->
                            adapter.notifyItemChanged(position)
                        }
                }
                setNegativeButton(R.string.bt_cancel, null)
                show()
            }
        }
        else {
            if (SharedPreferenceUtils.getAuthorisedDropBox(authDevice?.deviceId) == null) {
                // not connect
                Timber.d("testDropBox - clicked 1 on ${authDevice?.name} - ${authDevice?.type} - ${accessToken != null}")
                // Clearing the token makes onStart fetch the one produced by this new
                // authorisation instead of reusing an older one.
                accessToken = null
                startAuthAuth2Authentication()
            } else {
                Timber.d("testDropBox - clicked 2 on ${authDevice?.name} - ${authDevice?.type}")
                when (authDevice?.type) {

                DeviceTypes.RS_DVR -> {
                    // The success dialog is shown at once; if the RaySharp callback shows it again
                    // while it is still open, the isShowing check in showAuthoriseResultDialog
                    // keeps it to one dialog.
                    saveDropBoxToRS(authDevice, SharedPreferenceUtils.getAuthorisedDropBox(authDevice?.deviceId))
                    showAuthoriseResultDialog(true)
                }
                DeviceTypes.XM_DVR,
                DeviceTypes.LS_DVR,
                DeviceTypes.LONGSE_DVR,
                DeviceTypes.FOURTIFY -> {
                    // These four device types share the same check-then-save flow.
                    checkDropBoxOnXM(authDevice, SharedPreferenceUtils.getAuthorisedDropBox(authDevice?.deviceId))
                }
            }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // onBackPressed adds the slide animation; super is still called below and its result
            // returned.
            android.R.id.home -> onBackPressed()

            else -> {
                // do nothing
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * Builds the list and a swipe handler. Drag directions are 0, so onMove never reorders
     * anything; left or right swipes ask to remove the token, whether or not deleteOnly is set.
     */
    private fun setRecyclerView(devices: List<Device>) {
        adapter = DropBoxRecyclerAdapter(devices, this)
        binding.dropboxRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dropboxRecyclerView.adapter = adapter

        val callback = object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // Confirming, skipping and dismissing all call notifyItemChanged, because the
                // swiped device is never removed from the adapter's list and the row would
                // otherwise stay swiped out of view.
                android.app.AlertDialog.Builder(this@DropBoxActivity).run {
                    setMessage(R.string.msg_drop_box_remove_token)
                    setPositiveButton(R.string.bt_confirm) { _, _ ->
                        // Respond to positive button press
                        adapter.getDevice(viewHolder.adapterPosition)?.let { device ->
                            delete(device)
                        }
                        adapter.notifyItemChanged(viewHolder.adapterPosition)
                    }
                    setNegativeButton(R.string.bt_cancel) { _, _ ->
                        // Respond to negative button press
                        adapter.notifyItemChanged(viewHolder.adapterPosition)
                    }
                    setOnCancelListener {
                        adapter.notifyItemChanged(viewHolder.adapterPosition)
                    }
                    show()
                }
            }

        }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.dropboxRecyclerView)

    }

    /**
     * Dispatches a removal by device type; other types are ignored. RS_DVR drops the stored token
     * right away without waiting for the RaySharp callback, while the TUTK types drop it only
     * after the device reports success. With no stored token, deleteDropBoxOnXM sends nothing.
     */
    private fun delete(device: Device) {
        when(device.type) {
            DeviceTypes.RS_DVR -> {
                // delete the token on RaySharp device
                RaySharpRepository.setDropbox(device.deviceId, "") {
                    showDeleteTokenDialog()
                }
                SharedPreferenceUtils.deleteAuthorisedDropBox(device.deviceId)
            }
            DeviceTypes.XM_DVR,
            DeviceTypes.LS_DVR,
            DeviceTypes.LONGSE_DVR,
            DeviceTypes.FOURTIFY -> {
                // delete the token on TUTK devices
                deleteDropBoxOnXM(device, SharedPreferenceUtils.getAuthorisedDropBox(device.deviceId))
            }
        }
    }

    /**
     * The builder's message only reflects the first call, so setMessage rewrites it each time. The
     * dialog is shown only while the activity is alive and the dialog is not already open, so
     * repeated calls update the text instead of stacking dialogs.
     */
    internal fun showAuthoriseResultDialog(isSuccess: Boolean) {
        if (authoriseResultDialog == null)
            authoriseResultDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(if (isSuccess) R.string.msg_drop_box_success else R.string.msg_drop_box_fail)
                .setPositiveButton(R.string.bt_confirm) { _, _ ->
                }
                .create()
        authoriseResultDialog?.setMessage(getString(if (isSuccess) R.string.msg_drop_box_success else R.string.msg_drop_box_fail))
        authoriseResultDialog?.apply {
            // The positive button is recoloured from the show listener, once the dialog's buttons
            // exist.
            setOnShowListener {
                getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                    setTextColor(ContextCompat.getColorStateList(this@DropBoxActivity, R.color.main_blue))
                }
            }
        }
        if (!isDestroyed) {
            authoriseResultDialog?.let {
                if (!it.isShowing) {
                    authoriseResultDialog?.show()
                }
            }
        }
    }

    /**
     * Informational only: the device already holds this token, so nothing is saved.
     */
    internal fun showHasTokenOnXMDialog() {
        android.app.AlertDialog.Builder(this).run {
            setMessage(R.string.msg_drop_box_has_token)
            setPositiveButton(R.string.bt_confirm) { _, _ ->
                // Respond to positive button press
            }
            if (!isDestroyed) {
                show()
            }
        }
    }

    /**
     * Offered when the device holds a different token. Confirming overwrites it with accessToken,
     * or starts a new authorisation when none is held, after which onStart runs the check again
     * with the new token; skipping leaves the device unchanged.
     */
    internal fun showAnotherTokenOnXMDialog() {
        android.app.AlertDialog.Builder(this).run {
            setMessage(R.string.msg_drop_box_has_another_token)
            setPositiveButton(R.string.bt_confirm) { _, _ ->
                // Respond to positive button press
                if (::authDevice.isInitialized) {
                    if (accessToken == null) {
                        startAuthAuth2Authentication()
                    } else {
                        saveDropBoxToXM(authDevice, accessToken)
                    }
                }
            }
            setNegativeButton(R.string.common_skip) { _, _ ->
            }
            if (!isDestroyed) {
                show()
            }
        }
    }

    private fun startAuthAuth2Authentication() {
        Auth.startOAuth2Authentication(this, getString(R.string.drop_box_app_key))
    }

    /**
     * Sends the token only when one exists; success shows the result dialog, and no local copy is
     * stored by this method.
     */
    private fun saveDropBoxToRS(device: Device?, token: String?) {
        if (token != null) {
            RaySharpRepository.setDropbox(device?.deviceId, token) {
                // success
                showAuthoriseResultDialog(true)
            }
        }
    }

    /**
     * Stores the token on a TUTK device. Only a body whose result equals "success" counts: the
     * token is then saved in SharedPreferenceUtils, so later taps reuse it. A network failure
     * shows the failure dialog; any other response shows nothing and keeps accessToken.
     */
    internal fun saveDropBoxToXM(device: Device?, token: String?) {
        if (token != null && device?.deviceId != null) {
            TUTKRetrofitServiceHelper.setDropboxTokenOnXM(device.deviceId ?: "", TUTKRepository.getCommandPort(device), token).enqueue(
                object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        // failure
                        Timber.e(t, "testDropBox saveDropBoxToXM")
                        showAuthoriseResultDialog(false)
                        // Clearing the token makes the next onStart ask Auth.getOAuth2Token again
                        // instead of resending the held token.
                        accessToken = null
                    }

                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>) {
                        val responseBody = response.body()
                        if (responseBody?.result == "success") {
                            Timber.d("testDropBox saveDropBoxToXM OK")
                            SharedPreferenceUtils.setAuthorisedDropBox(device.deviceId, token)
                            showAuthoriseResultDialog(true)
                            accessToken = null
                        }
                    }

                }
            )
        }
    }

    /**
     * Queries the TUTK device's token state before saving; without a token or a device id nothing
     * is sent. Both callbacks dismiss the loading dialog if it is still showing.
     */
    private fun checkDropBoxOnXM(device: Device?, token: String?) {
        if(token != null) {
            dropBoxInfo = DropBoxInfo()
            dropBoxInfo!!.setToken(token.toByteArray())
            Timber.e("testDropBox checkDropBoxOnXM - ${device?.deviceId}")
            if (device?.deviceId != null) {
                loadingDialog.show(false, 5000)
                TUTKRetrofitServiceHelper.getDropboxTokenOnXM(
                    device.deviceId ?: "",
                    TUTKRepository.getCommandPort(device),
                    token
                ).enqueue(
                    object : Callback<DropboxTokenResponse> {
                        override fun onFailure(
                            call: Call<DropboxTokenResponse>,
                            t: Throwable
                        ) {
                            // failure
                            Timber.e(t, "testDropBox checkDropBoxOnXM get")
                            if (!isDestroyed) {
                                loadingDialog.apply {
                                    if (isShowing) {
                                        dismiss()
                                    }
                                }
                            }
                            Toast.makeText(
                                this@DropBoxActivity,
                                R.string.msg_drop_box_fail,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        override fun onResponse(
                            call: Call<DropboxTokenResponse>,
                            response: Response<DropboxTokenResponse>
                        ) {
                            Timber.d("testDropBox checkDropBoxOnXM get: ${response.body()}")
                            if (!isDestroyed) {
                                loadingDialog.apply {
                                    if (isShowing) {
                                        dismiss()
                                    }
                                }
                            }
                            // Checks run in order, so hasToken 1 wins. Example: hasToken 0 with
                            // hasOtherToken 1 gives the overwrite prompt, not a save; only
                            // hasToken 0 with hasOtherToken not 1 saves. A missing body or other
                            // values show nothing.
                            if (response.body()?.hasToken == 1) {
                                showHasTokenOnXMDialog()
                            } else if (response.body()?.hasOtherToken == 1) {
                                showAnotherTokenOnXMDialog()
                            } else if (response.body()?.hasToken == 0) {
                                // The token is saved to authDevice rather than the device
                                // parameter; every call of this method here passes authDevice, so
                                // both are the same device.
                                saveDropBoxToXM(authDevice, token)
                                disposable = Observable.just(Unit)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            if (!disposable.isDisposed)
                                                disposable.dispose()
                                        },
                                        { throwable ->
                                            Timber.e(throwable)
                                            if (!disposable.isDisposed)
                                                disposable.dispose()
                                            Toast.makeText(
                                                this@DropBoxActivity,
                                                R.string.msg_drop_box_fail,
                                                Toast.LENGTH_LONG
                                            ).show()
                                        })
                            }

                        }

                    }
                )
            }
        }
    }

    /**
     * Removes the token from a TUTK device. The local copy is deleted only after a "success"
     * result, so a failed or rejected request leaves it stored and the device still counts as
     * authorised; only a network failure shows a message.
     */
    private fun deleteDropBoxOnXM(device: Device?, token: String?) {
        if (token != null && device?.deviceId != null) {
            TUTKRetrofitServiceHelper.deleteDropboxTokenOnXM(device.deviceId ?: "", TUTKRepository.getCommandPort(device), token).enqueue(
                object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e(t, "testDropBox deleteDropBoxOnXM")
                        Toast.makeText(this@DropBoxActivity,
                            this@DropBoxActivity.getString(R.string.msg_admin_action_fail), Toast.LENGTH_LONG).show()
                    }

                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>) {
                        if (response.body()?.result == "success") {
                            Timber.d("testDropBox deleteDropBoxOnXM OK")
                            SharedPreferenceUtils.deleteAuthorisedDropBox(device.deviceId)
                            showDeleteTokenDialog()
                        }
                    }

                }
            )
        }
    }

    /**
     * Shown after a removal on either device path; skipped once the activity is destroyed.
     */
    internal fun showDeleteTokenDialog() {
        android.app.AlertDialog.Builder(this).run {
            setMessage(R.string.msg_drop_box_token_deleted)
            setPositiveButton(R.string.bt_confirm) { _, _ ->
                // Respond to positive button press
            }
            if (!isDestroyed) show()
        }
    }

}
