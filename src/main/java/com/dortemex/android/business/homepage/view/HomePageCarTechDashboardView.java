/*
 * Renders the technician's dashboard card on the home page in one of two layouts, and the server's
 * response chooses which. refreshData, which reCreateView also calls, requests the newer work
 * summary. If that response sets the old-dashboard flag, the newer layout is hidden and a second
 * request fills a list of arrival records. Otherwise the first receive entry fills a single work
 * card with car, customer, bay, timing, service and order details. That fill stores the record id
 * and phone numbers in fields that the continue, card and contact click handlers read later.
 * handleLogic must run inflateLayout before any response arrives, because the list callback uses
 * the adapter it creates.
 */
package com.dortemex.android.business.homepage.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageCarTechDashboardAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageMyWorkBayNumberAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageMyWorkServiceAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageMyWorkUserTagAdapter;
import com.dortemex.android.business.homepage.model.HomePageCarTechDashboardModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkBayNumberInfoModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkCarInfoModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkOrderInfoModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkRecInfoModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkReceiveModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkServiceInfoModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkTopButtonModel;
import com.dortemex.android.business.homepage.model.HomePageMyWorkUserInfoModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

import logging.Logger2;

/**
 * @description: 首页 汽车技师-我的首页视图、我的到店视图
 */
public class HomePageCarTechDashboardView extends HomePageBaseView {
    /**
     * 本地配置
     */
    private final String closedStatus = "3Closed";
    /**
     * Compared with recStatus in updateArriveTime: closedStatus greys out the whole card,
     * workingStatus gets the grey status badge, and any other status gets the red badge.
     */
    private final String workingStatus = "4Working";
    /**
     * 全局配置
     */
    private String recId;
    /**
     * Plain phone number of the current card's customer. It is set in updateWorkingReceiveItem,
     * reset to empty when there is no receive entry, and passed as the first argument of
     * callCustomer.
     */
    private String userTel;
    /**
     * Encrypted phone number of the same customer. onContactClick passes it as callCustomer's
     * mobile argument.
     */
    private String encryptUserTel;
    /**
     * Page path reported with every click event sent through SensorBuryData.trackClickElement in
     * this view.
     */
    private final String homeRouterUrl = "/app/home";
    /** 埋点配置 */
    //埋点事件ID前缀、埋点事件标题前缀
    private final String trackIdPrefix = "tech_dashboard_";
    /**
     * Joined with a short label to form each tracked click title, for example the prefix plus "联系"
     * for the contact button.
     */
    private final String trackTitlePrefix = "首页 - 我的施工 - ";


    /**
     * List adapter for the old arrival-record layout. It is created in inflateLayout and refilled
     * by getMyArriveShopData; item clicks read their rows back from it.
     */
    private HomePageCarTechDashboardAdapter arriveShopAdapter;
    /**
     * Container of the old list layout. Its visibility is always set opposite to workingV2Layout
     * once a response arrives.
     */
    private ConstraintLayout arriveShopLayout;
    private View arriveShopEmptyView;
    /**
     * Route for the title button, taken from the last work response. It stays null before the
     * first fill and becomes empty when the server sends none; in both cases the title click falls
     * back to funClickListener.
     */
    private String topButtonUrl;
    private LinearLayout workingV2Layout;

    public HomePageCarTechDashboardView(@NonNull Context context) {
        super(context);
    }

    public HomePageCarTechDashboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageCarTechDashboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadSuccess() {
    }

    @Override
    public void loadFailed() {

    }

    @Override
    int getLayoutId() {
        return R.layout.business_homepage_car_tech_dashboard;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        // Looks up the views and attaches the adapter and listeners. This must happen before
        // refreshData, or getMyArriveShopData's success callback would find arriveShopAdapter
        // null.
        inflateLayout();
    }

    @Override
    public void reCreateView() {
        super.reCreateView();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Only the newer endpoint is requested here; the old list is fetched from inside its
        // success callback when the server asks for the old layout.
        getMyWorkingData();
    }

