/*
 * Wraps a MaintenanceViewModel's onAction as an (Action) -> Unit value. invoke casts the stored
 * receiver and forwards each action, and a receiver of another type throws ClassCastException.
 */
package com.norrazo.ui.main.devices.maintenance

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("LocalVariableName", "ClassName")
internal class MaintenanceScreenOnActionReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, MaintenanceViewModel::class.java, "onAction", "onAction(Lcom/norrazo/ui/main/devices/maintenance/MaintenanceViewModel\$Action;)V", 0),
    Function1<MaintenanceViewModel.Action, Unit> {

    override fun invoke(action: MaintenanceViewModel.Action) {
        (this.receiver as MaintenanceViewModel).onAction(action)
    }
}
