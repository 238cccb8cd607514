/*
 * Renders OnlineCheckOtherProjectModel entries as round append tiles in two styles, one for DIY
 * entries and one for standard entries. bindAppendProject picks the fill, border, text colours,
 * icon and count visibility from isDIY. It then writes the name, adding the check item count only
 * for standard entries. Both branches set every styled property, so a recycled tile that switches
 * between the two styles is fully restyled.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckOtherProjectModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OnlineCheckAppendProjectAdapter extends BaseQuickAdapter<OnlineCheckOtherProjectModel, BaseViewHolder> {
    public OnlineCheckAppendProjectAdapter() {
        super(R.layout.item_online_check_append_project);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OnlineCheckOtherProjectModel onlineCheckOtherProjectModel) {
        bindAppendProject(baseViewHolder, onlineCheckOtherProjectModel);
    }

    protected void bindAppendProject(BaseViewHolder baseViewHolder, OnlineCheckOtherProjectModel onlineCheckOtherProjectModel) {
        // The layout's round background must be a QMUIRoundButtonDrawable; its fill and border are
        // changed in place.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) baseViewHolder.getView(R.id.ll_add_project)).getBackground();
        // DIY tiles hide the separate count view and show no count in the name.
        if (onlineCheckOtherProjectModel.isDIY()) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EFFFFC));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_green));
            baseViewHolder.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(this.mContext, R.color.th_color_light_green));
            baseViewHolder.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(this.mContext, R.color.th_color_light_green));
            baseViewHolder.setGone(R.id.tv_append_project_count, false);
            baseViewHolder.setImageResource(R.id.iv_append_icon, R.drawable.icon_append_green);
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            baseViewHolder.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(this.mContext, R.color.head_colors));
            baseViewHolder.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(this.mContext, R.color.head_colors));
            // With BRVAH's setGone, true makes the count view visible for standard entries.
            baseViewHolder.setGone(R.id.tv_append_project_count, true);
            baseViewHolder.setImageResource(R.id.iv_append_icon, R.drawable.icon_append_blue);
        }
        // A standard entry named "X" with 4 check items is labelled "X(4项)"; a DIY entry shows
        // only its bare name.
        baseViewHolder.setText(R.id.tv_append_project_name, onlineCheckOtherProjectModel.getName() + (onlineCheckOtherProjectModel.isDIY() ? "" : "(" + onlineCheckOtherProjectModel.getCheckItemCount() + "项)"));
    }
}
