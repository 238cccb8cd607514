/*
 * Builds a home-page function screen that stacks module views for one module index code inside a
 * pull-to-refresh scroll view, under either a plain title bar or a shop header. The launch intent
 * from getFunctionPageIntent carries extras that initViews reads. initData asks HomeModuleManager
 * for the module list, and queryFinished turns each entry into a HomePageBaseView and then appends
 * an end view. In shop mode, setupTitleBar wires the header and starts network loads for the
 * video-monitor permission, shop status, main-push distance, and either company info or the shop
 * image. Their callbacks write into shared fields such as hasVideoMonitor, videoMonitorPopover and
 * the header views. Scrolling past 20dp, and scrolling back, rebuilds the header, which flips
 * needPageWater and re-runs those loads.
 */
package com.dortemex.android.business.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.constant.FeatureFlags;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.inter.HomePageActionHandler;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeUerCompanyInfoModel;
import com.dortemex.android.business.homepage.view.HomePageBaseView;
import com.dortemex.android.business.homepage.view.HomePageEndView;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagIconOrientationType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.lib.widget.group.StickyScrollView;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * <p>
 *   首页功能页
 * </p>
 */
public class FunctionPageActivity extends RxBaseActivity implements QueryCallback {


    /**
     * Last vertical offset of the scroll view, taken in onScrollChanged; setupTitleBar resets it
     * to zero on every rebuild.
     */
    private int scrollY;
    //模块信息
    private String moduleIndexCode;
    //监听获取模块信息
    private QueryCallback moduleListener;
    /**
     * Holds one module view per entry of the module list, in list order, followed by the end view;
     * refresh and destroy both iterate its children.
     */
    private LinearLayout moduleContainer;
    /**
     * Created in initViews, before initData runs, so it exists when queryFinished passes it to
     * every module view.
     */
    private HomePageActionHandler helper;
    private AppCompatTextView smallTitleText;

    /**
     * Expanded-header and compact-header images; every loader writes the same URL into both.
     */
    private CircleImageView shopImage,shopImageSmall;


    /**
     * Large monitor icon for the expanded header; it is also the anchor of the guide bubble.
     */
    private ImageView monitorImage;
    /**
     * Compact monitor icon; the visibility code keeps at most one of the two icons shown once the
     * permission is known.
     */
    private ImageView monitorSmallImage;
    /**
     * Static, so the value is shared by every instance of this screen and outlives any one of
     * them; onDistanceClick navigates with it.
     */
    public static String routerUrl;
    /**
     * Distance label in the shop header; it is assigned only in shop mode, and loadTopRange stops
     * early while it is null.
     */
    private THTextView distanceText;
    /**
     * Row that wraps the distance label; it is hidden for franchisee accounts and whenever the
     * feature flag is on.
     */
    private RelativeLayout distanceLayout;
    /**
     * 是否有视频监控权限
     */
    private boolean hasVideoMonitor = false;
    /**
     * 是否显示当前页面视频水印
     */
    private boolean needPageWater = true;
    /**
     * 是否是店铺模式
     */
    private boolean isShopTitleBarV2 = false;
    /**
     * Guide bubble currently showing, or null; it is dismissed and nulled on scroll, refresh and
     * pause, and before a new one is shown.
     */
    private PopoverWindow videoMonitorPopover;
    /**
     * Status tag in the shop header; it stays null outside shop mode, and updateShopStatusTag
     * checks for that.
     */
    private THNewTagView shopStatusTag;
    /**
     * Kept as a field so each status update attaches the same listener instance, or removes it.
     */
    private View.OnClickListener shopStatusClickListener = this::onShopStatusClick;

    /**
     * The layout holds the views that initViews and setupTitleBar look up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.homepage_function_page;
    }

    /**
     * Left empty because the listeners are attached in initViews and setupTitleBar instead.
     */
    @Override
    public void bindListener() {
    }

