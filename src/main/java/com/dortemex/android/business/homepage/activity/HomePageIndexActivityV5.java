package com.dortemex.android.business.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.HomePageActionHandler;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.view.HomePageBaseView;
import com.dortemex.android.business.homepage.view.HomePageEndView;
import com.dortemex.android.business.homepage.view.HomePageNoticeView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.List;

/**
 * Home tab of the version-2 home page. MainActivity hosts it in its tab host for the index_home
 * module when HomeModuleManager reports version 2. The page lists the cards of the index_home
 * module, one HomePageBaseView each, in a pull-to-refresh scroll view, under the header that the version-1
 * page has too (the store and its switch, messages, settings) and the home search entry.
 */
public class HomePageIndexActivityV5 extends RxBaseActivity implements QueryCallback {

    /**
     * Set by MainActivity before the tab is added; lets the cards update the school badge.
     */
    public static IHighLevelTechRedBadge mIHighLevelTechRedBadge;
    /**
     * Set by MainActivity before the tab is added; shows popups above the tab host.
     */
    public static TipPopupController mTechnicianStatusTopPopupListener;

    private LinearLayout moduleContainer;
    private SwipeRefreshLayout swipeLayout;
    private HomePageActionHandler helper;
    private QueryCallback moduleListener;

    @Override
    public int getLayoutId() {
        return R.layout.homepage_activity_index_v5;
    }

    @Override
    public void initViews(Context context, View rootView) {
        setTitleBarColor(findViewById(R.id.statusBar), R.color.th_color_white);
        helper = new HomePageActionHandler(this);
        moduleContainer = findViewById(R.id.llHomePage);
        swipeLayout = findViewById(R.id.swipeRefreshLayout);
        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLayout.setColorSchemeResources(R.color.color_345DDE, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeLayout.setOnRefreshListener(this::onRefresh);
        initHeader();
    }

    private void initHeader() {
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        // As on the version-1 page: employees are greeted by name, and the switch shows for more than one store.
        TextView shopName = findViewById(R.id.tv_shop_name);
        shopName.setText(service.isEmployeeLogin() ? "Hi~" + service.getUserName() : service.getShopName());
        View changeStore = findViewById(R.id.bt_change_store);
        changeStore.setVisibility(service.getShopNum() > 1 ? View.VISIBLE : View.GONE);
        changeStore.setOnClickListener(v -> {
            RouterNavigation navigation = new RouterNavigation("/login/selectStore");
            navigation.addBooleanParam("isChangeShop", true);
            RouterHelper.goActivityByRouterNavigation(navigation);
        });
        ((TextView) findViewById(R.id.tv_message)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        findViewById(R.id.rl_message_center_manager).setOnClickListener(v -> service.goMessageCenterManagerActivity());
        findViewById(R.id.iv_setting).setOnClickListener(v -> RouterHelper.goActivityByRouter("/businessHomePage/setting"));
        findViewById(R.id.ll_home_search).setOnClickListener(v -> {
            startActivity(new Intent(this, HomePageSearchActivity.class));
            UiHelper.openTransparent(this);
        });
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
        moduleListener = this;
        HomeModuleManager.getInstance().getModule(HomeModuleManager.INDEX_HOME_MODULE_CODE, moduleListener);
    }

    /**
     * Lets a card that scrolls sideways (for example the new-store task pager) stop the pull
     * gesture while it is being dragged.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(enabled);
        }
    }

    private void onRefresh() {
        // Each card reloads its own data; the module list itself stays as loaded.
        for (int i = 0; i < moduleContainer.getChildCount(); i++) {
            View child = moduleContainer.getChildAt(i);
            if (child instanceof HomePageBaseView) {
                ((HomePageBaseView) child).refreshData();
            }
        }
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void queryFinished(List<AppModuleInfo> list, boolean isSuccess, String failMsg) {
        if (moduleContainer == null || ObjectUtil.checkNull(list)) {
            return;
        }
        // A new answer replaces the cards shown before.
        releaseCards();
        moduleContainer.removeAllViews();
        for (AppModuleInfo moduleInfo : list) {
            HomePageBaseView pageBaseView = HomePageBaseView.createView(this, moduleInfo, helper);
            if (pageBaseView instanceof HomePageNoticeView) {
                ((HomePageNoticeView) pageBaseView).setNoticeGuide(this::openNotice);
            }
            moduleContainer.addView(pageBaseView);
            // A card that loads its data only when its view is (re)created, such as the technician's dashboard,
            // loads it now that it shows.
            pageBaseView.reCreateView();
        }
        HomePageEndView endView = new HomePageEndView(this);
        endView.handleLogic();
        moduleContainer.addView(endView);
    }

    /** The notice card: a notice opens its page, the card's icon its route, the rest of the card the notice list. */
    private void openNotice(String url) {
        RouterHelper.goActivityByRouterAndH5Url(this, TextUtils.isEmpty(url) ? "/message/noticeList" : url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (moduleContainer == null) {
            return;
        }
        for (int i = 0; i < moduleContainer.getChildCount(); i++) {
            View child = moduleContainer.getChildAt(i);
            if (child instanceof HomePageBaseView) {
                ((HomePageBaseView) child).resumeViewData();
            }
        }
    }

    private void releaseCards() {
        for (int i = 0; i < moduleContainer.getChildCount(); i++) {
            View child = moduleContainer.getChildAt(i);
            if (child instanceof HomePageBaseView) {
                ((HomePageBaseView) child).destroyView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (moduleContainer != null) {
            releaseCards();
        }
        moduleListener = null;
        super.onDestroy();
    }
}
