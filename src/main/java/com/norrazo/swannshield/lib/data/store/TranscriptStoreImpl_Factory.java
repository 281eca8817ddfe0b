/*
 * Builds TranscriptStoreImpl objects for Dagger, each wired to the EventBus that the held Provider
 * returns when get() is called.
 */
package com.norrazo.swannshield.lib.data.store;

import com.norrazo.swannshield.lib.data.event.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TranscriptStoreImpl_Factory implements Factory<TranscriptStoreImpl> {
  private final Provider<EventBus> eventBusProvider;

  public TranscriptStoreImpl_Factory(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public final TranscriptStoreImpl get() {
    // The bus is read from the provider on every call and a new store is built each time, so
    // whether stores share one bus depends on how that provider is bound.
    return newInstance(eventBusProvider.get());
  }

  public static TranscriptStoreImpl_Factory create(Provider<EventBus> eventBusProvider) {
    return new TranscriptStoreImpl_Factory(eventBusProvider);
  }

  public static TranscriptStoreImpl newInstance(EventBus eventBus) {
    return new TranscriptStoreImpl(eventBus);
  }
}
