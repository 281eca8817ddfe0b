/*
 * Deletes expired clip records from a ClipDatabase, then disposes whatever Disposable the shared
 * reference box holds.
 */
package com.norrazo.utilities

import com.norrazo.databases.clips.ClipDatabase
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

internal class CleanClipDatabase(
    private val clipDisposable: Ref.ObjectRef<Disposable?>
) : (ClipDatabase) -> Unit {
    override fun invoke(database: ClipDatabase) {
        // Drops clips older than six days
        database.clipDao()
            .clean(System.currentTimeMillis() - 518400000L)
        // The box is read at call time, so a Disposable stored after construction is the one
        // disposed; if it is still null, nothing is disposed.
        clipDisposable.element?.dispose()
    }
}
