/*
 * Supplies FileAudioPlayerFactory objects to Dagger by holding a Provider of the Application and
 * passing its value to the constructor on each get().
 */
package com.norrazo.swannshield.lib.data.audio;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FileAudioPlayerFactory_Factory implements Factory<FileAudioPlayerFactory> {
  private final Provider<Application> applicationProvider;

  public FileAudioPlayerFactory_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final FileAudioPlayerFactory get() {
    // The Application is read from the provider when get() is called, not when the factory is
    // built, so each call returns a fresh object built from that value.
    return newInstance(applicationProvider.get());
  }

  public static FileAudioPlayerFactory_Factory create(
      Provider<Application> applicationProvider) {
    return new FileAudioPlayerFactory_Factory(applicationProvider);
  }

  public static FileAudioPlayerFactory newInstance(Application application) {
    return new FileAudioPlayerFactory(application);
  }
}
