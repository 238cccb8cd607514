/*
 * Lists brands as radio rows. The row whose brand ID matches the brand held by the adapter gets
 * the highlight colour and the "on" radio image; every other row gets grey text and the "off"
 * image.
 */
package com.dortemex.android.business.web.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.web.common.model.IntegralBrand;
import com.dortemex.android.business.web.main.h5.R;

import java.util.List;

public class IntegralBrandPopouWindowAdapter extends BaseQuickAdapter<IntegralBrand, BaseViewHolder> {

    /**
     * Must be set through setBrand before any row binds, since convert reads its ID for every
     * item. setBrand does not refresh the rows, so callers notify the adapter after changing it.
     */
    private IntegralBrand brand;

    public IntegralBrandPopouWindowAdapter(@Nullable List<IntegralBrand> data) {
        super(R.layout.item_shop_brand_change_popouwindow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralBrand item) {
        helper.setText(R.id.tv_item, item.getBrandSimpleName());
        if (item.getBrandID() == brand.getBrandID()) {
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.th_lanhu_head_colors));
            helper.setImageResource(R.id.iv_item, R.drawable.platform_dialog_radio_btn_on);
        } else {
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.th_color_696969));
            helper.setImageResource(R.id.iv_item, R.drawable.platform_dialog_radio_btn_off);
        }
    }

    public IntegralBrand getBrand() {
        return brand;
    }

    public void setBrand(IntegralBrand brand) {
        this.brand = brand;
    }
}
