/*
 * Shows the shield dialect picker, plays each dialect's cached audio sample and returns the chosen
 * dialect name as the activity result. onCreate clears the samples cache once per process and then
 * loads dialects in the view model. It observes the dialect list and the playing flag as Compose
 * state and passes the view model's onAction and this activity to ShieldDialectContent. Playback
 * runs through playAudio, whose MediaPlayer holder is owned by the caller. A back press returns
 * the selected dialect's name.
 */
package com.norrazo.ui.main.profile.swannshield

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.lifecycleScope
import com.norrazo.ui.compose.NorraZoSurface
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ShieldDialectActivity : AppCompatActivity() {

    companion object {
        /**
         * Directory name under cacheDir; init and getShieldSamplesDirectory both build the same
         * path from it.
         */
        private const val SHIELD_SAMPLES_DIR = "shield_samples"
        /**
         * Intent extra with the incoming dialect name; if it is missing, the view model gets
         * DEFAULT_DIALECT.
         */
        const val SHIELD_DIALECT_ARG = "shield_dialect_arg"
        /**
         * Result extra key under which the back handler returns the chosen dialect name.
         */
        const val SHIELD_DIALECT_DATA_KEY = "shield_dialect_data_key"
        const val DEFAULT_DIALECT = "Axon"

        fun getShieldSamplesDirectory(context: Context) =
            File(context.cacheDir, SHIELD_SAMPLES_DIR)

        /**
         * Lives in the companion object, so it stays set for the whole process, and a recreated
         * activity does not clear the cache again.
         */
        private val initialised = AtomicBoolean()

        // Clears cached samples on first use in this process, or creates the directory
        fun init(context: Context) {
            // getAndSet returns the old value atomically, so only the first caller continues, even
            // if two calls race.
            if (initialised.getAndSet(true)) return
            val directory = File(context.cacheDir, SHIELD_SAMPLES_DIR)
            if (directory.exists()) {
                // listFiles returns null if the path is not a readable directory, and then nothing
                // is deleted; failed deletes are ignored.
                directory.listFiles()?.forEach { it.delete() }
            } else {
                directory.mkdir()
            }
        }
    }

    /**
     * The factory runs only when no instance is stored yet, so the intent extra is read on first
     * creation and a configuration change keeps the existing model.
     */
    private val shieldDialectViewModel: ShieldDialectViewModel by viewModels {
        ShieldDialectViewModel.Companion.Factory(
            intent.getStringExtra(SHIELD_DIALECT_ARG) ?: DEFAULT_DIALECT,
            getShieldSamplesDirectory(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs before the lazy view model is first touched on the next line, so the cache is
        // cleared before the directory reaches the view model.
        init(this)
        shieldDialectViewModel.loadDialects()

        setContent {

            // The empty-list initial value keeps dialects.value non-null; isPlaying has no initial
            // value and may be null until the first emission.
            val dialects = shieldDialectViewModel.dialects().observeAsState(listOf())
            val isPlaying = shieldDialectViewModel.isPlayingAudio().observeAsState()

            BackHandler {
                val resultIntent = Intent()
                val bundle = Bundle()
                // The first selected option wins. With none selected or an empty list,
                // DEFAULT_DIALECT is returned, so the result is always RESULT_OK with a name.
                val savedDialect = dialects.value.firstOrNull { it.isSelected }
                bundle.putString(SHIELD_DIALECT_DATA_KEY, savedDialect?.dialect?.name ?: DEFAULT_DIALECT)
                resultIntent.putExtras(bundle)
                setResult(RESULT_OK, resultIntent)
                finish()
            }

            NorraZoSurface {
                ShieldDialectContent(
                    dialects = dialects.value,
                    onAction = shieldDialectViewModel::onAction,
                    isPlaying = isPlaying.value,
                    activity = this@ShieldDialectActivity
                )
            }
        }
    }

    internal fun playAudio(
        mediaPlayer: MutableState<MediaPlayer?>,
        dialectOption: ShieldDialectViewModel.DialectOption,
        onAction: (ShieldDialectViewModel.Action) -> Unit
    ) {

        // The player is built and prepared once per holder, and again after a playback error;
        // later calls reuse it with its first data source.
        if (mediaPlayer.value == null) {
            // prepare() below is synchronous and blocks the calling thread until the file is
            // ready.
            mediaPlayer.value = MediaPlayer()
            mediaPlayer.value?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            mediaPlayer.value?.setDataSource(dialectOption.filePath)
            mediaPlayer.value?.prepare()
            mediaPlayer.value?.setOnCompletionListener {
                onAction.invoke(ShieldDialectViewModel.Action.FinishPlaying(dialectOption))
            }
            mediaPlayer.value?.setOnErrorListener(object: MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    Timber.d("The error code was $what")
                    mp?.release()
                    // With the holder cleared, the next playAudio call builds and prepares a new
                    // player.
                    mediaPlayer.value = null
                    // The refetch runs on the IO dispatcher in lifecycleScope, so it is cancelled
                    // if the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        recoverPlayback(applicationContext, dialectOption)
                    }
                    onAction.invoke(ShieldDialectViewModel.Action.FinishPlaying(dialectOption))
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener; FinishPlaying is therefore sent just above.
                    return true
                }

            })
        }

        // StartPlaying is dispatched before start(), so the UI state changes even before audio
        // begins.
        onAction.invoke(ShieldDialectViewModel.Action.StartPlaying(dialectOption))
        mediaPlayer.value?.start()
    }

    /** A sample that fails to play is fetched again, so that a later tap plays a sound copy. */
    private suspend fun recoverPlayback(context: Context, dialectOption: ShieldDialectViewModel.DialectOption) {
        try {
            shieldDialectViewModel.downloadDialect(dialectOption)
        } catch (e: Exception) {
            // The failure is only logged, so a failed refetch does not end the coroutine with an
            // exception.
            Timber.w(e, "Sample of ${dialectOption.dialect.name} not fetched again (${context.cacheDir})")
        }
    }
}
