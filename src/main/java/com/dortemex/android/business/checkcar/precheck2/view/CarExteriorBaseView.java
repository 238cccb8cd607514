/*
 * Builds a tappable car exterior diagram. The constructor inflates the layout into this view and
 * keeps the hint text and guide animation views. initCarParts then wires each part's anomaly and
 * delete targets and fills the inherited carPartModels map with one CarPartModel per part key.
 * Every click goes through one of two shared listeners, onAnomalyClick or onDeleteClick. Each
 * turns the clicked view's tag back into a model through that map and passes it to the inherited
 * clickListener, with a flag saying whether the click was a delete. carPartModels is the only
 * state that setup and the handlers share.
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

/**
 * Declares no fields of its own; it relies on the inherited contentView, textHintView,
 * lottieAnimationView, carPartModels and clickListener, and only fills them.
 */
public class CarExteriorBaseView extends CarCheckBaseView {

    /**
     * Code-only constructor; it passes null attributes to the two-argument constructor, so both
     * paths share the same inflation and part setup.
     */
    public CarExteriorBaseView(@NonNull Context context) {
        this(context, null);
    }

    public CarExteriorBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // super must run first. Inflation comes next, and initCarParts runs last because the ids
        // it passes to bindPartClicks belong to the layout that only exists after the inflate
        // call.
        super(context, attrs);
        // With attachToRoot true, the layout's children are added directly to this view and
        // inflate returns the root. contentView is therefore this view itself, not a separate
        // child, and inflating again would duplicate every part.
        contentView = LayoutInflater.from(context).inflate(R.layout.business_checkcar_layout_car_exterior_base_view, this, true);
        // Both lookups search the tree just inflated. If the layout has no pv_text_hint or
        // lav_guide_animation, findViewById returns null and the field stays null.
        textHintView = contentView.findViewById(R.id.pv_text_hint);
        lottieAnimationView = contentView.findViewById(R.id.lav_guide_animation);
        initCarParts(context);
    }

    /**
     * Registers 31 parts, each in two steps: bindPartClicks receives the part's key, ids and the
     * shared listeners, then carPartModels.put stores a model under the same key. The handlers
     * find a part only through carPartModels.get of the clicked view's tag, so a tag with no
     * matching put produces no callback. A repeated key would overwrite the earlier model in the
     * map.
     */
    private void initCarParts(Context context) {

        // Each listener is created once and shared by every part. Neither carries any part
        // identity, so the handlers can tell parts apart only by the clicked view's tag.
        final OnClickListener anomalyClickListener = v -> onAnomalyClick(v);
        final OnClickListener deleteClickListener = v -> onDeleteClick(v);

        // Argument order is the key, the part's main view id, the ll_ anomaly row id with its
        // listener, then the tv_ delete label id with its listener. The model below repeats these
        // ids and adds an fl_ frame id and a tv_ tag id, neither of which is passed here.
        bindPartClicks("LeftFrontBumper",
                R.id.car_zuo_qian_bumper,
                R.id.ll_car_zuo_qian_bumper_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qian_bumper_delete,
                deleteClickListener);

        // Every CarPartModel takes its arguments in the same order: key, display label, normal
        // drawable, the matching _red drawable, then the view ids for the part, the fl_ anomaly
        // frame, the ll_ anomaly row, the tag text and the delete label. The first argument should
        // stay identical to the map key and the bindPartClicks key.
        carPartModels.put("LeftFrontBumper", new CarPartModel("LeftFrontBumper",
                "左前保险杠",
                R.drawable.business_checkcar_car_zuo_qian_bumper,
                R.drawable.business_checkcar_car_zuo_qian_bumper_red,
                R.id.car_zuo_qian_bumper,
                R.id.fl_car_zuo_qian_bumper_anomaly,
                R.id.ll_car_zuo_qian_bumper_anomaly,
                R.id.tv_car_zuo_qian_bumper_tag,
                R.id.tv_car_zuo_qian_bumper_delete));

        // LeftRearBumper follows the same two-step pattern with zuo_hou_bumper ids. A part needs
        // both calls: without the put, the handlers find no model; without bindPartClicks, the
        // model never receives this class's listeners.
        bindPartClicks("LeftRearBumper",
                R.id.car_zuo_hou_bumper,
                R.id.ll_car_zuo_hou_bumper_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_bumper_delete,
                deleteClickListener);

        carPartModels.put("LeftRearBumper", new CarPartModel("LeftRearBumper",
                "左后保险杠",
                R.drawable.business_checkcar_car_zuo_hou_bumper,
                R.drawable.business_checkcar_car_zuo_hou_bumper_red,
                R.id.car_zuo_hou_bumper,
                R.id.fl_car_zuo_hou_bumper_anomaly,
                R.id.ll_car_zuo_hou_bumper_anomaly,
                R.id.tv_car_zuo_hou_bumper_tag,
                R.id.tv_car_zuo_hou_bumper_delete));

        bindPartClicks("LeftFrontFender",
                R.id.car_zuo_qian_yi_zi_ban,
                R.id.ll_car_zuo_qian_yi_zi_ban_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qian_yi_zi_ban_delete,
                deleteClickListener);

        carPartModels.put("LeftFrontFender", new CarPartModel("LeftFrontFender",
                "左前翼子板",
                R.drawable.business_checkcar_car_zuo_qian_yi_zi_ban,
                R.drawable.business_checkcar_car_zuo_qian_yi_zi_ban_red,
                R.id.car_zuo_qian_yi_zi_ban,
                R.id.fl_car_zuo_qian_yi_zi_ban_anomaly,
                R.id.ll_car_zuo_qian_yi_zi_ban_anomaly,
                R.id.tv_car_zuo_qian_yi_zi_ban_tag,
                R.id.tv_car_zuo_qian_yi_zi_ban_delete));

        // FrontLeftHub and the other three wheel entries all use the same
        // business_checkcar_car_che_lun drawable pair. The wheels differ only in their view ids
        // and labels, not in their images.
        bindPartClicks("FrontLeftHub",
                R.id.car_zuo_qian_lun,
                R.id.ll_car_zuo_qian_lun_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qian_lun_delete,
                deleteClickListener);

        carPartModels.put("FrontLeftHub", new CarPartModel("FrontLeftHub",
                "左前轮",
                R.drawable.business_checkcar_car_che_lun,
                R.drawable.business_checkcar_car_che_lun_red,
                R.id.car_zuo_qian_lun,
                R.id.fl_car_zuo_qian_lun_anomaly,
                R.id.ll_car_zuo_qian_lun_anomaly,
                R.id.tv_car_zuo_qian_lun_tag,
                R.id.tv_car_zuo_qian_lun_delete));

        // Wheel keys do not follow one pattern: the left rear wheel is LeftHub, the front wheels
        // are FrontLeftHub and FrontRightHub, and the right rear wheel is plain Hub. Anything
        // matching on these keys must use them exactly as written here.
        bindPartClicks("LeftHub",
                R.id.car_zuo_hou_lun,
                R.id.ll_car_zuo_hou_lun_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_lun_delete,
                deleteClickListener);

        carPartModels.put("LeftHub", new CarPartModel("LeftHub",
                "左后轮",
                R.drawable.business_checkcar_car_che_lun,
                R.drawable.business_checkcar_car_che_lun_red,
                R.id.car_zuo_hou_lun,
                R.id.fl_car_zuo_hou_lun_anomaly,
                R.id.ll_car_zuo_hou_lun_anomaly,
                R.id.tv_car_zuo_hou_lun_tag,
                R.id.tv_car_zuo_hou_lun_delete));

        bindPartClicks("LeftRearDoor",
                R.id.car_zuo_hou_men,
                R.id.ll_car_zuo_hou_men_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_men_delete,
                deleteClickListener);

        carPartModels.put("LeftRearDoor", new CarPartModel("LeftRearDoor",
                "左后门",
                R.drawable.business_checkcar_car_zuo_hou_men,
                R.drawable.business_checkcar_car_zuo_hou_men_red,
                R.id.car_zuo_hou_men,
                R.id.fl_car_zuo_hou_men_anomaly,
                R.id.ll_car_zuo_hou_men_anomaly,
                R.id.tv_car_zuo_hou_men_tag,
                R.id.tv_car_zuo_hou_men_delete));

        bindPartClicks("LeftRearFender",
                R.id.car_zuo_hou_yi_zi_ban,
                R.id.ll_car_zuo_hou_yi_zi_ban_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_yi_zi_ban_delete,
                deleteClickListener);

        carPartModels.put("LeftRearFender", new CarPartModel("LeftRearFender",
                "左后翼子板",
                R.drawable.business_checkcar_car_zuo_hou_yi_zi_ban,
                R.drawable.business_checkcar_car_zuo_hou_yi_zi_ban_red,
                R.id.car_zuo_hou_yi_zi_ban,
                R.id.fl_car_zuo_hou_yi_zi_ban_anomaly,
                R.id.ll_car_zuo_hou_yi_zi_ban_anomaly,
                R.id.tv_car_zuo_hou_yi_zi_ban_tag,
                R.id.tv_car_zuo_hou_yi_zi_ban_delete));

        bindPartClicks("LeftSkirt",
                R.id.car_zuo_qun_bian,
                R.id.ll_car_zuo_qun_bian_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qun_bian_delete,
                deleteClickListener);

        carPartModels.put("LeftSkirt", new CarPartModel("LeftSkirt",
                "左裙边",
                R.drawable.business_checkcar_car_zuo_qun_bian,
                R.drawable.business_checkcar_car_zuo_qun_bian_red,
                R.id.car_zuo_qun_bian,
                R.id.fl_car_zuo_qun_bian_anomaly,
                R.id.ll_car_zuo_qun_bian_anomaly,
                R.id.tv_car_zuo_qun_bian_tag,
                R.id.tv_car_zuo_qun_bian_delete));

        bindPartClicks("LeftFrontDoor",
                R.id.car_zuo_qian_men,
                R.id.ll_car_zuo_qian_men_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qian_men_delete,
                deleteClickListener);

        carPartModels.put("LeftFrontDoor", new CarPartModel("LeftFrontDoor",
                "左前门",
                R.drawable.business_checkcar_car_zuo_qian_men,
                R.drawable.business_checkcar_car_zuo_qian_men_red,
                R.id.car_zuo_qian_men,
                R.id.fl_car_zuo_qian_men_anomaly,
                R.id.ll_car_zuo_qian_men_anomaly,
                R.id.tv_car_zuo_qian_men_tag,
                R.id.tv_car_zuo_qian_men_delete));

        // Headlights use the keys LeftFlashLight and RightFlashLight, while the rear lights
        // further down use LeftRearTailLight and RightRearTailLight. The rear lights' view ids
        // contain hou_che_deng but their drawables are named zuo_hou_deng and you_hou_deng, so
        // renaming a resource means editing that specific name.
        bindPartClicks("LeftFlashLight",
                R.id.car_zuo_qian_deng,
                R.id.ll_car_zuo_qian_deng_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_qian_deng_delete,
                deleteClickListener);

        carPartModels.put("LeftFlashLight", new CarPartModel("LeftFlashLight",
                "左前灯",
                R.drawable.business_checkcar_car_zuo_qian_deng,
                R.drawable.business_checkcar_car_zuo_qian_deng_red,
                R.id.car_zuo_qian_deng,
                R.id.fl_car_zuo_qian_deng_anomaly,
                R.id.ll_car_zuo_qian_deng_anomaly,
                R.id.tv_car_zuo_qian_deng_tag,
                R.id.tv_car_zuo_qian_deng_delete));

        bindPartClicks("RightFlashLight",
                R.id.car_you_qian_deng,
                R.id.ll_car_you_qian_deng_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qian_deng_delete,
                deleteClickListener);

        carPartModels.put("RightFlashLight", new CarPartModel("RightFlashLight",
                "右前灯",
                R.drawable.business_checkcar_car_you_qian_deng,
                R.drawable.business_checkcar_car_you_qian_deng_red,
                R.id.car_you_qian_deng,
                R.id.fl_car_you_qian_deng_anomaly,
                R.id.ll_car_you_qian_deng_anomaly,
                R.id.tv_car_you_qian_deng_tag,
                R.id.tv_car_you_qian_deng_delete));


        // Centre-line parts start here with FrontBumper. Unlike the paired side parts, their ids
        // carry no zuo or you side marker.
        bindPartClicks("FrontBumper",
                R.id.car_qian_bao_xian_gang,
                R.id.ll_car_qian_bao_xian_gang_anomaly,
                anomalyClickListener,
                R.id.tv_car_qian_bao_xian_gang_delete,
                deleteClickListener);

        carPartModels.put("FrontBumper", new CarPartModel("FrontBumper",
                "前保险杠",
                R.drawable.business_checkcar_car_qian_bao_xian_gang,
                R.drawable.business_checkcar_car_qian_bao_xian_gang_red,
                R.id.car_qian_bao_xian_gang,
                R.id.fl_car_qian_bao_xian_gang_anomaly,
                R.id.ll_car_qian_bao_xian_gang_anomaly,
                R.id.tv_car_qian_bao_xian_gang_tag,
                R.id.tv_car_qian_bao_xian_gang_delete));


        bindPartClicks("Hood",
                R.id.car_qian_che_gai,
                R.id.ll_car_qian_che_gai_anomaly,
                anomalyClickListener,
                R.id.tv_car_qian_che_gai_delete,
                deleteClickListener);

        carPartModels.put("Hood", new CarPartModel("Hood",
                "前引擎盖外观",
                R.drawable.business_checkcar_car_qian_che_gai,
                R.drawable.business_checkcar_car_qian_che_gai_red,
                R.id.car_qian_che_gai,
                R.id.fl_car_qian_che_gai_anomaly,
                R.id.ll_car_qian_che_gai_anomaly,
                R.id.tv_car_qian_che_gai_tag,
                R.id.tv_car_qian_che_gai_delete));


        // FrontWindShield's view ids use qian_che_chuang while its drawables use qian_bo_li. Id
        // names and drawable names are passed separately, so they need not match.
        bindPartClicks("FrontWindShield",
                R.id.car_qian_che_chuang,
                R.id.ll_car_qian_che_chuang_anomaly,
                anomalyClickListener,
                R.id.tv_car_qian_che_chuang_delete,
                deleteClickListener);

        carPartModels.put("FrontWindShield", new CarPartModel("FrontWindShield",
                "前挡风玻璃外观",
                R.drawable.business_checkcar_car_qian_bo_li,
                R.drawable.business_checkcar_car_qian_bo_li_red,
                R.id.car_qian_che_chuang,
                R.id.fl_car_qian_che_chuang_anomaly,
                R.id.ll_car_qian_che_chuang_anomaly,
                R.id.tv_car_qian_che_chuang_tag,
                R.id.tv_car_qian_che_chuang_delete));

        bindPartClicks("Roof",
                R.id.car_che_ding,
                R.id.ll_car_che_ding_anomaly,
                anomalyClickListener,
                R.id.tv_car_che_ding_delete,
                deleteClickListener);

        carPartModels.put("Roof", new CarPartModel("Roof",
                "车顶",
                R.drawable.business_checkcar_car_che_ding,
                R.drawable.business_checkcar_car_che_ding_red,
                R.id.car_che_ding,
                R.id.fl_car_che_ding_anomaly,
                R.id.ll_car_che_ding_anomaly,
                R.id.tv_car_che_ding_tag,
                R.id.tv_car_che_ding_delete));

        bindPartClicks("RearWindShield",
                R.id.car_hou_bo_li,
                R.id.ll_car_hou_bo_li_anomaly,
                anomalyClickListener,
                R.id.tv_car_hou_bo_li_delete,
                deleteClickListener);

        carPartModels.put("RearWindShield", new CarPartModel("RearWindShield",
                "后挡风玻璃外观",
                R.drawable.business_checkcar_car_hou_bo_li,
                R.drawable.business_checkcar_car_hou_bo_li_red,
                R.id.car_hou_bo_li,
                R.id.fl_car_hou_bo_li_anomaly,
                R.id.ll_car_hou_bo_li_anomaly,
                R.id.tv_car_hou_bo_li_tag,
                R.id.tv_car_hou_bo_li_delete));

        // TrunkLid's ids use hou_che_gai, mirroring Hood's qian_che_gai; the qian or hou prefix is
        // what separates front from rear in these resource names.
        bindPartClicks("TrunkLid",
                R.id.car_hou_che_gai,
                R.id.ll_car_hou_che_gai_anomaly,
                anomalyClickListener,
                R.id.tv_car_hou_che_gai_delete,
                deleteClickListener);

        carPartModels.put("TrunkLid", new CarPartModel("TrunkLid",
                "后备箱盖",
                R.drawable.business_checkcar_car_hou_che_gai,
                R.drawable.business_checkcar_car_hou_che_gai_red,
                R.id.car_hou_che_gai,
                R.id.fl_car_hou_che_gai_anomaly,
                R.id.ll_car_hou_che_gai_anomaly,
                R.id.tv_car_hou_che_gai_tag,
                R.id.tv_car_hou_che_gai_delete));


        // The two rearview mirrors use hou_shi_jing ids with zuo and you for left and right, the
        // same side prefixes used by every paired part in this method.
        bindPartClicks("LeftRearviewMirror",
                R.id.car_zuo_hou_shi_jing,
                R.id.ll_car_zuo_hou_shi_jing_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_shi_jing_delete,
                deleteClickListener);

        carPartModels.put("LeftRearviewMirror", new CarPartModel("LeftRearviewMirror",
                "左后视镜",
                R.drawable.business_checkcar_car_zuo_hou_shi_jing,
                R.drawable.business_checkcar_car_zuo_hou_shi_jing_red,
                R.id.car_zuo_hou_shi_jing,
                R.id.fl_car_zuo_hou_shi_jing_anomaly,
                R.id.ll_car_zuo_hou_shi_jing_anomaly,
                R.id.tv_car_zuo_hou_shi_jing_tag,
                R.id.tv_car_zuo_hou_shi_jing_delete));


        bindPartClicks("RightRearviewMirror",
                R.id.car_you_hou_shi_jing,
                R.id.ll_car_you_hou_shi_jing_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_shi_jing_delete,
                deleteClickListener);

        carPartModels.put("RightRearviewMirror", new CarPartModel("RightRearviewMirror",
                "右后视镜",
                R.drawable.business_checkcar_car_you_hou_shi_jing,
                R.drawable.business_checkcar_car_you_hou_shi_jing_red,
                R.id.car_you_hou_shi_jing,
                R.id.fl_car_you_hou_shi_jing_anomaly,
                R.id.ll_car_you_hou_shi_jing_anomaly,
                R.id.tv_car_you_hou_shi_jing_tag,
                R.id.tv_car_you_hou_shi_jing_delete));


        // RearBumper (hou_bao_xian_gang) is a part of its own, separate from LeftRearBumper and
        // RightRearBumper (zuo_hou_bumper, you_hou_bumper). Each has its own key, ids and
        // drawables, so a click on one never resolves to another.
        bindPartClicks("RearBumper",
                R.id.car_hou_bao_xian_gang,
                R.id.ll_car_hou_bao_xian_gang_anomaly,
                anomalyClickListener,
                R.id.tv_car_hou_bao_xian_gang_delete,
                deleteClickListener);

        carPartModels.put("RearBumper", new CarPartModel("RearBumper",
                "后保险杠",
                R.drawable.business_checkcar_car_hou_bao_xian_gang,
                R.drawable.business_checkcar_car_hou_bao_xian_gang_red,
                R.id.car_hou_bao_xian_gang,
                R.id.fl_car_hou_bao_xian_gang_anomaly,
                R.id.ll_car_hou_bao_xian_gang_anomaly,
                R.id.tv_car_hou_bao_xian_gang_tag,
                R.id.tv_car_hou_bao_xian_gang_delete));


        bindPartClicks("LeftRearTailLight",
                R.id.car_zuo_hou_che_deng,
                R.id.ll_car_zuo_hou_che_deng_anomaly,
                anomalyClickListener,
                R.id.tv_car_zuo_hou_che_deng_delete,
                deleteClickListener);

        carPartModels.put("LeftRearTailLight", new CarPartModel("LeftRearTailLight",
                "左后尾灯外观",
                R.drawable.business_checkcar_car_zuo_hou_deng,
                R.drawable.business_checkcar_car_zuo_hou_deng_red,
                R.id.car_zuo_hou_che_deng,
                R.id.fl_car_zuo_hou_che_deng_anomaly,
                R.id.ll_car_zuo_hou_che_deng_anomaly,
                R.id.tv_car_zuo_hou_che_deng_tag,
                R.id.tv_car_zuo_hou_che_deng_delete));


        bindPartClicks("RightRearTailLight",
                R.id.car_you_hou_che_deng,
                R.id.ll_car_you_hou_che_deng_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_che_deng_delete,
                deleteClickListener);

        carPartModels.put("RightRearTailLight", new CarPartModel("RightRearTailLight",
                "右后尾灯外观",
                R.drawable.business_checkcar_car_you_hou_deng,
                R.drawable.business_checkcar_car_you_hou_deng_red,
                R.id.car_you_hou_che_deng,
                R.id.fl_car_you_hou_che_deng_anomaly,
                R.id.ll_car_you_hou_che_deng_anomaly,
                R.id.tv_car_you_hou_che_deng_tag,
                R.id.tv_car_you_hou_che_deng_delete));


        // The right-side bumper and fender entries come after the rear parts instead of beside
        // their left counterparts. The order of registration changes only the order of the put
        // calls; both handlers look parts up by key.
        bindPartClicks("RightFrontBumper",
                R.id.car_you_qian_bumper,
                R.id.ll_car_you_qian_bumper_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qian_bumper_delete,
                deleteClickListener);

        carPartModels.put("RightFrontBumper", new CarPartModel("RightFrontBumper",
                "右前保险杠",
                R.drawable.business_checkcar_car_you_qian_bumper,
                R.drawable.business_checkcar_car_you_qian_bumper_red,
                R.id.car_you_qian_bumper,
                R.id.fl_car_you_qian_bumper_anomaly,
                R.id.ll_car_you_qian_bumper_anomaly,
                R.id.tv_car_you_qian_bumper_tag,
                R.id.tv_car_you_qian_bumper_delete));


        bindPartClicks("RightRearBumper",
                R.id.car_you_hou_bumper,
                R.id.ll_car_you_hou_bumper_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_bumper_delete,
                deleteClickListener);

        carPartModels.put("RightRearBumper", new CarPartModel("RightRearBumper",
                "右后保险杠",
                R.drawable.business_checkcar_car_you_hou_bumper,
                R.drawable.business_checkcar_car_you_hou_bumper_red,
                R.id.car_you_hou_bumper,
                R.id.fl_car_you_hou_bumper_anomaly,
                R.id.ll_car_you_hou_bumper_anomaly,
                R.id.tv_car_you_hou_bumper_tag,
                R.id.tv_car_you_hou_bumper_delete));


        bindPartClicks("RightFrontFender",
                R.id.car_you_qian_yi_zi_ban,
                R.id.ll_car_you_qian_yi_zi_ban_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qian_yi_zi_ban_delete,
                deleteClickListener);

        carPartModels.put("RightFrontFender", new CarPartModel("RightFrontFender",
                "右前翼子板",
                R.drawable.business_checkcar_car_you_qian_yi_zi_ban,
                R.drawable.business_checkcar_car_you_qian_yi_zi_ban_red,
                R.id.car_you_qian_yi_zi_ban,
                R.id.fl_car_you_qian_yi_zi_ban_anomaly,
                R.id.ll_car_you_qian_yi_zi_ban_anomaly,
                R.id.tv_car_you_qian_yi_zi_ban_tag,
                R.id.tv_car_you_qian_yi_zi_ban_delete));

        // FrontRightHub registers the right front wheel. Like the other wheels, it gets its own
        // anomaly, tag and delete ids even though its image is shared.
        bindPartClicks("FrontRightHub",
                R.id.car_you_qian_lun,
                R.id.ll_car_you_qian_lun_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qian_lun_delete,
                deleteClickListener);

        carPartModels.put("FrontRightHub", new CarPartModel("FrontRightHub",
                "右前轮",
                R.drawable.business_checkcar_car_che_lun,
                R.drawable.business_checkcar_car_che_lun_red,
                R.id.car_you_qian_lun,
                R.id.fl_car_you_qian_lun_anomaly,
                R.id.ll_car_you_qian_lun_anomaly,
                R.id.tv_car_you_qian_lun_tag,
                R.id.tv_car_you_qian_lun_delete));

        bindPartClicks("RightSkirt",
                R.id.car_you_qun_bian,
                R.id.ll_car_you_qun_bian_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qun_bian_delete,
                deleteClickListener);

        carPartModels.put("RightSkirt", new CarPartModel("RightSkirt",
                "右裙边",
                R.drawable.business_checkcar_car_you_qun_bian,
                R.drawable.business_checkcar_car_you_qun_bian_red,
                R.id.car_you_qun_bian,
                R.id.fl_car_you_qun_bian_anomaly,
                R.id.ll_car_you_qun_bian_anomaly,
                R.id.tv_car_you_qun_bian_tag,
                R.id.tv_car_you_qun_bian_delete));

        bindPartClicks("RightFrontDoor",
                R.id.car_you_qian_men,
                R.id.ll_car_you_qian_men_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_qian_men_delete,
                deleteClickListener);

        carPartModels.put("RightFrontDoor", new CarPartModel("RightFrontDoor",
                "右前门",
                R.drawable.business_checkcar_car_you_qian_men,
                R.drawable.business_checkcar_car_you_qian_men_red,
                R.id.car_you_qian_men,
                R.id.fl_car_you_qian_men_anomaly,
                R.id.ll_car_you_qian_men_anomaly,
                R.id.tv_car_you_qian_men_tag,
                R.id.tv_car_you_qian_men_delete));

        bindPartClicks("RightRearDoor",
                R.id.car_you_hou_men,
                R.id.ll_car_you_hou_men_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_men_delete,
                deleteClickListener);

        carPartModels.put("RightRearDoor", new CarPartModel("RightRearDoor",
                "右后门",
                R.drawable.business_checkcar_car_you_hou_men,
                R.drawable.business_checkcar_car_you_hou_men_red,
                R.id.car_you_hou_men,
                R.id.fl_car_you_hou_men_anomaly,
                R.id.ll_car_you_hou_men_anomaly,
                R.id.tv_car_you_hou_men_tag,
                R.id.tv_car_you_hou_men_delete));

        bindPartClicks("RightRearFender",
                R.id.car_you_hou_yi_zi_ban,
                R.id.ll_car_you_hou_yi_zi_ban_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_yi_zi_ban_delete,
                deleteClickListener);

        carPartModels.put("RightRearFender", new CarPartModel("RightRearFender",
                "右后翼子板",
                R.drawable.business_checkcar_car_you_hou_yi_zi_ban,
                R.drawable.business_checkcar_car_you_hou_yi_zi_ban_red,
                R.id.car_you_hou_yi_zi_ban,
                R.id.fl_car_you_hou_yi_zi_ban_anomaly,
                R.id.ll_car_you_hou_yi_zi_ban_anomaly,
                R.id.tv_car_you_hou_yi_zi_ban_tag,
                R.id.tv_car_you_hou_yi_zi_ban_delete));

        // Hub is the last entry. It uses the shared wheel drawables, and its label names the right
        // rear wheel.
        bindPartClicks("Hub",
                R.id.car_you_hou_lun,
                R.id.ll_car_you_hou_lun_anomaly,
                anomalyClickListener,
                R.id.tv_car_you_hou_lun_delete,
                deleteClickListener);

        carPartModels.put("Hub", new CarPartModel("Hub",
                "右后轮",
                R.drawable.business_checkcar_car_che_lun,
                R.drawable.business_checkcar_car_che_lun_red,
                R.id.car_you_hou_lun,
                R.id.fl_car_you_hou_lun_anomaly,
                R.id.ll_car_you_hou_lun_anomaly,
                R.id.tv_car_you_hou_lun_tag,
                R.id.tv_car_you_hou_lun_delete));
    }


    /**
     * Handles taps on any part's anomaly row. It reads the clicked view's tag, converts it with
     * toString, looks up the model and reports it to clickListener with the delete flag false.
     * Each guard fails quietly: a null tag, an unknown key or a missing listener means no
     * callback, but the click is still tracked.
     */
    @SensorsDataInstrumented
    private void onAnomalyClick(View v) {
        Object tagObj = v.getTag();
        // A view without a tag yields no part. A tag that is not a String is turned into its
        // string form and matches only if that equals a registered key.
        if (tagObj != null) {
            // Example: the tag "LeftFrontDoor" finds the model put in initCarParts with the label
            // 左前门 (left front door), the zuo_qian_men ids and its drawable pair.
            CarPartModel partModel = carPartModels.get(tagObj.toString());
            if (partModel != null) {
                if (clickListener != null) {
                    // The key passed comes from the model, not the tag. false tells the listener
                    // that this was an anomaly selection, not a delete.
                    clickListener.clickCarPart(partModel.getCarPartKey(), partModel, false);
                }
            }
        }
        // Sits outside every guard, so each click that reaches this handler is tracked whether or
        // not a callback was made.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Follows the same lookup path as onAnomalyClick but serves the delete labels; the only
     * difference is the flag passed to clickListener.
     */
    @SensorsDataInstrumented
    private void onDeleteClick(View v) {
        Object tagObj = v.getTag();
        if (tagObj != null) {
            CarPartModel partModel = carPartModels.get(tagObj.toString());
            if (partModel != null) {
                if (clickListener != null) {
                    // true marks a delete request for the same part key, so one listener method
                    // serves both actions and must branch on this flag.
                    clickListener.clickCarPart(partModel.getCarPartKey(), partModel, true);
                }
            }
        }
        // Tracking happens here too, whether or not the tag resolved to a model or a listener was
        // set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
