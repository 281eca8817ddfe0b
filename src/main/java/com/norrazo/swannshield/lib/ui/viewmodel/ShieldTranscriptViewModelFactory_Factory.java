/*
 * Produces ShieldTranscriptViewModelFactory objects for Dagger from two inputs: an ObservableStore
 * of TrySwannShieldMessage lists and a TransportRepository. Each get() reads both providers and
 * passes their values through newInstance to the constructor, so the caller receives a new object
 * on every call.
 */
package com.norrazo.swannshield.lib.ui.viewmodel;

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage;
import com.norrazo.swannshield.lib.data.transport.TransportRepository;
import com.norrazo.swannshield.lib.domain.store.ObservableStore;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShieldTranscriptViewModelFactory_Factory implements Factory<ShieldTranscriptViewModelFactory> {
  // Typed to the generic ObservableStore interface rather than a concrete store, so the provider
  // must be bound for exactly this parameterized list type.
  private final Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider;

  private final Provider<TransportRepository> transportRepositoryProvider;

  public ShieldTranscriptViewModelFactory_Factory(
      Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    this.transcriptStoreProvider = transcriptStoreProvider;
    this.transportRepositoryProvider = transportRepositoryProvider;
  }

  @Override
  public final ShieldTranscriptViewModelFactory get() {
    // The store is fetched before the repository, which matches the constructor's parameter order.
    return newInstance(transcriptStoreProvider.get(), transportRepositoryProvider.get());
  }

  public static ShieldTranscriptViewModelFactory_Factory create(
      Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    return new ShieldTranscriptViewModelFactory_Factory(transcriptStoreProvider, transportRepositoryProvider);
  }

  public static ShieldTranscriptViewModelFactory newInstance(
      ObservableStore<List<TrySwannShieldMessage>> transcriptStore,
      TransportRepository transportRepository) {
    return new ShieldTranscriptViewModelFactory(transcriptStore, transportRepository);
  }
}
