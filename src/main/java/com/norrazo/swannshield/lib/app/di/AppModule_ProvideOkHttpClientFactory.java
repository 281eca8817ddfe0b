/*
 * Supplies an OkHttpClient to Dagger.
 */
package com.norrazo.swannshield.lib.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(AppModule instance) {
    // The client comes from a fresh OkHttpClient.Builder with default settings, without consulting
    // the module instance, so every call returns a new client; BaseComponentImpl keeps a single
    // one by wrapping this factory in DoubleCheck.
    return Preconditions.checkNotNullFromProvides(new OkHttpClient.Builder().build());
  }
}
