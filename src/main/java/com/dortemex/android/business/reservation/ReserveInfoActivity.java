/*
 * Shows one reservation, loaded by its id, and lets the user edit its time, technician, services,
 * address, remark and order selection, cancel it, or open arrival records. onCreate injects
 * reserveId, initView binds the views and click handlers, and loadReserveDetail fetches the detail
 * with a GET request. On success, bindReserveDetail fills the views and sets the finished,
 * cancelEnabled, modifyEnabled and createArriveEnabled flags, which the click handlers check;
 * getReserveEntrustInfo then runs. Confirming a change collects the selected order ids from both
 * order lists and POSTs them as a JSON body, and the response status picks a dialog, a toast, or
 * success-and-close. The page is registered with EventBus from onCreate until onDestroy, and an
 * event with code 100 closes it.
 */
package com.dortemex.android.business.reservation;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.reservation.adapter.ReserveHandleRecordListAdapter;
import com.dortemex.android.business.reservation.adapter.ReserveOrderListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveOperateModel;
import com.dortemex.android.business.reservation.model.ReserveOrderModel;
import com.dortemex.android.business.reservation.model.ReserveTechModel;
import com.dortemex.android.business.reservation.service.IBusinessReservationService;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import app.reservation.dialog.CancelReasonDialog;
import event.StatusEnvelope;
import reservation.data.ReserveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under the router path "/reserve/reserveInfo". The generated injector fills reserveId
 * from the "reserveId" extra, and initView reads the extras bundle again if the field is still
 * empty.
 */
@Route(path = "/reserve/reserveInfo")
public class ReserveInfoActivity extends ReserveBaseActivity {
  /**
   * 预约单编号
   */
  @Autowired String reserveId;
  /**
   * setEditable shows or hides all three arrows together; updateEntrustInfoView also hides
   * typeArrow whenever entrust info is present.
   */
  private ImageView typeArrow, timeArrow, serviceArrow; // 预约类型、预约时间以及服务项目右侧的转向箭头
  private LinearLayout tagsLayout;
  private FrameLayout tagsFrame;
  private TextView topNoticeText; // 顶部对上门预约的提示内容
  private TextView noPermissionText; // 无法修改时的提示内容
  /**
   * The bar's text can be set several times in bindReserveDetail: a permission notice, then a
   * customer-service notice, then bottom tips. The last one set wins.
   */
  private THNoticeBar noticeBar; // 提示，订单是否可以编辑
  private ReserveHandleRecordListAdapter handleRecordAdapter;
  /**
   * This section's adapter uses order type 2; the reserved section's adapter uses order type 1.
   */
  private View waitOrderView; // 未预约订单view
  private TextView waitOrderCountText;
  private TextView waitOrderPriceText;
  private ReserveOrderListAdapter waitOrderAdapter;
  private View reservedOrderView; // 已预约订单
  private TextView reservedPriceText;
  private TextView reservedCountText;
  private ReserveOrderListAdapter reservedOrderAdapter;
  /**
   * True only when the loaded status is "9Finished". It blocks the edit dialogs even if
   * modifyEnabled were true.
   */
  private boolean finished;
  private ClearEditText userNameInput;
  private HidePhoneView hidePhoneView;
  private TextView tvReserveChannel;
  private TextView carVehicleText;
  private TextView carPlateText;
  private TextView carTypeText;
  private TextView createTimeText;
  private View carTypeDivider;
  private EditText remarkInput;
  private ImageView carBrandLogo;
  // 底部按钮
  private QMUIRoundButton cancelButton;
  private QMUIRoundButton modifyButton;
  private QMUIRoundButton createArriveButton;
  private QMUIRoundButton toArriveButton;

  private String currentReserveType;
  /**
   * Created on the first cancel click and reused afterwards.
   */
  private CancelReasonDialog cancelDialog;

  /**
   * These three flags keep Java's default of false until bindReserveDetail sets them, so the
   * bottom buttons do nothing before the detail loads.
   */
  private boolean cancelEnabled; // 取消按钮是否可以点击
  private boolean modifyEnabled;
  private boolean createArriveEnabled;
  // 取消订单弹窗 处理方法
  private void onCancelFinished(Boolean isSuccess, String msg) {
    showToast(msg);
    if (isSuccess) {
      finishTransparent();
    }
  }
  // 取消预约工单
  private void cancelReserveRequest(String reason) {
    // Passed to CancelReasonDialog as its callback; it receives the reason the user picked.
    ReserveUtils.cancelReserve(this, reason, reserveId, (isSuccess,msg) -> onCancelFinished(isSuccess,msg));
  }

