/*
 * Shows filter options, one row per ReserveOptionsModel, using the same row layout as the type
 * filter. A row whose status flag is set takes the highlight colour and shows an arrow glyph drawn
 * with an icon font from the assets.
 */
package com.dortemex.android.business.reservation.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveOptionsModel;

public class ReserveFilterAdapter extends BaseQuickAdapter<ReserveOptionsModel, BaseViewHolder> {
    private Typeface iconTypeface;
    public ReserveFilterAdapter(Activity activity) {
        super(R.layout.reservation_item_notice_type);
        // The font is loaded once per adapter; createFromAsset throws here if the asset is
        // missing.
        this.iconTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveOptionsModel queryConditionModel) {
        helper.setText(R.id.tv_name, queryConditionModel.getName());
        helper.setTypeface(R.id.tv_arrow, iconTypeface);
        // isStatus serves as the chosen flag for both the colour and the arrow.
        helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, queryConditionModel.isStatus() ? R.color.th_lanhu_head_colors : R.color.text_left_lable));
        helper.setGone(R.id.tv_arrow, queryConditionModel.isStatus());
    }
}
