/*
 * Binds each OnlineCheckAddItem into a row with a title, a description and a checkbox icon,
 * tinting both texts and swapping the checkbox image by the chosen flag. Colors are resolved
 * through ContextHolder's context, not the adapter's own. Both branches set both text colors and
 * the image, so a recycled row keeps no stale state.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.checkcar.OnlineCheckAddItem;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OnlineCheckAddedAdapter extends BaseQuickAdapter<OnlineCheckAddItem, BaseViewHolder> {

    public OnlineCheckAddedAdapter() {
        super(R.layout.item_online_check_added);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckAddItem item) {
        TextView titleTv = helper.getView(R.id.tv_title);
        titleTv.setText(item.getPackageName());
        TextView desTv = helper.getView(R.id.tv_des);
        desTv.setText(item.getLabelMsg());
        ImageView chooseIv = helper.getView(R.id.iv_choose);

        // A chosen row uses one highlight color for title and description; an unchosen row uses
        // different colors for the two (label and non-editable).
        if (item.isChoose()) {
            titleTv.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            desTv.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            chooseIv.setImageResource(R.drawable.business_base_icon_checkbox_checked);
        } else {
            titleTv.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color));
            desTv.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
            chooseIv.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
        }
    }
}