    /**
     * 初始化布局
     */
    private void inflateLayout() {
        arriveShopLayout = (ConstraintLayout) findViewById(R.id.cl_bhctd_my_arrive_shop);
        workingV2Layout = (LinearLayout) findViewById(R.id.ll_bhctd_my_working_v2);
        arriveShopEmptyView = findViewById(R.id.view_bhctd_my_arrive_shop_empty);
        // The whole old-layout container hands its click to funClickListener via
        // onArriveShopClick, separately from clicks on individual rows.
        findViewById(R.id.cl_bhctd_my_arrive_shop).setOnClickListener(view -> onArriveShopClick(view));
        RecyclerView rvMyArriveShop = (RecyclerView) findViewById(R.id.rv_bhctd_my_arrive_shop_list);
        // Vertical scrolling is disabled, so the row list never scrolls on its own inside the home
        // page.
        rvMyArriveShop.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        arriveShopAdapter = new HomePageCarTechDashboardAdapter();
        arriveShopAdapter.setOnItemClickListener((adapter, view, position) -> onArriveShopItemClick(adapter, view, position));
        rvMyArriveShop.setAdapter(arriveShopAdapter);

        ((TextView) findViewById(R.id.tv_bhctd_my_arrive_title)).setText(appModuleInfo.getName());

        //联系客户
        findViewById(R.id.tbtn_bhctd_contact_customer).setOnClickListener(view -> onContactClick(view));
        //点击施工卡片
        findViewById(R.id.ll_bhctd_my_working_v2_item).setOnClickListener(view -> onCardClick(view));
        //到店记录标题
        findViewById(R.id.ll_bhctd_my_working_v2_title).setOnClickListener(view -> onArriveShopTitleClick(view));
    }

