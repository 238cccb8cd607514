/*
 * Shows arrival lists in a ViewPager with one page, or two when BatteryServiceStatus.isServiceOn,
 * and keeps a top segment control and currentTab in step with the pager. onCreate registers on
 * EventBus, sets the subclass layout and reads the starting tab and bubble flag from the intent.
 * initView then creates or reuses the page fragments and passes them query settings from the
 * overridable hooks. A StatusMessage with code 2124 supplies new queue and tag keys, after which
 * refreshDataViews reloads the current page and flags the others, and activity results go to the
 * current page's fragment.
 */
package com.dortemex.android.business.welcome.arrive.v4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import reservation.view.ReserveListView;

import battery.BatteryServiceStatus;

import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.v4.fragment.ArriveShopBaseFragment;
import com.dortemex.android.business.welcome.arrive.v4.fragment.ArriveShopRecordFragment;
import com.dortemex.android.business.welcome.arrive.v4.fragment.ArriveShopRecordFragment2;
import com.dortemex.android.lib.uikit.segment.THSegmentView;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import event.StatusMessage;

import logging.LoadEndNotifier;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public abstract class ArriveShopBaseListV4Activity extends TuhuShopBaseActivity {
    protected ViewPager viewPager;
    /**
     * Found only when the battery page exists; otherwise it stays null, which initView checks
     * before restoring a tab.
     */
    protected THSegmentView segmentView;//顶部Tab

    /**
     * The first segment's title shows 今日 when DateUtil.isToday accepts this value, and the date
     * string itself otherwise.
     */
    protected String todayDate = DateUtil.getTodayDateFormat();//今日日期
    /**
     * Set by the 2124 event; initView gives it, together with tagKey, only to the page that
     * matches currentTab.
     */
    protected String queueKey;
    protected String tagKey;

    /**
     * Indexes both the pager and mArriveDataView. initView resets it to 0 unless it names an
     * existing second page, e.g. currentIndex 1 with only one page.
     */
    protected int currentTab = 0;//0:到店记录，1:电瓶上门装
    protected int tabFlag = 0;

    /**
     * Index i holds the fragment on page i, which onActivityResult and refreshDataViews rely on.
     * initView appends without clearing, so it must run once per instance.
     */
    public List<ArriveShopBaseFragment> mArriveDataView = new ArrayList<>();
    public long mTTIStartupTime = 0;//TTI
    public LoadEndNotifier mLoadTimeObserver;
    /**
     * 是否展示气泡dialog
     */
    protected boolean showMoreBubbleDialog;

    /**
     * Registers first so that events posted during setup reach onBaseEvent. The layout must exist
     * before initTitleBar and initView look up views, and the extras must be read before initView
     * uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        initTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra("currentIndex", 0);
            showMoreBubbleDialog = intent.getBooleanExtra("showMoreBubbleDialog", false);
        }
        initView();
    }

    /**
     * Ends the EventBus registration made in onCreate and drops the pager listeners that reference
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
    }

    /**
     * Only the current page's fragment gets the result; the size check covers a currentTab of 1
     * with a single page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mArriveDataView != null && mArriveDataView.size() > currentTab) {
            ArriveShopBaseFragment arriveBaseFragment = mArriveDataView.get(currentTab);
            if (arriveBaseFragment != null) {
                arriveBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only code 2124 is handled, and its message must be JSON; optString gives an empty string for
     * a missing key. Malformed JSON throws before either field is set, so the old keys stay and no
     * refresh is posted.
     */
    @Subscribe
    public void onBaseEvent(StatusMessage message) {
        if (message.getCode() == 2124) {
            try {
                JSONObject json = new JSONObject(message.getMsg());
                this.queueKey = json.optString("queueKey");
                this.tagKey = json.optString("tagKey");
                postDelayed(this::onQueueUpdated, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onQueueUpdated() {
        refreshDataViews();
    }

    public void updateTopView(String userPhone, int type, String typeDesc) {

    }

    protected abstract String getQueryType();

    /**
     * getDateField, getExtraParam, shouldLoadData and isQueryEnabled are defaults that initView
     * passes to every page; subclasses override them to change the query.
     */
    protected String getDateField(){
        return "Date";
    }

    protected String getExtraParam(){
        return "";
    }

    protected boolean shouldLoadData(){
        return true;
    }

    protected boolean isQueryEnabled() {
        return true;
    }

    protected abstract void initTitleBar();

    protected abstract int getLayoutId();

    /**
     * Builds one page, or two when BatteryServiceStatus.isServiceOn, reusing fragments the FragmentManager
     * already holds under the pager tag.
     */
    protected void initView() {
        viewPager = findViewById(R.id.pager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("到店记录");

        // The tag follows the form androidx FragmentPagerAdapter gives its pages, so a fragment
        // restored after recreation is reused rather than duplicated.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, 0));
        // Only the page that is current at creation gets the keys: with currentTab 1, page 0 gets
        // null for both and page 1 gets them.
        String queueKeyToQuery = null, tagKeyToQuery = null;
        if (currentTab == 0) {
            queueKeyToQuery = queueKey;
            tagKeyToQuery = tagKey;
        }

        // A restored fragment keeps its old arguments, so the current settings are pushed into it
        // through setQueryParams.
        if (fragment instanceof ArriveShopRecordFragment2) {
            ArriveShopRecordFragment2 arriveShopRecordFragment2 = (ArriveShopRecordFragment2) fragment;
            arriveShopRecordFragment2.setCanLoadData(shouldLoadData());
            mArriveDataView.add(arriveShopRecordFragment2);
            arriveShopRecordFragment2.setQueryParams(queueKeyToQuery, tagKeyToQuery, getQueryType(), getDateField(), getExtraParam(), isQueryEnabled());
            fragmentList.add(fragment);
        } else {
            ArriveShopBaseFragment newFragment = ArriveShopRecordFragment2.newInstance(queueKeyToQuery, tagKeyToQuery, getQueryType(), getDateField(), getExtraParam(), isQueryEnabled());
            newFragment.setCanLoadData(shouldLoadData());
            mArriveDataView.add(newFragment);

            fragmentList.add(newFragment);
        }
        if (BatteryServiceStatus.isServiceOn) {
            // Showing a ViewStub inflates it and removes the stub, so a later lookup can return
            // null; the segment view is found only after this step.
            ViewStub vsLayout = findViewById(R.id.vs_welcome_record_type_layout);
            if (vsLayout != null) {
                vsLayout.setVisibility(View.VISIBLE);
            }
            segmentView = findViewById(R.id.sv_bwrtl_segment_title);
            segmentView.setOnSelectListener(new THSegmentView.SelectListener() {
                @Override
                public void onSelect(int originPosition, int targetPosition) {
                    // Each branch acts only on a real change. For position 1, onSecondTabSelected
                    // runs while currentTab is still 0, and onTabSelected runs after it becomes 1.
                    if (targetPosition == 0 && currentTab != 0) {
                        updateTitle(DateUtil.isToday(todayDate) ? "今日" : todayDate);
                        tabFlag = 0;
                        currentTab = 0;
                        onTabSelected();
                        viewPager.setCurrentItem(0);
                    } else if (targetPosition == 1 && currentTab != 1) {
                        updateTitle(secondTabTitle);
                        tabFlag = 1;
                        onSecondTabSelected();
                        currentTab = 1;
                        onTabSelected();
                        viewPager.setCurrentItem(1);
                    }
                }
            });

            titleList.add("电瓶上门装");

            Fragment secondFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, 1));

            String secondQueueKeyToQuery = null, secondTagKeyToQuery = null;

            if (currentTab == 1) {
                secondQueueKeyToQuery = queueKey;
                secondTagKeyToQuery = tagKey;
            }

            if (secondFragment instanceof ArriveShopRecordFragment) {
                ArriveShopRecordFragment arriveShopRecordFragment = (ArriveShopRecordFragment) secondFragment;
                arriveShopRecordFragment.setCanLoadData(shouldLoadData());
                arriveShopRecordFragment.setQueryParams(secondQueueKeyToQuery, secondTagKeyToQuery, getQueryType(), getDateField(), getExtraParam(), isQueryEnabled(), showMoreBubbleDialog);
                mArriveDataView.add(arriveShopRecordFragment);
                fragmentList.add(secondFragment);
            } else {
                ArriveShopBaseFragment newSecondFragment = ArriveShopRecordFragment.newInstance(secondQueueKeyToQuery, secondTagKeyToQuery, getQueryType(), getDateField(), getExtraParam(), isQueryEnabled(), showMoreBubbleDialog);
                newSecondFragment.setCanLoadData(shouldLoadData());
                mArriveDataView.add(newSecondFragment);

                fragmentList.add(newSecondFragment);
            }
        }

        // Syncs the segment after a swipe. currentTab is set before setSelectedPosition, so if
        // that fires the segment listener, its checks block a second switch.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (currentTab != position) {
                    currentTab = position;
                    segmentView.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CustomFragmentPagerAdapter fragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPagerAdapter.setTitle(titleList);
        viewPager.setAdapter(fragmentPagerAdapter);

        // Any start tab that is zero, negative, past the last page or lacking a segment view falls
        // back to page 0.
        if (currentTab > 0 && currentTab < titleList.size() && segmentView != null) {
            viewPager.setCurrentItem(currentTab);
            segmentView.setSelectedPosition(currentTab);
        } else {
            currentTab = 0;
            viewPager.setCurrentItem(0);
        }
        // ViewPager raises a limit below 1 to 1, so the neighbouring page is still retained.
        viewPager.setOffscreenPageLimit(0);
    }

    private String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Only the current page reloads now, with the latest keys, and updateList's third argument is
     * always true in that branch. Other pages are only marked with setForceRefresh(true).
     */
    protected void refreshDataViews() {
        if (mArriveDataView != null) {
            for (int i = 0; i < mArriveDataView.size(); i++) {
                ReserveListView arriveBaseFragment = mArriveDataView.get(i);
                if (arriveBaseFragment != null) {
                    if (i == currentTab) {
                        arriveBaseFragment.updateList(queueKey, tagKey, currentTab == i);
                        arriveBaseFragment.refresh();
                    } else {
                        arriveBaseFragment.setForceRefresh(true);
                    }
                }
            }
        }
    }

    protected void onTabSelected() {
    }

    protected void onSecondTabSelected() {
    }

    protected int secondTabType;

    protected String secondTabTitle;

    /**
     * No-op here; the segment listener calls it on each tab change.
     */
    public void updateTitle(String title) {

    }

    @Override
    public String getTrackUrl() {
        return "/welcome/arriveShopListV3";
    }
}
