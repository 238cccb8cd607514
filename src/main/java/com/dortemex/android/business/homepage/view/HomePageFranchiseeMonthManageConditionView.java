/*
 * Loads a list of entries from the shop gateway, each with a field, value, description and warning
 * text with colour. It shows the first entry as a headline and the rest in a two-column grid.
 * handleLogic finds the views and sets up the grid and adapter once, then calls getData;
 * refreshData only repeats getData. The success callback hands the response to bindCondition,
 * which hides the whole section when the response or its list fails the check, and otherwise fills
 * both parts and shows the section.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageFranchiseeMonthManageConditionAdapter;
import com.dortemex.android.business.homepage.model.HomePageMonthManageConditionListModel;
import com.dortemex.android.business.homepage.model.HomePageMonthManageConditionModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

/**
 * 月度经营状况
 */
public class HomePageFranchiseeMonthManageConditionView extends HomePageBaseView {

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_franchisee_month_manage_condition;
    }

    /**
     * Whole section. Its visibility is set only in bindCondition, so it keeps the layout's
     * visibility until the first successful response.
     */
    private View conditionLayout;

    private TextView keyView;
    private TextView valueView;
    private TextView descView;
    private TextView descInfoView;

    private RecyclerView conditionList ;
    private HomePageFranchiseeMonthManageConditionAdapter adapter ;

    public HomePageFranchiseeMonthManageConditionView(@NonNull Context context) {
        super(context);
    }

    public HomePageFranchiseeMonthManageConditionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageFranchiseeMonthManageConditionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleLogic() {

        conditionLayout = findViewById(R.id.layout_month_manage_condition);

        keyView = findViewById(R.id.tv_key);
        valueView = findViewById(R.id.tv_value);
        // Fixes the headline value at 24sp in code, overriding any size the layout gives it.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP,24.0F);
        descView = findViewById(R.id.tv_desc);
        descInfoView = findViewById(R.id.tv_desc_info);

        conditionList = findViewById(R.id.recycler_view);
        // Two columns, so the entries after the headline fill rows of two.
        conditionList.setLayoutManager(new GridLayoutManager(context,2){
            @Override
            public boolean canScrollVertically() {
                //返回false，禁止RecyclerView滑动
                return false;
            }
        });
        adapter = new HomePageFranchiseeMonthManageConditionAdapter();
        // The decoration and adapter are attached once here. refreshData goes only through
        // getData, so refreshes do not stack decorations.
        conditionList.addItemDecoration(new SpaceItemDecoration(20.0F, Decoration.TOP,2));
        conditionList.setAdapter(adapter);

        getData();
        ((FrameLayout) findViewById(R.id.fl_content_layout)).setOnClickListener(v -> onDetailClick(v));
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @SensorsDataInstrumented
    private void onDetailClick(View view) {
        if (null != funClickListener) {
            funClickListener.onClickFun(appModuleInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void refreshData() {
        getData();
    }

    private void getData() {
        // POSTs an empty JSON object to the gateway host plus the month-condition path string.
        // failed is empty, so an error leaves the section as it was.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.business_homepage_franchisee_month_manage_condition))
                .response(new THHttpPlatFormResponse<HomePageMonthManageConditionListModel>() {
                    @Override
                    public void success(HomePageMonthManageConditionListModel response) {
                        bindCondition(response);
                    }

                    @Override
                    public void failed(int code, String message, String originalResponse) {

                    }
                })
                .build()
                .postBody(new JSONObject());
    }

    private void bindCondition(HomePageMonthManageConditionListModel response) {
        // The null check on response must come first, so that getItemList is not called on null.
        if (response == null || !ObjectUtil.checkNotNull(response.getItemList())) {
            conditionLayout.setVisibility(View.GONE);
            return;
        }
        List<HomePageMonthManageConditionModel> itemList = response.getItemList();
        // After the check, entry 0 feeds the headline. For example, five entries put entry 0 in
        // the headline and entries 1 to 4 into the grid as two rows of two.
        HomePageMonthManageConditionModel topInfo = itemList.get(0);
        keyView.setText(topInfo.getField());
        valueView.setText(topInfo.getValue());
        descView.setText(topInfo.getDesc());
        descInfoView.setText(topInfo.getWarnInfo());
        descInfoView.setTextColor(topInfo.getWarnInfoColor());
        // Removes the headline from the response's own list before that list goes to the adapter,
        // so it is not passed to the grid.
        itemList.remove(0);
        //剩余显示列表
        adapter.setNewData(itemList);

        // Shown again here, so a section hidden by an earlier empty response reappears once data
        // arrives.
        conditionLayout.setVisibility(View.VISIBLE);
    }
}
