/*
 * Supplies Gson to Dagger by delegating to AppModule.provideGson and rejecting a null result; the
 * module is its only dependency.
 */
package com.norrazo.swannshield.lib.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(AppModule instance) {
    // This runs on every get, so one shared Gson depends on the caller wrapping this factory, as
    // BaseComponentImpl does with DoubleCheck.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
