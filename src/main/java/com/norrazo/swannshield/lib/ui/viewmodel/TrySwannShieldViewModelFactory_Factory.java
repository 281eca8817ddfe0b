/*
 * Supplies TrySwannShieldViewModelFactory objects to Dagger from ten dependencies: audio playback
 * and recording, a FileWriter, a transport and its repository, Gson, the EventBus, a settings
 * store and an ObservableStore of TrySwannShieldMessage lists. One Provider is kept per
 * dependency. get() resolves all of them and passes the values to newInstance, which forwards them
 * unchanged to the constructor. The argument order is fixed and matches the constructor in every
 * method.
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
public final class TrySwannShieldViewModelFactory_Factory implements Factory<TrySwannShieldViewModelFactory> {
  private final Provider<AudioPlayer> audioPlayerProvider;

  // Typed as the Transport interface, so the binding decides which implementation arrives, not
  // this class.
  private final Provider<Transport> transportProvider;

  private final Provider<Gson> gsonProvider;

  // Only the FileWriter type is declared here, and which writer fills it is settled where this
  // provider is bound.
  private final Provider<FileWriter> doorbellResponseAudioFileWriterProvider;

  private final Provider<FileAudioPlayerFactory> fileAudioPlayerFactoryProvider;

  private final Provider<AudioRecorder> audioRecorderProvider;

  private final Provider<EventBus> eventBusProvider;

  // Declared through the generic ObservableStore over a list of messages, so the provider must be
  // bound for that exact parameterized type.
  private final Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<TransportRepository> transportRepositoryProvider;

  public TrySwannShieldViewModelFactory_Factory(Provider<AudioPlayer> audioPlayerProvider,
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
  public final TrySwannShieldViewModelFactory get() {
    // A new view model factory is built on every call. Its dependencies are whatever the providers
    // return at that moment, so any sharing between calls depends on how those providers are
    // scoped.
    return newInstance(audioPlayerProvider.get(), transportProvider.get(), gsonProvider.get(), doorbellResponseAudioFileWriterProvider.get(), fileAudioPlayerFactoryProvider.get(), audioRecorderProvider.get(), eventBusProvider.get(), transcriptStoreProvider.get(), settingsStoreProvider.get(), transportRepositoryProvider.get());
  }

  // Wraps the given providers without querying any of them, and nothing is resolved until get()
  // runs.
  public static TrySwannShieldViewModelFactory_Factory create(
      Provider<AudioPlayer> audioPlayerProvider, Provider<Transport> transportProvider,
      Provider<Gson> gsonProvider, Provider<FileWriter> doorbellResponseAudioFileWriterProvider,
      Provider<FileAudioPlayerFactory> fileAudioPlayerFactoryProvider,
      Provider<AudioRecorder> audioRecorderProvider, Provider<EventBus> eventBusProvider,
      Provider<ObservableStore<List<TrySwannShieldMessage>>> transcriptStoreProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<TransportRepository> transportRepositoryProvider) {
    return new TrySwannShieldViewModelFactory_Factory(audioPlayerProvider, transportProvider, gsonProvider, doorbellResponseAudioFileWriterProvider, fileAudioPlayerFactoryProvider, audioRecorderProvider, eventBusProvider, transcriptStoreProvider, settingsStoreProvider, transportRepositoryProvider);
  }

  // Builds the object directly from resolved values. The parameter list mirrors the constructor
  // one to one, so adding a dependency means changing the fields, this class's constructor,
  // create, get and this method together.
  public static TrySwannShieldViewModelFactory newInstance(AudioPlayer audioPlayer,
      Transport transport, Gson gson, FileWriter doorbellResponseAudioFileWriter,
      FileAudioPlayerFactory fileAudioPlayerFactory, AudioRecorder audioRecorder,
      EventBus eventBus, ObservableStore<List<TrySwannShieldMessage>> transcriptStore,
      SettingsStore settingsStore, TransportRepository transportRepository) {
    return new TrySwannShieldViewModelFactory(audioPlayer, transport, gson, doorbellResponseAudioFileWriter, fileAudioPlayerFactory, audioRecorder, eventBus, transcriptStore, settingsStore, transportRepository);
  }
}
