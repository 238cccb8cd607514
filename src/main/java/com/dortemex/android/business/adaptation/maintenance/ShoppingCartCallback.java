/*
 * Links MaintenanceUtil.confirm to the activity's cart request. add() posts the product directly,
 * while confirm shows the warning in a dialog whose confirm button, through ConfirmClickListener,
 * makes the same cart call.
 */
package com.dortemex.android.business.adaptation.maintenance;

import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;

class ShoppingCartCallback implements MaintenanceUtil.ConfirmCallback {
    final ProductAdapterCallback callback;
    final NewProduct product;

                     ShoppingCartCallback(ProductAdapterCallback callback, NewProduct product) {
                        this.callback = callback;
                        this.product = product;
                    }

                    @Override
                    public void add() {
                        ChangeProductActivity.callAddProductToCart(callback.activity, product.getPid());
                    }

                    @Override
                    public void confirm(String warningMsg) {
                        callback.activity.showConfirmDialog("", warningMsg, "确定", new ConfirmClickListener(this));
                    }
}
