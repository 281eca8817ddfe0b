/*
 * Supplies the Transport to Dagger by taking four dependencies from their providers and passing
 * them, together with the module, to AppModule.provideTransport: an OkHttpClient, the EventBus,
 * the SettingsStore and the TransportRepository. The constructor and create only store the
 * providers, so nothing is resolved until get runs. The static provideTransport lets callers that
 * already hold all four values skip the providers, and both paths reject a null Transport.
 */
package com.norrazo.swannshield.lib.app.di;

import com.norrazo.swannshield.lib.data.event.EventBus;
import com.norrazo.swannshield.lib.data.store.SettingsStore;
import com.norrazo.swannshield.lib.data.transport.Transport;
import com.norrazo.swannshield.lib.data.transport.TransportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideTransportFactory implements Factory<Transport> {
  private final AppModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<TransportRepository> transportRepositoryProvider;

  public AppModule_ProvideTransportFactory(AppModule module,
      Provider<OkHttpClient> clientProvider, Provider<EventBus> eventBusProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.transportRepositoryProvider = transportRepositoryProvider;
  }

  @Override
  public Transport get() {
    // Providers are resolved left to right: client, event bus, settings, repository. In
    // BaseComponentImpl each of them is a DoubleCheck, so the first get here also builds any of
    // these that do not exist yet.
    return provideTransport(module, clientProvider.get(), eventBusProvider.get(), settingsStoreProvider.get(), transportRepositoryProvider.get());
  }

  public static AppModule_ProvideTransportFactory create(AppModule module,
      Provider<OkHttpClient> clientProvider, Provider<EventBus> eventBusProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    return new AppModule_ProvideTransportFactory(module, clientProvider, eventBusProvider, settingsStoreProvider, transportRepositoryProvider);
  }

  public static Transport provideTransport(AppModule instance, OkHttpClient client, EventBus eventBus, SettingsStore settingsStore, TransportRepository transportRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideTransport(client, eventBus, settingsStore, transportRepository));
  }
}
