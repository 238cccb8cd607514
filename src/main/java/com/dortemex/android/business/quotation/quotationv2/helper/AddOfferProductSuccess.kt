/*
 * Adapts a no-argument callback into one that ignores its argument.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

class AddOfferProductSuccess(private val success: () -> Unit): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        success()
    }
}
