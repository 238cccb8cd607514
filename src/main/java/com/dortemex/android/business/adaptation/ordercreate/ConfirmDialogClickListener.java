/*
 * Handles the confirm dialog's button. It posts the callback's product to the cart through the
 * callback's activity, then reports the dialog click to analytics tracking.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
   private final AddToCartCallback callback;

   ConfirmDialogClickListener(AddToCartCallback callback) {
      this.callback = callback;
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(DialogInterface dialogInterface, int which) {
      // The button index is not checked, so any click that reaches this listener posts the
      // product.
      this.callback.activity.postProductToQplCar(this.callback.productId);
      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
   }
}
