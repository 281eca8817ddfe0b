/*
 * Builds Base64FileWriter objects for Dagger. The factory keeps a Provider of the Application, and
 * on each get() it asks that provider for the current Application and passes it through
 * newInstance to the constructor.
 */
package com.norrazo.swannshield.lib.app.file;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Base64FileWriter_Factory implements Factory<Base64FileWriter> {
  private final Provider<Application> applicationProvider;

  public Base64FileWriter_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final Base64FileWriter get() {
    // Each call builds a new writer, and nothing is cached here.
    return newInstance(applicationProvider.get());
  }

  public static Base64FileWriter_Factory create(Provider<Application> applicationProvider) {
    return new Base64FileWriter_Factory(applicationProvider);
  }

  public static Base64FileWriter newInstance(Application application) {
    return new Base64FileWriter(application);
  }
}
