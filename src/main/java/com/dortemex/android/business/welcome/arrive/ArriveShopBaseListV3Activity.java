/*
 * Builds an arrival list screen as a tabbed pager in which each page is a list fragment for one
 * queue. It starts with four empty placeholder pages. A dashboard request then returns the queues.
 * For each queue, updateView either appends a fragment together with its query-condition model or
 * re-parameterizes the fragment already at that index, and it selects the queue the server marks
 * as chosen. When the user switches tabs, the new page is tracked and refreshed. Subclasses supply
 * the layout, the title and the initial data, and they may override the search type, the search
 * value and auto-loading.
 */
package com.dortemex.android.business.welcome.arrive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.base.ShopGatewayConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import com.dortemex.android.business.welcome.arrive.v4.fragment.ArriveShopListFragment;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.PlatformRequest;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.sensor.bury.TrackUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description : 到店V3 - 基础列表Activity
 */
public abstract class ArriveShopBaseListV3Activity extends TuhuShopBaseActivity {

    /**
     * Only the initial placeholder pages use this count. updateView may add further pages beyond
     * it.
     */
    private int pageCount = 4;
    protected List<ArriveShopListFragment> fragments;
    /**
     * This list runs parallel to fragments, so index i describes the same page in both. Entries
     * are always added in pairs to keep the two lists aligned.
     */
    protected List<ArriveShopQueryConditionsModel> queryConditions;
    private PagerSlidingTabStrip tabStrip;
    private CustomFragmentPagerAdapter pagerAdapter;
    protected String queueKey, tagKey;
    protected ViewPager viewPager;
    /**
     * This index points into both fragments and queryConditions. A page selection sets it, and so
     * does the queue that a dashboard result marks as chosen.
     */
    protected int currentPosition = 0;

    /**
     * initData runs before initViews, so anything a subclass sets up there is already in place
     * when initViews checks fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initData();
        initViews();
    }

    protected void initViews() {

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);

        // Placeholders are built only when no fragment list exists yet.
        if (fragments == null) {

            fragments = new ArrayList<>(pageCount);
            queryConditions = new ArrayList<>(pageCount);
            String[] names = new String[pageCount];
            for (int i = 0; i < pageCount; i++) {
                names[i] = "";
                // Each placeholder has a null queue key, a null tag and a null tag list. When a
                // result arrives, updateView fills it in place through setQueryParams instead of
                // replacing it.
                fragments.add(ArriveShopListFragment.newInstance(null, null, getPageTitle(), getSearchConditionType(), getSearchConditionValue(), null, shouldAutoLoad()));
                queryConditions.add(new ArriveShopQueryConditionsModel());
            }

            pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            // The titles stay blank until updateView sets the queue names.
            pagerAdapter.setTitle(Arrays.asList(names));
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setIndicatorinFollower(true);
            tabStrip.setIconAndText(3);
            tabStrip.setViewPager(viewPager);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(90146);
                // The guard skips a position that has no condition model yet. It also skips the
                // page already current, so a selection that updateView makes itself does not track
                // or refresh a second time.
                if (queryConditions != null && queryConditions.size() > position && currentPosition != position) {

                    ArriveShopQueryConditionsModel queryModel;
                    currentPosition = position;
                    queryModel = queryConditions.get(position);
                    queryModel.getQueueKey();
                    String name = queryModel.getQueueName();
                    if (!TextUtils.isEmpty(name)) {
                        TrackUtil.trackClickElement(
                                "listtype_click",
                                "/welcome/arriveShopList",
                                "到店列表 - " + getPageTitle() + " - 列表切换 - " + name, "");
                    }
                    // currentPosition has already moved to the new page, so that page is the one
                    // refreshed.
                    refreshCurrentFragment();
                }
                AppMethodBeat.o(90146);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * No queue or tag key is passed, so the request body carries only the search condition.
     */
    protected void reloadData() {
        getData(null, null);
    }

    protected void refreshCurrentFragment() {
        // The bounds check keeps a stale currentPosition from indexing past the fragment list.
        if (fragments != null && fragments.size() > currentPosition) {
            ArriveShopListFragment fragment = fragments.get(currentPosition);
            if (fragment != null) {
                // The list fragment loads its own page with the search value it holds, so the
                // current one (a search keyword, for example) is handed over first.
                fragment.updateSearchConditionValue(getSearchConditionValue(), true);
                fragment.refresh();
            }
        }
    }

    /***
     * 重新刷新数据，根据queueKey和tagKey
     */
    public void getData(String queueKey, String tagKey) {
        getData(queueKey, tagKey, true);
    }

