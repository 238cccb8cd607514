/*
 * A dashboard card like the first version but with a different endpoint and adapter, and with a
 * help link. handleLogic only builds the list and wires the help click; it sends no request, so
 * data loads only through refreshData or reCreateView. Each success replaces the list, and a
 * failure is only logged. The help click opens a fixed H5 page through RouterHelper unless the
 * function is offline.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageCarDashboardDataAdapterV2;
import com.dortemex.android.business.homepage.model.HomePageDashboardModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

import logging.Logger2;

public class HomePageCarDashboardViewV2 extends HomePageBaseView {
    public HomePageCarDashboardViewV2(@NonNull Context context) {
        super(context);
    }

    public HomePageCarDashboardViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageCarDashboardViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created in handleLogic. getDashBoard's callback writes into it, so a refresh must not come
     * before handleLogic.
     */
    private HomePageCarDashboardDataAdapterV2 dataAdapter;

    @Override
    int getLayoutId() {
        return R.layout.business_homepage_layout_car_dashboard_v2;
    }

    @Override
    public void refreshData() {
        getDashBoard();
    }

    @Override
    public void reCreateView() {
        super.reCreateView();
        // This is where data loads after a rebuild, because handleLogic itself sends no request.
        refreshData();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        RecyclerView rvDashBoardData = findViewById(R.id.rvDashBoardData);
        rvDashBoardData.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //设置recy禁止滑动
                return false;
            }
        });
        dataAdapter = new HomePageCarDashboardDataAdapterV2();
        rvDashBoardData.setAdapter(dataAdapter);
        // The title view uses the id title here, unlike tvDashBoardTitle in the first version.
        TextView tvDashBoardTitle = findViewById(R.id.title);
        tvDashBoardTitle.setText(appModuleInfo.getName());
        TextView tvHelp = findViewById(R.id.tvHelp);
        tvHelp.setOnClickListener(view -> onHelpClick(view));
    }

    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        //功能下线判断
        if (context instanceof Activity) {
            if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        // The listener only decides whether the page opens. Navigation itself goes through
        // RouterHelper, not through funClickListener.
        if (funClickListener != null) {
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            // The same address is used for the release, work and ut settings, so the page is the
            // same in every environment.
            h5Config.setReleaseUrl("https://files.example/app/commonFile/fileView?id=4&app=%E8%93%9D%E8%99%8EAPP");
            h5Config.setWorkUrl("https://files.example/app/commonFile/fileView?id=4&app=%E8%93%9D%E8%99%8EAPP");
            h5Config.setUtUrl("https://files.example/app/commonFile/fileView?id=4&app=%E8%93%9D%E8%99%8EAPP");
            h5Config.setTitle("排队规则");
            RouterHelper.goActivityByRouterWithH5Config(null, Uri.parse("/h5/commonOrigin"), h5Config);
        }

        // The auto-track call runs both when the page opens and when it does not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }


    private void getDashBoard() {
        // Uses a different dashboard path resource from the first version, joined to the shop
        // gateway host.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_work_dashboard_v3)).response(new THHttpPlatFormResponse<List<HomePageDashboardModel>>() {
            @Override
            public void success(List<HomePageDashboardModel> homePageDashboardModel) {
                dataAdapter.setNewData(homePageDashboardModel);
            }

            @Override
            public void failed(int code, String message, String data) {
                // Failures are only logged, and the current rows stay.
                Logger2.d("错误是啥：" + message);
            }
        }).build().get();
    }
}
