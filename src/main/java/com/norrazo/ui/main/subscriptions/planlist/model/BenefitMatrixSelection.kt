/*
 * Ties a plan to a flag marking whether it is selected within a benefit matrix row.
 */
package com.norrazo.ui.main.subscriptions.planlist.model

data class BenefitMatrixSelection(val plan: Plan,
                                  val isSelected: Boolean)
