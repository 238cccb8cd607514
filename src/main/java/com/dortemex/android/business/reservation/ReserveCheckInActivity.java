/*
 * Runs the reservation check-in page for one task id taken from the launching intent. onCreate
 * binds the views and then fetches the waiting-reservation detail, and the success callback fills
 * the customer, phone, car, waiting-order and history views. The user then sets the reservation
 * type, time, technician, service, address and car, and submits through addReserveWithUser. Much
 * of the state lives in fields of ReserveBaseActivity that are shared with it, such as
 * reserveTime, reserveTypeKey, mReserveDetailModel and orderDialog. Tire-take order picking is
 * staged in ReserveUtils' temporary selected and unselected lists: confirm applies them, while
 * cancel or dismiss reverts them.
 */
package com.dortemex.android.business.reservation;

import app.reservation.dialog.ReserveSelectDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.reservation.adapter.ReserveHandleRecordListAdapter;
import com.dortemex.android.business.reservation.adapter.ReserveOrderListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveOrderModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import reservation.data.ReserveInfo;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 预约登记页面
 */
public class ReserveCheckInActivity extends com.dortemex.android.business.reservation.ReserveBaseActivity implements ReserveSelectDialog.OnItemClickListener2, ReserveSelectDialog.OnDismissListener {

    /**
     * 车辆品牌logo
     */
    private ImageView carBrandLogo;
    /**
     * 车辆类型
     */
    private TextView carVehicleText;
    /**
     * 车牌
     */
    private TextView carPlateText;
    /**
     * 品牌车系
     */
    private TextView carTypeText;
    /**
     * 品牌车系和车牌中间的分隔竖线
     */
    private View gapLineView;
    /**
     * 获取虚拟号码控件
     */
    private HidePhoneView phoneView;
    /**
     * 用户姓名
     */
    private TextView userNameTitleText;
    /**
     * 预约渠道
     */
    private TextView channelText;
    /**
     * 待预约订单
     */
    private View waitOrderView;
    /**
     * 订单数量
     */
    private TextView orderNumText;
    /**
     * 订单总金额
     */
    private TextView orderTotalPriceText;
    /**
     * 历史处理记录适配器
     */
    private ReserveHandleRecordListAdapter handleRecordAdapter;
    /**
     * 备注编辑
     */
    private EditText remarkEdit;
    /**
     * 提交预约按钮
     */
    private QMUIRoundButton submitButton;
    /**
     * 是否是上门工位
     */
    private boolean homeWorkPlace = false;

    /**
     * 延迟跟进
     */
    private final int delayRequestCode = 8000;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * Customer phone from the loaded detail; it is passed with userId to selectCar and stays null
     * until loadReserveDetail succeeds.
     */
    private String userPhone;

