/*
 * Hosts the task center: a three-page pager of overview, schedule and data fragments, a bottom
 * grid menu that switches pages, and a title bar whose text and filter button follow the current
 * page. A click on the filter button loads task types from the gateway if none are cached, then
 * shows a drop-down filter. Its date buttons open a date dialog that feeds the chosen day back
 * into the popup, and its confirm button applies the filters to the overview fragment. Strings
 * posted on EventBus set the data page's title. On the data page, back presses step back in its
 * web view before the activity closes.
 */
package com.dortemex.android.business.shop.task;

import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.TaskMainMenuAdapter;
import com.dortemex.android.business.shop.task.fragment.TaskDataFragment;
import com.dortemex.android.business.shop.task.fragment.TaskOverviewFragment;
import com.dortemex.android.business.shop.task.fragment.TaskScheduleFragment;
import com.dortemex.android.business.shop.task.model.TaskIconCount;
import com.dortemex.android.business.shop.task.model.TaskTypeModel;
import com.dortemex.android.business.shop.task.popup.TaskFilterPopup;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DateSelectDialog;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/task/center")
public class TaskCenterMainActivity extends BaseV2Activity {

    /**
     * Set only in onPageSelected and starts at 0. Back handling reads it to decide whether the
     * data page's web view gets the back press, and onReceiveTitle whether the title bar changes.
     */
    int currentPage;
    /**
     * titleBar
     */
    private MessageInboxViewHolder titleBar;

    private ArrayList<Fragment> fragments;

    private TaskOverviewFragment overviewFragment;

    private TaskScheduleFragment scheduleFragment;

    private TaskDataFragment dataFragment;

    private NoViewPager viewPager;

    /**
     * Starts empty and is replaced by the server's list on success. While it is null or empty,
     * every filter click requests it again.
     */
    private List<TaskTypeModel> taskTypes = new ArrayList<>();

    /**
     * Created on first show and reused afterwards. setTypes runs only at that creation.
     */
    private TaskFilterPopup filterPopup;

    /**
     * 日期选择
     */
    private DateSelectDialog datePickerDialog;

    /**
     * 起止时间标识
     */
    private String timeType;

    /**
     * Set to the data page's default heading during setup and replaced by onReceiveTitle.
     * changeTitle shows it when page 2 is selected.
     */
    String title;

    /**
     * Public so the injector can assign it from the needHeader extra. It stays true when that
     * extra is absent.
     */
    public boolean needHeader = true;

