/*
 * Binds each customer tag string in a card's tag list to one row. Two known tag values are shown
 * as a badge image, and every other string is shown as text in the tag view. The adapter keeps no
 * state of its own; the caller supplies the strings through the base adapter's data list.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.uikit.tag.THNewTagView;

public class ArriveShopListCardUserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ArriveShopListCardUserTagAdapter() {
        super(R.layout.business_welcome_layout_item_arrive_shop_list_card_user_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView iv_bwliaslcut_image = helper.getView(R.id.iv_bwliaslcut_image);
        THNewTagView tv_bwliaslcut_tag = helper.getView(R.id.tv_bwliaslcut_tag);
        // Matching ignores case, so "svip" also picks the super-VIP badge. Each branch sets both
        // views' visibility because rows are recycled and may still show the previous tag's view.
        if ("SVip".equalsIgnoreCase(item)) {
            iv_bwliaslcut_image.setVisibility(View.VISIBLE);
            tv_bwliaslcut_tag.setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.iv_bwliaslcut_image, R.drawable.welcome_icon_super_vip);
        } else if ("Enterprise".equalsIgnoreCase(item)) {
            iv_bwliaslcut_image.setVisibility(View.VISIBLE);
            tv_bwliaslcut_tag.setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.iv_bwliaslcut_image, R.drawable.welcome_icon_enterprise_customer);
        } else {
            // Any other value, including null (equalsIgnoreCase returns false for it), falls
            // through to the text tag and is passed to setTagText as is.
            iv_bwliaslcut_image.setVisibility(View.GONE);
            tv_bwliaslcut_tag.setVisibility(View.VISIBLE);
            tv_bwliaslcut_tag.setTagText(item);
        }
    }
}
