/*
 * Binds the items of a second-level filter list. Each row shows a name and an arrow glyph drawn
 * with an icon font loaded from assets once, when the adapter is constructed. A chosen item gets
 * the highlight text colour and a visible arrow; every other item uses the default label colour
 * with the arrow hidden.
 */
package com.dortemex.android.business.reservation.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveChooseItemModel;

/**
 * 公告类型二级筛选
 */
public class ReserveTypeFilterAdapter extends BaseQuickAdapter<ReserveChooseItemModel, BaseViewHolder> {
    /**
     * Loaded once in the constructor and reused on every bind, so the font asset is not read per
     * row.
     */
    private Typeface typeface;

    /**
     * An Activity is needed to reach the app's assets to load "fonts/iconfont.ttf".
     */
    public ReserveTypeFilterAdapter(Activity activity) {
        super(R.layout.reservation_item_notice_type);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveChooseItemModel item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setTypeface(R.id.tv_arrow, typeface);
        helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, item.isChosen() ? R.color.th_lanhu_head_colors : R.color.text_left_lable));
        // setGone shows the arrow only when the item is chosen.
        helper.setGone(R.id.tv_arrow, item.isChosen());
    }
}
