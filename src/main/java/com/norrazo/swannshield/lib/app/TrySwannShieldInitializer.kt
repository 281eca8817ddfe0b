/*
 * Keeps one process-wide initializer built through the dependency graph, guarded by a lock and a
 * volatile flag. initialize builds BaseComponent from the application and settings store, then
 * asks that component for the initializer, so BaseComponent.instantiate must run first. deinit
 * clears the stored instance and the flag, so a later initialize builds a fresh graph.
 */
package com.norrazo.swannshield.lib.app

import android.app.Application

import com.norrazo.swannshield.lib.app.di.BaseComponent
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.domain.store.TranscriptStore

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class TrySwannShieldInitializer @Inject constructor(
    private val transcriptStore: TranscriptStore
) {

    companion object {
        @Volatile
        private var initialized = false
        private var currentInstance: TrySwannShieldInitializer? = null
        private val lock = Any()

        /**
         * Throws rather than returning null when initialize has not run or deinit has cleared the
         * instance.
         */
        fun getInstance(): TrySwannShieldInitializer {
            return currentInstance
                ?: throw NullPointerException("TrySwannShieldInitializer has not been initialized.")
        }

        fun initialize(application: Application, settingsStore: SettingsStore, enableLogging: Boolean) {
            synchronized(lock) {
                // Repeat calls while initialized do nothing, so the first caller's application,
                // settings and logging choice stay in force.
                if (!initialized) {
                    BaseComponent.instantiate(application, settingsStore)
                    currentInstance = BaseComponent.getInstance().trySwannShieldInitializer()
                    initialized = true

                    if (enableLogging) {
                        Timber.plant(Timber.DebugTree())
                    }
                }
            }
        }

        fun deinit() {
            synchronized(lock) {
                if (!initialized) {
                    return
                }
                currentInstance = null
                initialized = false
            }
        }
    }
}