    /***
     * 重新刷新数据，根据queueKey和tagKey
     */
    public void getData(String queueKey, String tagKey, boolean loading) {

        // Empty or null keys are left out of the body. For example, queueKey "A" with an empty
        // tagKey and the default search gives
        // {"queueKey":"A","searchCondition":{"type":"Date","value":""}}.
        JSONObject contentJson = new JSONObject();
        if (!TextUtils.isEmpty(queueKey)) {
            contentJson.put("queueKey", queueKey);
        }

        if (!TextUtils.isEmpty(tagKey)) {
            contentJson.put("tagKey", tagKey);
        }

        JSONObject searchConditionJson = new JSONObject();
        searchConditionJson.put("type", getSearchConditionType());
        searchConditionJson.put("value", getSearchConditionValue());
        contentJson.put("searchCondition", searchConditionJson);

        // The URL is the shop gateway host followed by the dashboard path held in a string
        // resource.
        PlatformRequest.builder(
                this,
                ShopGatewayConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_shop_receive_dashboard_v3)
        ).loading(loading).response(new ResponseCallback<ArriveShopListModelV3>() {
            @Override
            public void success(ArriveShopListModelV3 result) {
                AppMethodBeat.i(90147);
                // updateView runs first so that currentPosition already points at the queue chosen
                // in this result before the result is handed to a fragment.
                if (result != null) {
                    updateView(result);
                    List<ArriveShopListQueryInfoModel> queryInfos = result.getQueryInfo();
                    ArrayList<ArriveShopListQueryTagModel> tags = null;
                    if (queryInfos != null) {
                        for (ArriveShopListQueryInfoModel tag : queryInfos) {
                            if (tag.getChosen()) {
                                tags = tag.getTags();
                                break;
                            }
                        }
                    }

                    // The result goes to whichever page is current when the response arrives, and
                    // that may not be the page that was current when the request was sent.
                    if (fragments != null && fragments.size() > currentPosition && fragments.get(currentPosition) != null) {
                        fragments.get(currentPosition).setRefreshSuccess(result);
                    }
                }
                AppMethodBeat.o(90147);
            }

            @Override
            public void failed(int errorCode, String errorMsg, String traceId) {
                AppMethodBeat.i(90148);
                // As on success, the failure is reported only to the page that is current at the
                // time of the response.
                if (fragments != null && fragments.size() > currentPosition && fragments.get(currentPosition) != null) {
                    fragments.get(currentPosition).setRefreshFail(errorCode, errorMsg);
                }
                AppMethodBeat.o(90148);
            }
        }).build().postBody(contentJson);
    }

    /**
     * Rebuilds the tab titles and pages from the result's queue list. It expects initViews to have
     * created fragments and pagerAdapter already. Pages beyond the length of the queue list keep
     * their existing fragments.
     */
    protected void updateView(ArriveShopListModelV3 result) {

        List<ArriveShopListQueryInfoModel> queryInfos = result.getQueryInfo();

        String[] names = null;

        if (queryInfos != null) {

            int queryInfoSize = queryInfos.size();
            int[] counts = new int[queryInfoSize];
            names = new String[queryInfoSize];

            for (int i = 0; i < queryInfoSize; i++) {
                ArriveShopListQueryInfoModel queryInfo = queryInfos.get(i);
                if (queryInfo != null) {

                    ArriveShopQueryConditionsModel queryConditionsModel;

                    String tagKey = null;
                    String tagName = null;

                    ArrayList<ArriveShopListQueryTagModel> tags = queryInfo.getTags();
                    if (tags != null) {
                        // There is no break in this loop, so if several tags are marked chosen,
                        // the last one wins.
                        for (ArriveShopListQueryTagModel tag : tags) {
                            if (tag.getChosen()) {
                                tagKey = tag.getKey();
                                tagName = tag.getName();
                            }
                        }
                    }

                    // A new index appends a fragment and a condition model together. An existing
                    // index reuses both of them and pushes the new parameters into the fragment.
                    if (i >= fragments.size()) {
                        fragments.add(ArriveShopListFragment.newInstance(queryInfo.getKey(), tagKey, getPageTitle(), getSearchConditionType(), getSearchConditionValue(), tags, shouldAutoLoad()));
                        queryConditionsModel = new ArriveShopQueryConditionsModel(queryInfo.getKey(), queryInfo.getName(), tagKey, tagName);
                        queryConditions.add(queryConditionsModel);
                    } else {
                        AppLog.e("已经存在的ArriveShopListFragment");
                        queryConditionsModel = queryConditions.get(i);
                        queryConditionsModel.setQueueKey(queryInfo.getKey());
                        queryConditionsModel.setQueueName(queryInfo.getName());
                        // The stored tag is replaced only when this result marks a tag as chosen.
                        // Otherwise the previous tag stays, and that previous tag is what
                        // setQueryParams receives.
                        if (!TextUtils.isEmpty(tagKey)) {
                            queryConditionsModel.setTagKey(tagKey);
                            queryConditionsModel.setTagName(tagName);
                        }
                        fragments.get(i).setQueryParams(queryInfo.getKey(), queryConditionsModel.getTagKey(), getPageTitle(), getSearchConditionType(), getSearchConditionValue(), tags, shouldAutoLoad());
                    }

                    counts[i] = queryInfo.getCount();
                    names[i] = queryInfo.getName();

                    // If several queues are marked chosen, the last one sets the position.
                    if (queryInfo.getChosen()) {
                        currentPosition = i;
                    }

                }
            }
        }

        // When the queue list is null, the old titles are left as they were.
        if (names != null) {
            pagerAdapter.setTitle(Arrays.asList(names));
        }
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(3);
        tabStrip.notifyDataSetChanged();
        // Because currentPosition is already set, the onPageSelected guard ignores the selection
        // event this move may trigger, so it causes no extra refresh or tracking.
        viewPager.setCurrentItem(currentPosition);
        tabStrip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * 获取查询类型
     */
    protected String getSearchConditionType() {
        // These defaults feed both the request's searchCondition and every fragment's parameters.
        // Subclasses override them to search by something else.
        return "Date";
    }

    /**
     * 获取查询条件
     */
    protected String getSearchConditionValue() {
        return "";
    }

    /**
     * 返回布局Id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取页面标题
     */
    protected abstract String getPageTitle();

    /**
     * 是否自动加载数据，默认为true。
     */
    protected boolean shouldAutoLoad() {
        // This flag is passed to each fragment at creation and again through setQueryParams.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous page listener holds a reference to this activity, so it is removed when
        // the activity is destroyed.
        viewPager.clearOnPageChangeListeners();
    }
}
