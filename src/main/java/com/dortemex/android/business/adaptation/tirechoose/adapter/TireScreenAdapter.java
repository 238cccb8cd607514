/*
 * Binds each TireChooseItem to a rounded button in the item_tire_list_v2_bt row, showing its name
 * and restyling the button's background drawable in place according to the item's select flag.
 * Clicks on the button are registered as child clicks, so the host reacts through the adapter's
 * child click listener and must refresh the row before a new selection state shows.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.tirechoose.model.TireChooseItem;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TireScreenAdapter extends BaseQuickAdapter<TireChooseItem, BaseViewHolder> {


    public TireScreenAdapter() {
        super(R.layout.item_tire_list_v2_bt);
    }

    @Override
    protected void convert(BaseViewHolder helper, TireChooseItem item) {
        QMUIRoundButton qrb_choose = helper.getView(R.id.qrb_choose);
        helper.setText(R.id.qrb_choose, item.getName());
        // The cast relies on the layout giving qrb_choose a QMUIRoundButtonDrawable background.
        // Both branches set background, stroke and text color, so a recycled row never keeps the
        // previous item's look.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qrb_choose.getBackground();
        if (item.isSelect()) {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF7FF));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            qrb_choose.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
        } else {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F7F7F8));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F7F7F8));
            qrb_choose.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_gray_33));
        }
        helper.addOnClickListener(R.id.qrb_choose);

    }
}
