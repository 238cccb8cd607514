/*
 * Interior version of the inspection diagram: it inflates the interior layout, then registers
 * fifteen parts covering the sun visors, mirror, dashboard, steering wheel, console, seats, door
 * panels and roof. For each part it binds the content view, the anomaly layout and the delete view
 * to two handlers, and stores a CarPartModel under the same key it tags onto those views. A tap
 * resolves the part from the view's tag and forwards it to the base class's CarPartClickListener,
 * with longClick false for ordinary taps and true for taps on a delete view. Both handlers then
 * report the view to the Sensors Data auto-track helper.
 */
package com.dortemex.android.business.checkcar.precheck2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck2.model.CarPartModel;

public class CarInteriorBaseView extends CarCheckBaseView {

    public CarInteriorBaseView(@NonNull Context context) {
        this(context, null);
    }

    public CarInteriorBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so contentView is the whole
        // interior layout and base-class zooming scales all of it. Inflation must come before
        // initCarParts, or every findViewById there returns null and no part gets click handlers.
        contentView = LayoutInflater.from(context).inflate(R.layout.business_checkcar_layout_car_interior_base_view, this, true);
        initCarParts();
    }

    private void initCarParts() {
        CarPartModel carPartModel;
        // Each kind of click shares one listener across all parts; the part is told apart later by
        // the view's tag, not by the listener.
        View.OnClickListener carPartClickLister = this::onPartClick;
        View.OnClickListener carPartLongClickLister = this::onPartLongClick;

        // 左遮阳板
        bindPartClicks("LeftSunVisor", R.id.car_driving_sun_visor, R.id.ll_car_driving_sun_visor_anomaly, carPartClickLister, R.id.tv_car_driving_sun_visor_delete, carPartLongClickLister);
        // The key string must match the tag passed to bindPartClicks just above. onPartClick
        // resolves models by tag, so a mismatch would leave this part's taps with no model to
        // forward.
        carPartModel = new CarPartModel(
                "LeftSunVisor",
                "正驾遮阳板",
                R.drawable.business_checkcar_car_driving_sun_visor,
                R.drawable.business_checkcar_car_driving_sun_visor_red,
                R.id.car_driving_sun_visor,
                R.id.fl_car_driving_sun_visor_anomaly,
                R.id.ll_car_driving_sun_visor_anomaly,
                R.id.tv_car_driving_sun_visor_tag,
                R.id.tv_car_driving_sun_visor_delete);
        carPartModels.put("LeftSunVisor", carPartModel);

        // 车内后视镜
        bindPartClicks("InteriorMirror", R.id.car_hou_mirror,  R.id.ll_car_hou_mirror_anomaly, carPartClickLister, R.id.tv_car_hou_mirror_delete, carPartLongClickLister);
        // The display name given here is replaced by the item's display name once
        // setCarParModelCheckItem assigns an inspection item to this key.
        carPartModel = new CarPartModel(
                "InteriorMirror",
                "车内后视镜",
                R.drawable.business_checkcar_car_hou_mirror,
                R.drawable.business_checkcar_car_hou_mirror_red,
                R.id.car_hou_mirror,
                R.id.fl_car_hou_mirror_anomaly,
                R.id.ll_car_hou_mirror_anomaly,
                R.id.tv_car_hou_mirror_tag,
                R.id.tv_car_hou_mirror_delete);
        carPartModels.put("InteriorMirror", carPartModel);

        // 右遮阳板
        bindPartClicks("RightSunVisor", R.id.car_passenger_visor, R.id.ll_car_passenger_visor_anomaly, carPartClickLister, R.id.tv_car_passenger_visor_delete, carPartLongClickLister);
        // Both the fl_ and ll_ anomaly ids are passed to the model, but only the ll_ one was bound
        // for taps above.
        carPartModel = new CarPartModel(
                "RightSunVisor",
                "副驾遮阳板",
                R.drawable.business_checkcar_car_passenger_visor,
                R.drawable.business_checkcar_car_passenger_visor_red,
                R.id.car_passenger_visor,
                R.id.fl_car_passenger_visor_anomaly,
                R.id.ll_car_passenger_visor_anomaly,
                R.id.tv_car_passenger_visor_tag,
                R.id.tv_car_passenger_visor_delete);
        carPartModels.put("RightSunVisor", carPartModel);

        // 仪表盘
        bindPartClicks("Dashboard", R.id.car_instrument_panel, R.id.ll_car_instrument_panel_anomaly, carPartClickLister, R.id.tv_car_instrument_panel_delete, carPartLongClickLister);
        // Keys are case-sensitive strings shared with the callers of setCarParModelCheckItem, so
        // renaming one here breaks updates sent under the old name.
        carPartModel = new CarPartModel(
                "Dashboard",
                "仪表盘",
                R.drawable.business_checkcar_car_instrument_panel,
                R.drawable.business_checkcar_car_instrument_panel_red,
                R.id.car_instrument_panel,
                R.id.fl_car_instrument_panel_anomaly,
                R.id.ll_car_instrument_panel_anomaly,
                R.id.tv_car_instrument_panel_tag,
                R.id.tv_car_instrument_panel_delete);
        carPartModels.put("Dashboard", carPartModel);

        // 方向盘
        bindPartClicks("SteeringWheel", R.id.car_steering_wheel, R.id.ll_car_steering_wheel_anomaly, carPartClickLister, R.id.tv_car_steering_wheel_delete, carPartLongClickLister);
        // Passes the plain and _red drawable pair. updatePartView sets one of the model's two
        // drawables as the background, depending on whether the item has images.
        carPartModel = new CarPartModel(
                "SteeringWheel",
                "方向盘",
                R.drawable.business_checkcar_car_steering_wheel,
                R.drawable.business_checkcar_car_steering_wheel_red,
                R.id.car_steering_wheel,
                R.id.fl_car_steering_wheel_anomaly,
                R.id.ll_car_steering_wheel_anomaly,
                R.id.tv_car_steering_wheel_tag,
                R.id.tv_car_steering_wheel_delete);
        carPartModels.put("SteeringWheel", carPartModel);

        // 中控
        bindPartClicks("MiddleControll", R.id.car_central, R.id.ll_car_central_anomaly, carPartClickLister, R.id.tv_car_central_delete, carPartLongClickLister);
        // The key keeps the spelling MiddleControll; tags, map lookups and callers must use it
        // exactly as written.
        carPartModel = new CarPartModel(
                "MiddleControll",
                "中控",
                R.drawable.business_checkcar_car_central,
                R.drawable.business_checkcar_car_central_red,
                R.id.car_central,
                R.id.fl_car_central_anomaly,
                R.id.ll_car_central_anomaly,
                R.id.tv_car_central_tag,
                R.id.tv_car_central_delete);
        carPartModels.put("MiddleControll", carPartModel);

        // 左前内饰门板
        bindPartClicks("LeftFrontInterior", R.id.car_zuo_qian_interior_door, R.id.ll_car_zuo_qian_interior_door_anomaly, carPartClickLister, R.id.tv_car_zuo_qian_interior_door_delete, carPartLongClickLister);
        // HashMap.put replaces any earlier model with the same key, so each key here must be
        // unique or an earlier part loses its model.
        carPartModel = new CarPartModel(
                "LeftFrontInterior",
                "左前内饰门板",
                R.drawable.business_checkcar_car_zuo_qian_interior_door,
                R.drawable.business_checkcar_car_zuo_qian_interior_door_red,
                R.id.car_zuo_qian_interior_door,
                R.id.fl_car_zuo_qian_interior_door_anomaly,
                R.id.ll_car_zuo_qian_interior_door_anomaly,
                R.id.tv_car_zuo_qian_interior_door_tag,
                R.id.tv_car_zuo_qian_interior_door_delete);
        carPartModels.put("LeftFrontInterior", carPartModel);

        // 左前座椅
        bindPartClicks("LeftFrontChair", R.id.car_zuo_qian_seat, R.id.ll_car_zuo_qian_seat_anomaly, carPartClickLister, R.id.tv_car_zuo_qian_seat_delete, carPartLongClickLister);
        carPartModel = new CarPartModel(
                "LeftFrontChair",
                "左前座椅",
                R.drawable.business_checkcar_car_zuo_qian_seat,
                R.drawable.business_checkcar_car_zuo_qian_seat_red,
                R.id.car_zuo_qian_seat,
                R.id.fl_car_zuo_qian_seat_anomaly,
                R.id.ll_car_zuo_qian_seat_anomaly,
                R.id.tv_car_zuo_qian_seat_tag,
                R.id.tv_car_zuo_qian_seat_delete);
        carPartModels.put("LeftFrontChair", carPartModel);

        // 中央扶手箱
        bindPartClicks("CentralRailBox", R.id.car_central_armrest_box, R.id.ll_car_central_armrest_box_anomaly, carPartClickLister, R.id.tv_car_central_armrest_box_delete, carPartLongClickLister);
        // Registration order has no effect on behaviour, because models live in a HashMap and only
        // the key links a model to its views.
        carPartModel = new CarPartModel(
                "CentralRailBox",
                "中央扶手箱",
                R.drawable.business_checkcar_car_central_armrest_box,
                R.drawable.business_checkcar_car_central_armrest_box_red,
                R.id.car_central_armrest_box,
                R.id.fl_car_central_armrest_box_anomaly,
                R.id.ll_car_central_armrest_box_anomaly,
                R.id.tv_car_central_armrest_box_tag,
                R.id.tv_car_central_armrest_box_delete);
        carPartModels.put("CentralRailBox", carPartModel);

        // 右前座椅
        bindPartClicks("RightFrontChair", R.id.car_you_qian_seat, R.id.ll_car_you_qian_seat_anomaly, carPartClickLister, R.id.tv_car_you_qian_seat_delete, carPartLongClickLister);
        // Reuses the left front seat drawables for both states, so changing those resources
        // changes both seats.
        carPartModel = new CarPartModel(
                "RightFrontChair",
                "右前座椅",
                R.drawable.business_checkcar_car_zuo_qian_seat,
                R.drawable.business_checkcar_car_zuo_qian_seat_red,
                R.id.car_you_qian_seat,
                R.id.fl_car_you_qian_seat_anomaly,
                R.id.ll_car_you_qian_seat_anomaly,
                R.id.tv_car_you_qian_seat_tag,
                R.id.tv_car_you_qian_seat_delete);
        carPartModels.put("RightFrontChair", carPartModel);

        // 右前内饰门板
        bindPartClicks("RightFrontInterior", R.id.car_you_qian_interior_door, R.id.ll_car_you_qian_interior_door_anomaly, carPartClickLister, R.id.tv_car_you_qian_interior_door_delete, carPartLongClickLister);
        carPartModel = new CarPartModel(
                "RightFrontInterior",
                "右前内饰门板",
                R.drawable.business_checkcar_car_you_qian_interior_door,
                R.drawable.business_checkcar_car_you_qian_interior_door_red,
                R.id.car_you_qian_interior_door,
                R.id.fl_car_you_qian_interior_door_anomaly,
                R.id.ll_car_you_qian_interior_door_anomaly,
                R.id.tv_car_you_qian_interior_door_tag,
                R.id.tv_car_you_qian_interior_door_delete);
        carPartModels.put("RightFrontInterior", carPartModel);

        // 左后内饰门板
        bindPartClicks("LeftBackInterior", R.id.car_zuo_hou_interior_door, R.id.ll_car_zuo_hou_interior_door_anomaly, carPartClickLister, R.id.tv_car_zuo_hou_interior_door_delete, carPartLongClickLister);
        // Every id here must exist in the inflated layout. Otherwise findViewById returns null and
        // that binding, or that redraw step in updatePartView, is skipped.
        carPartModel = new CarPartModel(
                "LeftBackInterior",
                "左后内饰门板",
                R.drawable.business_checkcar_car_zuo_hou_interior_door,
                R.drawable.business_checkcar_car_zuo_hou_interior_door_red,
                R.id.car_zuo_hou_interior_door,
                R.id.fl_car_zuo_hou_interior_door_anomaly,
                R.id.ll_car_zuo_hou_interior_door_anomaly,
                R.id.tv_car_zuo_hou_interior_door_tag,
                R.id.tv_car_zuo_hou_interior_door_delete);
        carPartModels.put("LeftBackInterior", carPartModel);

        // 后排座椅
        bindPartClicks("BackChair", R.id.car_hou_seat, R.id.ll_car_hou_seat_anomaly, carPartClickLister, R.id.tv_car_hou_seat_delete, carPartLongClickLister);
        carPartModel = new CarPartModel(
                "BackChair",
                "后排座椅",
                R.drawable.business_checkcar_car_hou_seat,
                R.drawable.business_checkcar_car_hou_seat_red,
                R.id.car_hou_seat,
                R.id.fl_car_hou_seat_anomaly,
                R.id.ll_car_hou_seat_anomaly,
                R.id.tv_car_hou_seat_tag,
                R.id.tv_car_hou_seat_delete);
        carPartModels.put("BackChair", carPartModel);

        // 右后内饰门板
        bindPartClicks("RightBackInterior", R.id.car_you_hou_interior_door, R.id.ll_car_you_hou_interior_door_anomaly, carPartClickLister, R.id.tv_car_you_hou_interior_door_delete, carPartLongClickLister);
        carPartModel = new CarPartModel(
                "RightBackInterior",
                "右后内饰门板",
                R.drawable.business_checkcar_car_you_hou_interior_door,
                R.drawable.business_checkcar_car_you_hou_interior_door_red,
                R.id.car_you_hou_interior_door,
                R.id.fl_car_you_hou_interior_door_anomaly,
                R.id.ll_car_you_hou_interior_door_anomaly,
                R.id.tv_car_you_hou_interior_door_tag,
                R.id.tv_car_you_hou_interior_door_delete);
        carPartModels.put("RightBackInterior", carPartModel);

        // 车顶
        bindPartClicks("Roof", R.id.car_the_roof, R.id.ll_car_the_roof_anomaly, carPartClickLister, R.id.tv_car_the_roof_delete, carPartLongClickLister);
        // This is the last part registered. A new part needs both a bindPartClicks call and a
        // model put under the same key, with ids from the layout inflated in the constructor.
        carPartModel = new CarPartModel(
                "Roof",
                "车顶",
                R.drawable.business_checkcar_car_the_roof,
                R.drawable.business_checkcar_car_the_roof_red,
                R.id.car_the_roof,
                R.id.fl_car_the_roof_anomaly,
                R.id.ll_car_the_roof_anomaly,
                R.id.tv_car_the_roof_tag,
                R.id.tv_car_the_roof_delete);
        carPartModels.put("Roof", carPartModel);
    }

    @SensorsDataInstrumented
    private void onPartClick(View v) {
        // A view without a tag, or with a tag that is not a registered key, is ignored. So is any
        // click made before a listener is set.
        Object tag = v.getTag();
        if (tag != null) {
            CarPartModel carPartModel = carPartModels.get(tag.toString());
            if (carPartModel != null && clickListener != null) {
                clickListener.clickCarPart(carPartModel.getCarPartKey(), carPartModel, false);
            }
        }
        // Called for every click, even when nothing was forwarded to the listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPartLongClick(View v) {
        // Bound to each part's delete view through setOnClickListener, so it runs on a plain tap.
        // Passing true tells the listener that the delete control was used.
        Object tag = v.getTag();
        if (tag != null) {
            CarPartModel carPartModel = carPartModels.get(tag.toString());
            if (carPartModel != null && clickListener != null) {
                clickListener.clickCarPart(carPartModel.getCarPartKey(), carPartModel, true);
            }
        }
        // As in onPartClick, the click is reported whether or not a part was found.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
