/*
 * Shows a bottom sheet that compares a car being added with a list of similar cars already on
 * record, and lets the user add it anyway or merge it into one of them. setData and
 * setDispatchAddCarListener must be called before the dialog binds its views, because the binding
 * code and the buttons read those fields directly. bindData, called through BaseDialog, logs an
 * exposure event, fills the header card and wires the list and buttons. A row tap writes
 * selectPosition, which the merge button later reads. Both choices leave through
 * DispatchAddCarListener, and only the cancel button dismisses the dialog here.
 */
package com.dortemex.android.business.welcome.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.adapter.RepeatCarInfoAdapter;
import com.dortemex.android.business.welcome.dialog.model.CheckDuplicateCarModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import carlogo.CarLogoManager;

import java.util.List;

/**
 * 提示重复车辆信息;
 */
public class RepeatCarDialog extends BaseDialog {

    /**
     * Index into repeatCarList of the row chosen for merging. It starts at 0, so tapping merge
     * without picking a row merges into the first similar car.
     */
    private int selectPosition = 0;


    /**
     * Supplied by setData and read both for the count text and by the adapter, so it must be
     * non-null before binding and non-empty before merge is tapped.
     */
    private List<CheckDuplicateCarModel.DuplicateCarInfo> repeatCarList;

    /**
     * The newly entered car. When it is null, the logo, vehicle, sales-name and plate views keep
     * their layout contents.
     */
    private CarBrandModel carBrand;

