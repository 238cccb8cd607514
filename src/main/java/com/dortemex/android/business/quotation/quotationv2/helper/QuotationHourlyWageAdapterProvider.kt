/*
 * Supplies a new QuotationHourlyWageAdapter on each call, acting as a no-argument factory
 * function.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationHourlyWageAdapter

object QuotationHourlyWageAdapterProvider : () -> QuotationHourlyWageAdapter {
    override fun invoke() = QuotationHourlyWageAdapter()
}
