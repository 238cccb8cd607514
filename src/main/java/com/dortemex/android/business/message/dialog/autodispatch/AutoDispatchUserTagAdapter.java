/*
 * Fills each tag string in the horizontal tag row. "SVip" and "Enterprise", matched ignoring case,
 * show a fixed icon image, and any other string appears as text in a THNewTagView. Every bind sets
 * the visibility of both views, because recycled item views keep the state of earlier items.
 */
package com.dortemex.android.business.message.dialog.autodispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.message.R;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

/**
 * 用户标签适配器
 */
public class AutoDispatchUserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Compared with equalsIgnoreCase, so "svip" also matches; a null item matches neither and
     * takes the text path.
     */
    private String superVipTag = "SVip";
    private String enterpriseTag = "Enterprise";

    public AutoDispatchUserTagAdapter() {
        super(R.layout.business_message_item_auto_dispatch_user_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        LinearLayout ll_bmladut_item = helper.getView(R.id.ll_bmiadut_item);
        ImageView iv_bmadtg_image = helper.getView(R.id.iv_bmiadut_image);
        THNewTagView tv_bmiadut_tag = helper.getView(R.id.tv_bmiadut_tag);

        // 第一个标签不设置左边距，其余标签左边距为4dp
        int leftPadding = helper.getAdapterPosition() != 0 ? DensityUtils2.dp2px(4.0F) : 0;
        // Top, right and bottom padding are reset to 0 on every bind.
        ll_bmladut_item.setPadding(leftPadding, 0, 0, 0);

        if (superVipTag.equalsIgnoreCase(item)) {
            iv_bmadtg_image.setVisibility(View.VISIBLE);
            tv_bmiadut_tag.setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_bmiadut_image, R.drawable.business_message_icon_super_vip);
            return;
        }
        if (enterpriseTag.equalsIgnoreCase(item)) {
            iv_bmadtg_image.setVisibility(View.VISIBLE);
            tv_bmiadut_tag.setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_bmiadut_image, R.drawable.business_message_icon_enterprise_customer);
            return;
        }

        iv_bmadtg_image.setVisibility(View.GONE);
        tv_bmiadut_tag.setVisibility(View.VISIBLE);
        tv_bmiadut_tag.setTagText(item);
    }
}
