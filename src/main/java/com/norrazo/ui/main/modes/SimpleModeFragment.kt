/*
 * Keeps the state of a fragment that edits modes: request bodies and push results stored per mode
 * name, the selected mode (initially "Home"), edit flags, the screen orientation and an RxJava
 * subscription handle.
 */
package com.norrazo.ui.main.modes

import android.app.Activity
import android.content.res.Configuration

import androidx.fragment.app.Fragment

import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.widgets.LoadingDialog

import io.reactivex.disposables.Disposable

class SimpleModeFragment : Fragment() {

    private var oldMainViewModel: OldMainViewModel? = null
    /**
     * Built on first access and then cached, so it stays null for good if that first access
     * happens while the fragment has no activity.
     */
    private val loadingDialog by lazy { activity?.let { LoadingDialog(it as Activity) } }
    /**
     * Keyed by mode name, as configureModesPushStatus is, and empty until filled.
     */
    private val configureModesRequestBody by lazy { mutableMapOf<String, ModesRequestBody>() }

    // Push status per mode; `true` means success.
    private val configureModesPushStatus by lazy { mutableMapOf<String, Boolean>() }
    private var currentMode = "Home"
    private var isPresentModesSettingsTip = true
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    private var disposable: Disposable? = null
    private var isEditMode = false
    private var modeToEdit: String? = null
}
