/*
 * Publishes a screen's save status and an unsaved-changes dialog flag as LiveData, and drives
 * timed status changes through one main-thread Handler. Setting a status publishes it at once and
 * may schedule a follow-up, so success and error fall back to UNSPECIFIED and reconnecting
 * escalates to an error.
 */
package com.norrazo.ui.compose.composable

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.ui.main.devices.SaveState

class SaveControl {
    private var errorCode: Int? = null

    private val saveState = MutableLiveData<SaveState>(SaveState.UNSPECIFIED)

    /**
     * Created on first use and bound to the main looper, so delayed transitions set LiveData on
     * the main thread.
     */
    private val saveStateHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val showUnsavedChangesDialog = MutableLiveData<Boolean>(false)

    fun saveState(): LiveData<SaveState> = saveState

    fun setSaveState(
        saveState: SaveState,
        delay: Long? = null,
        errorCode: Int? = null,
    ) {
        this.saveState.value = saveState

        when (saveState) {
            SaveState.UNSPECIFIED -> {
                saveStateHandler.removeCallbacksAndMessages(null)
            }

            SaveState.SAVED_SUCCESSFUL -> {
                changeSaveStateAfterDelay(SaveState.UNSPECIFIED, delay ?: 2000L)
            }

            SaveState.SAVED_ERROR -> {
                this.errorCode = errorCode
                changeSaveStateAfterDelay(SaveState.UNSPECIFIED, delay ?: 3000L)
            }

            SaveState.RECONNECTING -> {
                // The follow-up call passes no error code, so after 30 s errorCode becomes null
                // and the error itself clears 3 s later.
                changeSaveStateAfterDelay(SaveState.SAVED_ERROR, delay ?: 30000L)
            }

            else -> {
            }
        }
    }

    private fun changeSaveStateAfterDelay(
        newSaveState: SaveState,
        delay: Long,
    ) {
        // Clearing first keeps at most one pending transition, so a newer timed state cancels an
        // older one.
        saveStateHandler.removeCallbacksAndMessages(null)
        saveStateHandler.postDelayed({ setSaveState(newSaveState) }, delay)
    }

    fun showFakeSavingAnimation() {
        setSaveState(SaveState.SAVING_IN_PROGRESS)
        // Chain: in progress now, SAVED_SUCCESSFUL after 1 s, then UNSPECIFIED 2 s after that.
        changeSaveStateAfterDelay(SaveState.SAVED_SUCCESSFUL, 1000L)
    }

    fun getShowUnsavedChangesDialog(): LiveData<Boolean> = showUnsavedChangesDialog

    fun showUnsavedChangesDialog() {
        showUnsavedChangesDialog.value = true
    }

    fun hideShowUnsavedChangesDialog() {
        showUnsavedChangesDialog.value = false
    }

    fun getErrorCode(): Int? = errorCode
}
