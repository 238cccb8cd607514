/*
 * Shows the arrival detail for one car-wash reception record, identified by recId, and runs the
 * operations offered on it. onCreate injects the route extras, binds the views, styles the title
 * bar and starts loadDetail. When the detail response carries a dialog, loadDetail shows that
 * dialog in place of the page. Otherwise it stores carInfo, baseInfo, workStatus and
 * topOperationButtons in fields, then renders user info, alerts, menus, bottom buttons and the bay
 * number, and fetches nodes (orders and process steps) in a second request unless the record is
 * closed. Operations from the more menu, the restart button, process steps and dialogs all funnel
 * into refresh(), which reloads after 500 ms, and some of them update the queue keys that
 * handleBack posts on EventBus.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailAllOrderListAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailOperationAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailOrderInfoAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailUserInfoAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailVerifyOrderInfoAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailBaseInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailBayNumberInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailOperationButtonModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailUserInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDetailValuablesAlertModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopNodesModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopProcessInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopVerifyOrderInfoModel;
import com.dortemex.android.business.welcome.customer.CarAndCustomerInfoActivity;
import com.dortemex.android.business.welcome.dialog.ArriveShopLeaveReasonDialog;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyStatusType;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverListModel;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import event.StatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.LoadEndNotifier;
import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ui.refresh.RefreshLayout;

/**
 * 新版到店记录详情页
 */
@Route(path = "/welcome/carWashReceptionDetail")
public class ArriveShopInfoV2Activity extends TuhuShopBaseActivity implements View.OnClickListener, TrackablePage {
    /**
     * 到店编号
     */
    @Autowired(name = "recId")
    public String mRecId;
    /**
     * 是否去核销码
     */
    @Autowired(name = "goVerifyCode")
    public boolean mGoVerifyCode;
    /**
     * 来源
     */
    @Autowired(name = "fromSource")
    public int mFromSource;
    /**
     * 排队key
     */
    @Autowired(name = "queryKey")
    public String mQueryKey;
    /**
     * 排队tagKey
     */
    @Autowired(name = "queryTagKey")
    public String mQueryTagKey;

    /**
     * 新用户信息布局停靠车型信息
     */
    private LinearLayout carInfoLayout;
    /**
     * 车型图
     */
    private ImageView carBrandImage;
    /**
     * 车型名称
     */
    private THTextView carBrandText;
    /**
     * 用户标签
     */
    private THTextView userTagText;
    /**
     * 其他车型信息
     */
    private THTextView otherCarInfoText;
    /**
     * 用户信息列表
     */
    private RecyclerView userInfoList;
    /**
     * 工位类型
     */
    private THTextView bayNumberTypeText;
    /**
     * 工位号
     */
    private THTextView bayNumberText;
    /**
     * 操作列表
     */
    private RecyclerView operationList;
    /**
     * 订单视图
     */
    private LinearLayout orderView;
    /**
     * 订单列表
     */
    private RecyclerView orderList;
    /**
     * 全部订单布局
     */
    private ConstraintLayout allOrderLayout;
    /**
     * 最底部按钮视图阴影
     */
    private ImageView bottomButtonShadow;
    /**
     * 底部按钮布局
     */
    private LinearLayout bottomButtonLayout;
    /**
     * 恢复接待按钮
     */
    private LinearLayout restartWorkingButton;
    /**
     * 恢复可接待的原因
     */
    private THTextView restartWorkingReason;
    /**
     * 页面空态视图
     */
    private THEmptyView pageEmptyView;
    /**
     * 空订单视图
     */
    private THEmptyView orderEmptyView;
    /**
     * Pull-to-refresh container. Its listener schedules a delayed reload, and both callbacks of
     * the detail request end its refresh animation.
     */
    private THSmartRefreshLayout refreshLayout;
    /**
     * Wraps titleBarView. It is created in initTitleBar and stays null until then, so
     * updateMoreButtonVisibility checks it before use.
     */
    private TitleBarViews titleBar;
    private THNoticeBar noticeBar;
    /**
     * Counts outstanding page loads for the performance report. Each loadDetail call adds one
     * observable, and every branch of that request's callbacks removes it again, so additions and
     * removals stay paired.
     */
    private LoadEndNotifier loadObserver;
    /**
     * Taken from the user info of the last rendered detail. goCarAndCustomerInfo only logs and
     * returns while it is null.
     */
    private String userId;
    /**
     * Copied from baseInfo.status on each detail load. showBottomButtons switches on it: for
     * example, "5Pause" shows the restart bar with the pause reason.
     */
    private String workStatus;
    private CarBrandModel carInfo;
    private ArriveShopDetailBaseInfoModel baseInfo;
    /**
     * Entries for the title bar's more menu. The more button is visible only while ObjectUtil
     * reports this list present, and showMorePopover turns each entry into one menu item keyed by
     * its function code.
     */
    private List<ArriveShopDetailOperationButtonModel> topOperationButtons;
    private View titleBarView;
    private View userInfoView;
    private View orderAndOperationCard;
    private FrameLayout accountAbnormalTip;
    private THTextView accountAbnormalHeaderText, accountAbnormalContent;
    /**
     * Bottom sheets are built lazily on the first tap that needs them, reused afterwards, and
     * dismissed and released in onDestroy.
     */
    private BottomPopup allOrderPopup, verifyOrderPopup, unusedPopup;
    private ArriveShopDetailVerifyOrderInfoAdapter verifyOrderAdapter;

    /**
     * Rebuilt on every tap of the more button so it reflects the latest button list; any previous
     * instance is dismissed first.
     */
    private PopoverWindow morePopover;

    /**
     * 车加服务类型
     */
    private final String serviceType = "JD";
    private ArriveShopDetailAllOrderListAdapter allOrderAdapter;
    private TrackPage trackPage;
    /**
     * Skips the reload on the first resume, because onCreate has already started loadDetail; every
     * later resume schedules a reload.
     */
    private boolean firstResume = true;
    /**
     * Returned as the page's tracking properties; it starts as an empty JSON object.
     */
    private JSONObject trackProperties = new JSONObject();
    /**
     * Wall-clock time captured in onCreate. Every detail load, including later reloads, reports
     * TTI against this same start time.
     */
    public long mTTIStartupTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken right after super, so the measured time covers layout inflation, injection and the
        // first request.
        mTTIStartupTime = System.currentTimeMillis();
        setContentView(R.layout.activity_arrive_shop_info_v2);
        // Runs the generated injector, which fills recId, goVerifyCode, fromSource, queryKey and
        // queryTagKey from the intent before any of them is read below.
        RouterHelper.inject(this);

        loadObserver = new LoadEndNotifier();
        // When the tracked loads settle, the collected performance data is reported under this
        // page's route.
        loadObserver.setLoadEndListener(datas -> SensorBuryData.trackPagePerformanceMonitor("/welcome/carWashReceptionDetail", datas));

