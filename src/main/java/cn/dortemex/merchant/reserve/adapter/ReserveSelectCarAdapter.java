/*
 * Binds a customer's cars into item_reserve_select_car rows with plate, brand, model text, brand
 * logo and one selection marker. The selected row is the one whose adapter position equals
 * selectPos; the adapter does not change it on clicks, so callers set it and refresh the list.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveCarInfoModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class ReserveSelectCarAdapter extends BaseQuickAdapter<ReserveCarInfoModel, BaseViewHolder> {

    /**
     * -1 marks no car selected, so every row shows the unselected icon.
     */
    private int selectPos = -1;

    public ReserveSelectCarAdapter() {
        super(R.layout.item_reserve_select_car);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReserveCarInfoModel data) {
        bindItem(holder, data);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int pos) {
        this.selectPos = pos;
    }

    protected void bindItem(BaseViewHolder holder, ReserveCarInfoModel data) {
        holder.setText(R.id.tv_car_plate, ReserveUtils.getCarPlate(data.getCarPlate()));
        holder.setText(R.id.tv_vehicle, ReserveUtils.getCarVehicle(data.getCarBrand()));
        // The car type goes through the same getCarVehicle formatter as the brand.
        holder.setText(R.id.tv_sales_name, ReserveUtils.getCarVehicle(data.getCarType()));

        // An empty URL sets the default logo, which also replaces any image left on a recycled
        // row.
        if (!TextUtils.isEmpty(data.getCarBrandUrl())) {
            ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_car_logo), data.getCarBrandUrl());
        } else {
            holder.setImageResource(R.id.iv_car_logo, R.drawable.icon_default_car_brand_logo);
        }

        if (holder.getAdapterPosition() == selectPos) {
            holder.setImageResource(R.id.iv_select_state, R.drawable.icon_selected);
        } else {
            holder.setImageResource(R.id.iv_select_state, R.drawable.icon_unselect);
        }
    }

}
