/*
 * Renders the option rows of one check item inside an outer list, picking one of four layouts by
 * item type: single choice, single choice with child options, numeric input, and battery. convert
 * sends each row to a bind method. That method reads the OnlineRoutineCheckOptionModel, sets
 * colours, photo buttons, guiding tips and tech-support hints, and registers child-view clicks.
 * User actions go to the OnlineCheckActionCallback with ancestralPosition, the row of the outer
 * list that hosts this adapter, so the callback can refresh that row. Input rows write the model
 * when focus leaves the field. Battery rows merge device results into local config and share one
 * status drop-down dialog across rows.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.edittext.EditTextInputImpl;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.helper.OnlineGuidingTipHelper;
import com.dortemex.android.business.checkcar.online2.inputfilter.DecimalInputFilter;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionNumConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionRuleModel;
import com.dortemex.android.business.checkcar.online2.model.TechSupportModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.OnlineRoutineCheckBatteryOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.view.widget.QMUIRoundConstraintLayout;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.choosebutton.THBaseChooseButton;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.lib.widget.group.frameLayout.KeyboardListenFrameLayout;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import app.checkcar2.InputOptionViewCallback;
import app.checkcar2.OnlineCheckActionCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The type numbers 1 to 4 must match what the models report as their item type, because the
 * multi-item base class picks the layout from the addItemType registrations. A row whose type has
 * no registration is not bound by convert.
 */
public class OnlineCheckOperateV2Adapter extends BaseMultiItemQuickAdapter<OnlineRoutineCheckOptionModel, BaseViewHolder> {
    /**
     * Check id handed to each battery parameter adapter that bindBatteryItem builds. It is
     * assigned through setCheckId.
     */
    private String checkId;
    /**
     * Handed to each battery parameter adapter together with checkId and itemSv. It is assigned
     * through setRecId.
     */
    private String recId;
    /**
     * Sent to onlineCheckBeforeUpdate when an input row is tapped, and handed to each battery
     * parameter adapter.
     */
    private String itemSv;
    /**
     * The check item whose options this adapter lists. It may be null, and then the photo
     * callbacks and the parameter adapter receive a null serial number. When a battery field's
     * keyboard closes, its explanation and chosen-option status are cleared.
     */
    private OnlineRoutineCheckDetailModel parentItem;
    /**
     * When true, choice rows hide the check box and every photo button, and show tv_next instead.
     */
    private boolean userDefine;
    /**
     * Told, with the hosting holder and ancestralPosition, whenever an input row becomes chosen or
     * its value or status changes. When it is null, nobody is told.
     */
    private InputOptionViewCallback checkOptionsStatusChanged;
    private ArrayList<String> statusOptions = new ArrayList<>(); // 状态选项
    private BubbleDialog bubbleDialog; //状态选择框
    /**
     * Adapter of the shared drop-down dialog. Its highlighted row is set once when the dialog is
     * built, then again on each item click.
     */
    private OnlineCheckCarDropDowmAdapter dropDownAdapter;
    // 技术支持提示的背景
    private GradientDrawable techSupportBackground;
    /**
     * View holder of the outer row that hosts this adapter. It is passed to callbacks so they act
     * on that row rather than on one of these child rows.
     */
    private final BaseViewHolder holder;
    /**
     * Position of the hosting row in the outer list. It is fixed at construction and sent with
     * every refreshRecyclerView and photo callback made here.
     */
    private final int ancestralPosition;
    private final OnlineCheckActionCallback callback;
    /**
     * Registers the four layouts against their type numbers. techSupportBackground is a single
     * drawable that every tech-support layout bound by this adapter receives.
     */
    OnlineCheckOperateV2Adapter(OnlineCheckActionCallback callback, int ancestralPosition, BaseViewHolder holder, String recId, List<OnlineRoutineCheckOptionModel> data, GradientDrawable techSupportBackground) {
        super(data);
        this.techSupportBackground = techSupportBackground;
        this.callback = callback;
        this.ancestralPosition = ancestralPosition;
        this.holder = holder;
        // 单选
        addItemType(1, R.layout.business_check_car_item_online_check_choose);
        // 单选（包含子选项）
        addItemType(2, R.layout.business_check_car_item_online_check_choose_with_children_option);
        // 输入框
        addItemType(3, R.layout.business_check_car_item_online_check_input);
        // 蓄电池
        addItemType(4, R.layout.business_check_car_item_online_check_storage_battery);
    }

