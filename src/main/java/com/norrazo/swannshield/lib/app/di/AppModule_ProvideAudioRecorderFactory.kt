/*
 * Produces the AudioRecorder binding on demand: get pulls a MicAudioRecorder from its provider and
 * routes it through AppModule.provideAudioRecorder. create only stores the module and the provider
 * without building anything. The static provideAudioRecorder lets callers skip the factory, and
 * checkNotNullFromProvides makes a null result from the module fail immediately instead of
 * spreading.
 */
package com.norrazo.swannshield.lib.app.di

import com.norrazo.swannshield.lib.app.audio.MicAudioRecorder
import com.norrazo.swannshield.lib.data.audio.AudioRecorder

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

@Suppress(
    "KotlinInternal",
    "KotlinInternalInJava",
    "NAME_SHADOWING",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST"
)
public class AppModule_ProvideAudioRecorderFactory(
    private val module: AppModule,
    private val micAudioRecorderProvider: Provider<MicAudioRecorder>
) : Factory<AudioRecorder> {
    public override fun get(): AudioRecorder = provideAudioRecorder(module, micAudioRecorderProvider.get())

    public companion object {
        @JvmStatic
        public fun create(module: AppModule, micAudioRecorder: Provider<MicAudioRecorder>):
                AppModule_ProvideAudioRecorderFactory = AppModule_ProvideAudioRecorderFactory(module,
                micAudioRecorder)

        @JvmStatic
        public fun provideAudioRecorder(module: AppModule, micAudioRecorder: MicAudioRecorder):
                AudioRecorder = Preconditions.checkNotNullFromProvides(module.provideAudioRecorder(micAudioRecorder))
    }
}
