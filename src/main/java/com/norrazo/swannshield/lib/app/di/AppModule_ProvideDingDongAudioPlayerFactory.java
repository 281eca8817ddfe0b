/*
 * Supplies an AudioPlayer for Dagger by calling AppModule.provideDingDongAudioPlayer with the
 * Application taken from a provider, and requires a non-null result.
 */
package com.norrazo.swannshield.lib.app.di;

import android.app.Application;

import com.norrazo.swannshield.lib.data.audio.AudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDingDongAudioPlayerFactory implements Factory<AudioPlayer> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDingDongAudioPlayerFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AudioPlayer get() {
    // Both the Application provider and the module method run again on every get, so repeated
    // calls can return distinct players unless the module reuses one.
    return provideDingDongAudioPlayer(module, applicationProvider.get());
  }

  public static AppModule_ProvideDingDongAudioPlayerFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideDingDongAudioPlayerFactory(module, applicationProvider);
  }

  public static AudioPlayer provideDingDongAudioPlayer(AppModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideDingDongAudioPlayer(application));
  }
}
