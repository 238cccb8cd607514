/*
 * Renders an order's tags as coloured labels. Text colour and fill come from each tag's
 * properties, and the tag with code "ActivityTimeLimit" is hidden when canBind is true. The owning
 * adapter calls setCanBind before setNewData so every bind sees the right value.
 */
package com.dortemex.android.business.reservation.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveTagsModel;

/**
 * 订单标签 Adapter
 */
public class ReserveOrderTagsListAdapter extends BaseQuickAdapter<ReserveTagsModel, BaseViewHolder> {

    /**
     * Set by the parent adapter from the order's canBind and activityCanBind flags.
     */
    private boolean canBind;

    ReserveOrderTagsListAdapter() {
        super(R.layout.item_reserve_tag_item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTagsModel item) {
        TextView textView = helper.getView(R.id.tv_name);

        //限时活动 再能可勾选的情况下不展示
        if ("ActivityTimeLimit".equals(item.getCode()) && canBind) {
            // Hidden with GONE, so it takes no space in the flow layout.
            textView.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled view may have been hidden for a
            // previous tag.
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getProperties().getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Colour strings are parsed with Color.parseColor, so they must be in a format it
            // accepts, such as "#RRGGBB".
            textView.setTextColor(Color.parseColor(item.getProperties().getTextColor()));
            // The shape background is reset on each bind and then cast to GradientDrawable, so its
            // fill can be recoloured from the tag's bgColor.
            textView.setBackgroundResource(R.drawable.business_reservation_rectangle_circular4_bg);
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();

            gradientDrawable.setColor(Color.parseColor(item.getProperties().getBgColor()));
        }
    }

    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }
}
