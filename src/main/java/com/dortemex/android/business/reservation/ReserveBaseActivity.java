/*
 * Shared base screen for creating a reservation. It keeps the chosen service types, reservation
 * type, technician, time, car and address in public fields, and subclasses bind their views to
 * them. Each picker (service, type, technician, time, order) builds a ReserveSelectDialog once,
 * fetches its options from the shop gateway each time it opens, and writes the confirmed choice
 * back into these fields and labels. Changing the reservation type clears dependent choices and
 * calls getReserveEntrustInfo, whose result may overwrite the time, technician and shop, and shows
 * a popover when the suggested time moved. addReserve packs every field into one create request
 * and routes the server's status to a toast, an operate dialog or success, which closes all
 * reservation screens.
 */
package com.dortemex.android.business.reservation;

import app.reservation.dialog.CancelReasonDialog;
import app.reservation.dialog.ReserveSelectDialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.permission2.PermissionResultListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.reservation.adapter.ReserveOrderListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveActionModel;
import com.dortemex.android.business.reservation.model.ReserveDateListModel;
import com.dortemex.android.business.reservation.model.ReserveDateModel;
import com.dortemex.android.business.reservation.model.ReserveEntrustInfoModel;
import com.dortemex.android.business.reservation.model.ReserveOperateButtonModel;
import com.dortemex.android.business.reservation.model.ReserveOperateModel;
import com.dortemex.android.business.reservation.model.ReserveOrderModel;
import com.dortemex.android.business.reservation.model.ReserveServiceTypeModel;
import com.dortemex.android.business.reservation.model.ReserveTechModel;
import com.dortemex.android.business.reservation.model.ReserveTechTypeModel;
import com.dortemex.android.business.reservation.model.ReserveTypeModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverView;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.group.linearlayout.EllipsizeLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import event.StatusMessage;
import logging.Logger2;
import permission.PermissionRequester;
import reservation.data.ReserveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract, so concrete screens supply the layout and assign the public view fields. Every picker
 * method checks its target label first and, while it is still null, logs, shows an error toast and
 * returns without opening anything.
 */
public abstract class ReserveBaseActivity extends TuhuShopBaseActivity {

    /**
     * Each dialog is created on first use and then reused by later calls. onDestroy dismisses
     * whichever of them exist.
     */
    public ReserveSelectDialog serviceDialog, reserveTypeDialog, techDialog, timeDialog, orderDialog;
    public LinearLayout ll_select_reserve_service_type, ll_select_reserve_type;
    public LinearLayout ll_reserve_car_info, ll_select_reserve_tech, ll_select_reserve_car;
    public LinearLayout ll_select_reserve_date, ll_select_reserve_address;
    public TextView tv_reserve_service_type, tv_reserve_type, tv_reserve_address_notice_tag;
    public ImageView iv_tech_arrow, iv_address_arrow, iv_type_arrow;
    public EllipsizeLayout el_lri_time;
    public FrameLayout fl_lri_reserve_info_body;
    private InputMethodManager inputMethodManager;
    public TextView tv_reserve_tech, tv_reserve_date_time, tv_reserve_address, tv_reserve_car;
    public THNewTagView tv_lri_reserve_date_time_tag;
    protected QMUIRoundButton confirmButton;
    protected ClearEditText addressEditText;
    public View titleBar;
    /**
     * selectTech is what addReserve sends. originTech is the technician the reservation had before
     * editing: picking a different id after time selection requires a reason first.
     */
    public ReserveTechModel selectTech, originTech;
    public String carPlate, carId, carBrand, carVehicle;
    /**
     * reserveTime is sent as reserveTime and also gates the confirm button.
     * mLastEntrustReserveTime remembers the last time shown, so a server-suggested change can be
     * detected and highlighted.
     */
    public String reserveTime, mLastEntrustReserveTime;
    /**
     * Keys from the service picker. It stays null until the user confirms at least one service,
     * and addReserve sends it as it is.
     */
    public List<Integer> serviceTypes;
    public ReserveOrderListAdapter reserveOrderListAdapter;
    /**
     * Current reservation type key. While it is empty the time picker refuses to open and the
     * entrust-info request is skipped. It is also the key the type picker preselects.
     */
    public String reserveTypeKey;
    private String pasteFilmTypeKey = "PasteFilm";
    /**
     * Request code used by selectCar when it opens the car editor for a result.
     */
    public final int SELECT_CAR_INFO_TAG = 7000;
    /**
     * Read only when a TireTake type is confirmed without reservation details, to decide whether
     * to show the new-user message.
     */
    public boolean isOldUser;
    public final int INPUT_ADDRESS = 9000;
    private CancelReasonDialog modifyTechDialog;
    public ReserveInfo mReserveDetailModel;
    public ReserveEntrustInfoModel mReserveEntrustInfoModel;
    /**
     * Holds the last accepted reason for changing the technician, 4 to 100 characters long. It
     * stays empty until one is confirmed.
     */
    public String modifyTechReason = "";

    /**
     * Builds one dialog button per server-provided operation, and each button routes to
     * onPasteFilmDialogButtonClick. When the title is empty the content is drawn bold, so the
     * message still stands out. A null button list gives a dialog with no buttons.
     */
    protected void showOperateDialog(final ReserveOperateModel reserveOperateModel){
        List<THDialogButtonModel> buttons = new ArrayList<>();
        List<ReserveOperateButtonModel> reserveOperateButtonModelList = reserveOperateModel.getBottomOperationButtons();
        if(ObjectUtil.checkNotNull(reserveOperateButtonModelList)){
            for (final ReserveOperateButtonModel bottomOperationButton : reserveOperateButtonModelList) {
                buttons.add(new THDialogButtonModel(bottomOperationButton.getButtonName(), (contract, button) -> {
                    onPasteFilmDialogButtonClick(bottomOperationButton, contract, button);
                }));
            }
        }
        // The title and content come straight from the create response that carried status 10003
        // and popupType dialog.
        new THDialogBuilder().setTitleText(reserveOperateModel.getTitle())
                .setContentText(reserveOperateModel.getContent())
                .setContentTextIsBold(ObjectUtil.checkNull(reserveOperateModel.getTitle()))
                .setButtonList(buttons)
                .show(this);
    }

