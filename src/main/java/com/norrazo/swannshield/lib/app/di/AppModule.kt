/*
 * Supplies the graph's bindings: the application and settings store passed in at construction are
 * handed back as singletons, interfaces are bound to concrete classes, and shared objects (Gson,
 * the OkHttp client, the transport, the event bus and the transcript store) are created once per
 * component. Unscoped providers such as the file writer, the audio player and the recorder binding
 * produce a new instance each time they are injected.
 */
package com.norrazo.swannshield.lib.app.di

import android.app.Application

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.app.audio.MicAudioRecorder
import com.norrazo.swannshield.lib.app.audio.ResourceAudioPlayer
import com.norrazo.swannshield.lib.app.file.Base64FileWriter
import com.norrazo.swannshield.lib.data.audio.AudioPlayer
import com.norrazo.swannshield.lib.data.audio.AudioRecorder
import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.event.EventBusImpl
import com.norrazo.swannshield.lib.data.file.FileWriter
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.data.store.TranscriptStoreImpl
import com.norrazo.swannshield.lib.data.transport.Transport
import com.norrazo.swannshield.lib.data.transport.TransportRepository
import com.norrazo.swannshield.lib.data.transport.WsTransport
import com.norrazo.swannshield.lib.domain.store.ObservableStore
import com.norrazo.swannshield.lib.domain.store.TranscriptStore

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

/**
 * Provides the application-wide dependencies for [BaseComponent].
 */
@Module
class AppModule(
    val application: Application,
    val settingsStore: SettingsStore
) {
    /**
     * Returns the constructor's application so other bindings can inject it.
     */
    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }

    @Provides
    fun provideB64Writer(application: Application): FileWriter {
        return Base64FileWriter(application)
    }

    /**
     * Each injection builds and prepares a new player for the raw dingdong resource.
     */
    @Provides
    fun provideDingDongAudioPlayer(application: Application): AudioPlayer {
        return ResourceAudioPlayer(application, R.raw.dingdong)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    @Provides
    @Singleton
    fun provideSettingsStore(): SettingsStore {
        return settingsStore
    }

    /**
     * The transport takes the singleton client, event bus and settings store, so the whole graph
     * shares one client and one bus with it.
     */
    @Provides
    @Singleton
    fun provideTransport(
        client: OkHttpClient,
        eventBus: EventBus,
        settingsStore: SettingsStore,
        transportRepository: TransportRepository
    ): Transport {
        return WsTransport(client, eventBus, settingsStore, transportRepository)
    }

    @Provides
    fun provideAudioRecorder(micAudioRecorder: MicAudioRecorder): AudioRecorder {
        return micAudioRecorder
    }

    @Provides
    @Singleton
    fun provideEventBus(impl: EventBusImpl): EventBus {
        return impl
    }

    /**
     * This method and provideTranscriptStore both return TranscriptStoreImpl. Each scoped binding
     * caches its own result, so the two interfaces reach the same object only if
     * TranscriptStoreImpl's own provider returns one shared instance.
     */
    @Provides
    @Singleton
    fun provideObservableTranscriptStore(impl: TranscriptStoreImpl):
            ObservableStore<List<TrySwannShieldMessage>> {
        return impl
    }

    @Provides
    @Singleton
    fun provideTranscriptStore(impl: TranscriptStoreImpl): TranscriptStore {
        return impl
    }
}