    /**
     * Filled from the Intent extra of the same name. initTitleBar uses it to label the filter
     * button, and checkGuideIfNeeded hands it to the overview fragment as an argument.
     */
    public String taskOverviewFilterTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Router.inject must come before initTitleBar and checkGuideIfNeeded, because both read
        // taskOverviewFilterTag. initTitleBar also sets up titleBar, which changeTitle needs once
        // pages start switching.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center_main);
        Router.inject(this);
        initTitleBar();
        checkGuideIfNeeded();
        EventBus.getDefault().register(this);
    }

    /**
     * 请求任务类型列表
     */
    private void requestHasGuide() {
        // Sends a GET with an empty parameter map. On success the list is cached and the popup
        // opens. On failure only a toast appears and the cache is left as it was, so the next
        // filter click retries.
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.querySecondaryForApp))
                .response(new ResponseCallback<List<TaskTypeModel>>() {
                    @Override
                    public void success(List<TaskTypeModel> tireGradeModels) {
                        taskTypes = tireGradeModels;
                        showFilterPopup();
                    }

                    @Override
                    public void failed(int errorCode, String message, String responseString) {
                        showToast(message);
                    }
                })
                .build()
                .get(new ArrayMap());
    }

    /**
     * 初始化页面与底部菜单
     */
    private void checkGuideIfNeeded() {
        // Fragments and menu items are added in the same order, so menu position i maps to page i:
        // 0 overview, 1 schedule, 2 data. changeTitle, onBackClick, onKeyDown and
        // onPermissionAllowed2 all rely on that numbering.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        viewPager = (NoViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList();
        List<TaskIconCount> menuItems = new ArrayList<>();
        overviewFragment = new TaskOverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskOverviewFilterTag", taskOverviewFilterTag);
        overviewFragment.setArguments(bundle);
        fragments.add(overviewFragment);
        menuItems.add(new TaskIconCount("概览", R.drawable.icon_task_total_click, R.drawable.icon_task_total_normal));
        scheduleFragment = new TaskScheduleFragment();
        fragments.add(scheduleFragment);
        menuItems.add(new TaskIconCount("日程", R.drawable.icon_schedule, R.drawable.icon_schedule_normal));
        dataFragment = new TaskDataFragment();
        fragments.add(dataFragment);
        title = "数据统计";
        menuItems.add(new TaskIconCount("数据", R.drawable.icon_task_data_click, R.drawable.icon_task_data_normal));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is updated before switchPage, so the title logic and back handling
                // see the new page. switchPage's setCurrentItem then targets the page already
                // selected.
                currentPage = position;
                switchPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With the limit equal to the page count, all three fragments stay attached while
        // switching, so the data page's web view is not torn down when leaving it.
        viewPager.setOffscreenPageLimit(fragments.size());

        TaskMainMenuAdapter adapter = new TaskMainMenuAdapter(menuItems);
        // One column per menu item lays all three items out in a single row, and vertical
        // scrolling is switched off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, menuItems.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A menu click moves the pager, which fires onPageSelected and so updates currentPage and
        // the title. It also marks the item as current in the adapter. Any exception here is
        // printed and swallowed.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            try {
                SensorTracker.trackClickElement("taskcenter_listtype_show",
                    "/taskCenter/list",
                    "任务中心列表 - " + menuItems.get(position).getName(),
                    ""
                );
                viewPager.setCurrentItem(position);
                adapter.setCurrentMenu(menuItems.get(position));
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 切换页面
     *
     * @param position
     */
    private void switchPage(int position) {
        viewPager.setCurrentItem(position);
        changeTitle(position);
    }

    /**
     * Page 0 recolours and relabels the filter button from overviewFragment.hasFilters(). Page 1
     * hides the button and shows the current year and month. Calendar.MONTH is zero-based, so
     * March returns 2 and the +1 makes the title read 3月. Page 2 shows title, and any other
     * position leaves the bar unchanged.
     */
    public void changeTitle(int position) {
        switch (position) {
            case 0:
                titleBar.rightText.setVisibility(View.VISIBLE);
                titleBar.rightText.setTextColor(Color.parseColor(overviewFragment.hasFilters() ? "#1B88EE" : "#27313E"));
                titleBar.rightText.setText(overviewFragment.hasFilters() ? "已筛选" : "筛选");
                titleBar.titleText.setText("概览");
                break;
            case 1:
                titleBar.rightText.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                titleBar.titleText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
                break;
            case 2:
                titleBar.rightText.setVisibility(View.GONE);
                titleBar.titleText.setText(title);
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(viewTitleBar);

        // Until a page is selected, the title is this generic heading, and the filter state comes
        // from the incoming tag rather than from the fragment.
        titleBar.titleText.setText("任务列表");
        titleBar.rightText.setVisibility(View.VISIBLE);
        boolean hasFilter = ObjectUtil.checkNotNull(taskOverviewFilterTag);
        titleBar.rightText.setText(hasFilter ? "已筛选" : "筛选");
        titleBar.rightText.setTextColor(Color.parseColor(hasFilter ? "#1B88EE" : "#27313E"));
        titleBar.rightText.setOnClickListener(this::onFilterButtonClick);
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * 类型筛选按钮点击
     *
     * @param view
     */
    private void onFilterButtonClick(View view) {
        SensorTracker.trackClickElement("overview_click",
            "/taskCenter/list",
            "任务中心列表 - 概览 - 筛选",
            ""
        );
        // A null or empty cache triggers a network load, which opens the popup only if it
        // succeeds.
        if (taskTypes == null || taskTypes.isEmpty()) {
            requestHasGuide();
        } else {
            showFilterPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 返回按钮点击
     *
     * @param view
     */
    private void onBackClick(View view) {
        // Only page 2 consults the data fragment's web view. If the view can go back, the press
        // moves back in its history. Otherwise, and on every other page, the activity finishes.
        if (currentPage == 2) {
            if (dataFragment != null && dataFragment.webView != null && dataFragment.webView.canGoBack()) {
                dataFragment.webView.goBack();
            } else {
                finishTransparent();
            }
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onBackClick for the hardware back key. The event is consumed only when the web
        // view goes back. In every other case finishTransparent runs and the event still continues
        // to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentPage == 2) {
                if (dataFragment != null && dataFragment.webView != null && dataFragment.webView.canGoBack()) {
                    dataFragment.webView.goBack();
                    return true;
                } else {
                    finishTransparent();
                }
            } else {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示筛选Popup
     */
    private void showFilterPopup() {
        // On page 0 the popup is preloaded with the overview fragment's current start, end and
        // types, and its time row is shown. On other pages the selection is blanked and the time
        // row hidden. The popup then drops down under the filter button.
        if (filterPopup == null) {
            filterPopup = new TaskFilterPopup(this, this::onFilterClick);
            filterPopup.setTypes(taskTypes);
        }
        if (viewPager.getCurrentItem() == 0) {
            filterPopup.setSelectFilters(overviewFragment.getTaskStartTimeFrom(), overviewFragment.getTaskStartTimeTo(), overviewFragment.getTypes());
            filterPopup.setTimeDisplay(true);

        } else {

            filterPopup.setSelectFilters("", "", null);
            filterPopup.setTimeDisplay(false);
        }
        filterPopup.showAsDropDown(titleBar.rightText);
    }

    /**
     * 筛选触发
     *
     * @param view
     */
    private void onFilterClick(View view) {
        // Dispatches on the clicked view's id. The two time buttons record which end is being set
        // and open the date dialog. Confirm applies the filters only on page 0, refreshes the
        // title so the button reflects hasFilters(), and closes the popup. Any other id only
        // reaches the analytics call.
        int id = view.getId();
        if (id == R.id.bt_start_time) {
            timeType = "start";
            showDatePicker();
        } else if (id == R.id.bt_end_time) {
            timeType = "end";
            showDatePicker();
        } else if (id == R.id.btn_confirm) {
            if (viewPager.getCurrentItem() == 0) {
                overviewFragment.setFilters(filterPopup.getStartTime(), filterPopup.getEndTime(), filterPopup.getTags());
            }
            changeTitle(viewPager.getCurrentItem());
            filterPopup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 显示日历控件
     */
    private void showDatePicker() {
        try {
            // The dialog is built lazily on first use and reused for later picks.
            if (datePickerDialog == null) {
                initDatePicker();
            }
            if (datePickerDialog.getWindow() != null) {
                datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日历控件
     */
    private void initDatePicker() {
        try {
            datePickerDialog = new DateSelectDialog(this, R.style.AlertDialogStyle);
            datePickerDialog.initDefaultListener();
            datePickerDialog.initDefaultValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached only if construction succeeded. Otherwise the field stays null,
        // and showDatePicker's catch absorbs the failure when it calls show.
        if (datePickerDialog != null) {
            datePickerDialog.setOncompleteListener(this::onDatePickerConfirm);
            datePickerDialog.setOnCancelListener((View.OnClickListener) this::onDatePickerCancel);
        }
    }

    /**
     * 日历控件取消
     *
     * @param view
     */
    private void onDatePickerCancel(View view) {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 日历浮层点击确定
     *
     * @param view
     */
    private void onDatePickerConfirm(View view) {
        if (datePickerDialog != null) {
            AppLog.i("time", "" + datePickerDialog.getYear() + "-" + datePickerDialog.getMonth() + "-" + datePickerDialog.getDay());
            int month = datePickerDialog.getMonth();
            int day = datePickerDialog.getDay();
            // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07"
            // while 12 stays "12". The month is used exactly as the dialog returns it, with no +1.
            String time = datePickerDialog.getYear() + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            // timeType was set by the button that opened the dialog. Any value other than start or
            // end writes nothing to the popup, but the dialog still closes.
            switch (timeType) {
                case "start":
                    filterPopup.setStartTime(time, true);
                    break;
                case "end":
                    filterPopup.setEndTime(time, true);
                    break;
            }
            datePickerDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Closes any open popup or dialog before the window goes away. The unregister matches the
        // register in onCreate, so the bus stops delivering titles to this destroyed activity.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any String posted on the default bus is kept as the data page's title; the title bar shows
     * it only while the data page is showing.
     */
    @Subscribe
    public void onReceiveTitle(String title) {
        this.title = title;
        if (currentPage == 2) {
            titleBar.titleText.setText(title);
        }
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permission) {
        // Only request code 9 is handled, and it asks the data fragment to run callPhone. Other
        // codes are ignored.
        if (requestCode == 9) {
            if (dataFragment != null) {
                dataFragment.callPhone();
            }
        }

    }
}
