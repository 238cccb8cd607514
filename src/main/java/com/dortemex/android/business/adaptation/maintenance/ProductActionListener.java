/*
 * Connects the confirm callbacks for one product to the maintenance screen. add puts the product
 * into the quotation. confirm shows a dialog with the given message and a "确定" button, whose click
 * ConfirmClickListener handles with this listener.
 */
package com.dortemex.android.business.adaptation.maintenance;

import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;

class ProductActionListener implements MaintenanceUtil.ConfirmCallback {
    final NewCarMaintenance maintenance;
    final NewProduct product;

    ProductActionListener(NewCarMaintenance maintenance, NewProduct newProduct) {
        this.maintenance = maintenance;
        this.product = newProduct;
    }

    @Override
    public void add() {
        NewCarMaintenance.addProductToQuotation(this.maintenance, this.product);
    }

    @Override
    public void confirm(String str) {
        // The title is empty, so only the message text is shown.
        this.maintenance.showConfirmDialog("", str, "确定", new ConfirmClickListener(this));
    }
}
