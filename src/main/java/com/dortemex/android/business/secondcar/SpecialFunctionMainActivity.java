/*
 * Shows the second-car workbench: a two-column grid of menu entries parsed from a JSON string that
 * the second-car service supplies. Tapping an entry that has a URL opens that URL in the
 * inspection web page through the same service. onCreate binds the layout, injects routing
 * arguments, builds the title bar with a logout action, fills the grid, and then registers with
 * EventBus so that any OperationResult event finishes the screen. When the parsed list holds
 * exactly one entry with a URL, that page opens at once.
 */
package com.dortemex.android.business.secondcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.adapter.RoleAdapter;
import com.dortemex.android.business.login.login.model.LoginNavigateInfo;
import com.dortemex.android.business.secondcar.service.IBusinessSecondCarService;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.ArrayList;
import java.util.List;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工作台Activity
 */
@Route(path = "/secondcar/main")
public class SpecialFunctionMainActivity extends TuhuShopBaseActivity {
    /**
     * 角色菜单列表
     */

    private List<LoginNavigateInfo> navigateList = new ArrayList<>();
    /**
     * Assigned in onCreate before initView runs; initView dereferences it, so moving initView
     * ahead of the findViewById call would throw a NullPointerException.
     */
    private RecyclerView roleRecyclerView;

    /**
     * 跳转到二手车检测网页.
     */
    private void goToSecondCheckWeb(String url) {
        // The service lookup may return null, in which case the tap silently does nothing.
        IBusinessSecondCarService mService = THServiceManager.get(IBusinessSecondCarService.class);
        if (mService != null) {
            mService.goSecondCheckWebActivity(url);
        }
    }

    private void onRoleClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes navigateList, which initView replaced with the same list it handed
        // to the adapter, so rows and entries line up; entries with a null or empty URL are
        // ignored.
        if (!TextUtils.isEmpty(navigateList.get(position).getUrl())) {
            goToSecondCheckWeb(navigateList.get(position).getUrl());
        }
    }

    private void logout() {
        IBusinessSecondCarService mService = THServiceManager.get(IBusinessSecondCarService.class);
        if (mService != null) {
            // On success this clears stored data with the argument false, opens the login screen,
            // shows a toast and finishes this screen; on failure it shows only the message that
            // the callback returned.
            mService.logout(SpecialFunctionMainActivity.this, (result, msg) -> {
                if (result) {
                    mService.clearAll(false);
                    mService.goLoginActivity(SpecialFunctionMainActivity.this);
                    showToast("退出成功");
                    finishTransparent();
                } else {
                    showToast(msg);
                }
            });
        }
    }

    private void initTitleBar() {
        View titlebar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBar = new TitleBarViews(titlebar);
        mTitleBar.titleView.setText("工作台");
        mTitleBar.tvText.setVisibility(View.VISIBLE);
        mTitleBar.tvText.setText("退出");
        mTitleBar.tvText.setOnClickListener(v -> {
            logout();
        });
        this.setTitleBarColor(mTitleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Two columns, so entries fill left to right, for example five entries give rows of 2, 2
        // and 1.
        roleRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RoleAdapter mRoleAdapter = new RoleAdapter();
        roleRecyclerView.setAdapter(mRoleAdapter);
        mRoleAdapter.setOnItemClickListener((adapter, view, position) -> onRoleClick(adapter, view, position));
        IBusinessSecondCarService mService = THServiceManager.get(IBusinessSecondCarService.class);
        // With no service the menu text is null; the parse result replaces navigateList entirely,
        // and the null check below guards the case where no list comes back.
        String menu = mService != null ? mService.getSystemNavigateListStr() : null;
        navigateList = JSON.parseArray(menu, LoginNavigateInfo.class);
        mRoleAdapter.setNewData(navigateList);
        // A single menu entry skips the grid and opens its page straight away; zero or several
        // entries leave the user on the grid.
        if (navigateList != null && navigateList.size() == 1) {
            // 只有一个菜单时直接进入对应页面
            if (!TextUtils.isEmpty(navigateList.get(0).getUrl())) {
                goToSecondCheckWeb(navigateList.get(0).getUrl());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_second_car_activity_second_car_main);
        roleRecyclerView = findViewById(R.id.rv_role_list);
        ARouter.getInstance().inject(this);
        initTitleBar();
        initView();
        // Registration happens after the views are built, and onDestroy unregisters so the bus no
        // longer holds this finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted OperationResult finishes the screen; its content is not inspected.
     */
    @Subscribe
    public void onFinishvent(OperationResult result) {
        this.finish();
    }

}
