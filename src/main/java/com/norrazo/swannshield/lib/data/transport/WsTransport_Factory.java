/*
 * Assembles WsTransport objects for Dagger from four dependencies: an OkHttp client, the EventBus,
 * the SettingsStore and the TransportRepository. The factory stores one Provider for each of them.
 * get() pulls a value from every provider and passes the values to newInstance, which calls the
 * WsTransport constructor in the same order.
 */
package com.norrazo.swannshield.lib.data.transport;

import com.norrazo.swannshield.lib.data.event.EventBus;
import com.norrazo.swannshield.lib.data.store.SettingsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WsTransport_Factory implements Factory<WsTransport> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<TransportRepository> transportRepositoryProvider;

  public WsTransport_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<EventBus> eventBusProvider, Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.transportRepositoryProvider = transportRepositoryProvider;
  }

  @Override
  public final WsTransport get() {
    // The providers are asked in argument order: client, bus, settings, then repository. Each call
    // yields a new WsTransport, while the dependencies may still be shared if their providers
    // return the same objects.
    return newInstance(okHttpClientProvider.get(), eventBusProvider.get(), settingsStoreProvider.get(), transportRepositoryProvider.get());
  }

  public static WsTransport_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<EventBus> eventBusProvider, Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    return new WsTransport_Factory(okHttpClientProvider, eventBusProvider, settingsStoreProvider, transportRepositoryProvider);
  }

  // Lets code that already holds the four objects build a WsTransport directly, without going
  // through the providers.
  public static WsTransport newInstance(OkHttpClient okHttpClient, EventBus eventBus,
      SettingsStore settingsStore, TransportRepository transportRepository) {
    return new WsTransport(okHttpClient, eventBus, settingsStore, transportRepository);
  }
}
