/*
 * Supplies the P2PTunnelAPIs instance held by TUTKRepository on each invocation.
 */
package com.norrazo.raysharp

import com.norrazo.tutk.TUTKRepository
import com.tutk.IOTC.P2PTunnelAPIs

object TutkApisProvider : () -> P2PTunnelAPIs {
    override fun invoke(): P2PTunnelAPIs {
        return TUTKRepository.tutkAPIs
    }
}