    /**
     * Opens the settings route, then records the click for analytics.
     */
    @SensorsDataInstrumented
    private static void goSetting(View view) {
        RouterHelper.goActivityByRouter("/businessHomePage/setting");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 根据routerUrl跳转主推距离页面
     */
    @SensorsDataInstrumented
    private void onDistanceClick(View view) {
        // A null or empty routerUrl only logs; the click is still recorded, so each exit path
        // tracks the tap exactly once.
        if (TextUtils.isEmpty(routerUrl)) {
            Logger2.d("routerUrl为空，主推距离跳转失败");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        RouterHelper.goActivityByRouterAndH5Url(FunctionPageActivity.this, routerUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取功能页跳转的intent
     *
     * @param activity      上下文
     * @param moduleIndexCode 对应选择的module界面
     * @param isShopTitleBarV2 是否是带店铺的模式的titlebar
     * @param title 标题
     * @param needBack 是否需要返回
     */
    public static Intent getFunctionPageIntent(Activity activity,String moduleIndexCode,boolean isShopTitleBarV2,
                                               String title,boolean needBack,boolean needPageWater) {
        // The extra keys must match the ones initViews reads; initViews falls back to true for
        // needBack and false for isShopTitleBarV2 when they are missing.
        Intent intent = new Intent(activity, FunctionPageActivity.class);
        intent.putExtra("moduleIndexCode",moduleIndexCode);
        intent.putExtra("isShopTitleBarV2",isShopTitleBarV2);
        intent.putExtra("title",title);
        intent.putExtra("needBack",needBack);
        intent.putExtra("needPageWater",needPageWater);
        return intent;
    }

    @Override
    public void initViews(Context context, View V) {
        // title may be null if the caller left out the extra; it is then passed as-is to the title
        // views.
        String title = getIntent().getStringExtra("title");
        boolean needBack = getIntent().getBooleanExtra("needBack", true);
        isShopTitleBarV2 = getIntent().getBooleanExtra("isShopTitleBarV2", false);
        moduleIndexCode = getIntent().getStringExtra("moduleIndexCode");
        helper = new HomePageActionHandler(this);
        // The first build uses the expanded header (needShowWaterModel true), which also sets
        // needPageWater to true.
        setupTitleBar(title, needBack,isShopTitleBarV2,true);
        moduleContainer = findViewById(R.id.llFunPage);
        StickyScrollView scrollView = findViewById(R.id.scrollView);
        // Only the company index page gets the grey scroll background.
        if (TextUtils.equals("index_company", moduleIndexCode)) {
            scrollView.setBackgroundColor(Color.parseColor("#EFF0F2"));
        }
        VerticalSwipeRefreshLayout swipeLayout = findViewById(R.id.swipeRefreshLayout);
        swipeLayout.setScrollUpChild(scrollView);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // never switches on scroll.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v1, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    onScrollChanged(title, needBack, v1, scrollX, scrollY, oldScrollX, oldScrollY));
        }

        // Scheme: 主要颜色设置
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Progress spinner colors, drawn on the white background set just above.
        swipeLayout.setColorSchemeResources(R.color.color_345DDE, R.color.colorPrimary, R.color.colorPrimaryDark);

        // The layout is passed in so onRefresh can stop the spinner itself.
        swipeLayout.setOnRefreshListener(() -> onRefresh(swipeLayout));

    }

    private void onScrollChanged(String title, boolean needBack, View v,
                                 int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Reads the offset from the view rather than the lambda parameter, which shadows the field
        // of the same name.
        this.scrollY = v.getScrollY();
        //监听滚动隐藏视频监控气泡
        if (videoMonitorPopover != null) {
            // Any scroll dismisses the bubble because it is anchored to the monitor icon, which
            // may move or be swapped out.
            videoMonitorPopover.dismiss();
            videoMonitorPopover = null;
        }
        // With a threshold of 20dp at density 3 (60px), an offset of 61px while the header is
        // expanded rebuilds it as compact, and an offset of 60px or less while compact rebuilds it
        // as expanded. The needPageWater checks limit rebuilds to one per crossing instead of one
        // per scroll event.
        if (this.scrollY > com.dortemex.android.lib.uikit.util.DensityUtils2.dp2px(20)) {       //滚动距离大于标题栏 设置新的标题栏颜色
            //当前是显示水印
            if (needPageWater) {
                // Each rebuild also re-runs the permission check and the shop image or company
                // info request, so every crossing of the threshold sends new requests.
                setupTitleBar(title, needBack, isShopTitleBarV2, false);
            }
        } else {//滚动距离较小 重置标题栏颜色为透明
            //当前是不显示水印
            if (!needPageWater) {
                setupTitleBar(title, needBack, isShopTitleBarV2, true);
            }
        }

    }

    private void onRefresh(VerticalSwipeRefreshLayout swipeLayout) {
        // The instanceof check skips the end view and any other child that is not a module view.
        for (int i = 0; i < moduleContainer.getChildCount(); i++) {
            if (moduleContainer.getChildAt(i) instanceof HomePageBaseView) {
                HomePageBaseView tView = (HomePageBaseView) moduleContainer.getChildAt(i);
                tView.refreshData();
            }
        }
        //监听下拉刷新操作
        if (videoMonitorPopover != null) {
            videoMonitorPopover.dismiss();
            videoMonitorPopover = null;
        }
        // When the login service is missing or the account is a franchisee, shop status and
        // distance are not reloaded.
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        if(loginDispatch != null && !loginDispatch.getLoginIsFranchiseeType()) {
            //加载店铺状态
            loadShopStatus();
            //加载店铺主推距离
            if (!FeatureFlags.ENABLED) {
                // The distance is loaded only while the feature flag is off; otherwise its row is
                // hidden.
                loadTopRange();
            } else {
                if (distanceLayout != null) {
                    distanceLayout.setVisibility(View.GONE);
                }
            }
        }
        //检查视频监控
        if (isShopTitleBarV2) {
            // Guarded because the check's callbacks touch the monitor icons, which are assigned
            // only in shop mode.
            checkVideoMonitorVisibility();
        }
        // The spinner stops as soon as the requests are dispatched, not when they complete.
        swipeLayout.setRefreshing(false);
    }

    //设置titlebar样式
    private void setupTitleBar(String title, boolean needBack,boolean isShopTitleBarV2,boolean needShowWaterModel) {
        // scrollY resets on every rebuild, including rebuilds started from onScrollChanged.
        scrollY = 0;

        // Assigned before the loads below, because loadShopStatus, loadTopRange and the permission
        // callback all read needPageWater.
        needPageWater = needShowWaterModel;
        View titleBar = this.findViewById(R.id.view_title_bar_ref);
        LinearLayout shopLayout = this.findViewById(R.id.llShopPageTitle);
        // A fresh wrapper over the same title bar view is built on every call.
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        if(!isShopTitleBarV2) {
            titleBarViews.rootContainer.setVisibility(View.VISIBLE);
            titleBarViews.lineView.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.GONE);
            if (needBack) {
                titleBarViews.backContainer.setVisibility(View.VISIBLE);
                // Back runs finishTransparent and then records the click.
                titleBarViews.backContainer.setOnClickListener(v -> {
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            titleBarViews.titleView.setText(title);
            titleBarViews.popupButton.setImageResource(R.drawable.icon_setting_black);
            titleBarViews.popupContainer.setVisibility(View.VISIBLE);
            // In plain mode the popup button acts as the settings entry.
            titleBarViews.popupContainer.setOnClickListener(v -> goSetting(v));
        }else{  //带店铺的模式
            // Shop mode hides the whole generic title bar and shows the shop header in its place.
            titleBarViews.rootContainer.setVisibility(View.GONE);
            titleBarViews.lineView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            ImageView ivBg = this.findViewById(R.id.ivBg);
            ivBg.setBackgroundColor(ContextCompat.getColor(this, R.color.blue100));
            LinearLayout.LayoutParams layoutParams=null;
            ivBg.setVisibility(View.VISIBLE);
            // Gives the background strip a fixed height of 30dp across the full width.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dip2px(30));
            ivBg.setLayoutParams(layoutParams);
            TitleBarHelper.setStatusBarTextColor(this,true);
            shopLayout.setVisibility(View.VISIBLE);
            // Kept in a field because loadCompanyInfo writes the account name into this view.
            this.smallTitleText = this.findViewById(R.id.tv_hfp_page_title_small);


            this.smallTitleText.setText(title);
            AppCompatTextView  shopPageTitle= this.findViewById(R.id.tvPageTitleWithShopStatus);
            shopPageTitle.setText(title);

            THTextView setting = this.findViewById(R.id.tvSetting);
            THTextView tvSettingSmall = this.findViewById(R.id.tv_hfp_setting_small);


            // Both icons are assigned before checkVideoMonitorVisibility runs below, because its
            // callbacks change their visibility.
            this.monitorSmallImage = this.findViewById(R.id.iv_hfp_monitor_small);
            this.monitorImage = this.findViewById(R.id.iv_monitor);
            // Both monitor icons open the same monitor page.
            this.monitorSmallImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    goVideoMonitor();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            this.monitorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    goVideoMonitor();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            LinearLayout shopLayoutTop = this.findViewById(R.id.ll_hfp_top_shop_page_title);
            this.shopImage = this.findViewById(R.id.iv_hfp_shop_img);
            this.shopImageSmall = this.findViewById(R.id.iv_hfp_shop_img_small);


            ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
            shopStatusTag = this.findViewById(R.id.tvShopStatusNormal);
            distanceText = this.findViewById(R.id.tv_show_distance);

            // Tapping the distance text follows the static routerUrl.
            distanceText.setOnClickListener(this::onDistanceClick);
            distanceLayout = this.findViewById(R.id.rl_show_distance);
            //设置点击事件
            View.OnClickListener clickToSetting = v -> {
                RouterHelper.goActivityByRouter("/businessHomePage/setting");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            setting.setOnClickListener(clickToSetting);
            tvSettingSmall.setOnClickListener(clickToSetting);
            // The expanded header hides the compact top row and prefers the large monitor icon;
            // the compact header does the reverse. hasVideoMonitor comes from an earlier check, so
            // on the first build it is still false and the icons wait for the permission result.
            if (needShowWaterModel) {
                shopLayoutTop.setVisibility(View.GONE);
                if(hasVideoMonitor) {
                    monitorSmallImage.setVisibility(View.GONE);
                    monitorImage.setVisibility(View.VISIBLE);
                }

            } else {
                shopLayoutTop.setVisibility(View.VISIBLE);

                if(hasVideoMonitor) {
                    monitorSmallImage.setVisibility(View.VISIBLE);
                    monitorImage.setVisibility(View.GONE);
                }
            }

            //检查视频监控
            checkVideoMonitorVisibility();


            // Franchisee accounts, or a missing login service, always get the compact icon and no
            // status tag or distance row, which matches the showSmall rule in the permission
            // callback.
            if (loginDispatch == null || loginDispatch.getLoginIsFranchiseeType()) { //加盟商账号不需要加载更多信息
                if(hasVideoMonitor) {
                    monitorSmallImage.setVisibility(View.VISIBLE);
                    monitorImage.setVisibility(View.GONE);
                }
                if (shopStatusTag != null) {
                    shopStatusTag.setVisibility(View.GONE);
                }
                if(distanceLayout != null){
                    distanceLayout.setVisibility(View.GONE);
                }
            } else {
                //加载店铺状态
                loadShopStatus();
                //加载店铺主推距离
                if (!FeatureFlags.ENABLED) {
                    loadTopRange();
                } else {
                    if (distanceLayout != null){
                        distanceLayout.setVisibility(View.GONE);
                    }
                }
            }
            // The company page shows the account name and avatar, and a tap on either image opens
            // the phone-number page; other modules load the shop image.
            if (TextUtils.equals("index_company", moduleIndexCode)) {
                loadCompanyInfo(smallTitleText);
                View.OnClickListener listener = this::onPhoneClick;
                shopImage.setOnClickListener(listener);
                shopImageSmall.setOnClickListener(listener);
            } else {
                loadShopBasicInfo();
            }
        }
        //设置statusbar区域颜色
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onShopStatusClick(View v) {
        // The status page URL is the configured H5 host plus a fixed path.
        RouterHelper.goActivityByRouterAndH5Url(FunctionPageActivity.this, AppConfig.getH5Host() + "/lanhuBase" +
                "/shop-manage/#/shopStatus/index");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void goVideoMonitor() {
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        // Builds the monitor route with shopId and shopName query parameters taken from the shop
        // service.
        RouterHelper.goAnyActivityByRouterUrl(FunctionPageActivity.this, "/blueTiger/monitor" + "?shopId=" + (service == null ? null : service.getShopId()) + "&shopName=" + service.getShopName());
    }

    /**
     * 点击头像打开手机号页面
     *
     * @param v
     */
    @SensorsDataInstrumented
    private void onPhoneClick(View v) {
        // getApi combines the environment host from getPhoneNumberUrl with the Phone_number_url
        // string resource.
        String url = getApi(getPhoneNumberUrl(), R.string.Phone_number_url);
        RouterHelper.goActivityByRouterAndH5Url(this, url);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public String getPhoneNumberUrl() {
        String url;
        // Debug builds choose the host by apiEnvironmentCode, so code 40 falls to the default test
        // host; release builds always use the production host.
        if (AppConfig.isDebug) {
            // 按接口环境选择地址：50 为UT环境，30 为回归环境
            switch (AppConfig.apiEnvironmentCode) {
                case 50:
                    url = "https://merchants-ut.example";
                    break;
                case 30:
                    url = "https://merchants-regression.example";
                    break;
                default:
                    url = "https://merchants-test.example";
                    break;
            }
        } else {
            url = "https://merchants.example";
        }
        return url;
    }

    @Override
    public void initData() {
        // The listener is set before the request so that queryFinished can receive the module
        // list.
        moduleListener = FunctionPageActivity.this;
        HomeModuleManager.getInstance().getModule(moduleIndexCode, moduleListener);
    }

    private View createEndView() {
        // handleLogic runs before the view is returned, and queryFinished always adds this view
        // after the modules.
        HomePageEndView endView = new HomePageEndView(this);
        endView.handleLogic();
        return endView;
    }

    @Override
    protected void onDestroy() {
        // Each module view is destroyed before the listener is cleared and the base class tears
        // down.
        for (int i = 0; i < moduleContainer.getChildCount(); i++) {
            if (moduleContainer.getChildAt(i) instanceof HomePageBaseView) {
                HomePageBaseView tView = (HomePageBaseView) moduleContainer.getChildAt(i);
                tView.destroyView();
            }
        }
        moduleListener = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The bubble is dismissed on pause so it does not stay attached while the screen is in the
        // background.
        super.onPause();
        if (videoMonitorPopover != null) {
            videoMonitorPopover.dismiss();
            videoMonitorPopover = null;
        }
    }

    @Override
    public void queryFinished(List<AppModuleInfo> list, boolean isSuccess, String failMsg) {
        // When ObjectUtil.checkNull flags the list, nothing is added, not even the end view;
        // isSuccess and failMsg are not read.
        if (ObjectUtil.checkNull(list)) {
            return;
        }
        for (AppModuleInfo moduleInfo : list) {
            // Each entry is turned into a module view by the factory and added in list order.
            HomePageBaseView pageBaseView = HomePageBaseView.createView(FunctionPageActivity.this, moduleInfo, helper);
            moduleContainer.addView(pageBaseView);
        }
        moduleContainer.addView(createEndView());

    }

    /**
     * 检查是否有视频监控权限
     */
    private void checkVideoMonitorVisibility() {
        // A GET to the shop gateway host plus the resource path, with no loading dialog.
        THHttpPlatFormRequest request =
                THHttpPlatFormRequest.builder(FunctionPageActivity.this,
                        AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_homepage_check_show_video_monitor))
                        .loading(false)
                        .loadingCanCancel(false)//是否可取消
                        .response(new THHttpPlatFormResponse<Boolean>() {

                            @Override
                            public void failed(int errorCode, String errorMessage, String errorDesc) {
                                // On failure both icons are hidden and hasVideoMonitor keeps its
                                // earlier value.
                                monitorImage.setVisibility(View.GONE);
                                monitorSmallImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void success(Boolean showVideoMonitor) {
                                // Stored so that later rebuilds of setupTitleBar can restore the
                                // icons right away.
                                hasVideoMonitor = showVideoMonitor;
                                if (showVideoMonitor) {
                                    //判断是否需要显示视频弹框
                                    ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
                                    // The compact icon is shown when the header is compact, the
                                    // login service is missing, or the account is a franchisee.
                                    // For example, an expanded header with a regular account shows
                                    // the large icon and tries to show the bubble.
                                    boolean showSmall = !needPageWater || loginDispatch == null || loginDispatch.getLoginIsFranchiseeType();
                                    monitorSmallImage.setVisibility(showSmall ? View.VISIBLE : View.GONE);
                                    monitorImage.setVisibility(showSmall ? View.GONE : View.VISIBLE);
                                    if (!showSmall) {
                                        // The bubble is shown only when the large icon is visible,
                                        // because that icon is its anchor.
                                        showVideoMonitorPopover();
                                    }

                                } else {
                                    monitorImage.setVisibility(View.GONE);
                                    monitorSmallImage.setVisibility(View.GONE);
                                }
                            }
                        }).build();
        request.get();
    }

    /**
     * 主推距离
     */
    private void loadTopRange() {
        // The request runs only in shop mode, only after the distance view exists, only while the
        // header is expanded, and only when a shop id is known.
        if (!isShopTitleBarV2) {
            return;
        }
        if(distanceText == null){
            return;
        }
        if(!needPageWater){
            return;
        }
        String shopId = null;
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        if (service != null) {
            shopId = service.getShopId();
        }
        if(shopId == null){
            return;
        }
        // shopId is sent both in the query string and in the body map.
        Map<String, String> map = new HashMap<>(1);
        map.put("shopId", shopId);


        // When isLanHu() is true the getShopTopRange_lan_hu path is used, otherwise
        // getShopTopRange; the request is posted as a body.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(FunctionPageActivity.this,
                BusinessApplicationManager.isLanHu() ?  AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.getShopTopRange_lan_hu) + "?shopId=" + shopId: AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.getShopTopRange) + "?shopId=" + shopId)
                .loading(false)
                .loadingCanCancel(false)//是否可取消
                .params(map)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String errorDesc) {
                        // On failure a load-failure text is shown, and the visibility of the row
                        // is left unchanged.
                        distanceText.setText("加载失败");
                    }

                    @Override
                    public void success(JSONObject o) {
                        // The callback may arrive after the screen has started finishing; in that
                        // case the views are left alone.
                        if(FunctionPageActivity.this.isFinishing()){
                            return;
                        }
                        if(distanceText == null){
                            return;
                        }
                        String distance = o.getInteger("topRange") + "";
                        SpannableString spannableString = new SpannableString("主推距离" + distance + "公里");
                        int smallSizePx = distance.length();
                        // The prefix 主推距离 is 4 characters, so the digits run from index 4 to 4
                        // plus their length. With topRange 15 the text is 主推距离15公里 and the 16dp
                        // span covers indexes 4 to 6, which is "15".
                        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 4, smallSizePx + 4,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        distanceText.setText(spannableString);

                        distanceText.setVisibility(View.VISIBLE);
                        // The label and its row become visible only after a successful load.
                        distanceLayout.setVisibility(View.VISIBLE);
                    }
                }).build();
        request.postBody();
    }
    //加载公司信息
    private void loadCompanyInfo(AppCompatTextView shopName) {
        // A GET bound to this activity, with the path from the get_login_user_company_info
        // resource on the shop gateway host.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(FunctionPageActivity.this, getApi(
                AppConfig.getShopGateWayHost(), R.string.get_login_user_company_info))
                .loading(false)
                .loadingCanCancel(false)
                .activity(this)
                .response(new THHttpPlatFormResponse<HomeUerCompanyInfoModel>() {


                    @Override
                    public void failed(int errorCode, String errorMessage, String errorDesc) {
                        // On failure the server's error message is shown as a toast.
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(HomeUerCompanyInfoModel bean) {
                        if (bean != null) {
                            // The account name goes into the small title, and the avatar goes into
                            // both header images.
                            shopName.setText(bean.getAccountName());
                            ImageLoaderUtils.INSTANCE.displayIcon(shopImage, bean.getAvatar());
                            ImageLoaderUtils.INSTANCE.displayIcon(shopImageSmall, bean.getAvatar());
                        }
                    }
                }).build();
        request.get();
    }

    /**
     * 加载店铺状态
     */
    private void loadShopStatus() {
        // Status is fetched only while the expanded header shows, because the tag lives there.
        if(!needPageWater){
            return;
        }
        IBusinessShopDispatch shopDispatch = THServiceManager.get(IBusinessShopDispatch.class);
        if (shopDispatch != null) {
            // The callback receives either the status JSON or an error message.
            shopDispatch.getShopStatus(FunctionPageActivity.this, false, false, (statusJson, errorMsg) -> {
                handleShopStatus(statusJson, errorMsg);
            });
        }

    }

    /**
     * 加载店铺图片
     */
    private void loadShopBasicInfo() {
        IBusinessShopDispatch shopDispatch = THServiceManager.get(IBusinessShopDispatch.class);
        if (shopDispatch != null) {
            // The callback receives a success flag and a string that is either the shop JSON or an
            // error message.
            shopDispatch.getShopBasicInfo(FunctionPageActivity.this, false, false, (aBoolean, s) -> {
                handleShopBasicInfo(aBoolean, s);
            });
        }

    }

    private void handleShopStatus(String statusJson, String errorMsg) {
        // Checked again because the header may have collapsed while the request was running.
        if(!needPageWater){
            return;
        }
        // A null payload means failure, and errorMsg carries the message.
        if (statusJson != null) {
            JSONObject jsonObject = JSON.parseObject(statusJson);
            String statusColor = "";
            // Each key is optional; a missing color or text leaves an empty string, which makes
            // updateShopStatusTag hide the tag.
            if (jsonObject.containsKey("statusColor")) {
                statusColor = jsonObject.getString("statusColor");
            }
            String statusContent = "";
            if (jsonObject.containsKey("shopCurrentStatusDisplay")) {
                statusContent = jsonObject.getString("shopCurrentStatusDisplay");
            }
            boolean isClick = false;
            if (jsonObject.containsKey("redirectH5")) {
                isClick = jsonObject.getBoolean("redirectH5");
            }
            updateShopStatusTag(statusColor, statusContent, isClick);
        } else {
            showToast(errorMsg);
        }
    }

    private void handleShopBasicInfo(Boolean aBoolean, String s) {
        if (aBoolean) {
            // 返回成功
            Shop shop = JSON.parseObject(s, Shop.class);
            if (shop != null && shop.getImages() != null && shop.getImages().length() > 0) {
                String imgUrl = "";
                // images is a comma-separated list and only the first entry is used; for example
                // "a.jpg,b.jpg" gives the base path plus "a.jpg".
                String[] images = shop.getImages().split(",");
                if (images.length > 0) {
                    String shopImg = "";
                    if (images.length > 0) {
                        shopImg = images[0];
                        imgUrl = "http://img1.example/Images/Marketing/Shops/" + shopImg;
                    }
                } else {
                    imgUrl = "http://img1.example/Images/Marketing/Shops/" + shop.getImages();
                }
                // Both header images get the same URL.
                ImageLoaderUtils.INSTANCE.displayIcon(shopImage, imgUrl);
                ImageLoaderUtils.INSTANCE.displayIcon(shopImageSmall, imgUrl);
            }
        } else {
            // On failure the string is the error message and is shown as a toast.
            showToast(s);
        }
    }


    /**
     * 更新店铺状态标签
     */
    private void updateShopStatusTag(String colorType, String text, boolean isH5Type) {
        // The tag exists only after a shop-mode header build.
        if (shopStatusTag == null) {
            return;
        }

        // The tag is hidden unless both the text and the color are present.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(colorType)) {
            shopStatusTag.setVisibility(View.GONE);
        } else {
            shopStatusTag.setVisibility(View.VISIBLE);
            shopStatusTag.setTagText(text);
            // colorType must equal the name of a THTagColorType constant; Enum.valueOf throws
            // IllegalArgumentException for any other value.
            shopStatusTag.setTagColorType(THTagColorType.valueOf(colorType));
            // A redirect status gets a switch icon and opens the status page. Otherwise the icon
            // and the listener are cleared so that an earlier status does not stay clickable.
            if (isH5Type) {
                shopStatusTag.setTagIcon(getString(R.string.uikit_icon_xianxing_qiehuan), THTagIconOrientationType.RIGHT);
                shopStatusTag.setOnClickListener(shopStatusClickListener);
            } else {
                shopStatusTag.setTagIcon("", THTagIconOrientationType.RIGHT);
                shopStatusTag.setOnClickListener(null);
            }
        }
    }

    /**
     * 显示视频监控引导气泡
     */
    private void showVideoMonitorPopover() {
        try {
            // Any earlier bubble is dismissed first, because this can run on every successful
            // permission check (each title bar rebuild and each refresh).
            if (videoMonitorPopover != null) {
                videoMonitorPopover.dismiss();
                videoMonitorPopover = null;
            }
            // The bubble appears only while the stored flag is false, and showing it sets the flag
            // to true, so it is shown at most once until the storage is cleared.
            boolean isShowVideoMonitorTHPopover = MmkvStore.getBoolean(FunctionPageActivity.this, "isShowVideoMonitorTHPopover", false);
            if (!isShowVideoMonitorTHPopover) {
                videoMonitorPopover = PopoverWindow.builder(FunctionPageActivity.this)
                        .paddingStart(com.dortemex.android.lib.uikit.util.DensityUtils2.dp2px(8))
                        .paddingEnd(com.dortemex.android.lib.uikit.util.DensityUtils2.dp2px(8))
                        .popoverText("新增门店监控功能，点击查看")
                        .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                        .isCloseShow(true)
                        .needVerifyPopoverPosition(false)
                        .build();
                // Anchored to the large monitor icon with a 28dp horizontal offset.
                videoMonitorPopover.show(monitorImage, com.dortemex.android.lib.uikit.util.DensityUtils2.dp2px(28), 0);
                MmkvStore.setBoolean(FunctionPageActivity.this, "isShowVideoMonitorTHPopover", true);
            }
        } catch (Exception e) {
            // Any error while building or showing the bubble is printed and reported to the
            // usability tracker when that service is present.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
    }

}
