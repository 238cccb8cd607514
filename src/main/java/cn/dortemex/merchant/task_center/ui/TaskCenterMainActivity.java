/*
 * Task center screen with three pages (overview, schedule, data), selected through a one-row menu
 * grid over a paging view. Each page change updates currentPage and rewrites the title bar through
 * changeTitle. The filter text in the title bar lazily fetches task types, then opens a reusable
 * FilterPopup. That popup's start and end buttons open a DateSelectDialog, and filterType routes
 * the picked date back into the popup. Confirm applies filters to the overview page only. Back
 * steps through the data page's web history before the screen closes. String events on the default
 * EventBus update the data page title between register in onCreate and unregister in onDestroy.
 */
package cn.dortemex.merchant.task_center.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.adapter.MainPagerAdapter;
import cn.dortemex.merchant.task_center.adapter.TaskMainMenuAdapter;
import cn.dortemex.merchant.task_center.model.TaskMenuItem;
import cn.dortemex.merchant.task_center.model.TaskTypeModel;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.DateSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskCenterMainActivity extends BaseV2Activity {

    private NoViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TitleBarHolder titleBar;
    /**
     * Starts empty and is replaced by the network result; onFilterClick fetches again whenever it
     * is null or empty.
     */
    private List<TaskTypeModel> taskTypes=new ArrayList<>();
    private FilterPopup filterPopup;
    /**
     * Either "start" or "end". It is set just before the date picker opens and read in
     * onDatePicked to choose which popup field receives the date.
     */
    private String filterType;
    private DataFragment dataFragment;
    private OverviewFragment overviewFragment;

    private DateSelectDialog datePicker;
    /**
     * Public so the generated ARouter injector can assign it from the intent extra.
     */
    public boolean needHeader = true;
    /**
     * Changes only in onPageSelected and starts at 0; back handling and onReceiveTitle read it to
     * detect the data page (index 2).
     */
    private int currentPage;
    private ScheduleFragment scheduleFragment;
    /**
     * Title for the data page: it is set once in initViews and then replaced by any String posted
     * on the bus.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center_main);
        //注入参数
        Router.inject(this);
        // The title bar is built first so titleBar is non-null before any page callback reaches
        // changeTitle.
        initTitleBar();
        initViews();
        // Needed for onReceiveTitle; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }



    private void initViews() {
        RecyclerView rvMain = findViewById(R.id.recycler_main);
        viewPager = findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        // Menus and fragments are added in matching order, so menu index i, pager position i and
        // changeTitle case i all refer to the same page.
        final List<TaskMenuItem> menus = new ArrayList<>();
        overviewFragment = new OverviewFragment();
        fragments.add(overviewFragment);
        menus.add(new TaskMenuItem("概览", R.drawable.icon_task_total_click, R.drawable.icon_task_total_normal));
        scheduleFragment = new ScheduleFragment();
        fragments.add(scheduleFragment);
        menus.add(new TaskMenuItem("日程", R.drawable.icon_schedule, R.drawable.icon_schedule_normal));
        dataFragment = new DataFragment();
        fragments.add(dataFragment);
        title = "数据统计";
        menus.add(new TaskMenuItem("数据", R.drawable.icon_task_data_click, R.drawable.icon_task_data_normal));
        // The pager adapter receives the complete list of three fragments.
        final MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage=position;
                // Refreshes the title for the newly selected page; setting the same item again
                // leaves the pager where it is.
                switchPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (3), so every fragment stays alive, which keeps the
        // overview filters and the data page's WebView history.
        viewPager.setOffscreenPageLimit(fragments.size());
        final TaskMainMenuAdapter menuAdapter = new TaskMainMenuAdapter(menus);
        // The span equals the number of menus, giving one row of three cells; vertical scrolling
        // is turned off.
        rvMain.setLayoutManager(new GridLayoutManager(this, menus.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Setting the pager item triggers onPageSelected, which updates the title; the menu
        // highlight is refreshed here by hand. Any exception is printed and the click is dropped.
        menuAdapter.setOnItemClickListener((adapter1, view, position) -> {
            try{
                TrackUtil.trackClickElement("taskcenter_listtype_show","/taskCenter/list","任务中心列表 - "+menus.get(position).getName(),"");
                viewPager.setCurrentItem(position);
                menuAdapter.setCurrentMenu(menus.get(position));
                menuAdapter.notifyDataSetChanged();
            }catch (Exception e){

                e.printStackTrace();
            }

        });
        rvMain.setAdapter(menuAdapter);
    }

    private void loadTaskTypes() {
        // Form request to the shop gateway host plus a path read from string resources, sent with
        // no parameters. On success the response text is parsed as a JSON array of TaskTypeModel
        // and the popup opens; on failure the message is shown as a toast.
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.querySecondaryForApp), null, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                taskTypes = JSON.parseArray(netResponse.getStringValue(),TaskTypeModel.class);
                showFilterPopup();
            }

            @Override
            public void failed(int tatusCode, String title) {
                showToast(title);
            }
        });
    }

    private void switchPage(int position) {
        viewPager.setCurrentItem(position);
        changeTitle(position);
    }

    /**
     * Only positions 0 to 2 are handled; any other position leaves the title bar unchanged.
     */
    public void changeTitle(int position) {
        switch (position) {
            case 0:
                titleBar.filterText.setVisibility(View.VISIBLE);
                // Blue color and the filtered label when the overview has active filters; dark
                // color and the plain label otherwise.
                titleBar.filterText.setTextColor(Color.parseColor(overviewFragment.isFiltered()?"#1B88EE":"#27313E"));
                titleBar.filterText.setText(overviewFragment.isFiltered()?"已筛选":"筛选");
                titleBar.titleText.setText("概览");
                break;
            case 1:
                titleBar.filterText.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                // This is java.util.Calendar, not the model class of the same name. MONTH is
                // zero-based, so a value of 0 is shown as 1 month.
                titleBar.titleText.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月");
                break;
            case 2:
                titleBar.filterText.setVisibility(View.GONE);
                titleBar.titleText.setText(title);
                break;
        }
    }

    private void initTitleBar() {
        View titleBarLayout = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(titleBarLayout);
        titleBar.titleText.setText("概览");
        titleBar.filterText.setVisibility(View.VISIBLE);
        titleBar.filterText.setText("筛选");
        titleBar.filterText.setTextColor(Color.parseColor("#27313E"));
        titleBar.filterText.setOnClickListener(this::onFilterClick);
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onFilterClick(View v) {
        TrackUtil.trackClickElement("overview_click","/taskCenter/list","任务中心列表 - 概览 - 筛选","");
        // Task types are fetched only on first use or after an empty result; otherwise the cached
        // list is reused.
        if (taskTypes==null||taskTypes.isEmpty()){
            loadTaskTypes();
        }else {
            showFilterPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBackClick(View v) {
        // On the data page, a back press first walks the WebView's history and closes the screen
        // only when there is nothing left to go back to.
        if (currentPage==2&&dataFragment!=null){
            if (dataFragment.webView!=null&&dataFragment.webView.canGoBack()){
                dataFragment.webView.goBack();
            }else {
                finishTransparent();
            }
        }else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled. Returning true after goBack consumes
        // the event so the screen stays open. In every other case finishTransparent runs and the
        // event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (currentPage==2&&dataFragment!=null){
                        if (dataFragment.webView!=null&&dataFragment.webView.canGoBack()){
                            dataFragment.webView.goBack();
                            return true;
                        }
                    }
                    finishTransparent();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFilterPopup(){
        // The popup is built once and reused; types are passed to it only at this first creation.
        if (filterPopup==null){
            filterPopup=new FilterPopup(this,this::onFilterPopupClick);
            filterPopup.setTypes(taskTypes);
        }
        // Off the overview page, the dates are cleared and type filtering is disabled. On the
        // overview page, the popup is prefilled with that page's current filters.
        if (viewPager.getCurrentItem()!=0){
            filterPopup.setFilterValues("","",null);
            filterPopup.setTypeFilterEnabled(false);
        }else {
            filterPopup.setFilterValues(overviewFragment.getStartTime(),overviewFragment.getEndTime(),overviewFragment.getTypes());
            filterPopup.setTypeFilterEnabled(true);
        }

        filterPopup.showAsDropDown(titleBar.filterText);
    }

    private void onFilterPopupClick(View v){
        // Confirm stores the filters in overviewFragment only while page 0 is shown, then
        // refreshes the title so the filtered label matches. The two time buttons record which
        // field is being edited before they open the picker.
        switch (v.getId()){
            case R.id.btn_confirm:
                if (viewPager.getCurrentItem()==0){
                    overviewFragment.setFilters(filterPopup.getStartTime(),filterPopup.getEndTime(),filterPopup.getSelectedTypes());
                }
                changeTitle(viewPager.getCurrentItem());
                filterPopup.dismiss();
                break;
            case R.id.bt_start_time:
                filterType = "start";
                showDatePicker();
                break;
            case R.id.bt_end_time:
                filterType = "end";
                showDatePicker();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showDatePicker() {
        try {
            // The picker is created lazily. If creation failed, datePicker stays null, and the
            // exception on the next line is caught below.
            if (datePicker == null) {
                initDatePicker();
            }
            if (datePicker.getWindow() != null) {
                datePicker.getWindow().setGravity(Gravity.BOTTOM);
            }
            datePicker.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initDatePicker() {
        try {
            datePicker = new DateSelectDialog(this, R.style.AlertDialogStyle);
            datePicker.initDefaultListener();
            datePicker.initDefaultValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Callbacks are wired only when construction produced a dialog.
        if (null != datePicker) {
            datePicker.setOncompleteListener(this::onDatePicked);
            // The cast fixes the target type of the method reference to View.OnClickListener.
            datePicker.setOnCancelListener((View.OnClickListener) this::onDatePickerCancel);
        }
    }

    private void onDatePicked(View v){
        if (datePicker!= null) {
            AppLog.i("time",datePicker.getYear()+"-"+datePicker.getMonth()+"-"+datePicker.getDay());
            int month = datePicker.getMonth();
            int day = datePicker.getDay();
            // Month and day are zero-padded to two digits, so month 3 becomes "03", while day 12
            // stays "12".
            String share = datePicker.getYear() + "-" + (month < 10? "0" + month: month)+ "-" + ( day < 10? "0" + day: day);
            // filterType is set by the time button handler before the picker opens; a switch on a
            // null String would throw NullPointerException.
            switch (filterType){
                case "start":
                    filterPopup.setStartTime(share,true);
                    break;
                case "end":
                    filterPopup.setEndTime(share,true);
                    break;
            }
            datePicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDatePickerCancel(View v) {
        if (datePicker!= null) {
            datePicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Any popup or dialog still showing is dismissed so its window closes before the activity
        // is destroyed.
        if (filterPopup!=null&&filterPopup.isShowing()){
            filterPopup.dismiss();
        }
        if (datePicker!=null&&datePicker.isShowing()){
            datePicker.dismiss();
        }
        // Stops bus delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any String posted on the default bus lands here. The title bar changes only while the data
     * page is showing. Posts must come from the main thread because this touches views.
     */
    @Subscribe
    public void onReceiveTitle(String title){
        // The title is stored even when another page is showing, so changeTitle(2) shows it later.
        this.title =title;
        if (currentPage==2){
            titleBar.titleText.setText(this.title);
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions) {
        // Only request code 9 is handled; the call goes through only when dataFragment exists, and
        // all other codes are ignored.
        switch (requestCode){
            // call-phone permission granted
            case 9:
                if (dataFragment!=null) {
                    dataFragment.callPhone();
                }
                break;
        }
    }
}
