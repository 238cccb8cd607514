/*
 * Wraps a FitCarListActivity as an (Int, Float) function that passes both values unchanged to its
 * updateTotal.
 */
package com.dortemex.android.business.adaptation.fitcar

internal class FitCarListActivityTotalCallback(
    private val activity: FitCarListActivity
) : (Int, Float) -> Unit {
    override fun invoke(arg1: Int, arg2: Float) {

        activity.updateTotal(arg1, arg2)
    }
}
