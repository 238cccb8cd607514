/*
 * Displays a user's tags, given as strings. The two known tags are shown as image badges and any
 * other tag as text in a tag view. Each bind sets the visibility of both views because rows are
 * reused.
 */
package com.dortemex.android.business.homepage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.uikit.tag.THNewTagView;

/**
 * 功能描述：展示用户标签信息
 *
 */
public class HomePageMyWorkUserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomePageMyWorkUserTagAdapter() {
        super(R.layout.business_homepage_layout_item_my_work_user_tag);
    }

    /**
     * Matched ignoring case, so "svip" or "SVIP" also select this badge image.
     */
    private String svipTag = "SVip";  //超级会员

    private String enterpriseTag = "Enterprise";  //企业客户

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {

        ImageView imageTag = holder.getView(R.id.iv_bhlimwut_image);
        THNewTagView newTag = holder.getView(R.id.tv_bhlimwut_tag);
        // Known tags show the image view and hide the text tag, and the image resource depends on
        // which tag matched.
        if (svipTag.equalsIgnoreCase(item)) {
            imageTag.setVisibility(View.VISIBLE);
            newTag.setVisibility(View.GONE);
            holder.setImageResource(R.id.iv_bhlimwut_image, R.drawable.homepage_icon_super_vip);
        } else if (enterpriseTag.equalsIgnoreCase(item)) {
            imageTag.setVisibility(View.VISIBLE);
            newTag.setVisibility(View.GONE);
            holder.setImageResource(R.id.iv_bhlimwut_image, R.drawable.homepage_icon_enterprise_customer);
        } else {
            imageTag.setVisibility(View.GONE);
            newTag.setVisibility(View.VISIBLE);
            newTag.setTagText(item);
        }
    }
}
