/*
 * Hosts a ViewPager of list pages, one per queue returned by the record-tab request, and keeps a
 * parallel list of query conditions where index i describes page i. refresh builds the initial
 * pages, reusing children already held by the child fragment manager, and then requests tabs with
 * refresh=true. renderRecordTab then either rebuilds the pages, tab names and selection to match
 * the response, or, with refresh=false, only updates counts and per-page query parameters. Swiping
 * to another page stores its queue key, requests tabs with refresh=false and marks every page for
 * a forced reload. Queue and search changes are pushed to all pages: the current page refreshes
 * now, the others reload when next shown.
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
 * 到店记录
 */
public class ArriveShopRecordFragment extends ArriveShopBaseFragment implements ArriveShopListFragment2.ShowMoreBubbleHost {
    /**
     * Index-aligned with queryConditions: entry i is the page for queue i. It stays null until
     * initView first runs, and code that walks it checks for null.
     */
    protected List<ArriveShopListFragment2> listFragments;
    /**
     * initView fills this with empty placeholders. renderRecordTab later fills in the queue keys
     * and names, so before the first response the entries carry no key or name.
     */
    protected List<ArriveShopQueryConditionsModel> queryConditions;
    /**
     * Number of pages built before any response arrives. A full render replaces it with the number
     * of queues in the response.
     */
    private int tabCount = 5;
    private String pageType;
    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    private ArriveTabPagerAdapter tabAdapter;
    private View rootView;
    private String queryKey;
    private String queryTagKey;
    /**
     * Index of the selected page. It picks which page gets refreshed immediately and which one
     * receives onActivityResult.
     */
    protected int currentPos = 0;
    private boolean initialSkeleton;
    private boolean showMoreBubbleDialog = false;

    public String getPageUrl() {
        return "/welcome/arriveShopListV3";
    }

