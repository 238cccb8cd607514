/*
 * Shows one arrival record in detail and runs the actions a shop can take on it. onCreate reads
 * the record id and flags from the route or the intent and builds the views. It then asks an
 * entrance endpoint whether to hand the record to another page or stay here. Staying calls
 * loadDetail, which copies the response into fields inherited from the base activity and then
 * fills the bottom and middle operations, check list, pre-pay block, health statistics and alerts.
 * Operations post to the server and reload on success, often through refresh(), which waits half a
 * second. Results of started pages return through onActivityResult by request code, and EventBus
 * events can route to check pages.
 */
package com.dortemex.android.business.welcome.arrive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.feedview.FeedbackClickCallback;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveDetailBottomOperationAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveDetailMiddleIconAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveDetailMoreAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopPauseWorkDialogAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveThreeCheckAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.OnSiteNoteListAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveReceiveDetailEntranceModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindPromptModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopMainInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOptionModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.DetailCheckListModel;
import com.dortemex.android.business.welcome.arrive.model.PrePayInfo;
import com.dortemex.android.business.welcome.arrive.model.RemarkInfoModel;
import com.dortemex.android.business.welcome.arrive.model.StatisticModel;
import com.dortemex.android.business.welcome.beauty_group_buy.BeautyGroupBuyActivity;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;
import com.dortemex.android.business.welcome.create.model.selectcar.TireData;
import com.dortemex.android.business.welcome.create.model.selectcar.TireStyleListModel;
import com.dortemex.android.business.welcome.dialog.NavigateOptionDialog;
import com.dortemex.android.business.welcome.dialog.ProductTypeDialog;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.prepay.PrePayManager;
import com.dortemex.android.business.welcome.util.TidValidCallback;
import com.dortemex.android.business.welcome.util.VehicleCheckHelper;
import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverView;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.uikit.util.DensityUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.MultiCheckboxDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.adapter.MultiCheckBoxAdapter;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.ICommonCallBack;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;
import com.dortemex.mpos.utils.WLStrUtil;

import event.StatusMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import logging.LoadEndNotifier;
import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店记录详情
 */
@Route(path = "/welcome/arriveShopDetail")
public class ArriveShopInfoActivity extends ArriveShopBaseActivity implements View.OnClickListener, ISelectProductTypeDialogListener, TrackablePage, FeedbackClickCallback {
    /**
     * 为 true 时关闭栈中 ArriveShopInfoV2Activity 及其之上的页面
     */
    @Autowired(name = "isFromCarWash")
    boolean isFromCarWash;
    /**
     * Built anew by showMoreOperationsBubble whenever a load yields folded bottom operations. It
     * is shown above the more text when that text is tapped, and dismissed when an item in it is
     * chosen or the page pauses.
     */
    private BubbleDialog moreBubbleDialog;
    private TextView moreText;
    /**
     * Holds at most three inline bottom operations. setupBottomOperations sends the rest to the
     * bubble dialog.
     */
    private RecyclerView operationsRecycler;
    /**
     * setupMiddleIcons sets its span count to the number of middle icons, so all icons share one
     * row.
     */
    private GridLayoutManager fastFunctionLayoutManager;
    private ArriveDetailMiddleIconAdapter middleIconAdapter;
    private ArriveDetailBottomOperationAdapter bottomOperationAdapter;
    private List<ArriveShopOptionModel> speedyFunctions;
    /**
     * bottomOperations and middleOperations are replaced on every successful detail load.
     * setupBottomOperations and setupMiddleIcons read them right after.
     */
    private List<ArriveShopOptionModel> bottomOperations;
    private List<ArriveShopOptionModel> middleOperations;
    /**
     * Floating buttons. dispatchTouchEvent hands every touch to both before normal dispatch.
     * loadDetail hides them for forbidden accounts and when isHKG is true.
     */
    private HoverButtonLayout cartButton;
    private HoverButtonLayout kefuButton;
    private RelativeLayout prePayInfoLayout;
    private TextView paymentNoText;
    private TextView payTimeText;
    private TextView prePayMoneyText;
    private TextView refundText;
    private ImageView onSiteIconView;
    private TextView onSiteText;
    private LinearLayout arriveTimeLayout;
    private TextView arriveTimeText;

    private TextView quickArriveTips;
    /**
     * Category names that trackCheckItemClick compares against. TARGET_SHANGJIAN is also the label
     * tracked for the longer spelling 上线检查.
     */
    public final static String TARGET_SHANGJIAN = "上检";
    public final static String TARGET_YUJIAN = "预检";
    public final static String TARGET_ZHIJIAN = "质检";
    /**
     * Route parameter named recId. onCreate copies it into recId and falls back to the recId
     * intent extra when it is empty.
     */
    @Autowired(name = "recId")
    String routeRecId;
    /**
     * 常用功能
     */
    RecyclerView fastFunctionRecycler;
    /**
     * Passed to the dispatch and accept-order helpers. A RESULT_OK carrying extras for this code
     * triggers refresh().
     */
    private final int requestCodeRefresh = 1005;
    /**
     * 施工出发页返回
     */
    private final int requestCodeDepart = 1003;
    /**
     * 保养建议跳转
     */
    private final int requestCodeAdvise = 2001;
    /**
     * On RESULT_OK with extras, onActivityResult opens the tire order detail, defaulting orderNo
     * and recId to "-1" when they are absent.
     */
    private final int requestCodeTireOrder = 1001;
    /**
     * Bound to one recId. onNewIntent dismisses and replaces it when the record changes; onDestroy
     * dismisses it and clears the field.
     */
    private PrePayManager prePayManager;
    /**
     * Set from the isOpenNote extra. scrollToNoteIfNeeded consumes it once, after the first
     * successful load.
     */
    private boolean needScrollToNote;
    private NestedScrollView scrollView;
    private View noteLayout;
    private View titleBar;
    private THTextButton navigationButton;
    private THTextButton addNoteButton;
    private int fromSource;
    private THNoticeBar valuablesNoticeBar;
    private View bgView;
    /**
     * Set when showBackgroundAndReload decides to stay on this page. Only after that does onResume
     * re-check washing machine orders.
     */
    private boolean backgroundShown;
    /**
     * Makes the first onResume skip the reload, because onCreate has already started loading
     * through loadDetailEntrance.
     */
    private boolean firstResume = true;
    /**
     * goEdit and goVerifyCode are one-shot flags from the intent. After a successful load they
     * open the car info editor or the verify-code page, then reset to false.
     */
    private boolean goEdit = false;
    private boolean goVerifyCode;
    /**
     * Check category name to open once the check list arrives. showDispatchDetail clears it after
     * one pass.
     */
    private String targetAction;
    private IBusinessWelcomeService welcomeService;
    private TrackPage trackPage;
    private QMUIListPopup popup;
    /**
     * Statuses of the quality check (category 3) and the online check (category 2), set in
     * parseCheckStatus. A value of 1 makes onCreateOrderClick warn before an order is created.
     */
    private int qualityCheckStatus;
    private int onlineCheckStatus = 0;
    /**
     * showPopover creates it at most once per activity and anchors it under the construction row.
     * Later check list loads only hide it or show it again.
     */
    THPopoverView threeCheckPopover;
    RecyclerView threeCheckRecycler;
    private List<DetailCheckListModel> checkItems;
    /**
     * Channel chosen for a tire order, saved by loadTireSeries so the 10011 result can carry on to
     * goTireList with it.
     */
    private WelcomeOrderChannelTypeListModel orderChannelModel;
    private ILoginDispatch loginDispatch;
    /**
     * Set in onCreate right after super.onCreate. Passed to triggerTTiAnalysis when the first
     * visible detail load ends.
     */
    public long mTTIStartupTime = 0L;

    @Override
    public Bundle getTrackBundle() {
        return null;
    }

    /**
     * Never written after initialisation, so getTrackProperties returns an empty object.
     */
    private JSONObject trackProperties = new JSONObject();
    private IBusinessBaseService baseService;
    /**
     * Account id and name from the base service, read once in onCreate. appendRemark stamps them
     * onto remarks added locally.
     */
    private int accountId;
    private String accountName;
    /**
     * Counts open loads. loadDetail adds one before its request and removes one on success or
     * failure; the listener reports the resulting time to page performance tracking.
     */
    private LoadEndNotifier loadEndNotifier;
    public OnSiteNoteListAdapter serviceRecordNoteListAdapter;
    /**
     * Whether the note list shows all remarks. buildRemarkList updates it only when the record has
     * remarks.
     */
    private boolean noteExpanded;

