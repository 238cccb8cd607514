/*
 * Bottom dialog listing saved cars that match a car being added, with the new car's details shown
 * on top. The caller fills it through setData and setDispatchAddCarListener. On bind the dialog
 * logs a show event, and initViews builds the car card, notice bar, list and buttons. Each user
 * choice dismisses first and then reports to the listener: cancel, add anyway through the edit
 * button, or use one listed car through its select button. addNewVisible only toggles the add-new
 * text and its container.
 */
package com.dortemex.android.business.welcome.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.dialog.adapter.RepeatCarInfoV2Adapter;
import com.dortemex.android.business.welcome.widget.carinfocard.WelcomeCarInfoCard;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import dealer.callback.DuplicateCarChoiceCallback;

import java.util.List;

public class RepeatCarInfoDialog extends BaseDialog{

    /**
     * Details of the car being added, drawn into the top card; null skips the card.
     */
    private CarBrandModel carBrandModel;
    private List<ArriveShopDuplicateCarModel.DuplicateCar> duplicateCarList;
    private DuplicateCarChoiceCallback addCarListener;
    /**
     * Controls only the visibility of the add-new text and container, not whether the edit button
     * is wired.
     */
    private boolean addNewVisible;
    private String noticeText;

    /**
     * Builds the sub-line from sales name and year; for example, "X" and "2018" give "X | 2018年产".
     * If the check fails for either value, the sales name is used as is.
     */
    private void bindCarDetail(ViewHolder viewHolder) {
        if (carBrandModel != null) {
            String otherInfo = carBrandModel.getSalesName();
            if (ObjectUtil.checkNotNull(otherInfo) && ObjectUtil.checkNotNull(carBrandModel.getNian())) {
                otherInfo = otherInfo + " | " + carBrandModel.getNian() + "年产";
            }
            ((WelcomeCarInfoCard) viewHolder.getView(R.id.card_bwracid_car_detail))
                    .setCarDetail(carBrandModel.getPlateNoRegion(),
                            carBrandModel.getCarNumber(),
                            carBrandModel.getTotalMileage(),
                            carBrandModel.getTireSizeForSingle(),
                            carBrandModel.getVinCode())
                    .setCarOtherInfo(otherInfo)
                    .setCarBrandPicture(carBrandModel.getLogoUrl())
                    .setCarBrand(carBrandModel.getVehicle());
        }

        // An empty or null notice leaves the bar with whatever text the layout gives it.
        if (!TextUtils.isEmpty(noticeText)) {
            ((THNoticeBar) viewHolder.getView(R.id.nb_bwracid_notice)).setNoticeBarText(noticeText);
        }
    }

    private void initViews(ViewHolder viewHolder) {
        // 取消点击事件
        ImageView cancel = viewHolder.getView(R.id.tv_bwracid_cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            // The listener is optional; without it the tap only closes the dialog.
            if (ObjectUtil.checkNotNull(addCarListener))
                addCarListener.cancelDialogCallBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 绑定车辆信息
        bindCarDetail(viewHolder);

        RecyclerView rvCarInfo = viewHolder.getView(R.id.rv_bwracid_car_info);
        rvCarInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the list from setData, and the positions it reports are used as indexes
        // into duplicateCarList in onItemChildClick.
        BaseQuickAdapter carInfoAdapter = new RepeatCarInfoV2Adapter(duplicateCarList);
        carInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> this.onItemChildClick(adapter, view, position));
        rvCarInfo.setAdapter(carInfoAdapter);

        // 编辑点击事件
        THButton btnEdit = viewHolder.getView(R.id.btn_bwracid_edit);
        ConstraintLayout clNewAdd = viewHolder.getView(R.id.ll_bwracid_new_add_car_layout);
        // Tracks the continue-add event, closes the dialog, then asks the listener to keep adding
        // the new car.
        btnEdit.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("continue_add_click", "welcome/similarCarV2",
                    "相似车辆提示-继续新增", "clickElement");
            dismiss();
            if (ObjectUtil.checkNotNull(addCarListener))
                addCarListener.addNewCarInfoCallBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        THTextView tvNewAdd = viewHolder.getView(R.id.tv_bwracid_new_add);
        if (addNewVisible) {
            tvNewAdd.setVisibility(View.VISIBLE);
            clNewAdd.setVisibility(View.VISIBLE);
        } else {
            tvNewAdd.setVisibility(View.GONE);
            clNewAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Only the select button in a row reacts; other child clicks reported by the adapter are
     * ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_bwrciai_select_this_car) {
            SensorBuryData.trackClickElement("use_car_click", "welcome/similarCarV2",
                    "相似车辆提示-点击使用该车", "clickElement");
            // position indexes duplicateCarList directly, so the list must not change between
            // binding and the tap.
            ArriveShopDuplicateCarModel.DuplicateCar addCarDetail = duplicateCarList.get(position);
            dismiss();
            if (ObjectUtil.checkNotNull(addCarListener))
                addCarListener.coverCarInfoCallBack(addCarDetail);
        }
    }

    /**
     * Height is 80% of the screen, truncated to int; for example, a 2000 px screen gives 1600 px.
     * The bundle is empty since all data comes through setData.
     */
    public static RepeatCarInfoDialog newInstance() {
        RepeatCarInfoDialog repeatCarInfoDialog = new RepeatCarInfoDialog();
        Bundle bundle = new Bundle();
        repeatCarInfoDialog.configs(ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_welcome_repeat_add_car_info_v2_dialog,
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8),
                BaseDialog.LayoutIndexs.Bottom, bundle);
        return repeatCarInfoDialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
        // The show event is logged on each bind, before any views are set up.
        SensorBuryData.trackShowElement("repeat_car_show", "/welcome/repeatCar",
                "迎客-新增车辆-重复车辆", "showElement");
        initViews(viewHolder);
    }

    /**
     * Must run before the dialog is shown, as bind reads these fields directly; the list is kept
     * by reference.
     */
    public void setData(CarBrandModel carBrandModel, List<ArriveShopDuplicateCarModel.DuplicateCar> data, boolean addNewVisible,
                        String noticeText) {
        this.duplicateCarList = data;
        this.carBrandModel = carBrandModel;
        this.addNewVisible = addNewVisible;
        this.noticeText = noticeText;
    }

    /**
     * 事件监听
     */
    public void setDispatchAddCarListener(DuplicateCarChoiceCallback addCarListener) {
        this.addCarListener = addCarListener;
    }
}
