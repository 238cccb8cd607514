/*
 * Drives a detail page for one arrival record (recId): it binds the customer, car, queue-number
 * and on-site service data onto the views and lets staff act on them. Subclasses load the record
 * into the public model fields (userInfoModel, carInfoModel, onSiteRecordDetail, permission flags)
 * and then call showUserAndCarInfo, showOnSiteRecord, showRelatedOrders and hideInfo. initView
 * must run first, because every later method writes to the views it looks up. Each change sent to
 * the server (car change, number retake, order unbind, bind dispatch) ends in the abstract
 * refresh, so the subclass reloads the whole record. The defaultNeedRefresh flag is cleared before
 * opening some child pages and set again when they return or are cancelled. Leaving the page goes
 * through finishWithEvaluation, which hands recId and the queue keys back to the caller.
 */
package com.dortemex.android.business.welcome.arrive;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopOrderAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveBaoXianPhotoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveCanBindOrderModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoJumpUrlModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopMainInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueueInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopUserInfoModel;
import com.dortemex.android.business.welcome.arrive.model.OnSiteRecordDetail;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderModel;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.customer.CustomerVIPRightsActivity;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.insurance.ArriveInsuranceTakePhotoActivity;
import com.dortemex.android.business.welcome.util.OrderDispatchHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.lib.widget.group.linearlayout.EllipsizeLayout;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.HoverButtonLayout;

import app.view.EvaluateDialogListener;
import logging.Logger2;
import movement.MovementMethodHelper;
import app.text.span.DrawableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 到店详情页面基类
 */
public abstract class ArriveShopBaseActivity extends TuhuShopBaseActivity {

    /**
     * When true, car editing opens ArriveShopDetailCarInfoCheckActivity directly. When false,
     * editCar uses the older CustomerAddOrEditCarActivity path, which needs carBrandModel to be
     * set.
     */
    public boolean useNewCarInfoUrl;
    /**
     * UI
     */
    protected THEmptyView emptyView;
    protected LinearLayout contentView;
    public LinearLayout ll_car_info;
    protected FrameLayout accountAbnormalTip;
    protected RelativeLayout userCarInfoLayout;
    protected FrameLayout userCarInfoLayoutV2;
    private LinearLayout washingMachineLayout;

    /**
     * 车辆信息
     */
    private ImageView carLogoImage;
    private TextView carTypeText;
    private TextView userTagText;
    private TextView carNoText;
    private TextView vinNoText;
    protected QMUIRoundButton copyVinButton;
    private TextView gangaoCarText;

    /**
     * 头部用户信息
     */
    private TextView userNameText;
    private HidePhoneView phoneView;
    protected LinearLayout queueInfoLayout;
    protected TextView queueNumText;
    protected QMUIRoundButton reGetNumButton;
    private TextView tvInTime;
    public TextView tv_create_person;
    private TextView tvNarration;
    private EllipsizeLayout narrationLayout;
    private RotateAnimation rotateAnim;
    public ImageView iv_refresh;
    public RelativeLayout rl_fill_arrive_info;

    public CarBrandModel carBrandModel;
    /**
     * 关联订单列表
     */
    private TextView titleText;
    private RecyclerView orderRecycler;
    private LinearLayout canHideArea;
    RelativeLayout operationLayout;
    private TextView noOrderText;
    private LinearLayout warningLayout;
    private TextView warningText;
    private TextView bottomText;
    public TextView tv_linked_order;

    /**
     * 上门服务信息
     */
    protected String serviceTypeCode;
    protected LinearLayout onSiteServiceInfo;
    protected THNoticeBar serviceNoticeBar;
    public TextView tv_service_product_title;
    public TextView tv_service_technician;
    public TextView tv_address;
    public TextView tv_expect_install_time;
    public TextView tv_expect_install_time_date;
    public TagView tv_expect_install_status;
    protected THTextButton noteMoreButton;
    public RecyclerView rv_note_info;
    protected HoverButtonLayout hoverButtonPrimary;
    protected HoverButtonLayout hoverButtonSecondary;
    public ArriveShopUserInfoModel userInfoModel;
    public ArriveShopCarInfoModel carInfoModel;
    public OnSiteRecordDetail onSiteRecordDetail;
    public ArrayList<ArriveBaoXianPhotoModel> BXImages;
    /**
     * Reload flag shared with the code that reads it on return. It is set to false before opening
     * the car editor or the VIP rights page. It is set back to true when those flows confirm,
     * cancel or come back, so a reload happens only after a change may have been made.
     */
    public boolean defaultNeedRefresh = true;

    /**
     * Keeps the queue-number row visible even when the record has no bay-number entries, as
     * fillUserAndCarInfo shows.
     */
    protected boolean showQueueInfo;
    /**
     * Chooses the account-abnormal layout (userCarInfoLayoutV2) over the normal one. It also hides
     * the "no orders" text and removes the top padding of the order list.
     */
    public boolean mAccountForbidden;
    public String customerType;
    public CustomerModel mUserModel = null;
    public String userId;
    public String userName;
    public String userTel;
    public String carId;
    public String recId;
    public String userEncryptTel;
    public String userMaskTel;
    public String orderId;
    public String inTime;
    public String address;
    protected String tagKey;
    protected String queueKey;
    /**
     * Request code passed to startActivityForResult by editCar on the older car-edit path. It is 1
     * unless a subclass changes it.
     */
    protected int requestCode = 1;

    // 是否允许关联订单
    public boolean bayNumberEditOrder;
    // 是否允许编辑车型
    public boolean bayNumberEditCarModel;
    public boolean isCommonRec;
    //排号锁定信息
    public boolean isLock;
    /**
     * Message shown in a toast when an action is blocked by missing edit permission or a locked
     * queue number. Nothing is shown when it is empty.
     */
    public String lockMessage;


    public String bottomErrorMessage;
    /**
     * Text placed in the bubble when initPopup builds it. The bubble is built once and then
     * reused, so later changes to this field do not reach a bubble that already exists.
     */
    protected String bubbleText;
    public int TotalMileage;
    public ArriveShopOrderAdapter arriveShopOrderAdapter;
    /**
     * Order picked when the stock-task confirm dialog opened. stockTask compares it by reference
     * with the list item at the same position. This detects a list that was reloaded while the
     * dialog or the request was pending.
     */
    private ArriveShopOrderModel stockOrder;
    public boolean hasFinished;

    @Override
    public String getTrackUrl() {
        return "/welcome/arriveShopDetail";
    }

    /**
     * The tracking prefix depends on whether an on-site service record is loaded: "服务记录 - "
     * (service record) if it is, otherwise "到店详情 - " (arrival detail).
     */
    @Override
    public String getTrackPrefixName() {
        if (onSiteRecordDetail != null) {
            return "服务记录 - ";
        } else {
            return "到店详情 - ";
        }
    }

    /**
     * 编辑车辆信息
     */
    public void editCar() {
        // Unlike goEditCarInfo, this method does not check bayNumberEditCarModel. Callers that
        // need the permission check must go through goEditCarInfo.
        defaultNeedRefresh = false;// 车辆编辑页面默认不刷新页面
        if (useNewCarInfoUrl) {
            Intent intent = new Intent(this, ArriveShopDetailCarInfoCheckActivity.class);
            intent.putExtra("recId", recId);
            intent.putExtra("userId", userId);
            intent.putExtra("carId", carId);
            startActivity(intent);
        } else {
            // On the older path, nothing happens when carBrandModel is still null. That field is
            // only filled by showUserAndCarInfo, so a tap before the data loads is ignored. The
            // editor gets actionType 4 and the page type "receive-detail-supplement".
            if (carBrandModel != null) {
                Intent intent = new Intent(this, CustomerAddOrEditCarActivity.class);
                intent.putExtra("car", carBrandModel);
                intent.putExtra("userId", userId);
                intent.putExtra("recId", recId);
                intent.putExtra("actionType", 4);
                intent.putExtra("pageType", "receive-detail-supplement");
                startActivityForResult(intent, requestCode);
                openTransparent();
            }
        }

    }

    /**
     * 车辆信息点击，按权限进入车辆编辑
     */
    public void goEditCarInfo() {
        // The click is tracked before the permission check, so it is logged even when editing is
        // blocked. Without edit permission, only lockMessage is shown, and only when it is not
        // empty.
        onClickTrack("carInfo_click", "车辆信息点击");
        if (bayNumberEditCarModel) {
            if (useNewCarInfoUrl) {
                Intent intent = new Intent(this, ArriveShopDetailCarInfoCheckActivity.class);
                intent.putExtra("recId", recId);
                intent.putExtra("userId", userId);
                intent.putExtra("carId", carId);
                startActivity(intent);
            } else {
                editCar();
            }
        } else if (!TextUtils.isEmpty(lockMessage)) {
            showToast(lockMessage);
        }
    }

