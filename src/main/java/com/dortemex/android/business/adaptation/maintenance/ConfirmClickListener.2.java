package com.dortemex.android.business.adaptation.maintenance;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Positive button of the confirm dialog. It adds the product to the quotation, the same as the
 * direct add path.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ProductActionListener productActionListener;

    ConfirmClickListener(ProductActionListener productActionListener) {
        this.productActionListener = productActionListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        NewCarMaintenance.addProductToQuotation(this.productActionListener.maintenance, this.productActionListener.product);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
