/*
 * Binds one install-shop row: the short name, an "address ｜ distance" line and tag chips built in
 * code. The select button is registered as a child-click target, which is what the store list
 * screen listens for to start a selection.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyBuyInstallShopModel;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

public class InstallStoreListAdapter extends BaseQuickAdapter<BeautyBuyInstallShopModel, BaseViewHolder> {

    public InstallStoreListAdapter() {
        super(R.layout.item_select_install_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyBuyInstallShopModel item) {

        helper.setText(R.id.tvSimpleName, item.getSimpleName());

        helper.addOnClickListener(R.id.btSelectStore);

        // Example: an address A with distance "1.2km" is shown as "A ｜ 1.2km".
        helper.setText(R.id.tvAddress, String.format("%s ｜ %s", item.getAddress(), item.getViewDistance()));

        LinearLayout llTags = helper.getView(R.id.llTags);

        addTagViews(mContext, item.getShopBeautyTitles(), llTags);

    }

    /**
     * Rebuilds the chips from scratch on each bind. removeAllViews is needed because recycled rows
     * would otherwise keep the previous shop's tags. A null or empty list hides the container.
     */
    private void addTagViews(Context context, List<String> labels, LinearLayout llTags) {
        if (labels != null && !labels.isEmpty()) {
            llTags.setVisibility(View.VISIBLE);
            llTags.removeAllViews();
            // One LayoutParams object is shared by every chip, with an 8 px right margin given in
            // raw pixels. The padding below is converted from 3dp.
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.setMargins(0, 0, 8, 0);
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                TextView lable = new TextView(context);
                lable.setText(label);
                // Each chip uses 9sp gray text.
                lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                lable.setTextColor(ContextCompat.getColor(context, R.color.gray_66));
                lable.setBackgroundResource(R.drawable.business_welcome_shape_black_border2);
                // The cast requires the background resource to be a shape drawable. The stroke is
                // set to 1 px and the fill to transparent, replacing the shape's own values.
                GradientDrawable shape = (GradientDrawable) lable.getBackground();
                shape.setStroke(1, ContextCompat.getColor(context, R.color.time_line));
                shape.setColor(ContextCompat.getColor(context, R.color.th_color_transparent));
                lable.setPadding(DensityUtils2.dip2px(3f), DensityUtils2.dip2px(0f),
                        DensityUtils2.dip2px(3f), DensityUtils2.dip2px(0f));
                lable.setLayoutParams(tagParams);
                llTags.addView(lable);
            }
        } else {
            llTags.setVisibility(View.GONE);
        }
    }

}
