/*
 * Shows the home page's lower list of function entries as a vertical list built from the inherited
 * module info's items. On a tap it records a click event and passes the tapped item to the
 * inherited fun-click listener.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageFunAdapter;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

/**
 * @Desc 首页下部功能框
 */
public class HomePageListFunView extends HomePageBaseView {


    public HomePageListFunView(@NonNull Context context) {
        super(context);
    }

    public HomePageListFunView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageListFunView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        // The layout must contain the rvFun list that handleLogic looks up.
        return R.layout.homepage_list_fun;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        RecyclerView rvFun = findViewById(R.id.rvFun);
        rvFun.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built from the items of appModuleInfo as they are when handleLogic runs;
        // refreshData does not rebuild it.
        HomePageFunAdapter adapter = new HomePageFunAdapter(appModuleInfo.getItems());
        rvFun.setAdapter(adapter);
        // The lambda captures the typed adapter so that the handler can read items with
        // adapter.getItem instead of going through the generic baseQuickAdapter argument.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onFunItemClick(adapter, baseQuickAdapter, view, position));
    }
    /**
     * 点击底部功能入口，埋点并回调
     */
    private void onFunItemClick(HomePageFunAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The element label is "店铺 - " followed by the item name. For example, an item named X
        // gives "店铺 - X". Tracking happens even when no listener is set.
        SensorBuryData.trackClickElement("shop_function_click", "/app/shop", "店铺 - " + adapter.getItem(position).getName(), "");
        // The listener is optional; without one the click is only tracked.
        if (funClickListener != null) {
            funClickListener.onClickFun(adapter.getItem(position));
        }
    }
}