    /**
     *  获取我的首页到店记录数据
     */
    private void getMyArriveShopData() {
        // Fetches the old-layout arrival list from the shop gateway host plus a path held in
        // string resources. It runs only after getMyWorkingData has chosen the old layout.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.business_homepage_tech_dashboard))
                .response(new THHttpPlatFormResponse<List<HomePageCarTechDashboardModel>>() {
                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                        // On failure the error is only logged; the adapter contents and the empty
                        // view keep whatever state they had before.
                        Logger2.d("错误是啥：" + msg);
                    }

                    @Override
                    public void success(List<HomePageCarTechDashboardModel> data) {
                        // The adapter is given the response as is, so a null or empty list clears
                        // the rows. The empty placeholder is then shown in their place.
                        arriveShopAdapter.setNewData(data);//加载数据后刷新
                        if (ObjectUtil.checkNotNull(data)) {
                            arriveShopEmptyView.setVisibility(View.GONE);
                        } else {
                            arriveShopEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .build().get();
    }

    private void getMyWorkingData() {
        // url is kept in a local variable because the data-missing report in the success callback
        // reuses it.
        String url = AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.business_homepage_tech_dashboard_v2);
        THHttpPlatFormRequest.builder(null, url)
                .response(new THHttpPlatFormResponse<HomePageMyWorkModel>() {
                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                        Logger2.d("错误是啥：" + msg);
                        // Null checks allow a response to arrive before inflateLayout has found
                        // the containers. In that case only the visibility step is skipped.
                        if (arriveShopLayout != null) {
                            arriveShopLayout.setVisibility(View.GONE);
                        }
                        if (workingV2Layout != null) {
                            workingV2Layout.setVisibility(View.VISIBLE);
                        }
                        // A failed request still shows the newer layout, with its empty state
                        // rather than the old list.
                        showWorkingEmpty(true);
                    }

                    @Override
                    public void success(HomePageMyWorkModel data) {
                        // A null body does not count as the old-layout flag, so it falls through
                        // to the newer layout's empty state.
                        if (data != null && data.isUseOldTechDashboard()) {
                            if (arriveShopLayout != null) {
                                arriveShopLayout.setVisibility(View.VISIBLE);
                            }
                            if (workingV2Layout != null) {
                                workingV2Layout.setVisibility(View.GONE);
                            }
                            // The old layout needs its own data, so a second request is made.
                            // Nothing from the first response is shown.
                            getMyArriveShopData();
                            return;

                        } else {
                            if (arriveShopLayout != null) {
                                arriveShopLayout.setVisibility(View.GONE);
                            }
                            if (workingV2Layout != null) {
                                workingV2Layout.setVisibility(View.VISIBLE);
                            }
                            // Whatever ObjectUtil.checkNotNull rejects is shown as empty and
                            // reported as missing data, so a blank first response still leaves a
                            // visible placeholder.
                            if (ObjectUtil.checkNotNull(data)) {
                                updateMyWorkingView(data);
                            } else {
                                showWorkingEmpty(true);
                                // The data-missing report is sent only when a usability dispatch
                                // service is registered; otherwise it is skipped silently.
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "新版到店-我的施工 数据缺失");
                                }
                            }
                        }
                    }
                })
                .build().get();
    }

    /**
     * @function 拨打客户电话
     */
    private void callCustomer(String userTel, String mobile) {
        // Both numbers must be missing for the toast. If only one is present, the call path still
        // runs and both are handed to PrivateNumberUtil. Note that the toast appears only when
        // context is an Activity.
        if (ObjectUtil.checkNull(mobile) && ObjectUtil.checkNull(userTel)) {
            Logger2.e("HomePageCarTechDashboardView - callPhone - userTel为空");
            if (context instanceof Activity) {
                ToastUtil2.getInstance().showShort((Activity) context, "暂无客户手机号");
            }
        } else {
            // With permission granted, PrivateNumberUtil resolves a virtual number from the two
            // values under the "arrivalRecord" scene. Without it, a dialog explains why and offers
            // the settings page.
            if (hasCallPermission()) {
                // The FragmentActivity cast sits inside the try, so a context of another kind ends
                // up in the catch and is only logged.
                try {
                    PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                    //非空没检查
                    privateNumberUtil.getVirtualNumByDecrypt((FragmentActivity) context, mobile, userTel, "arrivalRecord", 3);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }
            } else {
                // The left button just closes the dialog. The right one closes it and opens this
                // app's details page in system settings, where the phone permission can be
                // granted.
                THDialogHelper2.showTHDialog((Activity) context,
                        "权限申请说明",
                        "为确保你能使用拨打电话功能联系客户，请设置示例应用允许拨打电话权限。",
                        "取消",
                        (dialog, model) -> dismissDialog(dialog, model),
                        "去申请",
                        (dialog, model) -> openAppSettings(dialog, model));
            }
        }
    }

    /**
     * @function 跳转到到店详情
     */
    private void goToArriveShopDetail(String recId) {
        // Logged before the check, so empty or null ids also show up in the log.
        Logger2.e("HomePageCarTechDashboardView - goToArriveShopDetail - 到店记录Id recId = " + recId);
        // An empty id, left by a card with no receive entry, makes the continue and card clicks do
        // nothing.
        if (ObjectUtil.checkNull(recId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        // Opens the arrival detail page with the id in a Bundle under "recId". This is the same
        // route and key the list-item click passes through RouterNavigation.
        RouterHelper.goAnyActivityByRouterWithBundle((Activity) context, "/welcome/arriveShopDetail", bundle);
    }

    /**
     * Runtime permissions start at API 23 (M); below that CALL_PHONE is granted at install time,
     * so the check is skipped.
     */
    private boolean hasCallPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
    }

    private void openAppSettings(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package" URI naming this app selects its own details screen in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onArriveShopClick(View view) {
        // funClickListener is optional; without it the click is only reported to Sensors
        // analytics.
        if (funClickListener != null) {
            funClickListener.onClickFun(appModuleInfo);
        }
        // Reports the click to Sensors auto-tracking after handling, as every click handler in
        // this view does.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onArriveShopItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row clicks are ignored when FunctionDisableHelper marks the function as offline for this
        // Activity.
        if (context instanceof Activity && FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            return;
        }
        List<HomePageCarTechDashboardModel> data = arriveShopAdapter.getData();
        // Guards the position against the adapter's current rows. A click arriving after
        // setNewData shrank the list is dropped, for example position 3 when the list now holds 2
        // rows.
        if (position <= -1 || data == null || position >= data.size()) {
            return;
        }
        HomePageCarTechDashboardModel itemData = data.get(position);
        if (itemData == null) {
            return;
        }
        //我的到店卡片点击
        SensorBuryData.trackClickElement("my_service_see_spec_service",
                homeRouterUrl,
                "首页 - 我的服务 - 查看服务 - " + itemData.getRecId(),
                "");
        Logger2.e("HomePageCarTechDashboardView - 我的到店卡片项点击 - 到店记录Id recId = " + itemData.getRecId());

        RouterNavigation routerNavigation = new RouterNavigation(context, "/welcome/arriveShopDetail");
        routerNavigation.addStringParams("recId", itemData.getRecId());
        routerNavigation.openRouter();
    }

    private void showWorkingEmpty(boolean isEmpty) {
        // The item layout and the empty layout are always shown one at a time; isEmpty picks which
        // one is visible.
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.ll_bhctd_my_working_v2_item);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll_bhctd_my_working_v2_empty);
        if (isEmpty) {
            itemLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onArriveShopTitleClick(View view) {
        SensorBuryData.trackClickElement(trackIdPrefix + "arrive_shop_list_click",
                homeRouterUrl,
                trackTitlePrefix + "到店记录",
                "clickElement");
        // Uses the server's top-button route only when it is present and context is an Activity.
        // Otherwise the click goes to funClickListener, just like a click on the old-layout
        // container.
        if (!ObjectUtil.checkNotNull(topButtonUrl) || !(context instanceof Activity)) {
            if (funClickListener != null) {
                funClickListener.onClickFun(appModuleInfo);
            }
        } else {
            RouterHelper.goAnyActivityByRouterUrl((Activity) context, topButtonUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * @param recInfo 需要更新的recInfo
     * 更新到店时间等信息
     */
    private void updateArriveTime(HomePageMyWorkRecInfoModel recInfo) {
        // Leaves the time and status views as they were when recInfo is missing; the caller still
        // fills the other sections.
        if (ObjectUtil.checkNull(recInfo)) {
            Logger2.e("HomePageCarTechDashboardView - updateMyWorkArriveTime - recInfo为空");
            return;
        }
        THTextView tvArriveShopTime = (THTextView) findViewById(R.id.tv_bhctd_arrive_shop_time);
        THTextView tvWaitStatus = (THTextView) findViewById(R.id.tv_bhctd_wait_status);
        THTextView tvWaitTimeFirst = (THTextView) findViewById(R.id.tv_bhctd_wait_time_first);
        THTextView tvWaitUnitFirst = (THTextView) findViewById(R.id.tv_bhctd_wait_unit_first);
        THTextView tvWaitTimeSecond = (THTextView) findViewById(R.id.tv_bhctd_wait_time_second);
        THTextView tvWaitUnitSecond = (THTextView) findViewById(R.id.tv_bhctd_wait_unit_second);
        THTextView tvWorkingStatus = (THTextView) findViewById(R.id.tv_bhctd_working_status);

        // "无" marks a missing arrival time. The check below reuses that text to hide the duration
        // views as well.
        String arriveTimeStr = ObjectUtil.checkNotNull(recInfo.getInTime()) ? recInfo.getInTime() : "无";
        tvArriveShopTime.setText(arriveTimeStr);

        //时间颜色为none或时间为空时，需要将时间匹配状态，时间值，时间单位都隐藏
        if ("none".equals(recInfo.getContinuedTimeColor()) || ObjectUtil.checkNull(recInfo.getContinuedTimeValue())
                || ObjectUtil.checkNull(recInfo.getContinuedTimeUnit()) || "无".equals(arriveTimeStr)) {
            // Every duration view is hidden. The status text is still set after this branch, even
            // though it stays invisible.
            tvWaitStatus.setVisibility(View.GONE);
            tvWaitTimeFirst.setVisibility(View.GONE);
            tvWaitUnitFirst.setVisibility(View.GONE);
            tvWaitTimeSecond.setVisibility(View.GONE);
            tvWaitUnitSecond.setVisibility(View.GONE);
        } else {
            //为空时赋初值
            long first = 0;
            long second = 0;
            try {
                // The first entry is the larger part and the optional second entry the smaller
                // one. For example, values ["1","30"] with units ["h","min"] show 1 h 30 min. If
                // the second value fails to parse, the first keeps its parsed value.
                first = Long.parseLong(recInfo.getContinuedTimeValue().get(0));
                if (recInfo.getContinuedTimeValue().size() > 1) {
                    second = Long.parseLong(recInfo.getContinuedTimeValue().get(1));
                }
            } catch (Exception e) {
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            // Each part is shown only when positive. Values ["0","45"] hide the status label and
            // the first pair and show just 45 with the second unit. A single value ["20"] shows
            // only the first pair.
            tvWaitStatus.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
            tvWaitTimeFirst.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
            tvWaitUnitFirst.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
            tvWaitTimeSecond.setVisibility(second > 0 ? View.VISIBLE : View.GONE);
            tvWaitUnitSecond.setVisibility(second > 0 ? View.VISIBLE : View.GONE);

            tvWaitTimeFirst.setText(String.valueOf(first));
            // The first unit is always read here; the branch condition has already rejected a unit
            // list that ObjectUtil.checkNull flags.
            tvWaitUnitFirst.setText(recInfo.getContinuedTimeUnit().get(0));
            // With a single value, the second text is cleared so a number from an earlier card
            // does not linger.
            tvWaitTimeSecond.setText(recInfo.getContinuedTimeValue().size() > 1 ? String.valueOf(second) : "");
            tvWaitUnitSecond.setText(recInfo.getContinuedTimeUnit().size() > 1 ? recInfo.getContinuedTimeUnit().get(1) : "");
        }
        tvWaitStatus.setText(recInfo.getContinuedTimeDesc());

        tvWorkingStatus.setVisibility(ObjectUtil.checkNotNull(recInfo.getRecStatusName()) ? View.VISIBLE : View.GONE);
        tvWorkingStatus.setText(recInfo.getRecStatusName());
        // The closed check ignores case. All text turns grey and the status badge gets a grey
        // 2dp-rounded background.
        if (closedStatus.equalsIgnoreCase(recInfo.getRecStatus())) {
            //已完成的样式置灰
            tvArriveShopTime.setTextColor(ColorPalette.getInstance().getGray500());
            tvWaitStatus.setTextColor(ColorPalette.getInstance().getGray500());
            tvWaitTimeFirst.setTextColor(ColorPalette.getInstance().getGray500());
            tvWaitUnitFirst.setTextColor(ColorPalette.getInstance().getGray500());
            tvWaitTimeSecond.setTextColor(ColorPalette.getInstance().getGray500());
            tvWaitUnitSecond.setTextColor(ColorPalette.getInstance().getGray500());
            tvWorkingStatus.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(2), ColorPalette.getInstance().getGray50(), 0, 0));
            tvWorkingStatus.setTextColor(ColorPalette.getInstance().getGray600());
        } else {
            tvArriveShopTime.setTextColor(ColorPalette.getInstance().getGray700());
            tvWaitStatus.setTextColor(ColorPalette.getInstance().getGray600());
            // Only the color value "red" turns the duration numbers red; anything else, or no
            // value, keeps them dark grey.
            if (ObjectUtil.checkNotNull(recInfo.getContinuedTimeColor()) && "red".equals(recInfo.getContinuedTimeColor())) {
                tvWaitTimeFirst.setTextColor(ColorPalette.getInstance().getRed500());
                tvWaitTimeSecond.setTextColor(ColorPalette.getInstance().getRed500());
            } else {
                tvWaitTimeFirst.setTextColor(ColorPalette.getInstance().getGray700());
                tvWaitTimeSecond.setTextColor(ColorPalette.getInstance().getGray700());
            }
            tvWaitUnitFirst.setTextColor(ColorPalette.getInstance().getGray600());
            tvWaitUnitSecond.setTextColor(ColorPalette.getInstance().getGray600());
            // The working status gets a grey badge; every other open status gets a red one, text
            // and background together.
            int textColor = workingStatus.equalsIgnoreCase(recInfo.getRecStatus()) ? ColorPalette.getInstance().getGray600() : ColorPalette.getInstance().getRed400();
            int bgColor = workingStatus.equalsIgnoreCase(recInfo.getRecStatus()) ? ColorPalette.getInstance().getGray50() : ColorPalette.getInstance().getRed50();
            tvWorkingStatus.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(2), bgColor, 0, 0));
            tvWorkingStatus.setTextColor(textColor);
        }
    }

    /**
     * @param bayNumbers 需要更新的bayNumber
     * 更新工位信息
     */
    private void updateBayNumbers(List<HomePageMyWorkBayNumberInfoModel> bayNumbers, boolean isClosed) {
        THTextView tvBayNumberEmpty = (THTextView) findViewById(R.id.tv_bhctd_bay_number_empty);
        RecyclerView rvBayNumberList = (RecyclerView) findViewById(R.id.rv_bhctd_bay_number_list);
        //标签流式布局
        rvBayNumberList.setLayoutManager(new FlowLayoutManagerV2(1,
                DensityUtils2.dp2px(6), DensityUtils2.dp2px(8)));
        // isClosed is passed to the adapter. The caller computes it with a case-sensitive equals,
        // unlike the equalsIgnoreCase check in updateArriveTime.
        BaseQuickAdapter<HomePageMyWorkBayNumberInfoModel, BaseViewHolder> bayNumberAdapter = new HomePageMyWorkBayNumberAdapter(isClosed);
        rvBayNumberList.setAdapter(bayNumberAdapter);
        // An empty or null list shows the "no bay" text in place of the list.
        if (ObjectUtil.checkNotNull(bayNumbers)) {
            tvBayNumberEmpty.setVisibility(View.GONE);
            rvBayNumberList.setVisibility(View.VISIBLE);
            bayNumberAdapter.setNewData(bayNumbers);
        } else {
            tvBayNumberEmpty.setVisibility(View.VISIBLE);
            rvBayNumberList.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param carInfo 需要更新的车辆信息
     * @param userInfoModel 客户信息
     * @param userProfiles 需要更新的车标签列表
     * 更新车辆信息 - 车辆logo，车辆品牌，车辆型号，客户姓名，客户标签
     */
    private void updateCarInfo(HomePageMyWorkCarInfoModel carInfo,
                               HomePageMyWorkUserInfoModel userInfoModel,
                               List<String> userProfiles) {
        // The logo is loaded only when a URL is present. Otherwise the ImageView is left as it
        // was.
        if (carInfo != null && ObjectUtil.checkNotNull(carInfo.getCarBrandUrl())) {
            ImageView ivCarLogo = (ImageView) findViewById(R.id.iv_bhctd_car_logo);
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivCarLogo, carInfo.getCarBrandUrl(), R.drawable.uikit_placeholder_car);
        }

        THTextView tvCarPlatePrefix = (THTextView) findViewById(R.id.tv_bhctd_car_plate_prefix);
        if (carInfo != null && ObjectUtil.checkNotNull(carInfo.getPlateNoRegion())) {
            tvCarPlatePrefix.setText(carInfo.getPlateNoRegion());
            tvCarPlatePrefix.setVisibility(View.VISIBLE);
        } else {
            tvCarPlatePrefix.setVisibility(View.GONE);
        }

        THTextView tvCarPlate = (THTextView) findViewById(R.id.tv_bhctd_car_plate);
        // Falls back to "未知车牌" when there is no car info or no plate.
        tvCarPlate.setText(carInfo != null && ObjectUtil.checkNotNull(carInfo.getCarPlate()) ? carInfo.getCarPlate() : "未知车牌");

        THTextView userAndCarInfo = (THTextView) findViewById(R.id.tv_bhctd_user_and_car_info);
        // Builds "name type" with a single space between them. For example, name "Li" and type
        // "SUV" give "Li SUV", and with no name only the type remains.
        StringBuilder stringBuilder = new StringBuilder();
        if (ObjectUtil.checkNotNull(userInfoModel) && ObjectUtil.checkNotNull(userInfoModel.getUserName())) {
            stringBuilder.append(userInfoModel.getUserName());
            stringBuilder.append(" ");
        }
        if (carInfo != null && ObjectUtil.checkNotNull(carInfo.getCarType())) {
            stringBuilder.append(carInfo.getCarType());
        }
        userAndCarInfo.setText(stringBuilder);

        // Customer profile tags use a flow layout with 4dp gaps and a new adapter on every update;
        // the list is hidden when there are no tags.
        RecyclerView rvUserProfileList = (RecyclerView) findViewById(R.id.rv_bhctd_tag);
        //标签流式布局
        rvUserProfileList.setLayoutManager(new FlowLayoutManagerV2(1,
                DensityUtils2.dp2px(4), DensityUtils2.dp2px(4)));
        BaseQuickAdapter<String, BaseViewHolder> userProfileAdapter = new HomePageMyWorkUserTagAdapter();
        rvUserProfileList.setAdapter(userProfileAdapter);
        if (ObjectUtil.checkNotNull(userProfiles)) {
            rvUserProfileList.setVisibility(View.VISIBLE);
            userProfileAdapter.setNewData(userProfiles);
        } else {
            rvUserProfileList.setVisibility(View.GONE);
        }

    }

    /**
     * @param serviceInfos 需要更新的服务进度
     * 更新服务进度信息
     */ 
    private void updateServiceProgress(List<HomePageMyWorkServiceInfoModel> serviceInfos) {
        LinearLayout llServiceProgress = (LinearLayout) findViewById(R.id.ll_bhctd_service_progress);
        RecyclerView rvServiceProgressList = (RecyclerView) findViewById(R.id.rv_bhctd_service_progress_list);
        // Service chips use a flow layout with 6dp and 16dp spacing. The whole progress section is
        // hidden when the list is empty.
        rvServiceProgressList.setLayoutManager(new FlowLayoutManagerV2(1,
                DensityUtils2.dp2px(6), DensityUtils2.dp2px(16)));
        BaseQuickAdapter<HomePageMyWorkServiceInfoModel, BaseViewHolder> serviceAdapter = new HomePageMyWorkServiceAdapter();
        rvServiceProgressList.setAdapter(serviceAdapter);

        if (ObjectUtil.checkNotNull(serviceInfos)) {
            llServiceProgress.setVisibility(View.VISIBLE);
            serviceAdapter.setNewData(serviceInfos);
        } else {
            llServiceProgress.setVisibility(View.GONE);
        }
    }

    private void updateOrderInfo(HomePageMyWorkOrderInfoModel orderInfo) {
        ConstraintLayout clBindOrder = (ConstraintLayout) findViewById(R.id.cv_bhctd_bind_order);
        // The order section is hidden and the rest of the method skipped when there is no order
        // info.
        if (ObjectUtil.checkNotNull(orderInfo)) {
            clBindOrder.setVisibility(View.VISIBLE);
        } else {
            clBindOrder.setVisibility(View.GONE);
            return;
        }
        THTextView tvBindOrderNum = (THTextView) findViewById(R.id.tv_bhctd_bind_order_num);
        THTextView tvDispatchOrderNum = (THTextView) findViewById(R.id.tv_bhctd_dispatch_order_num);
        THTextView tvPaidOrderNum = (THTextView) findViewById(R.id.tv_bhctd_paid_order_num);
        // Each missing count shows as "-" on its own. For example, dispatched 2 of 5 shows "2/5",
        // and a missing payable count shows "3/-".
        String orderCount = ObjectUtil.checkNotNull(orderInfo.getOrderCount()) ? String.valueOf(orderInfo.getOrderCount()) : "-";
        String dispatchOrderCount = ObjectUtil.checkNotNull(orderInfo.getDispatchedOrderCount()) ?
                String.valueOf(orderInfo.getDispatchedOrderCount()) : "-";
        String dispatchAbleOrderCount = ObjectUtil.checkNotNull(orderInfo.getDispatchAbleOrderCount()) ?
                String.valueOf(orderInfo.getDispatchAbleOrderCount()) : "-";
        String paidOrderCount = ObjectUtil.checkNotNull(orderInfo.getPaidOrderCount()) ? String.valueOf(orderInfo.getPaidOrderCount()) : "-";
        String payAbleOrderCount = ObjectUtil.checkNotNull(orderInfo.getPayableOrderCount()) ? String.valueOf(orderInfo.getPayableOrderCount()) : "-";
        tvBindOrderNum.setText(orderCount);
        tvDispatchOrderNum.setText(dispatchOrderCount + "/" + dispatchAbleOrderCount);
        tvPaidOrderNum.setText(paidOrderCount + "/" + payAbleOrderCount);
    }

    /**
     * 更新我的施工组件
     * @param data 我的施工数据
     */
    private void updateMyWorkingView(HomePageMyWorkModel data) {
        // Only the first receive entry is shown; any further entries are ignored.
        if (data == null) {
            Logger2.e("HomePageCarTechDashboardView - updateMyWorkingView - 入参为空");
            return;
        }
        boolean hasReceiveItem = ObjectUtil.checkNotNull(data.getReceives());
        // The title reads hasReceiveItem to choose its gradient, so it is computed before the
        // empty state is applied.
        updateWorkingTitle(data.getTopButton(), data.getTitle(), hasReceiveItem);
        // Saved for onArriveShopTitleClick. An empty string here makes the title click fall back
        // to funClickListener.
        topButtonUrl = (ObjectUtil.checkNotNull(data.getTopButton()) && ObjectUtil.checkNotNull(data.getTopButton().getUrl())) ? data.getTopButton().getUrl() : "";
        showWorkingEmpty(!hasReceiveItem);
        if (hasReceiveItem) {
            HomePageMyWorkReceiveModel receive = data.getReceives().get(0);
            updateWorkingReceiveItem(receive);
        } else {
            // Clears the ids and numbers left by an earlier card, so clicks on the hidden card do
            // not act on stale data.
            recId = "";
            userTel = "";
            encryptUserTel = "";
        }
    }

    private void updateWorkingReceiveItem(HomePageMyWorkReceiveModel workReceiveModel) {
        if (workReceiveModel == null) {
            Logger2.e("HomePageCarTechDashboardView - updateWorkingReceiveItem - 到店信息为空");
            recId = "";
            userTel = "";
            encryptUserTel = "";
        } else {
            // recId stays empty unless both recInfo and its id are present; goToArriveShopDetail
            // then ignores clicks.
            recId = (ObjectUtil.checkNotNull(workReceiveModel.getRecInfo()) && ObjectUtil.checkNotNull(workReceiveModel.getRecInfo().getRecId())) ?
                    workReceiveModel.getRecInfo().getRecId() : "";
            // Only userInfo is checked here, so userTel can still end up null. callCustomer treats
            // that the same as empty through ObjectUtil.checkNull.
            userTel = ObjectUtil.checkNotNull(workReceiveModel.getUserInfo()) ? workReceiveModel.getUserInfo().getUserTel() : "";
            encryptUserTel = ObjectUtil.checkNotNull(workReceiveModel.getUserInfo()) ? workReceiveModel.getUserInfo().getUserEncryptTel() : "";
            // The bottom button's label comes from the server and falls back to "继续施工". Its click
            // opens the detail page for recId.
            THButton btnButton = (THButton) findViewById(R.id.btn_bhctd_button);
            btnButton.setText(ObjectUtil.checkNotNull(workReceiveModel.getBottomButtonText()) ? workReceiveModel.getBottomButtonText() : "继续施工");
            btnButton.setOnClickListener(view -> onContinueClick(view));

            //更新车辆，车主信息
            updateCarInfo(workReceiveModel.getCarInfo(), workReceiveModel.getUserInfo(), workReceiveModel.getUserProfile());
            //更新工位信息
            updateBayNumbers(workReceiveModel.getBayNumberInfo(), ObjectUtil.checkNotNull(workReceiveModel.getRecInfo()) && closedStatus.equals(workReceiveModel.getRecInfo().getRecStatus()));
            //更新到店时间、工作时长
            updateArriveTime(workReceiveModel.getRecInfo());
            //更新服务进度
            updateServiceProgress(workReceiveModel.getServiceInfo());
            //更新绑定工单
            updateOrderInfo(workReceiveModel.getOrderInfo());
        }
    }

    /**
     * @param topButtonModel 顶部按钮配置
     * @param title 需要更新的title
     * @param hasValidData 是否有要更新的receivedata数据
     * @function 更新我的到店工作-标题样式
     */
    private void updateWorkingTitle(HomePageMyWorkTopButtonModel topButtonModel,
                                    String title,
                                    boolean hasValidData) {
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_bhctd_my_working_v2_title);
        THTextView tvTitle = (THTextView) findViewById(R.id.tv_bhctd_my_working_v2_title_text);
        THTextButton tbBtnTitle = (THTextButton) findViewById(R.id.tbtn_bhctd_my_working_v2_title_button);
        // A missing title falls back to "我的施工", and a missing button text falls back to "到店记录".
        tvTitle.setText(!ObjectUtil.checkNotNull(title) ? "我的施工" : title);
        if (ObjectUtil.checkNotNull(topButtonModel) && ObjectUtil.checkNotNull(topButtonModel.getText())) {
            tbBtnTitle.setButtonText(topButtonModel.getText());
        } else {
            tbBtnTitle.setButtonText("到店记录");
        }
        int topRadius = DensityUtils2.dp2px(8);
        // The first four values get 8dp and the last four get 0. In GradientDrawable's
        // corner-radii layout, that rounds only the two top corners.
        float[] arrayOfFloat = new float[]{topRadius, topRadius, topRadius, topRadius, 0, 0, 0, 0};
        // With receive data, the title has a tinted top-to-bottom gradient fading into white;
        // without it, the background is plain white.
        llTitle.setBackground(DrawableUtil.getDrawable(
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        hasValidData ? new int[]{Color.parseColor("#334D8CFF"), ColorPalette.getInstance().getWhite100()} : new int[]{ColorPalette.getInstance().getWhite100(), ColorPalette.getInstance().getWhite100()}),
                arrayOfFloat, 0, 0));
    }

    /**
     * @function 点击继续施工
     */
    @SensorsDataInstrumented
    private void onContinueClick(View view) {
        SensorBuryData.trackClickElement(trackIdPrefix + "continue_click",
                homeRouterUrl,
                trackTitlePrefix + "继续施工",
                "clickElement");
        // Reads the recId stored by updateWorkingReceiveItem. Before any successful fill it is
        // null, and nothing opens.
        goToArriveShopDetail(recId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * @function 联系客户
     */
    @SensorsDataInstrumented
    private void onContactClick(View view) {
        SensorBuryData.trackClickElement(trackIdPrefix + "contact_click",
                homeRouterUrl,
                trackTitlePrefix + "联系",
                "clickElement");
        // Argument order matters: the plain number goes in as userTel and the encrypted one as
        // mobile, matching callCustomer's parameters.
        callCustomer(this.userTel, this.encryptUserTel);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * @function 点击卡片
     */
    @SensorsDataInstrumented
    private void onCardClick(View view) {
        SensorBuryData.trackClickElement(trackIdPrefix + "card_click",
                homeRouterUrl,
                trackTitlePrefix + "卡片",
                "clickElement");
        // Does the same as the continue button, just with a different tracked element, so both
        // lead to the same detail page.
        goToArriveShopDetail(recId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