        openTransparent();
        onShowTrack("car_wash_reception_detail_show", "洗车到店");
        // The order matters: initView finds titleBarView, which initTitleBar wraps, and
        // initIntentData settles mRecId before loadDetail sends it.
        initView();
        initTitleBar();
        initIntentData();
        loadDetail();
    }

    /**
     * 初始化意图数据
     */
    private void initIntentData() {
        // Fallback for an empty injected record id: it reads recId straight from the extras
        // bundle, with an empty string as the default.
        if (getIntent().getExtras() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (TextUtils.isEmpty(mRecId)) {
            mRecId = extras.getString("recId", "");
        }
    }

    /**
     * 设置顶栏
     */
    private void initTitleBar() {
        // Must run after initView, which looks up titleBarView; the blue50 background matches the
        // status bar color set at the end.
        this.titleBar = new TitleBarViews(this.titleBarView);
        this.titleBar.rootContainer.setBackgroundColor(getResources().getColor(R.color.blue50));
        this.titleBar.titleView.setText("到店详情");
        int paddingRight = DensityUtils2.dp2px(19);
        titleBar.popupContainer.setPadding(0, 0, paddingRight, 0);
        // Each tap rebuilds the menu from topOperationButtons, then anchors it to the container
        // with offsets of -16 dp horizontally and -10 dp vertically.
        titleBar.popupContainer.setOnClickListener(view -> {
            showMorePopover();
            // showMorePopover leaves morePopover null when no button list has been stored yet, so
            // nothing is shown.
            if (ObjectUtil.checkNotNull(morePopover)) {
                morePopover.show(titleBar.popupContainer, -DensityUtils2.dp2px(16), -DensityUtils2.dp2px(10));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 设置右上角更多按钮样式
        titleBar.popupButton.setPadding(0, 0, 0, 0);
        titleBar.popupButton.setBackground(getResources().getDrawable(R.drawable.business_welcome_arrive_more));
        // The 24 dp size is only applied when the button sits in a LinearLayout, and the params
        // object is edited in place.
        if (titleBar.popupButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.popupButton.getLayoutParams();
            params.width = DensityUtils2.dp2px(24);
            params.height = DensityUtils2.dp2px(24);
        }

        // 设置左上角返回按钮样式
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back area calls onMoreClick, which runs the same handleBack logic as the system back
        // key.
        titleBar.backContainer.setOnClickListener(this::onMoreClick);
        titleBar.backButton.setColorFilter(ColorPalette.getInstance().getGray700());
        if (titleBar.backButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.backButton.getLayoutParams();
            params.height = DensityUtils2.dp2px(24);
            params.width = DensityUtils2.dp2px(24);
            titleBar.backButton.setLayoutParams(params);
        }
        titleBar.lineView.setVisibility(View.GONE);
        titleBar.statusBarView.setBackgroundColor(ColorPalette.getInstance().getBlue50());
        setTitleBarColor(titleBar.statusBarView, R.color.blue50);
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    /**
     * Binds every view the page uses and registers onClick for the all-orders row, the restart
     * button and the car card. The renderers below null-check these fields before using them.
     */
    private void initView() {
        mEmptyView = findViewById(R.id.ev_aasiv2_qmui_empty_view);
        titleBarView = findViewById(R.id.view_aasiv2_title_bar_ref);
        refreshLayout = findViewById(R.id.srl_aasiv2_swipe_refresh_layout);
        refreshLayout.setRefreshHeader(new LanHuRefreshHeader(this));
        // A pull goes through onRefresh to refresh(), so the reload starts 500 ms after the
        // gesture.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        userInfoView = findViewById(R.id.view_aasiv2_user_info);
        orderAndOperationCard = findViewById(R.id.view_aasiv2_order_and_operation_card);
        noticeBar = findViewById(R.id.tb_aasiv2_top_notice);
        accountAbnormalTip = findViewById(R.id.fl_aasiv2_account_abnormal_tip);
        accountAbnormalHeaderText = findViewById(R.id.tv_lasaat_account_abnormal_header_tip);
        accountAbnormalContent = findViewById(R.id.tv_lasaat_account_abnormal_content);
        carInfoLayout = findViewById(R.id.ll_bwaslui_car_info);
        carBrandImage = findViewById(R.id.imv_bwaslui_car_brand_pic);
        carBrandText = findViewById(R.id.tv_bwaslui_car_brand);
        userTagText = findViewById(R.id.tv_bwaslui_user_tag);
        otherCarInfoText = findViewById(R.id.tv_bwaslui_other_car_info);
        userInfoList = findViewById(R.id.rv_bwaslui_user_info);
        bayNumberTypeText = findViewById(R.id.imv_bwasloaoc_bay_number_type);
        bayNumberText = findViewById(R.id.tv_bwasloaoc_bay_number);
        operationList = findViewById(R.id.rv_bwasloaoc_operation_list);
        orderView = findViewById(R.id.ll_bwasloaoc_order_view);
        orderList = findViewById(R.id.rv_bwasloaoc_order_list);
        allOrderLayout = findViewById(R.id.cl_bwasloaoc_all_order);
        bottomButtonShadow = findViewById(R.id.imv_aasiv2_bottom_button_shadow);
        bottomButtonLayout = findViewById(R.id.ll_aasiv2_bottom_button);
        restartWorkingButton = findViewById(R.id.ll_aasiv2_restart_working_Button);
        restartWorkingReason = findViewById(R.id.tv_aasiv2_restart_working_reason);
        pageEmptyView = findViewById(R.id.ev_aasiv2_page_empty_view);
        orderEmptyView = findViewById(R.id.ev_bwasloaoc_empty);

        allOrderLayout.setOnClickListener(this);
        restartWorkingButton.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 18002 takes new queue keys from the returned
        // data, and request 18001, the plate recognition screen opened by loadDetail, schedules a
        // reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 18002) {
                // 重置操作弹窗展示状态
                WelcomeReceiveHelper.getInstance().setIsShowingOperationPopup(false);
                // The ActivityResult extra is serialized and parsed back with fastjson, so
                // whatever object it holds is read as a map; its "data" entry is converted the
                // same way.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    HashMap hashMap = JSON.parseObject(JSON.toJSONString(bundle.get("ActivityResult")), HashMap.class);
                    if (ObjectUtil.checkNotNull(hashMap) && hashMap.get("data") != null) {
                        HashMap queryCondition = JSON.parseObject(JSON.toJSONString(hashMap.get("data")), HashMap.class);
                        // The instanceof checks keep the current keys when queueKey or tagKey is
                        // missing or is not a string.
                        if (queryCondition.get("queueKey") instanceof String) {
                            mQueryKey = (String) queryCondition.get("queueKey");
                        }
                        if (queryCondition.get("tagKey") instanceof String) {
                            mQueryTagKey = (String) queryCondition.get("tagKey");
                        }
                    }
                }
            } else if (requestCode == 18001) {
                refresh();
            }
        }
    }

    /**
     * 跳转客户车辆信息页
     */
    private void goCarAndCustomerInfo() {
        // Needs both carInfo and userId from a rendered detail; a tap on the car card before that
        // only logs.
        if (ObjectUtil.checkNull(carInfo)) {
            Logger2.e("goCarAndCustomerInfoActivity: mCarInfoModel is null!");
            return;
        }
        if (ObjectUtil.checkNull(userId)) {
            Logger2.e("goCarAndCustomerInfoActivity: mUserId is null!");
            return;
        }

        Intent intent = new Intent(this, CarAndCustomerInfoActivity.class);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("userId", userId);
        intent.putExtra("recId", mRecId);
        // 新版车型详情参数标记
        if (ObjectUtil.checkNotNull(baseInfo)) {
            intent.putExtra("useNewCarInfoUrl", baseInfo.isUseNewCarInfoUrl());
        }
        startActivity(intent);
        openTransparent();
    }

    /**
     * Advances the car-wash service through the welcome service with the record id, service id,
     * node code and 1. The first callback goes on to the order entrance, and the second reloads
     * the page only for REFRESH. Nothing happens without the service or baseInfo.
     */
    private void goCarWashNextStep() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null && baseInfo != null) {
            service.doGoCarWashNextStep(this, mRecId, baseInfo.getServiceId(), serviceType, 1,
                    this::onGoCarWashNextSuccess, msg -> this.handleRefreshString(msg));
        }
    }

    /**
     * 设置核销单信息
     * 上一个核销单的信息带到这个核销单
     *
     * @param arriveShopNodesModel 到店节点信息model
     */
    private void setVerifyOrderInfo(ArriveShopNodesModel arriveShopNodesModel) {
        if (arriveShopNodesModel == null) {
            Logger2.e("arriveShopNodesModel为null！");
            return;
        }

        // Copies the node-level verify order info onto the first process step whose current node
        // equals serviceType, then stops. The operation adapter later receives these same step
        // objects, so it can show the info on that step.
        if (ObjectUtil.checkNotNull(arriveShopNodesModel.getVerifyOrderInfo()) && ObjectUtil.checkNotNull(arriveShopNodesModel.getProcessInfo())) {
            for (ArriveShopProcessInfoModel temp : arriveShopNodesModel.getProcessInfo()) {
                if (serviceType.equals(temp.getCurNode())) {
                    temp.setLocalVerifyOrderInfo(arriveShopNodesModel.getVerifyOrderInfo());
                    return;
                }
            }
        }
    }

    /**
     * Builds the all-orders sheet; onClick calls this only while allOrderPopup is null. The list
     * stays empty until initAllOrders fills it.
     */
    private void initAllOrderPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.business_welcome_arrive_shop_detail_all_order_popup, null, false);
        RecyclerView allOrderList = view.findViewById(R.id.rv_bwasdaop_all_order_list);
        allOrderAdapter = new ArriveShopDetailAllOrderListAdapter();
        // Order number taps in the sheet go through onOrderNoClick.
        allOrderAdapter.setOnOrderNoClickListener(this::onOrderNoClick);
        allOrderList.setLayoutManager(new LinearLayoutManager(this));
        allOrderList.setAdapter(allOrderAdapter);

        allOrderPopup = new BottomPopup();
        allOrderPopup.setTitleText("全部订单");
        allOrderPopup.setBottomPopupBackground(ColorPalette.getInstance().getGray50());
        allOrderPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        allOrderPopup.setRightBtnClick(this::onAllOrderPopupClose);
        allOrderPopup.setCustomView(view);
    }

    @SensorsDataInstrumented
    private void onAllOrderPopupClose(View v) {
        allOrderPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 订单号点击事件
     * 跳转到订单页面
     *
     * @param isMismatch 是否不匹配
     * @param orderNo    订单号
     */
    private void onOrderNoClick(boolean isMismatch, String orderNo) {
        // A mismatched order first shows the warning dialog, which opens the order detail on
        // confirm; otherwise the detail opens directly when the number is present.
        if (isMismatch) {
            showOrderModelMismatchDialog(orderNo);
        } else if (ObjectUtil.checkNotNull(orderNo)) {
            JumpHelper.jumpOrderDetail(orderNo);
        }
    }

    /**
     * Same setup as initAllOrderPopup, but the sheet lists verify orders on white cards without
     * divider lines. onOperationChildClick builds it once.
     */
    private void initAllVerifyOrderPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.business_welcome_arrive_shop_detail_all_verify_order_popup, null, false);
        RecyclerView allOrderList = view.findViewById(R.id.rv_bwasdavop_all_verify_order_list);
        verifyOrderAdapter = new ArriveShopDetailVerifyOrderInfoAdapter();
        verifyOrderAdapter.setBgColor(getResources().getColor(R.color.white100));
        verifyOrderAdapter.setShowLine(false);
        // Bottom spacing of 12 is added between items only when the list has no decoration yet.
        if (allOrderList.getItemDecorationCount() == 0) {
            allOrderList.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.BOTTOM));
        }
        allOrderList.setLayoutManager(new LinearLayoutManager(this));
        allOrderList.setAdapter(verifyOrderAdapter);

        verifyOrderPopup = new BottomPopup();
        verifyOrderPopup.setTitleText("全部订单");
        verifyOrderPopup.setBottomPopupBackground(ColorPalette.getInstance().getGray50());
        verifyOrderPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        verifyOrderPopup.setRightBtnClick(this::onVerifyPopupClose);
        verifyOrderPopup.setCustomView(view);
    }

    @SensorsDataInstrumented
    private void onVerifyPopupClose(View v) {
        verifyOrderPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Every reload goes through here. loadDetail runs 500 ms after the call, so a reload triggered
     * by a closing dialog or a returning screen starts after that delay.
     */
    private void refresh() {
        postDelayed(this::loadDetail, 500);
    }

    /**
     * Fetches the record detail by recId and renders it. The page-level loading view is shown
     * before the request.
     */
    private void loadDetail() {
        loadObserver.addObservable();
        showLoadingView();
        Map params = new HashMap();
        params.put("recId", mRecId);

        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail))
                .params(params)
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<ArriveShopDetailModel>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        finishLoadView();
                        showToast(msg);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // hideAllViews also makes the page empty view visible with a refresh
                        // button, so a failed load still leaves a way to retry.
                        hideAllViews();
                        // 风控，隐藏异常提示
                        accountAbnormalTip.setVisibility(View.GONE);
                        // Removes the observable added at the start of this call and reports TTI,
                        // as the success path does.
                        loadObserver.removeObservable();
                        ArriveShopInfoV2Activity.this.triggerTTiAnalysis(getScreenUrl(), mTTIStartupTime, null);
                    }

                    @Override
                    public void success(ArriveShopDetailModel model) {
                        finishLoadView();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // A null model returns here, after its own removeObservable and TTI report.
                        if (model == null) {
                            Logger2.e("到店详情接口返回null！");
                            getLoadObserver().removeObservable();
                            ArriveShopInfoV2Activity.this.triggerTTiAnalysis(getScreenUrl(), mTTIStartupTime, null);
                            return;
                        }

                        // 1. 是否有挡板
                        if (ObjectUtil.checkNotNull(model.getDialog())) {
                            // 不展示页面其他内容
                            hideAllViews();
                            // A dialog in the response replaces the page: content is hidden,
                            // leaving the refreshable empty view, and the welcome service shows
                            // the dialog, whose REFRESH reply schedules a reload.
                            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                            if (service != null) {
                                service.showCarWashCommonDialog(ArriveShopInfoV2Activity.this,
                                        model.getDialog(), msg -> onRefreshSignal(msg));
                            }
                        } else {
                            // 车型信息
                            setCarInfo(model.getCarInfo());
                            // 基础信息
                            setBaseInfo(model.getBaseInfo());
                            // 顶部操作按钮信息
                            setTopOperationButtons(model.getTopOperationButtons());
                            // The setters above must run before the renderers below: showUserInfo
                            // reads carInfo, updateMoreButtonVisibility reads topOperationButtons,
                            // and showBottomButtons reads workStatus. Without base info,
                            // workStatus keeps its previous value, but showBottomButtons then
                            // returns early.
                            if (ObjectUtil.checkNotNull(model.getBaseInfo())) {
                                setWorkStatus(model.getBaseInfo().getStatus());
                            }
                            // 用户信息
                            showUserInfoFromActivity(model.getUserInfo());
                            // 顶部提示
                            showValuablesAlertFromActivity(model.getValuablesAlertTop());
                            // 风控异常提示
                            showRiskTipFromActivity(model.getUserInfo());
                            // 更多按钮展示
                            updateMoreButtonFromActivity();
                            // 底部按钮、挂起显示
                            showBottomButtonsFromActivity(model.getBaseInfo());
                            // 工位号
                            showBayNumberFromActivity(model.getBayNumberInfo());
                            // 立即核销
                            if (mGoVerifyCode) {
                                // The goVerifyCode route flag starts work once, after the first
                                // non-dialog load; clearing it keeps later reloads from starting
                                // work again.
                                onStartWork();
                                mGoVerifyCode = false;
                            }
                            // A "3Closed" record hides the order card and shows the closed empty
                            // state with its reason, and no nodes are requested. Any other status
                            // hides the page empty view and fetches nodes in a second request.
                            if (getBaseInfo() != null && "3Closed".equals(getBaseInfo().getStatus())) {
                                getOrderCard().setVisibility(View.GONE);
                                showEmptyStateFromActivity(true);
                            } else {
                                if (getPageEmptyView() != null) {
                                    getPageEmptyView().setVisibility(View.GONE);
                                }
                                // 节点信息
                                loadNodesFromActivity();
                            }
                        }
                        // 车牌未识别预警
                        CarPlateUtil.getReceiveCarPlateAbnormalWarn(ArriveShopInfoV2Activity.this, "1", "", mRecId, () -> refreshFromActivity(), () -> {
                            // Second callback of the plate warning check, which runs for both
                            // branches above. It opens plate recognition for this record with
                            // request code 18001, so an OK result reloads the page in
                            // onActivityResult; the first callback reloads directly.
                            Bundle bundle = new Bundle();
                            bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
                            bundle.putString("scene", "1");
                            bundle.putString("recId", mRecId);
                            RouterHelper.goAnyActivityByRouterWithBundle(ArriveShopInfoV2Activity.this, "/checkCar/plateTakePhotoRecognition", bundle, 18001);
                        });

                        // Releases this request's observable and reports TTI measured from the
                        // onCreate timestamp.
                        getLoadObserver().removeObservable();
                        ArriveShopInfoV2Activity.this.triggerTTiAnalysis(getScreenUrl(), mTTIStartupTime, null);
                    }
                }).build().get();
    }

    /**
     * Only the exact string REFRESH schedules a reload; any other reply, including null, is
     * ignored.
     */
    private void onRefreshSignal(String s) {
        if ("REFRESH".equals(s)) {
            refreshFromActivity();
        }
    }

    /**
     * 设置车型信息
     */
    private void setCarInfo(CarBrandModel carBrandModel) {
        this.carInfo = carBrandModel;
    }

    /**
     * 设置基础信息
     */
    private void setBaseInfo(ArriveShopDetailBaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * 设置工作状态
     */
    private void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * 设置顶部按钮信息
     */
    private void setTopOperationButtons(List<ArriveShopDetailOperationButtonModel> topOperationButtons) {
        this.topOperationButtons = topOperationButtons;
    }

    /**
     * Single-button warning. Confirming dismisses the dialog and then opens the order detail when
     * an order number is present.
     */
    private void showOrderModelMismatchDialog(String orderNo) {
        List<THDialogButtonModel> btnList = new ArrayList<>();
        btnList.add(new THDialogButtonModel("确认", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                dialog.dismiss();
                if (ObjectUtil.checkNotNull(orderNo)) {
                    JumpHelper.jumpOrderDetail(orderNo);
                }
            }
        }));
        new THDialogBuilder()
                .setContentText("订单车型与到店记录车型不匹配，请确认后施工")
                .setContentTextGravity(Gravity.CENTER)
                .setButtonList(btnList)
                .show(this);
    }

    /**
     * Hides user info, the order card, the notice bar and the bottom bar. It first calls
     * showEmptyState(false), which shows the page empty view with a refresh button. The risk tip
     * is not part of this set, so the failure path hides it separately.
     */
    private void hideAllViews() {
        showEmptyStateFromActivity(false);
        if (userInfoView != null) {
            userInfoView.setVisibility(View.GONE);
        }
        if (orderAndOperationCard != null) {
            orderAndOperationCard.setVisibility(View.GONE);
        }
        if (noticeBar != null) {
            noticeBar.setVisibility(View.GONE);
        }
        if (bottomButtonShadow != null) {
            bottomButtonShadow.setVisibility(View.GONE);
        }
        if (bottomButtonLayout != null) {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 构建用户名样式
     *
     * @param name        用户名
     * @param carNumber   车牌
     * @param carProvince 车牌省份
     */
    @NonNull
    private List<CharSequence> buildUserNameSpans(String name, String carNumber, String carProvince) {
        // Returns two lines for the user info list: name plus plate, and the record number.
        // Example: name "Wang", province "A", plate "12345" gives "Wang  A 12345  |", with "A" in
        // gray400 and only the final "|" in gray300; a missing name uses a string resource
        // instead.
        List<CharSequence> list = new ArrayList<>();
        SpannableStringBuilder userName = new SpannableStringBuilder();
        userName.append(ObjectUtil.checkNotNull(name) ? name : getString(R.string.business_welcome_no_user_name)).append("  ");
        if (ObjectUtil.checkNotNull(carProvince)) {
            int start = userName.length();
            userName.append(carProvince);
            int end = userName.length();
            userName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray400)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        userName.append(" ").append(ObjectUtil.checkNotNull(carNumber) ? carNumber : "").append("  |");
        userName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray300)), userName.length() - 1, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder recId = new SpannableStringBuilder();
        // The record number is followed by a copy icon glyph at 12 dp, and a clickable span over
        // the whole line copies mRecId with a success toast.
        recId.append("到店编号：").append(ObjectUtil.checkNotNull(mRecId) ? mRecId : "").append(" ");
        String iconText = getString(R.string.uikit_icon_xianxing_fuzhi);
        int start = recId.length();
        recId.append(iconText);
        recId.setSpan(new AbsoluteSizeSpan(12, true), start, start + iconText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recId.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View view) {
                // 复制到店编号
                copyTextFromActivity(mRecId, "复制成功");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Gray500 with no underline, so the clickable record line does not look like a
                // link.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray500));
                ds.setUnderlineText(false);
            }
        }, 0, recId.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        list.add(userName);
        list.add(recId);

        return list;
    }

    /**
     * 添加用户标签对应的icon
     *
     * @param stringBuilder 样式
     * @param userTags      用户标签
     */
    private void appendUserTagIcons(@NonNull SpannableStringBuilder stringBuilder, List<String> userTags) {
        if (ObjectUtil.checkNull(stringBuilder)) {
            return;
        }
        // Tag names not listed below get no drawable and add nothing. A space is written before an
        // icon whenever its tag is not at list index 0.
        for (int i = 0; i < userTags.size(); i++) {
            Drawable drawable = null;
            switch (userTags.get(i)) {
                case "BlackCard":
                    drawable = ContextCompat.getDrawable(this, R.drawable.icon_black_card_vip);
                    break;
                case "AmberCard":
                    drawable = ContextCompat.getDrawable(this, R.drawable.icon_amber_card_vip);
                    break;
                case "SuperMember":
                    drawable = ContextCompat.getDrawable(this, R.drawable.business_welcome_super_member);
                    break;
                case "SVip":
                    drawable = ContextCompat.getDrawable(this, R.drawable.welcome_icon_super_vip);
                    break;
                case "Enterprise":
                    drawable = ContextCompat.getDrawable(this, R.drawable.welcome_icon_enterprise_customer);
                    break;
                default:
                    break;
            }

            if (drawable != null) {
                if (i > 0) {
                    stringBuilder.append(" ");
                }
                // "[icon]" has 6 characters, so the span covers exactly the placeholder. Example:
                // the first icon in an empty builder spans 0..6; a second icon appends " [icon]"
                // and spans 7..13.
                stringBuilder.append("[icon]");
                int height = DensityUtils2.dp2px(13);
                // Keeps the drawable's aspect ratio at a height of 13 dp. For example, with a 39
                // px height, a 60×20 intrinsic image becomes 117 px wide.
                int width = (int) (((float) height / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
                drawable.setBounds(0, 0, width, height);
                stringBuilder.setSpan(new IconSpan(drawable, 1), stringBuilder.length() - 6, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Fetches every order for the record, with a loading indicator, each time the all-orders row
     * is tapped. On success it fills the sheet's adapter and shows the sheet.
     */
    private void initAllOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_all_orders))
                .params(params)
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String temp) {
                        if (temp == null) {
                            Logger2.e("getAllOrderList: temp is null!");
                            return;
                        }
                        // Any parse error, for example a body without an orderInfos array, is
                        // caught and only printed, so the sheet simply does not open.
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(temp);
                            String orders = jsonObject.getJSONArray("orderInfos").toJSONString();
                            List<ArriveShopOrderInfoModel> list = JSON.parseArray(orders, ArriveShopOrderInfoModel.class);
                            if (getAllOrderPopup() != null && getAllOrderAdapter() != null) {
                                getAllOrderAdapter().setNewData(list);
                                getAllOrderPopup().show(ArriveShopInfoV2Activity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Handles the three views registered in initView. The all-orders sheet is built once, but
        // its list is reloaded from the server on every tap.
        if (v.getId() == R.id.cl_bwasloaoc_all_order) {
            // 展示全部订单弹窗
            if (allOrderPopup == null) {
                initAllOrderPopup();
            }
            initAllOrders();
        } else if (v.getId() == R.id.ll_bwaslui_car_info) {
            // 跳转客户车辆信息页
            onClickTrack("customer_info_click", "查看客户信息");
            goCarAndCustomerInfo();
        } else if (v.getId() == R.id.ll_aasiv2_restart_working_Button) {
            // 恢复接待
            handleOperationCode("CAR_WASH_RESTART");
        }
        // Tap tracking runs for every view id, including ids matched by none of the branches
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Like initAllOrders, but for verify orders and with no loading flag set; it is triggered from
     * the process step child view.
     */
    private void loadAllVerifyOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_all_verify_orders))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String temp) {
                        if (temp == null) {
                            Logger2.e("getAllVerifyOrderList: temp is null!");
                            return;
                        }
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(temp);
                            String orders = jsonObject.getJSONArray("orderInfos").toJSONString();
                            List<ArriveShopVerifyOrderInfoModel> list = JSON.parseArray(orders, ArriveShopVerifyOrderInfoModel.class);
                            // Unlike the all-orders sheet, this sheet opens only when ObjectUtil
                            // reports the parsed list present.
                            if (getVerifyOrderPopup() != null && getVerifyOrderAdapter() != null && ObjectUtil.checkNotNull(list)) {
                                getVerifyOrderAdapter().setNewData(list);
                                getVerifyOrderPopup().show(ArriveShopInfoV2Activity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    /**
     * 复制文本
     *
     * @param copy            复制文本
     * @param successTxtOrErr 成功文本/错误提示
     */
    private void copyText(String copy, String successTxtOrErr) {
        if (ObjectUtil.checkNull(copy)) {
            Logger2.i(this.getClass().getName() + ": copy: copyText is null!");
        }

        // The clipboard comes from the base class's context field. Any exception is printed and
        // sent to the usability tracker when that service is registered, and then no success toast
        // appears.
        try {
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", copy);
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
            }

            if (ObjectUtil.checkNotNull(successTxtOrErr)) {
                THToast.getInstance().showSuccessIconTHToast(this, successTxtOrErr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 点击返回按钮
     */
    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        // Back arrow handler; it runs the same logic as the system back key.
        handleBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 处理返回逻辑
     * <p>
     * 有来源和排队key时，按来源带参通知来源页
     */
    private void handleBack() {
        // Closes directly when ObjectUtil reports fromSource or queryKey missing. Otherwise the
        // current queue and tag keys are packed into JSON, and only fromSource 2124 posts them as
        // a StatusMessage on the default EventBus before closing.
        if (!ObjectUtil.checkNotNull(mFromSource) || !ObjectUtil.checkNotNull(mQueryKey)) {
            finishTransparent();
            return;
        }
        com.alibaba.fastjson.JSONObject jsonBody = new com.alibaba.fastjson.JSONObject();
        jsonBody.put("queueKey", mQueryKey);
        jsonBody.put("tagKey", mQueryTagKey);
        if (mFromSource == 2124) {
            EventBus.getDefault().post(new StatusMessage(mFromSource, jsonBody.toJSONString()));
        }
        finishTransparent();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so every back press closes through handleBack's finishTransparent.
        handleBack();
    }

    private void showEmptyState(boolean show) {
        if (pageEmptyView == null) {
            return;
        }
        // With show set and base info present, a "3Closed" record gets its image and closed reason
        // with no button, and any other status hides the view. show=false, or missing base info,
        // shows the generic content state whose refresh button calls loadDetail at once, without
        // the 500 ms delay.
        if (show && ObjectUtil.checkNotNull(baseInfo)) {
            // 放弃接待
            if ("3Closed".equals(baseInfo.getStatus())) {
                pageEmptyView.setEmptyImage(R.drawable.business_welcome_arrive_shop_detail_leave_without_consume);
                pageEmptyView.setEmptyText(baseInfo.getClosedReason());
                pageEmptyView.setButtonText(null);
                pageEmptyView.setVisibility(View.VISIBLE);
            } else {
                pageEmptyView.setVisibility(View.GONE);
            }
        } else {
            pageEmptyView.setVisibility(View.VISIBLE);
            pageEmptyView.setStatusType(THEmptyStatusType.CONTENT);
            pageEmptyView.setButton("刷新", view -> {
                loadDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

    }

    /**
     * 更多按钮展示控制
     */
    private void updateMoreButtonVisibility() {
        if (titleBar == null || titleBar.popupContainer == null) {
            return;
        }
        // The more button is shown only while ObjectUtil reports a top button list, so the menu
        // cannot be opened before one is stored.
        boolean show = ObjectUtil.checkNotNull(topOperationButtons);
        titleBar.popupContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 构建更多按钮的弹出菜单
     */
    private void showMorePopover() {
        if (topOperationButtons == null) {
            return;
        }

        // A previous popover is dismissed and dropped so the new menu reflects the current
        // topOperationButtons.
        if (morePopover != null) {
            if (morePopover.isShowing()) {
                morePopover.dismiss();
            }
            morePopover = null;
        }

        List<THPopoverListModel> menuList = new ArrayList<>();
        for (ArriveShopDetailOperationButtonModel item : topOperationButtons) {
            // Each item carries the button's function code, which onMorePopoverItemClick passes to
            // handleOperationCode.
            menuList.add(new THPopoverListModel(item.getFunctionCode(), item.getButtonName()));
        }
        morePopover = PopoverWindow.builder(this)
                .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                .menuList(menuList)
                .onPopoverMenuItemClickListener(this::onMorePopoverItemClick).build();
    }

    private void onMorePopoverItemClick(int index, String code, THPopoverListModel item) {
        handleOperationCode(code);
    }

    private void handleOperationCode(String code) {
        // Dispatches function codes coming from the more menu and the restart button. A code other
        // than these four does nothing, not even tracking.
        if ("CAR_WASH_PAUSE".equals(code)) {
            // 暂停施工
            onClickTrack("pause_work_click", "暂停施工");
            // Pausing is handed to the receive helper with this record id; nothing in this method
            // reloads the page.
            WelcomeReceiveHelper.getInstance().showFlutterPauseOperationDialog(mRecId, false);

        } else if ("LEAVE_WITHOUT_CONSUME".equals(code)) {
            // 未消费离店
            onClickTrack("leave_without_consume_click", "未消费离店");
            // The leave-reason dialog reports its result string to handleOperationResult, the same
            // path used for doOperation responses.
            showLeaveWithoutConsumeDialog(code);

        } else if ("CAR_WASH_RESTART".equals(code)) {
            // 恢复接待
            onClickTrack("restart_work_click", "继续施工");
            // Restart asks for confirmation first; only the confirm button posts CAR_WASH_RESTART.
            showRestartDialog();

        } else if ("RETURN_OLD_RECEIVE".equals(code)) {
            // 新增轮保修
            onClickTrack("add_tire_service_ensure_click", "新增轮保修-确认新增");
            WelcomeReceiveHelper.getInstance().addWheelWarrantyService(ArriveShopInfoV2Activity.this, mRecId);
        }
    }

    /**
     * 底部按钮
     */
    private void showBottomButtons(ArriveShopDetailBaseInfoModel baseInfo) {

        if (bottomButtonLayout == null || restartWorkingButton == null || bottomButtonShadow == null) {
            return;
        }

        if (ObjectUtil.checkNull(baseInfo)) {
            Logger2.e("initBottomButtonView: baseInfo is null!");
            return;
        }

        // The bottom bar appears only for "5Pause", showing the pause reason from the base info
        // passed in. "4Working" and every other status hide the bar and its shadow.
        if ("4Working".equals(workStatus)) {
            // 施工中，不存在底部按钮
            bottomButtonShadow.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);

        } else if ("5Pause".equals(workStatus)) {
            // 暂停中，存在底部按钮
            bottomButtonShadow.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            restartWorkingButton.setVisibility(View.VISIBLE);
            if (restartWorkingReason != null) {
                restartWorkingReason.setText(baseInfo.getPauseReason());
            }

        } else {
            bottomButtonShadow.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 到店记录新流程信息
     */
    private void showOperationList(List<ArriveShopProcessInfoModel> processInfoModel, boolean showAllVerify) {
        if (operationList == null) {
            return;
        }

        if (ObjectUtil.checkNull(processInfoModel)) {
            Logger2.e("initOperationView: processInfo is null!");
            return;
        }

        // Each node load installs a new layout manager and adapter, replacing the old ones instead
        // of updating them.
        operationList.setLayoutManager(new LinearLayoutManager(this));
        ArriveShopDetailOperationAdapter adapter = new ArriveShopDetailOperationAdapter();
        adapter.setOperationButtonClickListener(this::onOperationButtonClick);
        // The showAllVerify flag from the nodes response tells the adapter whether to offer the
        // all-verify-orders entry that onOperationChildClick handles.
        adapter.setShowAllVerify(showAllVerify);
        adapter.setOnItemChildClickListener(this::onOperationChildClick);
        operationList.setAdapter(adapter);
        adapter.setNewData(processInfoModel);
    }

    private void onOperationButtonClick(THButton buttonView, ArriveShopProcessInfoModel model) {
        // Disabled buttons do nothing. The step whose current node is serviceType and whose status
        // is "ING" starts work; any other enabled step opens its url through the router when one
        // is present.
        if (buttonView.isButtonEnable()) {
            if (serviceType.equals(model.getCurNode()) && "ING".equals(model.getStatus())) {
                onClickTrack("start_or_continue_create_order", "开始建单/继续建单");
                onStartWork();
            } else if (ObjectUtil.checkNotNull(model.getUrl())) {
                RouterHelper.goActivityByRouterAndH5Url(this, model.getUrl());
            }
        }
    }

    private void onOperationChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the all-verify-orders child view is handled. The sheet is built once and its list
        // is refetched on every tap.
        if (id == R.id.ll_bwasdopi_all_order) {
            // 弹出全部核销订单
            if (verifyOrderPopup == null) {
                initAllVerifyOrderPopup();
            }
            loadAllVerifyOrders();
        }
    }

    /**
     * 到店单节点的订单列表
     */
    private void showOrderList(List<ArriveShopOrderInfoModel> orders, boolean showAll) {
        if (orderView == null) {
            return;
        }

        // Without orders, the whole order section is hidden. Otherwise the list gets a new
        // adapter, and the all-orders row shows only when the nodes response sets showAll.
        if (ObjectUtil.checkNotNull(orders)) {
            orderView.setVisibility(View.VISIBLE);

            if (orderList == null) {
                return;
            }
            orderList.setLayoutManager(new LinearLayoutManager(this));
            ArriveShopDetailOrderInfoAdapter adapter = new ArriveShopDetailOrderInfoAdapter();
            adapter.setOnOrderNoClickListener(this::onOrderInfoNoClick);
            orderList.setAdapter(adapter);
            adapter.setNewData(orders);

            if (allOrderLayout != null) {
                allOrderLayout.setVisibility(showAll ? View.VISIBLE : View.GONE);
            }
        } else {
            orderView.setVisibility(View.GONE);
        }
    }

    /**
     * Same behavior as onOrderNoClick, for the inline order list: a mismatch shows the warning
     * dialog, and any other tap opens the order detail when a number is present.
     */
    private void onOrderInfoNoClick(boolean isMismatch, String orderNo) {
        if (isMismatch) {
            showOrderModelMismatchDialog(orderNo);
        } else if (ObjectUtil.checkNotNull(orderNo)) {
            JumpHelper.jumpOrderDetail(orderNo);
        }
    }

    /**
     * 用户信息
     */
    private void showUserInfo(ArriveShopDetailUserInfoModel userInfo) {
        if (userInfoView == null || carBrandImage == null
                || carBrandText == null || userTagText == null
                || otherCarInfoText == null || userInfoList == null) {
            return;
        }

        // Requires both the user info and carInfo, so setCarInfo must have run for this response.
        // When either is missing, the section and userId keep their previous state.
        if (ObjectUtil.checkNull(userInfo) || ObjectUtil.checkNull(carInfo)) {
            Logger2.e("initBottomTip: userInfoModel or mCarInfoModel is null!");
            return;
        }

        // This id is what goCarAndCustomerInfo later passes to the customer screen.
        this.userId = userInfo.getUserId();
        userInfoView.setVisibility(View.VISIBLE);

        // 车型信息
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(carBrandImage, carInfo.getBrandUrl(), R.drawable.uikit_placeholder_car);
        String brand = ObjectUtil.checkNotNull(carInfo.getVehicle()) ? carInfo.getVehicle() : getResources().getString(R.string.business_welcome_arrive_shop_detail_no_brand);
        carBrandText.setText(brand);

        // 显示用户标签
        SpannableStringBuilder userTagSpans = new SpannableStringBuilder();
        List<String> userTags = userInfo.getUserTags();
        // Tags are drawn as inline icon spans; the tag line is hidden when ObjectUtil reports no
        // tags.
        if (ObjectUtil.checkNotNull(userTags)) {
            appendUserTagIcons(userTagSpans, userTags);
            userTagText.setText(userTagSpans);
            userTagText.setVisibility(View.VISIBLE);
        } else {
            userTagText.setVisibility(View.GONE);
        }

        // 车型销售名称
        otherCarInfoText.setVisibility(ObjectUtil.checkNotNull(carInfo.getSalesName()) ? View.VISIBLE : View.GONE);
        otherCarInfoText.setText(carInfo.getSalesName());

        // Flow layout with 8 dp spacing values, so the name line and the record line wrap as
        // chips.
        userInfoList.setLayoutManager(new FlowLayoutManagerV2(1, DensityUtils2.dp2px(8), DensityUtils2.dp2px(8)));
        ArriveShopDetailUserInfoAdapter adapter = new ArriveShopDetailUserInfoAdapter();
        userInfoList.setAdapter(adapter);
        // The adapter receives exactly two items: the name and plate line, then the record number
        // line.
        adapter.setNewData(buildUserNameSpans(userInfo.getUserName(), carInfo.getCarNumber(), carInfo.getPlateNoRegion()));
    }

    /**
     * 顶部贵重品提醒
     */
    private void showValuablesAlert(ArriveShopDetailValuablesAlertModel valuablesAlert) {
        if (noticeBar == null) {
            return;
        }

        // With an alert, the bar follows its show flag, and closing it calls readValuablesAlert;
        // without one it is hidden. showRiskTip runs after this and hides the bar again for a
        // restricted account.
        if (ObjectUtil.checkNotNull(valuablesAlert)) {
            noticeBar.setVisibility(valuablesAlert.isShow() ? View.VISIBLE : View.GONE);
            noticeBar.setNoticeBarText(valuablesAlert.getMessage());
            noticeBar.setNoticeBarCloseClickListener(this::onNoticeCloseClick);

        } else {
            noticeBar.setVisibility(View.GONE);
        }
    }

    /**
     * 贵重品提醒点击事件，关闭提醒
     */
    @SensorsDataInstrumented
    private void onNoticeCloseClick(View view) {
        readValuablesAlert();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 读取贵重品告警弹窗
     */
    private void readValuablesAlert() {
        // Posts the record id to mark the alert as read. The success result is ignored, and only a
        // failure shows a toast.
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_read_valuables_alert))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                    }
                }).build().postBody();
    }

    /**
     * 顶部风控异常提示
     */
    private void showRiskTip(ArriveShopDetailUserInfoModel userInfo) {
        if (userInfo == null) {
            Logger2.e("initRiskTip: userInfoModel is null!");
            return;
        }
        RiskRestrictInfoModel riskRestrictInfo = userInfo.getRiskRestrictInfo();
        // A forbidden account shows the abnormal tip, using a default title when none is given,
        // and hides the notice bar. The content text is replaced only when a tip is present.
        if (ObjectUtil.checkNotNull(riskRestrictInfo) && riskRestrictInfo.isForbidden()) {
            // 有异常，需要进行展示
            accountAbnormalTip.setVisibility(View.VISIBLE);
            // 顶部异常提示文案
            if (ObjectUtil.checkNotNull(riskRestrictInfo.getRiskTitle())) {
                accountAbnormalHeaderText.setText(riskRestrictInfo.getRiskTitle());
            } else {
                accountAbnormalHeaderText.setText("账号异常");
            }
            // 显示底部异常提示文案
            if (ObjectUtil.checkNotNull(riskRestrictInfo.getRiskTip())) {
                accountAbnormalContent.setText(riskRestrictInfo.getRiskTip());
            }
            // 隐藏顶部提醒
            noticeBar.setVisibility(View.GONE);
        } else {
            accountAbnormalTip.setVisibility(View.GONE);
        }
    }

    private void onStartWork() {
        // A serviceStatus of 0 first advances the service and fetches the order entrance from its
        // success callback. Any other status, or missing base info, fetches the entrance directly.
        if (baseInfo != null && baseInfo.getServiceStatus() == 0) {
            goCarWashNextStep();
        } else {
            loadOrderEntrance();
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    private void loadOrderEntrance() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);

        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_order_entrance))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String jsonBody) {
                        // A url takes priority and opens through the router. Otherwise a dialog
                        // payload is shown by the welcome service, and its REFRESH reply reloads.
                        // Parse errors are caught and only printed.
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonBody);
                            String url = jsonObject.getString("url");
                            String showDialog = jsonObject.getString("dialog");
                            if (ObjectUtil.checkNotNull(url)) {
                                RouterHelper.goActivityByRouterAndH5Url(ArriveShopInfoV2Activity.this, url);
                            } else if (ObjectUtil.checkNotNull(showDialog)) {
                                IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                                if (service != null) {
                                    service.showCarWashCommonDialog(ArriveShopInfoV2Activity.this,
                                            showDialog, msg -> handleRefreshResult(msg));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    /**
     * Same REFRESH check as onRefreshSignal; it is the second callback passed by
     * goCarWashNextStep.
     */
    private void handleRefreshString(String s) {
        if ("REFRESH".equals(s)) {
            refresh();
        }
    }

    /**
     * Same REFRESH check, used for dialogs shown from the order entrance and from operation
     * results.
     */
    private void handleRefreshResult(String s) {
        if ("REFRESH".equals(s)) {
            refresh();
        }
    }

    /**
     * Both arguments are ignored; the callback always continues to the order entrance.
     */
    private void onGoCarWashNextSuccess(Boolean success, String str) {
        loadOrderEntrance();
    }

    /**
     * The dialog is dismissed before the restart request is sent.
     */
    private void onConfirmRestart(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        doOperation("CAR_WASH_RESTART");
    }

    private static void onCancelRestart(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
    }

    /**
     * Posts recId and the function code as a JSON body, not as query params. A non-empty response
     * goes to handleOperationResult.
     */
    private void doOperation(String functionCode) {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("recId", mRecId);
        param.put("operation", functionCode);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_operation))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String jsonBody) {
                        if (ObjectUtil.checkNull(jsonBody)) {
                            Logger2.e("新版到店记录详情 - 操作按钮 接口返回为空");
                            return;
                        }
                        handleOperationResult(jsonBody);
                    }
                }).build().postBody(param);
    }

    private void handleOperationResult(String jsonBody) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonBody);
            // When operationResult is true, the queue and tag keys from the same body replace the
            // ones handleBack will post, and then the page reloads after the delay. When it is
            // false, a promptDialog payload, if present, is shown, and its REFRESH reply reloads.
            boolean result = jsonObject.getBoolean("operationResult");
            if (result) {
                ArriveShopQueryConditionsModel queryCondition = JSON.parseObject(jsonBody, ArriveShopQueryConditionsModel.class);
                if (queryCondition != null) {
                    mQueryKey = queryCondition.getQueueKey();
                    mQueryTagKey = queryCondition.getTagKey();
                }
                refresh();
            } else {
                String promptDialog = jsonObject.getString("promptDialog");
                if (ObjectUtil.checkNotNull(promptDialog)) {
                    IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                    if (service != null) {
                        service.showCarWashCommonDialog(ArriveShopInfoV2Activity.this,
                                promptDialog, msg -> handleRefreshResult(msg));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or reading fields is printed and sent to the usability
            // tracker when that service is registered; the page is not reloaded.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 复制CopyText
     *
     * @param copyText 复制的文本
     * @param promptMsg 复制成功的提示文本
     */
    private void copyTextFromActivity(String copyText, String promptMsg) {
        copyText(copyText, promptMsg);
    }

    /**
     * 设置核销单信息
     */
    private void setVerifyOrderInfoFromActivity(ArriveShopNodesModel arriveShopNodesModel) {
        // Forwards to setVerifyOrderInfo; loadNodes calls it before the operation list is built,
        // so the step already carries the verify info.
        setVerifyOrderInfo(arriveShopNodesModel);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfoFromActivity(ArriveShopDetailUserInfoModel userInfo) {
        showUserInfo(userInfo);
    }

    /**
     * 刷新页面
     */
    private void refreshFromActivity() {
        // Used by the dialog and plate-warning callbacks; like every reload, it waits 500 ms
        // before loadDetail.
        refresh();
    }

    /**
     * 显示订单列表
     */
    private void showOrderListFromActivity(List<ArriveShopOrderInfoModel> orders, boolean showAll) {
        showOrderList(orders, showAll);
    }

    /**
     * 显示操作列表
     */
    private void showOperationListFromActivity(List<ArriveShopProcessInfoModel> processInfoModel, boolean showAllVerify) {
        showOperationList(processInfoModel, showAllVerify);
    }

    /**
     * 显示空态视图
     */
    private void showEmptyStateFromActivity(boolean show) {
        showEmptyState(show);
    }

    /**
     * 更新更多按钮可见性
     */
    private void updateMoreButtonFromActivity() {
        updateMoreButtonVisibility();
    }

    /**
     * 显示底部按钮
     */
    private void showBottomButtonsFromActivity(ArriveShopDetailBaseInfoModel baseInfo) {
        showBottomButtons(baseInfo);
    }

    /**
     * 显示工位号
     */
    private void showBayNumberFromActivity(ArriveShopDetailBayNumberInfoModel bayNumberInfo) {
        showBayNumber(bayNumberInfo);
    }

    /**
     * 显示风控提示
     */
    private void showRiskTipFromActivity(ArriveShopDetailUserInfoModel userInfo) {
        showRiskTip(userInfo);
    }

    /**
     * 显示贵重品提醒
     */
    private void showValuablesAlertFromActivity(ArriveShopDetailValuablesAlertModel valuablesAlert) {
        showValuablesAlert(valuablesAlert);
    }

    /**
     * 显示工位号
     *
     * @param bayNumberInfo 工位号
     */
    private void showBayNumber(ArriveShopDetailBayNumberInfoModel bayNumberInfo) {
        if (bayNumberText == null || bayNumberTypeText == null) {
            return;
        }

        // The bay number and its type are shown or hidden together.
        if (ObjectUtil.checkNotNull(bayNumberInfo)) {
            bayNumberText.setVisibility(View.VISIBLE);
            bayNumberTypeText.setVisibility(View.VISIBLE);
            bayNumberText.setText(bayNumberInfo.getBayNumber());
            bayNumberTypeText.setText(bayNumberInfo.getBayNumberType());
        } else {
            bayNumberText.setVisibility(View.GONE);
            bayNumberTypeText.setVisibility(View.GONE);
            Logger2.e("initBayNumber: bayNumberInfo is null!");
        }
    }

    /**
     * 未消费离店
     */
    private void showLeaveWithoutConsumeDialog(String functionCode) {
        // The dialog fetches the leave reasons for this function code itself; its result string is
        // handled by handleOperationResult, like doOperation responses.
        new ArriveShopLeaveReasonDialog(this, functionCode, mRecId, resultCode -> handleOperationFromActivity(resultCode))
                .getReasonsByCode();
    }

    /**
     * 处理操作结果
     */
    private void handleOperationFromActivity(String resultCode) {
        handleOperationResult(resultCode);
    }

    /**
     * 展示恢复接待弹框
     */
    private void showRestartDialog() {
        // Empty title. Cancel only dismisses the dialog, and confirm dismisses it and posts the
        // restart operation.
        THDialogHelper2.showTHDialog(this,
                "",
                "继续施工吗？",
                "取消",
                (dialog, model) -> {
                    onCancelRestart(dialog, model);
                },
                "继续施工",
                this::onConfirmRestart);
    }

    /**
     * 加载节点信息
     */
    private void loadNodesFromActivity() {
        loadNodes();
    }

    private void loadNodes() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", mRecId);

        // Second request, made only after a non-closed detail load and without a loading
        // indicator. On failure, the order card shows its own empty view, whose refresh button
        // retries only this request.
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_arrive_shop_detail_nodes))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<ArriveShopNodesModel>() {
                    @Override
                    public void failed(int code, String msg, String detailMsg) {
                        // If the card or its empty view is missing, the failure is not shown at
                        // all.
                        if (getOrderCard() == null || getOrderEmptyView() == null) {
                            return;
                        }

                        showToast(msg);
                        // 请求失败，展示空态+重试按钮
                        getOrderCard().setVisibility(View.VISIBLE);
                        getOrderEmptyView().setVisibility(View.VISIBLE);
                        getOrderEmptyView().setStatusType(THEmptyStatusType.CONTENT);
                        getOrderEmptyView().setButton("刷新", view -> {
                            loadNodesFromActivity();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                    }

                    @Override
                    public void success(ArriveShopNodesModel arriveShopNodesModel) {
                        if (arriveShopNodesModel == null) {
                            Logger2.e("到店记录流程信息接口返回null！");
                            return;
                        }

                        if (getOrderCard() == null || getOrderEmptyView() == null) {
                            return;
                        }
                        getOrderCard().setVisibility(View.VISIBLE);
                        getOrderEmptyView().setVisibility(View.GONE);
                        // Must run before showOperationList, because the adapter receives the same
                        // step objects and reads the verify info attached here.
                        setVerifyOrderInfoFromActivity(arriveShopNodesModel);
                        showOrderListFromActivity(arriveShopNodesModel.getOrderInfo(), arriveShopNodesModel.isShowAll());
                        showOperationListFromActivity(arriveShopNodesModel.getProcessInfo(), arriveShopNodesModel.isShowAllVerify());
                    }
                }).build().get();
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public String getPageName() {
        // Page name reported to tracking; the two URLs below match the route path and the
        // performance-report key.
        return "ArriveShopDetailV2";
    }

    @Override
    public String getTrackUrl() {
        return "/welcome/carWashReceptionDetail";
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/carWashReceptionDetail";
    }

    @Override
    public Bundle getTrackBundle() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    @Override
    public String getTrackPrefixName() {
        return "到店记录详情-";
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the resume that follows onCreate; later resumes, such as returning from the
        // customer or order screens, schedule a reload.
        if (!firstResume) {
            refresh();
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // Replaces the record id, using an empty string when it is absent, without reloading
            // here; the reload comes from the onResume that follows a new intent.
            mRecId = intent.getExtras().getString("recId", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each sheet and the popover is dismissed if showing, and the reference is dropped.
        if (allOrderPopup != null && allOrderPopup.isShowing()) {
            allOrderPopup.dismiss();
        }
        allOrderPopup = null;

        if (verifyOrderPopup != null && verifyOrderPopup.isShowing()) {
            verifyOrderPopup.dismiss();
        }
        verifyOrderPopup = null;

        if (unusedPopup != null && unusedPopup.isShowing()) {
            unusedPopup.dismiss();
        }
        unusedPopup = null;

        if (morePopover != null && morePopover.isShowing()) {
            morePopover.dismiss();
        }
        morePopover = null;
    }

    /**
     * Callback shape for order number taps: a mismatch flag and the order number, matching
     * onOrderNoClick and onOrderInfoNoClick.
     */
    public interface OrderNoClickListener {
        void onOrderNoClick(boolean isMismatch, String orderNo);
    }

    /**
     * Accessors read by the request callbacks. They return the field at callback time, which can
     * be null if the popup was never built or onDestroy has already run.
     */
    private ArriveShopDetailAllOrderListAdapter getAllOrderAdapter() {
        return allOrderAdapter;
    }

    private BottomPopup getAllOrderPopup() {
        return allOrderPopup;
    }

    private ArriveShopDetailVerifyOrderInfoAdapter getVerifyOrderAdapter() {
        return verifyOrderAdapter;
    }

    private BottomPopup getVerifyOrderPopup() {
        return verifyOrderPopup;
    }

    /**
     * 获取基本信息
     */
    private ArriveShopDetailBaseInfoModel getBaseInfo() {
        return baseInfo;
    }

    private THEmptyView getOrderEmptyView() {
        return orderEmptyView;
    }

    private THEmptyView getPageEmptyView() {
        return pageEmptyView;
    }

    private LoadEndNotifier getLoadObserver() {
        return loadObserver;
    }

    private View getOrderCard() {
        return orderAndOperationCard;
    }
}
