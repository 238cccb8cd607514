/*
 * Binds a customer's cars into info cards and treats the first row as the selected car: that row
 * gets a highlighted blue background and its select button is disabled. Each card shows brand,
 * plate, mileage, tire size, VIN, logo, and the sales name with its model year. Clicks on the
 * select and edit buttons go to the child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.widget.carinfocard.WelcomeCarInfoCard;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;

public class CustomerGarageCarAdapter extends BaseQuickAdapter<CarBrandModel, BaseViewHolder> {

    public CustomerGarageCarAdapter() {
        super(R.layout.business_welcome_item_customer_garage_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandModel item) {

        WelcomeCarInfoCard cardCarInfo = helper.getView(R.id.card_bwicgc_car_detail);
        THButton btnSelectCar = helper.getView(R.id.btn_bwicgc_select_this_car);
        LinearLayout llItem = helper.getView(R.id.ll_bwicgc_item);
        // Selection comes from position, not from the model: only adapter position 0 counts as
        // chosen.
        boolean isChecked = helper.getAdapterPosition() == 0;
        String otherInfo = item.getSalesName();
        // The year is appended only when both the sales name and the year exist. For example,
        // sales name "X" with year "2019" gives "X | 2019年产"; otherwise the sales name is used
        // alone, even if it is null.
        if (ObjectUtil.checkNotNull(otherInfo) && ObjectUtil.checkNotNull(item.getNian())) {
            otherInfo = otherInfo + " | " + item.getNian() + "年产";
        }
        // The setters are chained on the card. Mileage gets a kilometre suffix when present and
        // becomes an empty string otherwise.
        cardCarInfo.setCarBrandWithInlineElements(item.getVehicle(), isChecked, false)
                .setCarDetail(item.getPlateNoRegion(),
                        item.getCarNumber(),
                        ObjectUtil.checkNotNull(item.getTotalMileage()) ? item.getTotalMileage() + "公里" : "",
                        item.getTireSizeForSingle(),
                        item.getVinCode())
                .setCarBrandPicture(item.getLogoUrl())
                .setCarOtherInfo(otherInfo);
        // The already selected first car cannot be selected again, while every other row keeps its
        // button enabled.
        btnSelectCar.setButtonEnable(!isChecked);
        // Both backgrounds are chosen on every bind, so recycled rows switch between the
        // highlighted and the plain look.
        llItem.setBackground(llItem.getContext().getResources().getDrawable(isChecked ? R.drawable.business_welcome_shape_blue50_blue500_all_corners_8dp : R.drawable.business_welcome_shape_white_all_corners_8dp));
        helper.addOnClickListener(R.id.btn_bwicgc_select_this_car);
        helper.addOnClickListener(R.id.btn_bwicgc_edit);
    }
}
