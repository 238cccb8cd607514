/*
 * Binds XDCResultModel rows as name/value pairs in a striped list. A row's value may carry its own
 * text color, and one chosen row can have its divider hidden. convert casts each item and passes
 * it to renderResult. The value's default text colors are captured from the first bound view and
 * kept in a field. That saved value lets recycled views that were tinted for one item go back to
 * the default for the next.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.XDCResultModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class XDCDetailAdapter extends BaseQuickAdapter {

    private int dividerPosition;

    private ColorStateList defaultValueColors;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        renderResult(helper, (XDCResultModel) item);
    }

    public XDCDetailAdapter(int dividerPosition) {
        super(R.layout.item_xdc_result);
        this.dividerPosition = dividerPosition;
    }

    protected void renderResult(BaseViewHolder holder, XDCResultModel item) {

        holder.setText(com.example.lib_dialog.R.id.tv_name, item.getName());
        holder.setText(R.id.tv_value, item.getValue());
        TextView tvValue = holder.getView(R.id.tv_value);
        // The colors are captured once, from the first view bound, before any custom color is
        // applied, so they hold the layout's own value color.
        if (defaultValueColors == null) {
            defaultValueColors = tvValue.getTextColors();
        }
        if (!TextUtils.isEmpty(item.getColor())) {
            // Color.parseColor throws IllegalArgumentException when it can't read the string, so
            // item colors must be in a form it accepts.
            holder.setTextColor(R.id.tv_value, Color.parseColor(item.getColor()));
        } else {
            // Resetting here is needed because the view may be recycled from a row that was given
            // a custom color.
            tvValue.setTextColor(defaultValueColors);
        }
        // A dividerPosition of 0 turns this off. Otherwise it is 1-based: with dividerPosition 3,
        // only the row at adapter position 2 hides its divider.
        boolean hideDivider = dividerPosition != 0 && dividerPosition == holder.getAdapterPosition() + 1;
        holder.getView(R.id.iv_divide).setVisibility(hideDivider ? View.GONE : View.VISIBLE);
        // Odd adapter positions get the light grey background and even ones get white, which gives
        // alternating stripes.
        if ((holder.getAdapterPosition() % 2) != 0) {
            holder.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FAFAFA"));
        } else {
            holder.setBackgroundColor(R.id.ll_item_result, Color.parseColor("#FFFFFF"));
        }
    }
}
