/*
 * Supplies the SettingsStore to Dagger by delegating to AppModule.provideSettingsStore and turning
 * a null result into an immediate NullPointerException.
 */
package com.norrazo.swannshield.lib.app.di;

import com.norrazo.swannshield.lib.data.store.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSettingsStoreFactory implements Factory<SettingsStore> {
  private final AppModule module;

  public AppModule_ProvideSettingsStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SettingsStore get() {
    // Nothing is cached here: each get reaches the module again, so BaseComponentImpl wraps this
    // factory in DoubleCheck to share one store.
    return provideSettingsStore(module);
  }

  public static AppModule_ProvideSettingsStoreFactory create(AppModule module) {
    return new AppModule_ProvideSettingsStoreFactory(module);
  }

  public static SettingsStore provideSettingsStore(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsStore());
  }
}
