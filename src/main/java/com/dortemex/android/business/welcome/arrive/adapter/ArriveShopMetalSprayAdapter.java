/*
 * Lists metal spray items as name-and-status rows, coloring each status text with a color string
 * carried in the model. A color string that cannot be parsed falls back to a fixed grey. When a
 * usability tracking service is registered, the parse error is also reported to it.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.DetailCheckListModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * Desc: 门店金属喷漆列表
 */
public class ArriveShopMetalSprayAdapter extends BaseQuickAdapter<DetailCheckListModel.MetalSprayStyleSimpleModel, BaseViewHolder> {

    public ArriveShopMetalSprayAdapter() {
        super(R.layout.item_arrive_shop_metal_spray_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailCheckListModel.MetalSprayStyleSimpleModel item) {
        helper.setText(R.id.tv_name, item.getItemName());
        TextView tv_status = helper.getView(R.id.tv_status);
        int color;
        // Color.parseColor throws on an unknown or badly formed string. The catch takes any
        // Exception, so a bad value from one model cannot stop its row from binding.
        try {
            color = Color.parseColor(item.getItemStatusColor());
        } catch (Exception e) {
            color = Color.parseColor("#A3AAB4");

            // The service lookup can return null when no tracking dispatch is registered; in that
            // case only the grey fallback applies.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        tv_status.setTextColor(color);
        tv_status.setText(item.getItemStatus());
        // The space view shows on every row except the first.
        helper.setGone(R.id.space, helper.getAdapterPosition() != 0);
    }
}
