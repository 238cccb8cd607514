/*
 * Fills a dialog's view holder with the repair model's list of wrenches, showing each one's code
 * and user name, and wires the confirm button to close the dialog. Closing works only when the
 * holder is a WrenchDialog.WrenchViewHolder, which gives access to the dialog. With any other
 * holder the click is only tracked.
 */
package com.dortemex.android.business.order.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.RepairDetailModel;
import com.dortemex.android.business.order.detail.model.WrenchUserInfo;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

public class WrenchListDialogHandler implements DialogHandler {

    private RepairDetailModel wrenchInfo;

    public WrenchListDialogHandler(RepairDetailModel wrenchInfo) {
        this.wrenchInfo = wrenchInfo;
    }

    @Override
    public void handle(final ViewHolder viewHolder) {
        RecyclerView wrenchList = (RecyclerView) viewHolder.getView(R.id.wrench_list);
        wrenchList.setLayoutManager(new LinearLayoutManager(wrenchList.getContext()));
        // Each row sets its code and user name only when present. A null item or field leaves that
        // view as it was.
        BaseQuickAdapter<WrenchUserInfo, BaseViewHolder> adapter = new BaseQuickAdapter<WrenchUserInfo, BaseViewHolder>(R.layout.business_order_item_no_wrench) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, WrenchUserInfo item) {
                if (ObjectUtil.checkNotNull(item)) {
                    if (ObjectUtil.checkNotNull(item.getWrenchCode())) {
                        helper.setText(R.id.sn, item.getWrenchCode());
                    }
                    if (ObjectUtil.checkNotNull(item.getUserName())) {
                        helper.setText(R.id.user, item.getUserName());
                    }
                }
            }

        };
        wrenchList.setAdapter(adapter);
        // wrenchInfo must be non-null. When its list is null, no data is given to the adapter.
        if (ObjectUtil.checkNotNull(wrenchInfo.getUnFreeWrenchList())) {
            adapter.setNewData(wrenchInfo.getUnFreeWrenchList());
        }
        viewHolder.getView(R.id.btn_know).setOnClickListener(v -> dismissDialog(viewHolder, v));
    }

    /**
     * Static, so it uses only the holder passed in. The click is tracked whether or not the dialog
     * was closed.
     */
    @SensorsDataInstrumented
    private static void dismissDialog(ViewHolder viewHolder, View v) {
        if (viewHolder instanceof WrenchDialog.WrenchViewHolder) {
            ((WrenchDialog.WrenchViewHolder) viewHolder).getBaseDialog().dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
