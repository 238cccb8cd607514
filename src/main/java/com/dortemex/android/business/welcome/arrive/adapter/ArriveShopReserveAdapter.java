/*
 * Binds each reservation model to one row of a list and fills only the row's reservation-time text
 * view, so the convert step does nothing else per item.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopReserveInfoModel;

public class ArriveShopReserveAdapter extends BaseQuickAdapter<ArriveShopReserveInfoModel, BaseViewHolder> {

    public ArriveShopReserveAdapter() {
        super(R.layout.layout_arrive_shop_reserve_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopReserveInfoModel item) {

        convertReserveTime(helper, item);
    }

    /**
     * 赋值预约时间
     */
    protected void convertReserveTime(BaseViewHolder helper, ArriveShopReserveInfoModel item) {
        // A null or empty time still keeps the 预约时间 label and shows the placeholder 暂无数据 after it,
        // so the row is never blank.
        helper.setText(R.id.tv_reserve_date_time, "预约时间：" + (TextUtils.isEmpty(item.getReserveTime()) ? "暂无数据" : item.getReserveTime()));
    }

}
