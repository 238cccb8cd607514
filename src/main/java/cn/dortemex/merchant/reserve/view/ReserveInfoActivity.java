/*
 * Shows one reservation's details, loaded by the id passed in the launching intent, and lets staff
 * cancel it, change it, create an arrival record or open an existing one. onCreate binds views in
 * initViews, then buildCarInfo requests the detail. Its success callback fills every view and sets
 * the isFinished, canCancel, canModify and canCreateArrive flags. Each click handler checks those
 * flags before it acts, so nothing the user taps does anything until the response arrives. Changes
 * post the reservation state that this page shares with its base activity (type key, time,
 * selected technician, service types), and both a successful change and a successful cancel close
 * the page.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveHandleRecordListAdapter;
import cn.dortemex.merchant.reserve.adapter.ReserveOrderListAdapter;
import cn.dortemex.merchant.reserve.dialog.CancelReserveDialog;
import cn.dortemex.merchant.reserve.model.ReserveDetailModel;
import cn.dortemex.merchant.reserve.model.ReserveTechModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.ListItemDecoration;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.common_activity.TuhuCommonInputActivity;
import com.dortemex.android.midlib.lanhu.event.ReserveDetailRefreshEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预约管理——预约单详情页
 */
public class ReserveInfoActivity extends ReserveBaseActivity {

    /**
     * 预约单id
     */
    private String reserveId;

    /**
     * Top banner, made visible only for the "HomeTireMaintenance" reservation type.
     */
    private TextView tvTopNotice;
    /**
     * Shows the server-supplied tips text from the detail response and is hidden when checkNull
     * reports the tips as absent.
     */
    private TextView tvNoPermissionNotice;
    /**
     * Read-only notice: explains why the reservation cannot be edited (already arrived, no
     * permission, or created by customer service).
     */
    private TextView tvNotice;
    /**
     * Created on first cancel tap and reused for later taps.
     */
    private CancelReserveDialog cancelDialog;
    /**
     * Customer name shown in an EditText that the detail callback makes non-editable and
     * single-line, with its width capped so it does not overlap the tag row.
     */
    private ClearEditText etUserName;
    private TextView tvCreateTime;
    private LinearLayout llReserveAddress;
    private TextView tvReserveAddress;
    private TextView tvChannel;
    /**
     * Phone widget that is given the phone number, the customer user id and a page name once the
     * detail loads.
     */
    private HidePhoneView hpvPhone;
    private EditText etRemark;

    //取消，修改，创建到店，查看到店
    private QMUIRoundButton btnCancel, btnModify, btnCreateArrive, btnToArrive;
    /**
     * Arrows that setEditable shows or hides as the visual hint that a row can be changed.
     */
    private ImageView ivTypeArrow, ivAddressArrow, ivTechArrow, ivTimeArrow, ivServiceArrow;
    private ImageView ivCarBrand;
    /**
     * Permission flags written only in the detail success callback; canCancel gates the cancel
     * button, canModify gates modify, the tech and service pickers and the hint dialogs, and
     * canCreateArrive gates creating an arrival record.
     */
    private boolean canCancel;
    private boolean canModify;
    private boolean canCreateArrive;
    /**
     * True when the reservation status is "9Finished"; read-only mode then applies whatever the
     * other flags say.
     */
    private boolean isFinished;

    /**
     * 待预约订单
     */
    private View viewWaitOrder;
    private TextView tvWaitOrderNum;
    private TextView tvWaitOrderTotalPrice;
    /**
     * Adapter for orders not yet attached to the reservation; its selected rows are also sent as
     * orderIds when modifying.
     */
    private ReserveOrderListAdapter waitOrderAdapter;

    /**
     * 已预约订单
     */
    private View viewReservedOrder;
    private TextView tvReservedOrderNum;
    private TextView tvReservedTotalPrice;
    /**
     * Adapter for orders already attached; every row is marked selected on load so they are kept
     * unless deselected.
     */
    private ReserveOrderListAdapter reservedOrderAdapter;