  private void callVirtualNumber(ReserveInfo reserve) {
    // A new PrivateNumberUtil is made for each call. It is given the reservation's encrypted
    // phone, the tag "reserve", and the fixed arguments 2 and true.
    PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
    privateNumberUtil.getVirtualNumByDecrypt(this,
        reserve.getEncryptPhone(), "reserve", 2, true);
  }
  /**
   * Copies one loaded reservation into the views and decides what may be edited. Its steps run in
   * a fixed order: flags first, then updateButtonStates, then server-driven visibility that
   * overrides earlier choices, then the order lists, which read the flags.
   */
  private void bindReserveDetail(final ReserveInfo reserve) {
    if (reserve == null) {
      return;
    }

    // The lambdas capture this reserve object, so a later rebind replaces them. toArriveButton
    // gets a listener only when a receive id exists.
    createArriveButton.setOnClickListener(v -> onCreateArriveClick(reserve));
    if (!TextUtils.isEmpty(reserve.getReceiveId())) {
      toArriveButton.setOnClickListener(v -> onArriveShopInfoClick(reserve));
    }
    userNameInput.setText(reserve.getUserName());
    userNameInput.setClearIconVisible(false);
    remarkInput.setText(reserve.getRemark());
    // The phone view receives the encrypted, plain and masked numbers together; calls go through
    // callVirtualNumber.
    hidePhoneView.setPhoneNo(reserve.getUserEncryptTel(),
        reserve.getPhone(),
        reserve.getUserMaskTel());
    hidePhoneView.setCusUserId(reserve.getUserId());
    hidePhoneView.setPageName("预约详情");
    hidePhoneView.isOrderDetail(true);
    hidePhoneView.setCallPhoneListener(() -> {
      callVirtualNumber(reserve);
    });
    tvReserveChannel.setHint(reserve.getChannel());
    createTimeText.setText(reserve.getSubmitTime());
    tv_reserve_address.setText(reserve.getWorkAddress());
    cancelButton.setVisibility(reserve.isShowCancelBtn() ? View.VISIBLE : View.GONE);
    handleRecordAdapter.setNewData(reserve.getHistoryProcessList());
    // reserveTime and mLastEntrustReserveTime both start at the loaded time. updateEntrustInfoView
    // may later replace both with the entrust info's recent time.
    reserveTime = reserve.getReserveTime();
    tv_reserve_date_time.setText(reserve.getReserveTime());
    mLastEntrustReserveTime = reserve.getReserveTime();
    // A tech id of 0 means no technician. selectTech is reused if it already exists, and
    // originTech points to the same object, so later setter calls on selectTech also show through
    // originTech.
    if (reserve.getTechId() != 0) {
      if (selectTech == null) {
        selectTech = new ReserveTechModel();
      }
      selectTech.setId(reserve.getTechId());
      selectTech.setName(reserve.getTechnicalName());
      originTech = selectTech;
    }
    tv_reserve_tech.setText(ReserveUtils.getTechName(reserve.getTechnicalName()));
    // When the services list is null or empty, serviceTypes keeps whatever value it already had.
    if (reserve.getServices() != null && !reserve.getServices().isEmpty()) {
      serviceTypes = ReserveUtils.getServiceID(reserve.getServices());
    }
    carVehicleText.setText(ReserveUtils.getCarVehicle(reserve.getCarInfo().getCarVehicle()));
    if (reserve.isNewCustomer()) {
      // 新客没有车辆型号
      carVehicleText.setVisibility(View.GONE);
    } else {
      carVehicleText.setVisibility(View.VISIBLE);
    }
    // The type text and divider are hidden for an empty car type or a new customer. The divider
    // becomes INVISIBLE rather than GONE, so it keeps its space.
    if (TextUtils.isEmpty(reserve.getCarInfo().getCarType()) || reserve.isNewCustomer()) {
      carTypeText.setVisibility(View.GONE);
      carTypeDivider.setVisibility(View.INVISIBLE);
    } else {
      carTypeText.setVisibility(View.VISIBLE);
      carTypeDivider.setVisibility(View.VISIBLE);
    }
    carTypeText.setText(ReserveUtils.getCarType(reserve.getCarInfo().getCarType()));
    carPlateText.setText(ReserveUtils.getCarPlate(reserve.getCarInfo().getCarPlate()));
    tv_reserve_type.setText(reserve.getReserveTypeDesc());
    tv_reserve_service_type.setText(ReserveUtils.getServiceString(reserve.getServices()));
    ReserveUtils.showCarBrandLogo(reserve.getCarInfo().getCarBrandUrl(), carBrandLogo);
    ReserveUtils.updateReserveDetailTag(reserve);

    judgeCarInfoShow(true, null);
    ReserveUtils.addOrderTags(this, reserve.getTags(), tagsLayout);
    // The tags are measured with UNSPECIFIED specs to get their natural width before layout runs,
    // so the name can be capped.
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    tagsFrame.measure(w, h);
    int tagW = tagsFrame.getMeasuredWidth();
    // 屏幕宽度 - 外边距 - 各个间距 - 标签的宽度就是名字的MaxWidth
    final int maxWidth = ScreenUtils2.getScreenWidth(this) - DensityUtils2.dip2px(84f + 21f + 25f + 10f + 10f + 5f)  - tagW;
    // Removing the key listener makes the name read-only while keeping it a text view. It is then
    // limited to one line, with an ellipsis at the end.
    userNameInput.setKeyListener(null);
    userNameInput.setLines(1);
    userNameInput.setEllipsize(TextUtils.TruncateAt.END);
    userNameInput.setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    userNameInput.setMaxWidth(maxWidth);

    // An arrived reservation turns off cancel, modify and create-arrive, greys the fields, and
    // hides the create-arrive button.
    if (TextUtils.equals(reserve.getReserveStatus(), "9Finished")) {
      // 已到店
      String notice = "此预约已到店，不可编辑";
      noticeBar.setNoticeBarText(notice);
      noticeBar.setVisibility(View.VISIBLE);

      finished = true;
      cancelEnabled = false;
      modifyEnabled = false;
      createArriveEnabled = false;
      setEditable(false);

      createArriveButton.setVisibility(View.GONE);

    } else {
      finished = false;
      createArriveEnabled = true;
      // Before server flags are applied, the create-arrive button is hidden when isHKG() holds and
      // shown otherwise.
      if (isHKG()) {
        createArriveButton.setVisibility(View.GONE);
      } else {
        createArriveButton.setVisibility(View.VISIBLE);
      }

      // Editing is blocked when the store lacks reserve permission or the channel text contains
      // "客服". If both hold, the customer-service notice is written second and replaces the
      // permission notice.
      if (!AppConfig.hasReservePermission || reserve.getChannel().contains("客服")) {
        if (!AppConfig.hasReservePermission) {
           String notice = "你无权修改预约信息，请联系店长或前台";
           noticeBar.setNoticeBarText(notice);
        }
        if (reserve.getChannel().contains("客服")) {
          noticeBar.setNoticeBarText("此预约为客服创建，门店不可编辑");
        }
        cancelEnabled = false;
        modifyEnabled = false;
        setEditable(false);
        noticeBar.setVisibility(View.VISIBLE);
      } else {
        cancelEnabled = true;
        modifyEnabled = true;
        setEditable(true);
        noticeBar.setVisibility(View.GONE);
      }
    }

    // Reads the flags just set, so it must come after the status branches above.
    updateButtonStates();
    // Non-empty bottom tips replace any earlier notice text and show the bar even on an editable
    // reservation.
    if (ObjectUtil.checkNotNull(reserve.getBottomTips())) {
      noticeBar.setNoticeBarText(reserve.getBottomTips());
      noticeBar.setVisibility(View.VISIBLE);
    }
    // 底部按钮
    if (reserve.isShowCreateReceiveBtn()) {
      createArriveButton.setVisibility(View.VISIBLE);
    } else {
      createArriveButton.setVisibility(View.GONE);
    }
    // The waiting section is hidden when orders are not to be shown, or when both the normal and
    // the TireTake waiting lists are null or empty by ObjectUtil.checkNull.
    if (!reserve.isShowOrder() || (ObjectUtil.checkNull(reserve.getWaitingReservedOrder().getWaitingReservedList()) && ObjectUtil.checkNull(reserve.getWaitingReservedTireTakeOrder().getWaitingReservedList()))) {
      waitOrderView.setVisibility(View.GONE);
    } else {
      // TireTake 类型使用单独的订单字段
      if (TextUtils.equals(reserve.getReserveType(), "TireTake")) {
        waitOrderView.setVisibility(View.VISIBLE);
        waitOrderCountText.setText(reserve.getWaitingReservedTireTakeOrder().getOrderCount());
        waitOrderPriceText.setText(formatPrice(reserve.getWaitingReservedTireTakeOrder().getOrderAmount(), reserve.getWaitingReservedTireTakeOrder().getCurrency()));
        // The argument equals finished || !modifyEnabled. For example, an unfinished reservation
        // whose store lacks permission passes true.
        waitOrderAdapter.setHasFinished(!(!finished && modifyEnabled));
        waitOrderAdapter.setIsTireTake(true);
        // TireTake lists are passed through as they are. The other branch first stamps every order
        // with the reservation's isCanEditOrder.
        waitOrderAdapter.setNewData(reserve.getWaitingReservedTireTakeOrder().getWaitingReservedList());
      } else {
        waitOrderView.setVisibility(View.VISIBLE);
        waitOrderCountText.setText(reserve.getWaitingReservedOrder().getOrderCount());
        waitOrderPriceText.setText(formatPrice(reserve.getWaitingReservedOrder().getOrderAmount(), reserve.getWaitingReservedOrder().getCurrency()));
        waitOrderAdapter.setHasFinished(!(!finished && modifyEnabled));
        waitOrderAdapter.setIsTireTake(false);
        waitOrderAdapter.setNewData(markOrdersEditable(reserve.getWaitingReservedOrder().getWaitingReservedList(), reserve.isCanEditOrder()));
      }
      // 选择工单时更新可选中工单
      waitOrderAdapter.setSelectClickCallback(() -> getReserveEntrustInfo());
      judgeReserveOrderCanSelect(waitOrderAdapter);
    }

    // The reserved section reads its orders through getWaitingReservedList as well. It is hidden
    // when orders are not shown or that list is empty.
    if (!reserve.isShowOrder() || reserve.getReserveOrder().getWaitingReservedList().isEmpty()) {
      reservedOrderView.setVisibility(View.GONE);
    } else {
      // 已预约订单默认选中
      for(int i=0; i<reserve.getReserveOrder().getWaitingReservedList().size(); i++){
        reserve.getReserveOrder().getWaitingReservedList().get(i).setSelect(true);
      }
      reservedOrderView.setVisibility(View.VISIBLE);
      reservedCountText.setText(reserve.getReserveOrder().getOrderCount());
      reservedPriceText.setText(formatPrice(reserve.getReserveOrder().getOrderAmount(), reserve.getReserveOrder().getCurrency()));
      reservedOrderAdapter.setHasFinished(!(!finished && modifyEnabled));
      // 选择工单时更新可选中工单
      reservedOrderAdapter.setSelectClickCallback(() -> getReserveEntrustInfo());
      if(TextUtils.equals(reserve.getReserveType(), "TireTake")){
        reservedOrderAdapter.setIsTireTake(true);
        reservedOrderAdapter.setNewData(reserve.getReserveOrder().getWaitingReservedList());
      }else {
        reservedOrderAdapter.setIsTireTake(false);
        reservedOrderAdapter.setNewData(markOrdersEditable(reserve.getReserveOrder().getWaitingReservedList(), reserve.isCanEditOrder()));
      }

      judgeReserveOrderCanSelect(reservedOrderAdapter);
    }

    // The door-service notice and address tag appear only for "HomeTireMaintenance". Otherwise the
    // tag is INVISIBLE, so the row keeps its height.
    if (TextUtils.equals("HomeTireMaintenance", reserve.getReserveType())) {
      topNoticeText.setVisibility(View.VISIBLE);
      tv_reserve_address_notice_tag.setVisibility(View.VISIBLE);
    } else {
      topNoticeText.setVisibility(View.GONE);
      tv_reserve_address_notice_tag.setVisibility(View.INVISIBLE);
    }

    // 设置底部不能编辑文案
    final String tips = reserve.getTips();
    if (ObjectUtil.checkNull(tips)) {
      noPermissionText.setVisibility(View.GONE);
    } else {
      noPermissionText.setText(tips);
      noPermissionText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Must run after setContentView and before loadReserveDetail, because bindReserveDetail and the
   * click handlers use the views found here.
   */
  private void initView() {
    if(ObjectUtil.checkNull(reserveId)){
      reserveId = getIntent().getExtras().getString("reserveId");
    }
    titleBar = findViewById(R.id.view_title_bar_ref);
    mEmptyView = (QMUIEmptyView) findViewById(R.id.empty_view);
    topNoticeText = (TextView) findViewById(R.id.tv_top_notice);
    noPermissionText = (TextView) findViewById(R.id.tv_no_permission_notice);
    noticeBar = (THNoticeBar) findViewById(R.id.tv_notice);
    ll_reserve_car_info = (LinearLayout) findViewById(R.id.ll_reserve_car_info);
    ll_select_reserve_car = (LinearLayout) findViewById(R.id.ll_select_reserve_car);
    LinearLayout ll_reserve_create_time = (LinearLayout) findViewById(R.id.ll_reserve_create_time);
    ll_reserve_create_time.setVisibility(View.VISIBLE);
    createTimeText = (TextView) findViewById(R.id.tv_reserve_create_time);
    tv_reserve_service_type = (TextView) findViewById(R.id.tv_reserve_service_type);
    tv_reserve_tech = (TextView) findViewById(R.id.tv_reserve_tech);
    tv_reserve_date_time = (TextView) findViewById(R.id.tv_reserve_date_time);
    tv_reserve_type = (TextView) findViewById(R.id.tv_reserve_type);
    iv_tech_arrow = (ImageView) findViewById(R.id.iv_tech_arrow);
    ll_select_reserve_type = (LinearLayout) findViewById(R.id.ll_select_reserve_type);
    ll_select_reserve_date = (LinearLayout) findViewById(R.id.ll_select_reserve_date);
    ll_select_reserve_service_type = (LinearLayout) findViewById(R.id.ll_select_reserve_service_type);
    ll_select_reserve_tech = (LinearLayout) findViewById(R.id.ll_select_reserve_tech);
    tv_lri_reserve_date_time_tag = (THNewTagView) findViewById(R.id.tv_lri_reserve_date_time_tag);
    fl_lri_reserve_info_body = (FrameLayout) findViewById(R.id.fl_lri_reserve_info_body);
    el_lri_time = findViewById(R.id.el_lri_time);
    iv_address_arrow = (ImageView) findViewById(R.id.iv_address_arrow);
    ll_select_reserve_address = (LinearLayout) findViewById(R.id.ll_select_reserve_address);
    tv_reserve_address = (TextView) findViewById(R.id.tv_reserve_address);
    tv_reserve_address_notice_tag = (TextView) findViewById(R.id.tv_reserve_address_notice_tag);
    ll_select_reserve_address.setVisibility(View.VISIBLE);

    // The address can be typed only when entrust info has no shop name. The input screen's result
    // comes back under request code 9000 and is capped at 25 ems. setEditable(false) disables this
    // row, which stops the click.
    ll_select_reserve_address.setOnClickListener(v -> {
      if (mReserveEntrustInfoModel == null || ObjectUtil.checkNull(mReserveEntrustInfoModel.getShopName())) {
        Intent intent = new Intent(this, TuhuCommonInputActivity.class);
        intent.putExtra("title", "预约地址");
        intent.putExtra("value", tv_reserve_address.getText().toString());
        intent.putExtra("maxEms", 25);
        startActivityForResult(intent, 9000);
        openTransparent();
      }

    });
    // 联系方式
    userNameInput = (ClearEditText) findViewById(R.id.et_user_name);
    hidePhoneView = (HidePhoneView)findViewById(R.id.hpvPhone);
    // 预约渠道
    tvReserveChannel = (TextView) findViewById(R.id.tv_reserve_channel);
    // 车辆信息
    carVehicleText = (TextView) findViewById(R.id.tv_car_vehicle);
    carPlateText = (TextView) findViewById(R.id.tv_car_no);
    carTypeText = (TextView) findViewById(R.id.tv_car_type);
    carTypeDivider = findViewById(R.id.view_gap_line);
    tv_reserve_car = (TextView) findViewById(R.id.tv_reserve_car);
    carBrandLogo = (ImageView) findViewById(R.id.iv_car_brand_logo);
    // 备注
    remarkInput = (EditText) findViewById(R.id.et_reserve_remark);
    tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
    ll_select_reserve_type.setOnClickListener(View -> onReserveTypeClick());
    ll_select_reserve_date.setOnClickListener(View -> onReserveDateClick());
    ll_select_reserve_tech.setOnClickListener(View -> onTechClick());
    ll_select_reserve_service_type.setOnClickListener(view -> onServiceTypeClick());
    // 底部按钮
    cancelButton = (QMUIRoundButton) findViewById(R.id.bt_cancel_reserve);
    modifyButton = (QMUIRoundButton) findViewById(R.id.bt_modify_reserve);
    createArriveButton = (QMUIRoundButton) findViewById(R.id.bt_create_arrive);
    toArriveButton = (QMUIRoundButton) findViewById(R.id.bt_to_arrive);

    cancelButton.setOnClickListener(v -> onCancelReserveClick());
    modifyButton.setOnClickListener(v -> onConfirmModifyClick());

    // The waiting and reserved order sections inflate the same layout, so each one looks up its
    // child views through its own root view.
    waitOrderView = findViewById(R.id.view_wait_order);
    ((TextView) waitOrderView.findViewById(R.id.tv_order_layout_title)).setText("未预约订单：");
    ((TextView) findViewById(R.id.tv_reserve_type_notice_tag)).setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.tv_time_notice_tag)).setVisibility(View.VISIBLE);
    waitOrderCountText = waitOrderView.findViewById(R.id.tv_order_num);
    waitOrderPriceText = waitOrderView.findViewById(R.id.tv_order_total_price);
    RecyclerView rvWaitOrderList = waitOrderView.findViewById(R.id.rv_order_list);
    // Turns off the list's own vertical scrolling. The same setup is used for all three lists on
    // this page.
    rvWaitOrderList.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    waitOrderAdapter = new ReserveOrderListAdapter();
    waitOrderAdapter.setOrderType(2);
    waitOrderAdapter.setReserveDetail(true);
    rvWaitOrderList.setAdapter(waitOrderAdapter);

    reservedOrderView = findViewById(R.id.view_reserved_order);
    ((TextView) reservedOrderView.findViewById(R.id.tv_order_layout_title)).setText("已预约订单：");
    reservedCountText = reservedOrderView.findViewById(R.id.tv_order_num);
    reservedPriceText = reservedOrderView.findViewById(R.id.tv_order_total_price);
    RecyclerView rvReservedOrderList = reservedOrderView.findViewById(R.id.rv_order_list);
    rvReservedOrderList.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    // Order type 1 marks this adapter as the reserved list. Like the waiting adapter, it runs in
    // reserve-detail mode.
    reservedOrderAdapter = new ReserveOrderListAdapter();
    reservedOrderAdapter.setOrderType(1);
    reservedOrderAdapter.setReserveDetail(true);
    rvReservedOrderList.setAdapter(reservedOrderAdapter);

    typeArrow = (ImageView) findViewById(R.id.iv_type_arrow);
    timeArrow = (ImageView) findViewById(R.id.iv_time_arrow);
    serviceArrow = (ImageView) findViewById(R.id.iv_service_arrow);
    tagsFrame = (FrameLayout) findViewById(R.id.fl_tags);

    RecyclerView rv_reserve_handle_list = (RecyclerView) findViewById(R.id.rv_reserve_handle_list);
    rv_reserve_handle_list.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    handleRecordAdapter = new ReserveHandleRecordListAdapter();
    rv_reserve_handle_list.setAdapter(handleRecordAdapter);
  }

