/*
 * Keeps one PlaybackPlayerRepository for the clip being played and exposes its clip details, local
 * file path and a loading flag as LiveData. setRepository(clip, listener) must run before
 * getClipFilePath, because clipFilePath is lateinit and is only assigned there.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.interfaces.OnAttachmentDownloadListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipDetails
import com.norrazo.ui.main.playback.players.PlaybackPlayerRepository

class PlaybackPlayerViewModel : ViewModel() {
    private var repository: PlaybackPlayerRepository? = null
    private var clipDetails: LiveData<ClipDetails>? = null
    private lateinit var clipFilePath: LiveData<String?>
    /**
     * Starts as true, so the loading state shows until setLoading(false) is called.
     */
    private val isLoadingClip = MutableLiveData(true)

    /**
     * Releases the current repository before replacing it; dispose passes null so that the old one
     * is released and none is kept.
     */
    private fun setRepository(repository: PlaybackPlayerRepository?) {
        this.repository?.release()
        this.repository = repository
    }

    fun setRepository(clip: Clip, onAttachmentDownloadListener: OnAttachmentDownloadListener) {
        // An equal clip keeps the current repository and its LiveData, so repeated calls do not
        // restart loading.
        if (clip == repository?.clip)
            return
        repository?.release()
        setRepository(PlaybackPlayerRepository(clip, onAttachmentDownloadListener))
        // Clip details are only fetched for clips whose type is "cloud".
        if (clip.type == "cloud") {
            this.clipDetails = repository!!.getClipDetails()
        }
        this.clipFilePath = repository!!.clipFilePath
    }

    fun setLoading(isLoading: Boolean) {
        isLoadingClip.value = isLoading
    }

    fun isLoading(): LiveData<Boolean> {
        return isLoadingClip
    }

    fun getClipFilePath(): LiveData<String?> {
        return clipFilePath
    }

    /**
     * The LiveData returned here is not stored, so observers keep the one assigned in
     * setRepository.
     */
    fun retryClipDetails() {
        repository?.getClipDetails()
    }

    /**
     * After this, repository is null and every delegating method does nothing until
     * setRepository(clip, listener) runs again.
     */
    fun dispose() {
        repository?.dispose()
        setRepository(null)
    }

    fun downloadLocalClip(clip: Clip) {
        repository?.downloadLocalClip(clip)
    }

    fun deleteClip() {
        repository?.deleteClip()
    }
}