    private LinearLayout llTags;
    /**
     * Container measured after tags are added; its width is subtracted when the name field's
     * maximum width is computed.
     */
    private FrameLayout flTags;

    private ReserveHandleRecordListAdapter handleRecordAdapter;
    private TextView tvCarVehicle;
    private TextView tvCarPlate;
    private TextView tvCarType;
    private View viewGapLine;
    /**
     * Copy of the reservation type from the last loaded detail; the request itself sends the
     * shared reserveTypeKey.
     */
    private String reserveType;
    /**
     * Looked up from the service manager in onCreate; create-arrive clicks do nothing when it is
     * null.
     */
    private IWelcomeComponentDispatch welcomeDispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before buildCarInfo, because it reads reserveId from the intent and
        // binds the views and adapters that the response fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_info);
        SoftKeyboardAssist.assistActivity(this);
        initViews();
        welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initDefaultTitleBar("预约单详情");
        buildCarInfo();
        // Registered for the refresh event only after the request starts; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onReserveDetailRefreshEvent(ReserveDetailRefreshEvent event) {
        // Only event code 100 reacts, and it closes this page; any other code is ignored.
        if (event.getCode() == 100) {
            finishTransparent();
        }
    }
    /**
     * Loads the reservation detail by reserveId and turns the response into view state and
     * permission flags; retry taps call it again.
     */
    private void buildCarInfo() {
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("reserveId", reserveId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_detail),
                map, viewLoadFinished, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // The response string is parsed by fastjson into the detail model, and a
                        // null result is treated the same as a request failure.
                        ReserveDetailModel detailModel = JSON.parseObject(response.getStringValue(),
                                ReserveDetailModel.class);
                        if (detailModel == null) {
                            failedLoadView("获取预约单详情失败", "", "点击重试", v -> onRetryClick(v));
                            return;
                        }
                        // Button listeners are attached only after a successful load, so they
                        // capture the loaded model; the view-arrival button gets one only when the
                        // model has a non-empty receive id.
                        btnCreateArrive.setOnClickListener(v -> onCreateArriveClick(detailModel, v));
                        if (detailModel != null && !TextUtils.isEmpty(detailModel.getReceiveId())) {
                            btnToArrive.setOnClickListener(v -> onToArriveClick(detailModel, v));
                        }
                        etUserName.setText(detailModel.getUserName());
                        etUserName.setClearIconVisible(false);
                        etRemark.setText(detailModel.getRemark());
                        hpvPhone.setPhoneNo(detailModel.getPhone());
                        hpvPhone.setCusUserId(detailModel.getUserId());
                        hpvPhone.setPageName("预约详情");
                        // The channel is set as the hint, not the text, so it shows only while the
                        // view's text is empty.
                        tvChannel.setHint(detailModel.getChannel());
                        tvCreateTime.setText(detailModel.getSubmitTime());
                        tvReserveAddress.setText(detailModel.getWorkAddress());
                        handleRecordAdapter.setNewData(detailModel.getHistoryProcessList());
                        // reserveTypeKey, reserveTime, selectTech, originTech and serviceTypes are
                        // fields of the base activity; filling them here is what modifyReserve
                        // later sends back.
                        reserveTypeKey = detailModel.getReserveType();
                        reserveType = reserveTypeKey;
                        reserveTime = detailModel.getReserveTime();
                        tv_reserve_date_time.setText(detailModel.getReserveTime());

                        // A tech id of 0 means no technician is assigned, so selectTech is left as
                        // it was; otherwise originTech points to the same object as selectTech,
                        // not to a copy.
                        if (detailModel.getTechId() != 0) {
                            if (selectTech == null) {
                                selectTech = new ReserveTechModel();
                            }
                            selectTech.setId(detailModel.getTechId());
                            selectTech.setName(detailModel.getTechnicalName());
                            originTech = selectTech;
                        }
                        tv_reserve_tech.setText(ReserveUtils.getTechName(detailModel.getTechnicalName()));

                        // Service ids are replaced only when the response lists at least one
                        // service; an empty or null list keeps the previous value.
                        if (detailModel.getServices() != null && !detailModel.getServices().isEmpty()) {
                            serviceTypes = ReserveUtils.getServiceID(detailModel.getServices());
                        }
                        tvCarVehicle.setText(ReserveUtils.getCarVehicle(detailModel.getCarInfo().getCarVehicle()));

                        // With no car type the type label disappears and the divider becomes
                        // INVISIBLE, so the divider still keeps its space in the row.
                        if (TextUtils.isEmpty(detailModel.getCarInfo().getCarType())) {
                            tvCarType.setVisibility(View.GONE);
                            viewGapLine.setVisibility(View.INVISIBLE);
                        } else {
                            tvCarType.setVisibility(View.VISIBLE);
                            viewGapLine.setVisibility(View.VISIBLE);
                        }
                        tvCarType.setText(ReserveUtils.getCarType(detailModel.getCarInfo().getCarType()));

                        tvCarPlate.setText(ReserveUtils.getCarPlate(detailModel.getCarInfo().getCarPlate()));
                        tv_reserve_type.setText(detailModel.getReserveTypeDesc());
                        tv_reserve_service_type.setText(ReserveUtils.getServiceString(detailModel.getServices()));

                        ReserveUtils.showCarBrandLogo(detailModel.getCarInfo().getCarBrandUrl(), ivCarBrand);
                        ReserveUtils.updateReserveDetailTag(detailModel);
                        judgeCarInfoShow(true);

                        ReserveUtils.addOrderTags(ReserveInfoActivity.this, detailModel.getTags(), llTags);

                        // Measuring with unspecified specs yields the tag container's natural
                        // width right after the tags are added, before any layout pass has run.
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        flTags.measure(w, h);
                        // The name may use the screen width minus 155dp and the tag width; e.g. on
                        // a 1080 px screen where dip2px(155) gives 465 and the tags measure 200,
                        // the name is capped at 415 px and ellipsized beyond that.
                        int width = ScreenUtils2.getScreenWidth(ReserveInfoActivity.this) - DensityUtils2.dip2px(155.0F) - flTags.getMeasuredWidth();
                        // A null key listener stops typing but keeps the EditText look; single
                        // line with end ellipsis keeps long names inside the computed width.
                        etUserName.setKeyListener(null);
                        etUserName.setLines(1);
                        etUserName.setEllipsize(TextUtils.TruncateAt.END);
                        etUserName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        etUserName.setMaxWidth(width);
                        // Completed reservations are fully locked: only the view-arrival button is
                        // shown and every permission flag is false.
                        if (TextUtils.equals(detailModel.getReserveStatus(), "9Finished")) {//已完成
                            tvNotice.setText("此预约已到店，不可编辑");
                            tvNotice.setVisibility(View.VISIBLE);
                            isFinished = true;
                            canCancel = false;
                            canModify = false;
                            canCreateArrive = false;
                            setEditable(false);
                            btnToArrive.setVisibility(View.VISIBLE);
                            btnCreateArrive.setVisibility(View.GONE);
                        } else {
                            isFinished = false;
                            canCreateArrive = true;
                            btnToArrive.setVisibility(View.GONE);
                            btnCreateArrive.setVisibility(View.VISIBLE);
                            // Editing is allowed only when the app-level edit permission is on and
                            // the channel text does not contain "客服" (customer service).
                            if (AppConfig.canEditReserve && !detailModel.getChannel().contains("客服")) {
                                canCancel = true;
                                canModify = true;
                                setEditable(true);
                                tvNotice.setVisibility(View.GONE);
                            } else {
                                // Both checks run in turn, so when the user lacks permission and
                                // the reservation came from customer service, the second message
                                // overwrites the first and the customer-service notice is what
                                // shows.
                                if (!AppConfig.canEditReserve) {
                                    tvNotice.setText("你无权修改预约信息，请联系店长或前台");
                                }
                                if (detailModel.getChannel().contains("客服")) {
                                    tvNotice.setText("此预约为客服创建，门店不可编辑");
                                }
                                tvNotice.setVisibility(View.VISIBLE);
                                canCancel = false;
                                canModify = false;
                                setEditable(false);
                            }
                        }
                        // Must run after the flags above are set, since the button colors are
                        // derived from them.
                        updateButtonStates();

                        // The waiting-order block appears only when the server says orders should
                        // show and the list is non-empty; the adapter is told it is read-only when
                        // the reservation is finished or not modifiable.
                        if (detailModel.isShowOrder() && !detailModel.getWaitingReservedOrder().getWaitingReservedList().isEmpty()) {
                            viewWaitOrder.setVisibility(View.VISIBLE);
                            tvWaitOrderNum.setText(detailModel.getWaitingReservedOrder().getOrderCount());
                            tvWaitOrderTotalPrice.setText(CommonUtils2.formatPrice(detailModel.getWaitingReservedOrder().getOrderAmount()));
                            waitOrderAdapter.setHasFinished(isFinished || !canModify);
                            waitOrderAdapter.setNewData(detailModel.getWaitingReservedOrder().getWaitingReservedList());
                        } else {
                            viewWaitOrder.setVisibility(View.GONE);
                        }

                        if (detailModel.isShowOrder() && !detailModel.getReserveOrder().getWaitingReservedList().isEmpty()) {
                            // Every already-reserved order starts selected, so modifyReserve keeps
                            // them attached unless the user deselects one.
                            for (int i = 0; i < detailModel.getReserveOrder().getWaitingReservedList().size(); i++) {
                                detailModel.getReserveOrder().getWaitingReservedList().get(i).setSelect(true);
                            }
                            viewReservedOrder.setVisibility(View.VISIBLE);
                            tvReservedOrderNum.setText(detailModel.getReserveOrder().getOrderCount());
                            tvReservedTotalPrice.setText(CommonUtils2.formatPrice(detailModel.getReserveOrder().getOrderAmount()));
                            // Same read-only rule as the waiting list: e.g. finished → true; not
                            // finished but canModify false → true; not finished and canModify →
                            // false.
                            reservedOrderAdapter.setHasFinished(!isFinished && canModify ? false : true);
                            reservedOrderAdapter.setNewData(detailModel.getReserveOrder().getWaitingReservedList());
                        } else {
                            viewReservedOrder.setVisibility(View.GONE);
                        }

                        // The address notice tag becomes INVISIBLE rather than GONE for other
                        // types, so the address row layout keeps its space.
                        if (TextUtils.equals("HomeTireMaintenance", detailModel.getReserveType())) {
                            tvTopNotice.setVisibility(View.VISIBLE);
                            tv_reserve_address_notice_tag.setVisibility(View.VISIBLE);
                        } else {
                            /**
                             * 预约类型为上门时显示顶部提示语，非上门时不显示
                             */
                            tvTopNotice.setVisibility(View.GONE);
                            tv_reserve_address_notice_tag.setVisibility(View.INVISIBLE);
                        }

                        String tips = detailModel.getTips();
                        if (ObjectUtil.checkNull(tips)) {
                            tvNoPermissionNotice.setVisibility(View.GONE);
                        } else {
                            tvNoPermissionNotice.setText(tips);
                            tvNoPermissionNotice.setVisibility(View.VISIBLE);
                        }
                        // The loading view is dismissed only after all fields, flags and lists are
                        // filled, so the page never shows half-populated data.
                        finishLoadView();
                    }

                    /**
                     * 创建到店
                     * */
                    private void onCreateArriveClick(ReserveDetailModel detailModel, View v) {
                        // Ignored for finished reservations, where canCreateArrive is false and
                        // the button is hidden.
                        if (canCreateArrive) {
                            ReserveUtils.trackReserveClickItem("/appoint/detail", "create_ArrivingShopRecord",
                                    "创建到店记录", "");
                            if (welcomeDispatch != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", detailModel.getUserId());
                                // A user type of exactly "0" maps to the normal customer type; any
                                // other value, null included, maps to the other type.
                                bundle.putString("customerType", TextUtils.equals(detailModel.getUserType(), "0")
                                        ? AppConfig.CUSTOMER_TYPE_NORMAL : AppConfig.CUSTOMER_TYPE_OTHER);
                                bundle.putString("carplate", detailModel.getCarInfo().getCarPlate());
                                bundle.putString("reserveId", reserveId);
                                // The reservation id is forwarded so the created arrival record
                                // can be linked back to this reservation.
                                welcomeDispatch.goCreateArriveShopActivity(ReserveInfoActivity.this, bundle);
                                openTransparent();//UI效果透明
                            }
                        }
                    }

                    private void onToArriveClick(ReserveDetailModel detailModel, View v) {
                        // Opens the arrival record detail by its receive id through the router
                        // path.
                        RouterNavigation navigation = new RouterNavigation(ReserveInfoActivity.this, "/welcome/arriveShopDetail");
                        navigation.addStringParams("recId", detailModel.getReceiveId());
                        navigation.openRouter();
                        openTransparent();//UI效果透明
                    }

                    // Retry reruns the whole detail request, so every view and flag is rebuilt
                    // from the fresh response.
                    private void onRetryClick(View v) {
                        buildCarInfo();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        // Shows the server error message with a retry action instead of the
                        // detail.
                        failedLoadView("获取预约单详情失败", errorMessage, "点击重试", v -> onRetryClick(v));
                    }
                });
    }

    /**
     * Applies enabled or disabled styling to cancel, modify and create-arrive from their flags;
     * the view-arrival button is only shown or hidden elsewhere.
     */
    private void updateButtonStates() {
        ReserveUtils.setQMUIButtonState(this, btnCancel, canCancel, R.color.text_label_color, R.color.th_color_white,
                R.color.text_label_color, R.color.th_color_gray, R.color.th_color_white, R.color.th_color_gray);
        ReserveUtils.setQMUIButtonState(this, btnModify, canModify, R.color.th_color_white,
                R.color.th_color_light_green, R.color.th_color_light_green, R.color.th_color_white,
                R.color.color_DADCE0, R.color.color_DADCE0);
        ReserveUtils.setQMUIButtonState(this, btnCreateArrive, canCreateArrive, R.color.th_color_white, R.color.head_colors,
                R.color.head_colors, R.color.th_color_white, R.color.color_DADCE0, R.color.color_DADCE0);
    }

    private void initViews() {
        // Expects the launching intent to carry a "reserveId" extra, which every request on this
        // page sends.
        reserveId = getIntent().getExtras().getString("reserveId");
        // titleBar and mEmptyView are base-class fields, bound here with ids from other modules'
        // resource classes.
        titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        tvTopNotice = findViewById(R.id.tv_top_notice);
        tvNoPermissionNotice = findViewById(R.id.tv_no_permission_notice);
        tvNotice = findViewById(R.id.tv_notice);
        ll_reserve_car_info = findViewById(R.id.ll_reserve_car_info);
        ll_select_reserve_car = findViewById(R.id.ll_select_reserve_car);
        LinearLayout llReserveCreateTime = findViewById(R.id.ll_reserve_create_time);
        // The create-time and address rows are made visible here because this detail page shows
        // them.
        llReserveCreateTime.setVisibility(View.VISIBLE);
        tvCreateTime = findViewById(R.id.tv_reserve_create_time);

        tv_reserve_service_type = findViewById(R.id.tv_reserve_service_type);
        tv_reserve_tech = findViewById(R.id.tv_reserve_tech);
        tv_reserve_date_time = findViewById(R.id.tv_reserve_date_time);
        tv_reserve_type = findViewById(R.id.tv_reserve_type);
        llReserveAddress = findViewById(R.id.ll_select_reserve_address);
        tvReserveAddress = findViewById(R.id.tv_reserve_address);
        tv_reserve_address_notice_tag = findViewById(R.id.tv_reserve_address_notice_tag);
        ivAddressArrow = findViewById(R.id.iv_address_arrow);
        llReserveAddress.setVisibility(View.VISIBLE);
        // The address row opens a text input; setEditable disables the row in read-only mode, so
        // taps then do not reach this listener.
        llReserveAddress.setOnClickListener(this::onAddressClick);
        etUserName = findViewById(R.id.et_user_name);
        hpvPhone = findViewById(R.id.hpvPhone);
        tvChannel = findViewById(R.id.tv_reserve_channel);
        tvCarVehicle = findViewById(R.id.tv_car_vehicle);
        tvCarPlate = findViewById(R.id.tv_car_plate);
        tvCarType = findViewById(R.id.tv_car_type);
        viewGapLine = findViewById(R.id.view_gap_line);
        tv_reserve_car = findViewById(R.id.tv_reserve_car);
        ivCarBrand = findViewById(R.id.iv_car_brand);
        etRemark = findViewById(R.id.et_reserve_remark);
        llTags = findViewById(R.id.ll_tags);

        LinearLayout llReserveType = findViewById(R.id.ll_select_reserve_type);
        LinearLayout llReserveDateTime = findViewById(R.id.ll_select_reserve_date);
        LinearLayout llReserveServiceType = findViewById(R.id.ll_select_reserve_service_type);
        LinearLayout llReserveTech = findViewById(R.id.ll_select_reserve_tech);

        llReserveType.setOnClickListener(this::onTypeClick);
        llReserveDateTime.setOnClickListener(this::onTimeClick);
        llReserveTech.setOnClickListener(this::onTechClick);
        // Tapping the service row opens the service picker only when editing is allowed.
        llReserveServiceType.setOnClickListener(this::onServiceDialogClickNoop);


        btnCancel = findViewById(R.id.bt_cancel_reserve);
        btnModify = findViewById(R.id.bt_modify_reserve);
        btnCreateArrive = findViewById(R.id.bt_create_arrive);
        btnToArrive = findViewById(R.id.bt_to_arrive);
        // The cancel button routes to onServiceDialogClick, which opens the cancel dialog, and the
        // modify button to onTimeDialogClick, which submits the changes.
        btnCancel.setOnClickListener(this::onServiceDialogClick);
        btnModify.setOnClickListener(this::onTimeDialogClick);

        viewWaitOrder = findViewById(R.id.view_wait_order);
        ((TextView) viewWaitOrder.findViewById(R.id.tv_order_layout_title)).setText("未预约订单：");
        ((TextView) findViewById(R.id.tv_reserve_type_notice_tag)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_time_notice_tag)).setVisibility(View.VISIBLE);
        tvWaitOrderNum = viewWaitOrder.findViewById(R.id.tv_order_num);
        tvWaitOrderTotalPrice = viewWaitOrder.findViewById(R.id.tv_order_total_price);
        RecyclerView rvWaitOrderList = (RecyclerView) viewWaitOrder.findViewById(R.id.rv_order_list);
        // A layout manager that refuses vertical scrolling keeps the list from taking scroll
        // gestures itself, so it scrolls along with the page.
        rvWaitOrderList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        waitOrderAdapter = new ReserveOrderListAdapter();
        // The two order lists share one adapter class and are told apart by order type 2 here and
        // 1 for the reserved list.
        waitOrderAdapter.setOrderType(2);
        waitOrderAdapter.setReserveDetail(true);
        rvWaitOrderList.addItemDecoration(new ListItemDecoration());
        rvWaitOrderList.setAdapter(waitOrderAdapter);

        viewReservedOrder = findViewById(R.id.view_reserved_order);
        ((TextView) viewReservedOrder.findViewById(R.id.tv_order_layout_title)).setText("已预约订单：");
        tvReservedOrderNum = viewReservedOrder.findViewById(R.id.tv_order_num);
        tvReservedTotalPrice = viewReservedOrder.findViewById(R.id.tv_order_total_price);
        RecyclerView rvReservedOrderList = (RecyclerView) viewReservedOrder.findViewById(R.id.rv_order_list);
        rvReservedOrderList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reservedOrderAdapter = new ReserveOrderListAdapter();
        reservedOrderAdapter.setOrderType(1);
        reservedOrderAdapter.setReserveDetail(true);
        rvReservedOrderList.addItemDecoration(new ListItemDecoration());
        rvReservedOrderList.setAdapter(reservedOrderAdapter);

        ivTypeArrow = findViewById(R.id.iv_type_arrow);
        ivTechArrow = findViewById(R.id.iv_tech_arrow);
        ivTimeArrow = findViewById(R.id.iv_time_arrow);
        ivServiceArrow = findViewById(R.id.iv_service_arrow);
        flTags = findViewById(R.id.fl_tags);

        // Handle-history list, filled from the detail's process list, with its own scrolling
        // turned off the same way.
        RecyclerView handleRecordRecyclerView = findViewById(R.id.rv_reserve_handle_list);
        handleRecordRecyclerView.setLayoutManager(
                new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                }
        );
        handleRecordAdapter = new ReserveHandleRecordListAdapter();
        handleRecordRecyclerView.setAdapter(handleRecordAdapter);
    }

    /**
     * 修改地址
     */
    private void onAddressClick(View v) {
        // Request code 9000 is matched in onActivityResult to write the edited address back; the
        // current address and a 25-em limit are passed to the input screen.
        Intent intent = new Intent(this, TuhuCommonInputActivity.class);
        intent.putExtra("title", "预约地址");
        intent.putExtra("value", tvReserveAddress.getText().toString());
        intent.putExtra("maxEms", 25);
        startActivityForResult(intent, 9000);
        openTransparent();//UI效果透明
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reservation type cannot be changed: when editable, tapping it only explains that in a
     * dialog; when read-only, only the click is tracked.
     */
    private void onTypeClick(View v) {
        /**
         * 可编辑时点击预约类型，弹框提示预约类型不能修改
         */
        if (!isFinished && canModify) {
            DialogUtils.showOneButtonDialog(ReserveInfoActivity.this, "提示", "预约类型不能修改",
                    "我知道了", false, ReserveInfoActivity::onTypeHintConfirm);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static confirm callback for the hint dialog that just closes it, with a guard for a null
     * dialog.
     */
    private static void onTypeHintConfirm(QMUIDialog dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 修改预约时间点击走的这里
     */
    private void onTimeClick(View v) {
        // Tracks the change-time click and shows a dialog saying the time cannot be changed;
        // nothing opens for read-only reservations.
        if (!isFinished && canModify) {
            ReserveUtils.trackReserveClickItem("/appoint/detail", "change_time",
                    "修改时间", "");
            DialogUtils.showOneButtonDialog(ReserveInfoActivity.this, "提示", "预约时间不能修改",
                    "我知道了", false, ReserveInfoActivity::onTimeHintConfirm);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onTimeHintConfirm(QMUIDialog dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 技师点击
     */
    private void onTechClick(View v) {
        // The tech picker from the base activity opens only while the reservation is editable; it
        // updates selectTech, which modifyReserve sends.
        if (!isFinished && canModify) {
            showSelectTechDialog(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onServiceDialogClickNoop(View v) {
        if (!isFinished && canModify) {
            showSelectServiceDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the cancel-reason dialog only when cancelling is allowed; the click is tracked either
     * way.
     */
    private void onServiceDialogClick(View v) {
        if (canCancel) {
            ReserveUtils.trackReserveClickItem("/appoint/detail", "cancel_book",
                    "取消预约", "");
            showCancelDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Submits changes only when modifying is allowed, and aborts with a toast when judgeAddress
     * rejects the trimmed address; each path tracks the click once.
     */
    private void onTimeDialogClick(View v) {
        if (canModify) {
            if (judgeAddress(tvReserveAddress.getText().toString().trim())) {
                showToast("请输入预约地址");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ReserveUtils.trackReserveClickItem("/appoint/detail", "confirm_change",
                    "确认修改", "");
            modifyReserve();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 弹框-取消预约
     */
    private void showCancelDialog() {
        // The dialog is built once, with cancelReserve as its callback, and is not shown a second
        // time while it is already open.
        if (cancelDialog == null) {
            cancelDialog = new CancelReserveDialog(this, this::cancelReserve);
        }
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    /**
     * Posts the reservation id with the reason from the dialog; success closes the page, failure
     * shows the server message and keeps the page open.
     */
    private void cancelReserve(String reserveDesc) {
        JSONObject body = new JSONObject();
        body.put("reserveId", reserveId);
        body.put("remark", reserveDesc);

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_cancel_app),
                body, true, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("预约取消成功");
                        finishTransparent();//UI效果透明
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Sends the full current state, not only changed fields: orders, services, type, time,
     * technician, remark, reason and address, with operate set to "OK".
     */
    private void modifyReserve() {
        JSONObject body = new JSONObject();
        body.put("reserveId", reserveId);
        body.put("orderIds", getSelectedOrderIds());
        body.put("serviceTypes", serviceTypes);
        body.put("reserveType", reserveTypeKey);
        body.put("reserveTime", reserveTime);
        // When no technician is selected, or the selected one has id 0, techId 0 and an empty name
        // are sent.
        if (selectTech != null && selectTech.getId() != 0) {
            body.put("techId", selectTech.getId());
            body.put("techName", selectTech.getName());
        } else {
            body.put("techId", 0);
            body.put("techName", "");
        }
        body.put("remark", etRemark.getText().toString());
        body.put("modifyTechReason", modifyTechReason);
        body.put("workAddress", tvReserveAddress.getText().toString());
        body.put("operate", "OK");

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.modify_user_reserve),
                body, true, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("修改成功");
                        finishTransparent();//UI效果透明
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Collects the selected orders, reserved list first and then waiting list, and removes every
     * "TH" in each order number; e.g. "TH123456" becomes "123456".
     */
    private List<String> getSelectedOrderIds() {
        List<String> orderIds = new ArrayList<>();
        for (int i = 0; i < reservedOrderAdapter.getData().size(); i++) {
            if (reservedOrderAdapter.getData().get(i).isSelect()) {
                orderIds.add(reservedOrderAdapter.getData().get(i).getOrderNo().replace("TH", ""));
            }
        }
        for (int i = 0; i < waitOrderAdapter.getData().size(); i++) {
            if (waitOrderAdapter.getData().get(i).isSelect()) {
                orderIds.add(waitOrderAdapter.getData().get(i).getOrderNo().replace("TH", ""));
            }
        }
        return orderIds;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no refresh event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Switches the visual edit state: arrows, remark field, address row enablement, text colors,
     * and hints of "待完善" (to be completed) when editable and "无" (none) when read-only.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            ivServiceArrow.setVisibility(View.VISIBLE);
            ivTimeArrow.setVisibility(View.VISIBLE);
            ivTechArrow.setVisibility(View.VISIBLE);
            ivTypeArrow.setVisibility(View.VISIBLE);
            ivAddressArrow.setVisibility(View.VISIBLE);
            etRemark.setEnabled(true);
            llReserveAddress.setEnabled(true);
            tv_reserve_type.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            tv_reserve_service_type.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            tv_reserve_tech.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            tv_reserve_date_time.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            etRemark.setHint("待完善");
            tvReserveAddress.setHint("待完善");
        } else {
            ivServiceArrow.setVisibility(View.GONE);
            ivTimeArrow.setVisibility(View.GONE);
            ivTechArrow.setVisibility(View.GONE);
            ivTypeArrow.setVisibility(View.GONE);
            ivAddressArrow.setVisibility(View.GONE);
            etRemark.setEnabled(false);
            llReserveAddress.setEnabled(false);
            tv_reserve_type.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
            tv_reserve_service_type.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
            tv_reserve_tech.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
            tv_reserve_date_time.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
            etRemark.setHint("无");
            tvReserveAddress.setHint("无");
        }
    }

    /**
     * 修改预约地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the address input (request 9000) is handled; an empty
        // result keeps the current address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9000:
                    String content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content)) {
                        tvReserveAddress.setText(content);
                    }
                    break;
            }
        }
    }

}
