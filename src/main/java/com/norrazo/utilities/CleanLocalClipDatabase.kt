/*
 * Purges expired local clips in three steps: it deletes each expired clip's file, removes the
 * expired records, then disposes the Disposable in the shared box.
 */
package com.norrazo.utilities

import com.norrazo.databases.localclips.LocalClipDatabase
import io.reactivex.disposables.Disposable
import java.io.File
import kotlin.jvm.internal.Ref

internal class CleanLocalClipDatabase(
    private val localClipDisposable: Ref.ObjectRef<Disposable?>
) : (LocalClipDatabase) -> Unit {
    override fun invoke(database: LocalClipDatabase) {
        // Deletes the files of clips older than six days, then their records
        database.localClipDao().getExpiredClips(System.currentTimeMillis() - 518400000L)
            .forEach {
                // File.delete returns false instead of throwing when the file is already gone, and
                // that result is not checked, so the records are removed either way.
                File(it.path).delete()
            }
        // Runs after the file loop because the expired paths come from these same records. The
        // time is read again here, so this cutoff can be a few milliseconds later than the one
        // used for the lookup.
        database.localClipDao()
            .clean(System.currentTimeMillis() - 518400000L)
        localClipDisposable.element?.dispose()
    }
}
