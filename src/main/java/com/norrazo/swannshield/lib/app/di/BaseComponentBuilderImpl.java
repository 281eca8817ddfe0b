/*
 * Collects the AppModule for the component and builds a BaseComponentImpl from it.
 */
package com.norrazo.swannshield.lib.app.di;

import dagger.internal.Preconditions;

public final class BaseComponentBuilderImpl implements BaseComponent.Builder {
  public AppModule appModule;

  @Override
  public BaseComponent.Builder appModule(AppModule appModule) {
    // Rejects a null module at once instead of waiting for build.
    this.appModule = Preconditions.checkNotNull(appModule);
    return this;
  }

  @Override
  public BaseComponent build() {
    // build throws IllegalStateException if appModule was never set.
    Preconditions.checkBuilderRequirement(appModule, AppModule.class);
    return new BaseComponentImpl(appModule);
  }
}
