/*
 * Lists the chosen car brands, one row each with a logo and a name. Each row's iv_del is
 * registered as a child click, so the host is given the position of the tapped row and can handle
 * its removal.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarBrandSimpleModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class CarHelpSelectedCarBrandAdapter extends BaseQuickAdapter<CarBrandSimpleModel, BaseViewHolder> {

    public CarHelpSelectedCarBrandAdapter() {
        super(R.layout.item_selected_brand);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandSimpleModel item) {
        bindBrand(helper, item);
    }

    protected void bindBrand(BaseViewHolder holder, CarBrandSimpleModel item) {
        ImageView logo = holder.getView(R.id.iv_logo);
        TextView name = holder.getView(R.id.tv_name);
        ImageLoaderUtils.INSTANCE.displayIcon(logo, item.getImageUrl());
        name.setText(item.getName());
        holder.addOnClickListener(R.id.iv_del);
    }
}
