/*
 * Shows reservation-type filter options, one row per ReserveFilterTypeModel. A chosen row takes
 * the highlight colour and shows an arrow glyph drawn with an icon font from the app assets.
 */
package com.dortemex.android.business.reservation.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveFilterTypeModel;

public class ReserveDashboardTypeFilterAdapter extends BaseQuickAdapter<ReserveFilterTypeModel, BaseViewHolder> {
    private Typeface iconTypeface;
    public ReserveDashboardTypeFilterAdapter(Activity activity) {
        super(R.layout.reservation_item_notice_type);
        // The font is loaded once per adapter; createFromAsset throws at construction if the asset
        // is missing.
        this.iconTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveFilterTypeModel queryConditionModel) {
        helper.setText(R.id.tv_name, queryConditionModel.getReserveTypeName());
        helper.setTypeface(R.id.tv_arrow, iconTypeface);
        helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, queryConditionModel.isChosen() ? R.color.th_lanhu_head_colors : R.color.text_left_lable));
        // setGone with true keeps the arrow shown, so only chosen rows show it.
        helper.setGone(R.id.tv_arrow, queryConditionModel.isChosen());
    }
}
