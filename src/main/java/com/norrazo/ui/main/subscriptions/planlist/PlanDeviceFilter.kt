/*
 * Narrows the view model's devices to those a plan can cover, then updates selection. A
 * single-device plan with exactly one match selects it through a ClickDevice action; any other
 * result clears the device error and the selection.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.utilities.DeviceTypes

private class PlanDeviceFilter(private val viewModel: PlanViewModel) : (Plan) -> List<Device> {
    override fun invoke(plan: Plan): List<Device> {
        val devices = viewModel.deviceListProvider().filter { device ->
            if (plan.isSingleDevicePlan) {
                // Single-device plans are judged by device type alone. A null type or a null
                // eligibility result excludes the device, and the rules below are skipped.
                device.type?.let { type ->
                    return@filter viewModel.isDeviceEligibleForPlanFunction(type)
                        ?: false
                } ?: return@filter false
            }

            when (plan) {
                is Plan.Mobile, Plan.MobileFamily -> {
                    DeviceTypes.isBLE(device.type)
                }
                is Plan.ProfMon -> {
                    viewModel.capabilityRepository.hasProMon(device)
                }
                is Plan.ProfMonVideo -> {
                    viewModel.capabilityRepository.hasVideoMon(device)
                }
                else -> {
                    // Plans not matched above accept only non-BLE devices.
                    !DeviceTypes.isBLE(device.type)
                }
            }

        }

        // For plans that only allow one device to be selected, let's select it
        if (plan.isSingleDevicePlan && devices.size == 1) {
            viewModel.onAction(PlanViewModel.Action.ClickDevice(devices[0]))
        } else {
            viewModel.showSelectDeviceErrorLiveData.postValue(null)
            viewModel.selectedDeviceLiveData.postValue(null)
        }

        return devices
    }
}
