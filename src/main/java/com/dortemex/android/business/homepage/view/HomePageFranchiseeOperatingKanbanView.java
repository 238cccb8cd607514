/*
 * Shows the franchisee operating board on the home page: a list of shops, capped at five rows,
 * loaded from the shop gateway, with two help links and a "view all" button. handleLogic binds the
 * views, builds the adapter and starts the first request. The response is passed to showList,
 * which fills the adapter and decides whether the view-all button is shown. Taps on a row's two
 * count badges go to onItemChildClick, which routes through the inherited funClickListener. The
 * help links show an explanatory dialog unless FunctionDisableHelper reports the function as
 * offline.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageFranchiseeOperatingKanbanAdapter;
import com.dortemex.android.business.homepage.model.HomePageOperatingKanbanModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

/**
 * 加盟商运营看板
 */
public class HomePageFranchiseeOperatingKanbanView extends HomePageBaseView {

    private RecyclerView recyclerView;

    private HomePageFranchiseeOperatingKanbanAdapter adapter;

    /**
     * Two help links that open hint dialogs, and the button that opens the full shop list;
     * showList toggles viewAllButton's visibility.
     */
    private View exceptionHelpView, standardNotHelpView, viewAllButton;

    public HomePageFranchiseeOperatingKanbanView(@NonNull Context context) {
        super(context);
    }

    public HomePageFranchiseeOperatingKanbanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFranchiseeOperatingKanbanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_franchisee_operating_kanban;
    }

    @Override
    public void handleLogic() {
        exceptionHelpView = findViewById(R.id.tv_shop_operation_exception_help);
        standardNotHelpView = findViewById(R.id.tv_shop_standard_not_help);
        recyclerView = findViewById(R.id.recycler_view);
        viewAllButton = findViewById(R.id.tbtn_hlfok_view_all_shop);

        adapter = new HomePageFranchiseeOperatingKanbanAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滑动
                return false;
            }
        });
        // Child-view taps are forwarded to onItemChildClick, which tells the exception badge and
        // the not-standard badge apart by view id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(adapter);

        // The request is started only after the adapter and viewAllButton exist, because the
        // response goes straight into showList, which writes to both.
        getData();

        FrameLayout contentLayout = findViewById(R.id.fl_content_layout);

        viewAllButton.setOnClickListener(this::onViewAllClick);
        exceptionHelpView.setOnClickListener(this::onExceptionHelpClick);
        standardNotHelpView.setOnClickListener(this::onStandardNotHelpClick);

    }

    @Override
    public void refreshData() {
        // A refresh repeats the same request, and its result replaces the whole list through
        // showList.
        getData();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    private void getData() {
        // The URL is the shop gateway host joined with a path held in a string resource, and the
        // request is sent as a GET. The response type is a list of board rows.
        THHttpPlatFormRequest request =
                THHttpPlatFormRequest.builder(
                                null,
                                AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_homepage_franchisee_operation_kanban))
                        .response(new THHttpPlatFormResponse<List<HomePageOperatingKanbanModel>>() {
                            @Override
                            public void failed(int code, String message, String detailMessage) {
                                // On any failure, null is passed so the list is cleared and the
                                // view-all button is hidden, rather than old rows being kept.
                                showList(null);
                            }

                            @Override
                            public void success(List<HomePageOperatingKanbanModel> list) {
                                showList(list);
                            }
                        })
                        .build();
        request.get();
    }


    private void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();

        // Positions outside the current data are ignored, which covers taps that arrive after the
        // data has been replaced.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        HomePageOperatingKanbanModel homePageOperatingKanbanModel = (HomePageOperatingKanbanModel) adapter.getData().get(position);
        if (homePageOperatingKanbanModel == null) {
            return;
        }

        if (id == R.id.tv_shop_operation_exception_num) {
            if (funClickListener != null) {
                // Both tracking and routing depend on funClickListener. With no listener, a badge
                // tap does nothing at all. The tracked label ends with the row's shop id.
                SensorBuryData.trackClickElement(
                        "operation_kanban_exception",
                        "/app/home",
                        "首页 - 运营看板 - 营运异常 - " + homePageOperatingKanbanModel.getShopId(),
                        "clickElement");
                //营运异常角标跳转
                funClickListener.clickRouter(homePageOperatingKanbanModel.getOperationExceptionUrl());
            }
        } else if (id == R.id.tv_shop_standard_not_num) {
            if (funClickListener != null) {
                SensorBuryData.trackClickElement(
                        "operation_kanban_not_standard",
                        "/app/home",
                        "首页 - 运营看板 - 标准不达标 - " + homePageOperatingKanbanModel.getShopId(),
                        "clickElement");
                //标准不达标角标跳转
                if (ObjectUtil.checkNotNull(homePageOperatingKanbanModel.getStandardNotUrl())) {
                    funClickListener.clickRouter(homePageOperatingKanbanModel.getStandardNotUrl());
                } else {
                    ToastUtil2.getInstance().showCenterToast(context, "暂无检查报告");
                }
            }
        }
    }

    /**
     * Shows at most five rows, and shows the view-all button only when more rows exist.
     */
    private void showList(List<HomePageOperatingKanbanModel> list) {
        if (ObjectUtil.checkNotNull(list)) {
            // For example, 8 rows gives subList(0, 5), so rows 0 to 4 are shown and the button is
            // visible. 3 rows are all shown and the button is gone. The sublist is a view backed
            // by the received list.
            if (list.size() > 5) {
                adapter.setNewData(list.subList(0, 5));
                viewAllButton.setVisibility(View.VISIBLE);
            } else {
                adapter.setNewData(list);
                viewAllButton.setVisibility(View.GONE);
            }
        } else {
            // A null list, as sent on failure, is handed to the adapter as it is, and the button
            // is hidden.
            adapter.setNewData(list);
            viewAllButton.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onViewAllClick(View v) {
        if (funClickListener != null) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExceptionHelpClick(View v) {
        // context must be an Activity for this cast. When the function is reported offline, the
        // click is still tracked but no dialog opens.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A one-button hint dialog with an empty title and a "got it" button whose handler
        // dismisses the dialog.
        THDialogHelper.showOneButtonDialog(
                "",
                context.getString(R.string.business_homepage_operation_exception_hint),
                "知道了",
                false,
                BaseDialog::dismiss);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStandardNotHelpClick(View v) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Same flow as the exception help, using the hint text for the not-standard indicator.
        THDialogHelper.showOneButtonDialog(
                "",
                context.getString(R.string.business_homepage_standard_not_hint),
                "知道了",
                false,
                BaseDialog::dismiss);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
