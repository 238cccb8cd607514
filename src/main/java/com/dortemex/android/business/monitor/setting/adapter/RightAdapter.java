/*
 * Binds LocationNoModel items to radio-style buttons labelled with one-based numbers. A disabled
 * item is always shown as selected and cannot be changed. An enabled item is selected only when
 * its zero-based no equals the stored one-based selection minus one.
 */
package com.dortemex.android.business.monitor.setting.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.setting.model.LocationNoModel;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;

public class RightAdapter extends BaseQuickAdapter<LocationNoModel, BaseViewHolder> {

    /**
     * One-based. setSelectedPosition(3) selects the item whose no is 2, which is labelled "3".
     * Left at 0, it matches only an item whose no is -1.
     */
    private int selectedNo;

    public RightAdapter() {
        super(R.layout.business_monitor_monitor_setting_recyclerview_item_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationNoModel item) {
        THRadioView thr_no = helper.getView(R.id.thr_no);
        TextView tv_location_no = helper.getView(R.id.tv_location_no);
        // The label adds one to the zero-based number, so no 0 is shown as "1".
        tv_location_no.setText(String.valueOf(item.getNo() + 1));
        boolean isEnable = item.isEnable();
        //是否可用
        if (!isEnable) {
            //不可用设置为已选择并且设置成不可用状态
            thr_no.setButtonSelected(true);
            thr_no.setEnable(false);
        } else {
            // Example: with selectedNo 1, only the enabled item with no 0 is selected.
            thr_no.setButtonSelected(item.getNo() == (selectedNo - 1));
            thr_no.setEnable(true);
        }
    }

    public void setSelectedPosition(int selectedNo) {
        this.selectedNo = selectedNo;
    }
}
