package com.dortemex.android.business.adaptation.maintenance;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clicking the dialog button adds the product held by the ShoppingCartCallback. The dialog click
 * is then passed to the tracking helper.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartCallback shoppingCartCallback;

                            ConfirmClickListener(ShoppingCartCallback shoppingCartCallback) {
                                this.shoppingCartCallback = shoppingCartCallback;
                            }

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChangeProductActivity.callAddProductToCart(shoppingCartCallback.callback.activity, shoppingCartCallback.product.getPid());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
}
