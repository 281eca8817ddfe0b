/*
 * Holds the main screen's UI state for its views. Bar visibility, name, pending tab, shutdown
 * listeners and siren commands are passed to the shared MainRepository object. Hint flags, the
 * opt-out notice, the checked device id and navigation requests live in this ViewModel's own
 * LiveData.
 */
package com.norrazo.ui.main

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavOptions
import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.activities.ActivityRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.utilities.ReadOnce
import com.norrazo.utilities.SharedPreferenceUtils

class MainViewModel : ViewModel() {
    val repository = MainRepository
    /**
     * Starts as ReadOnce(null), so observers get a wrapper right away, before any navigate call.
     */
    private val navigationLiveData = MutableLiveData<ReadOnce<NavigationObject?>>(ReadOnce(null))
    private val showPlaybackHintData by lazy { MutableLiveData(false) }
    private val showLiveHintData by lazy { MutableLiveData(false) }
    /**
     * Holds the id of the device being checked, or null when none is being checked.
     */
    private val checkingDeviceIsReadyData by lazy { MutableLiveData<String?>(null) }
    private val showOptOutNoticeData by lazy {
        // Set once, on first access, because of lazy. It is true only when the notice was never
        // shown and the cloud flag time is still ahead of now: a flag of 2000 with a current time
        // of 1000 gives true.
        val showOptOutNoticeFlag = !SharedPreferenceUtils.getOptOutNoticeShownBefore() && SharedPreferenceUtils.getOptOutNoticeCloudFlag() > System.currentTimeMillis()
        MutableLiveData(showOptOutNoticeFlag) }

    fun navigationLiveData(): LiveData<ReadOnce<NavigationObject?>> {
        return navigationLiveData
    }

    fun registerShutdownListener(onShutdown: () -> Unit) {
        repository.registerShutdownListener(onShutdown)
    }

    fun getName(): LiveData<String> = repository.name

    fun getShowTopAppBar(): LiveData<Boolean> {
        return repository.showTopAppBar
    }

    fun getShowBottomNavigationBar(): LiveData<Boolean> {
        return repository.showBottomNavigationBar
    }

    fun showTopAppBar() {
        repository.showTopAppBar()
    }

    fun showBottomNavigationBar() {
        repository.showBottomNavigationBar()
    }

    fun hideTopAppBar() {
        repository.hideTopAppBar()
    }

    fun hideBottomNavigationBar() {
        repository.hideBottomNavigationBar()
    }

    fun setFullscreenMode(setToFullscreen: Boolean) {
        repository.setFullscreenMode(setToFullscreen)
    }

    fun getShowPlaybackHint(): LiveData<Boolean> = showPlaybackHintData

    fun setShowPlaybackHint(show: Boolean) {
        // Uses setValue, so this must run on the main thread.
        showPlaybackHintData.value = show
        // When the hint is turned off, SharedPreferenceUtils is told through setShowPlaybackHint.
        if (!showPlaybackHintData.value!!)
            SharedPreferenceUtils.setShowPlaybackHint()
    }

    fun getShowLiveHint(): LiveData<Boolean> = showLiveHintData

    fun setShowLiveHint(show: Boolean) {
        showLiveHintData.value = show
        if (!showLiveHintData.value!!)
            SharedPreferenceUtils.setShowLiveHint()
    }

    fun isCheckingDeviceIsReady(): LiveData<String?> {
        return this.checkingDeviceIsReadyData
    }

    fun setCheckingDeviceIsReady(checkingDeviceId: String?) {
        // postValue works from any thread, and the value reaches observers later on the main
        // thread.
        this.checkingDeviceIsReadyData.postValue(checkingDeviceId)
    }

    fun getPendingTab(): LiveData<ReadOnce<String>> {
        return repository.getPendingTab()
    }

    fun setPendingTab(screen: String) {
        repository.setPendingTab(screen)
    }

    private fun clearRepositories() {
        PlaybackRepository.clear()
        OldNotificationRepository.clear()
        ActivityRepository.clear()
    }

    private fun clearNotification() {
        val application = NorraZoApplication.context
        val notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes every notification this app has posted.
        notificationManager.cancelAll()
    }

    fun onClickPanicButton() {
        MainRepository.turnOnAllSirens()
    }

    fun onClickStopPanicButton() {
        MainRepository.turnOffAllSirens()
    }

    fun navigate(destination: String, options: NavOptions) {
        // Uses postValue, so several quick calls may be merged, and observers may see only the
        // last destination.
        navigationLiveData.postValue(ReadOnce(NavigationObject(destination, options)))
    }

    fun getShowOptOutNoticeLiveData(): LiveData<Boolean> {
        return showOptOutNoticeData
    }

    fun setShowOptOutNotice(show: Boolean) {
        // Changes only the in-memory value; nothing is written to preferences here.
        showOptOutNoticeData.value = show
    }
}
