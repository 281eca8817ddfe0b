/*
 * Makes TransportRepository objects, which take no constructor arguments, and both get() and
 * newInstance() build a new one per call.
 */
package com.norrazo.swannshield.lib.data.transport;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TransportRepository_Factory implements Factory<TransportRepository> {
  @Override
  public final TransportRepository get() {
    return newInstance();
  }

  public static TransportRepository_Factory create() {
    // Returns the one factory kept in TransportRepositoryFactoryHolder, and because it has no
    // fields, sharing it changes nothing.
    return TransportRepositoryFactoryHolder.instance;
  }

  public static TransportRepository newInstance() {
    return new TransportRepository();
  }
}
