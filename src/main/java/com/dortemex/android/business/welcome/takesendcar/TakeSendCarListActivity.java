/*
 * Runs a screen that lists car pick-up and drop-off tasks in swipeable tabs, with a seven-column
 * week strip for choosing the query date. onCreate injects the route extras, builds the title bar
 * and views, then requests the dashboard for currentDate. Each successful response rebuilds the
 * tab fragments if needed, binds only the selected tab and reloads the week strip. The fragments
 * call back through the TakeSendCarView methods to run task operations, pick dates, open dialogs
 * and navigate, and a successful operation reloads the current tab. currentDate, selectPos and
 * pages are shared by all of these paths, and needRefresh makes onResume reload after returning
 * from screens that can change a task.
 */
package com.dortemex.android.business.welcome.takesendcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.adapter.WeeklyAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCalendarModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarFirstCheckInfo;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarListModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarListQueryModel;
import com.dortemex.android.business.welcome.takesendcar.util.TakeSendCarHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import logging.Logger2;

import sendcar.DateSelectCallback;
import sendcar.OperateCallback;
import sendcar.TakeSendCarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门取送车 {@link TuhuShopBaseActivity}
 */
@Route(path = "/welcome/takeSendCar")
public class TakeSendCarListActivity extends TuhuShopBaseActivity implements TakeSendCarView, View.OnClickListener {

    /**
     * One fragment per query tab, kept index-aligned with pageTitles and with the ViewPager
     * positions.
     */
    private ArrayList<TakeSendCarListFragment> pages = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Index of the selected tab; it is set from the route extra, from page swipes, and from the
     * server's chosen flag in setupPages.
     */
    @Autowired(name = "position")
    int selectPos = 0;
    private TitleBarViews titleBarViewHolder;
    /**
     * Set before opening screens that may change a task, and cleared once onResume has reloaded
     * the current tab.
     */
    private boolean needRefresh = false;

    private CountDownHelper countDownHelper;//倒计时工具类
    /**
     * Default number for the contact-service action, replaced by the server value after each
     * successful dashboard load.
     */
    private String servicePhone = "4000000000";

    private TakeSendCarListModel listModel;
    /**
     * Count from the last dashboard response, exposed to fragments through getToConfirmCount.
     */
    private int toConfirmCount;
    private CustomFragmentPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private SelectFastTimeDialog timeDialog;//选择时间弹层

