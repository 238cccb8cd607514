package com.dortemex.android.business.homepage.homepagev1;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.message.GradeTemplateModel;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.performancemonitor.MonitorSettings;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.dialog.LlmRectifyDialog;
import com.dortemex.android.business.homepage.dialog.NoticeDialog;
import com.dortemex.android.business.homepage.dialog.ShopApprovalDialog;
import com.dortemex.android.business.homepage.homepagev1.adapter.HomeHeadQuickFunctionAdapter;
import com.dortemex.android.business.homepage.homepagev1.adapter.HomeHeadSmallQuickFunctionAdapter;
import com.dortemex.android.business.homepage.homepagev1.adapter.HomePageAdapter;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePagePunchCardInfoModel;
import com.dortemex.android.business.homepage.model.HomePageShopConfigModel;
import com.dortemex.android.business.homepage.model.HomePageUnAcceptForceNotifyModel;
import com.dortemex.android.business.homepage.model.HomeTaskCountModel;
import com.dortemex.android.business.homepage.model.HomeTaskMessageListModel;
import com.dortemex.android.business.homepage.model.NoticeListModel;
import com.dortemex.android.business.homepage.model.TaskMessageModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.business.homepage.view.HomePageDialogAutoInstallView;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.push.dialog.PushDialogHelper;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.HoverButtonLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.StatusResult;
import kefu.callback.UnreadCountCallback;
import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the home tab activity. It swaps the large quick-function grid for a compact icon row as
 * the app bar collapses, keeps the message badge summed across several sources, and runs the
 * chained home-screen popups.
 */
