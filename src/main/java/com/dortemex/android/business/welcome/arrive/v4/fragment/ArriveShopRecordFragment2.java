/*
 * Hosts a horizontally scrolling tab strip above a ViewPager in which each page is an
 * ArriveShopListFragment showing one arrival-list queue. onCreateView inflates the layout once and
 * reads the arguments bundle; refresh then builds the pages through initView and calls
 * getRecordTab, and renderRecordTab applies tab data either by rebuilding the tabs or by updating
 * only counts and query conditions. fragments and conditions are parallel lists indexed by tab
 * position, and currentIndex marks the selected page. Query, tag and search-value changes are
 * pushed to every child: the visible one may refresh at once, and the others are flagged for a
 * forced refresh. initView must run before either render path, because both index fragments
 * without a null check.
 */
package com.dortemex.android.business.welcome.arrive.v4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveTabPagerAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopRecordTabModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import logging.Logger2;
import reservation.view.ReserveListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：到店列表容器，带了一个顶部横向滚动的tab，每个tab对应一个到店列表
 *
 */

public class ArriveShopRecordFragment2 extends ArriveShopBaseFragment {

    /**
     * Bound to viewPager in initView; shows one text per queue, and the counts set on
     * pagerAdapter.
     */
    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;

    /**
     * Parallel to conditions: entry i of both lists belongs to tab i. initView fills both to
     * tabCount, and renderRecordTypeFirst grows or trims both to the size of the query info list.
     */
    protected List<ArriveShopListFragment> fragments;
    protected List<ArriveShopQueryConditionsModel> conditions;

    /**
     * Set only by renderRecordTypeFirst; the count-only path does not replace it.
     */
    protected ArriveShopRecordTabModel recordTab;

    /**
     * Cached so onCreateView inflates only once per instance; the arguments bundle is read only on
     * that first inflate, so later argument changes reach the fields only through setQueryParams.
     */
    private View rootView;

    private String pageType;

    private ArriveTabPagerAdapter pagerAdapter;

    /**
     * Key of the selected queue; renderRecordTypeFirst matches it against each queue key to pick
     * currentIndex.
     */
    private String queryKey;
    /**
     * Key of the chosen tag within the selected queue; when null, the first tag of each queue is
     * marked chosen.
     */
    private String queryTagKey;

    protected int currentIndex = 0;

    private boolean initialSkeleton;

    /**
     * Placeholder page count used before any tab data arrives; renderRecordTypeFirst replaces it
     * with the number of queues.
     */
    private int tabCount = 4;

