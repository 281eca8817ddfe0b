/*
 * Exposes the transcript store as an ObservableStore of message lists: get fetches a
 * TranscriptStoreImpl from its provider and passes it through
 * AppModule.provideObservableTranscriptStore, which returns the same object under the observable
 * interface. create only stores the module and the provider, and nothing is built until get runs.
 * The static method throws through checkNotNullFromProvides if the module yields null.
 */
package com.norrazo.swannshield.lib.app.di

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.store.TranscriptStoreImpl
import com.norrazo.swannshield.lib.domain.store.ObservableStore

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
public class AppModule_ProvideObservableTranscriptStoreFactory(
    private val module: AppModule,
    private val implProvider: Provider<TranscriptStoreImpl>
) : Factory<ObservableStore<List<TrySwannShieldMessage>>> {
    /**
     * Each call asks the provider again, so whether callers share one instance depends on the
     * provider's own scope.
     */
    public override
            fun get(): ObservableStore<List<TrySwannShieldMessage>> =
            provideObservableTranscriptStore(module, implProvider.get())

    public companion object {
        @JvmStatic
        public fun create(module: AppModule, impl: Provider<TranscriptStoreImpl>):
                AppModule_ProvideObservableTranscriptStoreFactory =
            AppModule_ProvideObservableTranscriptStoreFactory(module, impl)

        @JvmStatic
        public fun provideObservableTranscriptStore(module: AppModule, impl: TranscriptStoreImpl):
                ObservableStore<List<TrySwannShieldMessage>> =
            Preconditions.checkNotNullFromProvides(module.provideObservableTranscriptStore(impl))
    }
}
