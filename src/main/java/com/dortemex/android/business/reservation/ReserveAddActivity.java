/*
 * Screen for creating a reservation for either a known customer or an unregistered one. It builds
 * on ReserveBaseActivity, which holds the shared selection state such as the type key, time, car
 * fields and the type and order dialogs. onCreate injects the route extras, reads the intent and
 * binds the views. For a known customer it then loads the customer's reservation info, by user id
 * with a POST or by phone with a GET; each success stores the model in mReserveDetailModel and
 * redraws the form through updateView. Waiting orders appear in an inline list. Tire-take orders
 * are picked in a select dialog whose tentative toggles live in ReserveUtils temp lists; confirm
 * applies them, while cancel and dismiss revert them. Submission checks name, type and time, then
 * hands off to the base class's add methods.
 */
package com.dortemex.android.business.reservation;

import app.reservation.dialog.ReserveSelectDialog;
import reservation.data.ReserveInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.reservation.adapter.ReserveOrderListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveAutoBindOrderModel;
import com.dortemex.android.business.reservation.model.ReserveOrderModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.group.linearlayout.EllipsizeLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reachable at this route path. As the dialog item-click and dismiss listener, it receives the
 * order dialog's button clicks and its close event.
 */
@Route(path = "/reserve/reserveAdd")
public class ReserveAddActivity extends ReserveBaseActivity
    implements ReserveSelectDialog.OnItemClickListener2, ReserveSelectDialog.OnDismissListener {

    /**
     * Filled from the intent's "userId" extra during route injection. When non-empty it marks the
     * customer as known and makes onCreate choose the user-id lookup over the phone lookup.
     */
    @Autowired
    String routeUserId;

    /**
     * From the "reserveType" extra. When set it becomes the initial reserveTypeKey, is sent in the
     * user-id lookup body, and triggers getReserveEntrustInfo after either lookup succeeds.
     */
    @Autowired
    String routeReserveType;

    /**
     * From the "reserveTypeName" extra. When set, initReserveTypeText shows it and locks the type
     * row so the type cannot be changed.
     */
    @Autowired
    String routeReserveTypeName;

    /**
     * From the "orderId" extra; sent as the only entry of orderIds in the user-id lookup.
     */
    @Autowired
    String routeOrderId;

    /**
     * Customer phone, read from the "phone" extra or replaced by the phone in the user-id lookup
     * response. It is used for the phone lookup, for car selection and for both kinds of
     * submission.
     */
    private String phone;

    /**
     * Starts as routeUserId and is overwritten by the user id of each loaded detail model.
     * Known-customer submissions send it.
     */
    private String userId;

    /**
     * Name from the loaded detail model; a non-empty name is written into the name field and makes
     * that field read-only.
     */
    private String userName;

    /**
     * Free-text remark, sent trimmed with either kind of submission.
     */
    private EditText remarkInput;

    /**
     * Shows a fixed not-registered tip for unknown customers. After a load it shows the server's
     * top tip only for new customers that have one, and is hidden otherwise.
     */
    private THNoticeBar topNoticeBar;

    private TextView channelText;

    private HidePhoneView phoneView;

    private TextView vehicleText;

    private TextView carNoText;

    private TextView carTypeText;

    private View gapLine;

    private ImageView carBrandLogo;

    /**
     * Panel holding the inline order list, its count and its total price. It is hidden whenever
     * the waiting list being shown is empty.
     */
    private View waitOrderView;

    private TextView orderNumText;

    private TextView orderTotalPriceText;

    /**
     * Type arrow looked up on the activity root. The base-class field iv_type_arrow is looked up
     * separately inside waitOrderView under the same id.
     */
    private ImageView typeArrowView;

    /**
     * Extras are read first, then a non-empty routeUserId forces isOldUser to true, so a routed
     * user id wins over an "isOldUser" extra of false. This must run before initView, which reads
     * isOldUser and phone.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            isOldUser = getIntent().getExtras().getBoolean("isOldUser");
        }
        if (ObjectUtil.checkNotNull(routeUserId)) {
            userId = routeUserId;
            isOldUser = true;
        }
        if (ObjectUtil.checkNotNull(routeReserveType)) {
            reserveTypeKey = routeReserveType;
        }
    }

    private void initView() {
        titleBar = findViewById(com.dortemex.android.business.reservation.R.id.view_title_bar_ref);
        TextView tv_user_name_title =
            (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_user_name_title);
        // Giving focus to a plain label at startup keeps the initial focus off the name and remark
        // inputs.
        tv_user_name_title.setFocusableInTouchMode(true);
        tv_user_name_title.requestFocus();
        iv_tech_arrow = (ImageView)findViewById(com.dortemex.android.business.reservation.R.id.iv_tech_arrow);

        ll_select_reserve_type =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_select_reserve_type);
        ll_select_reserve_date =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_select_reserve_date);
        ll_select_reserve_service_type =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_select_reserve_service_type);
        ll_select_reserve_tech =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_select_reserve_tech);
        tv_lri_reserve_date_time_tag =
            (THNewTagView)findViewById(com.dortemex.android.business.reservation.R.id.tv_lri_reserve_date_time_tag);
        fl_lri_reserve_info_body =
            (FrameLayout)findViewById(com.dortemex.android.business.reservation.R.id.fl_lri_reserve_info_body);
        el_lri_time = (EllipsizeLayout)findViewById(com.dortemex.android.business.reservation.R.id.el_lri_time);

        iv_address_arrow = (ImageView)findViewById(R.id.iv_address_arrow);
        ll_select_reserve_address = (LinearLayout)findViewById(R.id.ll_select_reserve_address);
        tv_reserve_address = (TextView)findViewById(R.id.tv_reserve_address);
        tv_reserve_address_notice_tag = (TextView)findViewById(R.id.tv_reserve_address_notice_tag);
        typeArrowView = findViewById(R.id.iv_type_arrow);

        ll_select_reserve_address.setVisibility(View.VISIBLE);
        ll_select_reserve_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address editor opens only when no entrust info is loaded or its shop name is
                // empty; otherwise the address stays fixed and the click is only tracked. The
                // editor is prefilled with the current text and capped at 25 ems, and its result
                // comes back under request code 9000.
                if (mReserveEntrustInfoModel == null
                    || ObjectUtil.checkNull(mReserveEntrustInfoModel.getShopName())) {
                    Intent intent = new Intent(ReserveAddActivity.this, TuhuCommonInputActivity.class);
                    intent.putExtra("title", "预约地址");
                    intent.putExtra("value", tv_reserve_address.getText().toString());
                    intent.putExtra("maxEms", 25);
                    startActivityForResult(intent, 9000);
                    openTransparent();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_reserve_car_info =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_reserve_car_info);
        ll_select_reserve_car =
            (LinearLayout)findViewById(com.dortemex.android.business.reservation.R.id.ll_select_reserve_car);

        ll_select_reserve_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the base-class type dialog with finishSelectReserveType as its completion
                // callback.
                showSelectReserveTypeDialog(ReserveAddActivity.this::finishSelectReserveType, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_select_reserve_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectDateClick(view);
            }
        });

        ll_select_reserve_tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectTechClick(view);
            }
        });

        ll_select_reserve_service_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSelectServiceTypeClick(view);
            }
        });

        confirmButton = (QMUIRoundButton)findViewById(com.dortemex.android.business.reservation.R.id.bt_submit_reserve);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick(view);
            }
        });

        TextView tuv_reserve_money_notice_tag =
            (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_time_notice_tag);
        TextView tuv_name_notice_tag =
            (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_name_notice_tag);

        topNoticeBar = (THNoticeBar)findViewById(com.dortemex.android.business.reservation.R.id.nb_top_tip);
        // Initial notice state. Unknown customers see the fixed tip immediately, while for known
        // customers updateView decides later from the loaded model.
        if (isOldUser) {
            topNoticeBar.setVisibility(View.GONE);
        } else {
            topNoticeBar.setVisibility(View.VISIBLE);
            topNoticeBar.setNoticeBarText(getResources().getString(R.string.reservation_not_registered_new_customer_tip));
        }
        channelText = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_channel);
        // The channel shows the store label until a loaded model replaces it with its own channel.
        channelText.setText("门店");

        phoneView = (HidePhoneView)findViewById(com.dortemex.android.business.reservation.R.id.hpvPhone);

        tv_reserve_type = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_type);
        tv_reserve_service_type =
            (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_service_type);
        tv_reserve_tech = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_tech);
        tv_reserve_date_time = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_date_time);

        vehicleText = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_car_vehicle);
        carNoText = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_car_no);
        carTypeText = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_car_type);
        gapLine = findViewById(com.dortemex.android.business.reservation.R.id.view_gap_line);
        tv_reserve_car = (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_car);
        carBrandLogo = (ImageView)findViewById(com.dortemex.android.business.reservation.R.id.iv_car_brand_logo);

        // A phone from the intent is shown at once, with 852 prepended when isHKG() is true.
        // Without one the view stays empty until updateView sets the numbers.
        if (ObjectUtil.checkNotNull(phone)) {
            if (isHKG()) {
                phoneView.setPhoneNo("852" + phone);
            } else {
                phoneView.setPhoneNo(phone);
            }

        }
        phoneView.setBtnText("查看");
        phoneView.setCusUserId(userId);
        phoneView.setPageName("预约添加");
        phoneView.isOrderDetail(true);
        // Call requests from the phone view go through callVirtualNumber.
        phoneView.setCallPhoneListener(() -> callVirtualNumber());

        TextView tv_reserve_type_notice_tag =
            (TextView)findViewById(com.dortemex.android.business.reservation.R.id.tv_reserve_type_notice_tag);
        tv_reserve_type_notice_tag.setVisibility(View.VISIBLE);
        tuv_name_notice_tag.setVisibility(View.VISIBLE);
        tuv_reserve_money_notice_tag.setVisibility(View.VISIBLE);

        // Despite its name, addressEditText is the customer-name input (et_user_name); the address
        // itself is held in tv_reserve_address.
        addressEditText = (ClearEditText)findViewById(com.dortemex.android.business.reservation.R.id.et_user_name);
        addressEditText.setEnabled(true);
        addressEditText.setTextColor(ColorPalette.getInstance().getGray600());

        remarkInput = (EditText)findViewById(com.dortemex.android.business.reservation.R.id.et_reserve_remark);
        ImageView iv_reselect_car = (ImageView)findViewById(com.dortemex.android.business.reservation.R.id.iv_reselect_car);
        iv_reselect_car.setVisibility(View.VISIBLE);

        iv_reselect_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReselectCarClick(view);
            }
        });

        ll_select_reserve_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectCarClick(view);
            }
        });

        // A change to the date/time text or to the name field re-evaluates the submit button
        // through updateReserveButtonState.
        tv_reserve_date_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateReserveButtonState();
            }
        });

        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateReserveButtonState();
            }
        });

        waitOrderView = findViewById(R.id.view_wait_order);
        TextView orderTitleText = waitOrderView.findViewById(R.id.tv_order_layout_title);
        orderTitleText.setText("未预约订单：");
        orderNumText = waitOrderView.findViewById(R.id.tv_order_num);
        iv_type_arrow = (ImageView)waitOrderView.findViewById(R.id.iv_type_arrow);
        LinearLayout ll_change_type = waitOrderView.findViewById(R.id.ll_change_type);
        ll_change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeTypeClick(view);
            }
        });
        orderTotalPriceText = waitOrderView.findViewById(R.id.tv_order_total_price);
        RecyclerView rvOrderList = waitOrderView.findViewById(R.id.rv_order_list);
        // Vertical scrolling is disabled on this layout manager, so the order list never scrolls
        // by itself.
        rvOrderList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reserveOrderListAdapter = new ReserveOrderListAdapter();

        // Selecting an order in the inline list refetches entrust info through
        // getReserveEntrustInfo.
        reserveOrderListAdapter.setSelectClickCallback(this::getReserveEntrustInfo);

        rvOrderList.setAdapter(reserveOrderListAdapter);

        // The dialog is created here only once. onChangeTypeClick replaces it with a new instance
        // each time, which is why both listeners are registered again there.
        if (orderDialog == null) {
            orderDialog = new ReserveSelectDialog(this, 5);
        }

        orderDialog.setOnDialogItemClickListener(this);
        orderDialog.setOnDialogDismissListener(this);
    }

    @Override
    protected void onModifyReserveTime() {
        // Date-row clicks arrive here, and the time dialog is opened with the arguments 3 and
        // null.
        showSelectTimeDialog(3, null);
    }

    /**
     * Looks up the customer by phone with a GET to the shop gateway. On success it stores the
     * model and redraws; if the route carried a reserve type, it also loads entrust info. On
     * failure it only toasts the server message, and the form keeps its current values.
     */
    private void loadReserveDetailByPhone() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        THHttpPlatFormRequest
            .builder(ReserveAddActivity.this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_reservation_user_reserve_info))
            .response(new THHttpPlatFormResponse<ReserveInfo>() {
                @Override
                public void success(ReserveInfo reserveDetailModel) {
                    mReserveDetailModel = reserveDetailModel;
                    updateView();
                    if (ObjectUtil.checkNotNull(routeReserveType)) {
                        getReserveEntrustInfo();
                    }
                }

                @Override
                public void failed(int code, String message, String requestId) {
                    showToast(message);
                }
            })
            .build()
            .get(paramsMap);
    }

    /**
     * Looks up the customer by user id with a JSON POST, for example
     * {"userId":"u1","reserveType":"TireTake","orderIds":["o9"]}. Unlike the phone lookup, a
     * success also copies the response phone into phone, because this path can start without a
     * phone from the intent.
     */
    private void loadReserveDetailByUserId() {
        JSONObject jsonObject = new JSONObject();
        JSONArray orderIds = new JSONArray();
        orderIds.add(routeOrderId);
        jsonObject.put("userId", userId);
        jsonObject.put("reserveType", routeReserveType);
        jsonObject.put("orderIds", orderIds);
        THHttpPlatFormRequest
            .builder(ReserveAddActivity.this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_reservation_user_reserve_info_userid))
            .response(new THHttpPlatFormResponse<ReserveInfo>() {
                @Override
                public void success(ReserveInfo mReserveDetailModel) {
                    ReserveAddActivity.this.mReserveDetailModel = mReserveDetailModel;
                    if (mReserveDetailModel != null) {
                        phone = mReserveDetailModel.getPhone();
                    }
                    updateView();
                    if (ObjectUtil.checkNotNull(routeReserveType)) {
                        getReserveEntrustInfo();
                    }
                }

                @Override
                public void failed(int code, String message, String requestId) {
                    showToast(message);
                }
            })
            .build()
            .postBody(jsonObject);
    }

    /**
     * Marks server auto-bound orders as selected and force-bound, matching exact order numbers.
     * Example: orders [A1, B2, C3] with auto-bind [B2] leave B2 selected and forced, and A1 and C3
     * untouched. The list is changed in place and the same instance is returned. A reserveOrders
     * list flagged by ObjectUtil.checkNull yields a new empty list, and flagged autoBindOrders
     * returns the input unchanged.
     */
    private List<ReserveOrderModel> markAutoBindOrders(List<ReserveOrderModel> reserveOrders,
        List<ReserveAutoBindOrderModel> autoBindOrders) {
        if (ObjectUtil.checkNull(reserveOrders)) {
            return new ArrayList<>();
        }
        if (ObjectUtil.checkNull(autoBindOrders)) {
            return reserveOrders;
        }
        for (ReserveOrderModel reserveOrder : reserveOrders) {
            for (ReserveAutoBindOrderModel autoOrder : autoBindOrders) {
                // Null orders, orders without a number and null auto-bind entries never match. The
                // break stops the inner scan at the first match for each order.
                if (ObjectUtil.checkNotNull(reserveOrder) && ObjectUtil.checkNotNull(reserveOrder.getOrderNo())
                    && ObjectUtil.checkNotNull(autoOrder)
                    && TextUtils.equals(reserveOrder.getOrderNo(), autoOrder.getOrderNo())) {
                    reserveOrder.setSelect(true);
                    reserveOrder.setForceBind(true);
                    break;
                }
            }
        }
        return reserveOrders;
    }

    /**
     * Acts only for the TireTake type with a loaded model; for other types the click is only
     * tracked. An empty tire-take waiting list shows a toast instead of the dialog. Otherwise a
     * fresh dialog is built and filled with that list.
     */
    private void onChangeTypeClick(View view) {
        if (TextUtils.equals(reserveTypeKey, "TireTake") && ObjectUtil.checkNotNull(mReserveDetailModel)) {
            if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().isEmpty()) {
                // 未查询到相关订单
                ToastUtil2.getInstance().showShort(ReserveAddActivity.this, "未查询到相关订单");
            } else {
                orderDialog = new ReserveSelectDialog(ReserveAddActivity.this, 5);
                orderDialog.setOnDialogItemClickListener(this);
                orderDialog.setOnDialogDismissListener(this);
                showSelectOrderTypeDialog(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 下单提交
     */
    private void onSubmitClick(View view) {
        // Both branches run the same checks in order: a non-empty trimmed name, a trimmed name of
        // at most 20 characters ("  Li Lei  " trims to 6 and passes), a type key and a chosen
        // time. The first check that fails shows a toast, tracks the click and returns.
        if (isOldUser) {
            if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                showToast("请输入客户姓名");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (addressEditText.getText().toString().trim().length() > 20) {
                showToast("您输入的名字过长");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (TextUtils.isEmpty(reserveTypeKey)) {
                showToast("请选择预约类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (TextUtils.isEmpty(reserveTime)) {
                showToast("请选择预约时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Known customers submit with userId, the fixed "0" argument, the orders picked in the
            // inline list and the trimmed address.
            addReserveWithUser(userId, addressEditText.getText().toString().trim(), phone, "0",
                remarkInput.getText().toString().trim(), getSelectOrders(),
                tv_reserve_address.getText().toString().trim());
        } else {
            if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                showToast("请输入客户姓名");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (addressEditText.getText().toString().trim().length() > 20) {
                showToast("您输入的名字过长");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (TextUtils.isEmpty(reserveTypeKey)) {
                showToast("请选择预约类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (TextUtils.isEmpty(reserveTime)) {
                showToast("请选择预约时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // New customers submit only the name, phone, remark and address; no user id or orders
            // are passed.
            addReserveWithNewUser(addressEditText.getText().toString().trim(), phone,
                remarkInput.getText().toString().trim(), tv_reserve_address.getText().toString().trim());
        }

        // This is reached only after a submit call, so on every path each click is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Passes the encrypted and plain numbers held by phoneView to PrivateNumberUtil, together with
     * the "reserve" tag and the argument 2.
     */
    private void callVirtualNumber() {
        new PrivateNumberUtil().getVirtualNumByDecrypt(this, phoneView.getUserEncryptTel(), phoneView.getPhoneNo(),
            "reserve", 2);
    }

    /**
     * Copies the loaded model into the form and does nothing while no model exists. The car-list
     * and waiting-order getters are used directly, so the model must carry those sub-objects.
     */
    private void updateView() {
        if (null == mReserveDetailModel) {
            return;
        }
        userId = mReserveDetailModel.getUserId();
        if (phoneView != null) {
            phoneView.setCusUserId(userId);
        }
        userName = mReserveDetailModel.getUserName();
        // The name field is editable only when the server returned no name. A known name is shown
        // read-only, with its clear icon hidden.
        addressEditText.setEnabled(ObjectUtil.checkNull(userName));
        addressEditText.setText(userName);
        addressEditText.setClearIconVisible(false);
        channelText.setText(mReserveDetailModel.getChannel());

        // The encrypted, plain and masked numbers are applied together once either the encrypted
        // or the plain number is present.
        if (phoneView != null && (ObjectUtil.checkNotNull(mReserveDetailModel.getUserEncryptTel())
            || ObjectUtil.checkNotNull(mReserveDetailModel.getPhone()))) {
            phoneView.setPhoneNo(mReserveDetailModel.getUserEncryptTel(), mReserveDetailModel.getPhone(),
                mReserveDetailModel.getUserMaskTel());
        }

        // The car id, plate, brand and vehicle are stored in base-class fields. A successful
        // result under request code 7000 overwrites them later.
        carId = mReserveDetailModel.getUserCarList().getCarId();
        carPlate = mReserveDetailModel.getUserCarList().getCarPlate();
        carBrand = mReserveDetailModel.getUserCarList().getCarBrand();
        carVehicle = mReserveDetailModel.getUserCarList().getCarVehicle();

        // After loading, the bar shows only for new customers with a non-empty top tip; known
        // customers never see it.
        if (mReserveDetailModel.isNewCustomer()
            && ObjectUtil.checkNotNull(mReserveDetailModel.getTopTip())) {
            topNoticeBar.setVisibility(View.VISIBLE);
            topNoticeBar.setNoticeBarText(mReserveDetailModel.getTopTip());
        } else {
            topNoticeBar.setVisibility(View.GONE);
        }
        vehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
        // For new customers the vehicle line and car type are hidden. The gap line becomes
        // INVISIBLE rather than GONE, so it keeps its space.
        vehicleText.setVisibility(mReserveDetailModel.isNewCustomer() ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(mReserveDetailModel.getUserCarList().getCarType())
            || mReserveDetailModel.isNewCustomer()) {
            carTypeText.setVisibility(View.GONE);
            gapLine.setVisibility(View.INVISIBLE);
        } else {
            carTypeText.setVisibility(View.VISIBLE);
            gapLine.setVisibility(View.VISIBLE);
        }
        carTypeText.setText(ReserveUtils.getCarType(mReserveDetailModel.getUserCarList().getCarType()));
        carNoText.setText(ReserveUtils.getCarPlate(carPlate));
        ReserveUtils.showCarBrandLogo(mReserveDetailModel.getUserCarList().getCarBrandUrl(), carBrandLogo);

        judgeCarInfoShow(mReserveDetailModel.getUserCarList().isNotEmptyCarInfo(), null);

        // The inline list shows the general waiting orders, with auto-bound ones preselected.
        // Whether each order can be chosen is checked against the time only when a time is already
        // set.
        if (mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty()) {
            waitOrderView.setVisibility(View.GONE);
        } else {
            waitOrderView.setVisibility(View.VISIBLE);
            orderNumText.setText(mReserveDetailModel.getWaitingReservedOrder().getOrderCount());
            orderTotalPriceText
                .setText(formatPrice(mReserveDetailModel.getWaitingReservedOrder().getOrderAmount(),
                    mReserveDetailModel.getWaitingReservedOrder().getCurrency()));
            reserveOrderListAdapter.setIsTireTake(false);
            reserveOrderListAdapter.setNewData(markAutoBindOrders(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList(),mReserveDetailModel.getAutoBindOrders()));
            if (ObjectUtil.checkNotNull(reserveTime)) {
                judgeReserveOrderCanSelect(reserveOrderListAdapter);
            }
        }

    }

    /**
     * Same action as onSelectCarClick: opens car selection for the current user id and phone.
     */
    private void onReselectCarClick(View view) {
        selectCar(userId, phone);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSelectCarClick(View view) {
        selectCar(userId, phone);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择日期
     */
    private void onSelectDateClick(View view) {
        // Any time-change tip is hidden before the time dialog opens.
        hideTimeChangeTip();
        onModifyReserveTime();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 选择技师
     */
    private void onSelectTechClick(View view) {
        // The technician dialog opens only when no entrust info is loaded or it names no employee;
        // otherwise the technician stays fixed and the click is only tracked.
        if (mReserveEntrustInfoModel == null
            || ObjectUtil.checkNull(mReserveEntrustInfoModel.getEmployeeName())) {
            showSelectTechDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择服务类型
     */
    private void onSelectServiceTypeClick(View view) {
        showSelectServiceDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Undoes tentative dialog toggles. Orders whose number contains an entry of the temp selected
     * list are unselected, and those matching the temp unselected list are selected again;
     * matching uses substring containment. Example: temp selected [T2] and unselected [T5] turn T2
     * off and T5 back on. Both temp lists are then cleared and the dialog adapter is refilled.
     * This needs a loaded model and an existing orderDialog.
     */
    private void restoreOrderSelection() {
        for (int i = 0; i < ReserveUtils.getTempSelectedList().size(); i++) {
            for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList()
                .size(); j++) {
                if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                    .getOrderNo().contains(ReserveUtils.getTempSelectedList().get(i))) {
                    mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                        .setSelect(false);
                }
            }

        }
        for (int i = 0; i < ReserveUtils.getTempUnSelectedList().size(); i++) {
            for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList()
                .size(); j++) {
                if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                    .getOrderNo().contains(ReserveUtils.getTempUnSelectedList().get(i))) {
                    mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                        .setSelect(true);
                }
            }

        }
        ReserveUtils.clearTempSelectedList();
        ReserveUtils.clearTempUnSelectedList();

        orderDialog.getReserveOrderListDialogAdapter()
            .setNewData(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList());
    }

    @Override
    public void onDialogDismiss() {
        // A dismissed dialog reverts pending toggles in the same way as the cancel button.
        restoreOrderSelection();
    }

    @Override
    public void onDialogItemClick(View view) {
        // Handles the order dialog's buttons (confirm, cancel and change type); a click on any
        // other view only closes the dialog.
        int id = view.getId();
        if (id == com.dortemex.android.business.reservation.R.id.tv_reserve_order_confirm) {
            // Any pending toggle clears the chosen time, its text and the last entrust time, so a
            // time must be picked again for the new set of orders.
            if (ObjectUtil.checkNotNull(ReserveUtils.getTempSelectedList()) || ObjectUtil.checkNotNull(ReserveUtils.getTempUnSelectedList())) {
                reserveTime = "";
                tv_reserve_date_time.setText("");
                mLastEntrustReserveTime = "";
            }
            iv_type_arrow.setVisibility(View.VISIBLE);
            // The type key is taken from the type dialog's current choice even when the selection
            // check below then fails.
            reserveTypeKey = reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getKey();
            // Proceeds only when the dialog reports selected orders. Otherwise a toast asks for a
            // selection and the dialog stays open.
            if (ObjectUtil.checkNotNull(getSelectDialogOrders())) {
                tv_reserve_type.setText(reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getValue());
                waitOrderView.setVisibility(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().isEmpty() ? View.GONE : View.VISIBLE);
                orderNumText.setText(mReserveDetailModel.getWaitingReservedTireTakeOrder().getOrderCount());
                orderTotalPriceText.setText(formatPrice(mReserveDetailModel.getWaitingReservedTireTakeOrder().getOrderAmount(),
                    mReserveDetailModel.getWaitingReservedTireTakeOrder().getCurrency()));
                reserveOrderListAdapter.setIsTireTake(true);
                // Tentative selections are committed here before the temp lists are cleared, so a
                // restore that runs after this point has nothing left to revert.
                for (int i = 0; i < ReserveUtils.getTempSelectedList().size(); i++) {
                    for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList()
                        .size(); j++) {
                        if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                            .getOrderNo().contains(ReserveUtils.getTempSelectedList().get(i))) {
                            mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                                .setSelect(true);
                        }
                    }

                }
                ReserveUtils.clearTempSelectedList();
                ReserveUtils.clearTempUnSelectedList();
                // Builds the inline list from the waiting tire-take orders whose number contains
                // one of the dialog's selected order numbers, then re-checks them against any
                // chosen time.
                List<ReserveOrderModel> temp = new ArrayList<>();
                for (int i = 0; i < getSelectDialogOrders().size(); i++) {
                    for (int j = 0; j < mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList()
                        .size(); j++) {
                        if (mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList().get(j)
                            .getOrderNo().contains(getSelectDialogOrders().get(i))) {
                            temp.add(mReserveDetailModel.getWaitingReservedTireTakeOrder().getWaitingReservedList()
                                .get(j));
                        }
                    }

                }
                reserveOrderListAdapter.setNewData(temp);
                if (ObjectUtil.checkNotNull(reserveTime)) {
                    judgeReserveOrderCanSelect(reserveOrderListAdapter);
                }
                orderDialog.dismissDialog();
            } else {
                ToastUtil2.getInstance().showShort(ReserveAddActivity.this, "请选择相关订单");
            }

        } else if (id == com.dortemex.android.business.reservation.R.id.tv_reserve_order_cancel) {
            restoreOrderSelection();
            orderDialog.dismissDialog();
        } else if (id == com.dortemex.android.business.reservation.R.id.tv_reserve_order_change) {
            // Change type opens the type picker and then closes this dialog.
            showSelectReserveTypeDialog();
            orderDialog.dismissDialog();
        } else {
            orderDialog.dismissDialog();
        }
    }

    @Override
    public void updateOrderList(String selectReserveTypeKey) {
        super.updateOrderList(selectReserveTypeKey);
        if (isOldUser && mReserveDetailModel != null && !TextUtils.equals(selectReserveTypeKey, "TireTake")) {
            waitOrderView.setVisibility(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty() ? View.GONE : View.VISIBLE);
            orderNumText.setText(mReserveDetailModel.getWaitingReservedOrder().getOrderCount());
            orderTotalPriceText
                .setText(formatPrice(mReserveDetailModel.getWaitingReservedOrder().getOrderAmount(),
                    mReserveDetailModel.getWaitingReservedOrder().getCurrency()));
            reserveOrderListAdapter.setIsTireTake(false);
            reserveOrderListAdapter.setNewData(markAutoBindOrders(mReserveDetailModel.getWaitingReservedOrder().getWaitingReservedList(),mReserveDetailModel.getAutoBindOrders()));

            if (ObjectUtil.checkNotNull(reserveTime)) {
                judgeReserveOrderCanSelect(reserveOrderListAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: 7000 carries a chosen car and 9000 the edited
        // address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7000:
                    if (data.getExtras() != null) {

                        carId = data.getExtras().getString("CarId");
                        carPlate = data.getExtras().getString("CarPlate");
                        carBrand = data.getExtras().getString("CarBrand");
                        String carBrandUrl = data.getExtras().getString("CarBrandUrl");
                        carVehicle = data.getExtras().getString("CarVehicle");
                        String carType = data.getExtras().getString("CarType");
                        // New-customer status comes from the loaded model and is false while no
                        // model is loaded.
                        boolean isNewCustomer = ObjectUtil.checkNotNull(mReserveDetailModel) ? mReserveDetailModel.isNewCustomer()
                            : false;
                        ReserveUtils.showCarBrandLogo(carBrandUrl, carBrandLogo);
                        if (isNewCustomer) {
                            // For new customers a present plate is shown through maskMiddle, while
                            // an absent plate still goes through getCarPlate.
                            carNoText.setText(
                                ObjectUtil.checkNull(carPlate) ? ReserveUtils.getCarPlate(carPlate) : maskMiddle(carPlate));
                        } else {
                            carNoText.setText(ReserveUtils.getCarPlate(carPlate));
                        }
                        vehicleText.setText(ReserveUtils.getCarVehicle(carVehicle));
                        carTypeText.setText(ReserveUtils.getCarType(carType));
                        if (TextUtils.isEmpty(carType) || isNewCustomer) {
                            carTypeText.setVisibility(View.GONE);
                            gapLine.setVisibility(View.INVISIBLE);
                        } else {
                            carTypeText.setVisibility(View.VISIBLE);
                            gapLine.setVisibility(View.VISIBLE);
                        }
                        vehicleText.setVisibility(isNewCustomer ? View.GONE : View.VISIBLE);
                        // isAllSpace is false only when all six car fields are empty, and true as
                        // soon as any one of them is set. It is passed to judgeCarInfoShow
                        // together with the no-vehicle label.
                        boolean isAllSpace =
                            TextUtils.isEmpty(carVehicle) && TextUtils.isEmpty(carType)
                                && TextUtils.isEmpty(carPlate) && TextUtils.isEmpty(carBrandUrl)
                                && TextUtils.isEmpty(carBrand) && TextUtils.isEmpty(carId) ? false : true;
                        judgeCarInfoShow(isAllSpace, "不指定车辆");

                    }
                    break;
                case 9000:
                    String content = data.getStringExtra("content");
                    // An empty result leaves the current address unchanged.
                    if (!TextUtils.isEmpty(content)) {
                        tv_reserve_address.setText(content);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_add);
        // Order matters here. Injection fills the route fields that initIntentData reads,
        // initIntentData sets isOldUser and phone for initView, and the lookups run after initView
        // because their callbacks write into its views.
        RouterHelper.inject(this);
        SoftKeyboardAssist.assistActivity(this);
        ReserveUtils.addActivity(this);
        initIntentData();
        initView();
        initDefaultTitleBar("新建预约");
        // Unknown customers load nothing. For known customers a user id takes precedence over the
        // phone.
        if (isOldUser) {
            if (ObjectUtil.checkNotNull(userId)) {
                loadReserveDetailByUserId();
            } else {
                loadReserveDetailByPhone();
            }

        }
        initReserveTypeText();
    }

    /**
     * A routed type name fixes the type: it is shown in gray400, the arrow is hidden, and the row
     * is disabled so its click listener no longer fires.
     */
    private void initReserveTypeText() {
        if (ObjectUtil.checkNotNull(routeReserveTypeName)) {
            int grayC = ColorPalette.getInstance().getGray400();
            if (tv_reserve_type != null) {
                tv_reserve_type.setText(routeReserveTypeName);
                tv_reserve_type.setTextColor(grayC);
            }
            if (typeArrowView != null) {
                typeArrowView.setVisibility(View.GONE);
            }
            if (ll_select_reserve_type != null) {
                ll_select_reserve_type.setEnabled(false);
            }
        }

    }
}