    // 设置带子选项的检测项
    private void bindChildrenOptionItem(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        // Two backgrounds are recoloured: the stroke of the outer layout and the fill of the inner
        // card. Both casts rely on the layouts keeping a QMUIRoundButtonDrawable background.
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) helper.getView(R.id.item_root_layout)).getBackground();
        QMUIRoundButtonDrawable itemBackground = (QMUIRoundButtonDrawable) ((QMUIRoundConstraintLayout) helper.getView(R.id.qui_round_item_check)).getBackground();
        THTextView tvHintText = helper.getView(R.id.tv_bcgtl_hint_text);
        ConstraintLayout clGuidingTipLayout = helper.getView(R.id.cl_bccioccwco_guiding_tip_layout);
        TuhuIconFontTextView tvExpandIcon = helper.getView(R.id.tv_bcgtl_expand_icon);
        View viewSweepingAnimation = helper.getView(R.id.view_bcgtl_sweeping_animation);
        RecyclerView rv = helper.getView(R.id.recycler_view_sub_check_options);
        // A fresh layout manager and child adapter are created on every bind, so a recycled row
        // does not keep the previous item's child list. Vertical scrolling is disabled so
        // scrolling stays with the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        OnlineCheckChildOperateAdapter adapter = new OnlineCheckChildOperateAdapter();
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        THBaseChooseButton thCheckBoxView = helper.getView(R.id.cbv_bccioccwco_check_box);
        thCheckBoxView.setButtonSelected(item.isChosen());
        thCheckBoxView.setEnable(item.isEnable());
        if (item.isChosen()) {
            // App channel 0 uses its own colour set for a chosen row. Any other channel uses the
            // blue50 fill and blue500 stroke.
            if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                itemBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                bg.setStrokeData(DensityUtils2.dip2px(1),
                        AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
            } else {
                itemBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                bg.setStrokeData(DensityUtils2.dip2px(1),
                        AppCompatResources.getColorStateList(mContext, R.color.blue500));
            }
            // Child options are listed only while the parent is chosen. An unchosen row passes
            // null, which leaves the child list empty.
            adapter.setNewData(item.getChosenChildrenOptionList());
        } else {
            bg.setStrokeData(DensityUtils2.dip2px(1),
                    AppCompatResources.getColorStateList(mContext, R.color.gray200));
            itemBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.white100));
            adapter.setNewData(null);
        }
        // The tip shows when the trigger type is "always", or when it matches the chosen state for
        // "selected" and "unselected". Any other type leaves canShow false and hides the tip.
        // Example: an unchosen item whose trigger is "selected" hides it.
        if (item.getGuidingTip() != null && item.getGuidingTip().isDisplay()) {
            boolean canShow = false;
            switch (item.getGuidingTip().getTriggerActionType()) {
                case "always":
                    canShow = true;
                    break;
                case "selected":
                    canShow = item.isChosen();
                    break;
                case "unselected":
                    canShow = !item.isChosen();
                    break;
            }
            if (canShow) {
                clGuidingTipLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_bcgtl_hint_text, item.getGuidingTip().getTipText());
                // The literal "1" is passed to the helper unchanged. The choice, child-option and
                // input rows all pass the same value.
                OnlineGuidingTipHelper.adjustHintTextAndIcon(mContext, tvHintText, tvExpandIcon, item, "1");
            } else {
                clGuidingTipLayout.setVisibility(View.GONE);
            }
        } else {
            clGuidingTipLayout.setVisibility(View.GONE);
        }
        // The sweeping animation view is hidden on each bind, so a recycled row does not carry it
        // over.
        viewSweepingAnimation.setVisibility(View.GONE);
        TagView statusTag = helper.getView(R.id.tag_view_check_status);
        // The status tag is green when the item reports a normal status and red otherwise. Pressed
        // and normal colours are kept equal so a tap does not change the tag.
        if (item.getCheckIsNormalStatus()) {
            statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getGreen500());
            statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getGreen500());
        } else {
            statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getRed500());
            statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getRed500());
        }
        // Child taps go to onTakePhotoChildClick, which looks up the child model by position
        // before calling the photo flow.
        adapter.setOnItemChildClickListener((childAdapter, view, position) -> onTakePhotoChildClick(childAdapter, view, position));
        helper.setText(R.id.tv_check_name, item.getOptionContent());
        // Registering these ids lets the outer item-child click listener receive taps on the
        // guiding tip and on its expand icon.
        helper.addOnClickListener(R.id.cl_bccioccwco_guiding_tip_layout);
        helper.addOnClickListener(R.id.tv_bcgtl_expand_icon);
    }

    /**
     * 蓄电池检测项
     */
    private void bindBatteryItem(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        // 蓄电池测试仪检测结果信息
        SmartDeviceCheckResult checkResult = item.getSmartDeviceCheckResult();
        // 蓄电池检测项显示配置 (本地数据)
        OnlineCheckBatteryOptionShowConfigModel showConfig = item.getLocalBatteryOptionShowConfig();
        // A missing show config is replaced by a fresh default model, so every flag read below
        // uses that model's defaults instead of failing.
        if (ObjectUtil.checkNull(showConfig)) showConfig = new OnlineCheckBatteryOptionShowConfigModel();

        LinearLayout llModule = helper.getView(R.id.ll_bccitocsb_battery_module);
        ConstraintLayout clTitleView = helper.getView(R.id.cl_bccitocsb_battery_title_view);
        View viewLine = helper.getView(R.id.view_bccitocsb_line);
        RecyclerView rvParamsList = helper.getView(R.id.rv_bccitocsb_battery_params_list);
        THButton btnScanCode = helper.getView(R.id.btn_bccitocsb_scan_code);

        // 仅当显示配置中可扫码且不显示原合格、异常时，只展示扫码按钮
        if (showConfig.isScanEnableFlag() && !showConfig.isShowBatteryTypeOptionFlag() && !showConfig.isShowNotBatteryTypeOptionFlag()) {
            // Scan-only mode hides the whole module, and only the scan button takes clicks. None
            // of the module setup below runs for such a row.
            btnScanCode.setVisibility(View.VISIBLE);
            llModule.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.btn_bccitocsb_scan_code);
        } else {
            btnScanCode.setVisibility(View.GONE);
            llModule.setVisibility(View.VISIBLE);

            // 原合格、异常两种选项同时显示时，外层选择按钮才可见
            boolean isCanChoose = showConfig.isShowBatteryTypeOptionFlag() && showConfig.isShowNotBatteryTypeOptionFlag();

            THCheckBoxView cbvCheckBox = helper.getView(R.id.cbv_bccitocsb_check_box);
            cbvCheckBox.setVisibility(isCanChoose ? View.VISIBLE : View.GONE);
            cbvCheckBox.setButtonSelected(item.isChosen());
            cbvCheckBox.setEnable(item.isEnable());
            // A separate overlay view receives the taps meant for the check box. It is shown and
            // hidden together with the box.
            helper.getView(R.id.view_bccitocsb_check_box_click).setVisibility(isCanChoose ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.view_bccitocsb_check_box_click);

            // isSelected drives the blue highlight. A chosen item still looks unselected when only
            // one of the two option types is offered.
            boolean isSelected = isCanChoose && item.isChosen();

            // 设置模块背景
            llModule.setBackground(
                    DrawableUtil.getDrawable(
                            DensityUtils2.dp2px(4f),
                            ColorPalette.getInstance().getWhite100(),
                            DensityUtils2.dp2px(1f),
                            isSelected ? ColorPalette.getInstance().getBlue500() : ColorPalette.getInstance().getGray200()
                    )
            );

            // 拍照必填显隐
            boolean batteryCheckVisible = isCanChoose && !item.isChosen();
            // setGone(id, true) shows the view. The required-photo label appears only when both
            // option types are offered and the item is not yet chosen.
            helper.setGone(R.id.tv_bccitocsb_required_photo, batteryCheckVisible);

            // 是否展示参数列表
            boolean paramsVisible = item.isChosen() && showConfig.isShowBatteryTypeOptionFlag();

            // 设置分隔线背景
            viewLine.setBackgroundColor(isSelected ? ColorPalette.getInstance().getWhite100() : ColorPalette.getInstance().getGray200());
            // The divider shows only together with the parameter list, and it turns white on a
            // selected module. The title background set next keeps its first four radii at 4dp and
            // sets the last four to 0 while the list is visible.
            viewLine.setVisibility(paramsVisible ? View.VISIBLE : View.GONE);

            // 设置标题背景
            clTitleView.setBackground(
                    DrawableUtil.getDrawable(
                            new float[]{
                                    DensityUtils2.dp2px(4f), DensityUtils2.dp2px(4f),
                                    DensityUtils2.dp2px(4f), DensityUtils2.dp2px(4f),
                                    paramsVisible ? 0 : DensityUtils2.dp2px(4f), paramsVisible ? 0 :
                                    DensityUtils2.dp2px(4f),
                                    paramsVisible ? 0 : DensityUtils2.dp2px(4f), paramsVisible ? 0 :
                                    DensityUtils2.dp2px(4f)
                            },
                            isSelected ? ColorPalette.getInstance().getBlue50() : ColorPalette.getInstance().getWhite100(),
                            DensityUtils2.dp2px(1f),
                            isSelected ? ColorPalette.getInstance().getBlue500() : ColorPalette.getInstance().getGray200()
                    )
            );

            // 关联参数列表数据渲染
            if (paramsVisible) {
                // Title status: a result marked normal gets green and its description, an
                // exception gets red, and anything else, including no result, gets the
                // manual-input label in grey. Second-check and recheck rows overwrite this label
                // further down.
                rvParamsList.setVisibility(View.VISIBLE);
                TagView tvCheckStatus = helper.getView(R.id.tv_bccitocsb_check_status);

                // 标题状态名称展示 失败手动输入、合格、异常
                if (ObjectUtil.checkNotNull(checkResult) && checkResult.getCheckIsNormalStatus()) {
                    tvCheckStatus.setBackgroundNormalColor(ColorPalette.getInstance().getGreen500());
                    tvCheckStatus.setBackgroundColorPressed(ColorPalette.getInstance().getGreen500());
                    helper.setText(R.id.tv_bccitocsb_check_name, checkResult.getCheckStatusDesc());
                } else if (ObjectUtil.checkNotNull(checkResult) && checkResult.getCheckIsException()) {
                    tvCheckStatus.setBackgroundNormalColor(ColorPalette.getInstance().getRed500());
                    tvCheckStatus.setBackgroundColorPressed(ColorPalette.getInstance().getRed500());
                    helper.setText(R.id.tv_bccitocsb_check_name, checkResult.getCheckStatusDesc());
                } else {
                    helper.setText(R.id.tv_bccitocsb_check_name, R.string.business_check_car_online_check_item_manual_input_data);
                    tvCheckStatus.setBackgroundNormalColor(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                    tvCheckStatus.setBackgroundColorPressed(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                }

                // 启动能力是否已有照片
                boolean isStartAbilityPhoto = false;
                // Looks for a stored image whose scene type is "bootAbilityValue". The flag is
                // written into the result, and in mergeCheckItemOptions it decides whether
                // start-ability values survive a "continue_use" choice.
                if (ObjectUtil.checkNotNull(item.getErrorImageInfoList())) {
                    for (OnlineImageScreenInfoModel infoModel : item.getErrorImageInfoList()) {
                        if ("bootAbilityValue".equals(infoModel.getImageSceneType())) {
                            isStartAbilityPhoto = true;
                            break;
                        }
                    }
                }

                // 本地蓄电池检测项
                OnlineRoutineCheckBatteryOptionModel localBatteryOptionModel = item.getCheckItemsRules();
                // 是否为扫码数据
                boolean isPba = false;
                // 数据回显
                if (ObjectUtil.checkNotNull(localBatteryOptionModel) && ObjectUtil.checkNotNull(checkResult)) {
                    // Merging needs both the local rule model and a device result. Without either
                    // one, isPba stays false and nothing is merged.
                    checkResult.setBootAbilityValueHasPhoto(isStartAbilityPhoto);
                    // isPba marks data that came from the scanner, which uses operate type "SCAN".
                    // It switches the view-photo label and the photo lookup below.
                    isPba = "SCAN".equals(checkResult.getOperateType());
                    // 合并已保存的参数项数据
                    if (ObjectUtil.checkNotNull(checkResult.getCommonCheckResultList())) {
                        // Saved result entries are merged into the local config list, and that
                        // list is stored back in the result. The list returned is the local
                        // model's own list object.
                        checkResult.setCommonCheckResultList(mergeCheckItemOptions(
                                checkResult.getCommonCheckResultList(),
                                localBatteryOptionModel.getCheckItemOptionList(),
                                false,
                                checkResult.getBatteryNormalValidOperate(),
                                checkResult.isBootAbilityValueHasPhoto()
                        ));
                    }
                    // For "re_input", the result's id and check status are blanked after merging,
                    // to go with the battery values that the merge blanked.
                    if (TextUtils.equals(checkResult.getBatteryNormalValidOperate(), "re_input")) {
                        checkResult.setId("");
                        checkResult.setCheckStatus("");
                    }
                }

                // 车牌照片是否需要拍照、是否可编辑
                boolean batteryItemCarPlate = false;
                boolean isPhotoEdit = false;
                // Reads the first config whose key is "batteryItemCarPlate". If none exists, both
                // flags stay false: no plate photo is required, the photo button is disabled, and
                // it stays hidden below.
                if (ObjectUtil.checkNotNull(item.getLocalOptionConfigs())) {
                    for (CheckItemOptionList optionItem : item.getLocalOptionConfigs()) {
                        if ("batteryItemCarPlate".equals(optionItem.getOptionKey())) {
                            batteryItemCarPlate = 1 == optionItem.getNeedPhoto();
                            isPhotoEdit = 1 == optionItem.getPhotoEditableStatus();
                            break;
                        }
                    }
                }

                /*
                   是否已有可查看的照片：
                       1. 扫码且外层不可选择时，存在无场景类型的照片
                       2. 否则需拍车牌照片时，存在车牌照片
                 */
                boolean take = false;
                // Example: for scan data in a module that cannot be chosen, any image with a null
                // scene type counts as an existing photo. Otherwise, when a plate photo is
                // required, an image with scene "batteryItemCarPlate" counts. With no image list,
                // take stays false and the view link is hidden.
                if (ObjectUtil.checkNotNull(item.getErrorImageInfoList())) {
                    if (!isPba || isCanChoose) {
                        if (batteryItemCarPlate) {
                            for (OnlineImageScreenInfoModel infoModel : item.getErrorImageInfoList()) {
                                if ("batteryItemCarPlate".equals(infoModel.getImageSceneType())) {
                                    take = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        for (OnlineImageScreenInfoModel infoModel : item.getErrorImageInfoList()) {
                            if (ObjectUtil.checkNull(infoModel.getImageSceneType())) {
                                take = true;
                                break;
                            }
                        }
                    }
                }
                // The button's look and its clickability both follow a photoEditableStatus of 1 on
                // the plate option.
                THButton btnPhoto = helper.getView(R.id.btn_bccitocsb_battery_take_photo);
                btnPhoto.setButtonEnable(isPhotoEdit);
                btnPhoto.setEnabled(isPhotoEdit);
                // 查看合格判定原因或者查看照片
                helper.setText(R.id.tv_bccitocsb_battery_view_photo, isPba ? R.string.business_check_car_online_check_qr_code : R.string.business_check_car_online_check_view_photo);
                // The link shows only when take is true. Scan data labels it with the QR-code
                // string instead of the view-photo string.
                helper.setGone(R.id.tv_bccitocsb_battery_view_photo, take);

                // 需拍车牌照片时，没有照片才显示拍照按钮
                if (batteryItemCarPlate) {
                    // When a plate photo is required, the take-photo button and the view link
                    // exclude each other: the button shows only while no photo exists. Without
                    // that requirement, the button is hidden.
                    helper.setGone(R.id.btn_bccitocsb_battery_take_photo, !take);
                } else {
                    helper.setGone(R.id.btn_bccitocsb_battery_take_photo, false);
                }

                helper.addOnClickListener(R.id.tv_bccitocsb_battery_view_photo);
                helper.addOnClickListener(R.id.btn_bccitocsb_battery_take_photo);

                // Times 2 (second check) and 3 (recheck) replace the title with a fixed label. The
                // drop-down text then shows the user's choice in green or red, or a grey prompt
                // when the result has no verdict or is missing.
                if (item.getTimes() == 2 || item.getTimes() == 3) {
                    helper.setText(R.id.tv_bccitocsb_check_name, R.string.business_check_car_status_desc2);
                    // 此处为用户选择状态合格或异常
                    if (ObjectUtil.checkNotNull(checkResult)) {
                        if (checkResult.getCheckIsNormalStatus()) {
                            helper.setTextColor(R.id.tv_bccitocsb_drop_select, ColorPalette.getInstance().getGreen500());
                            helper.setText(R.id.tv_bccitocsb_drop_select, "正常");
                        } else if (checkResult.getCheckIsException()) {
                            helper.setTextColor(R.id.tv_bccitocsb_drop_select, ColorPalette.getInstance().getRed500());
                            helper.setText(R.id.tv_bccitocsb_drop_select, "异常");
                        } else {
                            helper.setTextColor(R.id.tv_bccitocsb_drop_select, ColorPalette.getInstance().getGray700());
                            helper.setText(R.id.tv_bccitocsb_drop_select, "请选择");
                        }
                    } else {
                        helper.setTextColor(R.id.tv_bccitocsb_drop_select, ColorPalette.getInstance().getGray700());
                        helper.setText(R.id.tv_bccitocsb_drop_select, "请选择");
                    }
                }

                // 第二次检测设置默认值
                if (item.getTimes() == 2) {
                    // On a second check, a result is created if absent. On every bind its
                    // parameter list is set to the local config list.
                    if (ObjectUtil.checkNull(item.getSmartDeviceCheckResult())) {
                        item.setSmartDeviceCheckResult(new SmartDeviceCheckResult());
                    }
                    if (ObjectUtil.checkNotNull(localBatteryOptionModel) && ObjectUtil.checkNotNull(localBatteryOptionModel.getCheckItemOptionList())) {
                        item.getSmartDeviceCheckResult().setCommonCheckResultList(localBatteryOptionModel.getCheckItemOptionList());
                    }
                }

                // 复检检测默认状态
                if (item.getTimes() == 3 && ObjectUtil.checkNull(item.getSmartDeviceCheckResult())) {
                    // A recheck only needs a result to exist, so the drop-down has somewhere to
                    // write the status. showStatusDropDown returns at once when the result is
                    // null.
                    item.setSmartDeviceCheckResult(new SmartDeviceCheckResult());
                }

                // 第二次检测或复检时显示状态下拉选择
                if (item.getTimes() == 2 || item.getTimes() == 3) {
                    // setGone(id, true) shows the view. The drop-down text and its arrow appear
                    // only for times 2 and 3.
                    helper.setGone(R.id.tv_bccitocsb_drop_select, true);
                    helper.setGone(R.id.iv_bccitocsb_arrow_up_down, true);
                } else {
                    helper.setGone(R.id.tv_bccitocsb_drop_select, false);
                    helper.setGone(R.id.iv_bccitocsb_arrow_up_down, false);
                }
                // setOnClickListener replaces the previous listener on each bind, so a recycled
                // row's drop-down acts on the item bound now rather than the one bound before.
                helper.getView(R.id.tv_bccitocsb_drop_select).setOnClickListener(
                        v -> onDropSelectClick(helper, item, v));

                // 处理参数列表显示内容
                if (ObjectUtil.checkNotNull(localBatteryOptionModel) && ObjectUtil.checkNotNull(localBatteryOptionModel.getCheckItemOptionList())) {
                    // As with the child-option list, a fresh non-scrolling layout manager and a
                    // new parameter adapter are built on each bind.
                    rvParamsList.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            //禁止滚动
                            return false;
                        }
                    });
                    // 渲染蓄电池参数列表
                    OnlineCheckBatteryParamsAdapter adapter = new OnlineCheckBatteryParamsAdapter(localBatteryOptionModel.getCheckItemOptionList(), ancestralPosition, callback);
                    rvParamsList.setAdapter(adapter);
                    // Ids, scan flag, photo rule, stored images and parent item are all given to
                    // the parameter adapter before setNewData at the end of this block.
                    adapter.setmCheckId(getCheckId());
                    adapter.setmItemSv(getItemSv());
                    adapter.setmRecId(getRecId());
                    adapter.setIsScanData(isPba);
                    adapter.setIsNeedPhoto(localBatteryOptionModel.getNeedPhoto());
                    adapter.setErrorImageInfoList(item.getErrorImageInfoList());
                    adapter.setAncestralItem(parentItem);
                    // 子项拍照点击
                    adapter.setOnItemChildClickListener((childAdapter, view, position) -> onBatteryPhotoChildClick(item, childAdapter, view, position));
                    adapter.setItemSerialNumber(this.parentItem != null ? this.parentItem.getItemSerialNumber() : null);
                    adapter.setOnlineRoutineCheckOptionModel(item);
                    // update receives a result from the parameter adapter. A non-null result
                    // resets times to 0, is stored, and is flagged as edited. Null returns the row
                    // to second-check mode (times 2) and clears the old verdict and explanation.
                    // Either way the item becomes chosen and the hosting row is asked to refresh.
                    adapter.setUpdateCheckState(new OnlineCheckBatteryParamsAdapter.CheckStateListener() {
                        @Override
                        public void update(SmartDeviceCheckResult checkResult) {
                            if (ObjectUtil.checkNotNull(item)) {
                                if (ObjectUtil.checkNotNull(checkResult)) {
                                    item.setTimes(0);
                                    item.setSmartDeviceCheckResult(checkResult);
                                    // 标记为编辑状态
                                    item.getSmartDeviceCheckResult().setEditState(true);
                                } else {
                                    item.setTimes(2);
                                    // 清空已有的检测状态
                                    if (ObjectUtil.checkNotNull(item.getSmartDeviceCheckResult())) {
                                        item.getSmartDeviceCheckResult().resetCheckStatus();
                                        item.getSmartDeviceCheckResult().setErrorExplanation("");
                                    }
                                }
                                item.setChosen(true);
                                if (ObjectUtil.checkNotNull(callback)) {
                                    callback.refreshRecyclerView(true, ancestralPosition);
                                }
                            }
                        }

                        // When the keyboard closes, the checkResult captured at bind time is
                        // written over the local config in replace mode. Then the verdict is
                        // wiped: status, explanation, the parent's explanation and its chosen
                        // status of -1. Finally the item's result itself is set to null before the
                        // hosting row refreshes.
                        @Override
                        public void keyBoardDown() {
                            // 软键盘收起时处理手动更改的数据
                            if (ObjectUtil.checkNotNull(item.getSmartDeviceCheckResult()) &&
                                    ObjectUtil.checkNotNull(item.getSmartDeviceCheckResult().getCommonCheckResultList()) &&
                                    ObjectUtil.checkNotNull(item.getCheckItemsRules()) &&
                                    ObjectUtil.checkNotNull(item.getCheckItemsRules().getCheckItemOptionList()) &&
                                    null != checkResult) {
                                if (ObjectUtil.checkNotNull(localBatteryOptionModel.getCheckItemOptionList())) {
                                    // 用检测结果覆盖参数项的值
                                    localBatteryOptionModel.setCheckItemOptionList(mergeCheckItemOptions(
                                            localBatteryOptionModel.getCheckItemOptionList(),
                                            checkResult.getCommonCheckResultList(),
                                            true,
                                            checkResult.getBatteryNormalValidOperate(),
                                            checkResult.isBootAbilityValueHasPhoto()
                                    ));
                                }

                                if (TextUtils.equals(checkResult.getBatteryNormalValidOperate(), "re_input")) {
                                    checkResult.setId("");
                                    checkResult.setCheckStatus("");
                                }

                                item.getSmartDeviceCheckResult().setCheckStatus("-1");
                            }

                            // 重置检测状态
                            if (ObjectUtil.checkNotNull(item.getSmartDeviceCheckResult())) {
                                item.getSmartDeviceCheckResult().resetCheckStatus();
                                item.getSmartDeviceCheckResult().setErrorExplanation("");
                            }

                            if (ObjectUtil.checkNotNull(parentItem)) {
                                parentItem.setErrorExplanation("");
                                parentItem.setLocalChosenOptionStatus(-1);
                            }

                            // With the result gone, the next bind starts without one. Times 2 or 3
                            // then create an empty result, and other rows show the grey
                            // manual-input title.
                            item.setSmartDeviceCheckResult(null);

                            if (ObjectUtil.checkNotNull(callback)) {
                                callback.refreshRecyclerView(true, ancestralPosition);
                            }
                        }
                    });

                    adapter.setNewData(localBatteryOptionModel.getCheckItemOptionList());
                }
            } else {
                // When the list is hidden, both photo controls are hidden too, so the module shows
                // only its title.
                viewLine.setVisibility(View.GONE);
                rvParamsList.setVisibility(View.GONE);
                helper.setGone(R.id.btn_bccitocsb_battery_take_photo, false);
                helper.setGone(R.id.tv_bccitocsb_battery_view_photo, false);
            }
        }
    }

    /**
     * Only the first tech-support entry is used. Trigger "always" shows it whether or not the item
     * is chosen, and any other trigger value shows it only when the item is chosen. A list that
     * fails ObjectUtil.checkNotNull hides the layout.
     */
    private void bindTechSupport(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        // 显示技术支持，触发类型为 always 或已选中时显示
        TechSupportModel techSupportModel = null;
        List<TechSupportModel> techSupportList = item.getTechSupportList();
        if (ObjectUtil.checkNotNull(techSupportList)) {
            techSupportModel = techSupportList.get(0);
        }
        if (techSupportModel != null) {
            boolean canShow = techSupportModel.getTriggerActionType().equals("always") ? true : item.isChosen();
            if (canShow) {
                // Default avatar used when the model gives none.
                String avatarUrl = "https://img.example/tech_support_avatar.png";
                if (ObjectUtil.checkNotNull(techSupportModel.getAvatarUrl())) {
                    avatarUrl = techSupportModel.getAvatarUrl();
                }
                ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_tech_support_image), avatarUrl);
                // Default button text from resources, replaced by the model's own text when it has
                // one.
                String buttonDesc = mContext.getString(R.string.business_check_car_online_check_tech_support_btn_text);
                if (ObjectUtil.checkNotNull(techSupportModel.getButtonDesc())) {
                    buttonDesc = techSupportModel.getButtonDesc();
                }
                ((THButton) helper.getView(R.id.thb_tech_support)).setText(buttonDesc);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String sceneName = techSupportModel.getSceneName();
                if (ObjectUtil.checkNotNull(sceneName)) {
                    spannableStringBuilder.append(sceneName);
                    // Only the scene name is bold. SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from
                    // spreading to the tip text appended after it. Example: scene "A" and tip "B"
                    // give a bold "A" followed by a plain "B".
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, sceneName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                String tipDesc = techSupportModel.getTipDesc();
                if (ObjectUtil.checkNotNull(tipDesc)) {
                    spannableStringBuilder.append(tipDesc);
                }
                helper.setText(R.id.tv_tech_support, spannableStringBuilder);
                helper.addOnClickListener(R.id.thb_tech_support);

                // Every tech-support layout shares the one background drawable passed to the
                // constructor.
                helper.getView(R.id.tech_support_layout).setBackground(techSupportBackground);
                helper.setGone(R.id.tech_support_layout, true);
            } else
                helper.setGone(R.id.tech_support_layout, false);
        } else
            helper.setGone(R.id.tech_support_layout, false);

    }

    private void bindChooseItem(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) ((QMUIRoundConstraintLayout) helper.getView(R.id.item_root_layout)).getBackground();
        THBaseChooseButton thCheckBoxView = helper.getView(R.id.cbv_bcciocc_check_box);
        THTextView tvHintText = helper.getView(R.id.tv_bcgtl_hint_text);
        ConstraintLayout clGuidingTipLayout = helper.getView(R.id.cl_bcciocc_guiding_tip_layout);
        TuhuIconFontTextView tvExpandIcon = helper.getView(R.id.tv_bcgtl_expand_icon);
        View viewSweepingAnimation = helper.getView(R.id.view_bcgtl_sweeping_animation);

        // The check box mirrors the chosen and enabled flags before the row colours are set.
        thCheckBoxView.setButtonSelected(item.isChosen());
        thCheckBoxView.setEnable(item.isEnable());

        // 根据多种条件判断是否显示拍照按钮
        // 拍照图标文本颜色 项目定制
        if (item.isChosen()) {
            if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                bg.setStrokeData(DensityUtils2.dip2px(1),
                        AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
            } else {
                bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                bg.setStrokeData(DensityUtils2.dip2px(1),
                        AppCompatResources.getColorStateList(mContext, R.color.blue500));
            }
            // A chosen row hides the small inline photo hint. User-defined rows get no photo
            // buttons at all.
            helper.setGone(R.id.tv_check_take_photo, false);
            if (userDefine) {
                helper.setGone(R.id.include_take_photo, false);
                helper.setGone(R.id.include_view_photo, false);
            } else {
                // isPbaPhoto is set as soon as any stored info image carries a scene type.
                boolean isPbaPhoto = false;
                if (ObjectUtil.checkNotNull(item.getErrorImageInfoList()))
                    for (OnlineImageScreenInfoModel infoModel : item.getErrorImageInfoList()) {
                        if (ObjectUtil.checkNotNull(infoModel.getImageSceneType())) {
                            isPbaPhoto = true;
                            break;
                        }
                    }

                // 包含蓄电池项时按 errorImageInfoList 判断是否已有照片
                if ((!item.isContainStorageBatteryOption() || !isPbaPhoto) && !ObjectUtil.checkNotNull(item.getErrorImageList())) {
                    QMUIRoundLinearLayout qmuiLayoutTakePhoto = helper.getView(R.id.include_take_photo);
                    QMUIRoundButtonDrawable bgTakePhoto = (QMUIRoundButtonDrawable) qmuiLayoutTakePhoto.getBackground();
                    // needPhoto 1 gives the required style, with a strong fill or a paler fill
                    // when the item is disabled. 0 gives the optional style in the primary colour.
                    // Any other value hides the button.
                    if (item.getNeedPhoto() == 1) {
                        helper.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_required_photo));
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            if (item.isEnable()) {
                                bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                            } else {
                                bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.red200));
                            }
                        } else {
                            if (item.isEnable()) {
                                bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue500));
                            } else {
                                bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue200));
                            }
                        }
                        helper.setTextColor(R.id.tv_icon_font_take_photo, ContextCompat.getColor(mContext, R.color.white100));
                        helper.setTextColor(R.id.tv_take_photo, ContextCompat.getColor(mContext, R.color.white100));
                        helper.setGone(R.id.include_take_photo, true);
                    } else if (item.getNeedPhoto() == 0) {
                        helper.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_selection_take_photo));
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                        } else {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                        }
                        helper.setTextColor(R.id.tv_icon_font_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                        helper.setTextColor(R.id.tv_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                        helper.setGone(R.id.include_take_photo, true);
                    } else {
                        helper.setGone(R.id.include_take_photo, false);
                    }
                    helper.setGone(R.id.include_view_photo, false);
                } else {
                    QMUIRoundLinearLayout qmuiLayoutViewPhoto = helper.getView(R.id.include_view_photo);
                    QMUIRoundButtonDrawable bgViewPhoto = (QMUIRoundButtonDrawable) qmuiLayoutViewPhoto.getBackground();
                    // The count comes from errorImageInfoList for battery-containing items that
                    // have one, otherwise from errorImageList.
                    String count = item.isContainStorageBatteryOption() && ObjectUtil.checkNotNull(item.getErrorImageInfoList()) ? String.valueOf(item.getErrorImageInfoList().size()) : String.valueOf(item.getErrorImageList().size());
                    helper.setText(R.id.tv_view_photo, mContext.getString(R.string.business_check_car_view_photo, count));
                    if (item.getNeedPhoto() == 1) {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                        } else {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue500));
                        }
                        helper.setTextColor(R.id.tv_view_photo, ContextCompat.getColor(mContext, R.color.white100));
                    } else {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                        } else {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                        }
                        helper.setTextColor(R.id.tv_view_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                    }
                    helper.setGone(R.id.include_view_photo, true);
                    helper.setGone(R.id.include_take_photo, false);
                }
            }
        } else {
            bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.white100));
            bg.setStrokeData(DensityUtils2.dip2px(1),
                    AppCompatResources.getColorStateList(mContext, R.color.gray200));
            // Unchosen rows show only the small photo hint, and only when a photo is required and
            // the row is not user-defined.
            if (userDefine) {
                helper.setGone(R.id.tv_check_take_photo, false);
            } else {
                helper.setGone(R.id.tv_check_take_photo, item.getNeedPhoto() == 1);
            }
            // Tech support is hidden here, but bindTechSupport below decides again, so an "always"
            // trigger still shows it on an unchosen row.
            helper.setGone(R.id.tech_support_layout, false);
            helper.setGone(R.id.include_take_photo, false);
            helper.setGone(R.id.include_view_photo, false);
        }

        // 显示技术支持
        bindTechSupport(helper, item);

        if (item.getGuidingTip() != null && item.getGuidingTip().isDisplay()) {
            boolean canShow = false;
            switch (item.getGuidingTip().getTriggerActionType()) {
                case "always":
                    canShow = true;
                    break;
                case "selected":
                    canShow = item.isChosen();
                    break;
                case "unselected":
                    canShow = !item.isChosen();
                    break;
            }
            if (canShow) {
                clGuidingTipLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_bcgtl_hint_text, item.getGuidingTip().getTipText());
                OnlineGuidingTipHelper.adjustHintTextAndIcon(mContext, tvHintText, tvExpandIcon, item, "1");
            } else {
                clGuidingTipLayout.setVisibility(View.GONE);
            }
        } else {
            clGuidingTipLayout.setVisibility(View.GONE);
        }
        viewSweepingAnimation.setVisibility(View.GONE);

        // setGone(id, true) shows the view. User-defined rows swap the check box for tv_next.
        helper.setGone(R.id.cbv_bcciocc_check_box, !userDefine);
        helper.setGone(R.id.tv_next, userDefine);

        TagView statusTag = helper.getView(R.id.tag_view_check_status);
        if (item.getCheckIsNormalStatus()) {
            statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getGreen500());
            statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getGreen500());
        } else {
            statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getRed500());
            statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getRed500());
        }

        helper.setText(R.id.tv_check_name, item.getOptionContent());
        // These ids route photo and guiding-tip taps to the outer item-child click listener, which
        // resolves the row by position.
        helper.addOnClickListener(R.id.include_take_photo);
        helper.addOnClickListener(R.id.include_view_photo);
        helper.addOnClickListener(R.id.cl_bcciocc_guiding_tip_layout);
        helper.addOnClickListener(R.id.tv_bcgtl_expand_icon);
    }

    private void bindInputItem(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        helper.setText(R.id.tv_check_name, item.getOptionContent());
        // Draws the chosen state, text and photo buttons first. The rest of this method only sets
        // up limits and listeners.
        showInputStatusView(helper, item);

        EditTextInputImpl editText = helper.getView(R.id.et_check_item);
        THTextView tvHintText = helper.getView(R.id.tv_bcgtl_hint_text);
        ConstraintLayout clGuidingTipLayout = helper.getView(R.id.cl_bcciocci_guiding_tip_layout);
        TuhuIconFontTextView tvExpandIcon = helper.getView(R.id.tv_bcgtl_expand_icon);
        View viewSweepingAnimation = helper.getView(R.id.view_bcgtl_sweeping_animation);

        // 配置信息
        String minValue = null;

        OnlineRoutineCheckOptionRuleModel optionRule = item.getOptionRule();
        if (optionRule != null) {
            OnlineRoutineCheckOptionNumConfigModel inputNumConfig = optionRule.getInputNumConfig();
            // With a number config, the label shows the name and range, and typing is filtered
            // against the maximum, so maxValue must parse as a double. Without one, label and unit
            // are blanked and no filter applies.
            if (inputNumConfig != null) {
                // 处理检查项的最小和最大值
                minValue = inputNumConfig.getMin();
                String maxValue = inputNumConfig.getMax();
                // FormatUtils.fromHtml lets the string resource format the name, minimum and
                // maximum with markup.
                Spanned limitHint = FormatUtils.fromHtml(mContext.getString(R.string.business_check_car_check_input_num_unit_name_with_region, inputNumConfig.getName(), minValue, maxValue));
                helper.setText(R.id.tv_check_item_name, limitHint);
                editText.setFilters(new InputFilter[]{new DecimalInputFilter(Double.parseDouble(maxValue))});
                helper.setText(R.id.tv_check_item_unit, inputNumConfig.getUnit());
            } else {
                helper.setText(R.id.tv_check_item_name, "");
                helper.setText(R.id.tv_check_item_unit, "");
                editText.setFilters(new InputFilter[]{});
            }
        }

        if (item.getGuidingTip() != null && item.getGuidingTip().isDisplay()) {
            boolean canShow = false;
            switch (item.getGuidingTip().getTriggerActionType()) {
                case "always":
                    canShow = true;
                    break;
                case "selected":
                    canShow = item.isChosen();
                    break;
                case "unselected":
                    canShow = !item.isChosen();
                    break;
            }
            if (canShow) {
                clGuidingTipLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_bcgtl_hint_text, item.getGuidingTip().getTipText());
                OnlineGuidingTipHelper.adjustHintTextAndIcon(mContext, tvHintText, tvExpandIcon, item, "1");
            } else {
                clGuidingTipLayout.setVisibility(View.GONE);
            }
        } else {
            clGuidingTipLayout.setVisibility(View.GONE);
        }
        viewSweepingAnimation.setVisibility(View.GONE);

        // 输入框默认不可获取焦点
        editText.setHasPointerLength(true);
        // The position stored here is the adapter position at bind time.
        editText.setPosition(helper.getAdapterPosition());
        KeyboardListenFrameLayout keyboardListenFrameLayout = helper.getView(R.id.fl_check_item);
        // The field starts non-focusable, so a tap reaches the click listener and its check before
        // any keyboard can open.
        setInputEnabled(editText, false);

        // Effectively-final copy of the minimum, so the focus listener can read it when focus is
        // lost.
        String mMinValue = minValue;
        // 输入框点击
        editText.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped, but they are still passed to trackViewOnClick, as
                // on the normal path.
                if (FastClickUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The callback decides whether editing may start and answers through the lambda.
                // Only true makes the field focusable and opens the keyboard.
                callback.onlineCheckBeforeUpdate(false, true, "inputText", item.getOptionSv(), itemSv, item,
                        b -> showKeyboardForInput(editText, b));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        EditTextInputImpl.StateListener stateListener = new EditTextInputImpl.StateListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Gaining focus marks an unchosen item chosen, redraws it later through post, and
                // informs the status listener. It also starts watching the keyboard, so closing
                // the keyboard clears focus and ends the edit.
                if (hasFocus) {
                    if (!item.isChosen()) {
                        item.setChosen(true);
                        editText.post(() -> refreshStatusView(helper, item));
                        if (checkOptionsStatusChanged != null) {
                            checkOptionsStatusChanged.onInputOptionViewUpdate(holder, ancestralPosition);
                        }
                    }
                    keyboardListenFrameLayout.setOnKeyboardStateChangedListener((newState) -> clearFocusOnDone(editText, newState));
                } else {
                    // Losing focus stops watching the keyboard and commits the text through
                    // onInputTextChanged. It then makes the field non-focusable again, so the next
                    // tap goes through the click check.
                    keyboardListenFrameLayout.setOnKeyboardStateChangedListener(null);
                    onInputTextChanged(helper, item, editText.getTextString(), mMinValue);
                    setInputEnabled(editText, false);
                }
            }

            private void refreshStatusView(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
                showInputStatusView(helper, item);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onExtractedText(ExtractedText text) {
            }

            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
            }

            private void clearFocusOnDone(EditTextInputImpl editText, int newState) {
                // 键盘收起时状态为 -2
                if (newState == -2) {
                    editText.clearFocus();
                }
            }

        };
        editText.setOnStateListener(stateListener); // 设置监听器

        helper.addOnClickListener(R.id.include_take_photo);
        helper.addOnClickListener(R.id.include_view_photo);
        helper.addOnClickListener(R.id.cl_bcciocc_guiding_tip_layout);
        helper.addOnClickListener(R.id.tv_bcgtl_expand_icon);
    }

    /**
     * 输入结束后校验并保存输入值，小于最小值时恢复原显示
     */
    private void onInputTextChanged(BaseViewHolder helper, OnlineRoutineCheckOptionModel item, String text, String minValue) {
        // Minimum check. Example: with min "10" and text "9.5" the value compares below, so the
        // row is redrawn from the model, which restores the stored text, and nothing is saved.
        // "10.0" compares equal and passes. An empty min or empty text skips the check.
        if (!TextUtils.isEmpty(minValue) && !TextUtils.isEmpty(text)) {
            try {
                BigDecimal min = new BigDecimal(minValue);
                if (new BigDecimal(text).compareTo(min) < 0) {
                    showInputStatusView(helper, item);
                    return;
                }
            } catch (Exception ex) {
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
                }
            }
        }
        // Unchanged text does nothing, so leaving the field without edits sends no update.
        if (!TextUtils.equals(text, item.getTextValue())) {
            int inputNumStatus = item.getInputNumStatus(text);
            int status = item.getStatus();
            // 已有照片且状态发生变化
            if (ObjectUtil.checkNotNull(item.getErrorImageList()) && inputNumStatus != status && !TextUtils.isEmpty(text)) {
                if (item.getNeedPhoto() == 1) {
                    if (callback != null) {
                        callback.showInputStatusChangeConfirmDialog(holder, ancestralPosition, this, helper, item, text, inputNumStatus);
                    }
                    return;
                }
                if (item.getNeedPhoto() == 0) {
                    ToastUtil2.getInstance().showCenterToast(mContext,
                            mContext.getString(R.string.business_check_car_online_check_clear_taken_photo));
                    item.setTextValue(text);
                    item.setStatus(inputNumStatus);
                    item.clearImageInfo();
                    showInputStatusView(helper, item);
                    if (checkOptionsStatusChanged != null) {
                        checkOptionsStatusChanged.onInputOptionViewUpdate(holder, ancestralPosition);
                    }
                    return;
                }
            }
            // Normal path: store the text and its derived status, redraw the row, then notify the
            // status listener.
            item.setTextValue(text);
            item.setStatus(inputNumStatus);
            showInputStatusView(helper, item);
            if (checkOptionsStatusChanged != null) {
                checkOptionsStatusChanged.onInputOptionViewUpdate(holder, ancestralPosition);
            }
        }
    }

    /**
     * The showing-dialog flag is cleared whatever the answer. On true, the field becomes focusable
     * and requests focus, and the keyboard is requested only when the input method manager reports
     * itself active.
     */
    private void showKeyboardForInput(EditTextInputImpl et, Boolean aBoolean) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (aBoolean) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            setInputEnabled(et, true);
            et.requestFocus();
            // 输入法可用时弹出软键盘
            if (ObjectUtil.checkNotNull(imm) && imm.isActive()) {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * The take-photo and view-photo child buttons both call takePhoto with the same arguments.
     * Positions outside the child data are ignored.
     */
    private void onTakePhotoChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.include_take_photo) {
            if (position >= 0 && position < adapter.getData().size()) {
                callback.takePhoto((OnlineRoutineCheckOptionModel) adapter.getData().get(position), this.parentItem != null ? this.parentItem.getItemSerialNumber() : null, ancestralPosition);
            }
        } else if (view.getId() == R.id.include_view_photo && position >= 0 && position < adapter.getData().size()) {
            callback.takePhoto((OnlineRoutineCheckOptionModel) adapter.getData().get(position), this.parentItem != null ? this.parentItem.getItemSerialNumber() : null, ancestralPosition);
        }
    }

    /**
     * 复检选项状态选择
     */
    @SensorsDataInstrumented
    private void onDropSelectClick(BaseViewHolder helper, OnlineRoutineCheckOptionModel item, View v) {
        // canShow is true, so the dialog opens anchored on the drop-select text. The row's adapter
        // position is read at click time.
        showStatusDropDown(helper.getAdapterPosition(), true, helper.getView(R.id.tv_bccitocsb_drop_select),
                helper.getView(R.id.iv_bccitocsb_arrow_up_down), item.getSmartDeviceCheckResult());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 蓄电池参数项的拍照、查看照片点击
     */
    private void onBatteryPhotoChildClick(OnlineRoutineCheckOptionModel item, BaseQuickAdapter adapter, View view, int position) {
        // Only the three photo ids on a CheckItemOptionList row pass. Taps on the two take-photo
        // buttons are also recorded as a click event, and viewing is not. All three open the same
        // battery photo flow with the option key and its editable flag.
        if ((view.getId() == R.id.btn_bcciobi_must_take_photo
                || view.getId() == R.id.tb_bcciobi_choose_take_photo
                || view.getId() == R.id.tv_bcciobi_view_photo)
                && position >= 0 && position < adapter.getData().size()
                && adapter.getData().get(position) instanceof CheckItemOptionList) {
            CheckItemOptionList model = (CheckItemOptionList) adapter.getData().get(position);
            if (view.getId() == R.id.btn_bcciobi_must_take_photo || view.getId() == R.id.tb_bcciobi_choose_take_photo) {
                SensorBuryData.trackClickElement("battery_input_item_photograph", "/onlineCheckV2/batteryScan", "上检-蓄电池性能-" + model.getOptionName() + "拍照", "clickElement");
            }
            // 电池拍照
            callback.batteryTakePhoto(item, ancestralPosition, model.getOptionKey(), model.isOptionPhotoEditable(), false);
        }
    }

    /**
     * 展示状态选择下拉
     */
    private void showStatusDropDown(final int position, boolean canShow, View anchorView, final ImageView ivUp, final SmartDeviceCheckResult checkResult) {
        // Without a result there is nowhere to store the choice, so no dialog is shown.
        if (ObjectUtil.checkNull(checkResult)) {
            return;
        }
        // 初始化状态选项
        statusOptions.clear();
        // The list is refilled with the same two labels: normal at index 0 and abnormal at index
        // 1. applyStatusSelection maps these to statuses "0" and "1".
        statusOptions.add("正常");
        statusOptions.add("异常");
        // The dialog is built only on the first call and reused afterwards. Its selected row
        // keeps the state from that first call. The item-click listener is set again on every
        // call, so it uses the position, result and anchor passed in this time.
        if (bubbleDialog == null) {
            // The bubble gets a white fill, a 9dp by 16dp pointer, a 4dp radius and no padding.
            BubbleLayout bubbleLayout = new BubbleLayout(mContext);
            bubbleLayout.setBubbleColor(Color.WHITE);
            bubbleLayout.setLookLength(DensityUtils2.dp2px(mContext, 9));
            bubbleLayout.setLookWidth(DensityUtils2.dp2px(mContext, 16));
            bubbleLayout.setPadding(0, 0, 0, 0);
            bubbleLayout.setBubbleRadius(DensityUtils2.dp2px(mContext, 4));
            bubbleLayout.setPaddingRelative(0, 0, 0, 0);
            bubbleDialog = new BubbleDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.business_checkcar_layout_drop_down_list_normal_exception, null);

            RecyclerView operateList = view.findViewById(R.id.operate_list);
            operateList.setBackgroundResource(R.color.th_color_transparent);
            bubbleDialog.addContentView(view);
            bubbleDialog.calBar(true);
            bubbleDialog.setOffsetY(-DensityUtils2.dp2px(mContext, 6f));
            bubbleDialog.setPosition(BubbleDialog.Position.BOTTOM);
            bubbleDialog.setBubbleLayout(bubbleLayout);

            // 透明背景，不显示阴影
            bubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            // The show and dismiss listeners are attached once here, with the ivUp passed on this
            // first call.
            bubbleDialog.setOnShowListener((dialog) -> onDropDownShow(ivUp, dialog));
            bubbleDialog.setOnDismissListener(dialog -> onDropDownDismiss(ivUp, dialog));

            operateList.setLayoutManager(new LinearLayoutManager(mContext));
            dropDownAdapter = new OnlineCheckCarDropDowmAdapter();
            // Initial highlight: a normal result selects row 0, and anything else selects row 1.
            if (checkResult.getCheckIsNormalStatus()) {
                dropDownAdapter.setSelectPosition(0);
            } else {
                dropDownAdapter.setSelectPosition(1);
            }
            operateList.setAdapter(dropDownAdapter);
            dropDownAdapter.setNewData(statusOptions);
        }
        dropDownAdapter.setOnItemClickListener((adapter, statusView, statusPosition) -> onStatusItemClick(position, checkResult, anchorView, adapter, statusView, statusPosition));

        if (canShow) {
            // setClickedView positions the bubble against the tapped view before it is shown.
            bubbleDialog.setClickedView(anchorView);
            bubbleDialog.show();
        }
    }

    /**
     * Turns the arrow up while the dialog shows. ivUp may be null.
     */
    private static void onDropDownShow(ImageView ivUp, DialogInterface dialog) {
        if (ObjectUtil.checkNotNull(ivUp)) {
            ivUp.setImageResource(R.drawable.business_checkcar_icon_arrow_up);
        }
    }

    /**
     * Turns the arrow back down when the dialog closes. ivUp may be null.
     */
    private static void onDropDownDismiss(ImageView ivUp, DialogInterface dialog) {
        if (ObjectUtil.checkNotNull(ivUp)) {
            ivUp.setImageResource(R.drawable.business_checkcar_icon_arrow_down);
        }
    }

    /**
     * Highlights the tapped row and applies only indices 0 and 1. The dialog is dismissed in every
     * case.
     */
    private void onStatusItemClick(int position, SmartDeviceCheckResult checkResult, View anchorView, BaseQuickAdapter adapter, View statusView, int statusPosition) {
        if (ObjectUtil.checkNotNull(dropDownAdapter)) {
            dropDownAdapter.setSelectPosition(statusPosition);
            dropDownAdapter.notifyDataSetChanged();
        }

        // 只处理正常、异常两个选项
        if (statusPosition > -1 && statusPosition < 2) {
            applyStatusSelection(position, checkResult, (TextView) anchorView, statusPosition);
        }

        bubbleDialog.dismiss();
    }

    /**
     * Writes the status code and label into the result in place, then asks the hosting row to
     * refresh from the updated model. A null result changes nothing and triggers no refresh.
     */
    private void applyStatusSelection(int position, SmartDeviceCheckResult checkResult, TextView anchorView, int statusPosition) {
        if (ObjectUtil.checkNotNull(checkResult)) {
            if (statusPosition == 0) {
                checkResult.setCheckStatus("0");
                checkResult.setCheckStatusDesc("正常");
            } else if (statusPosition == 1) {
                checkResult.setCheckStatus("1");
                checkResult.setCheckStatusDesc("异常");
            }
            if (ObjectUtil.checkNotNull(callback)) {
                callback.refreshRecyclerView(true, ancestralPosition);
            }
        }
    }

    /**
     * 按 optionKey 将 sourceList 中的数据合并到 targetList
     */
    private ArrayList<CheckItemOptionList> mergeCheckItemOptions(ArrayList<CheckItemOptionList> sourceList, ArrayList<CheckItemOptionList> targetList, boolean isReplace, String batteryNormalValidOperate, boolean isBootAbilityValueHasPhoto) {
        // Every source entry is compared with every target entry by non-null optionKey, so the
        // cost grows with the product of both sizes. Target entries are edited in place, and the
        // returned list is targetList itself. Target entries with a duplicate key all receive the
        // same source values.
        for (CheckItemOptionList sourceItem : sourceList) {
            for (CheckItemOptionList targetItem : targetList) {
                if (ObjectUtil.checkNotNull(sourceItem) && ObjectUtil.checkNotNull(targetItem)
                        && ObjectUtil.checkNotNull(sourceItem.getOptionKey()) && ObjectUtil.checkNotNull(targetItem.getOptionKey())
                        && TextUtils.equals(targetItem.getOptionKey(), sourceItem.getOptionKey())) {
                    // 值一致或目标为空时，更新目标
                    if (!isReplace) {
                        // The value is copied only when both match or the target is null. For
                        // "batteryType", "bootAbilityStandard" and "bootAbilityValue", "re_input"
                        // blanks the value, while "continue_use" copies it only when a
                        // start-ability photo exists and blanks it otherwise. Both record the
                        // operate on the target. Any other operate, and any other key, copies the
                        // value directly.
                        if (TextUtils.equals(sourceItem.getOptionValue(), targetItem.getOptionValue()) || ObjectUtil.checkNull(targetItem.getOptionValue())) {
                            if (TextUtils.equals(sourceItem.getOptionKey(), "batteryType") ||
                                    TextUtils.equals(sourceItem.getOptionKey(), "bootAbilityStandard") ||
                                    TextUtils.equals(sourceItem.getOptionKey(), "bootAbilityValue")) {
                                if (TextUtils.equals(batteryNormalValidOperate, "re_input") || TextUtils.equals(batteryNormalValidOperate, "continue_use")) {
                                    if (TextUtils.equals(batteryNormalValidOperate, "continue_use") && isBootAbilityValueHasPhoto) {
                                        targetItem.setOptionValue(sourceItem.getOptionValue());
                                    } else {
                                        targetItem.setOptionValue("");
                                    }
                                    targetItem.setBatteryNormalValidOperate(batteryNormalValidOperate);
                                } else {
                                    targetItem.setOptionValue(sourceItem.getOptionValue());
                                }
                            } else {
                                targetItem.setOptionValue(sourceItem.getOptionValue());
                            }
                        }

                        // Descriptions follow the same rules, with one difference: for the three
                        // battery keys, an operate other than "re_input" or "continue_use" also
                        // resets the target's stored operate to an empty string.
                        if (TextUtils.equals(sourceItem.getOptionValueDesc(), targetItem.getOptionValueDesc()) || ObjectUtil.checkNull(targetItem.getOptionValueDesc())) {
                            if (TextUtils.equals(sourceItem.getOptionKey(), "batteryType") ||
                                    TextUtils.equals(sourceItem.getOptionKey(), "bootAbilityStandard") ||
                                    TextUtils.equals(sourceItem.getOptionKey(), "bootAbilityValue")) {
                                if (TextUtils.equals(batteryNormalValidOperate, "re_input") || TextUtils.equals(batteryNormalValidOperate, "continue_use")) {
                                    if (TextUtils.equals(batteryNormalValidOperate, "continue_use") && isBootAbilityValueHasPhoto) {
                                        targetItem.setOptionValueDesc(sourceItem.getOptionValueDesc());
                                    } else {
                                        targetItem.setOptionValueDesc("");
                                    }
                                    targetItem.setBatteryNormalValidOperate(batteryNormalValidOperate);
                                } else {
                                    targetItem.setOptionValueDesc(sourceItem.getOptionValueDesc());
                                    targetItem.setBatteryNormalValidOperate("");
                                }
                            } else {
                                targetItem.setOptionValueDesc(sourceItem.getOptionValueDesc());
                            }
                        }
                    } else {
                        // Replace mode copies without conditions and turns a null source value or
                        // description into an empty string. Example: a null source value over a
                        // target of "12.5" leaves "".
                        if (ObjectUtil.checkNull(sourceItem.getOptionValue())) {
                            targetItem.setOptionValue("");
                        } else {
                            targetItem.setOptionValue(sourceItem.getOptionValue()); // 覆盖值
                        }
                        if (ObjectUtil.checkNull(sourceItem.getOptionValueDesc())) {
                            targetItem.setOptionValueDesc("");
                        } else {
                            targetItem.setOptionValueDesc(sourceItem.getOptionValueDesc());
                        }
                    }

                    // In both modes, the name and unit are copied only when the source has them.
                    if (ObjectUtil.checkNotNull(sourceItem.getOptionName())) {
                        targetItem.setOptionName(sourceItem.getOptionName()); // 覆盖名称
                    }
                    if (ObjectUtil.checkNotNull(sourceItem.getOptionUnit())) {
                        targetItem.setOptionUnit(sourceItem.getOptionUnit()); // 覆盖单位
                    }
                }
            }
        }
        return targetList;
    }

    /**
     * Only focusability changes. The view stays enabled and clickable, so taps still reach the
     * OnClickListener that controls editing.
     */
    private void setInputEnabled(EditTextInputImpl editText, boolean enable) {
        editText.setEnabled(true);
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setClickable(true);
    }

    /**
     * 根据不同情况展示输入框的内容和样式
     */
    public final void showInputStatusView(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        // A null holder or item does nothing. Chosen rows show the stored text with the caret at
        // its end and a tag coloured by status: 0 green, 1 red, anything else grey. Unchosen rows
        // get an empty field, a grey tag and no photo buttons.
        if (helper != null && item != null) {
            // 加载check_item
            QMUIRoundButtonDrawable bgLayout = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) helper.getView(R.id.item_root_layout)).getBackground();
            QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) ((QMUIRoundConstraintLayout) helper.getView(R.id.qui_round_item_check)).getBackground();
            EditTextInputImpl editText = helper.getView(R.id.et_check_item);
            TagView statusTag = helper.getView(R.id.tag_view_check_status);

            THBaseChooseButton thCheckBoxView = helper.getView(R.id.cbv_bccioci_check_box);
            thCheckBoxView.setButtonSelected(item.isChosen());
            thCheckBoxView.setEnable(item.isEnable());
            if (item.isChosen()) {
                if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                    bgLayout.setStrokeData(DensityUtils2.dip2px(1),
                            AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                    bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                } else {
                    bgLayout.setStrokeData(
                            DensityUtils2.dip2px(1),
                            AppCompatResources.getColorStateList(mContext, R.color.blue500));
                    bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                }
                String value = item.getTextValue();
                if (value == null) {
                    value = "";
                }
                editText.setText(value);
                // Errors from setSelection are reported instead of thrown, so a caret problem does
                // not stop the rest of the redraw.
                try {
                    editText.setSelection(value.length());
                } catch (Exception ex) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
                    }
                }

                int status = item.getStatus();
                if (status == 0) {
                    statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getGreen500());
                    statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getGreen500());
                } else if (status == 1) {
                    statusTag.setBackgroundNormalColor(ColorPalette.getInstance().getRed500());
                    statusTag.setBackgroundColorPressed(ColorPalette.getInstance().getRed500());
                } else {
                    statusTag.setBackgroundNormalColor(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                    statusTag.setBackgroundColorPressed(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                }

                // Existing photos switch the row to the view button with the photo count.
                // Otherwise the take button follows needPhoto as in bindChooseItem, but with no
                // separate colour for a disabled item.
                if (ObjectUtil.checkNotNull(item.getErrorImageList())) {
                    helper.setText(R.id.tv_view_photo, mContext.getString(R.string.business_check_car_view_photo, String.valueOf(item.getErrorImageList().size())));
                    QMUIRoundLinearLayout qmuiLayoutViewPhoto = helper.getView(R.id.include_view_photo);
                    QMUIRoundButtonDrawable bgViewPhoto = (QMUIRoundButtonDrawable) qmuiLayoutViewPhoto.getBackground();
                    if (item.getNeedPhoto() == 1) {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                        } else {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue500));
                        }
                        helper.setTextColor(R.id.tv_view_photo, ContextCompat.getColor(mContext, R.color.white100));
                    } else {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                        } else {
                            bgViewPhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                        }
                        helper.setTextColor(R.id.tv_view_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                    }
                    helper.setGone(R.id.include_view_photo, true);
                    helper.setGone(R.id.include_take_photo, false);
                } else {
                    QMUIRoundLinearLayout qmuiLayoutTakePhoto = helper.getView(R.id.include_take_photo);
                    QMUIRoundButtonDrawable bgTakePhoto = (QMUIRoundButtonDrawable) qmuiLayoutTakePhoto.getBackground();
                    if (item.getNeedPhoto() == 1) {
                        helper.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_required_photo));
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                        } else {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue500));
                        }
                        helper.setTextColor(R.id.tv_icon_font_take_photo, ContextCompat.getColor(mContext, R.color.white100));
                        helper.setTextColor(R.id.tv_take_photo, ContextCompat.getColor(mContext, R.color.white100));
                        helper.setGone(R.id.include_take_photo, true);
                    } else if (item.getNeedPhoto() == 0) {
                        helper.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_selection_take_photo));
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                        } else {
                            bgTakePhoto.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
                        }
                        helper.setTextColor(R.id.tv_icon_font_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                        helper.setTextColor(R.id.tv_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                        helper.setGone(R.id.include_take_photo, true);
                    } else {
                        helper.setGone(R.id.include_take_photo, false);
                    }
                    helper.setGone(R.id.include_view_photo, false);
                }
            } else {
                bgLayout.setStrokeData(DensityUtils2.dip2px(1),
                        AppCompatResources.getColorStateList(mContext, R.color.gray200));
                bg.setBgData(AppCompatResources.getColorStateList(mContext, R.color.white100));
                statusTag.setBackgroundNormalColor(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                statusTag.setBackgroundColorPressed(ContextCompat.getColor(mContext, R.color.business_check_car_color_667080));
                // Unchosen rows show the small required-photo hint only when needPhoto is 1.
                helper.setGone(R.id.tv_check_take_photo, item.getNeedPhoto() == 1);
                editText.setText("");
                editText.setSelection(0);
                helper.setGone(R.id.include_take_photo, false);
                helper.setGone(R.id.include_view_photo, false);
            }
        }
    }

    // 设置item布局
    @Override
    protected void convert(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        // 根据类型设置item布局
        if (helper.getItemViewType() == 1) {
            // The type numbers match the addItemType calls in the constructor. Any other type
            // leaves the row unbound.
            bindChooseItem(helper, item);
        } else if (helper.getItemViewType() == 2) {
            // 设置带子选项的item
            bindChildrenOptionItem(helper, item);
        } else if (helper.getItemViewType() == 3) {
            bindInputItem(helper, item);
        } else if (helper.getItemViewType() == 4) {
            // 绑定蓄电池检测项
            bindBatteryItem(helper, item);
        }
    }

    /**
     * Exposed so that code holding this adapter, such as the receiver of
     * showInputStatusChangeConfirmDialog, can find the hosting row.
     */
    public int getAncestralPosition() {
        return ancestralPosition;
    }

    public String getCheckId() {
        return checkId;
    }

    /**
     * Returns the listener that input rows notify, or null when none is set.
     */
    public InputOptionViewCallback getCheckOptionsStatusChanged() {
        return checkOptionsStatusChanged;
    }

    public String getItemSv() {
        return itemSv;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public OnlineRoutineCheckDetailModel getParentItem() {
        return parentItem;
    }

    public String getRecId() {
        return recId;
    }

    public boolean isUserDefine() {
        return userDefine;
    }

    /**
     * Read when each battery parameter adapter is built, so a new value takes effect on the next
     * battery bind.
     */
    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    /**
     * Set before input rows are bound so changes are reported. Null is allowed and silences the
     * updates.
     */
    public void setCheckOptionsStatusChanged(InputOptionViewCallback checkOptionsStatusChanged) {
        this.checkOptionsStatusChanged = checkOptionsStatusChanged;
    }

    /**
     * parentItem supplies the serial number for photo callbacks and the parameter adapter. Its
     * explanation is cleared when a battery field's keyboard closes.
     */
    public void setParentItem(OnlineRoutineCheckDetailModel parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * Read when each battery parameter adapter is built, like checkId.
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Affects only choice rows, and only from their next bind.
     */
    public void setUserDefine(boolean userDefine) {
        this.userDefine = userDefine;
    }
}
