/*
 * Shows the repair model's wrench code as an "SN：" label in a dialog and makes the confirm button
 * close it, through a WrenchDialog.WrenchViewHolder only, as in WrenchListDialogHandler.
 */
package com.dortemex.android.business.order.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.RepairDetailModel;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

public class WrenchSnDialogHandler implements DialogHandler {

    private RepairDetailModel wrenchInfo;

    public WrenchSnDialogHandler(RepairDetailModel wrenchInfo) {
        this.wrenchInfo = wrenchInfo;
    }

    @Override
    public void handle(final ViewHolder viewHolder) {
        // A null holder does nothing. A null model or code leaves the label unchanged, but the
        // button is still wired.
        if (viewHolder != null) {
            if (ObjectUtil.checkNotNull(wrenchInfo) && ObjectUtil.checkNotNull(wrenchInfo.getWrenchCode())) {
                viewHolder.setText(R.id.sn_no, "SN：" + wrenchInfo.getWrenchCode());
            }
            viewHolder.getView(R.id.btn_know).setOnClickListener(v -> dismissDialog(viewHolder, v));
        }
    }

    @SensorsDataInstrumented
    private static void dismissDialog(ViewHolder viewHolder, View v) {
        if (viewHolder instanceof WrenchDialog.WrenchViewHolder) {
            ((WrenchDialog.WrenchViewHolder) viewHolder).getBaseDialog().dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