    /**
     * The steps run in a fixed order because the detail request's success callback writes straight
     * into the views that initView binds. Loading before binding would hit unassigned fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_check_in);
        SoftKeyboardAssist.assistActivity(this);
        ReserveUtils.addActivity(this);
        initView();
        initDefaultTitleBar("预约登记");
        loadReserveDetail();
    }

    private void initView() {
        // These are fields declared in the base activity, assigned here before initDefaultTitleBar
        // and the loading or empty views are used.
        titleBar = findViewById(R.id.view_title_bar_ref);
        mEmptyView = findViewById(R.id.empty_view);

        // A missing extra becomes "", so the detail request parameter and the delay-page intent
        // never carry null.
        taskId = getIntent().getStringExtra("taskId");
        if (taskId == null) {
            taskId = "";
        }

        ll_reserve_car_info = findViewById(R.id.ll_reserve_car_info);
        ll_select_reserve_car = findViewById(R.id.ll_select_reserve_car);
        iv_tech_arrow = findViewById(R.id.iv_tech_arrow);
        ll_select_reserve_type = findViewById(R.id.ll_select_reserve_type);
        ll_select_reserve_date = findViewById(R.id.ll_select_reserve_date);
        ll_select_reserve_service_type = findViewById(R.id.ll_select_reserve_service_type);
        ll_select_reserve_tech = findViewById(R.id.ll_select_reserve_tech);
        tv_lri_reserve_date_time_tag = findViewById(R.id.tv_lri_reserve_date_time_tag);
        fl_lri_reserve_info_body = findViewById(R.id.fl_lri_reserve_info_body);
        el_lri_time = findViewById(R.id.el_lri_time);
        iv_address_arrow = findViewById(R.id.iv_address_arrow);
        ll_select_reserve_address = findViewById(R.id.ll_select_reserve_address);
        tv_reserve_address = findViewById(R.id.tv_reserve_address);
        tv_reserve_address_notice_tag = findViewById(R.id.tv_reserve_address_notice_tag);

        // The address row is forced visible on this page.
        ll_select_reserve_address.setVisibility(View.VISIBLE);

        ll_select_reserve_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address can be typed only while there is no entrust info or its shop name is
                // empty; once an entrust shop is set, tapping the row does nothing.
                if (mReserveEntrustInfoModel == null || ObjectUtil.checkNull(mReserveEntrustInfoModel.getShopName())) {

                    Intent intent = new Intent(com.dortemex.android.business.reservation.ReserveCheckInActivity.this, TuhuCommonInputActivity.class);
                    intent.putExtra("title", "预约地址");
                    intent.putExtra("value", tv_reserve_address.getText().toString());
                    intent.putExtra("maxEms", 25);
                    // Request code 9000 brings the typed text back in onActivityResult as the
                    // "content" extra. The current address is passed in so the input page can
                    // start from it.
                    startActivityForResult(intent, 9000);
                    openTransparent();
                }
            }
        });
        submitButton = findViewById(R.id.bt_submit_reserve);
        submitButton.setOnClickListener(layoutForwardClickListener());
        findViewById(R.id.bt_temporary_not_reserve).setOnClickListener(temporaryNotReserveClickListener());
        // addressEditText is bound to the et_user_name view and holds the customer name. The
        // submit check treats an empty value as a missing name.
        addressEditText = findViewById(R.id.et_user_name);
        addressEditText.setEnabled(true);
        addressEditText.setTextColor(ColorPalette.getInstance().getGray600());
        phoneView = findViewById(R.id.hpvPhone);
        userNameTitleText = findViewById(R.id.tv_user_name_title);
        channelText = findViewById(R.id.tv_reserve_channel);
        tv_reserve_type = findViewById(R.id.tv_reserve_type);
        tv_reserve_service_type = findViewById(R.id.tv_reserve_service_type);
        tv_reserve_tech = findViewById(R.id.tv_reserve_tech);
        tv_reserve_date_time = findViewById(R.id.tv_reserve_date_time);
        tv_reserve_car = findViewById(R.id.tv_reserve_car);
        carVehicleText = findViewById(R.id.tv_car_vehicle);
        carPlateText = findViewById(R.id.tv_car_no);
        carTypeText = findViewById(R.id.tv_car_type);
        gapLineView = findViewById(R.id.view_gap_line);
        carBrandLogo = findViewById(R.id.iv_car_brand_logo);
        TextView tv_name_notice_tag = findViewById(R.id.tv_name_notice_tag);
        tv_name_notice_tag.setVisibility(View.VISIBLE);
        TextView tv_time_notice_tag = findViewById(R.id.tv_time_notice_tag);
        remarkEdit = findViewById(R.id.et_reserve_remark);
        TextView tv_reserve_type_notice_tag = findViewById(R.id.tv_reserve_type_notice_tag);
        tv_reserve_type_notice_tag.setVisibility(View.VISIBLE);
        tv_time_notice_tag.setVisibility(View.VISIBLE);
        ImageView iv_reselect_car = findViewById(R.id.iv_reselect_car);
        iv_reselect_car.setVisibility(View.VISIBLE);
        iv_reselect_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reselect icon and the car row share this call. Before the detail loads,
                // userId and userPhone are still null. The chosen car comes back under result code
                // 7000.
                selectCar(userId,userPhone);
            }
        });

        ll_select_reserve_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCar(userId,userPhone);
            }
        });

        ll_select_reserve_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预约类型
                showSelectReserveTypeDialog((type, typeName) -> {
                    // On a home work-place task, any type other than "HomeTireMaintenance" needs
                    // confirmation first. Confirm applies it through finishSelectReserveType, and
                    // cancel keeps the previous type.
                    if (homeWorkPlace) {
                        if (!TextUtils.equals("HomeTireMaintenance", type)) {
                            THDialogHelper.showDialog(ReserveCheckInActivity.this, "提示", "待邀约客户为上门保养，确认是否选择非上门保养类型的预约？",
                                    "确认",
                                    dialog -> {
                                        dialog.dismiss();
                                        finishSelectReserveType(type, typeName);
                                    }
                                    ,
                                    "取消",
                                    dialog -> dialog.dismiss());
                            return;
                        }
                    }
                    finishSelectReserveType(type, typeName);
                }, false);
            }
        });
        ll_select_reserve_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time-change tip is hidden before the time dialog opens, so it does not stay
                // on screen while a new time is picked.
                hideTimeChangeTip();
                onModifyReserveTime();
            }
        });
        ll_select_reserve_tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the address row: the technician can be chosen only while no entrust
                // info names an employee.
                if (mReserveEntrustInfoModel == null || ObjectUtil.checkNull(mReserveEntrustInfoModel.getEmployeeName())) {
                    showSelectTechDialog();
                }
            }
        });
        ll_select_reserve_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectServiceDialog();
            }
        });

        tv_reserve_date_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //动态设置提交按钮的可点性及状态
                boolean canCommit = !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(addressEditText.getText().toString());
                // The check reads the reserveTime field rather than this text, so the button
                // reflects reserveTime as it stands when the text changes. For example, a set time
                // with an empty name gives canCommit false and the button turns disabled.
                ReserveUtils.setQMUIButtonState(ReserveCheckInActivity.this, submitButton, canCommit, R.color.th_color_white, R.color.th_lanhu_head_colors, R.color.th_lanhu_head_colors
                        , R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);
            }
        });

        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //动态设置提交按钮的可点性及状态
                boolean canCommit = !TextUtils.isEmpty(reserveTime) && !TextUtils.isEmpty(addressEditText.getText().toString());
                // Editing the name re-runs the same two-field check. The name is not trimmed here,
                // so "   " enables the button, but the submit handler still rejects it.
                ReserveUtils.setQMUIButtonState(ReserveCheckInActivity.this, submitButton, canCommit, R.color.th_color_white, R.color.th_lanhu_head_colors, R.color.th_lanhu_head_colors
                        , R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);
            }
        });
        waitOrderView = findViewById(R.id.view_wait_order);
        TextView tv_order_layout_title = waitOrderView.findViewById(R.id.tv_order_layout_title);
        tv_order_layout_title.setText("未预约订单：");
        orderNumText = waitOrderView.findViewById(R.id.tv_order_num);
        iv_type_arrow = waitOrderView.findViewById(R.id.iv_type_arrow);
        // Reacts only when the current type key is "TireTake" and the detail has loaded; in any
        // other state the tap does nothing.
        waitOrderView.findViewById(R.id.ll_change_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(reserveTypeKey, "TireTake")) {
                    if (ObjectUtil.checkNotNull(mReserveDetailModel)) {
                        if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().isEmpty()) {
                            ToastUtil2.getInstance().showShort(ReserveCheckInActivity.this, "未查询到相关订单");
                            return;
                        }
                        // A fresh dialog replaces orderDialog on every open, so the listeners are
                        // attached again before the tire-take waiting list is shown.
                        orderDialog = new ReserveSelectDialog(ReserveCheckInActivity.this, 5);
                        orderDialog.setOnDialogItemClickListener(ReserveCheckInActivity.this);
                        orderDialog.setOnDialogDismissListener(ReserveCheckInActivity.this);
                        showSelectOrderTypeDialog(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList());
                    }
                }
            }
        });
        orderTotalPriceText = waitOrderView.findViewById(R.id.tv_order_total_price);
        RecyclerView waitOrderList = waitOrderView.findViewById(R.id.rv_order_list);
        // Overriding canScrollVertically to false stops this RecyclerView from scrolling by
        // itself, so the rows move with the surrounding page instead.
        waitOrderList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reserveOrderListAdapter = new ReserveOrderListAdapter();
        // Selecting an order row calls the base class's getReserveEntrustInfo.
        reserveOrderListAdapter.setSelectClickCallback(this::getReserveEntrustInfo);
        waitOrderList.setAdapter(reserveOrderListAdapter);
        // A dialog is created only if none exists yet. This activity is registered as its
        // item-click and dismiss listener either way.
        if (orderDialog == null) {
            orderDialog = new ReserveSelectDialog(ReserveCheckInActivity.this, 5);
        }
        orderDialog.setOnDialogItemClickListener(this);
        orderDialog.setOnDialogDismissListener(this);
        RecyclerView handRecordList = findViewById(R.id.rv_reserve_handle_list);
        handRecordList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The history adapter starts empty and gets the detail's history list in the success
        // callback.
        handleRecordAdapter = new ReserveHandleRecordListAdapter();
        handRecordList.setAdapter(handleRecordAdapter);
    }

    /**
     * 暂不预约
     */
    private View.OnClickListener temporaryNotReserveClickListener() {
        // The delay page receives the same taskId. Its RESULT_OK comes back under delayRequestCode
        // and closes this page.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReserveCheckInActivity.this, ReserveDelayActivity.class);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, delayRequestCode);
                openTransparent();
            }
        };
    }

    /**
     * 提交预约
     */
    private View.OnClickListener layoutForwardClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: trimmed name, then type key, then address, then
                // time. The first failure shows its toast and stops the submit. A true result from
                // judgeAddress counts as a missing address.
                if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                    showToast("请填写客户姓名");
                    return;
                }

                if (TextUtils.isEmpty(reserveTypeKey)) {
                    showToast("请选择预约类型");
                    return;
                }

                if (judgeAddress(tv_reserve_address.getText().toString().trim())) {
                    showToast("请输入预约地址");
                    return;
                }

                if (TextUtils.isEmpty(reserveTime)) {
                    showToast("请选择预约时间");
                    return;
                }
                // Sends the untrimmed name, the encrypted and plain phone numbers from the phone
                // view, the task id, the remark, the orders from getSelectOrders and the address
                // text.
                addReserveWithUser(userId, addressEditText.getText().toString(),
                        phoneView.getUserEncryptTel(), phoneView.getPhoneNo(), taskId,
                        remarkEdit.getText().toString(),getSelectOrders(),tv_reserve_address.getText().toString());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //延迟跟进
                case delayRequestCode:
                    // A successful delay means this task is handled, so the page closes itself.
                    Logger2.e("操作暂不邀约成功，关闭页面");
                    finishTransparent();
                    break;
                // The returned car values overwrite the inherited car fields used later. The brand
                // URL and car type are used only for display.
                case 7000://车辆重新选择
                    if (data.getExtras() != null) {
                        carId = data.getExtras().getString("CarId");
                        carPlate = data.getExtras().getString("CarPlate");
                        carBrand = data.getExtras().getString("CarBrand");
                        String carBrandUrl = data.getExtras().getString("CarBrandUrl");
                        carVehicle = data.getExtras().getString("CarVehicle");
                        String carType = data.getExtras().getString("CarType");
                        //设置logo
                        ReserveUtils.showCarBrandLogo(carBrandUrl, carBrandLogo);
                        carPlateText.setText(ReserveUtils.getCarPlate(carPlate));
                        carVehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                        carTypeText.setText(ReserveUtils.getCarType(carType));
                        //判断品牌车系是否为空，若为空，则不显示竖线
                        if (TextUtils.isEmpty(carType)) {
                            carTypeText.setVisibility(View.GONE);
                            gapLineView.setVisibility(View.INVISIBLE);
                        } else {
                            carTypeText.setVisibility(View.VISIBLE);
                            gapLineView.setVisibility(View.VISIBLE);
                        }
                        //判断是否有车辆信息，如果有就显示，如果没有就隐藏
                        judgeCarInfoShow(!(TextUtils.isEmpty(carVehicle) && TextUtils.isEmpty(carType) && TextUtils.isEmpty(carPlate) && TextUtils.isEmpty(carBrandUrl) && TextUtils.isEmpty(carBrand) && TextUtils.isEmpty(carId)),"不指定车辆");
                    }
                    break;
                // Comes back from the address input page; empty content leaves the previous
                // address in place.
                case 9000:
                    String addressStr = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(addressStr)) {
                        tv_reserve_address.setText(addressStr);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onModifyReserveTime() {
        // The shared time dialog is opened with mode 2 and no preset.
        showSelectTimeDialog(2, null);
    }

    /**
     * 加载预约详情数据
     */
    private void loadReserveDetail() {
        // Shows the loading view, then sends a GET with taskId to the shop gateway host plus the
        // path in a string resource. On failure, the retry button calls this method again.
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.business_reservation_wait_reserve_detail))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<ReserveInfo>() {
                    @Override
                    public void failed(int errorCode, String errorDesc, String exceptionDesc) {
                        failedLoadView("获取用户预约信息失败", errorDesc, "点击重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadReserveDetail();
                            }
                        });
                    }

                    @Override
                    public void success(ReserveInfo mReserveDetailModel) {
                        // The callback parameter has the same name as the inherited field, so the
                        // qualified this is needed to store the response.
                        ReserveCheckInActivity.this.mReserveDetailModel = mReserveDetailModel;
                        // True only when the work place equals "home" exactly. This drives the
                        // confirmation in the type picker.
                        homeWorkPlace = TextUtils.equals("home", mReserveDetailModel.getWorkPlace());
                        userId = mReserveDetailModel.getUserId();
                        userPhone = mReserveDetailModel.getPhone();
                        addressEditText.setText(mReserveDetailModel.getUserName());
                        // Focus moves to the title view after the name field is filled.
                        // Focusable-in-touch-mode must be set first, or requestFocus has no effect
                        // in touch mode.
                        userNameTitleText.setFocusableInTouchMode(true);
                        userNameTitleText.requestFocus();
                        //设置虚拟号码
                        phoneView.setPhoneNo(mReserveDetailModel.getUserEncryptTel(), mReserveDetailModel.getPhone(), mReserveDetailModel.getUserMaskTel());
                        phoneView.setCusUserId(userId);
                        phoneView.setPageName("预约登记");
                        phoneView.isOrderDetail(true);
                        // The phone view's call action dials through dialVirtualNumber with this
                        // response's encrypted and plain numbers.
                        phoneView.setCallPhoneListener(() -> dialVirtualNumber(mReserveDetailModel));
                        channelText.setHint(mReserveDetailModel.getChannel());
                        // The car id, plate, brand and vehicle are kept in inherited fields for
                        // later use. The car type is read from the model each time instead.
                        carId = mReserveDetailModel.getUserCar().getCarId();
                        carPlate = mReserveDetailModel.getUserCar().getCarPlate();
                        carBrand = mReserveDetailModel.getUserCar().getCarBrand();
                        carVehicle = mReserveDetailModel.getUserCar().getCarVehicle();
                        handleRecordAdapter.setNewData(mReserveDetailModel.getHistoryProcessList());
                        carVehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                        //判断品牌车系是否为空，若为空，则不显示竖线
                        if (TextUtils.isEmpty(mReserveDetailModel.getUserCar().getCarType())) {
                            carTypeText.setVisibility(View.GONE);
                            gapLineView.setVisibility(View.INVISIBLE);
                        } else {
                            carTypeText.setVisibility(View.VISIBLE);
                            gapLineView.setVisibility(View.VISIBLE);
                        }
                        carTypeText.setText(ReserveUtils.getCarType(mReserveDetailModel.getUserCar().getCarType()));
                        carPlateText.setText(ReserveUtils.getCarPlate(carPlate));
                        ReserveUtils.showCarBrandLogo(mReserveDetailModel.getUserCar().getCarBrandUrl(), carBrandLogo);
                        judgeCarInfoShow(mReserveDetailModel.getUserCar().isNotEmptyCarInfo(),null);
                        // At first only the normal waiting orders are shown, not the tire-take
                        // ones. An empty list hides the whole block.
                        if (mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty()) {
                            //没有待预约订单时隐藏
                            waitOrderView.setVisibility(View.GONE);
                        } else {
                            waitOrderView.setVisibility(View.VISIBLE);
                            orderNumText.setText(mReserveDetailModel.getWaitingReservedOrder().getOrderCount());
                            orderTotalPriceText.setText(formatPrice(mReserveDetailModel.getWaitingReservedOrder().getOrderAmount(),
                                    mReserveDetailModel.getWaitingReservedOrder().getCurrency()));
                            reserveOrderListAdapter.setIsTireTake(false);
                            reserveOrderListAdapter.setNewData(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList());
                            // If a time was already chosen, the orders are rechecked against it.
                            if (ObjectUtil.checkNotNull(reserveTime)) {
                                judgeReserveOrderCanSelect(reserveOrderListAdapter);
                            }
                        }
                        // The content view appears only after every view above has been filled.
                        finishLoadView();
                    }
                }).build().get(params);
    }

    /**
     * 拨打虚拟号码
     */
    private void dialVirtualNumber(final ReserveInfo reserveInfo) {
        // A new helper is built per call; the encrypted and plain phone numbers go to
        // getVirtualNumByDecrypt along with "reserve" and 2.
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        privateNumberUtil.getVirtualNumByDecrypt(this, reserveInfo.getUserEncryptTel(), reserveInfo.getPhone(), "reserve", 2);
    }

    /**
     * Handles buttons in the order dialog: confirm applies the staged choices, cancel reverts
     * them, change goes back to the type picker, and any other view just closes the dialog.
     */
    @Override
    public void onDialogItemClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_reserve_order_confirm) {
            // Changing the order selection invalidates the chosen time, so the time, its date text
            // and the last entrusted time are all reset.
            if (ObjectUtil.checkNotNull(ReserveUtils.getTempSelectedList()) || ObjectUtil.checkNotNull(ReserveUtils.getTempUnSelectedList())) {
                //清空之前预约时间
                reserveTime = "";
                tv_reserve_date_time.setText("");
                mLastEntrustReserveTime = "";
            }
            iv_type_arrow.setVisibility(View.VISIBLE);
            // The type key is taken from the type dialog before the order check. It therefore
            // updates even when the user is then told to pick orders.
            reserveTypeKey = reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getKey();
            // Continues only when getSelectDialogOrders returns a list. Otherwise a toast appears
            // and the dialog stays open.
            if (ObjectUtil.checkNotNull(getSelectDialogOrders())) {
                tv_reserve_type.setText(reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getValue());
                waitOrderView.setVisibility(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().isEmpty() ? View.GONE : View.VISIBLE);
                orderNumText.setText(mReserveDetailModel.getWaitingReservedTireTakeOrder().getOrderCount());
                orderTotalPriceText.setText(formatPrice(mReserveDetailModel.getWaitingReservedTireTakeOrder().getOrderAmount(),
                        mReserveDetailModel.getWaitingReservedTireTakeOrder().getCurrency()));
                reserveOrderListAdapter.setIsTireTake(true);
                //同步临时选中的订单状态
                for (int i = 0; i < ReserveUtils.getTempSelectedList().size(); i++) {
                    for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().size(); j++) {
                        // Matching is by substring: a waiting order whose number contains a staged
                        // entry is marked selected.
                        if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).getOrderNo().
                                contains(ReserveUtils.getTempSelectedList().get(i))) {
                            mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).setSelect(true);
                        }
                    }
                }
                // The staged lists are cleared once applied, so a later syncOrderSelection finds
                // nothing to revert.
                ReserveUtils.clearTempSelectedList();
                ReserveUtils.clearTempUnSelectedList();
                // Collects the waiting tire-take orders whose numbers contain each picked number.
                // The page list then shows only these, not the whole waiting list.
                List<ReserveOrderModel> orderModelList = new ArrayList<>();
                for (int i = 0; i < getSelectDialogOrders().size(); i++) {
                    for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().size(); j++) {
                        if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).getOrderNo().
                                contains(getSelectDialogOrders().get(i))) {
                            orderModelList.add(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j));
                        }
                    }
                }
                reserveOrderListAdapter.setNewData(orderModelList);
                // A time chosen earlier is rechecked against the new order set.
                if (ObjectUtil.checkNotNull(reserveTime)) {
                    judgeReserveOrderCanSelect(reserveOrderListAdapter);
                }
                orderDialog.dismissDialog();
            } else {
                ToastUtil2.getInstance().showShort(ReserveCheckInActivity.this, "请选择相关订单");
            }
        } else {
            // Cancel puts the tire-take orders back to their state before the dialog opened.
            if (viewId == R.id.tv_reserve_order_cancel) {
                syncOrderSelection();
                orderDialog.dismissDialog();
            } else if (viewId == R.id.tv_reserve_order_change) {
                // The type picker opens before this dialog closes.
                showSelectReserveTypeDialog();
                orderDialog.dismissDialog();
            } else {
                orderDialog.dismissDialog();
            }
        }
    }

    @Override
    public void updateOrderList(String key) {
        super.updateOrderList(key);
        // Keys other than "TireTake" switch the page back to the normal waiting orders. The
        // "TireTake" list is filled through the order dialog's confirm path instead.
        if (!TextUtils.equals(key, "TireTake")) {
            //没有待预约订单时隐藏
            waitOrderView.setVisibility(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty() ? View.GONE : View.VISIBLE);
            orderNumText.setText(mReserveDetailModel.getWaitingReservedOrder().getOrderCount());
            orderTotalPriceText.setText(formatPrice(mReserveDetailModel.getWaitingReservedOrder().getOrderAmount(),
                    mReserveDetailModel.getWaitingReservedOrder().getCurrency()));
            reserveOrderListAdapter.setIsTireTake(false);
            reserveOrderListAdapter.setNewData(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList());
            if (ObjectUtil.checkNotNull(reserveTime)) {
                judgeReserveOrderCanSelect(reserveOrderListAdapter);
            }
        }
    }

    /**
     * Closing the dialog without confirming reverts the staged changes.
     */
    @Override
    public void onDialogDismiss() {
        syncOrderSelection();
    }

    /**
     * The staged selected list holds orders ticked in the dialog, so they are unticked; the staged
     * unselected list holds orders unticked, so they are ticked again. For example, a session that
     * ticked X and unticked Y ends with X unselected and Y selected, as before.
     */
    private void syncOrderSelection() {
        for (int i = 0; i < ReserveUtils.getTempSelectedList().size(); i++) {
            for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().size(); j++) {
                if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).getOrderNo().
                        contains(ReserveUtils.getTempSelectedList().get(i))) {
                    mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).setSelect(false);
                }
            }

        }
        for (int i = 0; i < ReserveUtils.getTempUnSelectedList().size(); i++) {
            for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().size(); j++) {
                if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).getOrderNo().
                        contains(ReserveUtils.getTempUnSelectedList().get(i))) {
                    mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j).setSelect(true);
                }
            }
        }

        // Clearing afterward keeps these staged changes from being applied again by a later
        // confirm.
        ReserveUtils.clearTempSelectedList();
        ReserveUtils.clearTempUnSelectedList();
        // The dialog adapter gets the restored list, so reopening the dialog shows the reverted
        // ticks.
        orderDialog.getReserveOrderListDialogAdapter().setNewData(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList());
    }
}
