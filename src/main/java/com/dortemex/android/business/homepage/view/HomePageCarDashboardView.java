/*
 * A dashboard card that shows a list fetched by one GET request in a RecyclerView that does not
 * scroll. handleLogic sets the card title from appModuleInfo, creates the adapter and then sends
 * the request. refreshData and reCreateView send the request again. Each success replaces the
 * list, and a failure is only logged.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageCarDashboardDataAdapter;
import com.dortemex.android.business.homepage.model.HomePageDashboardModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

import logging.Logger2;

public class HomePageCarDashboardView extends HomePageBaseView {
    public HomePageCarDashboardView(@NonNull Context context) {
        super(context);
    }

    public HomePageCarDashboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageCarDashboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created in handleLogic. The request callback writes into it, so getDashBoard must not run
     * before handleLogic.
     */
    private HomePageCarDashboardDataAdapter dataAdapter;

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_car_dashboard;
    }

    @Override
    public void refreshData() {
        getDashBoard();
    }

    @Override
    public void reCreateView() {
        super.reCreateView();
        // After the base class rebuilds the view, the data is fetched again.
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
        dataAdapter = new HomePageCarDashboardDataAdapter();
        rvDashBoardData.setAdapter(dataAdapter);
        TextView tvDashBoardTitle = findViewById(R.id.tvDashBoardTitle);
        // The card title comes from the inherited appModuleInfo, not from the response.
        tvDashBoardTitle.setText(appModuleInfo.getName());
        getDashBoard();
    }


    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }


    private void getDashBoard() {
        // The URL is the shop gateway host joined to the dashboard path string resource, sent as a
        // GET with no parameters set.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.work_dashboard)).response(new THHttpPlatFormResponse<List<HomePageDashboardModel>>() {
            @Override
            public void success(List<HomePageDashboardModel> homePageDashboardModel) {
                // Replaces the whole list with the response.
                dataAdapter.setNewData(homePageDashboardModel);
            }

            @Override
            public void failed(int code, String message, String data) {
                // Failures are only logged, so the list keeps the rows it already had.
                Logger2.d("错误是啥：" + message);
            }
        }).build().get();
    }
}
