package com.norrazo.swannshield.lib.data.event;

/** Holds the shared {@link EventBusImpl_Factory} instance. */
public abstract class EventBusFactoryHolder {
  /**
   * Created once when the holder class is first loaded, so every create call sees the same object.
   */
  public static final EventBusImpl_Factory instance = new EventBusImpl_Factory();
}