    /**
     * Final variant used for status 10001. Only a button whose function code is
     * MODIFY_RESERVE_TIME triggers onModifyReserveTime, and every button closes the dialog after
     * its action.
     */
    final protected void showWarningOperateDialog(final ReserveOperateModel reserveOperateModel){
        List<THDialogButtonModel> buttons = new ArrayList<>();
        List<ReserveOperateButtonModel> reserveOperateButtonModelList = reserveOperateModel.getBottomOperationButtons();
        if(ObjectUtil.checkNotNull(reserveOperateButtonModelList)){
            for (final ReserveOperateButtonModel bottomOperationButton : reserveOperateButtonModelList) {
                buttons.add(new THDialogButtonModel(bottomOperationButton.getButtonName(), new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract contract, THDialogButtonModel buttonModel) {
                        if("MODIFY_RESERVE_TIME".equals(bottomOperationButton.getFunctionCode())){
                            onModifyReserveTime();
                        }
                        contract.dismiss();
                    }
                }));
            }
        }
        THDialogHelper2.showWarningDialog(this,
                true,
                true,
                reserveOperateModel.getTitle(),
                reserveOperateModel.getContent(),
                buttons);
    }

    /**
     * Hook called from the warning dialog. It does nothing here, so subclasses override it to
     * react to the MODIFY_RESERVE_TIME button.
     */
    protected void onModifyReserveTime(){
    }

    /**
     * Only the RESERVE_PASTE_FILM code switches the type. It sets the key directly rather than
     * through finishSelectReserveType, so the current time, address and technician are not
     * cleared. It then refetches entrust info for the new type. Every button dismisses the dialog.
     */
    private void onPasteFilmDialogButtonClick(ReserveOperateButtonModel bottomOperationButton, THDialogContract contract, THDialogButtonModel button) {
        if("RESERVE_PASTE_FILM".equals(bottomOperationButton.getFunctionCode())){
            reserveTypeKey = pasteFilmTypeKey;
            if(tv_reserve_type != null){
                tv_reserve_type.setText("贴膜");
            }
            getReserveEntrustInfo();
        }
        contract.dismiss();
    }

    /**
     * Enables the confirm button only when both a time and a non-empty address exist. For example,
     * a set reserveTime with a blank address leaves it disabled. The six colour arguments pass to
     * ReserveUtils as the enabled and disabled palettes. Nothing happens until both views are
     * bound.
     */
    protected void updateReserveButtonState() {
        if (confirmButton != null && addressEditText != null) {
            if (ObjectUtil.checkNotNull(addressEditText.getText())) {
                ReserveUtils.setQMUIButtonState(
                        this,
                        confirmButton,
                        !(TextUtils.isEmpty(reserveTime) || TextUtils.isEmpty(addressEditText.getText().toString())),
                        R.color.th_color_white,
                        R.color.th_lanhu_head_colors,
                        R.color.th_lanhu_head_colors,
                        R.color.th_color_white,
                        R.color.color_DADCE0,
                        R.color.color_DADCE0
                );
            }
        }
    }

    /**
     * Asks for call permission first. The confirm dialog showing the number appears only once
     * permission is held, and a refusal does nothing.
     */
    public void callPhone(String phone) {
        requestCallPhonePermission(new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                THDialogHelper.showDialog(ReserveBaseActivity.this, "确定拨号吗？", phone + "",
                        false,
                        "确定",
                        dialog -> {
                            callAfterConfirm(phone, dialog);
                        },
                        "取消",
                        dialog -> {
                            dismissOnly(dialog);
                        }
                );
            }

            private void callAfterConfirm(String phone, BaseDialog dialog) {
                // The dialog is closed before dialling, so it is not left behind the call screen.
                dialog.dismiss();
                UiHelper.doCall(ReserveBaseActivity.this, phone);
            }

            private static void dismissOnly(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onUserCancelPermission(String... strings) {

            }
        });
    }

    /**
     * Time-change hint placed inside fl_lri_reserve_info_body. Null means it is not attached, and
     * the next showTimeChangeTip builds it again.
     */
    protected THPopoverView popover;

    @Override
    protected void onDestroy() {
        // Removes this screen from ReserveUtils' tracking before teardown.
        ReserveUtils.removeActivity(this);
        if (serviceDialog != null) {
            serviceDialog.dismissDialog();
        }

        if (techDialog != null) {
            techDialog.dismissDialog();
        }

        if (timeDialog != null) {
            timeDialog.dismissDialog();
        }

        if (reserveTypeDialog != null) {
            reserveTypeDialog.dismissDialog();
        }

        if (orderDialog != null) {
            orderDialog.dismissDialog();
        }

        // The reason dialog is dismissed only if it is showing. The select dialogs, by contrast,
        // get dismissDialog whenever they exist.
        if (modifyTechDialog != null && modifyTechDialog.isShowing()) {
            modifyTechDialog.dismiss();
        }

        // Runs before super.onDestroy, while the current focus and its window token can still be
        // read.
        hideKeyBoard();
        super.onDestroy();
    }

    /**
     * Requires titleBar to be assigned first. The back area finishes the screen with the
     * transparent transition instead of the default one.
     */
    public void initDefaultTitleBar(String titleContent) {
        final TitleBarViews tbvs = new TitleBarViews(titleBar);
        tbvs.titleView.setText(titleContent);
        tbvs.backContainer.setVisibility(View.VISIBLE);
        tbvs.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(tbvs.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        // The click is reported to the analytics helper after the finish has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Convenience overload with no listener, so a TireTake confirm goes straight to
     * finishSelectReserveType instead of the order picker.
     */
    public void showSelectReserveTypeDialog() {
        showSelectReserveTypeDialog(null, false);
    }

    /**
     * Caches the manager in a field that hideKeyBoard relies on. The keyboard is therefore only
     * hidden by hideKeyBoard after this has run at least once.
     */
    public void showInputMethod(EditText edittext) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The click lambda captures listener and showDetailedHint when the dialog is first built, so
     * later calls with other arguments keep the first call's values. The type list is fetched on
     * every call, and the dialog is shown only on success. A failure shows the server message.
     */
    public void showSelectReserveTypeDialog(@Nullable final ReserveTypeSelectListener listener, final boolean showDetailedHint) {
        if (tv_reserve_type == null) {
            Logger2.e("请初始化显示控件");
            showToast("选择预约类型出错");
            return;
        }
        if (reserveTypeDialog == null) {
            reserveTypeDialog = new ReserveSelectDialog(this, 4);
            reserveTypeDialog.setOnDialogItemClickListener(view -> onReserveTypeDialogClick(listener, showDetailedHint, view));
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_get_reserve_type))
                .response(new THHttpPlatFormResponse<List<ReserveTypeModel>>() {
                    @Override
                    public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void success(List<ReserveTypeModel> responseObject) {
                        // Preselects the entry whose key equals the current reserveTypeKey before
                        // the data is set. For example, key PasteFilm at index 2 gives position 2.
                        // No match, or no current key, leaves the adapter's position untouched.
                        if (ObjectUtil.checkNotNull(reserveTypeKey) && ObjectUtil.checkNotNull(responseObject)) {
                            // 判断状态一致 选择状态
                            int defaultTypePosition = -1;
                            for (int i = 0; i < responseObject.size(); i++) {
                                if (reserveTypeKey.equals(responseObject.get(i).getKey())) {
                                    defaultTypePosition = i;
                                    break;
                                }
                            }
                            if (defaultTypePosition > -1) {
                                reserveTypeDialog.getReserveSelectReserveTypeAdapter().setPosition(defaultTypePosition);
                            }
                        }
                        // The new list replaces the old one on every open, so the options always
                        // reflect the latest server response.
                        reserveTypeDialog.getReserveSelectReserveTypeAdapter().setNewData(responseObject);
                        reserveTypeDialog.showDialog();
                    }
                }).build().get();
    }

    private void onReserveTypeDialogClick(@Nullable ReserveTypeSelectListener listener, boolean showDetailedHint, View view) {
        // The arrow is hidden as soon as confirm is pressed, even when the validation below fails.
        if (view.getId() == R.id.bt_reserve_type_confirm) {
            iv_type_arrow.setVisibility(View.GONE);
            if (reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel() == null) {
                showToast("请选择服务类型");
                return;
            }
            // TireTake with a listener is handled here. It needs reservation details with waiting
            // tire orders, and it opens the order picker instead of finishing the type choice.
            if (TextUtils.equals(reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getKey(), "TireTake") && listener != null) {
                if (ObjectUtil.checkNotNull(mReserveDetailModel)) {
                    // An empty waiting list only toasts and keeps the type dialog open.
                    // showDetailedHint picks the longer message, which asks staff to check for
                    // overdue orders, over the short one.
                    if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().isEmpty()) {
                        if(showDetailedHint){
                            ToastUtil2.getInstance().showShort(ReserveBaseActivity.this, "未获取到可约订单！请先检查订单是否超期，超期订单请先引导客户续费，非超期仍不可预约请询问客服");
                        } else{
                            ToastUtil2.getInstance().showShort(ReserveBaseActivity.this, "未查询到相关订单");
                        }
                    } else {
                        // The order picker opens first and the type dialog closes after it. The
                        // type label is not changed here.
                        showSelectOrderTypeDialog(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList());
                        reserveTypeDialog.dismissDialog();
                    }
                } else if (!isOldUser) {
                    ToastUtil2.getInstance().showShort(ReserveBaseActivity.this, "客户是新用户，没有可预约的寄存胎服务");
                }
            } else {
                finishSelectReserveType(
                        reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getKey(),
                        reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getValue()
                );
            }
        } else {
            // Any other view in the dialog just closes it.
            reserveTypeDialog.dismissDialog();
        }
    }

    /**
     * Hook for subclasses to refresh the main order list after a type change. It is empty here.
     */
    public void updateOrderList(String reserveTypeKey) {
        //更新主订单列表
    }

    public void finishSelectReserveType(String reserveTypeKey, String reserveTypeName) {
        // Switching from one type to a different one clears the chosen time. Leaving PasteFilm
        // also clears the address and technician, so PasteFilm to TireTake resets all three.
        // Choosing the same key again, or setting the first key, clears nothing. The button state
        // is then recomputed.
        if (!TextUtils.isEmpty(this.reserveTypeKey) && !TextUtils.equals(this.reserveTypeKey, reserveTypeKey)) {
            tv_reserve_date_time.setText("");
            reserveTime = "";
            if (TextUtils.equals(this.reserveTypeKey, pasteFilmTypeKey)) {
                tv_reserve_address.setText("");
                tv_reserve_tech.setText(ReserveUtils.getTechName(""));
                selectTech = null;
            }
            updateReserveButtonState();
        }

        // Assigned after the comparison above, because that comparison needs the previous key.
        this.reserveTypeKey = reserveTypeKey;

        // For TireTake the label is updated only once main-list orders can be read.
        // getSelectOrders returns null when the adapter or its data is missing.
        if (TextUtils.equals(reserveTypeKey, "TireTake")) {
            if (ObjectUtil.checkNotNull(getSelectOrders())) { //选择订单后修改预约类型
                tv_reserve_type.setText(reserveTypeName);
            }
        } else {
            tv_reserve_type.setText(reserveTypeName);
        }
        updateOrderList(reserveTypeKey);
        if (reserveTypeDialog != null) {
            reserveTypeDialog.dismissDialog();
        }

        if (tv_reserve_address_notice_tag != null) {
            // Shown only for HomeTireMaintenance. INVISIBLE rather than GONE keeps the tag's
            // space, so the row does not shift.
            tv_reserve_address_notice_tag.setVisibility(TextUtils.equals("HomeTireMaintenance", reserveTypeKey) ? View.VISIBLE : View.INVISIBLE);
        }
        // Always refetches entrust info for the new type, which can override the time, technician
        // and shop just chosen.
        getReserveEntrustInfo();
    }


    /**
     * Does nothing while orderDialog is unassigned. This class never creates it, so a subclass
     * must.
     */
    public void showSelectOrderTypeDialog(List<ReserveOrderModel> waitingReservedList) {
        if (orderDialog == null) return;
        orderDialog.getReserveOrderListDialogAdapter().setNewData(waitingReservedList);
        orderDialog.showDialog();
    }


    public void showSelectServiceDialog() {

        if (tv_reserve_service_type == null) {
            Logger2.e("请初始化显示控件");
            showToast("选择服务类型出错");
            return;
        }
        // Built once. The click handler takes no call arguments, so reusing it is unaffected by
        // later calls.
        if (serviceDialog == null) {
            serviceDialog = new ReserveSelectDialog(this, 3);
            serviceDialog.setOnDialogItemClickListener(view -> onServiceDialogClick(view));
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_get_service_type))
                .response(new THHttpPlatFormResponse<List<ReserveServiceTypeModel>>() {
                    @Override
                    public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void success(List<ReserveServiceTypeModel> responseObject) {
                        // The list is fetched again on every open, and the dialog appears only on
                        // success.
                        serviceDialog.getReserveSelectServiceAdapter().setNewData(responseObject);
                        serviceDialog.showDialog();
                    }
                }).build().get();

    }

    /**
     * Confirm requires at least one selected service. It then stores the keys in serviceTypes and
     * shows the joined names. Cancel and any other click only dismiss.
     */
    private void onServiceDialogClick(View view) {
        if (view.getId() == R.id.tv_select_time) {
            if (serviceDialog.getReserveSelectServiceAdapter().getSelectServicesKeys().size() == 0) {
                showToast("请选择服务类型");
                return;
            }
            serviceTypes = serviceDialog.getReserveSelectServiceAdapter().getSelectServicesKeys();
            tv_reserve_service_type.setText(serviceDialog.getReserveSelectServiceAdapter().getSelectServices());
            serviceDialog.dismissDialog();
        } else if (view.getId() == R.id.tv_cancel_select_time) {
            serviceDialog.dismissDialog();
        } else {
            serviceDialog.dismissDialog();
        }
    }

    public void showSelectTechDialog() {
        showSelectTechDialog(false);
    }

    /**
     * afterTimeSelect is captured when the dialog is first built, like the type picker's
     * arguments, so it keeps the first call's value.
     */
    public void showSelectTechDialog(final boolean afterTimeSelect) {
        if (tv_reserve_tech == null) {
            Logger2.e("请初始化显示控件");
            showToast("选择预约技师出错");
            return;
        }

        if (techDialog == null) {
            techDialog = new ReserveSelectDialog(this, 2);
            techDialog.setOnDialogItemClickListener(view -> onTechDialogClick(afterTimeSelect, view));
        }
        Map<String, String> params = new HashMap<>();
        // Asks the server to include an entry for no technician in the list.
        params.put("showNoTech", "true");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_get_technician))
                .response(new THHttpPlatFormResponse<List<ReserveTechTypeModel>>() {
                    @Override
                    public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void success(List<ReserveTechTypeModel> responseObject) {
                        // Resets to the first technician group with no technician chosen, then
                        // fills the technician list from that group's techList.
                        techDialog.getReserveSelectTechTypeAdapter().setClickPos(0);
                        techDialog.getReserveSelectTechAdapter().setClickPos(-1);
                        techDialog.getReserveSelectTechTypeAdapter().setNewData(responseObject);
                        techDialog.getReserveSelectTechAdapter().setNewData(techDialog.getReserveSelectTechTypeAdapter().getData().get(techDialog.getReserveSelectTechTypeAdapter().getClickPos()).getTechList());
                        techDialog.showDialog();
                    }
                }).build().get(params);
    }

    /**
     * Confirm with no technician picked (position -1) only shows a toast. Picking a different id
     * than originTech after time selection goes through the reason dialog. Otherwise the choice is
     * applied at once. The picker closes before either path.
     */
    private void onTechDialogClick(final boolean afterTimeSelect, View view) {
        if (view.getId() == R.id.tv_select_time) {
            if (techDialog.getReserveSelectTechAdapter().getClickPos() < 0) {
                showToast("请选择技师");
                return;
            }
            ReserveTechModel reserveTechModel = techDialog.getReserveSelectTechAdapter().getData().get(techDialog.getReserveSelectTechAdapter().getClickPos());
            techDialog.dismissDialog();
            if (afterTimeSelect && originTech != null && reserveTechModel.getId() != originTech.getId()) {
                showModifyTechDialog(reserveTechModel);
            } else {
                selectTech = reserveTechModel;
                tv_reserve_tech.setText(reserveTechModel.getName());
            }
        } else if (view.getId() == R.id.tv_cancel_select_time) {
            techDialog.dismissDialog();
        }
    }

    /**
     * A new reason dialog is built for each change. Its callback holds the candidate technician
     * until a valid reason arrives.
     */
    private void showModifyTechDialog(ReserveTechModel reserveTechModel) {
        modifyTechDialog = new CancelReasonDialog(this, (reason) -> onModifyTechReasonConfirmed(reserveTechModel, reason));
        modifyTechDialog.setTitle("修改预约技师");
        modifyTechDialog.setEtHint("请输入修改预约技师的原因，限4~100个字。");
        modifyTechDialog.setNoticeText("为避免引起客诉，在修改预约技师时，请提前和客户进行沟通。");

        if (!modifyTechDialog.isShowing()) {
            modifyTechDialog.show();
        }
    }

    /**
     * Accepts 4 to 100 characters inclusive. Three characters is too short and 101 is too long,
     * and in both cases the dialog stays open. The technician and reason are stored only on
     * success.
     */
    private void onModifyTechReasonConfirmed(ReserveTechModel reserveTechModel, String reason) {
        if (reason.length() < 4) {
            showToast("您输入的原因过短");
            return;
        }

        if (reason.length() > 100) {
            showToast("您输入的原因过长");
            return;
        }
        modifyTechDialog.dismiss();
        modifyTechReason = reason;
        selectTech = reserveTechModel;
        tv_reserve_tech.setText(reserveTechModel.getName());
    }

    /**
     * Overload with no reserve id and no adapters. Only with type 1 are the given order ids sent.
     */
    public void showSelectTimeDialog(int type, @Nullable List<String> selectOrderId) {
        showSelectTimeDialog(type, "", selectOrderId, null, null);
    }

    /**
     * Needs a bound label and a chosen type. The click handler keeps the type and adapters from
     * the first call, because the dialog is built once.
     */
    public void showSelectTimeDialog(int type, final String reserveId, @Nullable List<String> selectOrderId,
                                        @Nullable ReserveOrderListAdapter adapter1,
                                        @Nullable ReserveOrderListAdapter adapter2) {
        if (tv_reserve_date_time == null) {
            Logger2.e("请初始化显示控件");
            showToast("选择预约时间出错");
            return;
        }

        if (TextUtils.isEmpty(reserveTypeKey)) {
            showToast("请先选择预约类型");
            return;
        }
        if (timeDialog == null) {
            timeDialog = new ReserveSelectDialog(this, 1);
            timeDialog.setOnDialogItemClickListener(view -> onTimeDialogClick(type, adapter1, adapter2, view));
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reserveTypeCode", reserveTypeKey);
        // The reserve id is added only when present, so a new reservation sends just the type and
        // any order ids.
        if (ObjectUtil.checkNotNull(reserveId)) {
            jsonObject.put("reserveId", reserveId);
        }
        // 类型1使用传入的订单，类型2、3使用列表和弹窗中已选的订单，其他类型不带订单
        List<String> selectOrders = new ArrayList<>();
        // Type 1 keeps the caller's list. Types 2 and 3 merge the main-list and order-dialog
        // selections. Any other type replaces it with an empty list. Types 2 and 3 read
        // orderDialog, so it must be assigned.
        if (type != 1) {
            if (type == 2 || type == 3) {
                List<String> mainOrders = getSelectOrders();
                List<String> dialogOrders = getSelectDialogOrders();
                if (ObjectUtil.checkNotNull(mainOrders)) {
                    selectOrders.addAll(mainOrders);
                }
                if (ObjectUtil.checkNotNull(dialogOrders)) {
                    selectOrders.addAll(dialogOrders);
                }
            }
            selectOrderId = selectOrders;
        }
        if (ObjectUtil.checkNotNull(selectOrderId)) {
            // Joins the ids with commas and no trailing comma, so A, B and C become A,B,C.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectOrderId.size(); i++) {
                sb.append(selectOrderId.get(i));
                if (i == selectOrderId.size() - 1) {
                    break;
                }
                sb.append(",");
            }
            jsonObject.put("orderIdStr", sb.toString());
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_date)).response(new THHttpPlatFormResponse<ReserveDateListModel>() {
            @Override
            public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                THToast.getInstance().showTHToast(ReserveBaseActivity.this, resultMsg);
            }

            @Override
            public void success(ReserveDateListModel responseObject) {
                List<ReserveDateModel> reserveDateList = responseObject.getReserveDateList();
                // Always starts on the first date with no time chosen, then shows that date's
                // slots.
                timeDialog.getReserveSelectDateAdapter().setClickPos(0);
                timeDialog.getReserveSelectTimeAdapter().setClickPos(-1);
                timeDialog.getReserveSelectDateAdapter().setNewData(reserveDateList);
                timeDialog.getReserveSelectTimeAdapter().setNewData(timeDialog.getReserveSelectDateAdapter().getData().get(timeDialog.getReserveSelectDateAdapter().getClickPos()).getItems());
                timeDialog.showDialog();
            }
        }).build().get((Map) jsonObject);
    }

    /**
     * Confirm copies the chosen slot's date-time text into reserveTime, the label and
     * mLastEntrustReserveTime, and hides the time tag. It then rechecks which orders fit: both
     * passed adapters for type 1, and the main list for types 2 and 3. Cancel and other clicks
     * only dismiss.
     */
    private void onTimeDialogClick(int type, ReserveOrderListAdapter adapter1, ReserveOrderListAdapter adapter2, View view) {
        int id = view.getId();
        if (id == R.id.tv_select_time) {
            if (timeDialog.getReserveSelectTimeAdapter().getClickPos() < 0) {
                showToast("请选择预约时间");
                return;
            }
            reserveTime = timeDialog.getReserveSelectTimeAdapter().getData().get(timeDialog.getReserveSelectTimeAdapter().getClickPos()).getDateTimePart();
            tv_reserve_date_time.setText(reserveTime);
            // Recording the user's pick here means a later entrust response shows the change
            // popover only if the server time differs from it.
            mLastEntrustReserveTime = reserveTime;
            if (tv_lri_reserve_date_time_tag != null) {
                tv_lri_reserve_date_time_tag.setVisibility(View.GONE);
            }
            timeDialog.dismissDialog();
            if (type == 1) {
                judgeReserveOrderCanSelect(adapter1);
                judgeReserveOrderCanSelect(adapter2);
            } else if (type == 2 || type == 3) {
                judgeReserveOrderCanSelect(reserveOrderListAdapter);
            }
        } else if (id == R.id.tv_cancel_select_time) {
            timeDialog.dismissDialog();
        } else {
            timeDialog.dismissDialog();
        }
    }

    /**
     * Needs both a time and an adapter. Only the text before the first space is compared, so for a
     * time written as D T the check uses D.
     */
    public void judgeReserveOrderCanSelect(ReserveOrderListAdapter reserveOrderListAdapter) {
        if (ObjectUtil.checkNull(reserveTime) || ObjectUtil.checkNull(reserveOrderListAdapter)) {
            return;
        }
        String reserveTimeStr = "";
        String[] reserveTimeArr = reserveTime.split(" ");
        if (reserveTimeArr.length > 0) {
            reserveTimeStr = reserveTimeArr[0];
        }
        List<ReserveOrderModel> data = reserveOrderListAdapter.getData();
        for (ReserveOrderModel reserveOrderModel : data) {
            // There are three cases. No list means any date is fine. A list holding exactly -1
            // means the order can never be bound. Otherwise the order can be bound only when the
            // list holds the chosen date. Orders judged not bindable are also deselected.
            List<String> availableList = reserveOrderModel.getAvailableDateList();
            if (ObjectUtil.checkNull(availableList)) {
                reserveOrderModel.setActivityCanBind(true);
            } else {
                if (availableList.size() == 1 && availableList.contains("-1")) {
                    reserveOrderModel.setActivityCanBind(false);
                    reserveOrderModel.setSelect(false);
                } else {
                    if (ObjectUtil.checkNotNull(reserveTimeStr) && availableList.contains(reserveTimeStr)) {
                        reserveOrderModel.setActivityCanBind(true);
                    } else {
                        reserveOrderModel.setActivityCanBind(false);
                        reserveOrderModel.setSelect(false);
                    }
                }
            }
        }
        Logger2.e("judgeReserveOrderCanSelect 校验订单是否时间可选：" + JSON.toJSONString(data));

        // The same list instance is set back and the adapter is notified, so the rows redraw with
        // the new flags.
        reserveOrderListAdapter.setNewData(data);
        reserveOrderListAdapter.notifyDataSetChanged();
    }

    /**
     * True when the home maintenance type is chosen but no address was given, meaning the address
     * is missing where it is required.
     */
    public boolean judgeAddress(String address) {
        return TextUtils.equals("HomeTireMaintenance", reserveTypeKey) && TextUtils.isEmpty(address);
    }

    /**
     * Collects the selected orders from the order dialog, with every TH removed from the order
     * number, so TH123 gives 123. orderDialog must be assigned.
     */
    public List<String> getSelectDialogOrders() {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < orderDialog.getReserveOrderListDialogAdapter().getData().size(); i++) {
            if (orderDialog.getReserveOrderListDialogAdapter().getData().get(i).isSelect()) {
                orders.add(orderDialog.getReserveOrderListDialogAdapter().getData().get(i).getOrderNo().replace("TH", ""));
            }
        }
        return orders;
    }


    /**
     * Same as getSelectDialogOrders for the main list, but returns null instead of a list when the
     * adapter or its data is absent.
     */
    public List<String> getSelectOrders() {
        List<String> orders = new ArrayList<>();
        if (!ObjectUtil.checkNotNull(reserveOrderListAdapter) || !ObjectUtil.checkNotNull(reserveOrderListAdapter.getData())) {
            return null;
        }
        for (int i = 0; i < reserveOrderListAdapter.getData().size(); i++) {
            if (reserveOrderListAdapter.getData().get(i).isSelect()) {
                orders.add(reserveOrderListAdapter.getData().get(i).getOrderNo().replace("TH", ""));
            }
        }
        return orders;
    }

    public void hideKeyBoard() {
        // Needs a cached manager and a focused view, because the window token is taken from the
        // focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Opens the car editor preloaded with the current car fields. The phone extra is added only
     * when present. The result comes back under SELECT_CAR_INFO_TAG.
     */
    public void selectCar(String userId, String phone) {
        Intent intent = new Intent(this, ReserveEditCarInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("carPlate", carPlate);
        intent.putExtra("carBrand", carBrand);
        intent.putExtra("carVehicle", carVehicle);
        intent.putExtra("carId", carId);
        if (ObjectUtil.checkNotNull(phone)) {
            intent.putExtra("phone", phone);
        }
        startActivityForResult(intent, SELECT_CAR_INFO_TAG);
        openTransparent();
    }

    /**
     * Needs all three views. isShow true reveals the car-entry block and clears the label. False
     * shows the selected-car row with carVehicle.
     */
    public void judgeCarInfoShow(boolean isShow, String carVehicle) {
        if (ll_reserve_car_info == null || ll_select_reserve_car == null
                || tv_reserve_car == null) {
            showToast("选择车型出错");
            return;
        }
        if (isShow) {
            ll_reserve_car_info.setVisibility(View.VISIBLE);
            ll_select_reserve_car.setVisibility(View.GONE);
            tv_reserve_car.setText("");
        } else {
            ll_reserve_car_info.setVisibility(View.GONE);
            ll_select_reserve_car.setVisibility(View.VISIBLE);
            tv_reserve_car.setText(carVehicle);
        }
    }

    /**
     * With a carId, only the plate and id are sent. Without one, brand, vehicle and remark are
     * sent, with empty strings in place of empty values.
     */
    private JSONObject buildCarInfoJson() {
        JSONObject carInfo = new JSONObject();
        carInfo.put("carNumber", carPlate);
        if (TextUtils.isEmpty(carId)) {
            carInfo.put("brand", TextUtils.isEmpty(carBrand) ? "" : carBrand);
            carInfo.put("vehicle", TextUtils.isEmpty(carVehicle) ? "" : carVehicle);
            carInfo.put("carRemark", TextUtils.isEmpty(carVehicle) ? "" : carVehicle);
        } else {
            carInfo.put("carId", carId);
        }
        return carInfo;
    }

    /**
     * New user: empty userId and reserveId and no orders, so addReserve takes its new-user branch.
     */
    public void addReserveWithNewUser(String name, String phone, String time, String address) {
        addReserve("",
                name,
                "",
                phone,
                time,
                null,
                address);
    }

    /**
     * Falls back to oldPhone when phone is empty.
     */
    public void addReserveWithUser(String userId, String userName, String phone, String oldPhone, String reserveId, String time, List<String> orderId, String address) {
        addReserve(userId,
                userName,
                reserveId,
                ObjectUtil.checkNotNull(phone) ? phone : oldPhone,
                time,
                orderId,
                address);
    }

    public void addReserveWithUser(String userId, String userName, String phone, String reserveId, String time, List<String> orderId, String address) {
        addReserve(userId,
                userName,
                reserveId,
                phone,
                time,
                orderId,
                address);
    }


    /**
     * Builds the create request from the arguments and the shared fields. The tracking calls only
     * record conditions, and none of them stops the submission.
     */
    public void addReserve(String userId, String userName, String reserveId, String phone, String time, List<String> orderId, String address) {
        JSONObject jsonObject = new JSONObject();

        if (selectTech != null) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_untech", "预约技师不为空", "");
        }
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_serviceType", "服务类型为空", "");
        }
        if (TextUtils.isEmpty(carPlate)) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "uncarNo", "车牌为空", "");
        }
        // An empty userId marks a new user, who sends only a car remark here. Known users also
        // send user, car, task and order ids.
        if (TextUtils.isEmpty(userId)) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_new", "提交预约 — 新用户", "");
            jsonObject.put("carRemark", TextUtils.isEmpty(carVehicle) ? "" : carVehicle);
        } else {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent", "提交预约", "");

            jsonObject.put("userId", userId);
            jsonObject.put("carId", carId);
            jsonObject.put("taskId", reserveId);
            jsonObject.put("orderIds", orderId);
        }
        jsonObject.put("phone", phone);
        jsonObject.put("userName", userName);
        JSONObject carInfo = buildCarInfoJson();

        jsonObject.put("carInfo", carInfo);
        jsonObject.put("serviceTypes", serviceTypes);
        jsonObject.put("reserveTime", reserveTime);
        jsonObject.put("reserveType", reserveTypeKey);
        // A missing technician, or one with id 0, is sent as id 0 with an empty name.
        if (selectTech == null || selectTech.getId() == 0) {
            jsonObject.put("techId", 0);
            jsonObject.put("techName", "");
        } else {
            jsonObject.put("techId", selectTech.getId());
            jsonObject.put("techName", selectTech.getName());
        }
        // The time argument goes into remark. The reservation time itself comes from the
        // reserveTime field.
        jsonObject.put("remark", time);
        if (!TextUtils.isEmpty(address)) {
            jsonObject.put("workAddress", address);
        }
        jsonObject.put("operate", "OK");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_create))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ReserveOperateModel>() {
                    @Override
                    public void success(ReserveOperateModel responseObject) {
                        if(ObjectUtil.checkNotNull(responseObject)){
                            // Status 10003 shows a toast or an operate dialog according to
                            // popupType; a null popupType is treated as empty, and other values do
                            // nothing. Status 10001 shows the warning dialog. Any other status
                            // counts as success. A null response does nothing.
                            switch (responseObject.getStatus()){
                                case 10003:
                                    String popupType = responseObject.getPopupType();
                                    switch (popupType == null ? "" : popupType){
                                        case "toast":
                                            if(ObjectUtil.checkNotNull(responseObject.getContent())){
                                                THToast.getInstance().showFailIconTHLongToast(ReserveBaseActivity.this, responseObject.getContent());
                                            }
                                            break;
                                        case "dialog":
                                            showOperateDialog(responseObject);
                                            break;
                                    }
                                    break;
                                case 10001:
                                    showWarningOperateDialog(responseObject);
                                    break;
                                default:
                                    showToast("添加预约成功");
                                    // On success, every tracked reservation screen is finished,
                                    // and status 100100 is posted on the event bus for
                                    // subscribers.
                                    ReserveUtils.finishAll();
                                    ReserveUtils.clearAllActivity();
                                    EventBus.getDefault().post(new StatusMessage(100100, ""));
                                    break;
                            }
                        }

                    }

                    @Override
                    public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                        showToast(resultMsg);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Looks up a phone number and opens the matching screen. An old user without a reservation, or
     * a new user, goes to the add screen with a different isOldUser flag. An old user with a
     * reservation goes to the existing-reservation screen. A null model or any other code opens
     * nothing.
     */
    public void doPhoneSearch(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_do_action_after_search)).response(new THHttpPlatFormResponse<ReserveActionModel>() {
            @Override
            public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                // The failure is tracked with the phone and status before the message is shown.
                SensorBuryData.trackShowElement("reserving_phone_number_illegal_toast", "/reserve/search",
                        "添加预约-" + phone + "-" + resultStatus, "");
                showToast(resultMsg);
            }

            @Override
            public void success(ReserveActionModel reserveActionModel) {
                String actionCode = "";
                if (reserveActionModel != null) {
                    actionCode = reserveActionModel.getActionCode();
                    if (actionCode == null) {
                        actionCode = "";
                    }
                }
                switch (actionCode) {
                    case "OldWithOutReserve":
                        Intent intent = new Intent(ReserveBaseActivity.this, ReserveAddActivity.class);
                        intent.putExtra("isOldUser", true);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        openTransparent();
                        break;
                    case "New":
                        intent = new Intent(ReserveBaseActivity.this, ReserveAddActivity.class);
                        intent.putExtra("isOldUser", false);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        openTransparent();
                        break;
                    case "OldWithReserve":
                        intent = new Intent(ReserveBaseActivity.this, ReserveExistedActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        openTransparent();
                        break;
                }
            }
        }).build().get(params);
    }

    /**
     * False when no login dispatch service is registered.
     */
    public boolean isHKG() {
        return THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG();
    }

    /**
     * HKD prices get an HK$ prefix on the raw string, so 12 becomes HK$12. An empty or any other
     * code uses FormatUtils.formatPrice.
     */
    public String formatPrice(String price, String isoCode) {
        String priceStr = "";
        if (TextUtils.isEmpty(isoCode)) {
            priceStr = FormatUtils.formatPrice(price);
        } else if ("HKD".equals(isoCode)) {
            priceStr = "HK$" + price;
        } else {
            priceStr = FormatUtils.formatPrice(price);
        }
        return priceStr;
    }

    /**
     * Exceptions from the permission request are printed and swallowed, so in that case the
     * listener is not called.
     */
    private void requestCallPhonePermission(PermissionResultListener permissionResultListener) {
        try {
            PermissionRequester.requestCallPhone(this, permissionResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遮盖手机号中间部分，仅保留首尾各两位
     *
     * @param phoneNumber 原始手机号
     * @return 返回遮盖后的手机号
     */
    public String maskMiddle(String phoneNumber) {
        // The regex replaces each character that has at least two characters before it and two
        // after it, so only the first and last two remain: abcdef becomes ab**ef. Null, or strings
        // of four characters or fewer, are returned unchanged.
        if (phoneNumber != null && phoneNumber.length() > 4) {
            return phoneNumber.replaceAll("(?<=.{2}).(?=.{2})", "*");
        }
        return phoneNumber;
    }

    /**
     * The popover is built 300 ms later and positioned from ll_select_reserve_date's bottom and
     * el_lri_time's left, so those views must be laid out by then. A later call only makes the
     * existing popover visible, keeping its first position.
     */
    public void showTimeChangeTip() {
        if (ll_select_reserve_date != null) {
            ll_select_reserve_date.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (el_lri_time != null && fl_lri_reserve_info_body != null) {
                        if (popover == null) {
                            int top = ll_select_reserve_date.getBottom();
                            int start = el_lri_time.getLeft();
                            popover = new THPopoverView(ReserveBaseActivity.this);
                            popover
                                    .setPopoverPadding(
                                            DensityUtils2.dp2px(8f),
                                            DensityUtils2.dp2px(4f),
                                            DensityUtils2.dp2px(8f),
                                            DensityUtils2.dp2px(4f)
                                    );
                            popover
                                    .setPopoverText("预约时间已更新")
                                    .setPopoverArrowPosition(THPopoverArrowPosition.TOP_CENTER)
                                    .setCloseShow(true);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Places the popover 12dp above the date row's bottom edge, with its
                            // arrow at the top centre.
                            params.topMargin = top - DensityUtils2.dp2px(12f);
                            params.leftMargin = start;
                            fl_lri_reserve_info_body.addView(popover, params);
                        } else {
                            popover.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * When the container is present, the popover is removed and set to null, so the next show
     * rebuilds it at fresh coordinates. Otherwise it is only hidden.
     */
    public void hideTimeChangeTip() {
        if (popover != null) {
            if (fl_lri_reserve_info_body != null) {
                fl_lri_reserve_info_body.removeView(popover);
                popover = null;
            } else {
                popover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the selected main-list orders and the type, and is skipped when no type is set.
     * Success stores the model and failure clears it; both then refresh the view.
     */
    public void getReserveEntrustInfo() {
        if (ObjectUtil.checkNull(reserveTypeKey)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderIds", getSelectOrders());
        jsonObject.put("reserveType", reserveTypeKey);

        THHttpPlatFormRequest.builder(ReserveBaseActivity.this, AppConfig.getShopGateWayHost()
                + getResources().getString(R.string.business_reservation_get_reserve_entrust_info))
                .response(new THHttpPlatFormResponse<ReserveEntrustInfoModel>() {
                    @Override
                    public void success(ReserveEntrustInfoModel responseObject) {
                        mReserveEntrustInfoModel = responseObject;
                        updateEntrustInfoView();
                    }

                    @Override
                    public void failed(int resultStatus, String resultMsg, String originResultMsg) {
                        showToast(resultMsg);
                        mReserveEntrustInfoModel = null;
                        updateEntrustInfoView();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Server values take priority. A recent time overwrites reserveTime, an employee name replaces
     * selectTech, and a shop name fills the address. Filled values use gray400 and hide their
     * arrow, while missing ones use gray600 and show it. A null model resets the colours, arrows,
     * tag and popover.
     */
    public void updateEntrustInfoView() {
        int gray400 = ColorPalette.getInstance().getGray400();
        int gray600 = ColorPalette.getInstance().getGray600();
        if (mReserveEntrustInfoModel != null) {
            if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getRecentReserveTime())) {
                // 给变化点加入感知交互
                if (ObjectUtil.checkNotNull(mLastEntrustReserveTime)
                        && !TextUtils.equals(
                        mLastEntrustReserveTime,
                        mReserveEntrustInfoModel.getRecentReserveTime())
                ) {
                    // Shown only when a time was displayed before and the server's time differs:
                    // last D1 with server D2 shows it, and no previous time hides it.
                    showTimeChangeTip();
                } else {
                    hideTimeChangeTip();
                }
                if (tv_reserve_date_time != null) {
                    // Overwritten only while the label is bound, so the field and the label stay
                    // in step.
                    reserveTime = mReserveEntrustInfoModel.getRecentReserveTime();
                    tv_reserve_date_time.setText(reserveTime);
                    mLastEntrustReserveTime = reserveTime;
                }
            } else {
                hideTimeChangeTip();
            }
            if (tv_lri_reserve_date_time_tag != null) {
                if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getRecentReserveTimeTag())) {
                    tv_lri_reserve_date_time_tag.setTagText(mReserveEntrustInfoModel.getRecentReserveTimeTag());
                    tv_lri_reserve_date_time_tag.setVisibility(View.VISIBLE);
                } else {
                    tv_lri_reserve_date_time_tag.setVisibility(View.GONE);
                }
            }
            if (tv_reserve_tech != null) {
                if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getEmployeeName())) {
                    // The new technician model carries only the name taken from the server.
                    selectTech = new ReserveTechModel();
                    selectTech.setName(mReserveEntrustInfoModel.getEmployeeName());
                    tv_reserve_tech.setText(mReserveEntrustInfoModel.getEmployeeName());
                    tv_reserve_tech.setTextColor(gray400);
                } else {
                    tv_reserve_tech.setTextColor(gray600);
                }
            }
            if (iv_tech_arrow != null) {
                iv_tech_arrow.setVisibility(ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getEmployeeName()) ? View.GONE : View.VISIBLE);
            }
            if (tv_reserve_address != null) {
                if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getShopName())) {
                    tv_reserve_address.setText(mReserveEntrustInfoModel.getShopName());
                    tv_reserve_address.setTextColor(gray400);
                } else {
                    tv_reserve_address.setTextColor(gray600);
                }
            }
            if (iv_address_arrow != null) {
                iv_address_arrow.setVisibility(ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getShopName()) ? View.GONE : View.VISIBLE);
            }
        } else {
            if (tv_lri_reserve_date_time_tag != null) {
                tv_lri_reserve_date_time_tag.setVisibility(View.GONE);
            }
            if (tv_reserve_tech != null) {
                tv_reserve_tech.setTextColor(gray600);
            }
            if (tv_reserve_address != null) {
                tv_reserve_address.setTextColor(gray600);
            }
            if (iv_tech_arrow != null) {
                iv_tech_arrow.setVisibility(View.VISIBLE);
            }
            if (iv_address_arrow != null) {
                iv_address_arrow.setVisibility(View.VISIBLE);
            }
            hideTimeChangeTip();
        }
    }


    //选择换胎类型
    public interface ReserveTypeSelectListener {
        /**
         * Receives the chosen type key and its second value when a type selection is confirmed.
         */
        void confirmSelect(String reserveTypeKey, String serviceTypeModel);
    }
}
