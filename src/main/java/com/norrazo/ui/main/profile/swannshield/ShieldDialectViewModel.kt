/*
 * Presents a list of dialect options for selection, sample playback and sample download, and keeps
 * it all in one LiveData list that each update replaces with copies. loadDialects builds the
 * options from the provider and starts one coroutine per option on the IO dispatcher. Each
 * coroutine checks for the option's sample file and downloads it from its URL when missing, then
 * clears the downloading flag through the main-thread scope. UI actions flip the selection and
 * playing flags, and isPlayingAudio is derived from those flags. The Factory supplies the
 * repository provider and Dispatchers.IO by default.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.configmanager.Dialect
import com.norrazo.network.models.configmanager.fileName

import java.io.File
import java.net.URI
import java.net.URL

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

class ShieldDialectViewModel(
    private val currentDialectName: String = "Axon",
    private val dialectDirectory: File,
    private val dialectsProvider : () -> List<Dialect>?,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Starts as an empty list, so its value is non-null before loadDialects runs.
     */
    internal val dialects: MutableLiveData<List<DialectOption>> = MutableLiveData(listOf())

    fun dialects(): LiveData<List<DialectOption>> = dialects
    /**
     * Emits true while at least one option has isPlaying set, and recomputes on every list
     * replacement.
     */
    fun isPlayingAudio() = dialects.map { options ->
        options.any { it.isPlaying }
    }

    fun loadDialects() {
        // A null provider result gives an empty list. An option whose file is missing starts with
        // isDownloading true, and one whose file exists starts with false.
        val dialectList = dialectsProvider()?.map { dialect ->
            val file = File(dialectDirectory, dialect.fileName)

            DialectOption(
                dialect,
                dialect.name == currentDialectName,
                !file.exists(),
                file.absolutePath,
                isBeta = BETA_DIALECTS.contains(dialect.name.lowercase())
            )
        } ?: listOf()

        // setValue has to run on the main thread, and the loop below reads the list it just set.
        dialects.value = dialectList

        dialects.value?.forEach { dialectOption ->
            viewModelScope.launch(ioDispatcher) {
                val sample = dialectOption.dialect.sample

                val soundFile = File(dialectOption.filePath)

                if (soundFile.exists()) {
                    synchronized(this@ShieldDialectViewModel) {
                        // viewModelScope runs on the main dispatcher, so setValue is legal here
                        // even though the surrounding coroutine is on IO.
                        viewModelScope.launch {
                            dialects.value = dialects.value?.map {
                                // Matching uses data-class equality, so only an option equal in
                                // every field to the captured one has its flag cleared.
                                it.copy(isDownloading = if (it == dialectOption) false else it.isDownloading)
                            }
                        }
                    }

                    return@launch
                }

                // If the sample string does not parse as a URI, the error is logged and this
                // option is skipped with its flag unchanged.
                val sampleUri = try {
                    URI(sample)
                } catch (ex: Exception) {
                    Timber.w(ex)
                    return@launch
                }

                // Every coroutine locks the same view model instance, so only one sample file is
                // written at a time.
                synchronized(this@ShieldDialectViewModel) {
                    try {
                        downloadSampleFile(sampleUri, soundFile, dialectOption)
                    } catch (ex: Exception) {
                        Timber.w(ex)
                        // After a failed download the option keeps isDownloading set.
                        return@launch
                    }

                    viewModelScope.launch {
                        dialects.value = dialects.value?.map {
                            it.copy(isDownloading = if (it == dialectOption) false else it.isDownloading)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the option's flag with postValue, which is callable from any thread, and then
     * downloads on the caller's thread. A URI parse failure returns without logging.
     */
    suspend fun downloadDialect(dialectOption: DialectOption) {
        synchronized(this@ShieldDialectViewModel) {
            dialects.postValue(dialects.value?.map {
                it.copy(isDownloading = if (it == dialectOption) false else it.isDownloading)
            })
        }

        val sampleUri = try {
            URI(dialectOption.dialect.sample)
        } catch (ex: Exception) {
            return
        }

        downloadSampleFile(sampleUri, File(dialectOption.filePath), dialectOption)
    }
    /**
     * Blocks until the whole response body is copied into soundFile through okio buffers and both
     * streams are closed. Network and file exceptions propagate to the caller.
     */
    internal fun downloadSampleFile(
        sampleUri: URI,
        soundFile: File,
        dialectOption: DialectOption
    ) {
        URL(sampleUri.toString())
            .openStream().source().buffer().use { input ->
                soundFile.sink().buffer().use { output ->
                    output.writeAll(input)
                }
            }
        Timber.d("Dialect ${dialectOption.dialect} is done!")
    }

    fun setSelected(option: DialectOption) {
        // Marks as selected only the option equal to the argument and clears isSelected on all the
        // others.
        dialects.postValue(dialects.value?.map {
            it.copy(isSelected = it == option)
        })
    }
    fun onAction(action: Action){
        when(action){
            is Action.SelectDialect -> setSelected(action.dialectOption)
            is Action.StartPlaying -> {
                Timber.d("We started playing the sample for ${action.dialectOption.dialect}")
                // Playing state is matched by filePath rather than equality, so a copy of the
                // option with changed flags still matches; other options keep their flag.
                dialects.value = dialects.value?.map { option ->
                    option.copy(isPlaying = option.isPlaying || option.filePath == action.dialectOption.filePath)
                }
            }
            is Action.FinishPlaying -> {
                Timber.d("We finished playing the sample for ${action.dialectOption.dialect}")
                dialects.value = dialects.value?.map { option ->
                    option.copy(isPlaying = if(option.filePath == action.dialectOption.filePath) false else option.isPlaying)
                }
            }
            is Action.StopAudio -> {
                // Applies the same update as FinishPlaying, only without the log line.
                dialects.value = dialects.value?.map {option ->
                    option.copy(isPlaying = if(option.filePath == action.dialectOption.filePath) false else option.isPlaying)
                }
            }
        }
    }

    sealed interface Action{
        data class SelectDialect(val dialectOption: DialectOption) : Action
        data class StartPlaying(val dialectOption: DialectOption): Action
        data class FinishPlaying(val dialectOption: DialectOption): Action
        data class StopAudio(val dialectOption: DialectOption) : Action
    }
    data class DialectOption(
        val dialect: Dialect,
        val isSelected: Boolean,
        val isDownloading: Boolean,
        val filePath: String,
        val isPlaying: Boolean = false,
        val isBeta: Boolean = false
    )

    companion object {
        /**
         * Dialect names are lowercased before they are looked up in this array.
         */
        internal val BETA_DIALECTS = arrayOf<String>()

        class Factory(val currentDialectName: String,
                      val dialectDirectory: File,
                      val dialectsProvider : () -> List<Dialect>? = CapabilityRepository::getDialects,
                      val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
        ) :
            ViewModelProvider.Factory {
            // Ignores modelClass and returns the view model through an unchecked cast.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ShieldDialectViewModel(currentDialectName, dialectDirectory, dialectsProvider, coroutineDispatcher) as T
            }
        }
    }
}
