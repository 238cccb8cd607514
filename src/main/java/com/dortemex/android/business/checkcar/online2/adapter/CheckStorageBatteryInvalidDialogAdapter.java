/*
 * Binds each CheckItemOptionList entry of a dialog list to one row, showing the option name beside
 * its value description.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;

/**
 * 线上新增检查单储能电池诊断无效的dialog adapter
 */

public class CheckStorageBatteryInvalidDialogAdapter extends BaseQuickAdapter<CheckItemOptionList, BaseViewHolder> {

    public CheckStorageBatteryInvalidDialogAdapter() {
        super(R.layout.business_checkcar_item_storage_battery_invalid);
    }

    /**
     * Both texts come straight from the item's getters, with no formatting or null handling here.
     */
    @Override
    protected void convert(BaseViewHolder helper, CheckItemOptionList item) {
        helper.setText(R.id.tv_name,item.getOptionName());
        helper.setText(R.id.tv_value,item.getOptionValueDesc());
    }
}