    /**
     * A null or empty value leaves tv_message_tip showing its layout text.
     */
    private String tipMessage;
    /**
     * Receives the add or merge choice. It must be set before either button is tapped.
     */
    private DispatchAddCarListener dispatchAddCarListener;

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // Logs the exposure each time the views are bound, before any wiring happens.
        SensorBuryData.trackShowElement("repeat_car_show",
                "/welcome/repeatCar",
                "迎客-新增车辆-重复车辆","showElement");
        bindViews(holder);
    }

    /**
     * Fills the header from carBrand and tipMessage, then writes the similar-car count. For
     * example, a list of 2 shows "已有相似车辆（2辆）".
     */
    private void fillCarInfo(ViewHolder holder) {
        if (carBrand != null) {
            ImageView logo = holder.getView(R.id.iv_car_logo);
            // Starts empty so that a brand with no logo URL and no "-" part still passes a value
            // to displayHead.
            String logoUrl = "";
            if (!TextUtils.isEmpty(carBrand.getLogoUrl())) {
                logoUrl = carBrand.getLogoUrl();
            } else if (!TextUtils.isEmpty(carBrand.getBrand()) && carBrand.getBrand().split("-").length > 1) {
                // Only a brand with text after a "-" gets a URL; the trimmed part after the first one is looked up
                // by getSelling. For example, "X - Foo" gives host + "/Images/Logo/" +
                // getSelling("Foo") + ".png".
                logoUrl = UrlConfig.getImgHost()
                        + "/Images/Logo/"
                        + CarLogoManager.getInstance().getSelling(carBrand.getBrand().split("-")[1].trim()).replace("unknown", "%c2%b7")
                        + ".png";
            }
            ImageLoaderUtils.INSTANCE.displayHead(logo, logoUrl);

            TextView vehicle = holder.getView(R.id.tv_new_car_vehicle);
            vehicle.setText(carBrand.getVehicle());

            TextView salesName = holder.getView(R.id.tv_salesName);
            if(!TextUtils.isEmpty(carBrand.getSalesName())){
                // 前5个字符标橙色
                SpannableStringBuilder style = new SpannableStringBuilder(carBrand.getSalesName());
                // Only names longer than five characters get the span, so a name of five or fewer
                // characters keeps the default color.
                if(style.length() > 5){
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#F96E2D")),0,5,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                salesName.setText(style);
            }else{
                // A missing sales name shows a placeholder in the same orange as the highlighted
                // prefix.
                salesName.setText("未知年款信息");
                salesName.setTextColor(Color.parseColor("#F96E2D"));
            }

            TextView carPlate = holder.getView(R.id.tv_car_plate);
            carPlate.setText(carBrand.getCarPlate());
        }

        if (!TextUtils.isEmpty(tipMessage )) {
            TextView messageTip = holder.getView(R.id.tv_message_tip);
            messageTip.setText(tipMessage);
        }

        TextView repeatCar = holder.getView(R.id.tv_repeat_car);
        repeatCar.setText(String.format("已有相似车辆（%s辆）", repeatCarList.size()));
    }


    /**
     * Wires cancel, fills the header, builds the selectable list, then attaches the add and merge
     * buttons. Neither of those two buttons dismisses the dialog here.
     */
    private void bindViews(ViewHolder holder) {

        holder.getView(R.id.tv_cancel).setOnClickListener( v -> {
            dismiss();
        });

        fillCarInfo(holder);

        RecyclerView rvCarInfo = holder.getView(R.id.rv_car_info);
        rvCarInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same list instance, so its row positions match the indices that
        // mergeCarInfo uses.
        RepeatCarInfoAdapter repeatCarInfoAdapter = new RepeatCarInfoAdapter(repeatCarList);
        repeatCarInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectItem(repeatCarInfoAdapter, adapter, view, position);
        });
        rvCarInfo.setAdapter(repeatCarInfoAdapter);

        // Adds the car as new and ignores whichever row is selected.
        holder.getView(R.id.bt_no_merge_just_add).setOnClickListener(v -> {
            SensorBuryData.trackClickElement("repeat_car_add_click",
                    "/welcome/repeatCar",
                    "迎客-新增车辆-新增车型","clickElement");
            dispatchAddCarListener.addNewCarCallBack();
        });
        holder.getView(R.id.bt_merge_refresh).setOnClickListener(v -> {
            mergeCarInfo(v);
        });
    }

    /**
     * Stores the position here for the merge button and in the adapter for highlighting. A full
     * refresh then redraws the previously highlighted row as well.
     */
    private void selectItem(RepeatCarInfoAdapter repeatCarInfoAdapter, BaseQuickAdapter adapter, View view, int position) {
        this.selectPosition = position;
        repeatCarInfoAdapter.setSelectPosition(position);
        repeatCarInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the custom click event, passes the selected similar car to the listener, then reports
     * the view click to the analytics auto-tracker.
     */
    @SensorsDataInstrumented
    private void mergeCarInfo(View view) {
        SensorBuryData.trackClickElement("repeat_car_update_click",
                "/welcome/repeatCar",
                "迎客-新增车辆-更新车型","clickElement");
        dispatchAddCarListener.mergeCarInfoCallBack(repeatCarList.get(selectPosition));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds a bottom-anchored dialog with an empty argument bundle and a height of 80% of the
     * screen. For example, a 2000 px screen gives 1600, and the cast truncates any fraction.
     */
    public static RepeatCarDialog newInstance() {
        RepeatCarDialog dialog = new RepeatCarDialog();
        Bundle args = new Bundle();

        int height = (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8);

        dialog.configs(
                -1,
                R.layout.business_welcome_repeat_add_car_info_dialog,
                -1,
                height,
                BaseDialog.LayoutIndexs.Bottom,
                args);
        return dialog;
    }

    /**
     * Stores the given references as they are. It must run before the dialog binds its views.
     */
    public void setData(CarBrandModel carBrandModel, List<CheckDuplicateCarModel.DuplicateCarInfo> repeatCarList, String tipMessage) {
        this.repeatCarList = repeatCarList;
        this.carBrand = carBrandModel;
        this.tipMessage = tipMessage;
    }

    public void setDispatchAddCarListener(DispatchAddCarListener dispatchAddCarListener) {
        this.dispatchAddCarListener = dispatchAddCarListener;
    }

}
