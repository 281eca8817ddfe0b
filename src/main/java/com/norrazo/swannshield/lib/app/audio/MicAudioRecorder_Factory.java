/*
 * Builds MicAudioRecorder objects for Dagger from an Application provider; create only stores the
 * provider, and get resolves it and passes the result to newInstance.
 */
package com.norrazo.swannshield.lib.app.audio;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicAudioRecorder_Factory implements Factory<MicAudioRecorder> {
    private final Provider<Application> applicationProvider;

    public MicAudioRecorder_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public MicAudioRecorder get() {
        // Each call yields a new recorder because nothing is cached here.
        return newInstance(applicationProvider.get());
    }

    public static MicAudioRecorder_Factory create(Provider<Application> applicationProvider) {
        return new MicAudioRecorder_Factory(applicationProvider);
    }

    public static MicAudioRecorder newInstance(Application application) {
        return new MicAudioRecorder(application);
    }
}
