/*
 * Keeps the on-screen clip list and the multi-deletion and refreshing flags as LiveData, updated
 * through postValue. Clips come from one of two directories, chosen by isPlayback. Marks for
 * deletion live in OldPlaybackRepository and are mirrored in each clip's isSelected.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.ui.main.playback.OldPlaybackRepository
import java.io.File
import kotlinx.coroutines.delay

class RecordingsViewModel(
    val playbackDirectoryFileFetcher: () -> File,
    val playbackLiveDirectoryFileFetcher: () -> File,
    val isPlayback: Boolean
) : ViewModel() {
    private val _clips = MutableLiveData<List<RecordingClip>>()
    private val _isMultiDeletion = MutableLiveData(false)
    private val _isRefreshing = MutableLiveData(false)

    fun clips(): LiveData<List<RecordingClip>> = _clips

    fun isMultiDeletion(): LiveData<Boolean> = _isMultiDeletion

    fun isRefreshing(): LiveData<Boolean> = _isRefreshing

    /**
     * Keeps the refreshing flag up for at least one second before rescanning.
     */
    suspend fun refreshClips() {
        _isRefreshing.postValue(true)
        delay(1000)
        addClips()
        _isRefreshing.postValue(false)
    }

    fun addClips() {
        val clipChunks = if (isPlayback) getClips(playbackDirectoryFileFetcher()) else getClips(playbackLiveDirectoryFileFetcher())
        _clips.postValue(clipChunks)
    }

    fun toggleSelected(absolutePath: String) {
        // Only the clip with the matching path is rebuilt, taking isSelected from the repository
        // call. If there is no list yet, null is posted.
        val clips = _clips.value?.map { clip ->
            if (clip.file.absolutePath == absolutePath) {
                clip.copy(isSelected = OldPlaybackRepository.setClipIdToDelete(clip.file.absolutePath))
            } else {
                clip
            }
        }

        _clips.postValue(clips?.toList())
    }

    private fun getClips(dir: File) : List<RecordingClip> {
        // A null listFiles result gives an empty list. A name matches if .mp4 or .avi appears
        // anywhere in it, and selection is restored from the repository.
        return dir.listFiles()?.filter { file ->
            file.name.contains(".mp4") || file.name.contains(".avi")
        }?.map { file ->
            val isSelected = OldPlaybackRepository.isClipIdToDelete(file.absolutePath)
            RecordingClip(file, isSelected)
        } ?: emptyList()
    }

    fun setIsMultiDeletion(value: Boolean) {
        _isMultiDeletion.postValue(value)
    }

    fun removeClip(file: File) {
        val clips = _clips.value
        _clips.postValue(clips?.filter { clip -> clip.file != file })
    }

    fun onCancel() {
        // Clears the repository marks first, then unselects every clip and leaves multi-deletion
        // mode.
        OldPlaybackRepository.clearClipIdsToDelete()
        val clips = _clips.value?.map { it.copy(isSelected = false) } ?: emptyList()
        _clips.postValue(clips)
        setIsMultiDeletion(false)
    }

    fun confirmDeletion() {
        val clipsToDelete = OldPlaybackRepository.getClipIdsToDelete()

        if (clipsToDelete.isNotEmpty()) {
            // Existing files leave the list before being deleted, and missing ones are skipped.
            clipsToDelete.forEachIndexed { index, absolutePath ->
                val file = File(absolutePath)
                if (file.exists()) {
                    removeClip(file)
                    file.delete()
                }
                // After the last path, the marks are cleared and the directory is rescanned 2000
                // ms later on the calling thread's Looper.
                if (index == clipsToDelete.size - 1) {
                    OldPlaybackRepository.clearClipIdsToDelete()
                    Handler().postDelayed({ addClips() }, 2000L)
                }
            }
        }

        setIsMultiDeletion(false)
    }
}