  /**
   * Sends a GET with reserveId. A failure or a null body shows a retry view that calls this method
   * again. On success, reserveTypeKey is set before binding, the loading view is closed, and
   * entrust info is requested.
   */
  private void loadReserveDetail() {
    showLoadingView();
    Map<String, String> params = new HashMap<>();
    params.put("reserveId", reserveId);

    THHttpPlatFormRequest.builder(ReserveInfoActivity.this,  AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_detail))
        .loading(viewLoadFinished).loadingCanCancel(true)
        .response(new THHttpPlatFormResponse<ReserveInfo>() {
          @Override
          public void failed(int code, String message, String data) {
            failedLoadView("获取预约单详情失败", message, "点击重试", v -> loadReserveDetail());
          }

          @Override
          public void success(ReserveInfo reserve) {
            if (reserve == null) {
              failedLoadView("获取预约单详情失败", "", "点击重试", v -> loadReserveDetail());
              return;
            }
            // reserveTypeKey is the value sent back as "reserveType" in submitModify.
            reserveTypeKey = reserve.getReserveType();
            currentReserveType = reserveTypeKey;
            bindReserveDetail(reserve);
            finishLoadView();
            getReserveEntrustInfo();

          }
    }).build().get(params);

  }

  /**
   * Takes the selected orders from the reserved list first, then from the waiting list.
   * String.replace removes every "TH", so "TH12345" becomes "12345"; duplicates are not removed.
   */
  private List<String> collectSelectedOrderIds() {
    final List<String> result = new ArrayList<>();
    for (int i = 0; i < reservedOrderAdapter.getData().size(); i++) {
      if (reservedOrderAdapter.getData().get(i).isSelect()) {
        result.add(reservedOrderAdapter.getData().get(i).getOrderNo().replace("TH", ""));
      }
    }
    for (int i = 0; i < waitOrderAdapter.getData().size(); i++) {
      if (waitOrderAdapter.getData().get(i).isSelect()) {
        result.add(waitOrderAdapter.getData().get(i).getOrderNo().replace("TH", ""));
      }
    }
    return result;
  }

  /**
   * Sets the flag on the given models in place and returns the same list. A null or empty list, by
   * checkNull, yields a new empty list instead.
   */
  private List<ReserveOrderModel> markOrdersEditable(List<ReserveOrderModel> models,
      boolean canEdit) {
    if (ObjectUtil.checkNull(models)) {
      return  new ArrayList<>();
    }
    for (ReserveOrderModel md : models) {
      md.setCanEditOrder(canEdit);
    }
    return models;
  }

  @Override
  protected void onModifyReserveTime() {
    if (!finished) {
      if (modifyEnabled) {
        showSelectTimeDialog(1, reserveId, collectSelectedOrderIds(), reservedOrderAdapter, waitOrderAdapter);
      } else {
        ReserveUtils.trackReserveClickItem("/appoint/detail","change_time","修改时间","");
        THDialogHelper.showOneButtonDialog(this,
            "提示",
            "预约时间不能修改",
            "我知道了",
            false,
            dialog -> { if (dialog != null) {dialog.dismiss();}});
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 9000 is used, and empty content leaves the old address
    // in place.
    if (resultCode == RESULT_OK && requestCode == 9000) {
      String address = data.getStringExtra("content");
      if (!TextUtils.isEmpty(address)) {
        tv_reserve_address.setText(address);
      }
    }
  }

  private void onReserveTypeClick() {
    // The notice appears only while the reservation is editable; on a locked reservation the click
    // does nothing.
    if (! finished && modifyEnabled) {
      THDialogHelper.showOneButtonDialog(ReserveInfoActivity.this, "提示", "预约类型不能修改", "我知道了", false,
          dialog -> { if (dialog != null) {dialog.dismiss();}}
          );
    }
  }

  private void onReserveDateClick() {
    onModifyReserveTime();
  }

  private void onTechClick() {
    // The technician dialog opens only while editable and only when entrust info has no employee
    // name.
    if (!finished && modifyEnabled) {
      // 已有委托技师时不可再选择
      if (mReserveEntrustInfoModel == null || ObjectUtil.checkNull(mReserveEntrustInfoModel.getEmployeeName())) {
        showSelectTechDialog(true);
      }
    }
  }

  private void onServiceTypeClick() {
    if (!finished && modifyEnabled) {
      showSelectServiceDialog();
    }
  }

  private void onCancelReserveClick() {
    if (!cancelEnabled) {
      return;
    }
    ReserveUtils.trackReserveClickItem("/appoint/detail","cancel_book","取消预约","");
    showCancelDialog();
  }

  /**
   * Runs only when creating an arrival is allowed and the reservation service is found. The
   * customer type is AppConfig.defaultCategory for user type "0" and bigCategory otherwise.
   */
  private void onCreateArriveClick(final ReserveInfo reserveInfo) {
    if (!createArriveEnabled) {
      return;
    }
    ReserveUtils.trackReserveClickItem("/appoint/detail","create_ArrivingShopRecord","创建到店记录","");
    IBusinessReservationService service = THServiceManager.get(IBusinessReservationService.class);
    if (service != null) {
      Bundle bundle = new Bundle();
      bundle.putString("userId", reserveInfo.getUserId());
      bundle.putString("customerType", TextUtils.equals(reserveInfo.getUserType(), "0") ? AppConfig.defaultCategory : AppConfig.bigCategory);
      bundle.putString("carplate",reserveInfo.getCarInfo().getCarPlate());
      bundle.putString("reserveId", reserveId);
      service.goCreateArriveShopActivity(ReserveInfoActivity.this, bundle);
      openTransparent();
    }
  }

  /**
   * Not gated by any flag. It is reachable only because bindReserveDetail attaches it when a
   * receive id exists.
   */
  private void onArriveShopInfoClick(final ReserveInfo reserveInfo) {
    IBusinessReservationService service = THServiceManager.get(IBusinessReservationService.class);
    if (service != null) {
      service.goArriveShopInfoActivity(this, reserveInfo.getReceiveId());
    }
  }

  /**
   * Nothing is sent while modifying is off, or when judgeAddress returns true for the trimmed
   * address; in that case a toast asks for an address.
   */
  private void onConfirmModifyClick() {
    if (!modifyEnabled) {
      return;
    }
    String address = tv_reserve_address.getText().toString().trim();
    if (judgeAddress(address)) {
      showToast("请输入预约地址");
      return;
    }
    ReserveUtils.trackReserveClickItem("/appoint/detail","confirm_change","确认修改","");
    submitModify();
  }

  /**
   * The body carries the current selections kept in fields: services, type, time, technician, the
   * technician-change reason and the address text. With no technician, it sends id 0 and an empty
   * name.
   */
  private void submitModify() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("reserveId", reserveId);

    jsonObject.put("orderIds", collectSelectedOrderIds());

    jsonObject.put("serviceTypes", serviceTypes);
    jsonObject.put("reserveType", reserveTypeKey);
    jsonObject.put("reserveTime", reserveTime);
    if (selectTech == null || selectTech.getId() == 0) {
      jsonObject.put("techId", 0);
      jsonObject.put("techName", "");
    } else {
      jsonObject.put("techId", selectTech.getId());
      jsonObject.put("techName", selectTech.getName());
    }
    jsonObject.put("remark", remarkInput.getText().toString());
    jsonObject.put("modifyTechReason", modifyTechReason);
    jsonObject.put("workAddress", tv_reserve_address.getText().toString());
    jsonObject.put("operate", "OK");

    THHttpPlatFormRequest.builder(ReserveInfoActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_modify_reserve))
        .loadingCanCancel(true)
        .response(new THHttpPlatFormResponse<ReserveOperateModel>() {
      @Override
      public void failed(int code, String message, String data) {
        showToast(message);
      }

      @Override
      public void success(ReserveOperateModel reserveOperateModel) {
        if (ObjectUtil.checkNotNull(reserveOperateModel)) {
          // Status 10001 shows a warning dialog. Status 10003 shows a dialog or a toast, depending
          // on popupType. Any other status counts as success and closes the page. A null model
          // does nothing.
          switch (reserveOperateModel.getStatus()) {
            case 10001:
              showWarningOperateDialog(reserveOperateModel);
              break;
            case 10003:
              switch (reserveOperateModel.getPopupType()){
                case "dialog":
                  showOperateDialog(reserveOperateModel);
                  break;
                case "toast":
                  if(ObjectUtil.checkNotNull(reserveOperateModel.getContent())) {
                    THToast.getInstance().showFailIconTHLongToast(ReserveInfoActivity.this, reserveOperateModel.getContent());
                  }
                  break;
                  default:break;
              }
              break;
            default:
              showToast("修改成功");
              finishTransparent();
              break;
          }
        }
      }
    }).build().postBody(jsonObject);
  }

  // 根据是否可编辑，切换箭头显示、输入状态以及文字颜色
  private void setEditable(boolean canEdit) {
    // Changes only the arrows, colors, hints and the enabled state of the remark and address.
    // Clicks on the other rows are gated by the flags in their handlers.
    if (canEdit) {
      serviceArrow.setVisibility(View.VISIBLE);
      timeArrow.setVisibility(View.VISIBLE);
      iv_tech_arrow.setVisibility(View.VISIBLE); // 技师
      typeArrow.setVisibility(View.VISIBLE);
      iv_address_arrow.setVisibility(View.VISIBLE);
      remarkInput.setEnabled(true);
      ll_select_reserve_address.setEnabled(true);
      // 主色与灰色的不同
      tv_reserve_type.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
      tv_reserve_service_type.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
      tv_reserve_tech.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
      tv_reserve_date_time.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
      remarkInput.setHint("待完善");
      tv_reserve_address.setHint("待完善");

    } else {
      serviceArrow.setVisibility(View.GONE);
      timeArrow.setVisibility(View.GONE);
      iv_tech_arrow.setVisibility(View.GONE); // 技师
      typeArrow.setVisibility(View.GONE);
      iv_address_arrow.setVisibility(View.GONE);
      remarkInput.setEnabled(false);
      ll_select_reserve_address.setEnabled(false);
      // 主色与灰色的不同
      tv_reserve_type.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
      tv_reserve_service_type.setTextColor(ContextCompat.getColor(this,R.color.th_color_gray));
      tv_reserve_tech.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
      tv_reserve_date_time.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
      remarkInput.setHint("无");
      tv_reserve_address.setHint("无");
    }
  }

  private void showCancelDialog() {
    // Creating the dialog lazily keeps one instance, and the isShowing check stops a second show
    // while it is open.
    if (cancelDialog == null) {
      cancelDialog = new CancelReasonDialog(this, this::cancelReserveRequest);
    }
    if (!cancelDialog.isShowing()) {
      cancelDialog.show();
    }
  }

  // 根据可点击状态设置底部按钮的颜色
  private void updateButtonStates() {
    // Each button gets its flag and six color resources. The flags are read at call time, so this
    // must run after they change.
    ReserveUtils.setQMUIButtonState(this,
        cancelButton,
        cancelEnabled,
        R.color.text_label_color,
        R.color.th_color_white,
        R.color.text_label_color,
        R.color.th_color_gray,
        R.color.th_color_white,
        R.color.th_color_gray
    );

    ReserveUtils.setQMUIButtonState(this,
        modifyButton,
        modifyEnabled,
        R.color.th_color_white,
        R.color.th_color_light_green,
        R.color.th_color_light_green,
        R.color.th_color_white,
        R.color.color_DADCE0,
        R.color.color_DADCE0
        );

    ReserveUtils.setQMUIButtonState(this,
        createArriveButton,
        createArriveEnabled,
        R.color.th_color_white,
        R.color.th_lanhu_head_colors,
        R.color.th_lanhu_head_colors,
        R.color.th_color_white,
        R.color.color_DADCE0,
        R.color.color_DADCE0
    );
  }

  /**
   * 收到 code 为 100 的事件时关闭页面
   * @param event
   */
  @Subscribe
  public void onReserveDetailRefreshEvent(StatusEnvelope event) {
    // Any other event code is ignored.
    if (event.getCode() == 100) {
      finishTransparent();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setContentView must come before initView. reserveId must be injected before
    // loadReserveDetail sends it. Registration comes last, so events are received only once the
    // views exist.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reserve_info);
    RouterHelper.inject(this); // 自动装载是根据autowirted来装载的， 跳转获取到的值的名字必须与reserveId一致
    //表示键盘弹出时会自动上移view
    SoftKeyboardAssist.assistActivity(this);
    initView();
    initDefaultTitleBar("预约单详情");
    loadReserveDetail();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    // Unregistering here ends delivery from the registration made in onCreate.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void updateEntrustInfoView() {
    int enabledColor = ColorPalette.getInstance().getGray400();
    int disabledColor = ColorPalette.getInstance().getGray600();

    if (mReserveEntrustInfoModel == null) {
      if (tv_reserve_tech != null) {
        tv_reserve_tech.setTextColor(disabledColor);
      }
      if (tv_reserve_address != null) {
        tv_reserve_address.setTextColor(disabledColor);
      }
      hideTimeChangeTip();
    } else {
      if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getRecentReserveTime())) {
        // Both times move to the entrust info's recent time, so submitModify sends it as
        // "reserveTime".
        reserveTime = mReserveEntrustInfoModel.getRecentReserveTime();
        mLastEntrustReserveTime = mReserveEntrustInfoModel.getRecentReserveTime();
      }
      /**
       *这块是检查新来的信息，如果有就替换，如果新来的没东西就不变，如果新来的本来就没东西就还是灰色
       */
      if (tv_reserve_tech != null) {
        if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getEmployeeName())) {
          tv_reserve_tech.setText(mReserveEntrustInfoModel.getEmployeeName());
          tv_reserve_tech.setTextColor(enabledColor);
        } else {
          tv_reserve_tech.setTextColor(disabledColor);
        }
      }
      if (tv_reserve_address != null) {
        if (ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getShopName())) {
          tv_reserve_address.setText(mReserveEntrustInfoModel.getShopName());
          tv_reserve_address.setTextColor(enabledColor);
        } else {
          tv_reserve_address.setTextColor(disabledColor);
        }
      }

      if (iv_tech_arrow != null) {
        iv_tech_arrow.setVisibility(finished || !modifyEnabled || ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getEmployeeName()) ? View.GONE : View.VISIBLE);
      }
      if (iv_address_arrow != null) {
        iv_address_arrow.setVisibility(finished || !modifyEnabled || ObjectUtil.checkNotNull(mReserveEntrustInfoModel.getShopName()) ? View.GONE : View.VISIBLE);
      }
      if (typeArrow != null) {
        // The type arrow is always hidden once entrust info exists, whatever the editable state.
        typeArrow.setVisibility(View.GONE);
      }
      if (tv_reserve_type != null) {
        tv_reserve_type.setTextColor(enabledColor);
      }
    }
  }
}
