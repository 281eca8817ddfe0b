/*
 * Runs the step after secondary authentication for a disk format. Given an authentication value,
 * it sends a format request for the chosen disk ids. FormatStorageCallback then moves on to the
 * progress query with the same onDone.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSBaseSecondaryAuthentication
import com.norrazo.network.models.rs.RSFormatRequest
import com.norrazo.network.models.rs.RSFormatRequestBody
import com.norrazo.network.tutkRetrofitService

internal class FormatStorageAction(
    private val diskIds: List<Int>,
    private val api: RaySharpApi,
    private val onDone: (Int?) -> Unit
) : ((RSBaseSecondaryAuthentication?) -> Unit) {
    override fun invoke(it: RSBaseSecondaryAuthentication?) {
        // A null authentication ends here without calling onDone, so the caller gets no result at
        // all for that case.
        if (it != null) {
            val body = RSFormatRequestBody(
                version = "1.0", formatRequest = RSFormatRequest(
                    baseSecondaryAuthentication = it, idsToFormat = diskIds,
                    hddFormatType = "AllHddData"
                )
            )
            tutkRetrofitService.formatRS(api.getUrl("/API/StorageConfig/Disk/Format"), api.authHeader, body)
                .enqueue(
                    FormatStorageCallback(
                        api, onDone
                    )
                )
        }
    }
}
