/*
 * Renders OnlineCheckOtherProjectModel items as rounded chips in two styles: DIY items get green
 * fill, border, text and icon, and other items get the blue set. Non-DIY items have the item count
 * added to the name text, while DIY items show only the name. The background drawable is changed
 * in place, so each branch resets fill, stroke, colors, count visibility and icon for recycled
 * rows.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckOtherProjectModel;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 追加项目适配器
 */
public class OnlineCheckAppendProjectAdapter extends BaseQuickAdapter<OnlineCheckOtherProjectModel, BaseViewHolder> {

    public OnlineCheckAppendProjectAdapter() {
        super(R.layout.item_online_check_append_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckOtherProjectModel item) {
        QMUIRoundLinearLayout llProjectRoundLayout = helper.getView(R.id.ll_add_project);
        QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) llProjectRoundLayout.getBackground();
        if (item.isDIY()) {
            qmuiRoundLinearLayout.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EFFFFC));
            qmuiRoundLinearLayout.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_green));
            helper.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(mContext, R.color.th_color_light_green));
            helper.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(mContext, R.color.th_color_light_green));
            // setGone's boolean is the visible flag, so false hides the separate count view for
            // DIY items.
            helper.setGone(R.id.tv_append_project_count, false);
            helper.setImageResource(R.id.iv_append_icon, R.drawable.icon_append_green);
        } else {
            qmuiRoundLinearLayout.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            qmuiRoundLinearLayout.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            helper.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
            helper.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
            // true makes the count view visible for non-DIY items.
            helper.setGone(R.id.tv_append_project_count, true);
            helper.setImageResource(R.id.iv_append_icon, R.drawable.icon_append_blue);
        }
        // For example, name "Brakes" with 3 check items gives "Brakes(3项)" when not DIY, and just
        // "Brakes" when DIY.
        helper.setText(R.id.tv_append_project_name, item.getName() + (item.isDIY() ? "" : "(" + item.getCheckItemCount() + "项)"));
    }
}
