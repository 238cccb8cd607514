/*
 * First-launch screen that shows four guide images in an auto-scrolling pager with a page
 * indicator, and offers join and login buttons. Join opens a web page through the router,
 * described by an H5Config. Login routes to the login screen and closes this activity. A stored
 * flag can trigger the login click by itself, and onDestroy stops the auto-scroll that initViews
 * started.
 */
package cn.dortemex.merchant.firstlaunch;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.base.RxBaseActivity;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.lib.banner.indicator.FlycoPageIndicator;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.business.base.model.H5Config;

public class FirstLaunchActivity extends RxBaseActivity implements View.OnClickListener {

    InfiniteViewPager viewPager;
    FlycoPageIndicator indicator;

    /**
     * Drawable ids in display order; their count sets both the pager content and the indicator's
     * page count.
     */
    private int[] guideImages = new int[]{
            R.drawable.first_guide_0,
            R.drawable.first_guide_1,
            R.drawable.first_guide_2,
            R.drawable.first_guide_3};

    @Override
    public void initViews(Context context, View parentView) {
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);

        //初始化第一次启动指引图片
        viewPager.setAdapter(new GuidePagerAdapter(context,guideImages));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Pages advance every 5000 ms, which is five seconds.
        viewPager.setAutoScrollTime(5000L);
        viewPager.startAutoScroll();

        // The indicator is optional in the layout; with four images it gets a page count of 4.
        if (indicator != null)
            indicator.setViewPager(viewPager, guideImages.length);

        //测试环境设置
        if(MmkvStore.getBoolean(this, "TEST_CONFIG_NO_LOGIN", false)){
            // When the stored flag is true, the guide is skipped by simulating a login tap.
            findViewById(R.id.btn_login).performClick();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timed paging before the base class tears down the activity.
        viewPager.stopAutoScroll();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_launch;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.btn_join).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                //加盟按钮
                String url = getH5Host() + "/h5/merchants-join/#/shop/workShopJoin?from=lanhu";
                H5Config joinConfig = new H5Config();
                joinConfig.setNeedBar(true);
                joinConfig.setReleaseUrl(url);
                joinConfig.setUtUrl(url);
                joinConfig.setWorkUrl(url);
                joinConfig.setTitle("申请加盟");
                Router.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), joinConfig);
                openTransparent();
                break;
            case R.id.btn_login:
                //登录按钮
                Router.goActivityByRouter("/login/login");
                // Finishing removes this screen from the back stack, so Back from login does not
                // return here.
                finish();
                break;
        }
        // Tracking runs after the switch for every click, whichever id it has.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
