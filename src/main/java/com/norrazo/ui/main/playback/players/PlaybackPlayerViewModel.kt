/*
 * Builds a PlaybackPlayerRepository for one clip, exposes its clip details and file path as
 * LiveData, and passes every other action straight to that repository. setRepository must run
 * before any other method, because each of them reads the lateinit repository and Kotlin throws if
 * it is read before being set.
 */
package com.norrazo.ui.main.playback.players

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norrazo.interfaces.OnAttachmentDownloadListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipDetails

class PlaybackPlayerViewModel: ViewModel() {
    private lateinit var repository: PlaybackPlayerRepository
    lateinit var clipDetails: LiveData<ClipDetails>
        private set

    lateinit var clipFilePath: LiveData<String>
        private set

    fun setRepository(clip: Clip, onAttachmentDownloadListener: OnAttachmentDownloadListener) {
        repository = PlaybackPlayerRepository(clip, onAttachmentDownloadListener)

        // clipDetails is set only when the clip type is exactly "cloud", so for other clips it
        // stays unset unless an earlier call set it.
        if (clip.type=="cloud"){
            clipDetails = repository.getClipDetails()
        }

        clipFilePath = repository.getClipFilePath()
    }

    fun setClipFilePath(clipFilePath: String){
         repository.setClipFilePath(clipFilePath)
    }

    fun retryClipDetails(){
        repository.getClipDetails()
    }

    fun dispose(){
        repository.dispose()
    }

    fun downloadLocalClip(clip: Clip){
        repository.downloadLocalClip(clip)
    }

    fun downloadXMClip(clip: Clip){
        repository.downloadXMClip(clip)
    }

    fun deleteClip(){
        repository.deleteClip()
    }
}
