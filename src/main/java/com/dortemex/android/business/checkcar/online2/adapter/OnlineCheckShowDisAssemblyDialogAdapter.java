/*
 * Shows a list of plain strings, each row prefixed with a dash.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;

public class OnlineCheckShowDisAssemblyDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OnlineCheckShowDisAssemblyDialogAdapter() {
        super(R.layout.business_check_car_online_item_dis_assembly);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item shows as "-null" through string concatenation.
        helper.setText(R.id.tv_name, "-" + item);
    }
}
