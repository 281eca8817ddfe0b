/*
 * Builds TrySwannShieldViewModel objects for Dagger from the same ten dependency types the view
 * model factory takes: AudioPlayer, Transport, Gson, a FileWriter, FileAudioPlayerFactory,
 * AudioRecorder, EventBus, an ObservableStore of TrySwannShieldMessage lists, SettingsStore and
 * TransportRepository. A Provider is held for each one. get() resolves them in constructor order
 * and passes the values through newInstance. The parameter lists of the constructor, create and
 * newInstance all follow that same order.
 */
package com.norrazo.swannshield.lib.ui.viewmodel;

import com.google.gson.Gson;
import com.norrazo.swannshield.lib.data.audio.AudioPlayer;
import com.norrazo.swannshield.lib.data.audio.AudioRecorder;
import com.norrazo.swannshield.lib.data.audio.FileAudioPlayerFactory;
import com.norrazo.swannshield.lib.data.event.EventBus;
import com.norrazo.swannshield.lib.data.file.FileWriter;
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage;
import com.norrazo.swannshield.lib.data.store.SettingsStore;
import com.norrazo.swannshield.lib.data.transport.Transport;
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
public final class TrySwannShieldViewModel_Factory implements Factory<TrySwannShieldViewModel> {
  // Each provider is stored unresolved, so building this factory creates no dependencies.
  private final Provider<AudioPlayer> audioPlayerProvider;

  // Typed as the Transport interface, which leaves the concrete transport to the binding.
  private final Provider<Transport> transportProvider;

  private final Provider<Gson> gsonProvider;

  // Declared only as FileWriter, and which writer arrives is set where this provider is bound.
  private final Provider<FileWriter> doorbellResponseAudioFileWriterProvider;

  private final Provider<FileAudioPlayerFactory> fileAudioPlayerFactoryProvider;

  private final Provider<AudioRecorder> audioRecorderProvider;

  private final Provider<EventBus> eventBusProvider;

  // Bound through the generic ObservableStore over a message list rather than a concrete store
  // class.
  private final Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<TransportRepository> transportRepositoryProvider;

  public TrySwannShieldViewModel_Factory(Provider<AudioPlayer> audioPlayerProvider,
      Provider<Transport> transportProvider, Provider<Gson> gsonProvider,
      Provider<FileWriter> doorbellResponseAudioFileWriterProvider,
      Provider<FileAudioPlayerFactory> fileAudioPlayerFactoryProvider,
      Provider<AudioRecorder> audioRecorderProvider, Provider<EventBus> eventBusProvider,
      Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    this.audioPlayerProvider = audioPlayerProvider;
    this.transportProvider = transportProvider;
    this.gsonProvider = gsonProvider;
    this.doorbellResponseAudioFileWriterProvider = doorbellResponseAudioFileWriterProvider;
    this.fileAudioPlayerFactoryProvider = fileAudioPlayerFactoryProvider;
    this.audioRecorderProvider = audioRecorderProvider;
    this.eventBusProvider = eventBusProvider;
    this.transcriptStoreProvider = transcriptStoreProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.transportRepositoryProvider = transportRepositoryProvider;
  }

  @Override
  public final TrySwannShieldViewModel get() {
    // Every call resolves all ten providers and constructs a new view model. No instance is
    // cached, so any single-instance behaviour must come from how the caller or the providers are
    // scoped.
    return newInstance(audioPlayerProvider.get(), transportProvider.get(), gsonProvider.get(), doorbellResponseAudioFileWriterProvider.get(), fileAudioPlayerFactoryProvider.get(), audioRecorderProvider.get(), eventBusProvider.get(), transcriptStoreProvider.get(), settingsStoreProvider.get(), transportRepositoryProvider.get());
  }

  // Wraps the providers without calling them, so the returned factory resolves them only when
  // get() runs.
  public static TrySwannShieldViewModel_Factory create(
      Provider<AudioPlayer> audioPlayerProvider, Provider<Transport> transportProvider,
      Provider<Gson> gsonProvider, Provider<FileWriter> doorbellResponseAudioFileWriterProvider,
      Provider<FileAudioPlayerFactory> fileAudioPlayerFactoryProvider,
      Provider<AudioRecorder> audioRecorderProvider, Provider<EventBus> eventBusProvider,
      Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    return new TrySwannShieldViewModel_Factory(audioPlayerProvider, transportProvider, gsonProvider, doorbellResponseAudioFileWriterProvider, fileAudioPlayerFactoryProvider, audioRecorderProvider, eventBusProvider, transcriptStoreProvider, settingsStoreProvider, transportRepositoryProvider);
  }

  // Gives callers that already hold resolved objects a direct path. It forwards every argument to
  // the view model constructor in the given order and adds no checks, so a null passed here
  // reaches the constructor as it is.
  public static TrySwannShieldViewModel newInstance(AudioPlayer audioPlayer, Transport transport,
      Gson gson, FileWriter doorbellResponseAudioFileWriter,
      FileAudioPlayerFactory fileAudioPlayerFactory, AudioRecorder audioRecorder,
      EventBus eventBus, ObservableStore<List<TrySwannShieldMessage>> transcriptStore,
      SettingsStore settingsStore, TransportRepository transportRepository) {
    return new TrySwannShieldViewModel(audioPlayer, transport, gson, doorbellResponseAudioFileWriter, fileAudioPlayerFactory, audioRecorder, eventBus, transcriptStore, settingsStore, transportRepository);
  }
}
