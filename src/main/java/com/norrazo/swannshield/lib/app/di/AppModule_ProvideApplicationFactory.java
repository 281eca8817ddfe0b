/*
 * Supplies the Application held by an AppModule to Dagger; get and the static provideApplication
 * both delegate to the module.
 */
package com.norrazo.swannshield.lib.app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    // checkNotNullFromProvides throws at once when the module returns null, so a missing
    // Application shows up here and not at a later use.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
