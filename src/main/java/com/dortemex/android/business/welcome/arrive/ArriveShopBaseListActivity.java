/*
 * Abstract screen that shows arrival lists as ViewPager tabs, one ArriveShopListFragment per
 * queue, with a subclass supplying the layout, title bar, page source and search condition.
 * onCreate registers on the EventBus before initView builds four placeholder tabs, reusing any
 * fragment the fragment manager restored. getData sends a GET with the queue and tag keys plus the
 * search condition. On success updateView rebuilds the tab titles and counts, then the fragment at
 * selectedPos gets the receives and the chosen queue's tags; on failure only that fragment is
 * told. The lists fragments and queryConditions are kept index-aligned, so position n in one
 * describes tab n in the other.
 */
package com.dortemex.android.business.welcome.arrive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveTabPagerAdapter;
import com.dortemex.android.business.welcome.arrive.fragment.ArriveShopListFragment;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListModelV2;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.StatusMessage;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public abstract class ArriveShopBaseListActivity extends TuhuShopBaseActivity {
    /**
     * Built once in initView; updateView pushes per-tab counts into it, and onPageSelected pushes
     * the selected position.
     */
    private ArriveTabPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    /**
     * Same order and length as queryConditions; both start with tabCount entries and grow together
     * in updateView.
     */
    protected List<ArriveShopListFragment> fragments;
    protected List<ArriveShopQueryConditionsModel> queryConditions;
    /**
     * Initial number of placeholder tabs; updateView appends more when the server returns extra
     * queues.
     */
    private int tabCount = 4;
    /**
     * Index of the current tab in fragments and queryConditions; the response callbacks and
     * refreshCurrentFragment all act only on this fragment.
     */
    protected int selectedPos = 0;
    protected String lastTagKey, lastQueueKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so onBaseEvent stops firing once the activity is
        // gone.
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the anonymous listener from initView, which holds a reference to this activity.
        viewPager.clearOnPageChangeListeners();
    }

    protected void getData() {
        getData(null, null);
    }

    protected abstract String getPageSource();

    protected abstract void initTitleBar();

    protected abstract int getLayoutId();

    @Subscribe
    public void onBaseEvent(StatusMessage msg) {
        if (ObjectUtil.checkNotNull(msg) && ObjectUtil.checkNotNull(msg.getCode())) {
            if (msg.getCode() == 2123) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getMsg());
                    // optString yields an empty string for a missing key, and getData leaves empty
                    // keys out of the request.
                    String queueKey = jsonObject.optString("queueKey");
                    String tagKey = jsonObject.optString("tagKey");
                    // The reload runs 300 ms later, with the loading indicator on.
                    postDelayed(() -> refreshData(queueKey, tagKey), 300);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * For each non-null queue entry, the last tag flagged chosen supplies the tag key and name.
     * Positions beyond the current list append a new fragment and condition. Existing positions
     * are updated in place, and the stored tag is kept when no tag is chosen. Example: with four
     * tabs and five entries, entries 0–3 update in place and entry 4 appends. A null query list
     * passes null counts and titles to the adapter and tab strip.
     */
    protected void updateView(ArriveShopListModelV2 model) {
        String[] showCounts = null, tabTitle = null;
        List<ArriveShopListQueryInfoModel> list = model.getQueryInfo();

        if (list != null) {
            int size = list.size();
            showCounts = new String[size];
            tabTitle = new String[size];
            for (int pos = 0; pos < size; pos++) {
                ArriveShopListQueryInfoModel queryInfoModel = list.get(pos);
                if (queryInfoModel != null) {
                    String selectTagKey = null, selectTagName = null;
                    ArrayList<ArriveShopListQueryTagModel> tags = queryInfoModel.getTags();
                    if (tags != null) {
                        for (ArriveShopListQueryTagModel tag : tags) {
                            if (tag.getChosen()) {
                                selectTagKey = tag.getKey();
                                selectTagName = tag.getName();
                            }
                        }
                    }
                    // The fragments size decides append versus update, which relies on
                    // queryConditions having the same length.
                    if (pos >= fragments.size()) {
                        fragments.add(ArriveShopListFragment.newInstance(queryInfoModel.getKey(), selectTagKey, getPageSource()));
                        queryConditions.add(new ArriveShopQueryConditionsModel(queryInfoModel.getKey(), queryInfoModel.getName(), selectTagKey, selectTagName));
                    } else {
                        Logger2.e("已经存在的ArriveShopListFragment");
                        ArriveShopQueryConditionsModel conditionsModel = queryConditions.get(pos);
                        conditionsModel.setQueueKey(queryInfoModel.getKey());
                        conditionsModel.setQueueName(queryInfoModel.getName());
                        if (!TextUtils.isEmpty(selectTagKey)) {
                            conditionsModel.setTagKey(selectTagKey);
                            conditionsModel.setTagName(selectTagName);
                        }
                        fragments.get(pos).setQueryParams(queryInfoModel.getKey(), conditionsModel.getTagKey(), getPageSource());
                    }
                    showCounts[pos] = queryInfoModel.getShowCount();
                    tabTitle[pos] = queryInfoModel.getName();
                    // selectedPos keeps its old value when no entry is flagged chosen.
                    if (queryInfoModel.getChosen()) selectedPos = pos;
                }
            }
        }
        pagerAdapter.setCounts(showCounts);
        tabStrip.setTabTexts(tabTitle);
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(1);
        tabStrip.notifyDataSetChanged();
        // selectedPos is already updated, so onPageSelected sees no change and skips a second
        // refresh and tracking event.
        viewPager.setCurrentItem(selectedPos);
        tabStrip.setVisibility(View.VISIBLE);

    }

    private void refreshData(String queueKey, String tagKey) {
        getData(queueKey, tagKey, true);
    }

    /**
     * The size check guards against selectedPos pointing past the list.
     */
    protected void refreshCurrentFragment() {
        if (fragments != null && fragments.size() > selectedPos) {
            ArriveShopListFragment fragment = fragments.get(selectedPos);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    protected void initView() {
        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        // Runs only while fragments is null, so the tab lists are built once per instance.
        if (fragments == null) {
            fragments = new ArrayList<>(tabCount);
            queryConditions = new ArrayList<>(tabCount);
            String[] tabTitles = new String[tabCount];
            for (int pos = 0; pos < tabCount; pos++) {
                // Reusing fragments that were restored under the adapter's switcher tag keeps them
                // from being duplicated after a recreation.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(buildSwitcherTag(R.id.pager, pos));
                if (fragment instanceof ArriveShopListFragment) {
                    fragments.add((ArriveShopListFragment) fragment);
                } else {
                    fragments.add(ArriveShopListFragment.newInstance(null, null, getPageSource()));
                }
                // Empty conditions hold each placeholder slot until updateView fills in the queue
                // and tag.
                queryConditions.add(new ArriveShopQueryConditionsModel());


            }


            pagerAdapter = new ArriveTabPagerAdapter(this, getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive, so the fragments in the list stay the ones the pager shows.
            viewPager.setOffscreenPageLimit(fragments.size());
            String[] counts = new String[tabCount];
            pagerAdapter.setCounts(counts);
            tabStrip.setIndicatorinFollower(true);
            tabStrip.setIconAndText(1);
            // Titles and counts start as arrays of nulls until the first response arrives.
            tabStrip.setTabTexts(tabTitles);
            tabStrip.setViewPager(viewPager);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab refreshes its fragment only when the position really changes,
                // and tracks the switch only when the queue has a name.
                if (queryConditions != null)
                    if (queryConditions.size() > position) {
                        pagerAdapter.setSelectPos(position);
                        tabStrip.notifyDataSetChanged();
                        ArriveShopQueryConditionsModel conditionsModel;
                        if (selectedPos != position) {
                            selectedPos = position;
                            conditionsModel = queryConditions.get(position);
                            String queueKey = conditionsModel.getQueueKey();
                            String queueName = conditionsModel.getQueueName();
                            if (!TextUtils.isEmpty(queueName)) {
                                SensorBuryData.trackClickElement("listtype_click", "/welcome/arriveShopList",
                                        "到店列表 - " + getPageSource() + " - 列表切换 - " + queueName, "");
                            }
                            refreshCurrentFragment();
                        }



                    }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Tag under which FragmentPagerAdapter stores its page fragments
    private String buildSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Default search condition type; subclasses may override it together with getSearchValue.
     */
    protected String getSearchType() {
        return "Date";
    }

    public void getData(String queueKey, String tagKey) {
        getData(queueKey, tagKey, true);
    }

    /**
     * Empty queue or tag keys are omitted, while both searchCondition entries are always sent. The
     * URL is the shop gateway host plus a string resource.
     */
    public void getData(String queueKey, String tagKey, boolean loading) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(queueKey)) {
            map.put("queueKey", queueKey);
        }
        if (!TextUtils.isEmpty(tagKey)) {
            map.put("tagKey", tagKey);
        }
        map.put("searchCondition.type", getSearchType());
        map.put("searchCondition.value", getSearchValue());
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_receive_dashboard);
        THHttpPlatFormRequest
                .builder(this, url)
                .params(map)//拼接参数
                .loading(loading)//是否显示加载Loading动画
                .response(new THHttpPlatFormResponse<ArriveShopListModelV2>() {
                    @Override
                    public void failed(int exceptionType, String errorCode, String message) {
                        // A failure is forwarded only to the currently selected fragment, if it
                        // exists.
                        if (fragments != null)
                            if (fragments.size() > selectedPos) {
                                if (fragments.get(selectedPos) != null) {
                                    fragments.get(selectedPos).setRefreshFail(exceptionType, errorCode);
                                }
                            }
                    }

                    @Override
                    public void success(ArriveShopListModelV2 next) {

                        if (next != null) {
                            // updateView runs first so that selectedPos already points at the
                            // chosen queue when its fragment receives the data.
                            updateView(next);
                            List<ArriveShopListQueryInfoModel> list = next.getQueryInfo();
                            ArrayList<ArriveShopListQueryTagModel> tags = null;
                            if (list != null) {
                                for (ArriveShopListQueryInfoModel shopListQueryInfoModel : list) {
                                    // The first queue flagged chosen supplies the tags; if none is
                                    // chosen, tags stays null.
                                    if (shopListQueryInfoModel.getChosen()) {
                                        tags = shopListQueryInfoModel.getTags();
                                        break;
                                    }
                                }
                            } else {
                                // A missing queue list is reported as missing data, but the
                                // receives are still delivered with null tags.
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class)
                                            .trackDataMissing(url, "到店列表排队类型数据缺失");
                                }
                            }
                            if (fragments != null)
                                if (fragments.size() > selectedPos) {
                                    if (fragments.get(selectedPos) != null) {
                                        fragments.get(selectedPos).setRefreshSuccess(next.getReceives(), tags);
                                    }
                                }
                        } else {
                            // A null body is only reported as missing data; no fragment is
                            // notified.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class)
                                        .trackDataMissing(url, "到店列表数据缺失");
                            }
                        }
                    }

                })
                .build()
                .get();//最后声明是用什么方式请求网络，get/post
    }

    /**
     * Empty by default; subclasses supply a value for the type returned by getSearchType.
     */
    protected String getSearchValue() {
        return "";
    }


}
