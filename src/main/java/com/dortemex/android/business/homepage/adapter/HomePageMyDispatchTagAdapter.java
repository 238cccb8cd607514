/*
 * Binds the filter tags of the my-dispatch list. Each tag shows its name followed by its count,
 * and selected and unselected tags get different background and text colors.
 */
package com.dortemex.android.business.homepage.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageQueryTagModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

/**
 * 我的派工tag adapter
 */
public class HomePageMyDispatchTagAdapter extends BaseQuickAdapter<HomePageQueryTagModel, BaseViewHolder> {

    public HomePageMyDispatchTagAdapter() {
        super(R.layout.home_page_item_dispatch_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageQueryTagModel item) {
        QMUIRoundButton qrbTag = helper.getView(R.id.qrbTag);
        int strokeWith = DensityUtils2.dp2px(4);
        int rbSelectColor = qrbTag.getResources().getColor(R.color.color_12345DDE);
        int rbUnSelectColor = qrbTag.getResources().getColor(R.color.color_f8f9fb);
        GradientDrawable gradientDrawable;
        // Selected and unselected tags are drawn by the same DrawableUtil call with the same size
        // arguments, so the two states differ only in color.
        if (item.getChosen()) {
            gradientDrawable = DrawableUtil.getDrawable(strokeWith, rbSelectColor, 1, rbSelectColor);
            qrbTag.setTextColor(Color.parseColor("#345DDE"));
        } else {
            gradientDrawable = DrawableUtil.getDrawable(strokeWith, rbUnSelectColor, 1, rbUnSelectColor);
            qrbTag.setTextColor(Color.parseColor("#667080"));
        }
        qrbTag.setBackground(gradientDrawable);
        // The label is "name(count)". For example, a name of "待派工" with a count of 3 renders
        // "待派工(3)", and %s renders a null count as "null".
        qrbTag.setText(String.format("%s(%s)", item.getName(), item.getCount()));
    }
}
