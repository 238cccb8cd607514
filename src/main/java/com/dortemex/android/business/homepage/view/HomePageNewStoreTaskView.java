/*
 * Shows a rotating banner of new-store tasks on the home page. handleLogic finds the container,
 * pager and indicator, rounds the pager's corners, creates the adapter and fetches the banner
 * list; refreshData repeats that fetch. The request picks its endpoint from the login type and the
 * app variant. Only shown entries with allowed names are kept, and that result decides whether the
 * container is shown and whether auto-scroll, manual sliding and the indicator are on. While the
 * pager is being touched, the hosting activity's pull refresh is switched off, and destroyView
 * stops auto-scrolling.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.adapter.NewStoreBannerAdapter;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.model.NewStoreIntegratedBannerModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.banner.indicator.FlycoPageIndicator;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * @Desc 新店任务轮播
 */
public class HomePageNewStoreTaskView extends HomePageBaseView {

    /**
     * The outer container, shown or hidden by the outcome of each fetch.
     */
    private ConstraintLayout layout;

    private InfiniteViewPager viewPager;

    private FlycoPageIndicator indicator;

    private NewStoreBannerAdapter adapter;

    /**
     * Only banners with one of these names are shown; entries with any other name from the server
     * are dropped.
     */
    private static final List<String> bannerNames = Arrays.asList("newShopStartBusinessTask",
        "newShopTrainingReport", "newShopMarketingActivities");

    public HomePageNewStoreTaskView(@NonNull Context context) {
        super(context);
    }

    public HomePageNewStoreTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageNewStoreTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.business_homepage_layout_new_store_task;
    }

    @Override
    public void refreshData() {
        // The response handler writes to layout, adapter, viewPager and indicator, so this must
        // only run after handleLogic has set them.
        getPracticeList();
    }

    @Override
    public void loadFailed() {
    }

    @Override
    public void loadSuccess() {
    }

    @Override
    public void destroyView() {
        if (viewPager != null) {
            // Auto-scroll is stopped before the base teardown runs.
            viewPager.stopAutoScroll();
        }
        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        layout = contentView.findViewById(R.id.cl_hlnst_layout);
        viewPager = contentView.findViewById(R.id.ivp_hlnst_task);
        indicator = contentView.findViewById(R.id.fpi_hlnst_indicator);
        viewPager.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read from a dimension resource each time the outline is requested,
                // so it follows the current view size and resources.
                float radius = getResources().getDimension(R.dimen.th_dp_4);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline rounds the corners of the page content as well as the pager
        // itself.
        viewPager.setClipToOutline(true);
        adapter = new NewStoreBannerAdapter(context);
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Refresh is switched off on the hosting activity while a finger is down or
                // moving, and switched back on at up or cancel, so a banner swipe is not taken as
                // a pull to refresh.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // This applies only when the host context is HomePageIndexActivityV5; in
                        // any other host, touches leave refresh alone.
                        if (context instanceof HomePageIndexActivityV5) {
                            ((HomePageIndexActivityV5) context).setRefreshEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (context instanceof HomePageIndexActivityV5) {
                            ((HomePageIndexActivityV5) context).setRefreshEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still does its own
                // paging.
                return false;
            }
        });
        viewPager.setAdapter(adapter);
        // The first load happens here; later loads come from refreshData.
        getPracticeList();
        adapter.setOnItemClickListener(this::onBannerClick);

    }

    /**
     * 点击广告
     *
     * @param index 下标
     */
    private void onBannerClick(int index) {
        if (context instanceof Activity) {
            // When the helper reports the function as offline for this activity, the tap does
            // nothing.
            if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
                return;
            }
        }
        // This guards against a stale index. For example, with 3 banners an index of 3 returns at
        // once.
        if (index < 0 || index >= adapter.getData().size()) {
            return;
        }
        // Banners without a jump link are ignored on tap.
        if (TextUtils.isEmpty(((NewStoreIntegratedBannerModel) adapter.getData().get(index)).getJumpLink())) {
            return;
        }
        if (context instanceof Activity) {
            RouterHelper.goActivityByRouterAndH5Url((Activity) context, ((NewStoreIntegratedBannerModel) adapter.getData().get(index)).getJumpLink());
        }
    }


    /**
     * 获取列表
     */
    private void getPracticeList() {
        Map<String, String> map = new HashMap<>();
        // This defaults to true, so without the service the franchisee endpoint is used and no
        // shopId is sent.
        boolean isLoginFranchiseeType = true;
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            //区分加盟商
            isLoginFranchiseeType = service.getLoginIsFranchiseeType();
            // Only non-franchisee (store) logins send their shopId.
            if (!isLoginFranchiseeType) {
                map.put("shopId", service.getShopId());
            }
        }
        // One of four paths is chosen, by app variant and login type. For example, a store login
        // outside the LanHu variant uses the shop gateway host plus the store integrated banner
        // list path.
        String url = (BusinessApplicationManager.isLanHu() ?
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(isLoginFranchiseeType ? R.string.business_homepage_get_franchisee_integrated_banner_info_list_lan_hu : R.string.business_homepage_get_store_integrated_banner_info_list_lan_hu)
            : AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(isLoginFranchiseeType ? R.string.business_homepage_get_franchisee_integrated_banner_info_list : R.string.business_homepage_get_store_integrated_banner_info_list));

        // The request runs without a loading indicator and sends the map as request params.
        THHttpPlatFormRequest.builder((Activity) context, url)
            .loading(false)
            .params(map)
            .response(new THHttpPlatFormResponse<List<NewStoreIntegratedBannerModel>>() {
                @Override
                public void failed(int code, String msg, String who) {
                    // A failure is only logged; the banner, container and indicator keep their
                    // current state.
                    Logger2.d("error" + msg);
                }

                @Override
                public void success(List<NewStoreIntegratedBannerModel> result) {
                    // Builds a filtered list that drops null entries, entries whose isNeedShow is
                    // false, and entries whose names are null or outside bannerNames.
                    List<NewStoreIntegratedBannerModel> list = new ArrayList<>();
                    if (result != null) {
                        for (NewStoreIntegratedBannerModel newStoreIntegratedBannerModel : result) {
                            if (newStoreIntegratedBannerModel != null && newStoreIntegratedBannerModel.isNeedShow()) {
                                String bannerName = newStoreIntegratedBannerModel.getBannerName();
                                if (ObjectUtil.checkNotNull(bannerName) && bannerNames.contains(bannerName)) {
                                    list.add(newStoreIntegratedBannerModel);
                                }
                            }
                        }
                    }
                    if (ObjectUtil.checkNotNull(list)) {
                        layout.setVisibility(VISIBLE);
                        adapter.setData(list);
                        // The pager jumps to the first page without animation, so a refreshed list
                        // starts at its first banner.
                        viewPager.setCurrentItem(0, false);
                        // With two banners, for example, the pager auto-scrolls, allows manual
                        // sliding and shows an indicator sized for 2. With one banner, the pager
                        // stays still and the indicator is hidden.
                        if (list.size() > 1) {
                            // Auto-scroll runs every 5 * 1000L = 5000 ms.
                            viewPager.setAutoScrollTime(5 * 1000L);
                            viewPager.startAutoScroll();
                            viewPager.setCanManualSlide(true);
                            indicator.setViewPager(viewPager, list.size());
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            viewPager.stopAutoScroll();
                            indicator.setVisibility(View.GONE);
                            viewPager.setCanManualSlide(false);
                        }
                    } else {
                        layout.setVisibility(GONE);
                    }
                }
            }).build().get();
    }

}