public class HomeIndexActivity extends BaseAppFunctionActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private LinearLayout topNameLayout;
    private TextView shopNameView;
    private GridLayoutManager quickFunctionLayoutManager;
    private GridLayoutManager smallFunctionLayoutManager;
    private Typeface iconTypeface;
    private TextView messageDot;
    private TextView messageCountView;
    private int kefuUnreadCount;
    private int kefuQplUnreadCount;
    private int messageUnreadCount;
    private HoverButtonLayout cartButton;
    private HoverButtonLayout kefuButton;
    private NoticeDialog noticeDialog;
    private String requestUrl;
    /**
     * This is true while the non-cancelable logout dialog is up, which keeps onResume from
     * starting popups.
     */
    private boolean logoutDialogShowing;
    private boolean hasAuthed;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView quickFunctionRecycler;
    private RecyclerView smallFunctionRecycler;
    private HomeHeadQuickFunctionAdapter quickFunctionAdapter;
    private HomeHeadSmallQuickFunctionAdapter smallQuickFunctionAdapter;
    private boolean refreshEnabled = true;
    private String switchReplaceInquiryRouter = "switch-replace-inquiry-router";
    private List<AppModuleInfo> moduleItems = new ArrayList<>();
    private String moduleName = "";
    private boolean topBarTinted = false;
    private boolean isCollapsed = false;
    /**
     * The fade band is 94dp, converted to px once when the activity is created.
     */
    private int collapseThreshold = DensityUtils2.dip2px(94.0F);
    /**
     * This is set while a home popup is open and cleared by its close path. onResume and the
     * unaccepted-order notice check it before opening another popup.
     */
    private boolean dialogShowing = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hover buttons get every touch event before normal dispatch, including events a child
        // view later consumes.
        cartButton.setDispatchTouchEvent(ev);
        kefuButton.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_index_home;
    }

    @Override
    public void initPageModuleAdapter() {
        // initView attaches mHomePageAdapter to the module list, so the adapter must already exist
        // by then.
        mHomePageAdapter = new HomePageAdapter(HomeIndexActivity.this, this);
        mHomePageAdapter.addFooterView(createLoadEndView());
    }

    @Override
    public void loadModuleData(List<AppModuleInfo> data) {
        // Serialising and parsing gives the adapter its own AppModuleInfo objects, separate from
        // the list passed in.
        List<AppModuleInfo> appModuleInfoList = JSON.parseArray(JSON.toJSONString(data), AppModuleInfo.class);
        for (AppModuleInfo item : appModuleInfoList) {
            // Only the first home_quick_function module feeds the header grids. When none is
            // present, the header keeps its previous items.
            if (TextUtils.equals(item.getCodeWithoutXj(), "home_quick_function")) {
                updateQuickFunctions(item);
                break;
            }
        }
        mHomePageAdapter.setNewData(appModuleInfoList);
        //主视图渲染埋点
        long calculateTime = TakeSendCarPageFragment.getTimeCalculate("main_view_rendering");
        // -1 means no start time was recorded, so nothing is reported. Clearing the start time
        // keeps later module loads from reporting the same render again.
        if (calculateTime != -1) {
            TakeSendCarPageFragment.clearStartTimeCalculate();
            SensorBuryData.trackShowElement("main_view_rendering_time", "/app/home", calculateTime + "", "");
        }

    }

    /**
     * Only status code 200 with a non-null message counts as an auth event. hasAuthed then keeps
     * onResume from opening popups until queryHasAuthed settles.
     */
    @Subscribe()
    public void onAuthenStateEvent(StatusResult bizNo) {
        Logger2.i("my onEvent " + bizNo.getMsg());
        if (bizNo.getCode() == 200 && bizNo.getMsg() != null) {
            hasAuthed = true;
            queryHasAuthed();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_setting) {
            SensorBuryData.trackClickElement("set_click", "/app/home", "首页 - 设置", "");
            RouterHelper.goActivityByRouter("/businessHomePage/setting");

        } else if (i == R.id.bt_change_store) {
            SensorBuryData.trackClickElement("switchShop_click", "/app/home", "首页 - 切换门店", "");
            RouterNavigation routerNavigation = new RouterNavigation("/login/selectStore");
            routerNavigation.addBooleanParam("isChangeShop", true);
            RouterHelper.goActivityByRouterNavigation(routerNavigation);

        } else if (i == R.id.rl_message_center_manager) {
            // When the function is offline, the click is still tracked but no screen opens.
            if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
            if (null != service) {
                service.goMessageCenterManagerActivity();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageCode is assigned before super.onCreate. Setting it afterwards would leave it unset
        // for anything the base class does during its own onCreate.
        pageCode = "/shop/homePage";
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. Receiving StatusResult
        // events depends on it.
        EventBus.getDefault().register(this);
        mPageCodeInAppModule = "index_home";

        // The icon font must be loaded before initView, which applies it to the message icon.
        iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        initView();
        getModuleData();
        loadShopDicConfigs();
        FunctionSwitchManager.getInstance().queryFunctionState("factory_verify_code_limit", (isOpen) -> {
            // The flag is written asynchronously when the switch result arrives, not before
            // onCreate returns.
            AppConfig.factoryVerifyCodeLimit = isOpen;
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The offset listener is removed so the app bar does not keep calling back into a
        // destroyed activity.
        appBarLayout.removeOnOffsetChangedListener(this);
        // Only the reused notice dialog is closed here. Other dialogs are shown through their
        // helpers.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismissNoticeDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            //展开 -- 展开到收起
            isCollapsed = false;
            if (!topBarTinted) {
                topNameLayout.setVisibility(View.VISIBLE);
                smallFunctionRecycler.setVisibility(View.GONE);
                refreshEnabled = true;
                try {
                    // topBarTinted is only latched once the grid has children. While the grid is
                    // empty, each return to offset 0 retries the reset until items exist to
                    // repaint.
                    if (quickFunctionRecycler.getChildCount() > 0) {
                        topBarTinted = true;
                    }
                    // The casts assume every item root is a LinearLayout with an ImageView at
                    // child 0 and a TextView at child 1. If the item layout changes, they throw
                    // ClassCastException, which the catch below reports instead of crashing the
                    // scroll.
                    for (int i = 0; i < quickFunctionRecycler.getChildCount(); i++) {
                        ((ImageView) ((LinearLayout) quickFunctionRecycler.getChildAt(i)).getChildAt(0)).getDrawable().setAlpha(255);
                        ((TextView) ((LinearLayout) quickFunctionRecycler.getChildAt(i)).getChildAt(1)).setTextColor(Color.argb(255, 255, 255, 255));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors are reported only when an ITrackUsabilityDispatch service is
                    // registered. Otherwise the stack trace is the only trace left.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                shopNameView.setTextColor(Color.argb(255, 255, 255, 255));
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // Clearing this flag here lets the next return to offset 0 repaint the large grid at
            // full opacity again.
            topBarTinted = false;
            //收起 -- 收起到展开
            if (!isCollapsed) {
                isCollapsed = true;
                topNameLayout.setVisibility(View.GONE);
                smallFunctionRecycler.setVisibility(View.VISIBLE);
                // Pull-to-refresh is refused while the header is collapsed. onRefresh checks this
                // flag and drops the spinner immediately.
                refreshEnabled = false;
                try {
                    for (int i = 0; i < smallFunctionRecycler.getChildCount(); i++) {
                        ((ImageView) ((LinearLayout) smallFunctionRecycler.getChildAt(i)).getChildAt(0)).getDrawable().setAlpha(255);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        } else if (Math.abs(verticalOffset) < collapseThreshold) {
            // The fade ratio is the share of the 94dp threshold already scrolled, scaled to
            // 0..255. For example, at a density of 3 the threshold is 282px, and an offset of -141
            // gives 141 * 255 / 282 = 127. That is past 122, so the name row hides and the small
            // grid shows. Inside this branch the offset is below the threshold, so alpha stays
            // between 0 and 254.
            int alpha = Math.abs(verticalOffset) * 255 / collapseThreshold;
            if (alpha >= 0 && alpha <= 255) {
                // 122 is roughly the midpoint of 255. Below it the shop name stays visible and
                // fades out, and at or above it the header swaps to the small icon row.
                if (alpha < 122) {
                    topNameLayout.setVisibility(View.VISIBLE);
                    shopNameView.setTextColor(Color.argb(255 - alpha, 255, 255, 255));
                    smallFunctionRecycler.setVisibility(View.GONE);
                } else {
                    topNameLayout.setVisibility(View.GONE);
                    smallFunctionRecycler.setVisibility(View.VISIBLE);
                }
                try {
                    for (int i = 0; i < quickFunctionRecycler.getChildCount(); i++) {
                        ((ImageView) ((LinearLayout) quickFunctionRecycler.getChildAt(i)).getChildAt(0)).getDrawable().setAlpha(255 - alpha);
                        ((TextView) ((LinearLayout) quickFunctionRecycler.getChildAt(i)).getChildAt(1)).setTextColor(Color.argb(255 - alpha, 255, 255, 255));
                    }
                    for (int i = 0; i < smallFunctionRecycler.getChildCount(); i++) {
                        ((ImageView) ((LinearLayout) smallFunctionRecycler.getChildAt(i)).getChildAt(0)).getDrawable().setAlpha(alpha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        } else {
            // This covers the band between collapseThreshold and the full scroll range. The small
            // row is forced visible and opaque, since the cross-fade branch may have left it half
            // transparent.
            smallFunctionRecycler.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < smallFunctionRecycler.getChildCount(); i++) {
                    ((ImageView) ((LinearLayout) smallFunctionRecycler.getChildAt(i)).getChildAt(0)).getDrawable().setAlpha(255);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts, the task count and the module list are refreshed on every resume, not only
        // on first create.
        queryKefuUnreadCount();
        loadTaskCount();
        HomeModuleManager.getInstance().getModule("index_home", this);
        // Popups are not re-requested while a popup, the logout dialog or an auth result is still
        // pending. Without this, every resume would stack another dialog on top.
        if (!dialogShowing && !logoutDialogShowing && !hasAuthed) {
            loadPopupChecks();
        }
        queryOnlineCheckFlutterSwitch();
    }

    /**
     * Auth is checked only for a tech id above 0, with bizNo sent as "" when null. Both outcomes
     * clear bizNo and hasAuthed, so onResume can show popups again afterwards. A positive result
     * routes to user-type selection and then clears login data.
     */
    public void queryHasAuthed() {
        int techId = THServiceManager.get(IBusinessHomepageService.class).getTechId();
        if (techId > 0) {
            queryALiPayAuth(bizNo == null ? "" : bizNo, new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void failed(int errorCode, String error, String errorStr) {
                    bizNo = "";
                    hasAuthed = false;
                }

                @Override
                public void success(Boolean response) {
                    if (response) {
                        showToast("认证成功,请重新登录");
                        RouterHelper.goActivityByRouter("/login/selectUserType");
                        THServiceManager.get(IBusinessHomepageService.class).clearAll(false);
                        hasAuthed = false;
                    } else {
                        showToast("实名认证失败");
                    }
                    bizNo = "";
                    hasAuthed = false;
                }
            });
        } else {
            Logger2.i("没有技师ID " + techId);
            hasAuthed = false;
            showToast("请先去注册技师");
        }

    }


    @Override
    public void trackAppModule(String code, String moduleName) {
        SensorBuryData.trackClickElement(code, "/app/home", "首页 - " + moduleName, "");
    }

    @Override
    public String getTrackUrl() {
        return "/app/home";
    }

    /******************************Private Func****************************/

    /**
     * 初始化View
     */
    private void initView() {
        TitleBarHelper.setTitleBarDrawableBg(this, findViewById(R.id.status_bar), R.drawable.bg_home_status_bar);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        initSwipeRefresh();

        // 首页面
        RecyclerView mRecFunctionHome = (RecyclerView) findViewById(R.id.rv_function);

        mRecFunctionHome.setLayoutManager(new LinearLayoutManager(HomeIndexActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mRecFunctionHome.setFocusableInTouchMode(false);
        mRecFunctionHome.setAdapter(mHomePageAdapter);

        topNameLayout = (LinearLayout) findViewById(R.id.ll_top_name);

        shopNameView = (TextView) findViewById(R.id.tv_shop_name);

        cartButton = (HoverButtonLayout) findViewById(R.id.qpl_cart);
        //汽配龙客服按钮
        kefuButton = (HoverButtonLayout) findViewById(R.id.qpl_kefu);
        ImageView settingBtn = (ImageView) findViewById(R.id.iv_setting);
        ButtonBgUi changeShop_bt = (ButtonBgUi) findViewById(R.id.bt_change_store);

        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        // The store-switch button is shown only when the login has more than one shop.
        if (service.getShopNum() > 1) {
            changeShop_bt.setVisibility(View.VISIBLE);
        } else {
            changeShop_bt.setVisibility(View.GONE);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.abl_bar);
        appBarLayout.addOnOffsetChangedListener(this);

        initRecyclerViews();


        String greeting = null;
        // Employee logins are greeted by user name. Other logins show the shop name.
        if (service.isEmployeeLogin()) {
            greeting = "Hi~" + service.getUserName();
        } else {
            greeting = service.getShopName();
        }
        shopNameView.setText(greeting);

        TextView messageTextView = (TextView) findViewById(R.id.tv_message);
        messageDot = (TextView) findViewById(R.id.tv_message_dot);
        messageCountView = (TextView) findViewById(R.id.tv_message_count);

        // This starts with both badges hidden. The stored counts are all still zero at this point.
        updateMessageBadge(0, 0);
        messageTextView.setTypeface(iconTypeface);
        settingBtn.setOnClickListener(this);
        changeShop_bt.setOnClickListener(this);
        findViewById(R.id.rl_message_center_manager).setOnClickListener(this);
    }

    /**
     * 显示公告弹窗
     */
    private void showNoticeDialog(String theme, String desc, boolean needKnow, View.OnClickListener knowListener, View.OnClickListener detailListener) {
        // A single NoticeDialog instance is reused. The notice button handlers and onDestroy close
        // it through this field.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this);
        }
        noticeDialog.setTheme(theme);
        noticeDialog.setDesc(desc);
        noticeDialog.setKnowBtnShow(needKnow);
        noticeDialog.setKnowBtn(knowListener);
        noticeDialog.setDetailBtn(detailListener);
        noticeDialog.showDialog();
    }

    private void initRecyclerViews() {
        quickFunctionRecycler = findViewById(R.id.rv_quick_function);
        smallFunctionRecycler = findViewById(R.id.recycler_top_small);
        // The 3 is only a starting span count; updateQuickFunctions replaces it with the item
        // count. Horizontal scrolling is disabled on both grids.
        quickFunctionLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

        };
        smallFunctionLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        quickFunctionRecycler.setLayoutManager(quickFunctionLayoutManager);
        smallFunctionRecycler.setLayoutManager(smallFunctionLayoutManager);
        // One listener serves both grids so the large and small rows behave identically.
        BaseQuickAdapter.OnItemClickListener listener = (adapter, view, position) -> {
            onModuleItemClick(adapter, view, position);
        };
        quickFunctionAdapter = new HomeHeadQuickFunctionAdapter();
        quickFunctionRecycler.setAdapter(quickFunctionAdapter);
        quickFunctionAdapter.setOnItemClickListener(listener);
        smallQuickFunctionAdapter = new HomeHeadSmallQuickFunctionAdapter();
        smallFunctionRecycler.setAdapter(smallQuickFunctionAdapter);
        smallQuickFunctionAdapter.setOnItemClickListener(listener);
    }

    private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside moduleItems are ignored. The tracking label is "moduleName -
        // itemName".
        if (moduleItems.size() > 0 && position < moduleItems.size()) {
            functionClick(moduleItems.get(position).getCode(), moduleName + " - " + moduleItems.get(position).getName(), moduleItems.get(position).getRoute());
        }
    }

    /**
     * Both adapters receive the same list, which is also stored in moduleItems, so click positions
     * from either grid index that list.
     */
    private void updateQuickFunctions(AppModuleInfo appModuleInfo) {
        if (appModuleInfo != null) {
            moduleName = appModuleInfo.getName();
            moduleItems = appModuleInfo.getItems();
            // When checkNotNull rejects the list, the span count stays 1, since GridLayoutManager
            // refuses a span count below 1. Otherwise the span count equals the item count, which
            // puts every item in a single row.
            int count = 1;
            if (ObjectUtil.checkNotNull(moduleItems)) {
                count = moduleItems.size();
            }
            quickFunctionLayoutManager.setSpanCount(count);
            smallFunctionLayoutManager.setSpanCount(count);
            quickFunctionAdapter.setNewData(moduleItems);
            smallQuickFunctionAdapter.setNewData(moduleItems);
        }

    }

    /**
     * The total is the online strong count plus both kefu counts plus the inbox count. For
     * example, 60 + 30 + 5 + 10 = 105 shows as "99+重要", and 7 shows as "7重要". When the total is
     * zero, a positive weak count shows only the dot. When both are zero, both badges are hidden.
     */
    private void updateMessageBadge(int qplMessageCount, int requiredUnreadCount) {
        int totalCount = qplMessageCount + kefuUnreadCount + kefuQplUnreadCount + messageUnreadCount;
        if (totalCount > 0) {
            messageDot.setVisibility(View.GONE);
            messageCountView.setText(totalCount > 99 ? "99+重要" : (totalCount + "重要"));
            messageCountView.setVisibility(View.VISIBLE);
        } else if (requiredUnreadCount > 0) {
            messageDot.setVisibility(View.VISIBLE);
            messageCountView.setVisibility(View.GONE);
        } else {
            messageDot.setVisibility(View.GONE);
            messageCountView.setVisibility(View.GONE);
        }
        //设置客服按钮未读数
        kefuButton.setQplUnRead(kefuQplUnreadCount);
    }

    /**
     * 获取紧急未接单提醒数据
     */
    private void requestUnacceptForceNotify() {
        // A failure shows a toast, and a null body shows no dialog.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_battery_unaccept_order_notify))
                .response(new THHttpPlatFormResponse<HomePageUnAcceptForceNotifyModel>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(HomePageUnAcceptForceNotifyModel data) {
                        if (data != null) {
                            //展示弹窗
                            showUnacceptForceNotifyDialog(data);

                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 展示紧急未接单提醒弹窗
     */
    private void showUnacceptForceNotifyDialog(HomePageUnAcceptForceNotifyModel data) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_layout_unaccept_force_notify, null, false);
        THTextView contentView_tv = contentView.findViewById(R.id.tv_bhlufn_content);
        // The HTML template is filled with the vehicle and the distance time before rendering.
        contentView_tv.setText(Html.fromHtml(getString(R.string.business_homepage_battery_unaccept_order_notify_content, data.getCarVehicle(), data.getDistanceTime())));
        THDialogHelper2.showTHDialog(this, contentView, false, false, "立即查看", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialogContract, THDialogButtonModel buttonClick) {
                dialogContract.dismiss();

                Bundle bundle = new Bundle();
                // The arrive-shop list opens on tab index 1 with its bubble dialog requested.
                bundle.putInt("currentIndex", 1);
                bundle.putBoolean("showMoreBubbleDialog", true);
                RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopListV3", bundle);
            }
        }, null, null);
    }

    private View createLoadEndView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_load_end_view, null);
    }

    /**
     * The badge is built by a chain of calls: the kefu counts are stored here, then
     * requestUserMessageCount stores the inbox count, then queryOnLineUnreadMessage supplies the
     * online counts and draws the badge. Each step must store its part before the next one runs,
     * because updateMessageBadge sums the stored fields.
     */
    private void queryKefuUnreadCount() {
        KeFuChatHelper.getInstance().getTHKeFuUnreadCountSum(new UnreadCountCallback() {
            @Override
            public void getUnreadCountSum(int unreadCount, int qplUnread) {
                kefuUnreadCount = unreadCount;
                kefuQplUnreadCount = qplUnread;
                requestUserMessageCount();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside, so one of the two actions must
     * be chosen. logoutDialogShowing holds popups back from onResume until then. Refusing clears
     * login data and exits the app. Agreeing calls generateALiPayAuthUrl with the app's return
     * link.
     */
    private void showLogoutDialog(String msg) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(HomeIndexActivity.this).setMessage(
                msg).addAction(
                "拒绝并退出",
                (dialog12, index) -> {
                    logoutDialogShowing = false;
                    dialog12.dismiss();
                    RouterHelper.goActivityByRouter("/login/selectUserType");
                    THServiceManager.get(IBusinessHomepageService.class).clearAll(false);
                    BaseApplication.getInstance().exitApp();
                }).addAction("同意", (dialog1, index) -> {
            logoutDialogShowing = false;
            dialog1.dismiss();
            generateALiPayAuthUrl("shop://app.example/app/main");
        }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        logoutDialogShowing = true;
        dialog.show();
    }

    private void requestUserMessageCount() {
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.get_app_index_user_message))
                .loading(false)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        // A failed inbox count counts as zero, and the chain still continues so
                        // the badge reflects the other sources.
                        messageUnreadCount = 0;
                        queryOnLineUnreadMessage();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            // If the body cannot be parsed, the chain stops here and the badge
                            // keeps its previous state.
                            JSONObject jsonObject = new JSONObject(result);
                            messageUnreadCount = jsonObject.optInt("count");
                            queryOnLineUnreadMessage();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    private void queryOnLineUnreadMessage() {
        if (messageDispatch != null) {
            messageDispatch.getOnLineUnReadMessage(this, false, false, new IDispatchTwoResultCallback<Boolean, String>() {
                @Override
                public void callback(Boolean b, String s) {
                    if (b) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int unreadCount = jsonObject.optInt("strongCount");
                            int requiredUnreadCount = jsonObject.optInt("weakCount");
                            updateMessageBadge(unreadCount, requiredUnreadCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    } else {
                        // On a failed online query, the badge is redrawn with zero online counts
                        // but still includes the stored kefu and inbox counts.
                        showToast(s);
                        updateMessageBadge(0, 0);
                    }
                }
            });
        }
    }

    /**
     * 查询商户配置信息字典
     */
    private void loadShopDicConfigs() {
        // Each known key writes one global AppConfig value, and unknown keys are ignored. Values
        // not returned keep whatever AppConfig already held.
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_dic_configs))
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<List<HomePageShopConfigModel>>() {

                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(List<HomePageShopConfigModel> response) {
                        for (HomePageShopConfigModel model : response) {
                            if (TextUtils.equals(model.getKey(), "IsSensitiveData")) {
                                AppConfig.isSensitiveData = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "NewperformanceShop")) {
                                AppConfig.isNewPerformanceShop = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "CarMotorcycleVinCode")) {
                                AppConfig.carMotorcycleVinCode = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "CanDoReserveForB")) {
                                AppConfig.canDoReserveForB = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "IsOpenFullPartsInquiryV2")) {
                                AppConfig.isOpenFullPartsInquiryV2 = model.getBooleanValue();
                                //是否展示客服龙：点击汽配龙
                                kefuButton.initIcon(R.drawable.icon_qpl_kefu_msg, R.drawable.business_base_shape_white_circle)
                                        .setVisibility(AppConfig.isOpenFullPartsInquiryV2).initButtonListener((view) -> {
                                    onClickTrack("home_enquiry_im_click", "首页 - 汽配龙 - 客服");
                                    FunctionSwitchManager.getInstance().queryFunctionState(switchReplaceInquiryRouter, (isOpen) -> {
                                        if (isOpen) {
                                            openEwActivity();
                                        } else {
                                            openH5Activity(AppConfig.getQplKF(), false);
                                        }
                                    });
                                });
                            } else if (TextUtils.equals(model.getKey(), "PiccInsurance")) {
                                AppConfig.piccInsurance = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "MaintainFitOperateDataCollection")) {
                                AppConfig.maintainFitOperateDataCollection = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "BaoYangSuggest")) {
                                AppConfig.baoYangSuggest = model.getBooleanValue();
                            } else if (TextUtils.equals(model.getKey(), "NetworkMonitorData")) {
                                // NetworkMonitorData is the only key read from its raw value
                                // instead of as a boolean.
                                MonitorSettings.getInstance().setNetworkSampleRatio(model.getValue());
                            } else if (TextUtils.equals(model.getKey(), "ServiceQualification")) {
                                AppConfig.serviceQualification = model.getBooleanValue();//服务资质
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 查询任务数量
     */
    private void loadTaskCount() {
        // The first status-1 entry is forwarded to the parent MainActivity. When the activity is
        // not hosted by a MainActivity, the loop runs through without effect.
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.business_homepage_get_task_count))
                .loading(false)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<List<HomeTaskCountModel>>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(List<HomeTaskCountModel> response) {
                        for (HomeTaskCountModel item : response) {
                            if (item.getStatus() == 1) {
                                int count = item.getCount();
                                if (getParent() instanceof MainActivity) {
                                    ((MainActivity) getParent()).updateTaskCount(count);
                                    break;
                                }
                            }
                        }

                    }
                })
                .build()
                .get();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The spinner is stopped after a fixed 1200 ms, whether or not the module and kefu requests
     * have finished.
     */
    private void onRefresh() {
        if (refreshEnabled) {
            refreshHomeModules();
            queryKefuUnreadCount();
            swipeRefreshLayout.postDelayed(this::stopRefreshing, 1200);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Logger2.i("暂时不满足刷新条件");
        }
    }

    private void refreshHomeModules() {
        HomeModuleManager.getInstance().getModule("index_home", HomeIndexActivity.this);
        loadPopupChecks();
    }

    /**
     * Only the first inbox message is handled per pass. The inbox code is checked first (Dispatch,
     * then crossinspection), and the type code only after that, so a message that matches both is
     * routed by its inbox code. Every special dialog sets dialogShowing, and its close callback
     * clears it again.
     */
    private void queryMessageBox() {
        if (messageDispatch != null) {
            messageDispatch.queryMessageBox(this, (success, result) -> {
                if (success) {
                    List<MessageInboxMessageModel> list = JSON.parseArray(result, MessageInboxMessageModel.class);
                    if (list != null && !list.isEmpty()) {
                        MessageInboxMessageModel model = list.get(0);
                        IMessageHandleDispatch service = THServiceManager.get(IMessageHandleDispatch.class);
                        if ("Dispatch".equals(model.getInboxCode()) && ObjectUtil.checkNotNull(service)) {
                            dialogShowing = true;
                            service.showAutoDispatchMessage(HomeIndexActivity.this, JSON.toJSONString(model), this::clearAutoDispatchFlag);
                        } else if ("crossinspection".equals(model.getInboxCode()) && ObjectUtil.checkNotNull(service)) {
                            dialogShowing = true;
                            service.showCrossQualityCheckDialog(HomeIndexActivity.this, JSON.toJSONString(model), this::clearCrossInspectionFlag);
                        } else if ("receiptFail".equals(model.getTypeCode()) && ObjectUtil.checkNotNull(service)) {
                            dialogShowing = true;
                            service.showReceiptInspectNotifyDialog(HomeIndexActivity.this, JSON.toJSONString(model), this::clearReceiptDialogFlag);
                        } else if ("standardized_inspection".equals(model.getInboxCode()) && ("llm_check_rectify_result_notice".equals(model.getTypeCode())
                                || "llm_check_rectify_notice".equals(model.getTypeCode()))) {
                            dialogShowing = true;
                            new LlmRectifyDialog().getShopCheckDialog(HomeIndexActivity.this, model, reloadPopups -> markMessageReadFromDialog(model, reloadPopups), () -> showInboxDialogAgain(model), this::clearLlmRectifyDialogFlag);
                        } else {
                            showMessageDialog(model);
                        }
                    }
                } else {
                    showToast(result);
                }
            });
        }
    }

    private void clearAutoDispatchFlag() {
        dialogShowing = false;
    }

    private void clearCrossInspectionFlag() {
        dialogShowing = false;
    }

    private void clearReceiptDialogFlag() {
        dialogShowing = false;
    }

    private void markMessageReadFromDialog(MessageInboxMessageModel model, Boolean reloadPopups) {
        readMessage(model.getMessageId(), reloadPopups);
    }

    private void showInboxDialogAgain(MessageInboxMessageModel model) {
        showMessageDialog(model);
    }

    private void clearLlmRectifyDialogFlag() {
        dialogShowing = false;
    }

    private void queryOnlineCheckFlutterSwitch() {
        // The switch result is written to the global AppConfig every time the activity resumes.
        FunctionSwitchManager.getInstance().queryFunctionState("online_check_flutter_switch", HomeIndexActivity::setOnlineCheckFlutterEnabled);
    }

    private static void setOnlineCheckFlutterEnabled(boolean isOpen) {
        AppConfig.onlineCheckFlutterEnabled = isOpen;
    }

    /**
     * 检查并获取要显示在首页后的弹框
     */
    private void loadPopupChecks() {
        //请求开关是否开启
        FunctionSwitchManager.getInstance().queryFunctionState("switch_shop_approval_work_type", (isOpen) -> {
            loadShopConfigs(isOpen);
        });

        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // The unaccepted-order notice is skipped for franchisee logins and while another popup
        // holds dialogShowing, so it does not stack over it.
        if (loginDispatch != null && !loginDispatch.getLoginIsFranchiseeType() && !dialogShowing) {
            requestUnacceptForceNotify();
        }
    }

    /**
     * 查询商户配置
     */
    private void loadShopConfigs(boolean shopWorkTypeState) {
        // The switch picks one of two endpoints. Both responses are read the same way below, as a
        // "results" array of key/boolean entries.
        if (shopWorkTypeState) {
            requestUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_dominate_the_screen);
        } else {
            requestUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_get_user_index_load_check_results);
        }
        THHttpPlatFormRequest.builder(null, requestUrl)
                .loading(false)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(String response) {
                        // When an update prompt is pending, the whole popup chain is suppressed
                        // for this pass.
                        if (AppConfig.hasPendingUpdate) {
                            Logger2.e("弹出升级框了，不需要弹出后面四个框");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String jsonString = jsonObject.optString("results");
                            List<HomePageShopConfigModel> configModels = JSON.parseArray(jsonString, HomePageShopConfigModel.class);
                            // Results are walked in server order. The first entry that calls for a
                            // popup opens it and breaks, so at most one popup opens per pass. The
                            // next popup is fetched only when the current one's close path calls
                            // loadPopupChecks again, for example through readMessage(..., true),
                            // confirmNoticeRead or updateTaskStatus(..., true). Entries that do
                            // not call for a popup fall through to the next key.
                            for (HomePageShopConfigModel model : configModels) {
                                if (TextUtils.equals(model.getKey(), "Verified")) {
                                    // Verified works the opposite way from the other keys: a false
                                    // value is what triggers its dialog.
                                    if (!model.getBooleanValue()) {
                                        showLogoutDialog(model.getMsg());
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "Notice")) {
                                    if (model.getBooleanValue()) {
                                        queryEmergencyNotice();
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "Inbox")) {
                                    if (model.getBooleanValue()) {
                                        Logger2.i("Inbox");
                                        queryMessageBox();
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "Task")) {
                                    if (model.getBooleanValue()) {
                                        Logger2.i("Task");
                                        queryUrgentTask();
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "ShopApproval")) {
                                    if (model.getBooleanValue()) {
                                        Logger2.i("ShopApproval");
                                        showShopConfigDialog(model);
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "TechPunch")) {
                                    if (model.getBooleanValue()) {
                                        Logger2.i("TechPunch");
                                        checkPunchCard();
                                        break;
                                    }
                                } else if (TextUtils.equals(model.getKey(), "ShopApproval_WorkType")) {
                                    if (model.getBooleanValue()) {
                                        Logger2.i("ShopApproval_WorkType");
                                        showWorkTypeDialog(model);
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Only the first notice is shown, and an empty summary falls back to the theme. Grade type 3
     * has only the detail button. Other grades also have a "know" button, which confirms the
     * notice and thereby re-runs the popup chain. The detail button opens the H5 page without
     * confirming the notice.
     */
    private void queryEmergencyNotice() {
        if (messageDispatch != null) {
            messageDispatch.readEmergencyNoticeActivity(false, 1, this, false, false,
                    new IDispatchTwoResultCallback<Boolean, String>() {
                        @Override
                        public void callback(Boolean b, String s) {
                            if (b) {
                                List<NoticeListModel> list = JSON.parseArray(s, NoticeListModel.class);
                                if (ObjectUtil.checkNotNull(list)) {
                                    NoticeListModel model = list.get(0);
                                    if (model != null) {
                                        String desc = TextUtils.isEmpty(model.getSummary()) ? model.getTheme() : model.getSummary();
                                        dialogShowing = true;
                                        if (model.getGradeType() == 3) {
                                            showNoticeDialog(model.getTheme(), desc, false,
                                                    null,
                                                    v -> {
                                                        SensorBuryData.trackClickElement("notice_alert_click", "/app/home", model.getId() + " - 查看详情", "");
                                                        dialogShowing = false;
                                                        // Closing through the noticeDialog field works only
                                                        // because showNoticeDialog reuses a single instance.
                                                        noticeDialog.dismissNoticeDialog();
                                                        RouterHelper.goActivityByRouterAndH5Url(HomeIndexActivity.this, model.getDetailUrl());
                                                        openTransparent();
                                                    });
                                        } else {
                                            showNoticeDialog(model.getTheme(), desc, true,
                                                    v -> {
                                                        SensorBuryData.trackClickElement("notice_alert_click", "/app/home", model.getId() + " - 我知道了", "");
                                                        dialogShowing = false;
                                                        noticeDialog.dismissNoticeDialog();
                                                        confirmNoticeRead(model.getId());
                                                    },
                                                    v -> {
                                                        SensorBuryData.trackClickElement("notice_alert_click", "/app/home", model.getId() + " - 查看详情", "");
                                                        dialogShowing = false;
                                                        noticeDialog.dismissNoticeDialog();
                                                        RouterHelper.goActivityByRouterAndH5Url(HomeIndexActivity.this, model.getDetailUrl());
                                                        openTransparent();
                                                    });
                                        }
                                    }
                                }
                            } else {
                                showToast(s);
                            }
                        }
                    });
        }
    }

    /**
     * reloadPopups asks for the next popup once the read call returns, whatever its outcome.
     */
    private void readMessage(int messageId, boolean reloadPopups) {
        if (messageDispatch != null) {
            messageDispatch.readMessage(messageId, this, true, false, (success, result) -> {
                if (!success) {
                    showToast(result);
                }
                if (reloadPopups) {
                    loadPopupChecks();
                }
            });
        }
    }

    private void confirmNoticeRead(String id) {
        if (messageDispatch != null) {
            messageDispatch.makeSureReadNotice(id, 1, this, false, false, new IDispatchTwoResultCallback<Boolean, String>() {
                @Override
                public void callback(Boolean success, String s) {
                    if (!success) {
                        showToast(s);
                    }
                    // The popup chain continues whether or not the confirmation succeeded.
                    loadPopupChecks();
                }
            });
        }
    }

    /**
     * Only the first task is shown. Status 4 gets a single "go to details" button. Status 1 adds a
     * postpone button whose label depends on bullyingScreenType (0, 1 or 3); any other type leaves
     * that label empty. Other statuses show nothing.
     */
    private void queryUrgentTask() {
        if (messageDispatch != null) {
            String shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
            messageDispatch.queryTask(shopId, this, new IDispatchTwoResultCallback<Boolean, String>() {
                @Override
                public void callback(Boolean success, String response) {
                    if (success) {
                        HomeTaskMessageListModel homeTaskMessageListModel = JSON.parseObject(response, HomeTaskMessageListModel.class);
                        List<TaskMessageModel> infoResps = homeTaskMessageListModel != null ? homeTaskMessageListModel.getInfoResps() : null;
                        if (infoResps != null && infoResps.size() > 0) {
                            String bullyingMsg = infoResps.get(0).getBullyingMsg();
                            String id = infoResps.get(0).getId();
                            if (infoResps.get(0).getMsgStatus() == 4) {
                                dialogShowing = true;
                                THDialogHelper.showOneButtonDialog(HomeIndexActivity.this, "紧急任务提醒", bullyingMsg, "前往任务详情", false, dialog -> {
                                    SensorBuryData.trackClickElement("home_alert_click", "/app/home", "首页霸屏 - 任务中心 - 前往任务详情", "");
                                    dialog.dismiss();
                                    dialogShowing = false;
                                    // Going to details updates the task status without reloading
                                    // popups, because the user is leaving the screen. Postponing
                                    // passes true so the next popup follows.
                                    updateTaskStatus(id, false);
                                    openTaskDetail(infoResps.get(0).getTaskDetailJumpUrl(), infoResps.get(0).getTaskId());
                                });
                            } else if (infoResps.get(0).getMsgStatus() == 1) {
                                String buttonText = "";
                                if (infoResps.get(0).getBullyingScreenType() == 0) {
                                    buttonText = "30分钟后处理";
                                } else if (infoResps.get(0).getBullyingScreenType() == 1) {
                                    buttonText = "1小时后处理";
                                } else if (infoResps.get(0).getBullyingScreenType() == 3) {
                                    buttonText = "知道了";
                                }
                                dialogShowing = true;
                                THDialogHelper.showDialog(HomeIndexActivity.this, "紧急任务提醒", bullyingMsg, false, "前往任务详情",
                                        dialog -> {
                                            SensorBuryData.trackClickElement("home_alert_click", "/app/home", "首页霸屏 - 任务中心 - 前往任务详情", "");
                                            dialog.dismiss();
                                            dialogShowing = false;
                                            updateTaskStatus(id, false);
                                            openTaskDetail(infoResps.get(0).getTaskDetailJumpUrl(), infoResps.get(0).getTaskId());
                                        }, buttonText, dialog -> {
                                            SensorBuryData.trackClickElement("home_alert_click", "/app/home", "首页霸屏 - 任务中心 - 30分钟后处理", "");
                                            dialog.dismiss();
                                            dialogShowing = false;
                                            updateTaskStatus(id, true);
                                        });
                            }
                        }
                    } else {
                        showToast(response);
                    }
                }

                // A non-empty jump URL opens in H5. Otherwise the native task detail opens by
                // taskId.
                private void openTaskDetail(String taskDetailJumpUrl, int id) {
                    if (!TextUtils.isEmpty(taskDetailJumpUrl)) {
                        RouterHelper.goActivityByRouterAndH5Url(HomeIndexActivity.this, taskDetailJumpUrl);
                    } else {
                        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
                        if (service != null) {
                            service.goTaskDetailActivity(id);
                        }
                    }
                }

            });
        }
    }

    /**
     * The role ids must be numeric strings, because Integer.valueOf throws NumberFormatException
     * otherwise. Without an ILoginDispatch service, the request is posted with empty params. The
     * dialog appears only when isNeedPunch is true.
     */
    private void checkPunchCard() {
        Map<String, Object> params = new HashMap<>();
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            params.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
            params.put("techId", THServiceManager.get(ILoginDispatch.class).getTechId());
            List<String> roleIdsStr = THServiceManager.get(ILoginDispatch.class).getRoleIds();
            List<Integer> roleIds = new ArrayList<>();
            for (int i = 0; i < roleIdsStr.size(); i++) {
                roleIds.add(Integer.valueOf(roleIdsStr.get(i)));
            }
            params.put("roleIds", roleIds);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getTechExternalInfo))
                .loading(false)
                .response(new THHttpPlatFormResponse<HomePagePunchCardInfoModel>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(HomePagePunchCardInfoModel response) {
                        if (response != null && response.isNeedPunch()) {
                            boolean isVerifyState = response.isAvatarVerifyStatus();
                            THDialogHelper.showOneButtonDialog(
                                    "打卡认证",
                                    "请完成打卡认证",
                                    "前往验证",
                                    false,
                                    dialog -> {
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("techId", String.valueOf(THServiceManager.get(ILoginDispatch.class).getTechId()));
                                        bundle.putBoolean("avatarVerifyStatus", isVerifyState);
                                        bundle.putInt("dispatchType", 2);
                                        RouterHelper.goActivityByRouterWithBundle("/employee/headerSetting", bundle);
                                    });
                        }
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * reloadPopups is true only for the postpone path, so the popup chain resumes only then.
     */
    private void updateTaskStatus(String id, boolean reloadPopups) {
        if (messageDispatch != null) {
            String shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
            messageDispatch.updateTaskStatus(id, shopId, this, (success, result) -> {
                if (!success) {
                    showToast(result);
                }
                if (reloadPopups) {
                    loadPopupChecks();
                }
            });
        }
    }

    private void showWorkTypeDialog(HomePageShopConfigModel shopConfigModel) {
        ShopApprovalDialog shopApprovalDialog = ShopApprovalDialog.newInstance();
        if (shopConfigModel != null) {
            //展示弹框
            shopApprovalDialog.setData(HomeIndexActivity.this, shopConfigModel);
            shopApprovalDialog.show();
        }

    }

    /**
     * A template of type top_single_jump_button with content and a first action of
     * Landing_Page_Redirect gets the auto-dismissing install view and returns early. Every other
     * message falls through to the grade dialogs. Buttons that lead the user away mark the message
     * read without reloading popups. Plain "know" buttons reload popups so the next one can
     * follow.
     */
    private void showMessageDialog(MessageInboxMessageModel model) {
        GradeTemplateModel gradeTemplateModel = model.getGradeTemplate();
        if (ObjectUtil.checkNotNull(gradeTemplateModel)) {
            if ("top_single_jump_button".equals(gradeTemplateModel.getGradeLayoutCode())) {
                GradeTemplateModel.GradeTemplateParamsMapModel gradeTemplateParamsMapModel = gradeTemplateModel.getGradeTemplateParamsMap();
                if (ObjectUtil.checkNotNull(gradeTemplateParamsMapModel) && ObjectUtil.checkNotNull(gradeTemplateParamsMapModel.getContent())) {
                    List<GradeTemplateModel.GradeTemplateParamsMapModel.GradeActionListModel> gradeActionList = gradeTemplateParamsMapModel.getGradeActionList();
                    if (gradeActionList.size() > 0) {
                        String actionCode = gradeActionList.get(0).getGradeActionCode();
                        switch (actionCode) {
                            case "Landing_Page_Redirect":
                                showGradeAutoInstallDialog(gradeTemplateModel, () -> {
                                    readMessage(model.getMessageId(), false);
                                });
                                return;
                        }
                    }
                }
            }
        }
        String grade = model.getGrade();
        // The grade must not be null, because switching on a null String throws
        // NullPointerException. A grade other than the three listed shows nothing and leaves
        // dialogShowing unchanged.
        switch (grade) {
            case "ATONCE"://立即
                dialogShowing = true;
                THDialogBuilder atOnceBuilder = new THDialogBuilder();
                List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                // With no redirect URL, the single button only acknowledges. With a URL, it opens
                // the target through doMessageOperations.
                buttonModelList.add(new THDialogButtonModel(TextUtils.isEmpty(model.getRedirectUrl()) ? "我知道了" : "查看详情", (dialogContract, buttonClick) -> {
                    if (TextUtils.isEmpty(model.getRedirectUrl())) {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), true);
                    } else {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), false);
                        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                    }
                }));
                if (model.isBroadcast()) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_dialog_broadcast, null, false);
                    THTextView contentView_tv = contentView.findViewById(R.id.tv_bhdb_broadcast_content);
                    // Broadcast messages use a custom view with scrollable text so long content
                    // stays inside the dialog. The scroll bar is set to 2px.
                    contentView_tv.setMovementMethod(new ScrollingMovementMethod());
                    contentView_tv.setScrollBarSize(2);
                    contentView_tv.setText(model.getDesc());
                    atOnceBuilder.setCustomView(contentView).setButtonList(buttonModelList).show(this);
                } else {
                    atOnceBuilder.setTitleText(model.getTitle()).setContentLongText(model.getDesc()).setButtonList(buttonModelList).show(HomeIndexActivity.this);
                }
                break;
            case "DELAY"://不着急
                dialogShowing = true;
                if (TextUtils.isEmpty(model.getRedirectUrl())) {
                    THDialogBuilder delayNotURLBuilder = new THDialogBuilder();
                    List<THDialogButtonModel> delayModelList = new ArrayList<>();
                    // A non-empty forceText replaces the default button label.
                    delayModelList.add(new THDialogButtonModel(TextUtils.isEmpty(model.getForceText()) ? "我知道了" : model.getForceText(), (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), true);
                    }));

                    if (model.isBroadcast()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_dialog_broadcast, null, false);
                        THTextView contentView_tv = contentView.findViewById(R.id.tv_bhdb_broadcast_content);
                        contentView_tv.setMovementMethod(new ScrollingMovementMethod());
                        contentView_tv.setScrollBarSize(2);
                        contentView_tv.setText(model.getDesc());
                        delayNotURLBuilder.setCustomView(contentView).setButtonList(delayModelList).show(this);
                    } else {
                        delayNotURLBuilder.setTitleText(model.getTitle()).setContentLongText(model.getDesc()).setButtonList(delayModelList).show(HomeIndexActivity.this);
                    }
                } else {
                    THDialogBuilder delayURLBuilder = new THDialogBuilder();
                    List<THDialogButtonModel> delayModelList = new ArrayList<>();
                    delayModelList.add(new THDialogButtonModel("我知道了", (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), true);
                    }));
                    delayModelList.add(new THDialogButtonModel(TextUtils.isEmpty(model.getForceText()) ? "查看详情" : model.getForceText(), (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), false);
                        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                    }));


                    if (model.isBroadcast()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_dialog_broadcast, null, false);
                        THTextView contentView_tv = contentView.findViewById(R.id.tv_bhdb_broadcast_content);
                        contentView_tv.setMovementMethod(new ScrollingMovementMethod());
                        contentView_tv.setScrollBarSize(2);
                        contentView_tv.setText(model.getDesc());
                        delayURLBuilder.setCustomView(contentView).setButtonList(delayModelList).show(this);
                    } else {
                        delayURLBuilder.setTitleText(model.getTitle()).setContentLongText(model.getDesc()).setButtonList(delayModelList).show(HomeIndexActivity.this);
                    }

                }
                break;
            case "DEFAULT":
                if (TextUtils.isEmpty(model.getRedirectUrl())) {
                    dialogShowing = true;
                    THDialogBuilder defaultNotURLBuilder = new THDialogBuilder();
                    List<THDialogButtonModel> defaultButtons = new ArrayList<>();
                    defaultButtons.add(new THDialogButtonModel("我知道了", (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), true);
                    }));
                    if (model.isBroadcast()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_dialog_broadcast, null, false);
                        THTextView contentView_tv = contentView.findViewById(R.id.tv_bhdb_broadcast_content);
                        contentView_tv.setMovementMethod(new ScrollingMovementMethod());
                        contentView_tv.setScrollBarSize(2);
                        contentView_tv.setText(model.getDesc());
                        defaultNotURLBuilder.setCustomView(contentView).setButtonList(defaultButtons).show(this);
                    } else {
                        defaultNotURLBuilder.setTitleText(model.getTitle()).setContentLongText(model.getDesc()).setButtonList(defaultButtons).show(HomeIndexActivity.this);
                    }
                } else {
                    dialogShowing = true;
                    THDialogBuilder defaultURLBuilder = new THDialogBuilder();
                    List<THDialogButtonModel> defaultButtons = new ArrayList<>();
                    defaultButtons.add(new THDialogButtonModel("我知道了", (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), true);
                    }));
                    defaultButtons.add(new THDialogButtonModel("查看详情", (dialogContract, buttonClick) -> {
                        dialogContract.dismiss();
                        dialogShowing = false;
                        readMessage(model.getMessageId(), false);
                        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                    }));
                    if (model.isBroadcast()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.business_homepage_dialog_broadcast, null, false);
                        THTextView contentView_tv = contentView.findViewById(R.id.tv_bhdb_broadcast_content);
                        contentView_tv.setMovementMethod(new ScrollingMovementMethod());
                        contentView_tv.setScrollBarSize(2);
                        contentView_tv.setText(model.getDesc());
                        defaultURLBuilder.setCustomView(contentView).setButtonList(defaultButtons).show(this);
                    } else {
                        defaultURLBuilder.setTitleText(model.getTitle()).setContentLongText(model.getDesc()).setButtonList(defaultButtons).show(HomeIndexActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * The expiration time is given in seconds and converted to milliseconds. For example, 8
     * becomes 8000. When the time is absent, 5000 ms is used. The view is shown on the current top
     * activity, which may not be this one. If there is no top activity, nothing is shown and the
     * callback never runs, so the message is not marked read.
     */
    private void showGradeAutoInstallDialog(GradeTemplateModel gradeTemplateModel, IDispatchNotResultCallback callback) {
        Integer showGradeTime = gradeTemplateModel.getGradeExpirationTime();
        int dismissTime = 5000;
        if (ObjectUtil.checkNotNull(showGradeTime)) {
            dismissTime = showGradeTime * 1000;
        }

        Activity topActvity = BaseApplication.getInstance().getTopActivity();
        if (topActvity == null) {
            Logger2.e("PushAutoInstallDialogHelper - Dialog");
            return;
        }
        HomePageDialogAutoInstallView installView = new HomePageDialogAutoInstallView(topActvity);
        installView.setData(gradeTemplateModel.getGradeTemplateParamsMap());
        PushDialogHelper
                .builder()
                .setNeedAutoDismiss(true)
                .setAutoDismissDuration(dismissTime)
                .setDialogOnDismissListener(dialog -> callback.callback()).build()
                .show(topActvity, installView);
    }

    /**
     * The "去完善" button notifies the platform first and then opens the approval task list.
     */
    private void showShopConfigDialog(HomePageShopConfigModel shopConfigModel) {
        THDialogHelper.showDialog(HomeIndexActivity.this, shopConfigModel.getTitle(), shopConfigModel.getMsg(), false,
                "去完善",
                (dialogContract) -> {
                    dialogContract.dismiss();
                    requestApprovalScheduleNotice();
                    RouterHelper.goActivityByRouter("/shopApproval/taskList");
                },
                "",
                null);
    }

    /**
     * 通知平台，我知道了
     */
    private void requestApprovalScheduleNotice() {
        // The endpoint depends on BusinessApplicationManager.isLanHu(). On success the response is
        // only logged.
        String requestUrl = "";
        if (BusinessApplicationManager.isLanHu()) {
            requestUrl = getApi(AppConfig.getShopGateWayHost(), R.string.business_homepage_approval_task_schedule_notice_lan_hu);
        } else {
            requestUrl = getApi(AppConfig.getShopGateWayHost(), R.string.business_homepage_approval_task_schedule_notice);
        }
        THHttpPlatFormRequest.builder(null, requestUrl)
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String error, String errorStr) {
                        showToast(error);
                    }

                    @Override
                    public void success(String response) {
                        Logger2.d("阅读成功！");
                    }
                })
                .build()
                .get();
    }

}
