/*
 * Home page banner carousel. handleLogic sizes the infinite pager from the screen width, attaches
 * a HomePageBannerAdapter and fetches the banner list; refreshData fetches it again. A successful
 * fetch replaces the adapter data, and manual sliding, four-second auto scroll and the page
 * indicator are turned on only when there is more than one banner. Clicks are tracked and passed
 * with the module code and name to the inherited click listener. destroyView stops auto scroll
 * before the base teardown.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageBannerAdapter;
import com.dortemex.android.business.homepage.model.BannerModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.HomeBannerApi;
import com.dortemex.android.lib.banner.indicator.FlycoPageIndicator;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBannerView extends HomePageBaseView {


    private InfiniteViewPager viewPager;
    private HomePageBannerAdapter bannerAdapter;
    private FlycoPageIndicator indicator;

    public HomePageBannerView(@NonNull Context context) {
        super(context);
    }

    public HomePageBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_banner;
    }

    @Override
    public void destroyView() {
        // viewPager is assigned in handleLogic, so this expects handleLogic to have run first.
        viewPager.stopAutoScroll();
        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        // Takes 32 dp off the screen width and keeps a 343:114 ratio. A 1080 px screen at density
        // 3 gives width 984 and height 984*114/343 = 327 after integer division.
        screenWidth -= DensityUtils2.dip2px(32);
        int height = screenWidth * 114 / 343;
        viewPager = contentView.findViewById(R.id.viewPager);
        indicator = contentView.findViewById(R.id.indicator);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        viewPager.setLayoutParams(params);
        bannerAdapter = new HomePageBannerAdapter(context);
        viewPager.setAdapter(bannerAdapter);
        getHomeBannerList();
        bannerAdapter.setOnItemClickListener(position -> onBannerClick(position));
    }

    private void onBannerClick(int position) {
        //上报
        SensorBuryData.trackClickElement("home_function_click", "/app/home",
                "首页 - 活动",
                "");

        // Clicks with an index outside the adapter's current data, or before any data exists, stop
        // here after the tracking event above.
        if (position < 0 || bannerAdapter == null || bannerAdapter.getDatas() == null || position >= bannerAdapter.getDatas().size()) {
            return;
        }
        BannerModel banner = (BannerModel) bannerAdapter.getDatas().get(position);
        if (funClickListener != null) {
            funClickListener.clickBanner(appModuleInfo.getCode(), appModuleInfo.getName(), banner);
        }
    }


    private void getHomeBannerList() {
        int picSize = ScreenUtils2.getPicSize(context);
        // User type is 2 for employee logins and 1 otherwise; picSize and "-1" are passed to
        // HomeBannerApi as they are.
        int userType = THServiceManager.get(IBusinessHomepageService.class).isEmployeeLogin() ? 2 : 1;
        HomeBannerApi.getHomeBannerList(picSize, "-1", userType, (isSuccess, requestBack) -> {
            // A failed request leaves the current banners and scroll state untouched.
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(requestBack);
                    String bannerArray = jsonObject.optString("bannerResponseList");
                    // optString gives an empty string when bannerResponseList is missing, and
                    // fastjson parses whatever string results.
                    List<BannerModel> bannerModels = JSON.parseArray(bannerArray, BannerModel.class);
                    // When ObjectUtil.checkNotNull rejects the list, the adapter keeps its
                    // previous banners.
                    if (ObjectUtil.checkNotNull(bannerModels)) {
                        bannerAdapter.setData(bannerModels);
                        // Jumps back to the first banner without animation after new data arrives.
                        viewPager.setCurrentItem(0, false);
                        if (bannerModels.size() > 1) {
                            viewPager.setCanManualSlide(true);
                            viewPager.setAutoScrollTime(4000);
                            viewPager.startAutoScroll();
                            indicator.setViewPager(viewPager, bannerModels.size());
                            indicator.setVisibility(VISIBLE);
                        } else {
                            viewPager.setCanManualSlide(false);
                            viewPager.stopAutoScroll();
                            indicator.setVisibility(GONE);
                        }
                    }
                } catch (JSONException e) {
                    // The org.json parse error is logged and reported to the usability tracker
                    // when that service is registered.
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        });
    }

    @Override
    public void refreshData() {
        getHomeBannerList();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }
}
