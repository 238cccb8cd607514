/*
 * Renders each check item as an item_second_car_necessary row. It shows the item name, reports
 * taps on the normal and take-photo buttons as child clicks, and repaints the normal button's
 * round background from the item's verification type value.
 */
package cn.dortemex.merchant.second_car.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.model.CheckItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

public class NecessaryCheckAdapter extends BaseQuickAdapter<CheckItemBean, BaseViewHolder> {

    public NecessaryCheckAdapter() {
        super(R.layout.item_second_car_necessary);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckItemBean item) {
        bindCheckItem(helper,item);
    }

    protected void bindCheckItem(BaseViewHolder holder, CheckItemBean bean) {
        holder.setText(R.id.tv_item_name, bean.getItemName());
        // Both buttons are registered as child views, so their taps reach the adapter's item-child
        // click listener rather than the row's item click.
        holder.addOnClickListener(R.id.qrb_normal);
        holder.addOnClickListener(R.id.qrb_take_photo);
        // TextUtils.equals is null-safe, so a null type value falls into the else branch. Only the
        // exact string "1" gets the green fill and a green stroke of width 1.
        if (TextUtils.equals("1", bean.getVerificationTypeValue())) {
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) holder.getView(R.id.qrb_normal).getBackground();
            buttonDrawable.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.text_green_color));
            buttonDrawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.text_green_color));
            holder.getView(R.id.qrb_normal).setBackground(buttonDrawable);
        } else {
            // Any other value sets a white fill with a shop_text_color stroke, so a recycled row
            // never keeps the green state of a previous item.
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) holder.getView(R.id.qrb_normal).getBackground();
            buttonDrawable.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            buttonDrawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.shop_text_color));
            holder.getView(R.id.qrb_normal).setBackground(buttonDrawable);
        }
    }
}
