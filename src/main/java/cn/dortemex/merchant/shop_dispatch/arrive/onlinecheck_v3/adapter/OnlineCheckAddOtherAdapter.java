/*
 * Binds each OnlineCheckAddItem into a selectable tile that shows the item's name and its total
 * item count. The tile's fill, border and text colours switch on the item's chosen flag.
 * BaseQuickAdapter calls convert for each row, and convert hands straight to bindAddItem. Nothing
 * is kept between rows, so every bind sets all colours in whichever branch runs, which overwrites
 * what a recycled tile last showed.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckAddItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OnlineCheckAddOtherAdapter extends BaseQuickAdapter<OnlineCheckAddItem, BaseViewHolder> {
    public OnlineCheckAddOtherAdapter() {
        super(R.layout.item_online_check_append_project);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OnlineCheckAddItem onlineCheckAddItem) {
        bindAddItem(baseViewHolder, onlineCheckAddItem);
    }

    protected void bindAddItem(BaseViewHolder baseViewHolder, OnlineCheckAddItem onlineCheckAddItem) {
        // BRVAH's setGone shows the view when the flag is true and hides it when false, so the
        // append icon is always hidden in this list.
        baseViewHolder.setGone(R.id.iv_append_icon, false);
        QMUIRoundLinearLayout qMUIRoundLinearLayout = (QMUIRoundLinearLayout) baseViewHolder.getView(R.id.ll_add_project);
        // The layout's round background must be a QMUIRoundButtonDrawable for this cast to hold;
        // it is recoloured in place rather than replaced.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qMUIRoundLinearLayout.getBackground();
        // The fill and border colours come from ContextHolder's context, while the text colours
        // come from the adapter's mContext.
        if (!onlineCheckAddItem.isChoose()) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.background_home));
            baseViewHolder.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(this.mContext, R.color.text_label_color));
            baseViewHolder.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(this.mContext, R.color.text_label_color));
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.color_EEF7FF));
            baseViewHolder.setTextColor(R.id.tv_append_project_name, ContextCompat.getColor(this.mContext, R.color.head_colors));
            baseViewHolder.setTextColor(R.id.tv_append_project_count, ContextCompat.getColor(this.mContext, R.color.head_colors));
        }
        baseViewHolder.setText(R.id.tv_append_project_name, onlineCheckAddItem.getPackageName());
        // The total is wrapped in brackets with a suffix, so a total of 5 shows as "(5项)".
        baseViewHolder.setText(R.id.tv_append_project_count, "(" + onlineCheckAddItem.getTotalItemCount() + "项)");
    }
}
