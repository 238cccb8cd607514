/*
 * Connects the cart confirmation step to this activity. add() posts the product to the cart at
 * once, while confirm(message) first shows a dialog whose button posts it.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;

class AddToCartCallback implements MaintenanceUtil.ConfirmCallback {
   /**
    * Both fields are package-visible so ConfirmDialogClickListener can reach the activity and
    * product through this callback.
    */
   final OrderListAndServiceListActivity activity;
   final String productId;

   AddToCartCallback(OrderListAndServiceListActivity activity, String productId) {
      this.activity = activity;
      this.productId = productId;
   }

   @Override
   public void add() {
      this.activity.postProductToQplCar(this.productId);
   }

   @Override
   public void confirm(String message) {
      this.activity.showConfirmDialog("", message, "确定", new ConfirmDialogClickListener(this));
   }
}
