/*
 * Builds TrySwannShieldInitializer objects for Dagger: get pulls a TranscriptStore from the
 * injected provider and hands it to newInstance, which calls the constructor directly, while
 * create only wraps a provider without resolving it.
 */
package com.norrazo.swannshield.lib.app;

import com.norrazo.swannshield.lib.domain.store.TranscriptStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrySwannShieldInitializer_Factory implements Factory<TrySwannShieldInitializer> {
  private final Provider<TranscriptStore> transcriptStoreProvider;

  public TrySwannShieldInitializer_Factory(Provider<TranscriptStore> transcriptStoreProvider) {
    this.transcriptStoreProvider = transcriptStoreProvider;
  }

  @Override
  public TrySwannShieldInitializer get() {
    // The store is resolved on every call, so whether initializers share a store depends on the
    // provider passed in.
    return newInstance(transcriptStoreProvider.get());
  }

  public static TrySwannShieldInitializer_Factory create(
      Provider<TranscriptStore> transcriptStoreProvider) {
    return new TrySwannShieldInitializer_Factory(transcriptStoreProvider);
  }

  public static TrySwannShieldInitializer newInstance(TranscriptStore transcriptStore) {
    return new TrySwannShieldInitializer(transcriptStore);
  }
}
