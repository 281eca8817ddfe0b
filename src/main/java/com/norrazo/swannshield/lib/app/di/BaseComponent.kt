/*
 * Defines the singleton dependency graph and a process-wide holder for it. instantiate builds the
 * component from an AppModule that carries the application and settings store, and each call
 * replaces any earlier graph. getInstance throws IllegalStateException until instantiate has run.
 * The exposed methods hand out the two view-model factories and the initializer, so callers must
 * instantiate before asking for any of them.
 */
package com.norrazo.swannshield.lib.app.di

import android.app.Application

import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModelFactory
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModelFactory

import dagger.Component

import javax.inject.Singleton

/**
 * Takes care of application wide components.
 */
@Singleton
@Component(modules = [AppModule::class])
interface BaseComponent {

    @Component.Builder
    interface Builder {
        /**
         * The builder needs an AppModule because that module holds the constructor arguments it
         * hands back to the graph.
         */
        fun appModule(appModule: AppModule): Builder
        fun build(): BaseComponent
    }

    fun mainViewModelFactory(): TrySwannShieldViewModelFactory
    fun transcriptViewModelFactory(): ShieldTranscriptViewModelFactory
    fun trySwannShieldInitializer(): TrySwannShieldInitializer

    companion object {
        @Volatile
        private var instance: BaseComponent? = null

        fun getInstance(): BaseComponent {
            if (instance != null) {
                return instance!!
            }
            throw IllegalStateException("You are fetching the instance before running instantiate...")
        }

        fun instantiate(application: Application, settingsStore: SettingsStore) {
            instance = DaggerBaseComponent.builder()
                .appModule(AppModule(application = application, settingsStore = settingsStore))
                .build()
        }
    }
}
