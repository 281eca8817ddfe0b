/*
 * Entry point for creating the component: builder returns a new BaseComponentBuilderImpl, and the
 * private constructor keeps the class itself from being instantiated.
 */
package com.norrazo.swannshield.lib.app.di;

public final class DaggerBaseComponent {
  private DaggerBaseComponent() {
  }

  public static BaseComponent.Builder builder() {
    return new BaseComponentBuilderImpl();
  }
}
