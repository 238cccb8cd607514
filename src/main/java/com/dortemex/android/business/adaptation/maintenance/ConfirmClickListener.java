package com.dortemex.android.business.adaptation.maintenance;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clicking the dialog button adds the product held by the ShoppingCartCallback. The dialog click
 * is then passed to the tracking helper.
 * <p>
 * Positive button of the confirm dialog. It adds the product to the quotation, the same as the
 * direct add path.
 * <p>
 * Exactly one of the two sources is set, by the constructor used; onClick follows that one.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    ShoppingCartCallback shoppingCartCallback;
    ProductActionListener productActionListener;

                            ConfirmClickListener(ShoppingCartCallback shoppingCartCallback) {
                                this.shoppingCartCallback = shoppingCartCallback;
                            }

    ConfirmClickListener(ProductActionListener productActionListener) {
        this.productActionListener = productActionListener;
    }

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (this.productActionListener != null) {
        NewCarMaintenance.addProductToQuotation(this.productActionListener.maintenance, this.productActionListener.product);
                                } else {
                                ChangeProductActivity.callAddProductToCart(shoppingCartCallback.callback.activity, shoppingCartCallback.product.getPid());
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
}
