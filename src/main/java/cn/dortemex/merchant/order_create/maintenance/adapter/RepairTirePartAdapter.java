/*
 * Shows each tire part as a rounded button whose border and text colour follow its selection flag.
 * Selected parts get the head colour for both border and text. Other parts get a light grey border
 * and grey text. The adapter only reads isSelect and attaches no click handling.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

public class RepairTirePartAdapter extends BaseQuickAdapter<RepairTirePartModel, BaseViewHolder> {

    public RepairTirePartAdapter() {
        super(R.layout.item_repair_tire_part);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairTirePartModel item) {
        bindPart(helper, item);
    }

    protected void bindPart(BaseViewHolder helper, RepairTirePartModel item) {
        QMUIRoundButton btPart = helper.getView(R.id.bt_tire_part);
        btPart.setText(item.getPartName());
        // The cast expects QMUIRoundButton's own round drawable as the background; replacing that
        // background in the layout would throw ClassCastException here.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) btPart.getBackground();

        // Both branches set the stroke and the text colour, so a recycled button never keeps the
        // other state's look; the stroke width is 1 in both.
        if (item.isSelect()) {
            // The stroke colour list comes from ContextHolder's context, while the text colour
            // comes from the adapter's context.
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            btPart.setTextColor(ContextCompat.getColor(mContext, R.color.head_colors));
        } else {
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            btPart.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_gray));
        }
    }
}
