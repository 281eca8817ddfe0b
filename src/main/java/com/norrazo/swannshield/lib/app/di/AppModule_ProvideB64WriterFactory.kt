/*
 * Builds the FileWriter binding each time get is called: the application comes from its provider,
 * and AppModule.provideB64Writer wraps it in a new Base64FileWriter. Nothing is cached here, and
 * checkNotNullFromProvides rejects a null from the module.
 */
package com.norrazo.swannshield.lib.app.di

import android.app.Application

import com.norrazo.swannshield.lib.data.file.FileWriter

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

@Suppress(
    "KotlinInternal",
    "KotlinInternalInJava",
    "NAME_SHADOWING",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST"
)
public class AppModule_ProvideB64WriterFactory(
    private val module: AppModule,
    private val applicationProvider: Provider<Application>
) : Factory<FileWriter> {
    public override fun get(): FileWriter = provideB64Writer(module, applicationProvider.get())

    public companion object {
        @JvmStatic
        public fun create(module: AppModule, application: Provider<Application>):
                AppModule_ProvideB64WriterFactory = AppModule_ProvideB64WriterFactory(module,
                application)

        // Static form for callers that already hold the application.
        @JvmStatic
        public fun provideB64Writer(module: AppModule, application: Application): FileWriter =
                Preconditions.checkNotNullFromProvides(module.provideB64Writer(application))
    }
}
