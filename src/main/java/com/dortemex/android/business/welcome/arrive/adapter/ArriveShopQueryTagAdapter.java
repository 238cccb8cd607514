/*
 * Binds query tag models to rounded buttons, showing each tag's name and count and giving the
 * chosen tag a light-blue fill, a colored stroke and colored text. While binding, it stores the
 * adapter position of a chosen tag in a field that callers read through getPosition. Button clicks
 * are passed on through the base adapter's child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class ArriveShopQueryTagAdapter extends BaseQuickAdapter<ArriveShopListQueryTagModel, BaseViewHolder> {


    /**
     * Position of the most recently bound chosen row. Binding an unchosen row leaves it unchanged,
     * and it stays 0 until a chosen row is bound.
     */
    private int position;


    public ArriveShopQueryTagAdapter() {
        super(R.layout.item_layout_arrive_shop_query_tag);

    }

    private void updateButtonStyle(Context context, boolean chosen, QMUIRoundButton btn) {
        // The cast requires the item layout's button to use a QMUIRoundButtonDrawable background.
        // Each bind sets both the chosen and unchosen branches fully, so a recycled button never
        // keeps the other state's colors.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) btn.getBackground();
        if (chosen) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_light_blue));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            btn.setTextColor(ContextCompat.getColor(context, R.color.th_lanhu_head_colors));
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            btn.setTextColor(ContextCompat.getColor(context, R.color.text_label_color));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopListQueryTagModel item) {
        QMUIRoundButton btn = helper.getView(R.id.round_btn_tag);
        // Name and count are joined by a space; for example, name "Pending" with count 3 shows
        // "Pending 3".
        btn.setText(item.getName() + " " + item.getShowCount());
        if (item.getChosen()) {
            position = helper.getAdapterPosition();
        }
        updateButtonStyle(mContext, item.getChosen(), btn);
        helper.addOnClickListener(R.id.round_btn_tag);
    }

    public int getPosition() {
        return position;
    }
}
