/*
 * Binds each OnlineCheckAddItem into the shared append-project chip layout, styling its rounded
 * background and both text views by the item's chosen flag, then filling in the name and a "(N项)"
 * count. The background drawable is changed in place on each bind, so both branches set fill,
 * stroke and both text colors to clear whatever a recycled row last showed.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.base.model.checkcar.OnlineCheckAddItem;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OnlineCheckAddOtherAdapter extends BaseQuickAdapter<OnlineCheckAddItem, BaseViewHolder> {

    public OnlineCheckAddOtherAdapter() {
        super(R.layout.item_online_check_append_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckAddItem item) {
        // The layout is shared with OnlineCheckAppendProjectAdapter, which puts an image in this
        // icon; here the icon is always hidden.
        helper.setGone(R.id.iv_append_icon, false);
        QMUIRoundLinearLayout llProjectRoundLayout = helper.getView(R.id.ll_add_project);
        // The cast assumes the round layout's background is a QMUIRoundButtonDrawable, and
        // setBgData/setStrokeData change that drawable rather than replacing it.
        QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) llProjectRoundLayout.getBackground();
        if (item.isChoose()) {
            // 选中的样式
            qmuiRoundLinearLayout.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            // The stroke uses the same color as the fill, so no separate border shows.
            qmuiRoundLinearLayout.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            helper.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
            helper.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            // 未选择样式
            qmuiRoundLinearLayout.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            qmuiRoundLinearLayout.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            helper.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(mContext, R.color.text_label_color));
            helper.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(mContext, R.color.text_label_color));
        }
        helper.setText(R.id.tv_append_project_name, item.getPackageName());
        // For example, a total item count of 5 gives "(5项)".
        helper.setText(R.id.tv_append_project_count, "(" + item.getTotalItemCount() + "项)");
    }
}
