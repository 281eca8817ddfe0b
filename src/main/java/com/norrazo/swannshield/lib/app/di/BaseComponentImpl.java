/*
 * Wires the app's object graph. The constructor creates one provider per shared dependency and
 * wraps each in DoubleCheck, so each value is built on first use and then reused for the life of
 * this component. The view-model factory methods read those providers and build new factories on
 * each call, while some collaborators are created again on every call: the ding-dong player, the
 * Base64 writer, the file player factory and the recorder. A single event bus feeds the transcript
 * store, the transport and the main view model.
 */
package com.norrazo.swannshield.lib.app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer;
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer_Factory;
import com.norrazo.swannshield.lib.app.audio.MicAudioRecorder;
import com.norrazo.swannshield.lib.data.audio.FileAudioPlayerFactory;
import com.norrazo.swannshield.lib.data.event.EventBus;
import com.norrazo.swannshield.lib.data.event.EventBusFactoryHolder;
import com.norrazo.swannshield.lib.data.event.EventBusImpl_Factory;
import com.norrazo.swannshield.lib.data.store.SettingsStore;
import com.norrazo.swannshield.lib.data.store.TranscriptStoreImpl_Factory;
import com.norrazo.swannshield.lib.data.transport.Transport;
import com.norrazo.swannshield.lib.data.transport.TransportRepository;
import com.norrazo.swannshield.lib.data.transport.TransportRepositoryFactoryHolder;
import com.norrazo.swannshield.lib.domain.store.ObservableStore;
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModelFactory;
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Providers are held as raw types and their results are cast at each use, which is what the
 * suppressed warnings cover.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class BaseComponentImpl implements BaseComponent {
  public final AppModule module;

  public final Provider provideEventBusProvider;

  public final Provider transcriptStoreImplProvider;

  public final Provider trySwannShieldInitializerProvider;

  public final Provider provideApplicationProvider;

  public final Provider provideOkHttpClientProvider;

  public final Provider provideSettingsStoreProvider;

  public final Provider provideTransportRepositoryProvider;

  public final Provider provideTransportProvider;

  public final Provider provideGsonProvider;

  public final Provider observableTranscriptStoreProvider;

  public BaseComponentImpl(AppModule module) {
    this.module = module;
    // The event bus factory is taken from a shared holder instance and is not constructed here.
    EventBusImpl_Factory eventBusImplFactory = EventBusFactoryHolder.instance;
    // The event bus is wired first because the transcript store and the transport both depend on
    // its provider.
    this.provideEventBusProvider = DoubleCheck.provider(new AppModule_ProvideEventBusFactory(module, eventBusImplFactory));
    // The TranscriptStore binding and observableTranscriptStoreProvider both receive this same
    // provider, so both module methods are handed one TranscriptStoreImpl instance.
    this.transcriptStoreImplProvider = DoubleCheck.provider(new TranscriptStoreImpl_Factory(provideEventBusProvider));
    // Kept as a local because only the initializer needs it.
    Provider provideTranscriptStoreProvider = DoubleCheck.provider(new AppModule_ProvideTranscriptStoreFactory(module, transcriptStoreImplProvider));
    this.trySwannShieldInitializerProvider = DoubleCheck.provider(new TrySwannShieldInitializer_Factory(provideTranscriptStoreProvider));
    this.provideApplicationProvider = DoubleCheck.provider(new AppModule_ProvideApplicationFactory(module));
    this.provideOkHttpClientProvider = DoubleCheck.provider(new AppModule_ProvideOkHttpClientFactory(module));
    this.provideSettingsStoreProvider = DoubleCheck.provider(new AppModule_ProvideSettingsStoreFactory(module));
    this.provideTransportRepositoryProvider = DoubleCheck.provider(TransportRepositoryFactoryHolder.instance);
    // All four dependency fields must be assigned above this line. The transport itself is built
    // only when first requested, and that resolves all four at once.
    this.provideTransportProvider = DoubleCheck.provider(new AppModule_ProvideTransportFactory(module, provideOkHttpClientProvider, provideEventBusProvider, provideSettingsStoreProvider, provideTransportRepositoryProvider));
    this.provideGsonProvider = DoubleCheck.provider(new AppModule_ProvideGsonFactory(module));
    this.observableTranscriptStoreProvider = DoubleCheck.provider(new AppModule_ProvideObservableTranscriptStoreFactory(module, transcriptStoreImplProvider));
  }

  @Override
  public TrySwannShieldViewModelFactory mainViewModelFactory() {
    // Each call builds a new ding-dong player, Base64 writer, FileAudioPlayerFactory and
    // MicAudioRecorder. The transport, Gson, event bus, observable store, settings and repository
    // come from the cached providers. The ding-dong player comes straight from the module with its
    // own null check, not through AppModule_ProvideDingDongAudioPlayerFactory.
    return new TrySwannShieldViewModelFactory(Preconditions.checkNotNullFromProvides(module.provideDingDongAudioPlayer((Application) provideApplicationProvider.get())), (Transport) provideTransportProvider.get(), (Gson) provideGsonProvider.get(), AppModule_ProvideB64WriterFactory.provideB64Writer(module, (Application) provideApplicationProvider.get()), new FileAudioPlayerFactory((Application) provideApplicationProvider.get()), AppModule_ProvideAudioRecorderFactory.provideAudioRecorder(module, new MicAudioRecorder((Application) provideApplicationProvider.get())), (EventBus) provideEventBusProvider.get(), (ObservableStore) observableTranscriptStoreProvider.get(), (SettingsStore) provideSettingsStoreProvider.get(), (TransportRepository) provideTransportRepositoryProvider.get());
  }

  @Override
  public ShieldTranscriptViewModelFactory transcriptViewModelFactory() {
    // Uses the same observable store and repository instances as the main view-model factory.
    return new ShieldTranscriptViewModelFactory((ObservableStore) observableTranscriptStoreProvider.get(), (TransportRepository) provideTransportRepositoryProvider.get());
  }

  @Override
  public TrySwannShieldInitializer trySwannShieldInitializer() {
    // Returns the same initializer on every call because its provider is a DoubleCheck.
    return (TrySwannShieldInitializer) trySwannShieldInitializerProvider.get();
  }
}
