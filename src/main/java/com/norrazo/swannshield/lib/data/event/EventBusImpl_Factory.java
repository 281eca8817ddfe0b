/*
 * Makes EventBusImpl objects, which need no dependencies, and each get() builds a new one.
 */
package com.norrazo.swannshield.lib.data.event;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventBusImpl_Factory implements Factory<EventBusImpl> {
  @Override
  public final EventBusImpl get() {
    return newInstance();
  }

  public static EventBusImpl_Factory create() {
    // The factory holds no fields, so every caller can share the single instance kept in
    // EventBusFactoryHolder.
    return EventBusFactoryHolder.instance;
  }

  public static EventBusImpl newInstance() {
    return new EventBusImpl();
  }
}
