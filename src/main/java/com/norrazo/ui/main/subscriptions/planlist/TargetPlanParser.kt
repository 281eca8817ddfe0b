/*
 * Turns an optional target plan string into a Plan, passing null through without calling toPlan.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.ui.main.subscriptions.planlist.model.toPlan

internal object TargetPlanParser : (String?) -> Plan? {
    override fun invoke(targetPlan: String?): Plan? = targetPlan?.toPlan()
}
