/*
 * Adapts AppModule.provideTranscriptStore into a Factory for the TranscriptStore interface: get
 * requests a TranscriptStoreImpl from its provider and returns it after a null check. It works
 * like the observable-store factory, so whether both interfaces see one object depends on what the
 * implementation provider returns.
 */
package com.norrazo.swannshield.lib.app.di

import com.norrazo.swannshield.lib.data.store.TranscriptStoreImpl
import com.norrazo.swannshield.lib.domain.store.TranscriptStore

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
public class AppModule_ProvideTranscriptStoreFactory(
    private val module: AppModule,
    private val implProvider: Provider<TranscriptStoreImpl>
) : Factory<TranscriptStore> {
    public override fun get(): TranscriptStore = provideTranscriptStore(module, implProvider.get())

    public companion object {
        @JvmStatic
        public fun create(module: AppModule, impl: Provider<TranscriptStoreImpl>):
                AppModule_ProvideTranscriptStoreFactory = AppModule_ProvideTranscriptStoreFactory(module,
                impl)

        // Throws if the module method returns null, rather than letting null reach an injection
        // site.
        @JvmStatic
        public fun provideTranscriptStore(module: AppModule, impl: TranscriptStoreImpl):
                TranscriptStore = Preconditions.checkNotNullFromProvides(module.provideTranscriptStore(impl))
    }
}
