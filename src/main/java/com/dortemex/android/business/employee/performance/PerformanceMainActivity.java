/*
 * Shows a technician's performance as swipeable tabbed pages, either for the signed-in employee or
 * for one passed in by the router. onCreate first works out which employee to show. It then takes
 * the grey-info model from the Intent or fetches it by techId, and only after that does initView
 * build the pages, so fragments and contentViewPager stay unset until then. Every page fragment
 * receives the same argument Bundle. An EventBus PositionEvent lets other code switch the visible
 * page once the pages exist.
 */
package com.dortemex.android.business.employee.performance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.EmployeePerformanceGeryInfoModel;
import com.dortemex.android.business.employee.performance.eventmodel.PositionEvent;
import com.dortemex.android.business.employee.performance.fragment.EmployeePerformanceFragment;
import com.dortemex.android.business.employee.performance.fragment.PerformanceDailyFragment;
import com.dortemex.android.business.employee.performance.fragment.PerformanceEvaluationRewardFragment;
import com.dortemex.android.business.employee.performance.fragment.PerformanceHistoryFragment;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger2;

@Route(path = "/employee/myPerformance")
public class PerformanceMainActivity extends TuhuShopBaseActivity {
    /**
     * Filled from the Intent extra of the same name by the injector; when it is empty and techId
     * is 0, the page was opened for the current user.
     */
    @Autowired
    public String employeeID;
    @Autowired
    public int techId;
    @Autowired
    public boolean isFromMy;

    /**
     * Decides whether a current-month page is added; it comes from the Intent or the network, and
     * stays null if the request failed.
     */
    private EmployeePerformanceGeryInfoModel geryInfoModel;

    EmployeePerformanceFragment currentMonthFragment;
    PerformanceDailyFragment dailyFragment;
    PerformanceHistoryFragment monthlyFragment;
    PerformanceEvaluationRewardFragment serviceFragment;
    QMUITabSegment tabSegment;
    ArrayList<Fragment> fragments;
    int currentIndex;
    private ViewPager contentViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_tabsegment);
        // Injection has to run before the checks below, which read the injected fields.
        ARouter.getInstance().inject(this);
        // With no identity passed (for example employeeID null and techId 0), the logged-in
        // employee's IDs are used. isFromMy is set even when the service lookup returns null, so
        // the title still reads as the user's own page.
        if (TextUtils.isEmpty(employeeID)
                && techId == 0) {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null) {
                employeeID = String.valueOf(service.getEmployeeId());
                techId = service.getTechId();
            }
            isFromMy = true;
        }
        Logger2.e("employeeID = " + employeeID + " techId = " + techId);

        // A model handed in by the caller skips the network request below.
        if (getIntent().getSerializableExtra("geryInfoModel") != null) {
            geryInfoModel = (EmployeePerformanceGeryInfoModel) getIntent().getSerializableExtra("geryInfoModel");
        }

        // The title bar is set up right away because initView may run later, inside the request
        // callback.
        initTitleBar();
        if (geryInfoModel != null) {
            initView();
        } else {
            loadGeryInfo(techId);
        }

        // Registered on every create and paired with the unregister in onDestroy; events that
        // arrive before initView finishes are dropped by the null check in showMonthlyPerformance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tabs and pages are built once a non-null response arrives, or without grey info when the
     * request fails. Until then fragments stays null.
     */
    private void loadGeryInfo(int techId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("techId", String.valueOf(techId));
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.performance_grey_info_by_techId))
                .loading(true)
                .response(new THHttpPlatFormResponse<EmployeePerformanceGeryInfoModel>() {
                    @Override
                    public void success(EmployeePerformanceGeryInfoModel responseData) {
                        if (responseData != null) {
                            geryInfoModel = responseData;
                            initView();
                        }
                    }

                    @Override
                    public void failed(int code, String responseStr, String msg) {
                        // On failure the pages are still built with geryInfoModel left null, which
                        // gives three pages and no current-month tab.
                        initView();
                    }
                }).build().get(params);
    }

    private void initTitleBar() {
        View paddingField = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(paddingField);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        if (isFromMy) {
            titleBarViews.titleView.setText("我的绩效");
        } else {
            titleBarViews.titleView.setText("技师绩效");
        }
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        tabSegment = findViewById(R.id.tabSegment);
        contentViewPager = findViewById(R.id.contentViewPager);
        fragments = new ArrayList<>();

        // One Bundle instance is shared by all page fragments.
        Bundle bundle = new Bundle();
        bundle.putString("employeeID", employeeID);
        bundle.putInt("techId", techId);
        bundle.putBoolean("isFromMy", isFromMy);
        bundle.putSerializable("geryInfoModel", geryInfoModel);

        // The current-month tab and page are added first so that tab positions match page
        // positions; they exist only when a model is present and isTechOpenGery() is false.
        // Example: a model with isTechOpenGery() false gives four pages with current month at
        // index 0; a failed request gives three pages with daily at 0.
        if (geryInfoModel != null && !geryInfoModel.isTechOpenGery()) {
            QMUITabSegment.Tab tab_month = new QMUITabSegment.Tab("当月绩效");
            tab_month.setTextColor(getResources().getColor(R.color.text_label_color),
                    getResources().getColor(R.color.th_lanhu_head_colors));
            tabSegment.addTab(tab_month);

            currentMonthFragment = new EmployeePerformanceFragment();
            currentMonthFragment.setArguments(bundle);
            fragments.add(currentMonthFragment);
        }

        dailyFragment = new PerformanceDailyFragment();
        dailyFragment.setArguments(bundle);
        fragments.add(dailyFragment);

        monthlyFragment = new PerformanceHistoryFragment();
        monthlyFragment.setArguments(bundle);
        fragments.add(monthlyFragment);

        serviceFragment = new PerformanceEvaluationRewardFragment();
        serviceFragment.setArguments(bundle);
        fragments.add(serviceFragment);

        // The adapter takes the pages in list order, and the tabs added below must follow the same
        // order because setupWithViewPager is called without adapter titles.
        CustomFragmentPagerAdapter fragmentAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(fragmentAdapter);
        contentViewPager.setCurrentItem(currentIndex);

        QMUITabSegment.Tab tab_daily = new QMUITabSegment.Tab("每日提成");
        tab_daily.setTextColor(getResources().getColor(R.color.text_label_color),
                getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab_daily);

        QMUITabSegment.Tab tab_mon = new QMUITabSegment.Tab("每月绩效");
        tab_mon.setTextColor(getResources().getColor(R.color.text_label_color),
                getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab_mon);

        QMUITabSegment.Tab tab_service = new QMUITabSegment.Tab("服务指标");
        tab_service.setTextColor(getResources().getColor(R.color.text_label_color),
                getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab_service);

        // false keeps the manually added tabs instead of rebuilding them from the adapter's page
        // titles.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);

        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Logs an analytics click tagged with the selected tab's text, then clears that
                // tab's sign-count badge; reselecting a tab only clears the badge.
                SensorBuryData.trackClickElement("type_click", "/home/mymoney", "我的绩效 - 列表切换 - " +
                        tabSegment.getTab(index).getText(), "clickelement");
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    /**
     * 显示绩效视图
     */
    @Subscribe
    public void showMonthlyPerformance(PositionEvent positionEvent) {
        // The position is an index into the current page list, so the same value points at a
        // different page depending on whether the current-month page exists. It is ignored before
        // the pages are built or when it is past the last page, e.g. position 3 with three pages.
        if (fragments != null && positionEvent.getPosition() < fragments.size()) {
            contentViewPager.setCurrentItem(positionEvent.getPosition());
        }
    }
}
