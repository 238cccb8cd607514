/*
 * Lists integral brands as rows with a right arrow, each showing the brand's short name; the list
 * passed in, which may be null per its annotation, becomes the adapter's data.
 */
package com.dortemex.android.business.employee.exchange_gifts.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;

import java.util.List;

public class IntegralBrandAdapter extends BaseQuickAdapter<IntegralBrand, BaseViewHolder> {
    public IntegralBrandAdapter(@Nullable List<IntegralBrand> datas) {
        super(R.layout.item_label_with_right_arrow, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralBrand item) {
        helper.setText(R.id.tv_item, item.getBrandSimpleName());
    }
}
