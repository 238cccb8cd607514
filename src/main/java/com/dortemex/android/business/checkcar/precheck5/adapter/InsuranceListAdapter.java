/*
 * Binds a list of insurance names into rounded text chips and decides which chip looks selected.
 * The selection comes from one of two pieces of state set from outside. A chosen name string wins
 * when it is non-empty; otherwise a clicked adapter position decides. The last row is special: it
 * carries a down arrow and, when the chosen name is not in the data, shows and selects that name
 * in place of its own item. Chip taps are reported through the adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
     * Chosen name. When non-empty it overrides clickPos in convert, and it can be a value absent
     * from the data.
     */
    private String selectedInsurance;
    /**
     * Adapter position of the tapped chip. The default of -1 matches no row, so nothing is
     * selected while selectedInsurance is empty and no tap has been recorded.
     */
    private int clickPos = -1;

    public InsuranceListAdapter(ArrayList<String> dataList) {
        super(R.layout.insurance_list_item, dataList);
    }

    /**
     * Converts dp to pixels with the system display density, rounding to nearest: 4 dp at density
     * 2.0 gives 8.5, truncated to 8.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvName = helper.getView(R.id.tv_insurance_item_name);

        Drawable normalDrawable = DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#F4F5F7"))
                .setStrokeWidth(0)
                .setRoundRadius(dip2px(4))
                .generateDrawable();

        Drawable checkedDrawable = DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#F4F5F7"))
                .setStrokeColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                .setStrokeWidth(dip2px(1))
                .setRoundRadius(DensityUtils2.dip2px(4))
                .generateDrawable();

        // Background and text color are given as selectors built from these drawables and colors,
        // so the setSelected calls below pick which look the chip takes.
        tvName.setBackground(DrawableBuilder2.getInstance().newSelector(mContext, normalDrawable, normalDrawable, checkedDrawable));

        tvName.setTextColor(DrawableBuilder2.getInstance().newColorSelector(mContext, "#111F36", "#111F36", CheckCarConfig.getInstance().getPrimaryColor()));

        if (TextUtils.isEmpty(selectedInsurance)) {
            tvName.setSelected(helper.getAdapterPosition() == clickPos);
        } else if (getData().contains(selectedInsurance)) {
            tvName.setSelected(TextUtils.equals(selectedInsurance, item));
        } else {
            //显示选择
            tvName.setSelected(helper.getAdapterPosition() == getData().size() - 1);
        }

        // Example: with data [A, B, Other] and selectedInsurance X, the last row shows X, is
        // selected and has the arrow. With selectedInsurance A, the last row shows Other and only
        // A is selected.
        if (helper.getAdapterPosition() == mData.size() - 1) {

            if (!TextUtils.isEmpty(selectedInsurance) && !getData().contains(selectedInsurance)) {
                //显示选择的
                tvName.setText(selectedInsurance);
            } else {
                //显示其他
                tvName.setText(item);
            }

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.business_base_down_arrow);
            drawable.setBounds(0, 0, DensityUtils2.dip2px(8), DensityUtils2.dip2px(4));
            tvName.setCompoundDrawables(null, null, drawable, null);
            tvName.setCompoundDrawablePadding(DensityUtils2.dip2px(8));
        } else {
            tvName.setText(item);
            tvName.setCompoundDrawables(null, null, null, null);
        }

        helper.addOnClickListener(R.id.tv_insurance_item_name);
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public String getSelectInsurance() {
        return selectedInsurance;
    }

    public void setSelectInsurance(String selectedInsurance) {
        this.selectedInsurance = selectedInsurance;
    }
}
