/*
 * Builds ResourceAudioPlayer objects for Dagger from an Application and a resource id, both taken
 * from providers when get is called and passed through newInstance to the constructor.
 */
package com.norrazo.swannshield.lib.app.audio;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceAudioPlayer_Factory implements Factory<ResourceAudioPlayer> {
    private final Provider<Application> applicationProvider;

    /**
     * Held as a boxed Integer because providers return objects. The value is unboxed to int on its
     * way into newInstance, so a provider that returns null throws NullPointerException at that
     * call.
     */
    private final Provider<Integer> resourceIdProvider;

    public ResourceAudioPlayer_Factory(Provider<Application> applicationProvider,
                                       Provider<Integer> resourceIdProvider) {
        this.applicationProvider = applicationProvider;
        this.resourceIdProvider = resourceIdProvider;
    }

    @Override
    public ResourceAudioPlayer get() {
        return newInstance(applicationProvider.get(), resourceIdProvider.get());
    }

    public static ResourceAudioPlayer_Factory create(Provider<Application> applicationProvider,
                                                     Provider<Integer> resourceIdProvider) {
        return new ResourceAudioPlayer_Factory(applicationProvider, resourceIdProvider);
    }

    public static ResourceAudioPlayer newInstance(Application application, int resourceId) {
        return new ResourceAudioPlayer(application, resourceId);
    }
}