    /**
     * 标题栏初始化
     *
     * @param titleText
     */
    public void initDefaultTitleBar(String titleText) {
        TextView tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText(titleText);
        // The back text in the title bar goes through the same evaluation-then-finish flow as the
        // system back key (onBackPressed). It never finishes the page directly.
        findViewById(R.id.tv_back_text).setOnClickListener(v -> {
            onBackClick(v);
        });
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Either finishes the page at once or first shows the evaluation dialog. The click is
        // still reported to analytics afterwards.
        finishWithEvaluation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Every view lookup and listener runs inside one try. An exception here stops the
        // remaining lookups, leaving the later view fields null. It is reported to the usability
        // tracker when that service is registered.
        try {
            washingMachineLayout = findViewById(R.id.washingMachine_layout);
            titleText = findViewById(R.id.tv_title_text);
            emptyView = findViewById(R.id.ev_aasi_empty);
            contentView = findViewById(R.id.ll_aasi_info_view);
            ll_car_info = findViewById(R.id.ll_car_info);
            carLogoImage = findViewById(R.id.iv_car_logo);
            carTypeText = findViewById(R.id.tv_car_type);
            userTagText = findViewById(R.id.tv_user_tag);
            // A tap on the car type text is forwarded to the car-info container. Both areas
            // therefore open the car info entrance in the same way.
            carTypeText.setOnClickListener(v -> {
                ll_car_info.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            carNoText = findViewById(R.id.tv_car_no);
            gangaoCarText = findViewById(R.id.tv_gangao_car);
            vinNoText = findViewById(R.id.tv_vin_no);
            copyVinButton = findViewById(R.id.qrb_copy);
            copyVinButton.setOnClickListener(v -> showVinDialog(v));
            userNameText = findViewById(R.id.tv_user_name);
            phoneView = findViewById(R.id.hpvPhone);
            queueInfoLayout = findViewById(R.id.ll_queue_info);
            queueNumText = findViewById(R.id.tv_queue_num);
            reGetNumButton = findViewById(R.id.bt_re_get_num);
            reGetNumButton.setVisibility(View.GONE);
            tvInTime = findViewById(R.id.tv_in_time);
            tv_create_person = findViewById(R.id.tv_create_person);
            tvNarration = findViewById(R.id.tv_narration);
            narrationLayout = findViewById(R.id.el_narration);
            rl_fill_arrive_info = findViewById(R.id.rl_fill_arrive_info);
            orderRecycler = findViewById(R.id.rv_order_list);
            orderRecycler.setFocusableInTouchMode(false);
            // Vertical scrolling is turned off in the layout manager, so the order list never
            // scrolls by itself and relies on the scrolling of its parent layout.
            orderRecycler.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            arriveShopOrderAdapter = new ArriveShopOrderAdapter();
            arriveShopOrderAdapter.bindToRecyclerView(orderRecycler);
            orderRecycler.setAdapter(arriveShopOrderAdapter);
            // One listener handles three child views in each order row: the order number opens the
            // order detail, the select icon binds or unbinds, and the stock button starts a stock
            // task. Each branch checks the position against the current data size, because the
            // list may have been replaced since the row was drawn.
            arriveShopOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.tv_orderNo) {
                    onClickTrack("orderNo_click", "订单卡片 - 单号点击");
                    // On a common record whose first tag code is "CarMismatch", a warning dialog
                    // that cannot be cancelled asks the user to confirm before the order detail
                    // opens. Any other order opens directly.
                    if (isCommonRec
                            && arriveShopOrderAdapter.getData() != null && position < arriveShopOrderAdapter.getData().size()
                            && arriveShopOrderAdapter.getData().get(position).getTags() != null && arriveShopOrderAdapter.getData().get(position).getTags().size() > 0
                            && "CarMismatch".equals(arriveShopOrderAdapter.getData().get(position).getTags().get(0).getCode())) {
                        List<THDialogButtonModel> list = new ArrayList<>();
                        list.add(new THDialogButtonModel("确认", new THDialogBuilder.DialogButtonClickListener() {
                            @Override
                            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                                dialog.dismiss();
                                // The bounds are checked again inside the confirm callback,
                                // because the adapter data may have changed while the dialog was
                                // open.
                                if (arriveShopOrderAdapter.getData() != null && position < arriveShopOrderAdapter.getData().size()) {
                                    JumpHelper.jumpOrderDetail(arriveShopOrderAdapter.getData().get(position).getOrderNo());
                                }
                            }
                        }));
                        new THDialogBuilder().setCancelable(false).setCanceledOnTouchOutside(false).setContentText("订单车型与到店记录车型不匹配，请确认后施工").setContentTextGravity(Gravity.CENTER)
                                .setButtonList(list).show(this);
                    } else {
                        if (arriveShopOrderAdapter.getData() != null && position < arriveShopOrderAdapter.getData().size()) {
                            JumpHelper.jumpOrderDetail(arriveShopOrderAdapter.getData().get(position).getOrderNo());
                        }
                    }
                } else if (view.getId() == R.id.iv_select) {
                    // Without order-edit permission, the tap only shows lockMessage. Disabled rows
                    // (isEnable false) are ignored. Only rows from the enable list of
                    // getRelatedOrders are marked enabled.
                    if (bayNumberEditOrder) {
                        if (arriveShopOrderAdapter != null && arriveShopOrderAdapter.getData() != null && position < arriveShopOrderAdapter.getData().size()) {
                            ArriveShopOrderModel model = arriveShopOrderAdapter.getData().get(position);
                            if (!model.isEnable()) {
                                return;
                            }
                            if (!model.isBind()) {
                                onClickTrack("bind_order_click", "勾选关联订单");
                            }
                            // Tapping the row that is already selected clears the selection and
                            // sends no request. Tapping another row selects it and then unbinds it
                            // if it is already bound, or binds it otherwise. Example: a tap on row
                            // 2 (unbound) while selectPosition is -1 sets selectPosition to 2 and
                            // calls bindOrder(2).
                            if (arriveShopOrderAdapter.selectPosition == position) {
                                arriveShopOrderAdapter.selectPosition = -1;
                            } else {
                                arriveShopOrderAdapter.selectPosition = position;
                                if (model.isBind()) {
                                    unBindOrder(arriveShopOrderAdapter.selectPosition);
                                } else {
                                    bindOrder(arriveShopOrderAdapter.selectPosition);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(lockMessage)) {
                            showToast(lockMessage);
                        }
                    }
                } else if (view.getId() == R.id.tv_begin_order_stock) {
                    // The order is saved in stockOrder before the confirm dialog opens. stockTask
                    // can then tell whether the same object is still at this position when the
                    // user confirms.
                    if (position < arriveShopOrderAdapter.getData().size()) {
                        stockOrder = arriveShopOrderAdapter.getData().get(position);
                        showMsgDialog("提示", "请确认发起备货任务", "确认", "取消", (dialog, which) -> {
                            stockTask(position);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, null);
                    }
                }
            });
            noOrderText = findViewById(R.id.tv_no_order);
            ll_car_info.setOnClickListener(v -> {
                onCarInfoClick(v);
            });
            canHideArea = findViewById(R.id.ll_can_hide_area);
            operationLayout = findViewById(R.id.rl_operation);
            warningLayout = findViewById(R.id.ll_warning);
            warningText = findViewById(R.id.tv_warning);
            bottomText = findViewById(R.id.tv_text);
            TextView hustoryOrder = findViewById(R.id.tv_user_history_order);
            hustoryOrder.setOnClickListener(v -> {
                onHistoryOrdersClick(v);
            });
            ImageView question = findViewById(R.id.iv_question);
            question.setOnClickListener(v -> {
                onQuestionClick(v);
            });
            tv_linked_order = findViewById(R.id.tv_linked_order);
            tv_linked_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_linked_order.getPaint().setAntiAlias(true);
            // The refresh icon spins one full turn around its centre in 500 ms each time
            // onRefreshClick starts the animation.
            rotateAnim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnim.setDuration(500);
            iv_refresh = findViewById(R.id.iv_refresh);
            iv_refresh.setOnClickListener(v -> {
                onRefreshClick(v);
            });
            onSiteServiceInfo = findViewById(R.id.ll_on_site_service_info);
            serviceNoticeBar = findViewById(R.id.tb_aasi_warning_top);
            tv_service_product_title = findViewById(R.id.tv_service_product_title);
            tv_service_technician = findViewById(R.id.tv_service_technician);
            tv_address = findViewById(R.id.tv_address);
            tv_expect_install_time = findViewById(R.id.tv_expect_install_time);
            tv_expect_install_time_date = findViewById(R.id.tv_expect_install_time_date);
            tv_expect_install_status = findViewById(R.id.tv_expect_install_status);
            noteMoreButton = findViewById(R.id.tbtn_note_more);
            rv_note_info = findViewById(R.id.rv_note_info);
            accountAbnormalTip = findViewById(R.id.fl_aasi_account_abnormal_tip);
            userCarInfoLayout = findViewById(R.id.rl_lasuci_arrive_shop_user_car_info);
            userCarInfoLayoutV2 = findViewById(R.id.fl_lasuciv2_arrive_shop_user_car_info_v2);
            rv_note_info.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 是否锁定排号信息，锁定时提示锁定原因
     * @return
     */
    public boolean isLock() {
        // Shows lockMessage as a side effect whenever the queue number is locked. Callers use the
        // return value to stop, so the user sees the reason without a second toast.
        if (isLock) {
            if (!TextUtils.isEmpty(lockMessage)) {
                showToast(lockMessage);
            }
        }
        return isLock;
    }

    @Override
    public void failedLoadView(String message, String errorCode, String buttonText, View.OnClickListener onRetryClickListener) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // A non-empty error code is added after a blank line. For example, message "Load
            // failed" with code "500" shows as "Load failed\n\n500".
            if (ObjectUtil.checkNotNull(errorCode)) {
                message = message + "\n\n" + errorCode;
            }
            emptyView.setEmptyText(message);
            emptyView.setButtonText(buttonText);
            emptyView.setButtonListener(onRetryClickListener);
        }
        // Both hover buttons are hidden on failure, so no primary or secondary action stays
        // available over the error view.
        if (hoverButtonSecondary != null)
            hoverButtonSecondary.setVisibility(false);
        if (hoverButtonPrimary != null)
            hoverButtonPrimary.setVisibility(false);
    }

    @Override
    public void finishLoadView() {
        // Marks loading as done in the inherited viewLoadFinished flag, then swaps the empty/error
        // view for the content.
        viewLoadFinished = true;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新页面数据
     */
    abstract void refresh();

    /**
     * 展示车辆与用户信息
     *
     * @param infoModel 到店信息实体
     */
    @SuppressLint("MissingPermission")
    public void showUserAndCarInfo(ArriveShopInfoModel infoModel) {
        try {
            // carBrandModel is built by writing carInfoModel to JSON and reading it back as a
            // CarBrandModel, so fields with matching names are copied across. carInfoModel must be
            // set beforehand. The plate is then copied into both carNo and carNumber, because the
            // edit and change-car code reads these fields.
            carBrandModel = JSON.parseObject(JSON.toJSONString(carInfoModel), CarBrandModel.class);
            carBrandModel.setCarNo(carInfoModel.getCarPlate());
            carBrandModel.setCarNumber(carInfoModel.getCarPlate());
            // Exactly one of the two user/car layouts is visible. The account-abnormal version is
            // used when mAccountForbidden is set.
            if (mAccountForbidden) {
                userCarInfoLayout.setVisibility(View.GONE);
                userCarInfoLayoutV2.setVisibility(View.VISIBLE);
                bindCarInfoV2(infoModel);
            } else {
                userCarInfoLayout.setVisibility(View.VISIBLE);
                userCarInfoLayoutV2.setVisibility(View.GONE);
                fillUserAndCarInfo(infoModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 账户异常时展示的用户、车辆信息
     *
     * @param infoModel 到店信息实体
     */
    private void bindCarInfoV2(ArriveShopInfoModel infoModel) {
        ImageView carLogo = findViewById(R.id.iv_lasuciv2_car_logo_v2);
        TextView carInfo = findViewById(R.id.tv_lasuciv2_car_info_v2);
        TextView carPlateView = findViewById(R.id.tv_lasuciv2_car_plate_v2);
        TextView tagView = findViewById(R.id.tv_lasuciv2_tag_v2);
        TextView customerName = findViewById(R.id.tv_lasuciv2_customer_name_v2);
        HidePhoneView customerPhone = findViewById(R.id.hpv_lasuciv2_customer_phone_v2);
        TextView createInfo = findViewById(R.id.tv_lasuciv2_create_info_v2);
        View customerRequire = findViewById(R.id.ll_lasuciv2_customer_require_v2);
        TextView customerRequireContent = findViewById(R.id.tv_lasuciv2_customer_require_content_v2);
        findViewById(R.id.cl_lasuciv2_car_info_v2).setOnClickListener(v -> {
            onCarInfoViewClick(v);
        });
        // The car block is skipped when carInfoModel is null. A missing brand URL falls back to
        // the default logo, and a missing car type falls back to the "unknown car type" string.
        if (carInfoModel != null) {
            if (TextUtils.isEmpty(carInfoModel.getBrandUrl())) {
                carLogo.setImageResource(R.drawable.business_welcome_icon_arrive_default_brand_logo);
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(carLogo, carInfoModel.getBrandUrl());
            }
            carInfo.setText(ObjectUtil.checkNotNull(carInfoModel.getCarType()) ? carInfoModel.getCarType() : context.getString(R.string.business_welcome_unknown_car_type));
            String plateNoRegion = carInfoModel.getPlateNoRegion();
            String carPlate = carInfoModel.getCarPlate();
            SpannableStringBuilder plateSpan = new SpannableStringBuilder();
            // A plate with a region is shown as "<region> <plate>", with one space between them. A
            // missing plate falls back to the "unknown plate" string.
            if (ObjectUtil.checkNotNull(plateNoRegion)) {
                plateSpan.append(plateNoRegion).append(" ");
            }
            plateSpan.append(!ObjectUtil.checkNotNull(carPlate) ? context.getString(R.string.business_welcome_unknown_number_plate) : carPlate);
            carPlateView.setText(plateSpan);
        }
        // shopReceiveMain is used without a null check here. A null value throws, and the catch in
        // showUserAndCarInfo reports it.
        ArriveShopMainInfoModel shopReceiveMain = infoModel.getShopReceiveMain();
        if (ObjectUtil.checkNotNull(shopReceiveMain.getUserProfile())) {
            SpannableStringBuilder tagSpan = new SpannableStringBuilder();
            appendUserProfileIcons(this, tagSpan, shopReceiveMain.getUserProfile(), tagView);
            tagView.setMovementMethod(MovementMethodHelper.getInstance());
            tagView.setText(tagSpan);
        }
        if (userInfoModel != null) {
            customerName.setText(ObjectUtil.checkNotNull(userInfoModel.getUserName()) ? userInfoModel.getUserName() : context.getString(R.string.business_welcome_unknown_user_name));
            // The phone view receives the encrypted, plain and masked numbers together. A call
            // request is sent through dialPhoneFromUserInfo, which asks PrivateNumberUtil for a
            // virtual number.
            customerPhone.setPhoneNo(userInfoModel.getUserEncryptTel(), userInfoModel.getUserTel(), userInfoModel.getUserMaskTel());
            customerPhone.setCusUserId(userInfoModel.getUserId());
            customerPhone.setPageName("到店记录");
            customerPhone.isOrderDetail(true);
            customerPhone.setCallPhoneListener(() -> dialPhoneFromUserInfo());
        }
        createInfo.setText(shopReceiveMain.getCreateByAndInTime());
        if (!TextUtils.isEmpty(shopReceiveMain.getNarration())) {
            customerRequire.setVisibility(View.VISIBLE);
            customerRequireContent.setText(infoModel.getShopReceiveMain().getNarration());
        } else {
            customerRequire.setVisibility(View.GONE);
        }
    }

    /**
     * 账户异常信息区域拨打用户电话
     */
    private void dialPhoneFromUserInfo() {
        // Requests a virtual number from the encrypted and plain phone values, using the
        // "arrivalRecord" scene and type 3. userInfoModel must not be null.
        PrivateNumberUtil privateNumberUtil6 = new PrivateNumberUtil();
        privateNumberUtil6.getVirtualNumByDecrypt(this, userInfoModel.getUserEncryptTel(), userInfoModel.getUserTel(), "arrivalRecord", 3);
    }

    /**
     * 用户、车辆信息区域拨打用户电话
     */
    private void dialPhoneFromCarInfo() {
        PrivateNumberUtil privateNumberUtil6 = new PrivateNumberUtil();
        privateNumberUtil6.getVirtualNumByDecrypt(this, userInfoModel.getUserEncryptTel(), userInfoModel.getUserTel(), "arrivalRecord", 3);
    }

    /**
     * 切换车型
     *
     * @param carBrandModel 车型实体
     */
    private void onChangeCarConfirmed(CarBrandModel carBrandModel, BaseDialog dialog) {
        // The dialog is closed and the save is tracked before the request is sent.
        // defaultNeedRefresh is set again at once, because the confirm path waits for the server
        // reply and then calls refresh.
        dialog.dismiss();
        onClickTrack("carInfo_complete_save_click", "车辆信息完善 - 保存");
        submitCarInfoChange(carBrandModel);
        defaultNeedRefresh = true;
    }

    /**
     * 取消切换车型
     */
    private void onChangeCarCancelled(BaseDialog dialog) {
        dialog.dismiss();
        defaultNeedRefresh = true;
    }

    /**
     * 提交车型切换
     *
     * @param carBrandModel 车型实体
     */
    private void submitCarInfoChange(CarBrandModel carBrandModel) {
        // Every editable car field is sent in one JSON body, together with this page's carId,
        // userId and recId. sendMiniMessage is always true.
        JSONObject params = new JSONObject();
        params.put("brand", carBrandModel.getBrand());
        params.put("carFrameNumber", carBrandModel.getVinCode());
        params.put("carId", carId);
        params.put("carNumber", carBrandModel.getCarNumber());
        params.put("engineNo", carBrandModel.getEngineNo());
        params.put("nian", carBrandModel.getNian());
        params.put("paiLiang", carBrandModel.getPaiLiang());
        params.put("salesName", carBrandModel.getSalesName());
        params.put("sendMiniMessage", true);
        params.put("tid", carBrandModel.getTID());
        params.put("tireSizeForSingle", carBrandModel.getTireSizeForSingle());
        params.put("totalMileage", carBrandModel.getTotalMileage());
        params.put("userId", userId);
        params.put("vehicle", carBrandModel.getVehicle());
        params.put("vehicleId", carBrandModel.getVehicleId());
        // recId is sent as an integer. It must be numeric text, or parseInt throws
        // NumberFormatException before any request is made.
        params.put("recId", Integer.parseInt(recId));


        // On success a toast is shown and the whole record reloads through refresh. On failure
        // only the server message is shown, and the local car data stays as it was.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_change_car))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String ts) {
                        ToastUtil2.getInstance().showCommonToast(ArriveShopBaseActivity.this, "车型修改成功");
                        refresh();
                    }

                    @Override
                    public void failed(int code, String errMsg, String result) {
                        showToast(errMsg);
                    }
                }).build().postBody(params);
    }

    /**
     * 打开车辆信息采集
     */
    private void openCarInfoEntrance() {

        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_rec_car_info_entrance);
        // The server decides where car-info editing leads. It returns a jump URL and a canJump
        // flag, and the request shows a loading indicator. A failed request is ignored without any
        // message.
        THHttpPlatFormRequest.builder(this, url).loading(true).response(new THHttpPlatFormResponse<ArriveShopCarInfoJumpUrlModel>() {

            @Override
            public void success(ArriveShopCarInfoJumpUrlModel model) {
                if (model != null) {
                    String url = model.getUrl();
                    if (model.isCanJump()) {
                        // Two known paths are matched by substring and opened as native pages:
                        // "/welcome/editCarInfo" leads to editCar and
                        // "/welcome/washCarArriveShopDetailModifyCarInfo" leads to the car info
                        // check page. Any other URL opens as a Flutter page. The URL is assumed
                        // non-null whenever canJump is true.
                        if (url.contains("/welcome/editCarInfo")) {
                            editCar();
                        } else if (url.contains("/welcome/washCarArriveShopDetailModifyCarInfo")) {
                            Intent intent = new Intent(ArriveShopBaseActivity.this, ArriveShopDetailCarInfoCheckActivity.class);
                            intent.putExtra("recId", recId);
                            intent.putExtra("userId", userId);
                            intent.putExtra("carId", carId);
                            startActivity(intent);
                        } else {
                            // When no Flutter dispatch service is registered, nothing opens and
                            // defaultNeedRefresh is left unchanged.
                            IBusinessFlutterBaseDispatch flutterService = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                            if (flutterService != null) {
                                defaultNeedRefresh = true;// 返回后刷新页面
                                flutterService.startFlutterPage(url);
                            }
                        }
                    } else {
                        if (ObjectUtil.checkNotNull(model.getTips())) {
                            THToast.getInstance().showFailIconTHToast(ArriveShopBaseActivity.this, model.getTips());
                        }
                    }
                }
            }

            // Errors from the car-info entrance request are not shown to the user.
            @Override
            public void failed(int code, String errMsg, String result) {

            }
        }).build().get(params);
    }

    /**
     * 拼接用户、车辆信息 隐藏区域
     *
     * @param infoModel 到店信息实体
     */
    private void fillUserAndCarInfo(ArriveShopInfoModel infoModel) {
        String carType;
        String vinCode, plate, plateNoRegion = null;
        try {
            //车辆部分
            if (TextUtils.isEmpty(carInfoModel.getBrandUrl())) {
                carLogoImage.setImageResource(R.drawable.business_welcome_icon_arrive_default_brand_logo);
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(carLogoImage, carInfoModel.getBrandUrl());
            }
            carType = ObjectUtil.checkNotNull(carInfoModel.getCarType()) ? carInfoModel.getCarType() : context.getString(R.string.business_welcome_unknown_car_type);
            ArriveShopMainInfoModel shopReceiveMain = infoModel.getShopReceiveMain();
            SpannableStringBuilder userTagSpan = new SpannableStringBuilder();
            if (ObjectUtil.checkNotNull(shopReceiveMain.getUserProfile())) {
                appendUserProfileIcons(this, userTagSpan, shopReceiveMain.getUserProfile(), userTagText);
                userTagText.setMovementMethod(MovementMethodHelper.getInstance());
                userTagText.setText(userTagSpan);
                userTagText.setVisibility(View.VISIBLE);
            } else {
                userTagText.setVisibility(View.GONE);
            }
            carTypeText.setText(carType);
            plate = carInfoModel.getCarPlate();
            vinCode = carInfoModel.getVinCode();
            plateNoRegion = carInfoModel.getPlateNoRegion();
            // The copy button appears only when a VIN exists. The VIN on screen is masked, while
            // the copy dialog reads the full VIN from carBrandModel.
            if (ObjectUtil.checkNull(vinCode)) {
                copyVinButton.setVisibility(View.GONE);
            } else {
                copyVinButton.setVisibility(View.VISIBLE);
                // VINs longer than 8 characters keep their first 4 and last 4 characters, and
                // everything between becomes exactly nine asterisks. A 17-character
                // "ABCD123456789WXYZ" becomes "ABCD*********WXYZ". A 10-character VIN also grows
                // to 17 characters, because only 2 middle characters are replaced.
                if (ObjectUtil.checkNotNull(vinCode) && vinCode.length() > 8)
                    vinCode = new StringBuilder(vinCode).replace(4, vinCode.length() - 4, "*********").toString();
            }
            // The "unknown plate" text is used only when both the plate and the VIN are missing.
            // With a VIN but no plate, the plate text is blanked and only the masked VIN is shown.
            if (ObjectUtil.checkNull(plate) && ObjectUtil.checkNull(vinCode)) {
                carNoText.setVisibility(View.VISIBLE);
                carNoText.setText(context.getString(R.string.business_welcome_unknown_number_plate));

            } else {
                carNoText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(plate)) {
                    carNoText.setText("");
                    vinNoText.setText(vinCode);
                } else {
                    carNoText.setText(plate);
                    vinNoText.setText(vinCode);
                }

            }
            //港澳牌照地区
            if (ObjectUtil.checkNotNull(plateNoRegion)) {
                gangaoCarText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(plateNoRegion).append(" ");
                gangaoCarText.setText(sb.toString());
            } else {
                gangaoCarText.setVisibility(View.GONE);
            }
            userNameText.setText(ObjectUtil.checkNotNull(userInfoModel.getUserName()) ? userInfoModel.getUserName() : context.getString(R.string.business_welcome_unknown_user_name));
            phoneView.setPhoneNo(userInfoModel.getUserEncryptTel(), userInfoModel.getUserTel(), userInfoModel.getUserMaskTel());
            phoneView.setCusUserId(userInfoModel.getUserId());
            phoneView.setPageName("到店记录");
            phoneView.isOrderDetail(true);
            phoneView.setCallPhoneListener(() -> dialPhoneFromCarInfo());

            //排号信息处理
            if (infoModel.getBayNumberInfo() != null && !infoModel.getBayNumberInfo().isEmpty()) {
                queueInfoLayout.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < infoModel.getBayNumberInfo().size(); i++) {
                    String bayNumberStatusName = infoModel.getBayNumberInfo().get(i).getBayNumberStatusName();
                    String bayNumberShowStr = infoModel.getBayNumberInfo().get(i).getBayNumberShowStr();
                    if (TextUtils.isEmpty(bayNumberShowStr)) {
                        bayNumberShowStr = "";
                    }
                    sb.append(bayNumberShowStr);
                    sb.append("  ");
                    if (TextUtils.isEmpty(bayNumberStatusName)) {
                        bayNumberStatusName = "";
                    }
                    sb.append(bayNumberStatusName);
                    if (i < infoModel.getBayNumberInfo().size() - 1) {
                        sb.append("\n");
                    }

                }
                queueNumText.setText(sb.toString());
            } else {
                if (showQueueInfo) {
                    queueInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    queueInfoLayout.setVisibility(View.GONE);
                }
            }
            //中间信息
            inTime = shopReceiveMain.getInTime();
            tvInTime.setText("时间:" + inTime);
            if (TextUtils.isEmpty(shopReceiveMain.getCreateBy())) {
                tv_create_person.setVisibility(View.GONE);
            } else {
                tv_create_person.setVisibility(View.VISIBLE);
                tv_create_person.setText("创建人:" + shopReceiveMain.getCreateBy());
            }
            // The narration row is hidden when there is no narration. Its text is still set, with
            // the "客户诉求:" prefix, so a null narration would read "客户诉求:null" if the row were
            // shown.
            narrationLayout.setVisibility(TextUtils.isEmpty(shopReceiveMain.getNarration()) ? View.GONE : View.VISIBLE);
            tvNarration.setText("客户诉求:" + shopReceiveMain.getNarration());
            narrationLayout.setOnClickListener(v -> {
                onNarrationClick(shopReceiveMain, v);
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 客户诉求点击，有路由时跳转
     */
    @SensorsDataInstrumented
    private void onNarrationClick(ArriveShopMainInfoModel shopReceiveMain, View view) {
        // A tap only navigates when the record has a narration router and the welcome service is
        // registered. The click is tracked in either case.
        if (ObjectUtil.checkNotNull(shopReceiveMain.getNarrationRouter())) {
            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
            if (service != null) {
                service.goActivityByRouterAndH5Url(this, shopReceiveMain.getNarrationRouter());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 根据排号状态更新底部按钮逻辑
     *
     * @param model 排号实体
     */
    private void updateBottomButton(ArriveShopQueueInfoModel model) {
        // Only status 1 gives the button the highlighted style and the retake action. Status 0 and
        // status 2 give the grey style and a toast. Any other value removes the click listener.
        int status = model.getStatus();
        switch (status) {
            // Status 0: a tap only tells the user that a number was already taken and there is no
            // need to queue again. This happens after the lock check.
            case 0:
                reGetNumButton.setOnClickListener(v -> {
                    onQueueTakeClick(v);
                });
                setRetakeButtonStyle(false);
                break;
            // Status 1: a tap re-requests a queue number through takeNumberAgain, unless the queue
            // number is locked.
            case 1:
                reGetNumButton.setOnClickListener(v -> {
                    onRetakeNumberClick(v);
                });
                setRetakeButtonStyle(true);
                break;
            // Status 2: a tap reports that the number has already started work and cannot be taken
            // again.
            case 2:
                reGetNumButton.setOnClickListener(v -> {
                    onNumberCalledClick(v);
                });
                setRetakeButtonStyle(false);
                break;
            default:
                reGetNumButton.setOnClickListener(null);
                setRetakeButtonStyle(false);
                break;
        }
    }

    @SensorsDataInstrumented
    private void onQueueTakeClick(View v) {
        // The lock check comes first. A locked number shows lockMessage instead of the status
        // toast, and the click is tracked on both paths.
        if (isLock()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showToast("取号已成功，无需重新排队");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询是否有洗车机订单
     */
    protected void checkWashingMachineOrders() {
        HashMap<String, String> param = new HashMap<>();
        param.put("recId", recId);
        // needOnlyData(false) passes the raw response to success. The code then reads the boolean
        // "data" field itself, and the washing-machine entry shows only when it is true.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_if_has_machine_orders))
                .loading(false).params(param).loadingCanCancel(true).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String ts) {
                        try {
                            if (TextUtils.isEmpty(ts)) {
                                return;
                            }
                            // getBoolean throws JSONException when "data" is not a boolean. That
                            // case, like an unparseable body, leaves the layout as it was and is
                            // reported. An empty body returns early without changing the layout.
                            org.json.JSONObject object = new org.json.JSONObject(ts);
                            if (object.has("data")) {
                                if (object.getBoolean("data")) {
                                    washingMachineLayout.setVisibility(View.VISIBLE);
                                    findViewById(R.id.washingMachine).setOnClickListener(v -> {
                                        onWashingMachineClick(v);
                                    });
                                } else {
                                    washingMachineLayout.setVisibility(View.GONE);
                                }
                            } else {
                                washingMachineLayout.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errMsg, String result) {
                        showToast(errMsg);
                    }
                }).needOnlyData(false).build().get();
    }

    @SensorsDataInstrumented
    private void onWashingMachineClick(View v) {
        // The list page receives recId and the current permission state (common-record flag,
        // order-edit flag, lock message), so it can apply the same rules as this page.
        Bundle b = new Bundle();
        b.putString("recId", recId);
        b.putBoolean("isCommonRec", isCommonRec);
        b.putBoolean("bayNumberEditOrder", bayNumberEditOrder);
        b.putString("lockMessage", lockMessage);
        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveWashMachineList", b);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRetakeNumberClick(View v) {
        if (isLock()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The retake request is sent only after the lock check passes.
        takeNumberAgain();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNumberCalledClick(View v) {
        if (isLock()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showToast("该排号已成功上工，不能重新取号");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重新取号
     */
    private void takeNumberAgain() {

        Map<String, String> params = new HashMap<>();
        // shopId is added only when the welcome service is registered. The record id goes under
        // the key "RecId", with a capital R.
        IBusinessWelcomeService welService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welService != null) {
            String shopId = welService.getShopId();
            params.put("shopId", shopId);
        }
        params.put("RecId", recId);

        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.welcome_again_take_reservation_number);
        // The body is form-encoded and passed through the verification-parameter expansion for
        // this API, with dynamic parameters turned off. On success an alert is shown, and refresh
        // runs only when the user confirms it.
        THHttpPlatFormRequest.builder(this, api).dynamicParam(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                showAlertWithConfirm("提示", "重新取号成功", (dialog, which) -> {
                    refresh();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
            }

            @Override
            public void failed(int code, String errMsg, String result) {
                showMsgDialog("提示", errMsg);
            }
        }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));

    }

    /**
     * 设置取号按钮样式
     *
     * @param selected 是否可重新取号
     */
    private void setRetakeButtonStyle(boolean selected) {
        // The button background must be a QMUIRoundButtonDrawable, or the cast throws. The fill
        // and a 1-pixel stroke use the same colour, green when selected and grey otherwise. The
        // text is white in both states.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) reGetNumButton.getBackground();
        if (selected) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_green));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_green));
            reGetNumButton.setTextColor(ContextCompat.getColor(context, R.color.th_color_white));
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            reGetNumButton.setTextColor(ContextCompat.getColor(context, R.color.th_color_white));
        }
    }

    /**
     * 发起备货任务
     *
     * @param position
     */
    private void stockTask(int position) {
        // The task starts only if the same order object chosen in the dialog is still at this
        // position. Otherwise a toast asks the user to try again. The stock button is disabled
        // first, so a second tap cannot send a duplicate request while the first is pending.
        if (position < arriveShopOrderAdapter.getData().size() && stockOrder != null && stockOrder == arriveShopOrderAdapter.getData().get(position)) {
            arriveShopOrderAdapter.getData().get(position).setOrderStockEnable(false);
            arriveShopOrderAdapter.notifyItemChanged(position);
            JSONObject param = new JSONObject();
            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
            if (service != null) {
                param.put("shopId", service.getShopId());
            }
            param.put("orderId", arriveShopOrderAdapter.getData().get(position).getOrderId());
            THHttpPlatFormRequest.builder(ArriveShopBaseActivity.this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_create_order_stock_task))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String data) {
                            try {
                                // The response is read as JSON. createSuccess decides whether the
                                // reported status and its display text are stored on the row. A
                                // false flag shows the server "message" and enables the button
                                // again.
                                org.json.JSONObject object = new org.json.JSONObject(data);
                                if (object.optBoolean("createSuccess")) {
                                    int status = object.optInt("status");
                                    String statusValue = object.optString("statusValue");
                                    // Each callback repeats the identity check before touching the
                                    // row, because a refresh may have replaced the list while the
                                    // request was in flight.
                                    if (position >= 0 && position < arriveShopOrderAdapter.getData().size() && stockOrder == arriveShopOrderAdapter.getData().get(position)) {
                                        arriveShopOrderAdapter.getData().get(position).setOrderStockStatus(status);
                                        arriveShopOrderAdapter.getData().get(position).setOrderStockStatusDisplay(statusValue);
                                        arriveShopOrderAdapter.getData().get(position).setOrderStockEnable(false);
                                        arriveShopOrderAdapter.notifyItemChanged(position);
                                    }
                                } else {
                                    showMsgDialog("提示", object.optString("message"));
                                    if (position >= 0 && position < arriveShopOrderAdapter.getData().size() && stockOrder == arriveShopOrderAdapter.getData().get(position)) {
                                        arriveShopOrderAdapter.getData().get(position).setOrderStockEnable(true);
                                        arriveShopOrderAdapter.notifyItemChanged(position);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                }
                            }
                        }

                        @Override
                        public void failed(int code, String errMsg, String result) {
                            // On a transport or server failure, a one-button dialog shows the
                            // error and the stock button is enabled again so the user can retry.
                            showMsgDialog("提示", errMsg, "确定", "", (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, null);
                            if (position >= 0 && position < arriveShopOrderAdapter.getData().size() && stockOrder == arriveShopOrderAdapter.getData().get(position)) {
                                arriveShopOrderAdapter.getData().get(position).setOrderStockEnable(true);
                                arriveShopOrderAdapter.notifyItemChanged(position);
                            }
                        }
                    }).build().postBody(param);
        } else {
            showToast("订单列表数据发生变化，请重新操作。");
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permission) {
        super.permissionAllowed(requestCode, permission);
    }

    /**
     * 展示上门信息
     *
     * @param activityModel
     */
    public void showOnSiteRecord(ArriveShopInfoModel activityModel) {
        try {
            // With no on-site record, both the service block and its notice bar are hidden. With
            // one, orderId and address are taken from it, and blank address or technician values
            // show "无" (none).
            if (onSiteRecordDetail != null) {

                orderId = onSiteRecordDetail.getOrderId();
                onSiteServiceInfo.setVisibility(View.VISIBLE);
                //上门提醒
                serviceNoticeBar.setVisibility(View.VISIBLE);
                serviceNoticeBar.setNoticeBarText(onSiteRecordDetail.getServiceFlowMsg());
                //地址
                address = onSiteRecordDetail.getAddress();
                tv_address.setText(ObjectUtil.checkNotNull(onSiteRecordDetail.getAddressShow()) ? onSiteRecordDetail.getAddressShow() : "无");
                //服务产品
                tv_service_product_title.setText(onSiteRecordDetail.getServiceName());
                //修车技师
                tv_service_technician.setText(ObjectUtil.checkNotNull(onSiteRecordDetail.getTechName()) ? onSiteRecordDetail.getTechName() : "无");
                // Four layouts come from the expected date and time. Neither present: a prompt to
                // contact the customer. Time only: the time alone. Date only: the date plus the
                // description tag. Both: date, time and the tag. The tag is shown only when the
                // description is non-empty.
                if (ObjectUtil.checkNull(onSiteRecordDetail.getExpectDate())) {
                    if (ObjectUtil.checkNull(onSiteRecordDetail.getExpectTime())) {
                        tv_expect_install_time_date.setText("请与顾客联系以确认时间");
                        tv_expect_install_time_date.setVisibility(View.VISIBLE);
                        tv_expect_install_time.setVisibility(View.GONE);
                        tv_expect_install_status.setVisibility(View.GONE);
                    } else {
                        tv_expect_install_time.setText(onSiteRecordDetail.getExpectTime());
                        tv_expect_install_time.setVisibility(View.VISIBLE);
                        tv_expect_install_time_date.setVisibility(View.GONE);
                        tv_expect_install_status.setVisibility(View.GONE);
                    }
                } else {
                    //预计上门时间
                    tv_expect_install_time_date.setText(onSiteRecordDetail.getExpectDate());
                    if (ObjectUtil.checkNull(onSiteRecordDetail.getExpectTime())) {
                        tv_expect_install_time.setVisibility(View.GONE);
                    } else {
                        tv_expect_install_time.setText(onSiteRecordDetail.getExpectTime());
                        tv_expect_install_time.setVisibility(View.VISIBLE);
                    }
                    tv_expect_install_status.setText(onSiteRecordDetail.getExpectDesc());
                    tv_expect_install_status.setVisibility(ObjectUtil.checkNotNull(onSiteRecordDetail.getExpectDesc()) ? View.VISIBLE : View.GONE);
                }
                // Service type codes "540", "541" and "542" get the grey tag styling and the
                // normal time colour. All other codes get the red tag, and the time turns red as
                // well when a description exists.
                if (!"540".equals(serviceTypeCode) && !"541".equals(serviceTypeCode) && !"542".equals(serviceTypeCode)) {
                    tv_expect_install_status.setBackgroundNormalColor(getResources().getColor(R.color.business_welcome_FFF2EF));
                    tv_expect_install_status.setBackgroundColorPressed(getResources().getColor(R.color.business_welcome_FFF2EF));
                    tv_expect_install_status.setTagTextColor(getResources().getColor(R.color.business_welcome_E54839));
                    tv_expect_install_status.setPressedTextColor(getResources().getColor(R.color.business_welcome_E54839));
                    if (ObjectUtil.checkNotNull(onSiteRecordDetail.getExpectDesc())) {
                        tv_expect_install_time.setTextColor(getResources().getColor(R.color.business_welcome_D93B30));
                    } else {
                        tv_expect_install_time.setTextColor(getResources().getColor(R.color.business_welcome_0A0F1A));
                    }
                } else {
                    tv_expect_install_status.setBackgroundNormalColor(getResources().getColor(R.color.business_welcome_F5F6F7));
                    tv_expect_install_status.setBackgroundColorPressed(getResources().getColor(R.color.business_welcome_F5F6F7));
                    tv_expect_install_status.setTagTextColor(getResources().getColor(R.color.business_welcome_8B93A3));
                    tv_expect_install_status.setPressedTextColor(getResources().getColor(R.color.business_welcome_8B93A3));
                    tv_expect_install_time.setTextColor(getResources().getColor(R.color.business_welcome_0A0F1A));
                }
                // The font is loaded in its own try, so a missing asset only leaves the default
                // typeface and the rest of the section still binds.
                try {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/tuhumedium.otf");
                    tv_expect_install_status.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The show event is tracked only when an on-site record was bound.
                onShowTrack("service_site_page_show", "展示");
            } else {
                onSiteServiceInfo.setVisibility(View.GONE);
                serviceNoticeBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    public boolean isShowDialog;

    /**
     * 展示关联的订单列表
     *
     * @param orders
     */
    public void showRelatedOrders(List<ArriveShopOrderModel> orders) {
        // The adapter always takes the new list. An empty list shows the "no orders" text, except
        // on the account-abnormal layout, and hides the list. A null or non-empty list shows the
        // list.
        arriveShopOrderAdapter.setNewData(orders);
        if (orders != null && orders.isEmpty()) {
            noOrderText.setVisibility(mAccountForbidden ? View.GONE : View.VISIBLE);
            orderRecycler.setVisibility(View.GONE);
        } else {
            noOrderText.setVisibility(View.GONE);
            orderRecycler.setVisibility(View.VISIBLE);
            // Top padding is 12 dp on the normal layout and 0 on the account-abnormal one. Bottom
            // padding is always 8 dp.
            orderRecycler.setPadding(0, DensityUtils2.dp2px(mAccountForbidden ? 0.0f : 12.0f), 0, DensityUtils2.dp2px(8.0f));
        }
    }

    private BubbleDialog popupWindow;

    /**
     * Builds the bubble once, with a semi-transparent dark background, an 8 dp pointer length, a
     * 16 dp pointer width and an 8 dp corner radius. It is placed below its anchor and includes
     * the status bar in its position calculation. The window background is replaced with an empty
     * ColorDrawable, so only the bubble shape is drawn.
     */
    private void initPopup() {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.parseColor("#B3000000"));
        bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 8));
        bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 16));
        bubbleLayout.setPadding(0, 0, 0, 0);
        bubbleLayout.setBubbleRadius(DensityUtils2.dp2px(this, 8));
        View inflate = LayoutInflater.from(this).inflate(R.layout.business_welcome_simple_text_pop_bubble, null);
        popupWindow = new BubbleDialog(this);
        popupWindow.addContentView(inflate);
        popupWindow.calBar(true);
        popupWindow.setPosition(BubbleDialog.Position.BOTTOM);
        popupWindow.setBubbleLayout(bubbleLayout);
        // getWindow is used right after construction. The dialog's window must exist at this point
        // for the background to be set.
        popupWindow.getWindow().setBackgroundDrawable(new ColorDrawable());
        TextView tvContent = inflate.findViewById(R.id.tv_content);
        tvContent.setText(bubbleText);
    }

    /**
     * 按用户标签追加对应图标
     *
     * @param context
     * @param targetAppend 传入SpannableStringBuilder
     * @param userProfile  用户标签
     * @param anchorView   气泡弹窗的锚点
     */
    private void appendUserProfileIcons(Context context, @NonNull SpannableStringBuilder targetAppend, List<String> userProfile, View anchorView) {
        if (!ObjectUtil.checkNotNull(targetAppend)) return;
        // userProfile must not be null. Both callers check it first. Tags not listed below add
        // nothing to the text.
        for (int i = 0; i < userProfile.size(); i++) {
            Drawable drawable = null;
            String value = userProfile.get(i);
            switch (value) {
                case "Enterprise":
                    drawable = ContextCompat.getDrawable(context, R.drawable.welcome_icon_enterprise_customer);
                    break;
                case "SuperMember":
                    drawable = ContextCompat.getDrawable(context, R.drawable.business_welcome_super_member);
                    onShowTrack("super_member_show", "核对会籍车牌 - 展示");
                    SensorBuryData.trackShowElement("super_member_show", "/welcome/arriveShopDetail", "到店详情 - 核对会籍车牌 - 展示", "showElement");
                    break;
                case "SVip":
                    drawable = ContextCompat.getDrawable(context, R.drawable.welcome_icon_super_vip);
                    break;
                case "AmberCard":
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_amber_card_vip);
                    break;
                case "BlackCard":
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_black_card_vip);
                    break;
                default:
                    break;
            }
            if (drawable != null) {
                // The separating space depends on the tag index, not on whether text was already
                // added. When the first tag is unknown, the first icon still gets a leading space.
                if (i > 0) {
                    targetAppend.append(" ");
                }
                targetAppend.append("[icon]");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Each icon is a "[icon]" placeholder covered by an image span sized to the
                // drawable's intrinsic bounds. Only BlackCard gets a clickable span, which opens
                // the VIP rights page with request code 4000 after clearing defaultNeedRefresh.
                // onActivityResult turns the flag back on 200 ms after that page returns.
                Object span = "BlackCard".equals(value) ? new DrawableSpan(drawable, 1) {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        defaultNeedRefresh = false;
                        Intent intent = new Intent(ArriveShopBaseActivity.this, CustomerVIPRightsActivity.class);
                        intent.putExtra("userId", userId);
                        startActivityForResult(intent, 4000);
                        alphaOpenTransparent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                } : new IconSpan(drawable, 1);
                targetAppend.setSpan(span, targetAppend.length() - "[icon]".length(), targetAppend.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if ("SuperMember".equals(value)) {
                // len points at the start of the last "[icon]" placeholder. The clickable range
                // therefore covers the SuperMember icon, the "核对会籍车牌" label and the arrow glyph
                // together.
                int len = targetAppend.length() - "[icon]".length();
                targetAppend.append(" ").append("核对会籍车牌").append(" ").append(getString(R.string.icon_arrow_right));
                // A tap builds the bubble if needed, anchors it to the tag view 2 dp higher and
                // shows it. The label is drawn in gray700 without an underline. The text view
                // needs a movement method for these spans to get taps, which both callers set.
                targetAppend.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        if (popupWindow == null) {
                            initPopup();
                        }
                        popupWindow.setOffsetY(-DensityUtils2.dp2px(ArriveShopBaseActivity.this, 2));
                        popupWindow.setClickedView(anchorView);
                        popupWindow.show();
                        SensorBuryData.trackClickElement("super_member_click", "/welcome/arriveShopDetail", "到店详情 - 核对会籍车牌 - 点击", "clickElement");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.gray700));
                        ds.setUnderlineText(false);
                    }
                }, len, targetAppend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The callback result is ignored. Any completed dispatch check reloads the page.
     */
    private void refreshOnCallback(Boolean stringArriveShopOrderModelList) {
        refresh();
    }

    /**
     * 关联订单
     *
     * @param position
     */
    public void bindOrder(int position) {
        // Out-of-range positions are ignored. The position is stored as selected before the async
        // bind request, so the row shows as selected while the request is pending.
        if (position >= arriveShopOrderAdapter.getData().size()) {
            return;
        }
        arriveShopOrderAdapter.selectPosition = position;
        String orderId = arriveShopOrderAdapter.getData().get(position).getOrderId();
        OrderDispatchHelper.bindRecId(this, orderId, recId, 0, null, (isAsFirstOwnedRecord, requireConnectedSuccessful) -> {
            onBindResult(position, orderId, isAsFirstOwnedRecord, requireConnectedSuccessful);
        }, "到店记录");
    }

    /**
     * Only acts when isAsFirstOwnedRecord is true. The row is marked bound and the selection
     * cleared, then the dispatch check runs and reloads the page when it finishes. Otherwise the
     * row keeps its selection and nothing is refreshed here.
     */
    private void onBindResult(int position, String orderId, boolean isAsFirstOwnedRecord, boolean requireConnectedSuccessful) {
        if (isAsFirstOwnedRecord) {
            arriveShopOrderAdapter.getData().get(position).setBind(true);
            arriveShopOrderAdapter.setSelectPosition(-1);
            OrderDispatchHelper.afterBindRecIdCheckDispatch(ArriveShopBaseActivity.this, orderId, recId, requireConnectedSuccessful, (callbackResult) -> {
                refreshOnCallback(callbackResult);
            });
        }
    }

    /**
     * 查询可关联的订单
     */
    public void getRelatedOrders() {
        // The server returns two lists. Bindable orders are placed first and marked enabled, and
        // unbindable orders follow with their enabled flag unchanged. A missing or unparseable
        // list counts as empty.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_list_for_bind))
                .params(params).loading(false).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(data);
                            List<ArriveShopOrderModel> canBinds = JSON.parseArray(object.optString("enableBindList"), ArriveShopOrderModel.class);
                            List<ArriveShopOrderModel> unableBinds = JSON.parseArray(object.optString("unableBindList"), ArriveShopOrderModel.class);
                            if (canBinds == null) {
                                canBinds = new ArrayList<>();
                            }
                            if (unableBinds == null) {
                                unableBinds = new ArrayList<>();
                            }
                            for (ArriveShopOrderModel model : canBinds) {
                                model.setEnable(true);
                            }
                            List<ArriveShopOrderModel> shopOrders = new ArrayList<>();
                            shopOrders.addAll(canBinds);
                            shopOrders.addAll(unableBinds);
                            showRelatedOrders(shopOrders);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errMsg, String result) {
                        // If a load fails while the list is empty, the adapter's failure layout is
                        // shown in place of the "no orders" text. Data already on screen is kept.
                        if (arriveShopOrderAdapter.getData().size() == 0) {
                            arriveShopOrderAdapter.setEmptyView(R.layout.layout_arrive_info_load_faile);
                            noOrderText.setVisibility(View.GONE);
                            orderRecycler.setVisibility(View.VISIBLE);
                            arriveShopOrderAdapter.notifyDataSetChanged();
                        }
                        showToast(errMsg);
                    }
                }).build().get();
    }

    /**
     * 取消关联订单
     *
     * @param position
     */
    public void unBindOrder(int position) {
        // Like bindOrder, the row is selected before the request. The request is sent only when
        // both orderId and recId are non-empty. Otherwise the row stays selected with no call
        // made.
        if (arriveShopOrderAdapter.getData() == null || position >= arriveShopOrderAdapter.getData().size()) {
            return;
        }
        arriveShopOrderAdapter.selectPosition = position;
        String orderId = arriveShopOrderAdapter.getData().get(position).getOrderId();
        if (ObjectUtil.checkNotNull(orderId) && ObjectUtil.checkNotNull(recId))
            WelcomeReceiveHelper.getInstance().unBindOrder(this, orderId, recId, () -> {
                onUnbindSuccess(position);
            }, (model) -> {
                onOrderOperate(model);
            });
    }

    /**
     * 取消关联成功
     *
     * @param position
     */

    private void onUnbindSuccess(int position) {
        // The row's bind flag is flipped rather than set to false, the selection is cleared and
        // the page reloads, which replaces the row anyway.
        arriveShopOrderAdapter.getData().get(position).setBind(!arriveShopOrderAdapter.getData().get(position).isBind());
        ToastUtil2.getInstance().showCommonToast(this, "取消关联成功");
        arriveShopOrderAdapter.setSelectPosition(-1);
        refresh();
    }

    /**
     * Among operation results, only "REFRESH" triggers a reload. Any other value is ignored here.
     */
    private void onOrderOperate(ArriveShopOrderOperateModel model) {
        if (TextUtils.equals(model.getOperate(), "REFRESH")) {
            refresh();
        }
    }


    /**
     * forceHide hides the header area and skips the order request. Otherwise the area is shown and
     * orders are fetched again. forceReload first empties the list and shows the loading layout,
     * so old rows do not stay visible during the fetch.
     */
    public void hideInfo(boolean forceHide, boolean forceReload) {
        // 头部信息区域
        if (forceHide) {
            canHideArea.setVisibility(View.GONE);
        } else {
            canHideArea.setVisibility(View.VISIBLE);
            if (forceReload) {
                arriveShopOrderAdapter.setEmptyView(R.layout.layout_arrive_info_loading);
                if (arriveShopOrderAdapter.getData() != null) {
                    arriveShopOrderAdapter.getData().clear();
                }
                arriveShopOrderAdapter.notifyDataSetChanged();
            }
            getRelatedOrders();
        }

        // 底部错误提示信息
        if (TextUtils.isEmpty(bottomErrorMessage)) {
            warningLayout.setVisibility(View.GONE);
            bottomText.setText(bottomErrorMessage);
        } else {
            warningLayout.setVisibility(View.VISIBLE);
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iconfont.ttf");
            warningText.setTypeface(typeface);
            bottomText.setText(bottomErrorMessage);
        }
    }

    /**
     * 上门服务记录先尝试展示评价弹窗，再结束页面
     */
    private void finishWithEvaluation() {
        // For on-site service records, the page finishes when the evaluation dialog is dismissed,
        // or at once if the dialog cannot be shown. Other records finish immediately.
        // evaluteDialogDismiss does nothing, because the dismiss listener already handles
        // finishing.
        if (onSiteRecordDetail != null) {
            EvaluateDialog.newInstance(this, "DPSMZ", new EvaluateDialogListener() {
                @Override
                public void canShowEvaluteDialog(BaseDialog dialog) {
                    if (dialog != null) {
                        dialog.setOnDismissListener(dismissed -> finishWithResult());
                        dialog.show();
                    }
                }

                @Override
                public void canntShowEvaluteDialog() {
                    finishWithResult();
                }

                @Override
                public void evaluteDialogDismiss() {
                }
            });
        } else {
            finishWithResult();
        }
    }

    /**
     * 带回到店记录与排号信息并结束页面
     */
    protected final void finishWithResult() {
        // The caller always gets recId with RESULT_OK. queueKey and tagKey are added only when
        // queueKey is non-empty.
        Intent intent = new Intent();
        intent.putExtra("recId", recId);
        if (!TextUtils.isEmpty(queueKey)) {
            intent.putExtra("queueKey", queueKey);
            intent.putExtra("tagKey", tagKey);
        }
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10010 carries a car edit result. A "Change" type only re-enables the
        // refresh flag. Any other OK result asks the user to confirm the new car type. A cancel
        // re-enables the refresh flag. data is read without a null check on the OK path.
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {
                if ("Change".equals(data.getExtras().getString("type"))) {
                    defaultNeedRefresh = true;
                } else {
                    CarBrandModel newCar = (CarBrandModel) data.getSerializableExtra("car");
                    // The new car type joins the non-empty parts with "|". Vehicle "V",
                    // displacement "P", year "N" and sales name "S" give "V|P|N|S". An empty
                    // vehicle gives "P|N|S".
                    String newCarType = new StringBuilder()
                            .append(!TextUtils.isEmpty(newCar.getVehicle()) ? newCar.getVehicle() + "|" : "")
                            .append(newCar.getPaiLiang() != null ? newCar.getPaiLiang() + "|" : "")
                            .append(newCar.getNian() != null ? newCar.getNian() + "|" : "")
                            .append(newCar.getSalesName() != null ? newCar.getSalesName() : "")
                            .toString();
                    if (carInfoModel != null) {
                        // The dialog shows the new and old car type on two lines. It cannot be
                        // cancelled, so the user must either confirm (which submits the change) or
                        // decline (which only restores the refresh flag).
                        THDialogHelper.showDialog(this, "确认修改车型吗？",
                                "新：" + newCarType + "\n旧：" + carInfoModel.getCarType(), false,
                                "确认修改", dialog -> onChangeCarConfirmed(newCar, dialog),
                                "暂不修改", dialog -> onChangeCarCancelled(dialog));
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                defaultNeedRefresh = true;
            }
        } else if (requestCode == 4000) {
            // Back from the VIP rights page (request code 4000), the refresh flag is turned on
            // again after 200 ms rather than at once.
            postDelayed(() -> defaultNeedRefresh = true, 200L);
        }
    }

    /**
     * The back key uses the same evaluation-then-finish flow as the title-bar back text, instead
     * of the default finish.
     */
    @Override
    public void onBackPressed() {
        finishWithEvaluation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A second launch into this activity replaces recId and the title. Nothing is reloaded
        // here.
        super.onNewIntent(intent);
        Logger2.e("第二次进入页面重新接收数据");
        if (intent != null && intent.getExtras() != null) {
            recId = intent.getExtras().getString("recId", "");
            titleText.setText("到店记录(编号:" + recId + ")");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the SuperMember bubble if it is showing when the page pauses. Any exception
        // during dismissal is ignored.
        try {
            Dialog dialog = popupWindow;
            if (dialog != null && dialog.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 车辆信息点击
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onCarInfoClick(View view) {
        openCarInfoEntrance();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 查看历史订单
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onHistoryOrdersClick(View view) {
        onClickTrack("oldorders_tab_click", "历史订单列表");
        // Builds the H5 history-order path from the plate, cached region, user id and recId. The
        // encrypted phone is preferred and URI-encoded, with the plain phone as fallback.
        // carInfoModel and userInfoModel must not be null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/h5/lanhu/#/order-history?");
        stringBuilder.append("carNo=").append(carInfoModel.getCarPlate());
        stringBuilder.append("&deviceId=").append(AppConfig.cachedRegion);
        stringBuilder.append("&userId=").append(userInfoModel.getUserId());
        stringBuilder.append("&recId=").append(recId);
        stringBuilder.append("&userTel=");
        if (ObjectUtil.checkNotNull(userEncryptTel)) {
            stringBuilder.append(Uri.encode(userEncryptTel));
        } else {
            stringBuilder.append(Uri.encode(userTel));
        }
        // shopId is appended, and the page opened, only when the welcome service is registered.
        // Otherwise the tap is only tracked.
        IBusinessWelcomeService welService = THServiceManager.get(IBusinessWelcomeService.class);
        if (welService != null) {
            stringBuilder.append("&shopId=").append(welService.getShopId());
            welService.goWebActivity(this, getH5Host() + stringBuilder.toString(), "历史订单", true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 问号
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onQuestionClick(View view) {
        // Explains which orders the list holds: orders already bound, including those waiting on
        // sales, plus all of the user's orders within ten days before and after the arrival date.
        showConfirmDialog(false, "提示", "显示已经被关联的订单(包括待销售处理的)和截止到店记录当天前后十天内该用户的所有订单", "我知道了", ArriveShopBaseActivity::dismissDialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 刷新页面
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        if (rotateAnim != null) {
            iv_refresh.startAnimation(rotateAnim);
        }
        refresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * VIN 复制弹窗
     */
    @SensorsDataInstrumented
    private void showVinDialog(View view) {
        // The dialog shows the full, unmasked VIN from carBrandModel. "复制" copies it and "取消" only
        // closes the dialog.
        THDialogHelper.showDialog(this
                , "VIN"
                , carBrandModel.getVinCode()
                , "复制"
                , dialog -> copyVin(dialog), "取消", BaseDialog::dismiss);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void copyVin(BaseDialog dialog) {
        dialog.dismiss();
        // Copies the car type and the VIN separated by one space, not the VIN alone.
        copy(carBrandModel.getCarType() + " " + carBrandModel.getVinCode());
    }

    /**
     * 复制文本到剪贴板
     */
    public void copy(String text) {
        // Empty or null text is ignored with no toast. Errors while copying are caught and
        // reported rather than thrown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            // The success toast is shown even when no clipboard service was returned.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            showToast("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Hands the current user, car, existing photos, recId and finished state to the insurance
     * photo page. The page is not started for a result.
     */
    public void OpenBXPhoto() {
        Intent intent = new Intent(this, ArriveInsuranceTakePhotoActivity.class);
        intent.putExtra("hasFinished", hasFinished);
        intent.putExtra("userInfo", userInfoModel);
        intent.putExtra("carInfo", carInfoModel);
        intent.putExtra("photo", BXImages);
        intent.putExtra("recId", recId);
        startActivity(intent);
        openTransparent();
    }

    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
    }

    /**
     * @param contentCenter 内容文字居中or左对齐
     * @param title         标题
     * @param content       内容
     * @param btnTxt        按钮文字
     * @param ButtonListener 按钮点击事件
     */
    protected void showConfirmDialog(boolean contentCenter, String title, String content, String btnTxt, THDialogBuilder.DialogButtonClickListener ButtonListener) {
        List<THDialogButtonModel> list = new ArrayList<>();
        // Without button text, the dialog is shown with no buttons. The content is laid out as
        // long text, either centred or left-aligned.
        if (ObjectUtil.checkNotNull(btnTxt)) {
            list.add(new THDialogButtonModel(btnTxt, ButtonListener));
        }
        new THDialogBuilder().setTitleText(title).setContentLongText(content).setButtonList(list).setContentTextGravity(contentCenter ? Gravity.CENTER : Gravity.LEFT).show(this);
    }

    /**
     * 账户异常信息区域的车辆信息点击
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onCarInfoViewClick(View view) {
        openCarInfoEntrance();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 以换行拼接字符串
     *
     * @return
     */
    public String getSpanStrings(List<String> list) {
        // Joins the list with newlines and adds none after the last item. ["a", "b"] gives "a\nb"
        // and an empty list gives "". The list must not be null.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            stringBuilder.append(i != list.size() - 1 ? "\n" : "");
        }
        return stringBuilder.toString();
    }

    /**
     * 扫码核销
     */
    public void goToVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_can_bind_order))
                .params(params)
                .response(new THHttpPlatFormResponse<ArriveCanBindOrderModel>() {
                    @Override
                    public void success(ArriveCanBindOrderModel model) {
                        // A bindable record goes straight to the code-scan page with recId and,
                        // when known, the plate. Otherwise a one-button dialog shows the server's
                        // text and button label, or the default message and "知道了" (got it) when
                        // they are missing.
                        if (model != null) {
                            if (model.isCanBind()) {
                                Bundle b = new Bundle();
                                b.putString("recId", recId);
                                if (carInfoModel != null) {
                                    b.putString("carPlate", carInfoModel.getCarPlate());
                                }
                                RouterHelper.goActivityByRouterWithBundle("/welcome/checkCode", b);
                            } else {
                                String message = "该到店不能扫码核销";
                                String btnTxt = "知道了";
                                ArriveCanBindOrderModel.DialogModel dialog = model.getDialog();
                                if (ObjectUtil.checkNotNull(dialog)) {
                                    message = ObjectUtil.checkNotNull(dialog.getText()) ? dialog.getText() : message;
                                    btnTxt = ObjectUtil.checkNotNull(dialog.getButtonText()) ? dialog.getButtonText() : btnTxt;
                                }
                                List<THDialogButtonModel> list = new ArrayList<>();
                                list.add(new THDialogButtonModel(btnTxt, (dg, b) -> dg.dismiss()));
                                new THDialogBuilder().setContentText(message).setContentTextGravity(Gravity.CENTER).setButtonList(list).show(ArriveShopBaseActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errMsg, String result) {
                        showToast(!ObjectUtil.checkNotNull(errMsg) ? "接口请求失败" : errMsg);
                        // A failed check still opens the scan page after the error toast, so
                        // scanning stays possible when the check itself cannot be completed.
                        Bundle b = new Bundle();
                        b.putString("recId", recId);
                        if (carInfoModel != null) {
                            b.putString("carPlate", carInfoModel.getCarPlate());
                        }
                        RouterHelper.goActivityByRouterWithBundle("/welcome/checkCode", b);
                    }
                }).build().get();
    }

    /**
     * 打开技术支持
     */
    public void openTechSupport() {
        // Opens the tech-support question page with recId in the query string, only when the
        // welcome service is registered.
        String param = "?recId=" + recId;
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            service.goH5TechnicalSupport(this, AppConfig.getYuenHost() + "/subPackages/support/editQuestion/index" + param, "技术支持", false, false);
        }
    }
}
