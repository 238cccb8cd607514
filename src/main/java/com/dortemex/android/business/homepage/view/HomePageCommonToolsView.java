/*
 * Shows a non-scrolling five-column grid of tool shortcuts whose contents depend on the module
 * code in appModuleInfo. For function_common_tools it lists the user's saved tools from
 * HomeModuleManager, optionally followed by a local ALL entry. Any other code uses the module's
 * own items, and for shop_quick_function a grey-release request then filters the salary entry.
 * Tapping ALL sets needsRefresh, so the next refreshData or reCreateView reloads the user's tools
 * from the server and saves them back to HomeModuleManager.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.adapter.HomePageCommonToolsAdapter;
import com.dortemex.android.business.homepage.constant.FeatureFlags;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePageInfo;
import com.dortemex.android.business.homepage.model.HomePagePerformanceGreyInfoModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页常用工具
 */
public class HomePageCommonToolsView extends HomePageBaseView {

    /**
     * Passed to the adapter at construction. Every reload clears and refills this same list, then
     * notifies the adapter.
     */
    private List<AppModuleInfo> toolList;
    private HomePageCommonToolsAdapter toolAdapter;
    /**
     * Set only after the ALL entry is tapped, and cleared as soon as refreshData starts the server
     * reload.
     */
    private boolean needsRefresh = false;

    public HomePageCommonToolsView(@NonNull Context context) {
        super(context);
    }

    public HomePageCommonToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageCommonToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_tools;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        toolList = new ArrayList<>();
        RecyclerView rvTool = (RecyclerView) contentView.findViewById(R.id.rvCommonTools);
        // Vertical scrolling is turned off so the grid never scrolls by itself; each row holds
        // five tools.
        rvTool.setLayoutManager(new GridLayoutManager(context, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 加载首页常用工具
        if (TextUtils.equals(appModuleInfo.getCodeWithoutXj(), "function_common_tools")) {
            toolList.addAll(HomeModuleManager.getInstance().getMyToolsList());
            addAllItemIfNeeded();
        } else {
            toolList.addAll(appModuleInfo.getItems());
        }
        int toolSize;

        if (context instanceof HomePageIndexActivityV5) {
            toolSize = 1;
        } else {
            toolSize = 3;
        }
        toolAdapter = new HomePageCommonToolsAdapter(toolList, null, toolSize, false);
        rvTool.setAdapter(toolAdapter);

        adapterClick();
        // 加载快捷功能数据
        if (TextUtils.equals(appModuleInfo.getCodeWithoutXj(), "shop_quick_function")) {
            getGreyInfo();
        }
    }

    private void adapterClick() {
        toolAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the clTool child count, and nothing happens unless a funClickListener
            // is set.
            if (funClickListener != null && view.getId() == R.id.clTool) {
                AppModuleInfo item = toolAdapter.getItem(position);
                SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - 常用工具 - " + item.getName(), "");
                // ALL matches the code set in createAllTool. Opening the full tool list sets
                // needsRefresh, so the next refresh fetches the user's tools again.
                if (TextUtils.equals(item.getCodeWithoutXj(), "ALL")) {
                    funClickListener.onClickAllFun();
                    needsRefresh = true;
                } else {
                    funClickListener.onClickFun(item);
                }
            }
        });

    }

    private void getGreyInfo() {
        JSONObject object = new JSONObject();
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (ObjectUtil.checkNotNull(service)) {
            // shopId is sent only when the homepage service is registered; otherwise the request
            // carries no parameters.
            object.put("shopId", service.getShopId());
        }
        THHttpPlatFormRequest
                .builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.performance_grey_info_new))
                .loading(true)
                .response(new THHttpPlatFormResponse<HomePagePerformanceGreyInfoModel>() {
                    // On failure the list keeps what handleLogic loaded, so a salary entry among
                    // the items stays visible.
                    @Override
                    public void failed(int errorCode, String errorMsg, String cid) {

                    }

                    @Override
                    public void success(HomePagePerformanceGreyInfoModel model) {
                        // Rebuilds the list from the module items in their original order. The
                        // salary entry is kept only when model is non-null and isOpenGrey is true.
                        toolList.clear();
                        // 工资入口仅在灰度开启时显示
                        for (AppModuleInfo info : appModuleInfo.getItems()) {
                            if (TextUtils.equals(info.getCodeWithoutXj(), "shop_function_employee_salary")) {
                                if (model != null && model.isOpenGrey()) {
                                    toolList.add(info);
                                }
                            } else {
                                toolList.add(info);
                            }
                        }
                        toolAdapter.notifyDataSetChanged();
                    }
                })
                .build()
                .get((Map) object);
    }

    /**
     * ALL is appended at the end only when FeatureFlags.ENABLED is false.
     */
    private void addAllItemIfNeeded() {
        if (!FeatureFlags.ENABLED) {
            toolList.add(createAllTool());
        }
    }

    private AppModuleInfo createAllTool() {
        AppModuleInfo allTool = new AppModuleInfo();
        allTool.setCode("ALL");
        allTool.setName("全部");
        allTool.setLocalRes(R.drawable.homepage_icon_all);
        return allTool;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void reCreateView() {
        // After the base recreation, reCreateView always continues into refreshData.
        super.reCreateView();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Branches are checked in order and only one runs: a pending ALL reload wins whatever the
        // module code, then the common-tools cache reload, then the quick-function grey check.
        // Other codes do nothing.
        if (needsRefresh) {
            // Cleared before the request goes out, so another refresh while it is in flight takes
            // the cache or grey branch instead of fetching again.
            needsRefresh = false;
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_app_function_v5))
                    .loading(true)
                    .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                    .sign(true)
                    .response(new THHttpPlatFormResponse<HomePageInfo>() {
                        @Override
                        public void failed(int errorCode, String errorMsg, String cid) {
                            // On failure the grid falls back to the tools last cached in
                            // HomeModuleManager.
                            toolList.clear();
                            toolList.addAll(HomeModuleManager.getInstance().getMyToolsList());
                            reloadTools();
                            toolAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void success(HomePageInfo homePageInfo) {
                            // The server list is cached as received. ALL is appended to toolList
                            // only, not to list, so the cached list never holds the ALL entry.
                            List<AppModuleInfo> list = homePageInfo.getUserToolList();
                            toolList.clear();
                            toolList.addAll(list);
                            reloadTools();
                            toolAdapter.notifyDataSetChanged();
                            HomeModuleManager.getInstance().setMyToolsList(list);
                        }
                    })
                    .build()
                    .get();
        } else if (TextUtils.equals(appModuleInfo.getCodeWithoutXj(), "function_common_tools")) { // 刷新常用工具
            toolList.clear();
            toolList.addAll(HomeModuleManager.getInstance().getMyToolsList());
            addAllItemIfNeeded();
            toolAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(appModuleInfo.getCodeWithoutXj(), "shop_quick_function")) {
            getGreyInfo();
        }
    }

    /**
     * Only appends the ALL entry when the flag allows; callers clear and refill toolList first.
     */
    private void reloadTools(){
        addAllItemIfNeeded();
    }
}
