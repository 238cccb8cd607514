/*
 * Shows the logged-in shop's service standards in two swipeable tabs. onCreate reads the starting
 * tab from the intent, sets up the title bar, and requests the standards by shop id. On success,
 * the response list is split by tag name into tiger-service and star-shop data. Each part is
 * turned into a JSON string for its fragment, and the pager and tab strip are built. On failure
 * only a toast appears and no pages are set up.
 */
package cn.dortemex.merchant.shop.service;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.ShopStandardModel;
import cn.dortemex.merchant.shop.fragment.StarShopStandardFragment;
import cn.dortemex.merchant.shop.fragment.TigerServiceStandardFragment;
import cn.dortemex.merchant.shop.service.model.ShopServiceStandardListModel;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务标准,门店标准相关实现
 */
public class ShopServiceStandardActivity extends BaseV2Activity {

    @ViewInject(R.id.pager)
    ViewPager viewPager;

    @ViewInject(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

    TigerServiceStandardFragment tigerFragment;//虎式服务标准
    StarShopStandardFragment starFragment;//星级门店标准

    //根据来源页面，加载指定位置fragment
    private int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_standard);
        // Must come after setContentView, so the @ViewInject fields viewPager and tabStrip are
        // looked up in the inflated layout.
        ViewUtils.inject(this);
        // getExtras() must not return null, so this screen has to be started with at least one
        // extra. "position" defaults to 0, the tiger-service tab.
        startPosition = getIntent().getExtras().getInt("position", 0);
        requestHasGuide();

        checkGuideIfNeeded();
    }

    /**
     * 获取服务标准数据
     */
    private void checkGuideIfNeeded() {
        // Capacity 1 because exactly one parameter, the shop id, is sent.
        final Map<String, String> param = new HashMap<>(1);
        param.put("shopId", LoginManager.getInstance().getShopId());
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_service_standard), param, true, true, new ResponseCallback() {

            @Override
            public void success(ApiResponse response) {
                List<ShopServiceStandardListModel> list = JSON.parseArray(response.getStringValue(), ShopServiceStandardListModel.class);
                // Both lists start empty, so a tag missing from the response still gets a page,
                // built from an empty JSON array.
                List<ShopStandardModel> tigerModel = new ArrayList<>();
                List<ShopStandardModel> starModel = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Tags are matched by exact name. If a tag appears twice, the later entry
                    // replaces the earlier one; entries with any other tag are ignored.
                    if ("虎式服务".equals(list.get(i).getTagName())) {
                        tigerModel = list.get(i).getTagList();
                    } else if ("星级门店".equals(list.get(i).getTagName())) {
                        starModel = list.get(i).getTagList();
                    }
                }
                // Pages are built only here, after a successful response; until then the pager has
                // no adapter.
                setupPages(tigerModel, starModel);

            }

            @Override
            public void failed(int errorCode, String message) {
                // Only the server message is shown; the screen stays without tabs.
                showToast(message);
            }
        });

    }

    private void setupPages(List<ShopStandardModel> tigerData, List<ShopStandardModel> starData) {

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();

        // Titles must stay in the same order as the fragments added below: index 0 is tiger
        // service and index 1 is star shop, matching startPosition.
        Collections.addAll(stringList, "虎式服务", "星级门店");

        // Each fragment gets its list as a fastjson string rather than as objects.
        tigerFragment = TigerServiceStandardFragment.newInstance(JSON.toJSONString(tigerData));
        fragmentList.add(tigerFragment);
        //星级门店标准
        starFragment = StarShopStandardFragment.newInstance(JSON.toJSONString(starData));
        fragmentList.add(starFragment);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        tabPagerAdapter.setTitle(stringList);
        viewPager.setAdapter(tabPagerAdapter);

        // Converts 4 dp to pixels for the screen density; for example, at density 2.0 it gives 8
        // px, with any fraction cut off by the cast.
        int page_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(page_margin);

        // The strip is attached to a pager that already has its adapter and two titles.
        tabStrip.setViewPager(viewPager);
        // Set last, after the strip is bound. ViewPager clamps a startPosition outside 0–1 to the
        // nearest page.
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * 初始化标题栏
     */
    private void requestHasGuide() {

        MessageInboxViewHolder inboxViewHolder = new MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        inboxViewHolder.titleText.setText("服务标准");
        inboxViewHolder.backButton.setVisibility(View.VISIBLE);
        inboxViewHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the transparent exit, then reports the click to Sensors analytics.
                ShopServiceStandardActivity.this.finish();
                UiHelper.finishTransparent(ShopServiceStandardActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View titleBar = inboxViewHolder.titleBar;
        setTitleBarColor(titleBar, R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As with the title bar button, the back key finishes with the transparent exit, and the
        // event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(this);
        }

        return super.onKeyDown(keyCode, event);
    }
}
