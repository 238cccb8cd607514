/*
 * Shows the shop's service standards in two swipeable tabs, one for each tag group. onCreate reads
 * the starting tab from the intent, sets up the title bar, then requests the standards list for
 * the current shop. The pager and its fragments are only created once that request succeeds. The
 * success handler picks each group's items out of the response by tag name and passes them to the
 * fragments as JSON strings. A failed request shows its message as a toast and leaves the pager
 * without an adapter.
 */
package com.dortemex.android.business.shop.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.fragment.ShopStandardFragment;
import com.dortemex.android.business.shop.service.fragment.ShopStandardServiceFragment;
import com.dortemex.android.business.shop.service.model.ShopServiceStandardListModel;
import com.dortemex.android.business.shop.service.model.ShopStandardModel;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务标准activity
 */
@Route(path = "/shop/serviceStandard")
public class ShopServiceStandardActivity extends TuhuShopBaseActivity {

    /**
     * Both fragments are created in setupPager, so they stay null until the request succeeds.
     */
    ShopStandardFragment starGradeFragment;
    ShopStandardServiceFragment tigerServiceFragment;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Tab index to select once the pager is built: 0 for the first tab, 1 for the second. It stays
     * 0 when the intent has no extras.
     */
    private int initialPosition;

    /**
     * Each list is serialized with fastjson and passed to its fragment's newInstance. The titles
     * and the fragments are added in the same order because the adapter pairs them by index, so
     * "虎式服务" labels the service fragment.
     */
    private void setupPager(List tigerServiceData, List stars) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        //Fragment
        ArrayList<String> titles = new ArrayList<>();
        //标题
        String[] strings = new String[]{"虎式服务", "星级门店"};
        Collections.addAll(titles, strings);
        tigerServiceFragment = ShopStandardServiceFragment.newInstance(JSON.toJSONString(tigerServiceData));
        starGradeFragment = ShopStandardFragment.newInstance(JSON.toJSONString(stars));
        fragments.add(tigerServiceFragment);
        fragments.add(starGradeFragment);
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitle(titles);
        viewPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen: at density 2.0 that is 8 px, and the int
        // cast drops any fraction, so at density 1.5 it is 6 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The adapter is set before the tab strip is bound, because the strip reads its pages and
        // titles from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(initialPosition);//设置选中初始位置
    }

    private void initData() {
        // Capacity 1 fits the single shopId entry; without an IBusinessShopService the request is
        // sent with no parameters.
        Map<String, String> params = new HashMap<>(1);
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        if (businessShopService != null) {
            String shopId = businessShopService.getShopId();
            params.put("shopId", shopId);
        }
        // GET request to the shop gateway host, with the path taken from the
        // get_shop_service_standard string resource.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_service_standard))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<ShopServiceStandardListModel>>() {
                    @Override
                    public void failed(int code, String message, String error) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<ShopServiceStandardListModel> datas) {
                        // Both lists start empty, so a null or empty response, or a missing tag,
                        // still builds both tabs with no items in them.
                        List<ShopStandardModel> tigerServiceData = new ArrayList<>();
                        List<ShopStandardModel> starsData = new ArrayList<>();
                        if (ObjectUtil.checkNotNull(datas)) {
                            // Groups are matched by exact tag name. If a name appears more than
                            // once the later group wins, and groups with any other name are
                            // ignored.
                            for (int i = 0; i < datas.size(); i++) {
                                //虎式服务
                                if ("虎式服务".equals(datas.get(i).getTagName())) {
                                    tigerServiceData = datas.get(i).getTagList();
                                } else if ("星级门店".equals(datas.get(i).getTagName())) {
                                    //星级门店
                                    starsData = datas.get(i).getTagList();
                                }
                            }
                        }
                        setupPager(tigerServiceData, starsData);
                    }
                })
                .build()
                .get(params);

    }

    private void initTitleBar() {
        final View view_title_bar_ref = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view_title_bar_ref);
        titleBarViews.titleView.setText("服务标准");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_standard);
        // Both views must be found before initData, because setupPager uses them when the request
        // succeeds.
        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt falls back to 0 when "position" is absent.
                initialPosition = bundle.getInt("position", 0);//初始选择位置 默认0
            }
        }
        initTitleBar();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the down event of the back key finishes the activity; the event is still passed
            // on to the superclass.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