    /**
     * Handler for the floating customer-service button, despite its name. It tracks the click and
     * opens customer service through the welcome service when that service is present.
     */
    @SensorsDataInstrumented
    private void onCarInfoClick(View view) {
        onClickTrack("home_enquiry_im_click", "到店详情 -  汽配龙 - 客服");
        if (welcomeService != null) {
            welcomeService.openOnlyCustomerService(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Looks up views and wires listeners only; the data arrives later through loadDetail. Both
     * list layout managers refuse vertical scrolling, so the lists lay out at full height inside
     * the NestedScrollView, which does all the scrolling.
     */
    @Override
    public void initView() {
        super.initView();
        isCommonRec = true;// 此页面默认为普通接车到店记录（不是快速服务到店记录）
        bgView = findViewById(R.id.ll_aasi_layout_bg);
        // recId must already be set here; onCreate sets it before calling initView, so the title
        // shows the record number.
        initDefaultTitleBar("到店记录(编号:" + recId + ")");
        // arrivalRecordId mirrors recId. tidValidCallback sends it when a demand is created.
        arrivalRecordId = recId;
        valuablesNoticeBar = findViewById(R.id.nb_aasi_valuables_alert);
        fastFunctionRecycler = findViewById(R.id.rv_fast_function);
        fastFunctionRecycler.setFocusableInTouchMode(false);
        fastFunctionLayoutManager = new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fastFunctionRecycler.setLayoutManager(fastFunctionLayoutManager);
        middleIconAdapter = new ArriveDetailMiddleIconAdapter();
        fastFunctionRecycler.setAdapter(middleIconAdapter);
        // Taps go through onMiddleIconClick, which checks the disabled state before running the
        // function.
        middleIconAdapter.setOnItemClickListener((adapter, view, position) -> onMiddleIconClick(adapter, view, position));
        quickArriveTips = findViewById(R.id.tv_quick_arrive_tips);

        operationsRecycler = findViewById(R.id.rv_operations);
        moreText = findViewById(R.id.tv_more);
        cartButton = findViewById(R.id.qpl_cart);
        kefuButton = findViewById(R.id.qpl_kefu);
        cartButton.initIcon(R.drawable.business_base_icon_qpl_cart_enter, R.drawable.business_base_shape_white_circle)
                .initButtonListener(view -> onShoppingCartClick(view));
        kefuButton.initIcon(R.drawable.business_welcome_icon_qpl_kefu_msg, R.drawable.business_base_shape_white_circle)
                .initButtonListener(view -> onCarInfoClick(view));
        initPrePayViews();
        onSiteIconView = findViewById(R.id.arrive_info_iv_number);
        onSiteText = findViewById(R.id.arrive_info_tv_number);
        arriveTimeLayout = findViewById(R.id.ll_arrive_info_time);
        arriveTimeText = findViewById(R.id.tv_arrive_info_time);
        scrollView = findViewById(R.id.scroll_view);
        noteLayout = findViewById(R.id.ll_note_layout);
        titleBar = findViewById(R.id.title_bar);
        // Every scroll change retries showThreeCheckPopover. This is how the popover appears once
        // the construction row has been laid out on screen.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
        noteMoreButton.setOnClickListener(this);

        navigationButton = findViewById(R.id.tbtn_navigation);
        navigationButton.setOnClickListener(this);
        addNoteButton = findViewById(R.id.tbtn_add_note);
        addNoteButton.setOnClickListener(this);

        serviceNoticeBar.setNoticeBarCloseClickListener(view -> onInstructionCloseClick(view));
        serviceNoticeBar.setNoticeBarButtonClickListener(view -> onQuestionClick(view));

        threeCheckRecycler = findViewById(R.id.as_rc_three_check);
        threeCheckRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The remark list starts empty. showOnSiteRecord, the note button and appendRemark fill it
        // through buildRemarkList.
        serviceRecordNoteListAdapter = new OnSiteNoteListAdapter();
        rv_note_info.setAdapter(serviceRecordNoteListAdapter);
    }

    /**
     * Tracks the cart click and opens the purchase main page with argument 1 when the welcome
     * service is present.
     */
    @SensorsDataInstrumented
    private void onShoppingCartClick(View view) {
        onClickTrack("home_shopping_trolley_click", "到店详情 -  购物车");
        if (welcomeService != null) {
            welcomeService.goInquiryPurchaseMainActivity(this, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The refund text only becomes visible when showPrePayInfo receives pre-pay data with the
     * refund button flag set.
     */
    @SensorsDataInstrumented
    private void onApplyRefundClick(View view) {
        prePayManager.applyRefund();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onMiddleIconClick(BaseQuickAdapter adapter, View view, int position) {
        // 禁用状态只提示
        if (onSiteRecordDetail != null && "disable".equals(ObjectUtil.getListPosition(middleIconAdapter.getData(), position).getOptionStatus())) {
            showToast(ObjectUtil.getListPosition(middleIconAdapter.getData(), position).getDisableMessage());
            return;
        }
        // Reached for enabled icons, and for every icon when onSiteRecordDetail is null, because
        // the disabled check above only applies to on-site records.
        onFastFunctionClick(ObjectUtil.getListPosition(middleIconAdapter.getData(), position));
    }

    /**
     * Opens the service flow page only when an on-site record with a flow URL exists. The click is
     * tracked either way.
     */
    @SensorsDataInstrumented
    private void onQuestionClick(View view) {
        onClickTrack("service_site_see_instructions", "使用说明 - 查看");
        if (onSiteRecordDetail != null && ObjectUtil.checkNotNull(onSiteRecordDetail.getServiceFlowUrl())) {
            openWebUrl(onSiteRecordDetail.getServiceFlowUrl());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        showThreeCheckPopover();
    }

    @SensorsDataInstrumented
    private void onInstructionCloseClick(View view) {
        onClickTrack("service_site_see_instructions", "使用说明 - 关闭");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Later resumes reload the detail only when defaultNeedRefresh was set by a RESULT_OK for
     * requestCode. They then rebuild the note list from the current record so its expand state is
     * kept. Customer-service unread counts, the plate check and the online-check switch are
     * refreshed on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            if (defaultNeedRefresh) {
                loadDetail(false);
                if (serviceRecordNoteListAdapter != null) {
                    serviceRecordNoteListAdapter.setNewData(buildRemarkList(noteExpanded));
                }
            }
            if (welcomeService != null) welcomeService.queryScreenMessageTask(this);
        }
        // Cleared after the check, so only the very first resume is skipped.
        firstResume = false;

        // 客服未读数
        loadKefuSessions();

        // Washing machine orders are re-checked only after showBackgroundAndReload has committed
        // to this page.
        if (backgroundShown) checkWashingMachineOrders();

        // 检测车牌异常
        checkPlateAbnormalThenRefresh();

        // 获取线上检flutter开关
        queryOnlineCheckFlutterSwitch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Popups are dismissed on pause. Any error here is reported to usability tracking instead
        // of being thrown.
        try {
            dismissPopup();
            if (moreBubbleDialog != null && moreBubbleDialog.isShowing()) {
                moreBubbleDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Opens each check item whose category name equals targetAction. Category 2 goes through
     * routeToUrl with its model so online-check extras apply; other categories go through
     * routeByUrl. When the check list has not arrived it returns early and keeps targetAction for
     * the call that loadThreeCheckList makes later. After a full pass targetAction is cleared, so
     * the jump happens only once.
     */
    public void showDispatchDetail() {
        if (checkItems == null) return;
        for (DetailCheckListModel checkListModel : checkItems) {
            if (!TextUtils.isEmpty(targetAction)) {
                if (TextUtils.equals(checkListModel.getCategoryName(), targetAction)) {
                    if (checkListModel.getCategoryId() != null && checkListModel.getCategoryId() == 2) {
                        routeToUrl(checkListModel.getRouteToUrl(), checkListModel);
                    } else {
                        routeByUrl(checkListModel.getRouteToUrl());
                    }
                }
            }
        }
        targetAction = "";
    }

    /**
     * Dialog callbacks used by checkCarInfoComplete: cancel only closes the dialog, while confirm
     * closes it and opens the car info editor.
     */
    private static void cancelDialogAction(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
    }

    private void confirmEditCarInfo(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        goEditCarInfo();
    }

    /**
     * Method form of loadDetail(false), so refresh() can post it with a delay.
     */
    private void reloadDetail() {
        loadDetail(false);
    }

    /**
     * Set when the user closes the three-check popover. loadThreeCheckList then stops showing it
     * again for the life of this activity.
     */
    boolean popoverClosed = false;

    /**
     * Anchors the popover to the construction row once, and only while that row is laid out.
     * getChildAt takes a child index, so the adapter position is shifted by the first visible
     * position. Example: with first 1, last 4 and construction index 3, child 2 is the anchor. A
     * row outside the visible range leaves the popover for a later scroll.
     */
    private void showThreeCheckPopover() {
        if (threeCheckRecycler == null || threeCheckPopover != null) return;
        RecyclerView.LayoutManager lm = threeCheckRecycler.getLayoutManager();
        ArriveThreeCheckAdapter adapter = (ArriveThreeCheckAdapter) threeCheckRecycler.getAdapter();
        if (lm instanceof LinearLayoutManager && adapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            int index = adapter.getConstructionIndex();
            if (index >= first && index <= last) {
                View constructionItem = linearLayoutManager.getChildAt(index - first);
                showPopover(adapter, constructionItem);
            }
        }
    }

    /**
     * Adds the popover to the frame around the check list, 16dp from the left and one fifth of the
     * row height above the row's bottom. Example: a row 100px tall ending at 400px gives an offset
     * of 20 and a top margin of 380. Does nothing if a popover already exists or the anchor is
     * null.
     */
    private void showPopover(ArriveThreeCheckAdapter adapter, View anchorView) {
        if (threeCheckPopover == null && anchorView != null) {
            FrameLayout containerLayout = findViewById(R.id.fl_as_rc_three_check_layout);
            int offset = anchorView.getHeight() / 5;
            int y = anchorView.getBottom() - offset;

            threeCheckPopover = new THPopoverView(this);
            threeCheckPopover.setPopoverPadding(DensityUtil.dp2px(8f), DensityUtil.dp2px(4f), DensityUtil.dp2px(8f), DensityUtil.dp2px(4f));
            threeCheckPopover.setPopoverText(adapter.getTooltipMessage())
                    .setPopoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
                    .setCloseShow(true)
                    .setCloseClickListener(ArriveShopInfoActivity.this::onPopoverCloseClick);
            // 气泡显示的位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = y;
            layoutParams.leftMargin = DensityUtil.dp2px(16f);

            containerLayout.addView(threeCheckPopover, layoutParams);
        }
    }

    /**
     * Records the close locally so later check list loads keep the tip hidden, then posts the
     * close to the server.
     */
    @SensorsDataInstrumented
    private void onPopoverCloseClick(View view) {
        popoverClosed = true;
        sendCloseTips();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts the record id with a cancellable loading indicator. Both callbacks are empty, so
     * success and failure alike produce no visible change.
     */
    private void sendCloseTips() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_close_tips_message))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Only the user type "1普通" (ordinary user) gets the manual order link. For other types the
     * view is hidden and its listener removed, so a listener from an earlier load cannot fire.
     */
    private void updateLinkedOrderView(String userType) {
        if ("1普通".equals(userType)) {
            tv_linked_order.setVisibility(View.VISIBLE);
            tv_linked_order.setOnClickListener(this);
        } else {
            tv_linked_order.setVisibility(View.GONE);
            tv_linked_order.setOnClickListener(null);
        }
    }

    /**
     * Manual order link: opens the relation search when the detail allows order editing. Otherwise
     * it shows the lock message if there is one, else a not-supported toast for on-site records,
     * and nothing in the remaining case.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_linked_order) {
            onClickTrack("handbind_order_click", "手动关联订单");
            if (bayNumberEditOrder) {
                Intent intent = new Intent(this, ArriveRelationOrderSearchActivity.class);
                intent.putExtra("recId", recId);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(lockMessage)) {
                showToast(lockMessage);
            } else if (onSiteRecordDetail != null){
                showToast("上门服务不支持此功能");
            }
        } else if (v.getId() == R.id.tv_more) {
            // moreBubbleDialog stays null until a load has produced folded operations.
            if (moreBubbleDialog != null) {
                moreBubbleDialog.setClickedView(moreText);
                moreBubbleDialog.show();
            }
        } else if (v.getId() == R.id.tbtn_navigation) {
            onClickTrack("service_site_operate", "导航");
            // Navigation needs the address set by showOnSiteRecord. The dialog's result is passed
            // to ignoreResult and dropped.
            if (ObjectUtil.checkNotNull(address)) {
                NavigateOptionDialog dialog = NavigateOptionDialog.newInstance(address);
                dialog.setData(this, ArriveShopInfoActivity::ignoreResult);
                dialog.setCancelable(true);
                dialog.show();
            }
        } else if (v.getId() == R.id.tbtn_note_more) {
            // Tracks the label for the action being taken (collapse when the list is expanded),
            // then rebuilds the list in the opposite state. buildRemarkList stores the new state.
            if (noteExpanded) {
                onClickTrack("service_site_operate", "收起");
            } else {
                onClickTrack("service_site_operate", "展开");
            }
            if (serviceRecordNoteListAdapter != null) serviceRecordNoteListAdapter.setNewData(buildRemarkList(!noteExpanded));
        } else if (v.getId() == R.id.tbtn_add_note) {
            onClickTrack("service_site_operate", "新增备注");
            // addRemark reports the new text and a timestamp in seconds to appendRemark, which
            // updates the list without a reload.
            WelcomeReceiveHelper.getInstance().addRemark(recId, this, this::appendRemark);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Prepends the new remark to a copy of the record's list, so the newest remark shows first
     * even when the list is collapsed. time is in seconds, and appending "000" turns it into
     * milliseconds: "1700000000" becomes 1700000000000, formatted as HH:mm yyyy-MM-dd. An empty
     * time leaves the date empty. The author is the account read in onCreate. Without an on-site
     * record nothing happens.
     */
    private void appendRemark(String remark, String time) {
        if (onSiteRecordDetail != null) {
            String date = "";
            if (ObjectUtil.checkNotNull(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm yyyy-MM-dd");
                date = sdf.format(new Date(Long.valueOf(time + "000")));
            }
            if (onSiteRecordDetail.getRemarkList() != null) {
                List<RemarkInfoModel> remarkList = new ArrayList<>();
                remarkList.addAll(onSiteRecordDetail.getRemarkList());
                remarkList.add(0, new RemarkInfoModel(date, remark, accountName, accountId + ""));
                onSiteRecordDetail.setRemarkList(remarkList);
            } else {
                List<RemarkInfoModel> remarkList = new ArrayList<>();
                remarkList.add(new RemarkInfoModel(date, remark, accountName, accountId + ""));
                onSiteRecordDetail.setRemarkList(remarkList);
            }
            serviceRecordNoteListAdapter.setNewData(buildRemarkList(noteExpanded));
        }
    }

    /**
     * Main reload. Fetches the record with optVersion 8 and copies the response into the inherited
     * shared fields. It then redraws the sections in a fixed order, because later steps read
     * fields set earlier; bottom operations, for example, read mAccountForbidden and
     * onSiteRecordDetail. Every path ends by removing the observable added at the start.
     * isShowProgress is true only for the first visible load from showBackgroundAndReload, and
     * only then is startup time reported.
     */
    private void loadDetail(boolean isShowProgress) {
        loadEndNotifier.addObservable();
        showLoadingView();
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_receive_detail);
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("optVersion", "8");
        THHttpPlatFormRequest httpRequest = THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ArriveShopInfoModel>() {
                    @Override
                    public void success(final ArriveShopInfoModel response) {
                        try {
                            if (response != null) {
                                finishLoadView();
                                // Edit permissions are copied first, because onClick and the
                                // operations read them.
                                useNewCarInfoUrl = response.isUseNewCarInfoUrl();
                                bayNumberEditCarModel = response.isBayNumberEditCarModel();
                                bayNumberEditOrder = response.isBayNumberEditOrder();
                                carInfoModel = response.getCarInfo();
                                userInfoModel = response.getUserInfo();
                                if (userInfoModel != null) {
                                    userTel = userInfoModel.getUserTel();
                                    userEncryptTel = userInfoModel.getUserEncryptTel();
                                    userMaskTel = userInfoModel.getUserMaskTel();
                                    userName = userInfoModel.getUserName();
                                    // A risk restriction whose isForbidden is true both marks the
                                    // account forbidden and hides the feedback float view. A
                                    // missing user or restriction resets both to false, so an
                                    // earlier forbidden state does not carry over.
                                    if (userInfoModel.getRiskRestrictInfo() != null) {
                                        mAccountForbidden = userInfoModel.getRiskRestrictInfo().isForbidden();
                                        mHideFeedBackFloatView = mAccountForbidden;
                                    } else {
                                        mAccountForbidden = false;
                                        mHideFeedBackFloatView = false;
                                    }
                                } else {
                                    mAccountForbidden = false;
                                    mHideFeedBackFloatView = false;
                                }
                                onSiteRecordDetail = response.getOnsiteRecordDetail();
                                speedyFunctions = response.getSpeedyFunctions();
                                middleOperations = response.getMiddleOperationIcon();
                                bottomOperations = response.getBottomOperationButton();
                                BXImages = (ArrayList) response.getMaintainImage();
                                userId = userInfoModel.getUserId();
                                carId = carInfoModel.getCarId();
                                ArriveShopMainInfoModel arriveShopMainInfoModel = response.getShopReceiveMain();
                                // 会员车牌信息
                                bubbleText = arriveShopMainInfoModel.getSuperMemberPlateNoInfo();
                                // 接车单状态
                                serviceTypeCode = arriveShopMainInfoModel.getStatus();
                                // 底部按钮的错误提示文案
                                bottomErrorMessage = arriveShopMainInfoModel.getBottomErrorMessage();

                                // 是否锁定（无法操作）
                                isLock = arriveShopMainInfoModel.isLock();
                                lockMessage = arriveShopMainInfoModel.getLockMessage();
                                // 接车类型：0-普通接车、1-快速服务
                                isCommonRec = arriveShopMainInfoModel.getReceiveType() == 0;
                                // Status strings carry a numeric prefix. "9Finished" marks the
                                // record finished, and any status containing "Closed" counts as
                                // cancelled for hideInfo.
                                hasFinished = TextUtils.equals(serviceTypeCode, "9Finished");
                                String userType = arriveShopMainInfoModel.getUserType(); // 用户类型
                                boolean hasCanceled = serviceTypeCode.contains("Closed");
                                // A mileage of zero from the server keeps the previous
                                // TotalMileage instead of overwriting it.
                                if (carInfoModel.getTotalMileage() != 0) {
                                    TotalMileage = carInfoModel.getTotalMileage();
                                }

                                // Ordinary users map to the default category and every other user
                                // type to the big category. openMaintainSuggestion passes this
                                // value on.
                                if (TextUtils.equals(userType, "1普通")) {
                                    customerType = AppConfig.defaultCategory;
                                } else {
                                    customerType = AppConfig.bigCategory;
                                }
                                // Only sends show-tracking for the paused, finished-not-picked-up
                                // and finished states; the UI does not change here.
                                switch (serviceTypeCode) {
                                    case "5Pause":
                                        onShowTrack("suspend_status_show", "暂停状态");
                                        break;
                                    case "6Nondelivery":
                                        onShowTrack("complete_ungetCar_status_show", "完工未取车状态");
                                        break;
                                    case "9Finished":
                                        onShowTrack("complete_getCar_status_show", "完工已取车状态");
                                        break;
                                    default:
                                        break;
                                }
                                // Draw order: user and car, bottom operations, risk tip, middle
                                // icons, on-site record, then pre-pay.
                                showUserAndCarInfo(response);
                                setupBottomOperations();
                                showRiskAccountTip();// 风控后，展示异常提示
                                setupMiddleIcons();//设置常用功能
                                showOnSiteRecord(response);
                                // 显示支付款信息
                                loadPrepaymentSwitch();

                                hideInfo(hasCanceled, isShowProgress);

                                // 显示基本信息
                                updateOrderTitleView(userType);
                                // Receive type 1 shows the quick-complete banner; any other type
                                // hides it. Type 0 has already set isCommonRec above.
                                boolean isFastService = arriveShopMainInfoModel.getReceiveType() == 1;
                                if (isFastService) {
                                    showQuickArriveBanner();
                                } else {
                                    rl_fill_arrive_info.setVisibility(View.GONE);
                                }
                                // Customer service is hidden for forbidden accounts and when isHKG
                                // is true. The cart is also hidden when AppConfig.qplEnabled is
                                // false.
                                boolean isHK = THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG();
                                int kfVisible = mAccountForbidden || isHK ? View.GONE : View.VISIBLE;
                                int cartVisible = mAccountForbidden || isHK || !AppConfig.qplEnabled ? View.GONE : View.VISIBLE;
                                if (kefuButton != null) {
                                    kefuButton.setVisibility(kfVisible == View.VISIBLE);
                                }
                                if (cartButton != null) {
                                    cartButton.setVisibility(cartVisible == View.VISIBLE);
                                }

                                // 显示反馈窗口
                                if (feedBackFloatView != null) {
                                    // The previous float view is hidden and destroyed before
                                    // checkHasFeedBack runs, so each reload starts without the old
                                    // instance.
                                    feedBackFloatView.hideView();
                                    feedBackFloatView.destroyFloatView();
                                    feedBackFloatView = null;
                                }
                                checkHasFeedBack();
                                // The check list reloads on every detail load, and its adapter is
                                // replaced each time.
                                loadThreeCheckList();
                                // Forbidden accounts skip everything in this block: washing
                                // machine orders, the on-site icon, send time, the one-shot jumps,
                                // health statistics and the valuables alert.
                                if (!mAccountForbidden) {
                                    checkWashingMachineOrders();
                                    String workPlace = response.getWorkPlace();
                                    if (ObjectUtil.checkNotNull(workPlace)) {
                                        showOnSiteIcon(workPlace);
                                    }
                                    if (ObjectUtil.checkNotNull(response.getSendCarTime())) {
                                        arriveTimeLayout.setVisibility(View.VISIBLE);
                                        arriveTimeText.setText(response.getSendCarTime());
                                    }
                                    // goVerifyCode and goEdit act on the first successful load
                                    // after they are set, then reset so that reloads do not repeat
                                    // the jump.
                                    if (goVerifyCode) {
                                        // 跳转输核销码页面
                                        showToast("接车成功，请扫码核销");
                                        goToVerifyCode();
                                        goVerifyCode = false;
                                    }
                                    if (goEdit) {
                                        ll_car_info.performClick();
                                        goEdit = false;
                                    }
                                    // 车况档案统计
                                    loadCarHealthStatistic();
                                    // 贵品提示条
                                    loadValuablesAlert();
                                }

                                scrollToNoteIfNeeded();
                            } else {
                                // A null body counts as a failure. It shows a retry view, a
                                // blocking dialog that closes the page, and sends a data-missing
                                // report.
                                failedLoadView("获取到店记录详情失败", "", "点击重试", v -> {
                                    loadDetail(false);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                                showConfirmDialog(true, "", "获取到店记录详情失败", "我知道了", (dialog, model) -> {
                                    dialog.dismiss();
                                    finishTransparent();
                                });
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "到店详情数据缺失");
                                }
                            }
                        } catch (Exception e) {
                            // An exception while drawing is logged and reported. The load still
                            // ends below, so the notifier count stays balanced.
                            Logger2.e(e.getMessage());
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        loadEndNotifier.removeObservable();
                        if (isShowProgress) {
                            triggerTTiAnalysis("/welcome/arriveShopDetail", mTTIStartupTime, null);
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        // Status 10021 shows the server message and closes the page once the user
                        // acknowledges it. Other failures show a toast when isShowDialog is set
                        // and the activity is not finishing, otherwise a retry view.
                        if (status == 10021) {
                            showConfirmDialog(true, "", message, "我知道了", (dialog, model) -> {
                                dialog.dismiss();
                                finishTransparent();
                            });
                        } else {
                            if (isShowDialog) {
                                if (!isFinishing()) showToast(message);
                            } else {
                                failedLoadView("获取到店记录详情失败", message, "点击重试", v -> {
                                    loadDetail(false);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            }
                        }
                        loadEndNotifier.removeObservable();
                        if (isShowProgress) {
                            triggerTTiAnalysis("/welcome/arriveShopDetail", mTTIStartupTime, null);
                        }
                    }
                })
                .build();
        httpRequest.get();
    }

    /**
     * 备注区域需要展开时滚动到备注位置
     */
    private void scrollToNoteIfNeeded() {
        if (needScrollToNote) {
            // Scrolls so the note block sits below the title bar and notice bar with 8dp to spare.
            // Example: note top 1200px, notice bar bottom 150px, title bar 100px and 8dp as 24px
            // give a scroll of 926px. Runs once per isOpenNote request.
            int offset = noteLayout.getTop() - serviceNoticeBar.getBottom() - titleBar.getHeight() - DensityUtils2.dp2px(context, 8.0F);
            scrollView.scrollBy(0, offset);
            needScrollToNote = false;
        }
    }

    /**
     * Reads userInfoModel set by loadDetail. The tip block shows only for forbidden accounts. The
     * header falls back to "账号异常" when there is no risk title, and the content line is hidden when
     * there is no tip text.
     */
    private void showRiskAccountTip() {
        View riskAccountTip = findViewById(R.id.fl_aasi_account_abnormal_tip);
        TextView tvHeader = findViewById(R.id.tv_lasaat_account_abnormal_header_tip);
        TextView tvContent = findViewById(R.id.tv_lasaat_account_abnormal_content);
        riskAccountTip.setVisibility(mAccountForbidden ? View.VISIBLE : View.GONE);
        if (mAccountForbidden) {
            RiskRestrictInfoModel riskRestrictInfo = userInfoModel.getRiskRestrictInfo();
            if (userInfoModel != null && riskRestrictInfo != null && ObjectUtil.checkNotNull(riskRestrictInfo.getRiskTitle())) {
                tvHeader.setText(riskRestrictInfo.getRiskTitle());
            } else {
                tvHeader.setText("账号异常");
            }
            if (userInfoModel != null && riskRestrictInfo != null && ObjectUtil.checkNotNull(riskRestrictInfo.getRiskTip())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(riskRestrictInfo.getRiskTip());
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pre-pay request is made only when this switch is on; when it is off no pre-pay request
     * is sent.
     */
    private void loadPrepaymentSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState("switch-shop-receive-prepayment", enable -> loadPrePayInfo(enable));
    }

    /**
     * 显示基本信息标题
     */
    private void updateOrderTitleView(String userType) {
        // 手动关联订单：只有普通用户（1普通）才有手动关联订单功能
        updateLinkedOrderView(userType);

        // 账号异常时切换基本信息视图
        View vOrderTitle = findViewById(R.id.ll_order_title);
        // Exactly one of the two title layouts is visible, chosen by mAccountForbidden.
        View vOrderTitleV2 = findViewById(R.id.ll_order_title_v2);
        vOrderTitle.setVisibility(mAccountForbidden ? View.GONE : View.VISIBLE);
        vOrderTitleV2.setVisibility(mAccountForbidden ? View.VISIBLE : View.GONE);
    }

    /**
     * Splits the operations in list order. An item goes inline while fewer than three are inline
     * and it is not folded; otherwise it goes to the bubble. With five unfolded items A to E, A, B
     * and C are inline and D and E go to the bubble; if B is folded, D moves inline instead.
     * Show-tracking fires for the cancel-complete and restart items along the way.
     */
    private void setupBottomOperations() {
        if (bottomOperations != null && bottomOperations.size() > 0) {
            List<ArriveShopOptionModel> foldOperations = new ArrayList<>();
            List<ArriveShopOptionModel> normalOperations = new ArrayList<>();
            for (ArriveShopOptionModel optionModel : bottomOperations) {
                switch (optionModel.getFunctionCode()) {
                    case "CANCEL_COMPLETE":
                        onShowTrack("bottom_function_show", "底部按钮 - 取消完工未取车");
                        break;
                    case "RESTART":
                        onShowTrack("bottom_function_show", "底部按钮 - 取消暂停");
                        break;
                    default:
                        break;
                }
                if (normalOperations.size() < 3 && !optionModel.isFolded()) {
                    normalOperations.add(optionModel);
                } else {
                    foldOperations.add(optionModel);
                }
            }

            // The adapter and flow layout are created once and reused on later reloads.
            if (bottomOperationAdapter == null) {
                bottomOperationAdapter = new ArriveDetailBottomOperationAdapter();
                operationsRecycler.setLayoutManager(new FlowLayoutManager());
                bottomOperationAdapter.setOnItemClickListener((adapter, view, position) -> onBottomItemClick(adapter, view, position));
                operationsRecycler.setAdapter(bottomOperationAdapter);
            }
            if (onSiteRecordDetail != null) {
                bottomOperationAdapter.setIsOnSite(true);
            }
            bottomOperationAdapter.setAccountForbidden(mAccountForbidden);
            if (ObjectUtil.checkNotNull(normalOperations)) {
                bottomOperationAdapter.setNewData(normalOperations);
                operationsRecycler.setVisibility(View.VISIBLE);
            } else {
                operationsRecycler.setVisibility(View.GONE);
            }

            // Each reload that has folded items builds a fresh bubble dialog and re-wires the more
            // text.
            if (ObjectUtil.checkNotNull(foldOperations)) {
                showMoreOperationsBubble(foldOperations);
                moreText.setVisibility(View.VISIBLE);
                moreText.setOnClickListener(this);
            } else {
                moreText.setVisibility(View.GONE);
            }
        } else {
            moreText.setVisibility(View.GONE);
            operationsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * One column per icon keeps them on a single row; four icons give a span count of 4.
     */
    private void setupMiddleIcons() {
        if (middleOperations != null && middleOperations.size() > 0) {
            fastFunctionRecycler.setVisibility(View.VISIBLE);
            fastFunctionLayoutManager.setSpanCount(middleOperations.size());
            middleIconAdapter.setNewData(middleOperations);
        } else {
            fastFunctionRecycler.setVisibility(View.GONE);
        }
    }

    private void onBottomItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is looked up in the inline list given to the adapter, not in the full
        // bottomOperations list.
        onOperationClick(ObjectUtil.getListPosition(bottomOperationAdapter.getData(), position), false);
    }

    /**
     * Closes the bubble first, logs the tapped item as JSON and runs it like a bottom operation.
     * Items that are not option models are ignored.
     */
    private void onMoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        moreBubbleDialog.dismiss();
        Object item = adapter.getItem(position);
        Logger2.i("底部更多按钮气泡，点击项数据：" + JSON.toJSONString(item));
        if (item instanceof ArriveShopOptionModel) {
            onOperationClick((ArriveShopOptionModel) item, false);
        }
    }

    /**
     * Handles middle icons by function code; unknown codes do nothing. AdaptationQuery and
     * VehiclePartEnquiryV2 first require complete car info through checkCarInfoComplete, which
     * shows its own dialog when it blocks. PurchaseQuote passes carBrandModel to the external
     * purchase page.
     */
    private void onFastFunctionClick(ArriveShopOptionModel item) {
        if (ObjectUtil.checkNull(item)) {
            return;
        }
        onClickTrack("four_function_click", "四宫格 - " + item.getDisplayName());
        String functionCode = item.getFunctionCode();
        switch (functionCode) {
            case "ServiceCode":
                goToVerifyCode();
                break;
            case "PurchaseQuote": {
                SensorBuryData.trackClickElement("four_function_click", "/welcome/arriveShopDetail", "到店详情 - 四宫格 - 外采报价", "clickElement");
                Bundle bundle = new Bundle();
                bundle.putSerializable("carBrandModels", carBrandModel);
                if (welcomeService != null) {
                    welcomeService.goExternalMiningMainActivity(this, bundle);
                    openTransparent();
                }
                break;
            }
            case "BaoYangSuggest":
                openMaintainSuggestion();
                break;
            case "InsurancePhoto":
                OpenBXPhoto();
                break;
            case "AdaptationQuery":
                if (checkCarInfoComplete()) return;
                goAdaptationQuery();
                break;
            case "VehiclePartEnquiryV2":
                if (checkCarInfoComplete()) return;
                checkCarTid();
                break;
            case "isTechnicalSupport":
                openTechSupport();
                break;
            case "CreateOrder":
                onCreateOrderClick();
                break;
            default:
                break;
        }
    }

    /**
     * Runs a server-defined operation by function code. isMiddleOperation only chooses the
     * tracking event, and both callers in this class pass false. Unknown codes are ignored.
     */
    private void onOperationClick(ArriveShopOptionModel item, boolean isMiddleOperation) {
        if (ObjectUtil.checkNull(item)) {
            return;
        }
        if (isMiddleOperation) {
            onClickTrack("operate_click", "操作 - " + item.getDisplayName());
        } else {
            onClickTrack("bottom_function_click", "底部按钮 - " + item.getDisplayName());
        }
        switch (item.getFunctionCode()) {
            case "BulkDispatchOrders":
                batchDispatch();
                break;
            case "DEPARTURE":
                // DEPARTURE opens a Flutter page with request code 1003. Its result comes back to
                // onActivityResult as requestCodeDepart, which then calls the depart helper.
                IBusinessFlutterBaseDispatch flutterDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                if (flutterDispatch != null) {
                    String url = "/th_flutter_router/checkCar/construction/tools?thRequestCodeForFlutter=1003&thFlutterOpaque=false";
                    flutterDispatch.startFlutterPage(url);
                }
                break;
            case "MODIFY_TECH":
                // Only on-site records can change the technician. The helper's result triggers
                // refresh().
                if (onSiteRecordDetail != null) {
                    String subscriptionId = onSiteRecordDetail.getOrderId();
                    WelcomeReceiveHelper.getInstance().doAcceptEmployeeDispatch(recId, subscriptionId, this, null, true, requestCodeRefresh,
                            code -> onModifyTechFinished(code));
                }
                break;
            case "PAUSE":
                SensorBuryData.trackClickElement("pause_work_click", getTrackUrl(), "到店记录详情-暂停施工", "clickElement");
                // Pause goes through a Flutter dialog from the helper, not through
                // showReasonDialog.
                WelcomeReceiveHelper.getInstance().showFlutterPauseOperationDialog(recId, true);
                break;
            case "FINISHED":
                // Finishing needs the current location first; finishOrderWithLocation obtains it
                // before posting.
                finishOrderWithLocation();
                break;
            case "MyFinished":
                completeShopWork();
                break;
            case "SUBMIT_REJECT":
                WelcomeReceiveHelper.getInstance().feedBackAbnormal(recId, getTrackUrl(), "服务记录", this, this::onFeedbackAbnormalFinished);
                break;
            case "RESTART":
            case "CANCEL_COMPLETE":
            case "COMPLETE_WITH_DELIVERY":
            case "COMPLETE_WITHOUT_DELIVERY":
                // These four codes share one flow. When usable, a server prompt, if present, is
                // shown first and each of its buttons is handled by onPromptButtonClick; without a
                // prompt the operation is posted directly. When not usable, the disable message is
                // shown if there is one.
                if ("usable".equals(item.getOptionStatus())) {
                    if (item.getPromptDialog() != null) {
                        ArriveShopBindPromptModel model = item.getPromptDialog();
                        if (ObjectUtil.checkNotNull(model) && ObjectUtil.checkNotNull(model.getOperateList())) {
                            List<THDialogButtonModel> buttonModels = new ArrayList<>();
                            for (ArriveShopOrderOperateModel operate : model.getOperateList()) {
                                buttonModels.add(new THDialogButtonModel(operate.getButtonName(), (di, mo) -> onPromptButtonClick(operate, item, di, mo)));
                            }
                            // Without a title the text is centred and bold; with a title it is
                            // left aligned and not bold.
                            new THDialogBuilder().
                                    setTitleText(model.getTitle()).
                                    setContentLongText(getSpanStrings(model.getText())).
                                    setContentTextGravity(ObjectUtil.checkNull(model.getTitle()) ? Gravity.CENTER : Gravity.LEFT).
                                    setContentTextIsBold(ObjectUtil.checkNull(model.getTitle())).
                                    setButtonList(buttonModels).
                                    show(this);
                        }
                    } else {
                        requestOperation(item.getFunctionCode(), null);
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getDisableMessage())) {
                        showToast(item.getDisableMessage());
                    }
                }
                break;
            case "Prepayment":
                // Uses the pre-pay manager bound to the current recId.
                prePayManager.applyPrePay();
                break;
            case "InsurancePhoto":
                OpenBXPhoto();
                break;
            case "AdaptationQuery":
                if (checkCarInfoComplete()) return;
                goAdaptationQuery();
                break;
            case "isTechnicalSupport":
                openTechSupport();
                break;
            case "LEAVE_WITHOUT_CONSUME":
                // Leaving without consuming fetches selectable reasons first. The operation is
                // posted only after one is chosen.
                queryButtonCodes(item.getFunctionCode());
                break;
            case "CreateOrder":
                onCreateOrderClick();
                break;
            case "ARRIVED":
                // The arrive, depart, accept and abnormal-feedback callbacks store the returned
                // queue key in the shared field, then call refresh().
                WelcomeReceiveHelper.getInstance().serviceSiteOperateArrive(recId, orderId, true, this, code -> onArriveFinished(code));
                break;
            case "ServiceCode":
                goToVerifyCode();
                break;
            case "ACCEPT_ORDER":
                if (onSiteRecordDetail != null) {
                    // Accept passes the on-site record's schedule, address and order id plus the
                    // user's encrypted and plain phone. Nothing happens for ordinary records.
                    WelcomeReceiveHelper.getInstance().serviceSiteAccept(onSiteRecordDetail.getAcceptType(), onSiteRecordDetail.getExpectDate(),
                            onSiteRecordDetail.getAddress(), onSiteRecordDetail.getIsTodayOrder(), recId,
                            onSiteRecordDetail.getOrderId(), userEncryptTel, userTel, true, this, null, requestCodeRefresh,
                            code -> onAcceptOrderFinished(code));
                }
                break;
            default:
                break;
        }
    }

    private void onDepartFinished(String queueKey) {
        this.queueKey = queueKey;
        refresh();
    }

    private void onAcceptOrderFinished(String queueKey) {
        this.queueKey = queueKey;
        refresh();
    }

    private void onArriveFinished(String queueKey) {
        this.queueKey = queueKey;
        refresh();
    }

    private void onModifyTechFinished(String result) {
        refresh();
    }

    private void onFeedbackAbnormalFinished(String queueKey) {
        this.queueKey = queueKey;
        refresh();
    }

    /**
     * Maps a prompt button code to its action: "confirm" posts the operation, "iHaveDone"
     * completes shop work instead, and any other code only closes the dialog. The dialog is always
     * dismissed afterwards.
     */
    private void onPromptButtonClick(ArriveShopOrderOperateModel operate, ArriveShopOptionModel item, THDialogContract di, THDialogButtonModel mo) {
        String buttonCode = operate.getButtonCode();
        switch (buttonCode) {
            case "confirm":
                requestOperation(item.getFunctionCode(), null);
                break;
            case "iHaveDone":
                completeShopWork();
                break;
            default:
                break;
        }
        di.dismiss();
    }

    /**
     * Posts one operation for the record with optional extParams, which are null when no reasons
     * are attached. operationResult true stores the queue and tag keys and reloads. False shows
     * the server prompt, whose buttons act on their operate value. Malformed JSON is reported, not
     * thrown.
     */
    private void requestOperation(String operation, JSONArray extParams) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("recId", recId);
        params.put("extParams", extParams);
        params.put("operation", operation);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_receive_operation))
                .response(new THHttpPlatFormResponse<String>() {
                    // TO_THIRD_CHECK, TO_ONLINE_CHECK and TO_QUALITY_CHECK open the given router
                    // URL when it is not empty. REFRESH reloads, and TO_CONFIRM_DELIVERY_REPORT
                    // opens the URL as a web page titled 交车报告. Any other value only closes the
                    // dialog.
                    private void onOperateButtonClick(ArriveShopOrderOperateModel operateModel, THDialogContract dialog, THDialogButtonModel buttonModel) {
                        dialog.dismiss();
                        String operate = operateModel.getOperate();
                        if (TextUtils.equals(operate, "TO_THIRD_CHECK")) {
                            if (ObjectUtil.checkNotNull(operateModel.getUrl())) {
                                RouterHelper.goAnyActivityByRouterUrl(ArriveShopInfoActivity.this, operateModel.getUrl());
                            }
                        } else if (TextUtils.equals(operate, "REFRESH")) {
                            loadDetail(false);
                        } else if (TextUtils.equals(operate, "TO_CONFIRM_DELIVERY_REPORT")) {
                            if (!TextUtils.isEmpty(operateModel.getUrl()) && welcomeService != null) {
                                welcomeService.goWebActivity(ArriveShopInfoActivity.this, operateModel.getUrl(), "交车报告", true);
                            }
                        } else if ((TextUtils.equals(operate, "TO_ONLINE_CHECK") || TextUtils.equals(operate, "TO_QUALITY_CHECK"))
                                && ObjectUtil.checkNotNull(operateModel.getUrl())) {
                            RouterHelper.goAnyActivityByRouterUrl(ArriveShopInfoActivity.this, operateModel.getUrl());
                        }
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if (resultJson.optBoolean("operationResult")) {
                                ArriveShopQueryConditionsModel conditionsModel = JSON.parseObject(result, ArriveShopQueryConditionsModel.class);
                                if (conditionsModel != null) {
                                    queueKey = conditionsModel.getQueueKey();
                                    tagKey = conditionsModel.getTagKey();
                                }
                                loadDetail(false);
                            } else {
                                ArriveShopBindPromptModel promptModel = JSON.parseObject(resultJson.optString("promptDialog"), ArriveShopBindPromptModel.class);
                                if (promptModel != null) {
                                    List<THDialogButtonModel> buttonModels = new ArrayList<>();
                                    for (ArriveShopOrderOperateModel operateModel : promptModel.getOperateList()) {
                                        buttonModels.add(new THDialogButtonModel(operateModel.getButtonName(),
                                                (dialog, buttonModel) -> onOperateButtonClick(operateModel, dialog, buttonModel)));
                                    }
                                    new THDialogBuilder().
                                            setTitleText(promptModel.getTitle()).
                                            setContentLongText(getSpanStrings(promptModel.getText())).
                                            setContentTextGravity(ObjectUtil.checkNull(promptModel.getTitle()) ? Gravity.CENTER : Gravity.LEFT).
                                            setContentTextIsBold(ObjectUtil.checkNull(promptModel.getTitle())).
                                            setButtonList(buttonModels).
                                            show(ArriveShopInfoActivity.this);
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
                    public void failed(int status, String message, String requestId) {
                        // Failures only show the server message; nothing is reloaded.
                        showToast(message);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Asks the server whether this record belongs here or on another page. canJump with a URL
     * redirects and closes this page. canJump without a URL, a response with neither canJump nor
     * tips, or a null response stays and loads the detail. Tips without canJump show a toast and
     * close. A failed request also closes the page. tracTTI only turns on the request's loading
     * indicator.
     */
    private void loadDetailEntrance(boolean tracTTI) {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_receive_detail_entrance))
                .loading(tracTTI)
                .params(params)
                .response(new THHttpPlatFormResponse<ArriveReceiveDetailEntranceModel>() {

                    @Override
                    public void success(ArriveReceiveDetailEntranceModel response) {
                        if (response == null) {
                            showBackgroundAndReload();
                            return;
                        }
                        if (response.isCanJump()) {
                            if (ObjectUtil.checkNotNull(response.getUrl())) {
                                // The car-info-confirm target depends on a switch. When on, it
                                // opens the Flutter confirm page with recId and goVerifyCode; when
                                // off, it keeps the server URL with goVerifyCode and fromSource
                                // appended.
                                if (response.getUrl().contains("/welcome/arriveShopCarInfoConfirm")) {
                                    FunctionSwitchManager.getInstance().queryFunctionState("function_is_open_modify_car_v2",
                                            new FunctionSwitchManager.FunctionStateCallback() {
                                                @Override
                                                public void onFinished(boolean isSwitchOn) {
                                                    if (isSwitchOn) {
                                                        IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                                                        if (flutterBaseDispatch != null) {
                                                            flutterBaseDispatch.startFlutterPage("/th_flutter_router/checkCar/modifyCar/carInfoConfirm?recId=" + recId + "&goVerifyCode=" + goVerifyCode);
                                                            finishWithResult();
                                                        }
                                                    } else {
                                                        // Joining with "&" needs the server URL to already
                                                        // have a query part.
                                                        String url = response.getUrl() + "&goVerifyCode=" + goVerifyCode + "&fromSource=" + fromSource;
                                                        RouterHelper.goActivityByRouterAndH5Url(ArriveShopInfoActivity.this, url);
                                                        finishWithResult();
                                                    }
                                                }
                                            });
                                } else {
                                    String url = response.getUrl() + "&goVerifyCode=" + goVerifyCode + "&fromSource=" + fromSource;
                                    IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                                    // URLs with the Flutter router prefix open in Flutter when a
                                    // dispatch exists. All others go through the native and H5
                                    // router.
                                    if (url.contains("/th_flutter_router/") && ObjectUtil.checkNotNull(flutterBaseDispatch)) {
                                        flutterBaseDispatch.startFlutterPage(url);
                                        finishWithResult();
                                        Logger2.e("到店详情-路由跳转-flutter：" + url);
                                    } else {
                                        RouterHelper.goActivityByRouterAndH5Url(ArriveShopInfoActivity.this, url);
                                        finishWithResult();
                                        Logger2.e("到店详情-路由跳转-原生跳转：" + url);
                                    }
                                }
                            } else {
                                showBackgroundAndReload();
                            }
                        } else {
                            if (ObjectUtil.checkNotNull(response.getTips())) {
                                Toaster.builder(ArriveShopInfoActivity.this, response.getTips()).useToastFrame(true).build().show();
                                finishWithResult();
                            } else {
                                showBackgroundAndReload();
                            }
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                        finishWithResult();
                    }
                }).build();
        request.get();
    }

    /**
     * Commits to showing this page. It marks backgroundShown for onResume, paints the page
     * background and starts the first visible load with progress timing.
     */
    private void showBackgroundAndReload() {
        if (welcomeService != null) welcomeService.queryScreenMessageTask(this);
        backgroundShown = true;
        bgView.setVisibility(View.VISIBLE);
        bgView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_home));
        loadDetail(true);
    }

    /**
     * 展示到店信息
     */
    @Override
    public void showOnSiteRecord(ArriveShopInfoModel response) {
        // After the base class fills the on-site block, shows navigation only when an address
        // exists and refreshes the remarks, keeping the current expand state.
        super.showOnSiteRecord(response);
        if (ObjectUtil.checkNotNull(address)) {
            navigationButton.setVisibility(View.VISIBLE);
        } else {
            navigationButton.setVisibility(View.GONE);
        }
        serviceRecordNoteListAdapter.setNewData(buildRemarkList(noteExpanded));
    }

    /**
     * Returns all remarks when expand is true, otherwise only the first, and updates the more
     * button. The button is visible only with more than one remark, labelled 收起 or 展开. Example:
     * three remarks collapsed give a one-item list and a 展开 button. With no record or no remarks
     * it returns an empty list and leaves noteExpanded unchanged.
     */
    private List<RemarkInfoModel> buildRemarkList(boolean expand) {
        List<RemarkInfoModel> remarkList = new ArrayList<>();
        if (onSiteRecordDetail != null) {
            if (onSiteRecordDetail.getRemarkList() != null && onSiteRecordDetail.getRemarkList().size() > 0) {
                if (onSiteRecordDetail.getRemarkList().size() > 1) {
                    noteMoreButton.setVisibility(View.VISIBLE);
                } else {
                    noteMoreButton.setVisibility(View.GONE);
                }
                if (expand) {
                    noteMoreButton.setButtonText("收起");
                    noteMoreButton.setButtonIcon(getResources().getString(R.string.uikit_icon_xianxing_shouqi));
                    remarkList.addAll(onSiteRecordDetail.getRemarkList());
                } else {
                    noteMoreButton.setButtonText("展开");
                    noteMoreButton.setButtonIcon(getResources().getString(R.string.uikit_icon_xianxing_zhankai));
                    remarkList.add(onSiteRecordDetail.getRemarkList().get(0));
                }
                noteExpanded = expand;
            } else {
                noteMoreButton.setVisibility(View.GONE);
            }
        } else {
            noteMoreButton.setVisibility(View.GONE);
        }
        return remarkList;
    }

    /**
     * Sets the category to open and tries at once. If the check list has not loaded,
     * showDispatchDetail keeps the target for the next list load.
     */
    private void setDispatchTarget(String category) {
        targetAction = category;
        showDispatchDetail();
    }

    /**
     * 保养建议
     */
    private void openMaintainSuggestion() {
        // Blocked when car info is incomplete. Otherwise it refreshes mUserModel from
        // userInfoModel and builds one H5 URL from getH5Host for all three environments. It then
        // starts the advice page with requestCodeAdvise; a 200 result from that page opens the car
        // info editor.
        if (checkCarInfoComplete()) return;
        if (mUserModel == null) mUserModel = new CustomerModel();
        mUserModel.setUserID(userInfoModel.getUserId());
        mUserModel.setUserName(userInfoModel.getUserName());
        mUserModel.setUserEncryptName(userInfoModel.getUserEncryptName());
        mUserModel.setUserTel(userInfoModel.getUserTel());
        mUserModel.setUserEncryptTel(userInfoModel.getUserEncryptTel());
        mUserModel.setUserMaskTel(userInfoModel.getUserMaskTel());
        String url = "/h5/lanhu/#/maintain-suggestion/index?recId=" + recId;
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(getH5Host() + url);
        h5Config.setWorkUrl(getH5Host() + url);
        h5Config.setUtUrl(getH5Host() + url);
        h5Config.setTitle("保养建议");

        Bundle bundle = new Bundle();
        bundle.putSerializable("H5Config", h5Config);
        bundle.putSerializable("car", carBrandModel);
        bundle.putSerializable("user", mUserModel);
        bundle.putString("recId", recId);
        bundle.putString("customerType", customerType);
        bundle.putInt("mileage", TotalMileage);
        if (welcomeService != null) welcomeService.goArriveShopBYAdviseActivity(this, bundle, requestCodeAdvise);
    }

    /**
     * userTel prefers the encrypted phone and phone prefers the masked one; each falls back to the
     * plain phone when empty. orderNo is always empty here.
     */
    private void batchDispatch() {
        SensorBuryData.trackClickElement("numbers_dispatch", "/welcome/arriveShopDetail", "批量派工", "");
        Bundle bundle = new Bundle();
        bundle.putString("username", userInfoModel.getUserName());
        if (ObjectUtil.checkNotNull(userInfoModel.getUserEncryptTel())) {
            bundle.putString("userTel", userInfoModel.getUserEncryptTel());
        } else {
            bundle.putString("userTel", userInfoModel.getUserTel());
        }
        if (ObjectUtil.checkNotNull(userInfoModel.getUserMaskTel())) {
            bundle.putString("phone", userInfoModel.getUserMaskTel());
        } else {
            bundle.putString("phone", userInfoModel.getUserTel());
        }
        bundle.putString("userEncryptName", userInfoModel.getUserEncryptName());
        bundle.putString("userEncryptTel", userInfoModel.getUserEncryptTel());
        bundle.putString("userMaskTel", userInfoModel.getUserMaskTel());
        bundle.putString("carNo", carInfoModel.getCarPlate());
        bundle.putString("carInfo", carInfoModel.getCarType());
        bundle.putString("recId", recId);
        bundle.putString("userId", userId);
        bundle.putString("orderNo", "");
        if (welcomeService != null) welcomeService.goTireOrderInstallBatchActivity(this, bundle);
    }

    /**
     * When the online or the quality check has status 1, it warns that creating an order may mean
     * redoing that check, then continues after the user acknowledges. The message names both
     * checks when both apply. Example: online 1 and quality 0 names only 上检.
     */
    private void onCreateOrderClick() {
        if (onlineCheckStatus != 1 && qualityCheckStatus != 1) {
            checkQuotationThenCreateOrder();
        } else {
            String checkName;
            if (onlineCheckStatus == 1 && qualityCheckStatus == 1) {
                checkName = "上检和质检";
            } else if (onlineCheckStatus == 1) {
                checkName = "上检";
            } else {
                checkName = "质检";
            }
            THDialogHelper.showOneButtonDialog(this, "", "新建订单后，" + checkName + "内容更新，可能需要重新" + checkName,
                    "我知道了", false, dialog -> {
                        dialog.dismiss();
                        checkQuotationThenCreateOrder();
                    });
        }
    }

    /**
     * The quotation service decides whether creation may go ahead. onContinue refreshes mUserModel
     * and opens the product type dialog with the car's vehicle id, getPaiLiang, getNian and getTID
     * values. The dialog calls back into this class's onCreate...Order methods. onStop may carry a
     * URL to open instead.
     */
    private void checkQuotationThenCreateOrder() {
        THServiceManager.get(IQuotationDispatch.class).quotationCheckBeforeCreate(this, recId, new ICommonCallBack() {
            @Override
            public void onContinue() {
                if (mUserModel == null) {
                    mUserModel = new CustomerModel();
                }
                mUserModel.setUserID(userInfoModel.getUserId());
                mUserModel.setUserName(userInfoModel.getUserName());
                mUserModel.setUserEncryptName(userInfoModel.getUserEncryptName());
                mUserModel.setUserTel(userInfoModel.getUserTel());
                mUserModel.setUserEncryptTel(userInfoModel.getUserEncryptTel());
                mUserModel.setUserMaskTel(userInfoModel.getUserMaskTel());
                SensorBuryData.trackClickElement("create_order", "/welcome/arriveShopDetail", "新建订单", "");
                ProductTypeDialog productTypeDialog =
                        ProductTypeDialog.newInstance(recId, "0", "",
                                carBrandModel.getVehicleId(), carBrandModel.getPaiLiang(),
                                carBrandModel.getNian(), carBrandModel.getTID());
                productTypeDialog.setData(ArriveShopInfoActivity.this);
                productTypeDialog.setCancelable(true);
                productTypeDialog.show("showProductTypeDialog", getSupportFragmentManager());
            }

            @Override
            public void onStop(String url) {
                if (!TextUtils.isEmpty(url)) {
                    RouterHelper.goAnyActivityByRouterUrl(ArriveShopInfoActivity.this, url);
                }
            }
        });
    }

    /**
     * The result arrives in tidValidCallback, either directly or later through the fallback branch
     * of onActivityResult.
     */
    private void checkCarTid() {
        VehicleCheckHelper.checkValidTid(this, carBrandModel, tidValidCallback);
    }

    /**
     * Passes car, mileage and recId. Callers run checkCarInfoComplete first.
     */
    private void goAdaptationQuery() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", carBrandModel);
        bundle.putInt("mileage", TotalMileage);
        bundle.putString("recId", recId);
        if (welcomeService != null) welcomeService.goAdaptionQueryActivity(this, bundle);
    }

    /**
     * 车型信息不完整时弹框提示，并返回 true
     */
    private boolean checkCarInfoComplete() {
        // Returns true, after showing the edit prompt, when the car info cannot be used. Plate,
        // brand, vehicle, vehicle id, getPaiLiang and getNian must all be non-empty, and the tid
        // must be set as well. All fields present with tid "123" passes. All fields present with
        // an empty tid still blocks, because incomplete keeps its initial true. A null
        // carInfoModel blocks.
        boolean incomplete = true;
        if (carInfoModel != null) {
            boolean empty = TextUtils.isEmpty(carInfoModel.getCarPlate());
            if (!empty && TextUtils.isEmpty(carInfoModel.getBrand())) {
                empty = true;
            }
            if (!empty && (TextUtils.isEmpty(carInfoModel.getVehicle())
                    || TextUtils.isEmpty(carInfoModel.getVehicleId()))) {
                empty = true;
            }
            if (!empty && TextUtils.isEmpty(carInfoModel.getPaiLiang())) {
                empty = true;
            }
            if (!empty && TextUtils.isEmpty(carInfoModel.getNian())) {
                empty = true;
            }
            if (empty || !TextUtils.isEmpty(carInfoModel.getTid())) {
                incomplete = empty;
            }
        }
        if (incomplete) {
            THDialogHelper2.showTHDialog(this, "", "请补全车型信息", "取消",
                    (dialog, model) -> cancelDialogAction(dialog, model), "重新编辑",
                    (dialog, model) -> confirmEditCarInfo(dialog, model));
        }
        return incomplete;
    }

    /**
     * Acts only if an ArriveShopInfoV2Activity is in the application's activity list. It walks the
     * list from the end, skips instances of this class, and finishes every other activity until it
     * has finished the V2 page. Example: with Home, V2, X, Y and this, it finishes Y, X and V2 and
     * leaves Home and this. Errors are only logged.
     */
    public void closePageBeforeArriveShopInfoV2Activity() {
        try {
            LinkedList<Activity> linkedList = BaseApplication.getInstance().activityLinkedList;
            if (ObjectUtil.checkNotNull(linkedList)) {
                boolean contain = false;
                Iterator<Activity> iterator = linkedList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().getClass().getName(),
                            ArriveShopInfoV2Activity.class.getName())) {
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    int size = linkedList.size();
                    for (int i = size - 1; i >= 0; i--) {
                        if (TextUtils.equals(linkedList.get(i).getClass().getName(),
                                ArriveShopInfoActivity.class.getName())) {
                            continue;
                        }
                        if (TextUtils.equals(linkedList.get(i).getClass().getName(),
                                ArriveShopInfoV2Activity.class.getName())) {
                            linkedList.get(i).finish();
                            return;
                        }
                        linkedList.get(i).finish();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    /**
     * The server takes recId as an integer. A non-numeric recId is reported and no request is
     * sent. Success shows a toast and reloads.
     */
    private void completeShopWork() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        try {
            params.put("recId", Integer.parseInt(recId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return;
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_receive_finish_work))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        showToast("操作成功");
                        loadDetail(false);
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * The location helper supplies latitude and longitude as strings before finishOrder posts
     * them.
     */
    private void finishOrderWithLocation() {
        WelcomeReceiveHelper.getInstance().getCurrentLocation(this, (latitude, longitude) -> finishOrder(latitude, longitude));
    }

    private void finishOrder(String latitude, String longitude) {
        Map<String, String> params = new HashMap<>(4);
        params.put("recId", recId);
        params.put("orderId", orderId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_finish_order))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        // The response body is the queue key itself, stored before the delayed
                        // reload.
                        queueKey = result;
                        refresh();
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Fetches the reason list for a function code with optVersion 7. A null or empty list shows no
     * dialog, so the operation is not posted.
     */
    private void queryButtonCodes(String functionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("functionCode", functionCode);
        params.put("optVersion", "7");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_receive_common_button_code))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<String>>() {
                    @Override
                    public void success(List<String> reasons) {
                        if (reasons != null && reasons.size() > 0) {
                            showReasonDialog(functionCode, reasons);
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                })
                .build()
                .get();
    }

    /**
     * PAUSE gets a single-choice bottom popup; any other operation gets a multi-check dialog with
     * an extra last item 其他 for free text. The chosen reason becomes one extParams entry posted
     * through requestOperation. Confirming without a selection shows a hint and keeps the dialog
     * open. Any exception is reported.
     */
    private void showReasonDialog(String operation, List<String> reasons) {
        try {
            List<MultiCheckItem> checkItemList = new ArrayList<>();
            if (reasons != null) {
                for (String reason : reasons) {
                    checkItemList.add(new MultiCheckItem(reason));
                }
            }
            if ("PAUSE".equals(operation)) {
                View pauseView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_arrive_info_pause_work_view, null);
                RecyclerView reasonList = pauseView.findViewById(R.id.rv_laiswv_reason_list);
                reasonList.setLayoutManager(new LinearLayoutManager(this));
                ArriveShopPauseWorkDialogAdapter pauseAdapter = new ArriveShopPauseWorkDialogAdapter();
                pauseAdapter.setNewData(checkItemList);
                pauseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // Toggles the tapped item and records it as the selection that the
                            // confirm button reads.
                            checkItemList.get(position).setChecked(!checkItemList.get(position).isChecked());
                            pauseAdapter.setSelectPos(position);
                            pauseAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                });
                reasonList.setAdapter(pauseAdapter);
                BottomPopup bottomPopup = new BottomPopup();
                bottomPopup.setTitleText("暂停施工原因");
                bottomPopup.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
                bottomPopup.setLeftBtnClick(view -> dismissBottomPopup(bottomPopup, view));
                bottomPopup.setRightBtnType(THBottomPopupRightBtnType.TEXT);
                bottomPopup.setRightBtnClick(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        JSONArray extParams = new JSONArray();
                        if (pauseAdapter.getSelectPos() > -1) {
                            String value = checkItemList.get(pauseAdapter.getSelectPos()).getValue();
                            Logger2.i("选中的项目有：" + value);
                            com.alibaba.fastjson.JSONObject reasonJson = new com.alibaba.fastjson.JSONObject();
                            reasonJson.put("key", "PauseReason");
                            reasonJson.put("value", value);
                            extParams.add(reasonJson);
                            bottomPopup.dismiss();
                            requestOperation(operation, extParams);
                            // Extra tracking for one specific reason text; the request does not
                            // change.
                            if (value.equals("等待客户验收")) {
                                SensorBuryData.trackClickElement("receive_cancel_reason_click", getTrackUrl(),
                                        "暂停施工原因-等待客户验收", "clickElement");
                            }
                        } else {
                            showToast("选择暂停施工原因");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                bottomPopup.setCustomView(pauseView);
                bottomPopup.show(this);
            } else {
                // The other item is appended last, so its index is size minus one. Example:
                // reasons a and b give a, b, 其他, and selecting position 2 means free text.
                checkItemList.add(new MultiCheckItem("其他"));
                MultiCheckBoxAdapter adapter = new MultiCheckBoxAdapter<>(true);
                adapter.setNewData(checkItemList);
                MultiCheckboxDialog reasonDialog = new MultiCheckboxDialog(this, "请选择客户离店理由：", "确认", "取消",
                        true, adapter, new MultiCheckboxDialog.OnFinishSelect() {
                    @Override
                    public void cancel(MultiCheckboxDialog dialog) {
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        try {
                            checkItemList.get(position).setChecked(!checkItemList.get(position).isChecked());
                            adapter.setSelectedPos(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void confirm(MultiCheckboxDialog dialog) {
                        JSONArray extParams = new JSONArray();
                        if (adapter.getSelectedPos() > -1) {
                            String reason;
                            String reasonKey;
                            // Free text is sent under CustomCancelReason and must not be empty. A
                            // listed reason is sent under CancelReason.
                            if (dialog.isHasOther() && adapter.getSelectedPos() == adapter.getData().size() - 1) {
                                reason = dialog.getOtherReaseon();
                                if (TextUtils.isEmpty(reason)) {
                                    showToast("请填写离店理由");
                                    return;
                                }
                                reasonKey = "CustomCancelReason";
                            } else {
                                reason = checkItemList.get(adapter.getSelectedPos()).getValue();
                                reasonKey = "CancelReason";
                            }
                            Logger2.i("选中的项目有 " + reason);
                            com.alibaba.fastjson.JSONObject reasonJson = new com.alibaba.fastjson.JSONObject();
                            // PAUSE always sends PauseReason, and LEAVE_WITHOUT_CONSUME sends the
                            // key chosen above. Any other operation posts nothing.
                            if ("PAUSE".equals(operation)) {
                                reasonJson.put("key", "PauseReason");
                                reasonJson.put("value", reason);
                                extParams.add(reasonJson);
                                dialog.dismissDialog();
                                requestOperation(operation, extParams);
                            } else if ("LEAVE_WITHOUT_CONSUME".equals(operation)) {
                                reasonJson.put("key", reasonKey);
                                reasonJson.put("value", reason);
                                extParams.add(reasonJson);
                                dialog.dismissDialog();
                                requestOperation(operation, extParams);
                            }
                        } else if ("PAUSE".equals(operation)) {
                            showToast("选择暂停施工原因");
                        } else if ("LEAVE_WITHOUT_CONSUME".equals(operation)) {
                            showToast("请选择客户离店理由");
                        }
                    }
                });
                // Leave reasons allow free text of up to 50 characters.
                if ("LEAVE_WITHOUT_CONSUME".equals(operation)) {
                    reasonDialog.setOtherHint("请填写离店原因");
                    reasonDialog.setOtherMaxLength(50, "取消原因最多50个字");
                }
                reasonDialog.showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @SensorsDataInstrumented
    private static void dismissBottomPopup(BottomPopup bottomPopup, View view) {
        bottomPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the bubble around a vertical list of the folded operations. It is shown above the
     * more text when tapped, and a choice goes to onMoreItemClick.
     */
    private void showMoreOperationsBubble(List<ArriveShopOptionModel> foldOperations) {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.parseColor("#999999"));
        bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 8));
        bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 8));
        bubbleLayout.setPadding(0, 0, 0, 0);
        View customView = LayoutInflater.from(this).inflate(R.layout.business_welcome_pop_bubble, null);
        moreBubbleDialog = new BubbleDialog(this);
        moreBubbleDialog.addContentView(customView);
        moreBubbleDialog.calBar(true);
        moreBubbleDialog.setPosition(BubbleDialog.Position.TOP);
        moreBubbleDialog.setBubbleLayout(bubbleLayout);
        // A ColorDrawable built without a colour is transparent, so only the bubble shape is
        // drawn.
        moreBubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        RecyclerView buttons = customView.findViewById(R.id.rl_buttons);
        buttons.setLayoutManager(new LinearLayoutManager(this));
        ArriveDetailMoreAdapter adapter = new ArriveDetailMoreAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> onMoreItemClick(adapter1, view, position));
        buttons.setAdapter(adapter);
        adapter.setNewData(foldOperations);
    }

    private void openWebUrl(String url) {
        if (welcomeService != null) welcomeService.goWebActivity(this, url, "", true);
    }

    private static void ignoreResult(Boolean aBoolean, String s) {

    }

    /**
     * Product type dialog callback. Like the other onCreate...Order methods, it parses the
     * optional channel JSON and, when present, forwards it re-serialised under orderChannel along
     * with car, user, recId and mileage.
     */
    @Override
    public void onCreateOilChangeOrder(String orderChannelModelList) {
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(orderChannelModelList)) {
            orderChannelModel =
                    JSON.parseObject(orderChannelModelList, WelcomeOrderChannelTypeListModel.class);
        }
        if (welcomeService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            bundle.putSerializable("car", carBrandModel);
            bundle.putSerializable("user", mUserModel);
            if (orderChannelModel != null) {
                bundle.putString("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            bundle.putInt("mileage", TotalMileage);
            welcomeService.goOilChangeMainView(this, bundle);
            openTransparent();
        }
    }

    /**
     * With the new tire list switch on, goes to the Flutter tire size selector. With it off, it
     * loads tire series first when the car has no single tire size (the answer returns as request
     * 10011), otherwise it opens the tire list directly. Errors are only printed.
     */
    @Override
    public void onCreateTireOrder(String orderChannelTypeListModel) {
        WelcomeOrderChannelTypeListModel channelModel = null;
        if (ObjectUtil.checkNotNull(orderChannelTypeListModel)) {
            channelModel = JSON.parseObject(orderChannelTypeListModel, WelcomeOrderChannelTypeListModel.class);
        }
        final WelcomeOrderChannelTypeListModel finalChannelModel = channelModel;
        FunctionSwitchManager.getInstance().queryFunctionState("new-tire-list-switch", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean isSwitchOn) {
                try {
                    if (isSwitchOn) {
                        goTireSizeSelect(finalChannelModel);
                    } else {
                        if (TextUtils.isEmpty(carBrandModel.getTireSizeForSingle())) {
                            loadTireSeries(finalChannelModel);
                        } else {
                            goTireList(finalChannelModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls a Flutter service with plain map values: the car in its Flutter JSON form, the user as
     * JSON, and mileage under both TotalMileage and mileage. exceptionId is added only when the
     * channel has one. The result is ignored.
     */
    private void goTireSizeSelect(WelcomeOrderChannelTypeListModel orderModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderChannelTypeListModel", JSON.toJSONString(orderModel));
        map.put("receiveId", recId);
        map.put("entranceType", 0);
        map.put("offerSheetId", "0");
        map.put("user", JSON.toJSONString(mUserModel));
        map.put("carInfo", carBrandModel.toFluterJson().toJSONString());
        map.put("carId", carId);
        map.put("userId", mUserModel.getUserID());
        map.put("TotalMileage", TotalMileage);
        if (orderModel != null) {
            map.put("orderChannel", JSON.toJSONString(orderModel));
            if (ObjectUtil.checkNotNull(orderModel.getExceptionId())) {
                map.put("exceptionId", orderModel.getExceptionId());
            }
        }
        map.put("mileage", TotalMileage);
        ThfCommonPlugin.Companion.getFlutterServicesResult("/businessAdaptation/tireSizeSelect",
                map, res -> {
                    return null;
                });
    }

    /**
     * quotationUserId falls back to an empty string when mUserModel is null.
     */
    private void goTireList(WelcomeOrderChannelTypeListModel orderChannelModel) {
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putSerializable("car", carBrandModel);
        bundle.putSerializable("user", mUserModel);
        bundle.putSerializable("quotationUserId", mUserModel != null ? mUserModel.getUserID() : "");
        if (orderChannelModel != null) {
            bundle.putString("orderChannel", JSON.toJSONString(orderChannelModel));
        }
        if (welcomeService != null) welcomeService.goTireListActivity(this, bundle);
    }

    /**
     * Saves the channel for the 10011 result and fetches tire series by brand, vehicle id and TID.
     * On success it copies the tire sizes onto carBrandModel and opens the size picker with the
     * raw series JSON.
     */
    private void loadTireSeries(WelcomeOrderChannelTypeListModel orderChannelModel) {
        this.orderChannelModel = orderChannelModel;
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_car_tire_series_list);
        Map<String, String> params = new HashMap<>();
        params.put("brand", carBrandModel.getBrand());
        params.put("vehicleId", carBrandModel.getVehicleId());
        params.put("tid", carBrandModel.getTID());
        THHttpPlatFormRequest httpRequest = THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<TireStyleListModel>() {
                    @Override
                    public void success(TireStyleListModel response) {
                        if (response != null) {
                            String tires = JSON.toJSONString(response.getData());
                            parseTireSizes(carBrandModel, tires);
                            Bundle bundle = new Bundle();
                            bundle.putString("carTires", tires);
                            if (welcomeService != null) welcomeService.goSelectTireSizeActivity(ArriveShopInfoActivity.this, bundle, 10011);
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                })
                .dynamicParam(true)
                .needOnlyData(false)
                .build();
        httpRequest.postBody();
    }

    /**
     * Copies each entry's tire size, in order, into carBrandModel's tire list. A blank string
     * leaves the list unchanged.
     */
    private void parseTireSizes(CarBrandModel carBrandModel, String tires) {
        if (WLStrUtil.isNotBlank(tires)) {
            List<TireData> tireDataResultList = JSON.parseArray(tires, TireData.class);
            List<String> tireSizes = new ArrayList<>();
            for (int i = 0; i < tireDataResultList.size(); i++) {
                tireSizes.add(tireDataResultList.get(i).getTireSize());
            }
            if (carBrandModel != null) carBrandModel.setTires(tireSizes);
        }
    }

    /**
     * Same pattern as the other order callbacks, opening the fit-car list with quotationUserId
     * added.
     */
    @Override
    public void onCreatefitCarOrder(String orderChannelTypeListModel) {
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(orderChannelTypeListModel)) {
            orderChannelModel =
                    JSON.parseObject(orderChannelTypeListModel, WelcomeOrderChannelTypeListModel.class);
        }
        if (welcomeService != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", mUserModel);
            bundle.putSerializable("car", carBrandModel);
            bundle.putString("recId", recId);
            if (orderChannelModel != null) {
                bundle.putString("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            bundle.putInt("mileage", TotalMileage);
            bundle.putString("quotationUserId", mUserModel != null ? mUserModel.getUserID() : "");
            welcomeService.goFitCarListActivity(this, bundle);
            openTransparent();
        }
    }

    @Override
    public void onCreateFullCarPatsOrder(String data) {
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(data)) {
            orderChannelModel =
                    JSON.parseObject(data, WelcomeOrderChannelTypeListModel.class);
        }
        if (welcomeService != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", mUserModel);
            bundle.putSerializable("car", carBrandModel);
            bundle.putString("recId", recId);
            if (orderChannelModel != null) {
                bundle.putString("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            bundle.putInt("mileage", TotalMileage);
            welcomeService.goFullCarPartsAdaptationActivity(this, bundle);
            openTransparent();
        }
    }

    /**
     * 二手车
     */
    @Override
    public void onCreateSecondCarOrder(String data) {
        // Serialises car, user, recId and channel into one JSON object and URL-encodes it as a
        // single query parameter of the Flutter route. UTF-8 is always supported in Java, so the
        // catch only reports.
        IBusinessFlutterBaseDispatch dispatch =
                THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(data)) {
            orderChannelModel =
                    JSON.parseObject(data, WelcomeOrderChannelTypeListModel.class);
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObj = new com.alibaba.fastjson.JSONObject();
            jsonObj.put("carModel", carBrandModel);
            jsonObj.put("userModel", mUserModel);
            jsonObj.put("recId", recId);
            jsonObj.put("orderChannel", orderChannelModel);
            String secondCarJsonStr =
                    URLEncoder.encode(jsonObj.toString(), "UTF-8");
            String url =
                    "/th_flutter_router/businessOrder/used_car_recommendation?secondCarJsonStr="
                            + secondCarJsonStr;
            dispatch.startFlutterPage(url);
        } catch (UnsupportedEncodingException e) {
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        openTransparent();
    }

    /**
     * Opens new-car maintenance with the same bundle keys as the other order callbacks, plus
     * quotationUserId.
     */
    @Override
    public void onCreateBaoyangOrder(String data) {
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(data)) {
            orderChannelModel =
                    JSON.parseObject(data, WelcomeOrderChannelTypeListModel.class);
        }
        if (welcomeService != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", mUserModel);
            bundle.putSerializable("car", carBrandModel);
            bundle.putString("recId", recId);
            if (orderChannelModel != null) {
                bundle.putString("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            bundle.putInt("mileage", TotalMileage);
            bundle.putSerializable("quotationUserId", mUserModel != null ? mUserModel.getUserID() : "");
            welcomeService.goNewCarMaintenance(this, bundle);
        }
    }

    /**
     * The switch chooses the Flutter or the native page; openBeautyGroupBuy does the work.
     */
    @Override
    public void onCreateBeautyGroupBuyOrder(String data) {
        FunctionSwitchManager.getInstance().queryFunctionState("new_beauty_group_purchase_switch",
                enable -> openBeautyGroupBuy(data, enable));
    }

    /**
     * The Flutter path sends a carInfo map with brandUrl, the vehicle under brand, sales name and
     * plate, plus baseInfo. baseInfo is a JSON string whose user and car are themselves JSON
     * strings and whose mileage is a string. The native path passes the models as extras and
     * mileage as an int.
     */
    private void openBeautyGroupBuy(String data, boolean enable) {
        WelcomeOrderChannelTypeListModel orderChannelModel = null;
        if (ObjectUtil.checkNotNull(data)) {
            orderChannelModel = JSON.parseObject(data, WelcomeOrderChannelTypeListModel.class);
        }
        if (enable) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("user", JSON.toJSONString(mUserModel));
            jsonObject.put("car", JSON.toJSONString(carBrandModel));
            jsonObject.put("recId", recId);
            if (orderChannelModel != null) {
                jsonObject.put("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            jsonObject.put("mileage", String.valueOf(TotalMileage));
            String jsonStr = JSON.toJSONString(jsonObject);
            HashMap<String, Object> map = new HashMap<>();
            map.put("brandUrl", carBrandModel.getBrandUrl());
            map.put("brand", carBrandModel.getVehicle());//车型
            map.put("salesName", carBrandModel.getSalesName());//车型详细描述
            map.put("carPlate", carBrandModel.getCarPlate());//车牌
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("carInfo", map);
            hashMap.put("recId", recId);
            hashMap.put("baseInfo", jsonStr);
            IBusinessFlutterBaseDispatch flutterBaseDispatch =
                    THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            if (flutterBaseDispatch != null) {
                String url = "/th_flutter_router/businessAdapter/beautyGroupPurchase";
                startActivity(flutterBaseDispatch.getFlutterBoost(url, hashMap));
            }
        } else {
            Intent intent = new Intent(this, BeautyGroupBuyActivity.class);
            intent.putExtra("user", mUserModel);
            intent.putExtra("car", carBrandModel);
            intent.putExtra("recId", recId);
            if (orderChannelModel != null) {
                intent.putExtra("orderChannel", JSON.toJSONString(orderChannelModel));
            }
            intent.putExtra("mileage", TotalMileage);
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Reuses this activity for another record. It replaces recId, rebuilds the pre-pay manager for
     * it and restarts the entrance check. goVerifyCode and fromSource keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            targetAction = intent.getExtras().getString("target", "");
            recId = intent.getExtras().getString("recId", "");
            arrivalRecordId = recId;
            prePayManager.dismissPopup();
            prePayManager = new PrePayManager(this, recId);
            prePayManager.setIPrePayOperate(() -> loadDetail(false));
            goEdit = intent.getBooleanExtra("goEdit", false);
            Logger2.e("onNewIntent - intent.getExtras() - 到店记录Id recId = " + recId);
            loadDetailEntrance(true);
        }
        Logger2.e("onNewIntent - 到店记录Id recId = " + recId);
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    /**
     * Order matters. recId must be known before initView builds the title and before the pre-pay
     * manager binds to it, and the entrance check starts only after the views exist. Registering
     * with EventBus here pairs with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        recId = routeRecId;
        if (getIntent().getExtras() != null && TextUtils.isEmpty(recId)) {
            recId = getIntent().getExtras().getString("recId", "");
        }
        // Set before super.onCreate, so the flag is already true while the base class runs.
        // loadDetail later sets it from the risk state.
        mHideFeedBackFloatView = true;
        super.onCreate(savedInstanceState);
        mTTIStartupTime = System.currentTimeMillis();
        setContentView(R.layout.activity_arrive_shop_info);
        welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        loginDispatch = THServiceManager.get(ILoginDispatch.class);

        loadEndNotifier = new LoadEndNotifier();
        loadEndNotifier.setLoadEndListener(tti -> SensorBuryData.trackPagePerformanceMonitor("/welcome/arriveShopDetail", tti));

        RouterHelper.inject(this);

        baseService = THServiceManager.get(IBusinessBaseService.class);
        if (baseService != null) {
            accountId = baseService.getAccountId();
            accountName = baseService.getUserName();
        }

        String receiveIdLog = "ArriveShopInfoActivity - onCreate ";
        if (getIntent().getExtras() != null) {
            receiveIdLog = receiveIdLog + "- intent.getExtras() - 到店记录Id recId = " + recId + "；  ";
            // isOpenNote both expands the notes and asks for one scroll to them after loading.
            needScrollToNote = noteExpanded = getIntent().getExtras().getBoolean("isOpenNote", false);
            targetAction = getIntent().getExtras().getString("target", "");
            goEdit = getIntent().getBooleanExtra("goEdit", false);
            // The queue and tag keys arrive under the extras queryKey and queryTagKey.
            queueKey = getIntent().getExtras().getString("queryKey", "");
            tagKey = getIntent().getExtras().getString("queryTagKey", "");
            goVerifyCode = getIntent().getExtras().getBoolean("goVerifyCode", false);
            isFromCarWash = getIntent().getExtras().getBoolean("isFromCarWash", false);
            fromSource = getIntent().getExtras().getInt("fromSource");
        }

        Logger2.e(receiveIdLog + "- 最终的 到店记录Id recId = " + recId);
        initView();
        // PrePayManager is bound to the current recId and rebuilt in onNewIntent. Any pre-pay
        // operation it reports reloads the detail.
        prePayManager = new PrePayManager(this, recId);
        prePayManager.setIPrePayOperate(() -> {
            loadDetail(false);
        });

        // When coming from car wash, the activities above an open V2 detail are finished first.
        if (isFromCarWash) {
            closePageBeforeArriveShopInfoV2Activity();
        }

        loadDetailEntrance(false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A result for the base requestCode only marks the page stale; the reload happens in
            // the next onResume.
            if (requestCode == this.requestCode) {
                defaultNeedRefresh = true;
            } else if (requestCode == requestCodeRefresh) {
                if (data != null && data.getExtras() != null) {
                    refresh();
                }
            } else if (requestCode == requestCodeTireOrder) {
                if (data != null && data.getExtras() != null) {
                    String orderNo = data.getExtras().getString("orderNo", "-1");
                    String recId = data.getExtras().getString("recId", "-1");
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putString("recId", recId);
                    if (welcomeService != null) welcomeService.goTireOrderDetailActivityV2(this, bundle);
                }
            } else if (requestCode == 10011) {
                // 10011 comes from the tire size picker opened in loadTireSeries. The chosen size
                // is stored before the tire list opens with the saved channel.
                if (data != null && data.getExtras() != null) {
                    String selectTire = data.getExtras().getString("selectTire");
                    if (carBrandModel != null) carBrandModel.setTireSizeForSingle(selectTire);
                    goTireList(orderChannelModel);
                }
            } else if (requestCode == requestCodeDepart) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The Flutter page returns an ActivityResult extra. Only a data value
                        // equal to Boolean.TRUE starts the depart call.
                        HashMap map = JSON.parseObject(JSON.toJSONString(extras.get("ActivityResult")), HashMap.class);
                        if (ObjectUtil.checkNotNull(map)) {
                            if (Boolean.TRUE.equals(map.get("data"))) {
                                WelcomeReceiveHelper.getInstance().serviceSiteOperateDepart(recId, orderId, true, this, code -> onDepartFinished(code));
                            }
                        }
                    }
                }
            } else if (requestCode == 18002) {
                // Clears the helper's popup flag, then keeps queueKey and tagKey from the nested
                // data map when they are strings.
                WelcomeReceiveHelper.getInstance().setIsShowingOperationPopup(false);
                if (data != null && data.getExtras() != null) {
                    HashMap map = JSON.parseObject(JSON.toJSONString(data.getExtras().get("ActivityResult")), HashMap.class);
                    if (ObjectUtil.checkNotNull(map) && map.get("data") != null) {
                        HashMap dataMap = JSON.parseObject(JSON.toJSONString(map.get("data")), HashMap.class);
                        if (dataMap.get("queueKey") instanceof String) {
                            queueKey = (String) dataMap.get("queueKey");
                        }
                        if (dataMap.get("tagKey") instanceof String) {
                            tagKey = (String) dataMap.get("tagKey");
                        }
                    }
                }
            } else if (requestCode == 18001) { // 车牌识别返回
                // 18001 is the plate recognition page opened from checkPlateAbnormalThenRefresh.
                refresh();
            } else {
                // Any other RESULT_OK code goes to the vehicle check helper, which may end in
                // tidValidCallback.
                VehicleCheckHelper.onActivityResult(this, requestCode, data, userId, recId, carBrandModel, tidValidCallback);
            }
        } else if (resultCode == 200 && requestCode == requestCodeAdvise) {
            // A 200 result from the maintenance advice page leaves the stale flag off and opens
            // the car info editor.
            defaultNeedRefresh = false;
            goEditCarInfo();
        }
    }

    /**
     * Shared by checkCarTid and the fallback result branch. A valid car opens demand creation with
     * the car as JSON and arrivalRecordId as an extra key; a failure shows its text.
     */
    private final TidValidCallback tidValidCallback = new TidValidCallback() {
        @Override
        public void carTidValid(CarBrandModel car) {
            IQPLDispatch dispatch = THServiceManager.get(IQPLDispatch.class);
            if (dispatch != null) {
                com.alibaba.fastjson.JSONObject extendKV = new com.alibaba.fastjson.JSONObject();
                extendKV.put("arrivalRecordId", arrivalRecordId);
                dispatch.goCreateDemand(ArriveShopInfoActivity.this, JSON.toJSONString(car), extendKV);
            }
        }

        @Override
        public void failed(String text) {
            showToast(text);
        }
    };

    /**
     * Dismisses popups, unregisters from EventBus and releases the pre-pay manager after
     * dismissing its popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopup();
        EventBus.getDefault().unregister(this);
        prePayManager.dismissPopup();
        prePayManager = null;
    }

    /**
     * Codes 2000 to 2002 carry a route URL in msg, 2003 opens quality check, and 2005 shows msg in
     * a one-button dialog. Other codes are ignored.
     */
    @Subscribe
    public void onBaseEvent(final StatusMessage event) {
        switch (event.getCode()) {
            case 2000:
            case 2001:
            case 2002:
                routeByUrl(event.getMsg());
                break;
            case 2003:
                goQualityCheck();
                break;
            case 2005:
                THDialogHelper.showOneButtonDialog(this, "提示", event.msg, "确认", true, dialog -> dialog.dismiss());
                break;
            default:
                break;
        }
    }

    private void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Every touch goes to both floating buttons first and is then dispatched normally. An
     * exception is reported and the event is treated as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (kefuButton != null) {
                kefuButton.setDispatchTouchEvent(ev);
            }
            if (cartButton != null) {
                cartButton.setDispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return false;
    }

    /**
     * Identifies the record in feedback by recId only.
     */
    @Override
    public HashMap<String, String> getFeedBackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("recId", recId);
        return params;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * Writes an app-wide flag on AppConfig, so the switch result is visible outside this page.
     */
    private static void setFlutterOnlineCheckEnabled(boolean enabled) {
        AppConfig.onlineCheckFlutterEnabled = enabled;
    }

    /**
     * Used when the receipt check item (category 19) has no route. If the server answers success
     * true, createReceipt runs.
     */
    private void checkReceiptJudgeNotify() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_receipt_judge_notify);
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        if (result != null) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                createReceipt();
                            }
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                }).build();
        request.get();
    }

    /**
     * Posts the receipt creation and, on success true, routes to the returned jumpUrl. Failures
     * show the server message.
     */
    private void createReceipt() {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        String host = AppConfig.getShopGateWayHost();
        String url = getApi(host, R.string.business_welcome_receipt_create);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        if (result != null) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            boolean success = jsonObject.getBoolean("success");
                            String jumpUrl = jsonObject.getString("jumpUrl");
                            if (success) {
                                routeByUrl(jumpUrl);
                            }
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        showToast(message);
                    }
                }).build();
        request.postBody();
    }

    /**
     * Category 2 sets onlineCheckStatus and category 3 sets qualityCheckStatus from the status
     * string; a non-numeric status becomes 0. Values persist until a later list sets them, so a
     * list without one of these categories keeps the old value.
     */
    private void parseCheckStatus(List<DetailCheckListModel> listModels) {
        for (DetailCheckListModel model : listModels) {
            if (model.getCategoryId() != null) {
                switch (model.getCategoryId()) {
                    case 2: // 上检
                        try {
                            onlineCheckStatus = Integer.parseInt(model.getStatus());
                        } catch (Exception e) {
                            onlineCheckStatus = 0;
                        }
                        break;
                    case 3: // 质检
                        try {
                            qualityCheckStatus = Integer.parseInt(model.getStatus());
                        } catch (Exception e) {
                            qualityCheckStatus = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void goQualityCheck() {
        if (welcomeService != null) welcomeService.goQualityCheckMainActivity(this, recId);
    }

    private void routeByUrl(String url) {
        routeToUrl(url, null);
    }

    /**
     * 跳转routeToUrl
     */
    private void routeToUrl(String routeToUrl, final DetailCheckListModel model) {
        // Checks run in order and the first match wins: construction preview, any http URL, quote
        // list, toast path, alert path, then the router. An http URL that contains the quote list
        // path therefore opens as a web page. The model only matters in the router case, where a
        // V4 online check adds checkId when the model has one. Empty input does nothing.
        if (!TextUtils.isEmpty(routeToUrl)) {
            Uri uri = Uri.parse(routeToUrl);
            String path = uri.getPath();
            if (routeToUrl.contains("/receiveCheck/constructCheckPreview")) {
                openConstructionReport(uri);
            } else if (routeToUrl.startsWith("http")) {
                openWebUrl(routeToUrl);
            } else if (routeToUrl.contains("/receiveCheck/quoteList")) {
                // The quote list gets the record, car, phones and user id, so userInfoModel must
                // already be loaded.
                Bundle bundle = new Bundle();
                bundle.putString("receiveId", recId);
                if (carInfoModel != null) {
                    bundle.putString("carInfo", JSON.toJSONString(carInfoModel));
                }
                bundle.putString("userTel", userTel);
                bundle.putString("userEncryptTel", userEncryptTel);
                bundle.putString("userMaskTel", userMaskTel);
                bundle.putString("userId", userInfoModel.getUserId());
                RouterHelper.goActivityByRouterUriWithBundle(uri, bundle);
            } else if (!TextUtils.isEmpty(path) && path.contains("/ui/toast")) { // 吐司
                showToast(uri.getQueryParameter("title"));
            } else if (!TextUtils.isEmpty(path) && path.contains("/ui/alert")) { // 弹框
                showMsgDialog(uri.getQueryParameter("title"), uri.getQueryParameter("message"), uri.getQueryParameter("buttonTitle"));
            } else if (model != null) {
                if (model.isV4OnlineCheckOpen()) {
                    Bundle bundle = new Bundle();
                    if (ObjectUtil.checkNotNull(model.getSnowCheckId())) {
                        bundle.putString("checkId", model.getSnowCheckId());
                    }
                    RouterHelper.goActivityByRouterUriWithBundle(uri, bundle);
                } else {
                    RouterHelper.goActivityByRouter(uri);
                }
            } else {
                RouterHelper.goActivityByRouter(routeToUrl);
            }
        }
    }

    /**
     * For the construction item, status "1" tracks view and any other status tracks submit.
     */
    private void trackCheckItemClick(DetailCheckListModel clickModel) {
        switch (clickModel.getCategoryName()) {
            case TARGET_YUJIAN:
                onClickTrack("before_check_click", "预检");
                break;
            case "质检":
                onClickTrack("quality_check_click", "质检");
                break;
            case TARGET_SHANGJIAN:
            case "上线检查":
                onClickTrack("onlineCheck_click", TARGET_SHANGJIAN);
                break;
            case "施工单":
                if (TextUtils.equals("1", clickModel.getStatus())) {
                    onClickTrack("construct_click", "施工单 - 查看");
                } else {
                    onClickTrack("construct_click", "施工单 - 提交");
                }
                break;
            case "报价单":
                onClickTrack("quotedPrice_click", "报价单");
                break;
            default:
                break;
        }
    }

    /**
     * Opens CreateArriveShopActivity for this record so the quick record can be completed into a
     * full one.
     */
    private void onQuickCompleteConfirm(BaseDialog dialog) {
        dialog.dismiss();
        onClickTrack("quick_complete_click", "快速补全点击");
        Intent intent = new Intent(this, CreateArriveShopActivity.class);
        intent.putExtra("recId", recId);
        startActivity(intent);
        openTransparent();
    }

    private static void dismissDialogNoop(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Locked records ignore the tap apart from click tracking.
     */
    @SensorsDataInstrumented
    private void onQuickCompleteBannerClick(View view) {
        if (!isLock()) {
            onShowTrack("quick_complete_show", "快速补全展示");
            THDialogHelper.showDialog(this, "提示", "当前为快速服务到店记录，请确认补充为完整到店记录", "确认补充", dialog -> onQuickCompleteConfirm(dialog), "取消", dialog -> dismissDialogNoop(dialog));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The two-colour tip uses HTML font tags. On API 24 and above fromHtml takes the mode
     * argument; older versions use the one-argument form.
     */
    private void showQuickArriveBanner() {
        rl_fill_arrive_info.setVisibility(View.VISIBLE);
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml("<font color=\"#27313e\">当前为快速到店记录，若需做轮保订单请</font><font color=\"#F95355\">补充为完整到店记录</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml("<font color=\"#27313e\">当前为快速到店记录，若需做轮保订单请</font><font color=\"#F95355\">补充为完整到店记录</font>");
        }
        quickArriveTips.setText(spanned);
        rl_fill_arrive_info.setOnClickListener(view -> onQuickCompleteBannerClick(view));
    }

    /**
     * Replaces the adapter with a loading placeholder and hides the popover, then fetches the
     * list. Success stores checkItems and shows the popover again for a construction item with a
     * tooltip unless the user closed it. It then runs any pending targetAction and updates check
     * statuses. Failure swaps in a retry view. Returns early once the activity is destroyed.
     */
    private void loadThreeCheckList() {
        if (isDestroyed()) {
            return;
        }
        threeCheckRecycler.setVisibility(View.VISIBLE);
        ArriveThreeCheckAdapter adapter = new ArriveThreeCheckAdapter();
        threeCheckRecycler.setAdapter(adapter);
        adapter.bindToRecyclerView(threeCheckRecycler);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_arrive_info_loading, null);
        TextView title = emptyView.findViewById(R.id.as_tv_three_check_refresh);
        title.setText("检查单刷新加载中");
        adapter.setEmptyView(emptyView);
        if (threeCheckPopover != null) {
            threeCheckPopover.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        THHttpPlatFormResponse<String> callback = new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                try {
                    JSONObject responseJson = new JSONObject(result);
                    // Missing checkItems are reported as data missing but are still passed on to
                    // the adapter.
                    checkItems = JSON.parseArray(responseJson.optString("checkItems"), DetailCheckListModel.class);
                    if (ObjectUtil.checkNull(checkItems)) {
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(AppConfig.getShopGateWayHost()
                                            + getString(R.string.record_check_list),
                                    "到店列表三检列表数据缺失");
                        }
                    }

                    adapter.setNewData(checkItems);

                    // Scrolling by one pixel after 100 ms fires the scroll listener when the
                    // position changes, which places the popover now that the rows are laid out.
                    postDelayed(this::scrollDown, 100);

                    if (checkItems != null && checkItems.size() > 0) {
                        for (DetailCheckListModel model : checkItems) {
                            if ("施工单".equals(model.getCategoryName())) {
                                if (ObjectUtil.checkNotNull(model.getTooltipMessage()) && threeCheckPopover != null && !popoverClosed) {
                                    threeCheckPopover.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    }

                    adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onCheckItemClick(baseQuickAdapter, view, position));

                    // 跳转到检查单
                    showDispatchDetail();

                    // 保持质检和上检状态
                    if (checkItems != null) {
                        parseCheckStatus(checkItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            private void scrollDown() {
                scrollView.scrollBy(0, 1);
            }

            // Positions past the list are ignored. Category routes: none gives a plain route, 2 a
            // route with its model, 19 the receipt flow when it has no URL, 8 the quotation list
            // after a permission check, 15 and 9 add titleName for the three-check confirm page,
            // and others a plain route.
            private void onCheckItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (!ObjectUtil.checkNull(checkItems) && position < checkItems.size()) {
                    onClickTrack("quality_check_click", checkItems.get(position).getCategoryName());
                    final DetailCheckListModel model = checkItems.get(position);
                    trackCheckItemClick(model);
                    if (checkItems.get(position).getCategoryId() == null) {
                        routeByUrl(model.getRouteToUrl());
                    } else if (checkItems.get(position).getCategoryId() == 2) {
                        // 上检单处理
                        routeToUrl(model.getRouteToUrl(), checkItems.get(position));
                    } else if (checkItems.get(position).getCategoryId() == 19) {
                        if (ObjectUtil.checkNotNull(model)) {
                            if (ObjectUtil.checkNull(model.getRouteToUrl())) {
                                checkReceiptJudgeNotify();
                            } else {
                                routeByUrl(model.getRouteToUrl());
                            }
                        }
                    } else if (checkItems.get(position).getCategoryId() == 8) {
                        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
                        // Only when isHKG is true does the quotation list require complete car
                        // info.
                        if (loginDispatch != null && loginDispatch.isHKG()) {
                            // 车型信息不完整时弹框提示
                            if (checkCarInfoComplete()) return;
                        }

                        // 以下为报价单权限控制
                        THServiceManager.get(IQuotationDispatch.class).quotationCheckBeforeCreate(ArriveShopInfoActivity.this, recId, new ICommonCallBack() {
                            @Override
                            public void onContinue() {
                                String url = model.getRouteToUrl();
                                if (ObjectUtil.checkNotNull(url)) {
                                    // Toast and alert URLs are still handled by routeByUrl. Any
                                    // other non-empty URL is replaced by the Flutter quotation
                                    // list.
                                    if (url.contains("/ui/alert") || url.contains("/ui/toast")) {
                                        routeByUrl(model.getRouteToUrl());
                                    } else {
                                        openFlutterQuotationList();
                                    }
                                }
                            }

                            @Override
                            public void onStop(String requestMsg) {
                                if (!TextUtils.isEmpty(requestMsg)) {
                                    RouterHelper.goAnyActivityByRouterUrl(ArriveShopInfoActivity.this, requestMsg);
                                }
                            }
                        });
                    } else if (checkItems.get(position).getCategoryId() == 15) {
                        // 三检与验收确认
                        String url = model.getRouteToUrl();
                        // titleName is joined with "&", so the route URL needs to have a query
                        // part already.
                        url = url + "&titleName=" + checkItems.get(position).getCategoryName();
                        SensorBuryData.trackClickElement("threeCheckAndReceiptConfirm_click", getTrackUrl(), "三检与验收确认", "clickElement");
                        routeByUrl(url);
                        if (loginDispatch != null) {
                            // Clears the new-badge flag, keyed by account id, once the user opens
                            // this item.
                            MmkvStore.setBoolean(ArriveShopInfoActivity.this, "isShowNewBadge_" + loginDispatch.getAccountId(), false);
                        }
                    } else if (checkItems.get(position).getCategoryId() == 9) {
                        String url = model.getRouteToUrl();
                        if (url.contains("/businessCheckCar/threeCheckAndReceiptConfirm")) {
                            url = url + "&titleName=" + checkItems.get(position).getCategoryName();
                            routeByUrl(url);
                        } else {
                            routeByUrl(model.getRouteToUrl());
                        }
                    } else {
                        routeByUrl(model.getRouteToUrl());
                    }
                }
            }

            // A failure shows the message and a retry placeholder that reloads the whole check
            // list.
            @Override
            public void failed(int status, String msg, String requestId) {
                showToast(msg);
                View emptyView = LayoutInflater.from(ArriveShopInfoActivity.this).inflate(R.layout.layout_arrive_info_load_faile, null);
                TextView title = emptyView.findViewById(R.id.as_tv_three_check_failed);
                title.setText("检查单刷新加载失败");
                emptyView.setOnClickListener(this::onRetryClick);
                adapter.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }

            @SensorsDataInstrumented
            private void onRetryClick(View view) {
                loadThreeCheckList();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("recId", recId);
        THHttpPlatFormRequest request =
                THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getString(R.string.record_check_list))
                        .params(params)
                        .loading(false)
                        .response(callback)
                        .build();
        request.get();
    }

    /**
     * The report address comes from the reportUrl query parameter and is used for all three
     * environments. Signing is turned off.
     */
    private void openConstructionReport(Uri uri) {
        final String reportUrl = uri.getQueryParameter("reportUrl");
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(reportUrl);
        h5Config.setWorkUrl(reportUrl);
        h5Config.setUtUrl(reportUrl);
        h5Config.setTitle("施工报告");

        if (welcomeService != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("H5Config", h5Config);
            bundle.putBoolean("needSign", false);
            welcomeService.goConstructionOrderH5Activity(this, bundle, 0);
            openTransparent();
        }
    }

    /**
     * receiveId is appended only when recId is not empty.
     */
    private void openFlutterQuotationList() {
        StringBuilder stringBuilder = new StringBuilder("/th_flutter_router/businessQuotation/list");
        if (!TextUtils.isEmpty(recId)) {
            stringBuilder.append("?receiveId=").append(recId);
        }
        IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        flutterBaseDispatch.startFlutterPage(stringBuilder.toString());
    }

    private void loadKefuSessions() {
        KeFuChatHelper.getInstance().getTHKeFuSessionList(sessions -> updateKefuUnread(sessions));
    }

    private void queryOnlineCheckFlutterSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState("online_check_flutter_switch", enable -> setFlutterOnlineCheckEnabled(enable));
    }

    /**
     * Skips sessions of the fixed store skill group. Without such a session, the count is the last
     * other session's. Once one has been seen, the first other session after it ends the scan with
     * its count. Example: A with 3, a store session, B with 5, C with 7 gives 5. Counts are taken
     * only when AppConfig.qplEnabled; otherwise the badge shows 0.
     */
    private void updateKefuUnread(List<THKeFuSession> sessions) {
        int qplUnread = 0;
        if (sessions != null && sessions.size() > 0) {
            boolean hasStoreSession = false;
            int unread = 0;
            for (THKeFuSession session : sessions) {
                if (TextUtils.equals(session.getSkillGroupId(), "tuhu_mendian01_android")) {
                    hasStoreSession = true;
                    session.getUnreadCount();
                    continue;
                }
                if (AppConfig.qplEnabled) {
                    unread = session.getUnreadCount();
                }
                // 已遇到门店会话时，取到其后第一条其它会话即结束
                if (hasStoreSession) {
                    break;
                }
            }
            qplUnread = unread;
        }
        if (kefuButton != null) {
            kefuButton.setQplUnRead(qplUnread);
        }
    }

    /**
     * The block appears only when the response has an archive URL. It shows the normal, abnormal
     * and unchecked counts and opens the archive on tap. Failures are only logged.
     */
    private void loadCarHealthStatistic() {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_welcome_car_health_archive_statistic))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<StatisticModel>() {
                    @SensorsDataInstrumented
                    private void onArchiveClick(final StatisticModel response, View view) {
                        if (ObjectUtil.checkNotNull(response.getArchiveUrl()) && welcomeService != null) {
                            welcomeService.goActivityByRouterAndH5Url(ArriveShopInfoActivity.this, response.getArchiveUrl());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void success(final StatisticModel response) {
                        if (response != null && ObjectUtil.checkNotNull(response.getArchiveUrl())) {
                            LinearLayout llCarCondition = findViewById(R.id.ll_car_condition);
                            llCarCondition.setVisibility(View.VISIBLE);
                            llCarCondition.setOnClickListener(v -> onArchiveClick(response, v));

                            TextView normalCount = findViewById(R.id.as_item_tv_check_normal_count);
                            normalCount.setText(String.valueOf(response.getNormalCount()));
                            TextView errorCount = findViewById(R.id.as_item_tv_check_abnormal_count);
                            errorCount.setText(String.valueOf(response.getErrorCount()));
                            TextView unCount = findViewById(R.id.as_item_tv_check_uncheck_count);
                            unCount.setText(String.valueOf(response.getUncheckCount()));
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {
                        Logger2.d(message);
                    }
                })
                .build();
        request.get();
    }

    /**
     * Reuses the queue area to show the work place. It sets showQueueInfo and hides the queue
     * number and the get-number button.
     */
    private void showOnSiteIcon(String workPlace) {
        showQueueInfo = true;
        onSiteIconView.setImageResource(R.drawable.icon_on_site_service);
        onSiteText.setText(workPlace);
        queueNumText.setVisibility(View.GONE);
        reGetNumButton.setVisibility(View.GONE);
    }

    /**
     * Looks up the pre-pay views once and wires the refund tap to onApplyRefundClick.
     */
    private void initPrePayViews() {
        prePayInfoLayout = findViewById(R.id.rl_pre_pay_info);
        paymentNoText = findViewById(R.id.tv_payment_no);
        payTimeText = findViewById(R.id.tv_pay_time);
        prePayMoneyText = findViewById(R.id.tv_pre_pay_money);
        refundText = findViewById(R.id.tv_refund);
        refundText.setOnClickListener(view -> onApplyRefundClick(view));
    }

    /**
     * Null hides the block. The amount line is the formatted prepay amount followed by the refund
     * message in parentheses when there is one, such as amount(退款中).
     */
    private void showPrePayInfo(PrePayInfo data) {
        if (data == null) {
            prePayInfoLayout.setVisibility(View.GONE);
        } else {
            prePayInfoLayout.setVisibility(View.VISIBLE);
            refundText.setVisibility(data.isDisplayRefundButton() ? View.VISIBLE : View.GONE);
            payTimeText.setText(data.getPrepayTime());
            paymentNoText.setText("支付流水(" + data.getPrepayInstructionId() + ")");
            StringBuilder builder = new StringBuilder();
            builder.append(FormatUtils.formatPrice(data.getPrepayAmount()));
            if (!TextUtils.isEmpty(data.getRefundMsg())) {
                builder.append("(");
                builder.append(data.getRefundMsg());
                builder.append(")");
            }
            prePayMoneyText.setText(builder.toString());
        }
    }

    /**
     * On success it stores the payment id, amount and user name on prePayManager before drawing,
     * so the manager holds them for later refund and pre-pay actions. Null data leaves the block
     * unchanged, and failures only toast.
     */
    private void loadPrePayInfo(boolean isOpen) {
        if (isOpen) {
            prePayManager.queryPrePayInfo(new THHttpPlatFormResponse<PrePayInfo>() {
                @Override
                public void success(PrePayInfo data) {
                    if (data != null) {
                        prePayManager.setPaymentId(data.getPrepaymentId());
                        prePayManager.setPayAmount(data.getPrepayAmount());
                        prePayManager.setRecUserName(userName);
                        showPrePayInfo(data);
                    }
                }

                @Override
                public void failed(int status, String message, String requestId) {
                    showToast(message);
                }
            });
        }
    }

    /**
     * The server answers a Boolean. True shows the valuables notice bar and false hides it.
     * Failures are ignored.
     */
    private void loadValuablesAlert() {
        Map<String, String> params = new HashMap<>(1);
        params.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_receive_valuables_alert))
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        if (valuablesNoticeBar != null) {
                            valuablesNoticeBar.setVisibility(data ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void failed(int status, String message, String requestId) {

                    }
                })
                .build();
        request.postBody();
    }

    /**
     * Tracks every tool tap but acts only on BaoYangSuggest, which opens maintenance advice.
     */
    @Override
    public void onFeedBackClickCallBack(Activity activity, String functionCode, String functionName, String routeUrl,
                                        String iconUrl, String extra, String elementContent) {
        SensorBuryData.trackClickElement("click_tools_pop_btn", "/app/toolsPop", elementContent, "");
        if (functionCode.equals("BaoYangSuggest")) {
            openMaintainSuggestion();
        }
    }

    /**
     * Opens the factory order page for this record.
     */
    @Override
    public void onGoToFactoryOrder() {
        if (welcomeService != null) welcomeService.goFactoryOrderH5Activity(this, recId, true);
    }

    /**
     * 钣喷适配
     */
    @Override
    public void onGoToMetalSpray() {
        // Debug builds choose the H5 host from the API environment code. Other codes and release
        // builds keep the default host. The isOpenFlutterQuotation flag in MMKV picks the new or
        // the old cross-shop repair path, with recId appended as a query parameter.
        String baseUrl = "https://shop-h5.example";
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    baseUrl = "https://shop-h5-work.example";
                    break;
                case 49:
                    baseUrl = "https://shop-h5-test.example";
                    break;
                case 50:
                    baseUrl = "https://shop-h5-ut.example";
                    break;
                default:
                    break;
            }
        }
        boolean isOpenFlutter = MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false);
        String h5Url;
        if (isOpenFlutter) {
            h5Url = baseUrl + "/shoph5-order/#/newCrossShopRepair/addStandardService?recId=" + recId;
        } else {
            h5Url = baseUrl + "/shoph5-order/#/crossShopRepair/addStandardService?recId=" + recId;
        }
        if (welcomeService != null)
            welcomeService.goWebActivity(this, h5Url, "钣喷适配", true);
    }

    /**
     * Dismisses any earlier plate snackbar, then after 600 ms asks for a plate warning on this
     * record. Its two actions either refresh the detail or open plate recognition with request
     * code 18001, whose result refreshes again.
     */
    private void checkPlateAbnormalThenRefresh() {
        CarPlateUtil.dismissSnackBar();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CarPlateUtil.getReceiveCarPlateAbnormalWarn(
                        ArriveShopInfoActivity.this,
                        "1",
                        "",
                        recId,
                        () -> refreshDetail(),
                        () -> openPlateRecognition()
                );
            }

            private void openPlateRecognition() {
                Bundle bundle = new Bundle();
                bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
                bundle.putString("scene", "1");
                bundle.putString("recId", recId);
                RouterHelper.goAnyActivityByRouterWithBundle(ArriveShopInfoActivity.this, "/checkCar/plateTakePhotoRecognition", bundle, 18001);
            }

            private void refreshDetail() {
                refresh();
            }
        }, 600);
    }

    /**
     * Delays the reload by 500 ms through postDelayed. Callers that have just stored a queue key
     * or finished an operation use it.
     */
    @Override
    void refresh() {
        postDelayed(this::reloadDetail, 500);
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getPageName() {
        return "ArriveShopDetail";
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/arriveShopDetail";
    }
}
