/*
 * Binds points history rows: the remark, or "--" when it is empty, the creation time formatted
 * from milliseconds, and the adjustment coloured by its sign.
 */
package com.dortemex.android.business.employee.exchange_gifts.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.PointRecord;
import com.dortemex.android.lib.util.DateUtil;

import java.util.List;

public class ShopBrandIntegralDetailAdapter extends BaseQuickAdapter<PointRecord, BaseViewHolder> {
    public ShopBrandIntegralDetailAdapter(List<PointRecord> data) {
        super(R.layout.item_shop_brand_integral_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointRecord item) {
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getRemark()) ? "--" : item.getRemark());
        helper.setText(R.id.tv_time, DateUtil.getMillisToStringTime(item.getCreatedTime()));
        // The raw value is set first so it still shows when parsing fails, for example "1.5" or
        // null, in grey.
        helper.setText(R.id.tv_money, "" + item.getAdjustment());
        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.th_color_696969));
        try {
            // Only whole numbers get sign styling: "5" becomes red "+5", "0" stays grey, and "-5"
            // turns green and keeps its own minus sign.
            int adjustment = Integer.parseInt(item.getAdjustment());
            if (adjustment > 0) {
                // Positive values get a "+" prefix because the raw text carries no sign for them.
                helper.setText(R.id.tv_money, "+" + item.getAdjustment());
                helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.text_red_color));
            } else if (adjustment == 0){
                helper.setText(R.id.tv_money, "" + item.getAdjustment());
                helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.th_color_696969));
            } else {
                helper.setText(R.id.tv_money, "" + item.getAdjustment());
                helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.text_green_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
