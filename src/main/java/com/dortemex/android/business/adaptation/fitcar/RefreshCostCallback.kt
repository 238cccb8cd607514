/*
 * Works exactly like FitCarListActivityTotalCallback, passing both (Int, Float) arguments straight
 * to the activity's updateTotal.
 */
package com.dortemex.android.business.adaptation.fitcar

internal class RefreshCostCallback(
    private val activity: FitCarListActivity
) : (Int, Float) -> Unit {
    override fun invoke(arg1: Int, arg2: Float) {

        activity.updateTotal(arg1, arg2)
    }
}