    /**
     * Builds the pages only once, guarded by listFragments being null. It needs onCreateView to
     * have assigned viewPager and tabStrip, and it returns early while the fragment is not
     * attached.
     */
    private void initView() {
        if (!isAdded()) {
            return;
        }
        if (listFragments == null) {
            listFragments = new ArrayList<>(tabCount);
            queryConditions = new ArrayList<>(tabCount);
            // Tab titles stay null here. The real queue names arrive in the full render of
            // renderRecordTab.
            String[] tabTexts = new String[tabCount];
            ArriveShopListFragment2 listFragment;
            for (int i = 0; i < tabCount; i++) {

                Fragment tag =
                        getChildFragmentManager().findFragmentByTag(getSwitcherTag(R.id.pager, i));
                if (tag instanceof ArriveShopListFragment2) {
                    listFragment = (ArriveShopListFragment2) tag;
                    // A page restored under the pager tag gets fresh parameters rather than being
                    // replaced. This keeps the fragment manager and the adapter pointing at the
                    // same instance.
                    listFragment.setQueryParams(queryKey, queryTagKey, pageType,
                            searchConditionType, searchConditionValue, null, initialSkeleton,
                            showMoreBubbleDialog);
                } else {
                    listFragment = ArriveShopListFragment2.newInstance(queryKey, queryTagKey,pageType,
                            searchConditionType, searchConditionValue, null, initialSkeleton,
                            showMoreBubbleDialog);
                }

                listFragment.setRecordUpdateListener(this);
                // Pages inherit this fragment's canLoadData, so a blocked parent also blocks every
                // page's loading.
                listFragment.setCanLoadData(getCanLoadData());

                listFragments.add(listFragment);
                queryConditions.add(new ArriveShopQueryConditionsModel());
            }
            tabAdapter = new ArriveTabPagerAdapter(getActivity(), getChildFragmentManager(), listFragments);
            tabAdapter.setSelectColorInt(
                    ContextCompat.getColor(getActivity(), R.color.business_welcome_305DF0));
            viewPager.setAdapter(tabAdapter);
            // The offscreen limit equals the page count, so with 5 pages every page stays alive
            // and keeps its list when tabs change.
            viewPager.setOffscreenPageLimit(listFragments.size());

            // Counts are all null until the first response fills them in.
            String[] counts = new String[tabCount];

            tabAdapter.setCounts(counts);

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
                    // Ignores positions that have no condition entry, for example while the page
                    // list is being trimmed or grown.
                    if (queryConditions != null && queryConditions.size() > position) {
                        tabAdapter.setSelectPos(position);
                        tabStrip.notifyDataSetChanged();
                        // currentPos is updated before setCurrentItem, so a repeated selection of
                        // the same position does nothing here.
                        if (currentPos != position) {
                            currentPos = position;
                            ArriveShopQueryConditionsModel conditionsModel = queryConditions.get(currentPos);
                            String queueKey = conditionsModel.getQueueKey();
                            String queueName = conditionsModel.getQueueName();
                            // Placeholder conditions from initView have no queue name, so no
                            // tracking event is sent until the response has been rendered.
                            if (!TextUtils.isEmpty(queueName)) {
                                SensorBuryData.trackClickElement("listtype_click",
                                        getPageUrl(),
                                        getServiceListTitle() + " - 列表切换 - " + queueName,
                                        "");
                            }

                            queryKey = queueKey;

                            // refresh=false makes renderRecordTab update only counts and page
                            // parameters; tabs and pages are not rebuilt on a swipe.
                            getRecordTab(1, false, queryKey, queryTagKey);
                            // Every page is marked so that it reloads the next time it loads while
                            // visible.
                            applyForceRefresh(true);

                            viewPager.setCurrentItem(currentPos);

                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }

    }

    private String getServiceListTitle() {
        return "服务列表" + " - " + pageType;
    }

    /**
     * Does nothing before initView has created the page list.
     */
    private void applyForceRefresh(boolean forceRefresh) {
        if (ObjectUtil.checkNotNull(listFragments)) {
            for (ArriveShopListFragment2 fragment2 :
                    listFragments) {
                fragment2.setForceRefresh(forceRefresh);
            }
        }
    }

    /**
     * The values are stored in the arguments bundle, and onCreateView reads them back when it
     * first inflates the view.
     */
    public static ArriveShopRecordFragment newInstance(String queryKey, String queryTagKey,
                                                       String pageType, String searchConditionType,
                                                       String searchConditionValue, boolean initialSkeleton, boolean showMoreBubbleDialog) {
        ArriveShopRecordFragment listFragment = new ArriveShopRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryKey", queryKey);
        bundle.putString("queryTagKey", queryTagKey);

        bundle.putString("pageType", pageType);
        bundle.putString("searchConditionType", searchConditionType);
        bundle.putString("searchConditionValue", searchConditionValue);
        bundle.putBoolean("initialSkeleton", initialSkeleton);
        bundle.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void renderRecordTab(ArriveShopRecordTabModel response, boolean refresh) {
        // Partial update: pages are neither added nor removed, the tab names and current selection
        // stay as they are, and counts are reapplied.
        if (!refresh) {
            List<ArriveShopListQueryInfoModel> queryInfo = response.getQueryInfo();
            String[] count = null;
            if (queryInfo != null) {
                // count is sized by the response. Queues beyond the existing pages still get a
                // count but no page.
                count = new String[queryInfo.size()];
                ArrayList<ArriveShopListQueryTagModel> tags;
                for (int i = 0; i < count.length; i++) {
                    ArriveShopListQueryInfoModel queryInfoModel = queryInfo.get(i);
                    String key = null;
                    String tagKey = null;
                    if (queryInfoModel != null) {
                        tags = queryInfoModel.getTags();
                        // Tags are marked only for the queue matching queryKey. With queryTagKey
                        // "B" and tags A, B and C, only B is chosen. Without a tag key, only the
                        // first tag is marked chosen and the loop stops.
                        if (tags != null && ObjectUtil.checkNotNull(queryKey) && queryKey.equals(queryInfoModel.getKey())) {
                            for (ArriveShopListQueryTagModel tag : tags
                            ) {
                                if (ObjectUtil.checkNotNull(queryTagKey)) {
                                    if (TextUtils.equals(tag.getKey(), queryTagKey)) {
                                        key = tag.getKey();
                                        // This local holds the tag's name, not its key; it is
                                        // stored as the condition's tag name.
                                        tagKey = tag.getName();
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
                        // In this path a queue index with no existing page is skipped apart from
                        // its count.
                        if (i < listFragments.size()) {
                            Logger2.e("已经存在的ArriveShopListFragment");
                            ArriveShopQueryConditionsModel model = queryConditions.get(i);
                            model.setQueueKey(queryInfoModel.getKey());
                            model.setQueueName(queryInfoModel.getName());

                            // The stored tag key and name are replaced only when a tag matched.
                            // Otherwise the previous tag selection stays in the condition.
                            if (!TextUtils.isEmpty(key)) {
                                model.setTagKey(key);
                                model.setTagName(tagKey);
                            }

                            listFragments.get(i).setRecordUpdateListener(this);
                            listFragments.get(i).setQueryParams(queryInfoModel.getKey(), model.getTagKey(), pageType,
                                    searchConditionType, searchConditionValue,
                                    tags, initialSkeleton, showMoreBubbleDialog);

                        }
                        count[i] = queryInfoModel.getShowCount();
                    }
                }

            }
            // count is null when the response has no queue info.
            tabAdapter.setCounts(count);
            tabStrip.notifyDataSetChanged();
            return;
        }

        // Full rebuild: pages, conditions, tab names, counts and the selected page are all made to
        // match the response.
        List<ArriveShopListQueryInfoModel> queryInfo = response.getQueryInfo();
        String[] count = null;
        String[] tabName = null;
        if (queryInfo != null) {
            count = new String[queryInfo.size()];
            tabName = new String[queryInfo.size()];
            ArrayList<ArriveShopListQueryTagModel> tags;
            for (int i = 0; i < count.length; i++) {
                ArriveShopListQueryInfoModel queryInfoModel = queryInfo.get(i);
                String key = null;
                String tagKey = null;
                if (queryInfoModel != null) {
                    tags = queryInfoModel.getTags();
                    // Unlike the partial path, tag selection is applied to every queue that has
                    // tags, not only the current one.
                    if (tags != null) {
                        for (ArriveShopListQueryTagModel tag : tags
                        ) {
                            if (!ObjectUtil.checkNotNull(queryTagKey)) {
                                tag.setChosen(true);
                                break;
                            } else if (TextUtils.equals(tag.getKey(), queryTagKey)) {
                                key = tag.getKey();
                                tagKey = tag.getName();
                                tag.setChosen(true);
                            } else {
                                tag.setChosen(false);
                            }
                        }
                    }

                    // Extra queues get a new page and condition. Surplus pages are removed below.
                    if (i >= listFragments.size()) {
                        // A new page is seeded with the matched tag key, which is null when no tag
                        // matched.
                        ArriveShopRecordFragmentBase listFragment = ArriveShopListFragment2.newInstance(queryInfoModel.getKey(), key, pageType,
                                searchConditionType, searchConditionValue,
                                tags, initialSkeleton, showMoreBubbleDialog);
                        listFragment.setCanLoadData(getCanLoadData());
                        listFragment.setRecordUpdateListener(ArriveShopRecordFragment.this);
                        listFragments.add((ArriveShopListFragment2) listFragment);
                        queryConditions.add(new ArriveShopQueryConditionsModel(queryInfoModel.getKey(), queryInfoModel.getName(), key, tagKey));

                    } else {
                        Logger2.e("已经存在的ArriveShopListFragment");
                        ArriveShopQueryConditionsModel model = queryConditions.get(i);
                        model.setQueueKey(queryInfoModel.getKey());
                        model.setQueueName(queryInfoModel.getName());

                        if (!TextUtils.isEmpty(key)) {
                            model.setTagKey(key);
                            model.setTagName(tagKey);
                        }

                        listFragments.get(i).setCanLoadData(getCanLoadData());
                        listFragments.get(i).setRecordUpdateListener(this);
                        listFragments.get(i).setQueryParams(queryInfoModel.getKey(),model.getTagKey(), pageType,
                                searchConditionType, searchConditionValue,
                                tags, initialSkeleton, showMoreBubbleDialog);
                    }
                    count[i] = queryInfoModel.getShowCount();
                    tabName[i] = queryInfoModel.getName();

                    // currentPos becomes the index of the queue whose key equals queryKey, so
                    // queues K1, K2 and K3 with queryKey K2 give 1. An empty queryKey gives 0, and
                    // a key that matches nothing keeps the previous index.
                    if (ObjectUtil.checkNotNull(queryKey)) {
                        if (TextUtils.equals(queryKey, queryInfoModel.getKey())) {
                            currentPos = i;
                        }
                    } else {
                        currentPos = 0;
                    }
                }

            }

            // Trims from the end so that both lists match the response. For example, 5 pages and 3
            // queues remove the last 2 pages and their conditions.
            while (listFragments.size() > count.length) {
                listFragments.remove(listFragments.size() - 1);
                queryConditions.remove(queryConditions.size() - 1);
            }
            // The adapter is notified only when the number of queues changed since the last full
            // render.
            if (tabCount != count.length) {
                tabCount = count.length;
                tabAdapter.notifyDataSetChanged();
            }
        }
        // count and tabName are both null when the response has no queue info.
        tabAdapter.setCounts(count);
        tabStrip.setTabTexts(tabName);
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(1);
        tabStrip.notifyDataSetChanged();
        // All pages are marked for a forced reload before the saved position is selected, so the
        // selected page reloads with its new parameters.
        applyForceRefresh(true);
        viewPager.setCurrentItem(currentPos);
        tabStrip.setVisibility(View.VISIBLE);
    }

    /**
     * Results go only to the selected page. The parent handler runs only when there is no page at
     * currentPos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (listFragments != null && listFragments.size() > currentPos) {
            ArriveShopListFragment2 currentFragment = listFragments.get(currentPos);
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and cached, so the arguments are read only on the first call.
        // Later calls return the same view.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_fragment_service_record, null);
            tabStrip = rootView.findViewById(R.id.tabs);
            viewPager = rootView.findViewById(R.id.pager);
            Bundle arguments = getArguments();
            if (arguments != null) {
                pageType = arguments.getString("pageType");
                searchConditionType = arguments.getString("searchConditionType");
                searchConditionValue = arguments.getString("searchConditionValue");
                queryKey = arguments.getString("queryKey");
                queryTagKey = arguments.getString("queryTagKey");
                initialSkeleton = arguments.getBoolean("initialSkeleton");
                showMoreBubbleDialog = arguments.getBoolean("showMoreBubbleDialog");
            }
        }
        return rootView;
    }

    /**
     * Order matters: super clears the pending flag, initView builds the pages that the response
     * will fill, and refresh=true asks for a full rebuild.
     */
    @Override
    public void refresh() {
        super.refresh();
        initView();
        getRecordTab(1, true, queryKey, queryTagKey);

    }

    /**
     * The flag is also pushed to every page, not just stored on this fragment.
     */
    @Override
    public void setForceRefresh(boolean forceRefresh) {
        super.setForceRefresh(forceRefresh);
        applyForceRefresh(forceRefresh);
    }

    /**
     * Updates the fields and mirrors them into the arguments bundle, creating the bundle when none
     * exists. Returns this so calls can be chained.
     */
    public ArriveShopRecordFragment setQueryParams(String queueKey, String tagKey, String pageType, String searchConditionType, String searchConditionValue, boolean initialSkeleton, boolean showMoreBubbleDialog) {
        queryKey = queueKey;
        queryTagKey = tagKey;
        this.pageType = pageType;
        this.searchConditionType = searchConditionType;
        this.searchConditionValue = searchConditionValue;
        this.initialSkeleton = initialSkeleton;
        this.showMoreBubbleDialog = showMoreBubbleDialog;
        Bundle arguments = getArguments();
        if (arguments == null) {

            Bundle bundle = new Bundle();
            bundle.putString("queryKey", queueKey);
            bundle.putString("queryTagKey", tagKey);
            bundle.putString("pageType", pageType);
            bundle.putString("searchConditionType", searchConditionType);
            bundle.putString("searchConditionValue", searchConditionValue);
            bundle.putBoolean("initialSkeleton", initialSkeleton);
            bundle.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);
            setArguments(bundle);

        } else {
            arguments.putString("queryKey", queueKey);
            arguments.putString("queryTagKey", tagKey);
            arguments.putString("pageType", pageType);
            arguments.putString("searchConditionType", searchConditionType);
            arguments.putString("searchConditionValue", searchConditionValue);
            arguments.putBoolean("initialSkeleton", initialSkeleton);
            arguments.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);
        }
        return this;
    }

    @Override
    public void setShowMoreBubbleDialog(boolean showMoreBubbleDialog) {
        this.showMoreBubbleDialog = showMoreBubbleDialog;
    }

    /**
     * Stores the keys and pushes them to every page, passing true only for the page at currentPos.
     * With forceRefresh the current page refreshes now; every other page, and the current one
     * without forceRefresh, is marked to reload later.
     */
    @Override
    public void updateList(String queueKey, String tagKey, boolean forceRefresh) {
        this.queryKey = queueKey;
        this.queryTagKey = tagKey;
        if (listFragments != null && listFragments.size() > 0) {
            ReserveListView reserveListView;
            for (int i = 0; i < listFragments.size(); i++) {
                reserveListView = listFragments.get(i);
                if (reserveListView != null) {
                    reserveListView.updateList(queueKey, tagKey, currentPos == i);
                    reserveListView.setCanLoadData(getCanLoadData());
                    if (i == currentPos && forceRefresh) {
                        reserveListView.refresh();
                    } else {
                        reserveListView.setForceRefresh(true);
                    }
                }
                listFragments.get(i).updateList(queueKey, tagKey, currentPos == i);
            }
        }
    }

    /**
     * Same propagation as updateList, applied to the search value: the current page refreshes now
     * when forced, and the rest are marked to reload.
     */
    @Override
    public void updateSearchConditionValue(String searchConditionValue, boolean forceRefresh) {
        this.searchConditionValue = searchConditionValue;
        if (listFragments != null && listFragments.size() > 0) {
            ReserveListView reserveListView;
            for (int i = 0; i < listFragments.size(); i++) {
                reserveListView = listFragments.get(i);
                if (reserveListView != null) {
                    reserveListView.updateSearchConditionValue(searchConditionValue, currentPos == i);
                    reserveListView.setCanLoadData(getCanLoadData());
                    if (i == currentPos && forceRefresh) {
                        reserveListView.refresh();
                    } else {
                        reserveListView.setForceRefresh(true);
                    }
                }
                listFragments.get(i).updateSearchConditionValue(searchConditionValue, currentPos == i);
            }
        }
    }

    /**
     * An empty queue key is ignored. forceRefresh becomes the refresh flag, so true rebuilds all
     * tabs and false only updates counts and parameters.
     */
    @Override
    public void updateRecordType(String queueKey, String tagKey, boolean forceRefresh) {
        if (ObjectUtil.checkNotNull(queueKey)) {
            this.queryKey = queueKey;
            this.queryTagKey = tagKey;
            getRecordTab(1, forceRefresh, queryKey, queryTagKey);
        }
    }
}
