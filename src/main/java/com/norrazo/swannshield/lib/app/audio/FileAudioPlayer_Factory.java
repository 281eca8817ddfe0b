/*
 * Builds FileAudioPlayer objects for Dagger from an Application and a File, each read from its own
 * provider only when get runs; newInstance lets callers that already hold both values skip the
 * providers.
 */
package com.norrazo.swannshield.lib.app.audio;

import android.app.Application;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class FileAudioPlayer_Factory implements Factory<FileAudioPlayer> {
    private final Provider<Application> applicationProvider;

    private final Provider<File> fileProvider;

    public FileAudioPlayer_Factory(Provider<Application> applicationProvider,
            Provider<File> fileProvider) {
        this.applicationProvider = applicationProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public FileAudioPlayer get() {
        // The Application is fetched before the file, and each get calls both providers again and
        // makes a new player.
        return newInstance(applicationProvider.get(), fileProvider.get());
    }

    public static FileAudioPlayer_Factory create(Provider<Application> applicationProvider,
            Provider<File> fileProvider) {
        return new FileAudioPlayer_Factory(applicationProvider, fileProvider);
    }

    public static FileAudioPlayer newInstance(Application application, File file) {
        return new FileAudioPlayer(application, file);
    }
}
