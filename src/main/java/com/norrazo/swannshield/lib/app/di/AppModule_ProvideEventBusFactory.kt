/*
 * Turns AppModule.provideEventBus into a Factory: get obtains an EventBusImpl from its provider
 * and returns it typed as EventBus, after a null check. The factory itself caches nothing, so a
 * single shared bus depends on the component wrapping it in a scoped provider, as the module's
 * singleton annotation asks.
 */
package com.norrazo.swannshield.lib.app.di

import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.event.EventBusImpl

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
public class AppModule_ProvideEventBusFactory(
    private val module: AppModule,
    private val implProvider: Provider<EventBusImpl>
) : Factory<EventBus> {
    public override fun get(): EventBus = provideEventBus(module, implProvider.get())

    public companion object {
        @JvmStatic
        public fun create(module: AppModule, impl: Provider<EventBusImpl>):
                AppModule_ProvideEventBusFactory = AppModule_ProvideEventBusFactory(module, impl)

        @JvmStatic
        public fun provideEventBus(module: AppModule, impl: EventBusImpl): EventBus =
                Preconditions.checkNotNullFromProvides(module.provideEventBus(impl))
    }
}