    private void initView() {
        // getChildFragmentManager and getActivity below need the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        // Builds the pages only once; later calls leave existing pages and listeners in place.
        if (fragments == null) {
            fragments = new ArrayList<>(tabCount);
            conditions = new ArrayList<>(tabCount);
            String[] tabTexts = new String[tabCount];
            for (int i = 0; i < tabCount; i++) {
                ArriveShopListFragment fragment;
                // After state restoration, the child manager may already hold the page fragment
                // under the pager's tag for index i; reusing it and resetting its query params
                // avoids a second instance for the same page.
                Fragment originFragment = getChildFragmentManager().findFragmentByTag(
                        getSwitcherTag(R.id.pager, i));
                if (originFragment instanceof ArriveShopListFragment) {
                    fragment = (ArriveShopListFragment) originFragment;
                    fragment.setQueryParams(queryKey, queryTagKey,pageType, searchConditionType, searchConditionValue, null, initialSkeleton);
                } else {
                    fragment = ArriveShopListFragment.newInstance(queryKey, queryTagKey,pageType, searchConditionType, searchConditionValue, null, initialSkeleton);
                }
                fragment.setCanLoadData(getCanLoadData());
                fragment.setRecordUpdateListener(ArriveShopRecordFragment2.this);
                fragments.add(fragment);
                // Empty condition placeholder kept at the same index as its fragment until tab
                // data fills it in.
                conditions.add(new ArriveShopQueryConditionsModel());
            }
            pagerAdapter = new ArriveTabPagerAdapter(
                    getActivity(),
                    getChildFragmentManager(),
                    fragments);
            pagerAdapter.setSelectColorInt(ContextCompat.getColor(getActivity(),R.color.business_welcome_305DF0));
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive, so the loops that address
            // all of fragments act on live pages.
            viewPager.setOffscreenPageLimit(fragments.size());

            // All entries are null here, so the tabs start without counts or texts until
            // renderRecordTypeFirst supplies them.
            String[] counts = new String[tabCount];
            pagerAdapter.setCounts(counts);
            tabStrip.setIndicatorinFollower(true);
            tabStrip.setIconAndText(1);
            tabStrip.setTabTexts(tabTexts);
            tabStrip.setViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Ignores selections past the known conditions, for example while the lists
                    // are being trimmed.
                    if(conditions == null || conditions.size() <= position){
                        return;
                    }
                    pagerAdapter.setSelectPos(position);
                    tabStrip.notifyDataSetChanged();
                    // Reselecting the current page only repaints the strip; queries and tracking
                    // happen only on an actual change.
                    if (currentIndex != position) {
                        currentIndex = position;

                        ArriveShopQueryConditionsModel tag = conditions.get(position);
                        String recordType = tag.getQueueKey();
                        String title = tag.getQueueName();
                        // The tracking text joins buildTitle and the queue name, e.g. a pageType
                        // "A" and a title "B" give "到店列表 - A - 列表切换 - B".
                        if(!TextUtils.isEmpty(title)){
                            String type = buildTitle();
                            SensorBuryData.trackClickElement("listtype_click",getPageUrl(),type+" - 列表切换 - " + title,"");
                        }
                        // The queue key comes from the tab's condition, but the tag key comes from
                        // the page fragment, so the tag each page last used is kept.
                        queryKey = recordType;
                        if (ObjectUtil.checkNotNull(fragments) && position < fragments.size()) {
                            queryTagKey = fragments.get(position).getQueryTagKey();
                        }
                        // Every page is flagged for a forced reload before tab data is requested
                        // with recordTypeFix false, which takes the count-only render path.
                        setAllForceRefresh(true);
                        getRecordTab(0, false,queryKey,queryTagKey);
                        viewPager.setCurrentItem(currentIndex);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public ArriveShopRecordFragment2() {

    }

    /**
     * Writes the same argument keys that onCreateView reads and that setQueryParams rewrites.
     */
    public static ArriveShopRecordFragment2 newInstance(String queryKey, String queryTagKey, String pageType, String searchConditionType, String searchConditionValue, boolean initialSkeleton) {
        ArriveShopRecordFragment2 f = new ArriveShopRecordFragment2();
        Bundle args = new Bundle();
        args.putString("queryKey", queryKey);
        args.putString("queryTagKey", queryTagKey);
        args.putString("pageType", pageType);
        args.putString("searchConditionType", searchConditionType);
        args.putString("searchConditionValue", searchConditionValue);
        args.putBoolean("initialSkeleton", initialSkeleton);
        f.setArguments(args);
        return f;
    }

    /**
     * Page identifier passed with the tab-switch tracking event.
     */
    public String getPageUrl() {
        return "/welcome/arriveShopListV3";
    }

    /**
     * Prefix of the tracking text built in onPageSelected.
     */
    private String buildTitle(){
        return "到店列表 - "+pageType;
    }

    /**
     * recordTypeFix 为 true 时重建 tab，否则只更新已有 tab 的数量和查询条件
     */
    @Override
    protected void renderRecordTab(ArriveShopRecordTabModel recordTabModel,boolean recordTypeFix) {
        if(recordTypeFix){
            renderRecordTypeFirst(recordTabModel);
        }else{
            renderRecordTypeSecond(recordTabModel);
        }
    }

    /**
     * Rebuilds tabs from the model: it creates or reuses one page per queue, removes surplus
     * pages, sets texts and counts, and selects the page for queryKey.
     */
    private void renderRecordTypeFirst(ArriveShopRecordTabModel recordTabModel){
        recordTab = recordTabModel;
        List<ArriveShopListQueryInfoModel> queryInfo = recordTab.getQueryInfo();
        String[] counts = null;
        String[] tabTexts = null;
        // With no query info, counts and tabTexts stay null and are passed on as such, while the
        // page lists are left unchanged.
        if(queryInfo != null){
            int size = queryInfo.size();
            counts = new String[size];
            tabTexts = new String[size];
            for (int i = 0; i < size; i++) {
                ArriveShopListQueryInfoModel model = queryInfo.get(i);
                if (model != null) {
                    String countStr = model.getShowCount();
                    String name = model.getName();
                    ArrayList<ArriveShopListQueryTagModel> tags = model.getTags();
                    String tagKey = null;
                    String tagName = null;
                    // With a queryTagKey, only the matching tag is marked chosen and the others
                    // are cleared; without one, only the first tag is marked and the loop stops,
                    // so the later tags keep their previous flags and tagKey stays null.
                    if (tags != null) {
                        for (ArriveShopListQueryTagModel tag : tags) {
                            if (ObjectUtil.checkNotNull(queryTagKey)) {
                                if (TextUtils.equals(tag.getKey(), queryTagKey)) {
                                    tagKey = tag.getKey();
                                    tagName = tag.getName();
                                    tag.setChosen(true);
                                } else {
                                    tag.setChosen(false);
                                }
                            } else {
                                tag.setChosen(true);
                                break;
                            }
                        }
                    }
                    // A queue beyond the current pages gets a new fragment and a condition built
                    // from the queue's key, name and tag.
                    if (i >= fragments.size()) {
                        ArriveShopListFragment listFragment = ArriveShopListFragment.newInstance(model.getKey(), tagKey,pageType, searchConditionType,
                                searchConditionValue, tags, initialSkeleton);
                        listFragment.setCanLoadData(getCanLoadData());
                        listFragment.setRecordUpdateListener(ArriveShopRecordFragment2.this);
                        fragments.add(listFragment);
                        conditions.add(new ArriveShopQueryConditionsModel(model.getKey(), name, tagKey, tagName));
                    } else {
                        Logger2.e("已经存在的ArriveShopListFragment");
                        // For a reused page, the tag in the condition is replaced only when a
                        // matching tag was found; otherwise the earlier tag is kept and passed to
                        // the child.
                        ArriveShopQueryConditionsModel condition = conditions.get(i);
                        condition.setQueueKey(model.getKey());
                        condition.setQueueName(name);
                        if (!TextUtils.isEmpty(tagKey)) {
                            condition.setTagKey(tagKey);
                            condition.setTagName(tagName);
                        }
                        fragments.get(i).setRecordUpdateListener(ArriveShopRecordFragment2.this);
                        fragments.get(i).setCanLoadData(getCanLoadData());
                        fragments.get(i).setQueryParams(model.getKey(), condition.getTagKey(),pageType, searchConditionType, searchConditionValue, tags, initialSkeleton);
                    }
                    counts[i] = countStr;
                    tabTexts[i] = name;
                    // Example: queryKey "b" with queue keys a, b, c gives currentIndex 1. If no
                    // key matches, currentIndex keeps its previous value; with no queryKey it
                    // falls back to 0.
                    if (ObjectUtil.checkNotNull(queryKey)) {
                        if (TextUtils.equals(queryKey, model.getKey())) {
                            currentIndex = i;
                        }
                    } else {
                        currentIndex = 0;
                    }
                }
            }
            // Trims both parallel lists together when fewer queues arrive than there are pages, so
            // the indexes stay aligned.
            while (fragments.size() > size) {
                fragments.remove(fragments.size() - 1);
                conditions.remove(conditions.size() - 1);
            }
            // tabCount records the page count the adapter was last told about, so the adapter is
            // notified only when that number changes.
            if (tabCount != size) {
                tabCount = size;
                pagerAdapter.notifyDataSetChanged();
            }
        }
        pagerAdapter.setCounts(counts);
        tabStrip.setTabTexts(tabTexts);
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(1);
        tabStrip.notifyDataSetChanged();
        // Every page is flagged for a forced reload, then the pager jumps to the page chosen
        // above.
        setAllForceRefresh(true);
        viewPager.setCurrentItem(currentIndex);
        tabStrip.setVisibility(View.VISIBLE);
    }

    /**
     * Updates counts and per-page query conditions without changing tab texts, the number of pages
     * or the selected page.
     */
    private void renderRecordTypeSecond(ArriveShopRecordTabModel recordTabModel) {
        List<ArriveShopListQueryInfoModel> queryInfo = recordTabModel.getQueryInfo();
        String[] counts = null;
        if (queryInfo != null) {
            int size = queryInfo.size();
            counts = new String[size];
            for (int i = 0; i < size; i++) {
                ArriveShopListQueryInfoModel model = queryInfo.get(i);
                if (model != null) {
                    String countStr = model.getShowCount();
                    String name = model.getName();
                    ArrayList<ArriveShopListQueryTagModel> tags = model.getTags();
                    String tagKey = null;
                    String tagName = null;
                    // 只有当前选中的队列才同步标签的选中状态
                    if (tags != null && ObjectUtil.checkNotNull(queryKey) && queryKey.equals(model.getKey())) {
                        for (ArriveShopListQueryTagModel tag : tags) {
                            if (ObjectUtil.checkNotNull(queryTagKey)) {
                                if (TextUtils.equals(tag.getKey(), queryTagKey)) {
                                    tagKey = tag.getKey();
                                    tagName = tag.getName();
                                    tag.setChosen(true);
                                } else {
                                    tag.setChosen(false);
                                }
                            } else {
                                tag.setChosen(true);
                                break;
                            }
                        }
                    }
                    // Only existing pages are updated; queues beyond them contribute only a count.
                    // Unlike the rebuild path, setCanLoadData is not reapplied here.
                    if (i < fragments.size()) {
                        Logger2.e("已经存在的ArriveShopListFragment");
                        ArriveShopQueryConditionsModel condition = conditions.get(i);
                        condition.setQueueKey(model.getKey());
                        condition.setQueueName(name);
                        if (!TextUtils.isEmpty(tagKey)) {
                            condition.setTagKey(tagKey);
                            condition.setTagName(tagName);
                        }
                        fragments.get(i).setRecordUpdateListener(ArriveShopRecordFragment2.this);
                        fragments.get(i).setQueryParams(model.getKey(), condition.getTagKey(),pageType, searchConditionType, searchConditionValue, tags, initialSkeleton);
                    }
                    counts[i] = countStr;
                }
            }
        }
        // counts follows the size of the query info list, which may differ from the number of
        // pages.
        pagerAdapter.setCounts(counts);
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Hands the result to the visible page; it falls back to the default handling when the
        // list is missing, currentIndex is out of range or the entry is null.
        if (fragments != null && fragments.size() > currentIndex) {
            ArriveShopListFragment visibleFragment = fragments.get(currentIndex);
            if (visibleFragment != null) {
                visibleFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On a recreated view hierarchy, the cached rootView and its child views are returned as
        // they are.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_fragment_service_record, null);
            tabStrip = rootView.findViewById(R.id.tabs);
            viewPager = rootView.findViewById(R.id.pager);
            Bundle args = getArguments();
            if (args != null) {
                pageType = args.getString("pageType");
                searchConditionType = args.getString("searchConditionType");
                searchConditionValue = args.getString("searchConditionValue");
                queryKey = args.getString("queryKey");
                queryTagKey = args.getString("queryTagKey");
                initialSkeleton = args.getBoolean("initialSkeleton");
            }
        }
        return rootView;
    }

    @Override
    public void refresh() {
        // initView runs first so that the pages and adapter exist before the tab data is requested
        // with recordTypeFix true.
        super.refresh();
        initView();
        getRecordTab(0, true, queryKey,queryTagKey);
    }

    @Override
    public void setForceRefresh(boolean forceRefresh) {
        super.setForceRefresh(forceRefresh);
        setAllForceRefresh(forceRefresh);
    }

    private void setAllForceRefresh(boolean forceRefresh) {
        if (ObjectUtil.checkNotNull(fragments)) {
            for (ArriveShopListFragment listFragment : fragments) {
                listFragment.setForceRefresh(forceRefresh);
            }
        }
    }

    /**
     * Updates both the fields and the arguments bundle, creating the bundle if none was set, so
     * both hold the same values; returns this for chaining.
     */
    public ArriveShopRecordFragment2 setQueryParams(String queryKey, String queryTagKey,String pageType, String searchConditionType, String searchConditionValue, boolean initialSkeleton) {
        this.queryKey = queryKey;
        this.queryTagKey = queryTagKey;
        this.pageType = pageType;
        this.searchConditionType = searchConditionType;
        this.searchConditionValue = searchConditionValue;
        this.initialSkeleton = initialSkeleton;
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);
            args.putString("pageType", pageType);
            args.putString("searchConditionType", searchConditionType);
            args.putString("searchConditionValue", searchConditionValue);
            args.putBoolean("initialSkeleton", initialSkeleton);
            setArguments(args);
        } else {
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);
            args.putString("pageType", pageType);
            args.putString("searchConditionType", searchConditionType);
            args.putString("searchConditionValue", searchConditionValue);
            args.putBoolean("initialSkeleton", initialSkeleton);
        }
        return this;
    }

    @Override
    public void updateList(String queryKey, String queryTagKey,boolean recordTypeFix) {
        this.queryKey = queryKey;
        this.queryTagKey = queryTagKey;
        if (fragments != null) {
            for (int i=0;i<fragments.size();i++) {
                ReserveListView listView = fragments.get(i);
                if (listView != null) {
                    listView.updateList(queryKey, queryTagKey, currentIndex == i);
                    listView.setCanLoadData(getCanLoadData());
                    if (i == currentIndex && recordTypeFix) {
                        listView.refresh();
                    } else {
                        listView.setForceRefresh(true);
                    }
                }
                fragments.get(i).updateList(queryKey, queryTagKey,currentIndex == i);
            }
        }
    }

    @Override
    public void updateRecordType(String queryKey, String queryTagKey, boolean recordTypeFix) {
        if (ObjectUtil.checkNotNull(queryKey)) {
            this.queryKey = queryKey;
            this.queryTagKey = queryTagKey;
            getRecordTab(0, recordTypeFix, queryKey, queryTagKey);
        }
    }

    @Override
    public void updateSearchConditionValue(String searchConditionValue, boolean recordTypeFix) {
        this.searchConditionValue = searchConditionValue;
        if (fragments != null) {
            for (int i=0;i<fragments.size();i++) {
                ReserveListView listView = fragments.get(i);
                if (listView != null) {
                    listView.updateSearchConditionValue(searchConditionValue, currentIndex == i);
                    listView.setCanLoadData(getCanLoadData());
                    if (i == currentIndex && recordTypeFix) {
                        listView.refresh();
                    } else {
                        listView.setForceRefresh(true);
                    }
                }
                fragments.get(i).updateSearchConditionValue(searchConditionValue, currentIndex == i);
            }
        }
    }
}
