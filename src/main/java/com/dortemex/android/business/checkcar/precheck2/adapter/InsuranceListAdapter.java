/*
 * Renders a list of insurance names as selectable chips, each with a rounded grey background and a
 * primary-colour stroke and text when selected. The highlighted chip is set either by a tapped
 * position or by a chosen name. The last row doubles as a slot for a chosen name that is not in
 * the list: it shows that name and carries a down arrow.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.precheck2.util.DrawableBuilder2;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.ArrayList;

public class InsuranceListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Adapter position of the tapped row, where -1 means none. It only decides the selection while
     * selectInsurance is empty.
     */
    private int clickPos = -1;

    /**
     * The chosen insurance name. When it matches no list entry, the last row highlights and
     * displays it in place of its own item.
     */
    private String selectInsurance;

    public InsuranceListAdapter(ArrayList<String> strings) {
        super(R.layout.insurance_list_item, strings);
    }

    /**
     * Converts dp to pixels with the system density and rounds to the nearest pixel. At density
     * 2.0, 4dp gives (int)(8 + 0.5) = 8.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView insuranceName = helper.getView(R.id.tv_insurance_item_name);
        // Both states share the grey fill and a 4dp corner radius. Only the selected state adds a
        // 1dp stroke in the configured primary colour.
        Drawable drawableDefault =DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#F4F5F7"))
                .setStrokeWidth(0)
                .setRoundRadius(dip2px(4))
                .generateDrawable();
        Drawable drawableSelected = DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#F4F5F7"))
                .setStrokeColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                .setStrokeWidth(dip2px(1))
                .setRoundRadius(DensityUtils2.dip2px(4))
                .generateDrawable();
        // These background and text-colour selectors react to the view's state, so the setSelected
        // calls below decide which look a row shows.
        StateListDrawable drawable = DrawableBuilder2.getInstance().newSelector(mContext, drawableDefault, drawableDefault, drawableSelected);
        insuranceName.setBackground(drawable);

        ColorStateList colorStateList = DrawableBuilder2.getInstance().newColorSelector(mContext, "#111F36", "#111F36", CheckCarConfig.getInstance().getPrimaryColor());
        insuranceName.setTextColor(colorStateList);

        // Selection rule, traced with data [A, B, Other]: with no chosen name, the row at clickPos
        // is highlighted; with chosen name "B", only row 1 is highlighted; with chosen name "X",
        // which is not in the list, row 2 (the last row) is highlighted.
        if (TextUtils.isEmpty(selectInsurance)) {
            insuranceName.setSelected(helper.getAdapterPosition() == clickPos);
        } else {
            if (getData().contains(selectInsurance)) {
                insuranceName.setSelected(TextUtils.equals(selectInsurance, item));
            } else {
                insuranceName.setSelected(helper.getAdapterPosition() == getData().size() - 1);
            }
        }

        // The last row always gets the arrow. Its text is the unlisted chosen name when there is
        // one, and otherwise its own item.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            if (!TextUtils.isEmpty(selectInsurance) && !getData().contains(selectInsurance)) {
                insuranceName.setText(selectInsurance);
            } else {
                insuranceName.setText(item);
            }

            Drawable downDrawable = ContextCompat.getDrawable(mContext, R.drawable.business_base_down_arrow);
            // Bounds are set by hand because setCompoundDrawables draws with the drawable's
            // current bounds, unlike the WithIntrinsicBounds variant. The arrow is 8dp wide and
            // 4dp tall.
            downDrawable.setBounds(0, 0, DensityUtils2.dip2px(8), DensityUtils2.dip2px(4));
            insuranceName.setCompoundDrawables(null, null, downDrawable, null);
            insuranceName.setCompoundDrawablePadding(DensityUtils2.dip2px(8));
        } else {
            insuranceName.setText(item);
            // The arrow is cleared on other rows because a recycled view may have been the last
            // row before.
            insuranceName.setCompoundDrawables(null, null, null, null);
        }
        // Registers the name view for the adapter's child-click callback, so taps on the chip
        // reach whoever set that listener.
        helper.addOnClickListener(R.id.tv_insurance_item_name);
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public String getSelectInsurance() {
        return selectInsurance;
    }

    public void setSelectInsurance(String selectInsurance) {
        this.selectInsurance = selectInsurance;
    }
}
