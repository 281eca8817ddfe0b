package com.norrazo.swannshield.lib.data.transport;

/** Holds the shared {@link TransportRepository_Factory} instance. */
public abstract class TransportRepositoryFactoryHolder {
  /**
   * Built once at class load and reused by TransportRepository_Factory.create.
   */
  public static final TransportRepository_Factory instance = new TransportRepository_Factory();
}