    private WeeklyAdapter weeklyAdapter;
    /**
     * Query date string, starting at today as formatted by DateUtil; it is sent as the "date"
     * parameter of both the dashboard and calendar requests.
     */
    private String currentDate = DateUtil.formatDate(new Date());
    /**
     * Request code for SelectDateActivity; onActivityResult tells it apart from the
     * technician-picker code 8000.
     */
    private int dateRequestCode = 0x001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_send_car_list);
        // Injection runs before initView so the routed position is already in selectPos when the
        // views are set up.
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        // Created before the first request so it exists by the time fragments register countdown
        // listeners from bound data; the tick argument is 1000.
        countDownHelper = new CountDownHelper(this, 1000);
        // Empty queue and type leave those keys out, so the first load is filtered only by
        // currentDate.
        getTakeSendCarList("", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // pages.get relies on the tabs already existing, which holds because needRefresh is set
        // only from actions started inside a tab.
        if (needRefresh) {
            TakeSendCarListFragment fragment = pages.get(viewPager.getCurrentItem());
            getTakeSendCarList(fragment.queue, fragment.queryType);
            needRefresh = false;
        }
    }


    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBarViewHolder = new TitleBarViews(titleView);
        titleBarViewHolder.titleView.setText("上门取送车");
        //title back
        titleBarViewHolder.backContainer.setVisibility(View.VISIBLE);
        titleBarViewHolder.backContainer.setOnClickListener(v -> {
            // Analytics click tracking is called manually after each lambda listener, here and in
            // the other click handlers.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViewHolder.tvText.setText("联系客服");
        titleBarViewHolder.tvText.setVisibility(View.VISIBLE);
        titleBarViewHolder.tvText.setOnClickListener(v -> {
            // Uses whatever servicePhone holds at click time: the default until the dashboard has
            // loaded once.
            TakeSendCarHelper.showCallConfirmDialog(TakeSendCarListActivity.this, servicePhone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViewHolder.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Only an explicit "position" extra overrides selectPos; otherwise the injected or default
        // value stays.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
            selectPos = getIntent().getIntExtra("position", 0);
        }
        mEmptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        tabStrip = findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Other tabs are not reloaded when the date changes; a tab refreshes when it is
                // shown. For example, if tab 1 loaded with an earlier date and the user then
                // picked a new day on tab 0, swiping to tab 1 triggers onRefresh because its
                // queryDate differs.
                selectPos = position;
                TakeSendCarListFragment fragment = pages.get(viewPager.getCurrentItem());
                if (fragment.hasData && !TextUtils.equals(fragment.queryDate, getCurrentDate())) {
                    fragment.onRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        RecyclerView weekRv = findViewById(R.id.week_rv);
        weeklyAdapter = new WeeklyAdapter(this, currentDate);
        // Seven columns, so each row of the strip is one week.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        weekRv.setLayoutManager(gridLayoutManager);
        weekRv.setAdapter(weeklyAdapter);
        weeklyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped day becomes the query date, is highlighted, and the current tab is
                // reloaded for it.
                currentDate = weeklyAdapter.getData().get(position).getDate();
                refreshClickDate();
                weeklyAdapter.notifyDataSetChanged();
                loadCurrentList();
            }
        });
        View moreView = findViewById(R.id.calendar_more);
        moreView.setOnClickListener(this);
    }

    private void setTitle(String title) {
        if (null != titleBarViewHolder) {
            titleBarViewHolder.titleView.setText(title);
        }
    }

    @Override
    public void operateTask(int taskId, int taskType, String statusCode, JSONArray parameterExtends,
                            OperateCallback callback) {
        // Request body for the task-operation endpoint; parameterExtend is added only when the
        // extras array passes the null check.
        JSONObject params = new JSONObject();
        if (ObjectUtil.checkNotNull(parameterExtends)) {
            params.put("parameterExtend", parameterExtends);
        }
        params.put("statusCode", statusCode);
        params.put("taskId", taskId);
        params.put("taskType", taskType);
        THHttpPlatFormRequest
                .builder(TakeSendCarListActivity.this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.welcome_take_send_car_task_operate))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String extJson) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String o) {
                        showToast("操作成功");
                        // After any successful operation the visible tab is reloaded, and the
                        // optional callback runs after that reload request is sent.
                        TakeSendCarListFragment fragment = pages.get(viewPager.getCurrentItem());
                        getTakeSendCarList(fragment.queue, fragment.queryType);
                        if (callback != null) {
                            callback.operateFinish();
                        }
                    }
                }).build().postBody(params);

    }

    @Override
    public void callPhone(String phone) {
        TakeSendCarHelper.showCallConfirmDialog(TakeSendCarListActivity.this, phone);
    }

    @Override
    public void createArriveShop(int taskId, String recId) {
        TakeSendCarHelper.createArriveShop(TakeSendCarListActivity.this, taskId, recId);
    }

    @Override
    public void openRecDetail(String recId) {
        //跳转到进店详情页
        if (TextUtils.isEmpty(recId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopDetail", bundle);
    }

    @Override
    public void getTakeSendCarList(String queryDate, String queryType) {
        showLoadingView();
        Map<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(currentDate)) {
            params.put("date", currentDate);
        }
        if (!TextUtils.isEmpty(queryDate)) {
            params.put("queue", queryDate);
        }
        if (!TextUtils.isEmpty(queryType)) {
            params.put("taskType", queryType);
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                R.string.welcome_take_send_car_dashboard)).params(params).loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<TakeSendCarListModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                        failedLoadView("获取上门取送车任务列表失败", message, "点击重试", v -> {
                            TakeSendCarListActivity.this.getTakeSendCarList(queryDate, queryType);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void success(TakeSendCarListModel takeSendCarListModel) {
                        // Order matters: setupPages may rebuild the fragments and move selectPos
                        // to the server-chosen tab before the selected page is bound.
                        listModel = takeSendCarListModel;
                        servicePhone = listModel.getServicePhone();
                        toConfirmCount = listModel.getToConfirmCount();
                        setupPages(listModel.getQueryInfo());
                        // Only the selected tab receives data here, using the query info at the
                        // same index as the tab.
                        pages.get(selectPos).bindData(listModel.getQueryInfo().get(selectPos), listModel.getCardsGroup());
                        finishLoadView();
                        // The calendar is re-requested after every successful list load, so the
                        // week strip follows currentDate.
                        reloadCalendar();
                    }
                }).build().get();
    }

    private void reloadCalendar() {
        loadCalendar(currentDate);
    }

    private void loadCalendar(String date) {
        requestCalendar(date, null, new THHttpPlatFormResponse<TakeSendCarCalendarModel>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
                // On failure the strip is emptied rather than left showing another date's week.
                if (ObjectUtil.checkNotNull(weeklyAdapter.getData())) {
                    weeklyAdapter.getData().clear();
                    weeklyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(TakeSendCarCalendarModel take) {
                if (ObjectUtil.checkNotNull(take)) {
                    // A null model leaves the strip as it was.
                    weeklyAdapter.setNewData(take.getDateList());
                }
            }
        });
    }

    private void requestCalendar(String date, String month, THHttpPlatFormResponse<TakeSendCarCalendarModel> response) {
        // Each parameter is added only when ObjectUtil.checkNotNull accepts it; loadCalendar
        // passes a null month, so only the date is sent.
        Map<String, String> params = new HashMap<>(2);
        if (ObjectUtil.checkNotNull(date)) {
            params.put("date", date);
        }
        if (ObjectUtil.checkNotNull(month)) {
            params.put("month", month);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost()
                        + getString(R.string.welcome_take_calendar))
                .params(params)
                .response(response)
                .build().get();

    }

    private void refreshClickDate() {
        weeklyAdapter.setClickDate(currentDate);
    }

    private void showDateDialog(View.OnClickListener onClickListener) {
        // The dialog is created once and reused; creation errors are printed and reported to the
        // usability tracker when that service is registered.
        try {
            if (timeDialog == null) {
                timeDialog = new SelectFastTimeDialog(this, R.style.AlertDialogStyle);
                timeDialog.initDefaultListener();
                timeDialog.initDefaultValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        if (timeDialog != null) {
            // Listeners are rebound on every call, so the most recent date callback replaces any
            // earlier one.
            timeDialog.setOncompleteListener(onClickListener);
            timeDialog.setOnCancelListener((View.OnClickListener) v -> onDialogCancel(v));
        }
    }

    /**
     * 查询时间选择弹框 {@link #showDateDialog(View.OnClickListener)}
     */
    @SensorsDataInstrumented
    private void onDialogCancel(View v) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询时间选择弹框 {@link #showDateDialog(View.OnClickListener)}
     */
    @SensorsDataInstrumented
    private void onSelectDateConfirm(DateSelectCallback callback, View v) {
        if (timeDialog != null) {
            Logger2.i("time", timeDialog.getYear() + "-" + timeDialog.getMonth() + "-" + timeDialog.getDay());
            int month = timeDialog.getMonth();
            int day = timeDialog.getDay();
            // Month and day are zero-padded to two digits, so month 3 and day 15 become "03" and
            // "15", giving year-MM-dd.
            String date = timeDialog.getYear() + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            timeDialog.dismiss();
            // The dialog is dismissed before the callback so the caller sees it closed when
            // handling the date.
            callback.finishSelectDate(date);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void setupPages(List<TakeSendCarListQueryModel> list) {
        // A change in tab count discards the old setup: the adapter is detached and the old
        // fragments are removed synchronously so they do not linger when the new adapter is
        // attached.
        if (pages.size() != list.size()) {
            if (pagerAdapter != null) {
                viewPager.setAdapter(null);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (TakeSendCarListFragment fragment : pages) {
                    transaction.remove(fragment);
                }
                transaction.commitNowAllowingStateLoss();
            }
            pages.clear();
            pageTitles.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            // The size check is re-evaluated on each pass, so after clearing, a list of 3 adds
            // fragments for i = 0, 1 and 2; with an unchanged count nothing is re-created.
            if (pages == null || pages.size() != list.size()) {
                pageTitles.add(list.get(i).getName());
                pages.add(TakeSendCarListFragment.newInstance(i, list.get(i).getKey()));
            }
            // When several entries are marked chosen, the last one wins.
            if (list.get(i).isChosen()) {
                selectPos = i;
            }
        }
        // The adapter is rebuilt only on the first load or when the count changes; every fragment
        // receives this activity as presenter first.
        if (pagerAdapter == null || pagerAdapter.getCount() != list.size()) {
            for (TakeSendCarListFragment fragment : pages) {
                fragment.setPresenter(this);
            }
            pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(),
                    new ArrayList(pages));
            pagerAdapter.setTitle(pageTitles);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setIndicatorinFollower(true);
            tabStrip.setViewPager(viewPager);
            // The offscreen limit equals the tab count, so every tab fragment stays alive and
            // keeps its loaded data.
            viewPager.setOffscreenPageLimit(list.size());
        }
        viewPager.setCurrentItem(selectPos);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            if (requestCode == 8000) {//选择技师
                if (data.getExtras() != null) {
                    int employeeId = data.getExtras().getInt("employeeId");
                    String employeeName = data.getExtras().getString("employeeName");
                    String employeePhone = data.getExtras().getString("employeePhone");
                    int taskId = data.getExtras().getInt("taskId");
                    int taskType = data.getExtras().getInt("taskType");
                    String statusCode = data.getExtras().getString("statusCode");
                    // The picked technician is sent as three name/value pairs (techUserId,
                    // techName, techPhone) in the parameterExtend array of the task operation,
                    // with no completion callback.
                    JSONObject param1 = new JSONObject();
                    param1.put("name", "techUserId");
                    param1.put("value", employeeId);
                    JSONObject param2 = new JSONObject();
                    param2.put("name", "techName");
                    param2.put("value", employeeName);
                    JSONObject param3 = new JSONObject();
                    param3.put("name", "techPhone");
                    param3.put("value", employeePhone);
                    JSONArray array = new JSONArray();
                    array.add(param1);
                    array.add(param2);
                    array.add(param3);
                    operateTask(taskId, taskType, statusCode, array, null);
                }
            } else if (requestCode == dateRequestCode) {
                // The chosen day becomes the query date; the calendar and the current tab's list
                // are then reloaded for it.
                currentDate = data.getExtras().getString("clickDate");
                refreshClickDate();
                loadCalendar(currentDate);
                loadCurrentList();
            }
        }
    }

    private void loadCurrentList() {
        // The request reuses the visible tab's queue and queryType, so only the tab filter carries
        // over while the date comes from currentDate.
        TakeSendCarListFragment fragment = pages.get(viewPager.getCurrentItem());
        getTakeSendCarList(fragment.queue, fragment.queryType);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_more) {
            Intent intent = new Intent(this, SelectDateActivity.class);
            // The current date is passed so the calendar screen opens on it; the result comes back
            // in onActivityResult under dateRequestCode.
            intent.putExtra("clickDate", currentDate);
            startActivityForResult(intent, dateRequestCode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClickCardBottomButton(TakeSendCarButtonModel buttonModel, TakeSendCarCardModel cardModel) {
        TakeSendCarHelper.handleButtonEvent(TakeSendCarListActivity.this, buttonModel, cardModel, this);
    }

    @Override
    public void countDown(CountDownHelper.CountDownCallback countDownCallback) {
        // All countdown listeners share the one helper created in onCreate.
        countDownHelper.addTimeListener(countDownCallback);
    }

    @Override
    public void doFirstCheck(String json, int taskId) {
        // Flagged before leaving so onResume reloads the tab after the check screen closes.
        needRefresh = true;
        TakeSendCarHelper.doFirstCheck(TakeSendCarListActivity.this, json, taskId);
    }

    @Override
    public void selectDate(DateSelectCallback callback) {
        try {
            // Errors while showing, including a dialog that failed to be created, are caught and
            // reported like creation errors.
            showDateDialog(v -> onSelectDateConfirm(callback, v));
            if (null != timeDialog.getWindow()) {
                // Anchors the picker to the bottom of the screen when it has a window.
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public int getToConfirmCount() {
        return toConfirmCount;
    }

    @Override
    public void selectOrder(List<String> orders) {
        // Returns when ObjectUtil.checkNull flags the list.
        if (ObjectUtil.checkNull(orders)) {
            return;
        }
        // 如果只有一个，直接跳详情。否则弹框选择
        if (orders.size() == 1) {
            // A single order opens its detail directly; two or more open a chooser dialog.
            JumpHelper.jumpOrderDetail(orders.get(0));
            return;
        }
        TakeSendCarHelper.showOrderListDialog(this, orders);
    }

    @Override
    public void confirmSendCar(int taskId) {
        // needRefresh is set even when the welcome service is not registered and no screen opens.
        needRefresh = true;
        Bundle bundle = new Bundle();
        // The task id is passed as a string under "paramId" together with confirmType 2.
        bundle.putString("paramId", String.valueOf(taskId));
        bundle.putInt("confirmType", 2);
        IBusinessWelcomeService serviceManager = THServiceManager.get(IBusinessWelcomeService.class);
        if (serviceManager != null) {
            serviceManager.goTakeSendCarConfirmActivity(this, bundle);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void updateQueryDate(String sortKey, String queryType) {

    }

    @Override
    public void openPreCheckDetail(TakeSendCarFirstCheckInfo model) {
        IBusinessWelcomeService iBusinessWelcomeService = THServiceManager.get(IBusinessWelcomeService.class);
        if (iBusinessWelcomeService != null) {
            // Navigation uses the router string carried by the pre-check model.
            iBusinessWelcomeService.goActivityByRouterAndH5Url(this, model.getRouter());
        }
    }

    @Override
    public int getSelectPos() {
        // Fragments read the selected tab index from here.
        return selectPos;
    }

    @Override
    public String getCurrentDate() {
        // Fragments compare their own queryDate with this value to decide whether to refresh.
        return currentDate;
    }

    @Override
    public void editTakeSendCarTime(TakeSendCarCardModel cardModel, int taskId) {
        // Time editing is delegated to the helper with the card and task id.
        TakeSendCarHelper.goToEditTime(this, cardModel, taskId);
    }
}
