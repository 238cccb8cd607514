/*
 * Hosts a single dialog: it reads a serialized product list from the launching intent and shows
 * the unallocated-hourly-wage dialog built from that list.
 */
package com.dortemex.android.business.quotation.quotationv3

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dortemex.android.business.quotation.quotationv3.dialog.FlutterQuotationProductHasUnallocatedHourlyWageDialog
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel

class FlutterDialogActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unchecked. A missing "productList" extra gives null, and the cast to a
        // non-null type then throws, so launchers must supply this key.
        val list = intent.getSerializableExtra("productList") as ArrayList<QuotationProductHourlyWageModel>
        FlutterQuotationProductHasUnallocatedHourlyWageDialog.newInstance(list).show()
    }
}
