/*
 * Shows one shop inventory task as two pages, items still to count and items already counted, and
 * keeps their quantities in step between the shop API and the local ShopInventoryTaskManager
 * store. onCreate sets up the views, then builds the pager and requests the task's items;
 * parseTasks merges each server item with its local copy and sorts it by whether a quantity is
 * known. Scanning returns here through onActivityResult, and a count entered on the unchecked page
 * arrives through onChange; both mark the screen dirty. The dirty flag decides whether back() asks
 * to keep or delete the local counts, and onIsSave clears it.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.listener.OnInventoryChangeListener;
import cn.dortemex.merchant.common.listener.OnInventorySaveListener;
import cn.dortemex.merchant.shop.fragment.CheckedTaskFragment;
import cn.dortemex.merchant.shop.fragment.UncheckedTaskFragment;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.midlib.lanhu.db.ShopInventoryTaskManager;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.model.ShopInventoryTaskPro;
import com.dortemex.android.midlib.lanhu.net.http.HttpRequest2;
import com.dortemex.android.platform.dialog.ConfirmDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInventoryTaskDetailsActivity extends BaseActivity implements OnInventoryChangeListener, OnInventorySaveListener {

    /**
     * Request code matched in onActivityResult to refresh the pages after scanning.
     */
    private static final int REQUEST_CODE_SCAN = 1001;
    private String pkid;
    private NoViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private UncheckedTaskFragment uncheckedFragment;
    private CheckedTaskFragment checkedFragment;
    /**
     * Every item from the server response in arrival order; refreshLists rebuilds both page lists
     * from it.
     */
    private List<ShopInventoryTaskPro> allTasks;
    private List<ShopInventoryTaskPro> uncheckedTasks = new ArrayList<>();
    private List<ShopInventoryTaskPro> checkedTasks = new ArrayList<>();
    /**
     * Set when local counts may differ from what was saved; back() asks before leaving only while
     * it is true.
     */
    private boolean dirty;


    /**
     * The page count comes from the title list, not the fragment list, so setTitle must receive
     * one title per fragment.
     */
    private static class TaskPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;


        public void setTitle(List<String> titles) {
            this.titles = titles;
        }

        private TaskPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new ArrayList<>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_details);
        // checkGuideIfNeeded must run first because it finds viewPager and tabStrip, which
        // requestHasGuide then fills.
        checkGuideIfNeeded();
        requestHasGuide();

    }

    @Override
    protected void checkGuideIfNeeded() {
        initTitleBar();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startScan();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Opens the scanner for this task; the pkid extra becomes the scanner's task ID.
     */
    private void startScan() {
        Intent intent = new Intent(this, ShopInventoryScanActivity.class);
        intent.putExtra("pkid", pkid);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With unsaved changes, 'No' deletes every local record whose ShopInventoryTaskID matches this
     * task and closes; if the delete throws, the screen stays open. 'Yes' closes at once when
     * nothing has been counted, otherwise it hands off to checkedFragment.save(1).
     */
    public void back() {
        if (dirty) {
            ConfirmDialog dialog = new ConfirmDialog(this).builder();

            dialog.setTitle("是否保存当前盘点结果？").setCancelable(true)
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                List<ShopInventoryTaskPro> tasks = ShopInventoryTaskManager.getInstance().getDAO().queryBuilder().where().eq("ShopInventoryTaskID", pkid).query();
                                ShopInventoryTaskManager.getInstance().getDAO().delete(tasks);
                                finish();
                                UiHelper.finishTransparent(ShopInventoryTaskDetailsActivity.this);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }


                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setPositiveButton("是", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 保存
                    if (checkedTasks.size() == 0) {
                        finish();
                        UiHelper.finishTransparent(ShopInventoryTaskDetailsActivity.this);

                    } else
                        checkedFragment.save(1);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();

        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns early; the scanner sends RESULT_OK only when it
        // saved at least one item.
        switch (resultCode) {
            case RESULT_OK:
                break;

            default:
                return;
        }
        // After a scan, counts the scanner stored are read back from the local store into the page
        // lists.
        if (requestCode == REQUEST_CODE_SCAN) {
            // 扫码

            dirty = true;
            refreshLists();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View head = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(head);
        viewHolder.titleView.setText("盘点详情");
        viewHolder.backLayout.setVisibility(View.VISIBLE);
        viewHolder.backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        setTitleBarColor(viewHolder.titleBar, R.color.th_color_white);
    }


    /**
     * Reads the task ID, builds the unchecked and checked pages in that order with this activity
     * as their listener, and starts the item request. Index 1 is the checked page, which later
     * code selects when nothing is left to count.
     */
    @Override
    protected void requestHasGuide() {
        pkid = getIntent().getStringExtra("pkid");
        allTasks = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        Collections.addAll(titles, "待盘点", "已盘点");

        uncheckedFragment = new UncheckedTaskFragment();
        uncheckedFragment.setInventoryChangeListener(this);
        fragments.add(uncheckedFragment);
        checkedFragment = new CheckedTaskFragment();
        checkedFragment.setPkid(pkid);
        checkedFragment.setInventorySaveListener(this);
        fragments.add(checkedFragment);

        TaskPagerAdapter adapter = new TaskPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitle(titles);
        viewPager.setAdapter(adapter);
        // 4 dp of space between pages, converted to pixels for the current density, e.g. 12 px at
        // density 3.
        int mPageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(mPageMargin);
        tabStrip.setViewPager(viewPager);
        getInventoryTaskDetails();

    }

    /**
     * Posts the task ID and shop ID; the reply comes back through userDoInUI under request code
     * 1000.
     */
    public void getInventoryTaskDetails() {

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("pkid", pkid);
        params.addQueryStringParameter("shopId", LoginManager.getInstance().getShopId());
        loadData(1000, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_SelectShopInventoryTaskPro), params, true, false);

    }

    @Override
    public void userDoInUI(int reqCode, Object pram, HttpRequest2 mHttp, ResponseResult rs) {

        switch (reqCode) {
            case 1000:

                if (mHttp.isSuccess()) {
                    int code = rs.data.optInt("Code");
                    // Items are parsed only when the response Code is 10000; any other code leaves
                    // the pages as they were.
                    if (code == 10000) {

                        JSONArray dataArray = rs.data.optJSONArray("Data");
                        parseTasks(dataArray);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Turns each server item into a record for this task and merges its quantity with the local
     * copy: server 3 and local 5 shows 5, server 7 and local 5 shows and stores 7, server null and
     * local 5 shows 5. Equal values change nothing, and a local null never overrides the server
     * value.
     */
    private void parseTasks(JSONArray dataArray) {
        if (dataArray == null)
            return;
        for (int i = 0; i < dataArray.length(); i++) {
            LogUtils2.AppLog.i("adapter1============================");
            JSONObject taskObject = dataArray.optJSONObject(i);
            ShopInventoryTaskPro task = new ShopInventoryTaskPro();
            task.setPKID(taskObject.optString("PKID", ""));
            task.setPID(taskObject.optString("PID", ""));
            task.setName(taskObject.optString("Name", ""));
            task.setShopInventoryTaskID(pkid);

            if (taskObject.isNull("AvailableQuantity")) {
                task.setAvailableQuantity(null);
            } else
                task.setAvailableQuantity(taskObject.optInt("AvailableQuantity"));

            ShopInventoryTaskPro taskInner = ShopInventoryTaskManager.getInstance().queryById(task.getPKID());
            if (taskInner != null) {

                LogUtils2.AppLog.e("cache==================" + taskInner.getAvailableQuantity());
                if (taskInner.getAvailableQuantity() != null) {

                    if (task.getAvailableQuantity() != null) {
                        if (task.getAvailableQuantity() < taskInner.getAvailableQuantity()) {// 本地较大，取本地
                            task.setAvailableQuantity(taskInner.getAvailableQuantity());
                        } else if (task.getAvailableQuantity() > taskInner.getAvailableQuantity()) {
                            saveTask(task);
                        }
                    } else
                        // 本地不空，接口空，取本地
                        task.setAvailableQuantity(taskInner.getAvailableQuantity());
                }
            } else {

                // With no local copy, a server count is stored so later refreshes find it; an item
                // without a count stays out of the store.
                if (task.getAvailableQuantity() != null)
                    saveTask(task);
            }
            // A null quantity means not yet counted. Items are appended to the page lists, which
            // are not cleared here.
            if (task.getAvailableQuantity() == null)
                uncheckedTasks.add(task);

            else
                checkedTasks.add(task);
            allTasks.add(task);
        }

        LogUtils2.AppLog.i("adapter2============================");
        LogUtils2.AppLog.i("adapter2=" + uncheckedTasks.size());
        uncheckedFragment.refreshAdapter(uncheckedTasks);
        checkedFragment.refreshAdapter(checkedTasks);
        // 默认选中
        if (uncheckedTasks.size() == 0)
            viewPager.setCurrentItem(1);
    }


    /**
     * Re-sorts allTasks after the scanner returns: any local non-null count replaces the in-memory
     * one, and an item goes to the unchecked page only if its count is still null. A local null
     * leaves the in-memory count as it was.
     */
    private void refreshLists() {
        uncheckedTasks.clear();
        checkedTasks.clear();
        for (int i = 0; i < allTasks.size(); i++) {
            ShopInventoryTaskPro task = allTasks.get(i);
            ShopInventoryTaskPro taskInner = ShopInventoryTaskManager.getInstance().queryById(task.getPKID());
            if (taskInner != null && taskInner.getAvailableQuantity() != null) {
                task.setAvailableQuantity(taskInner.getAvailableQuantity());
            }
            if (task.getAvailableQuantity() == null) {
                uncheckedTasks.add(task);
            } else {
                checkedTasks.add(task);
            }
        }
        if (uncheckedFragment != null) {
            uncheckedFragment.refreshAdapter(uncheckedTasks);
        }
        if (checkedFragment != null) {
            checkedFragment.refreshAdapter(checkedTasks);
        }
        // 默认选中
        if (uncheckedTasks.size() == 0)
            viewPager.setCurrentItem(1);
    }

    /**
     * Called by the unchecked page when an item gets a count: stores it, marks the screen dirty,
     * moves to the checked page once that fragment's own list is empty, and adds the item there.
     * The uncheckedTasks and checkedTasks fields are not changed here.
     */
    @Override
    public void onChange(ShopInventoryTaskPro task) {
        dirty = true;
        saveTask(task);

        if (uncheckedFragment.getShopInventoryTaskProList().size() == 0)
            viewPager.setCurrentItem(1);
        checkedFragment.addShopInventoryTaskPro(task);


    }

    /**
     * Uses the DAO's createOrUpdate; an SQLException is printed and otherwise ignored, so callers
     * go on as though the record were stored.
     */
    private void saveTask(ShopInventoryTaskPro task) {
        try {
            ShopInventoryTaskManager.getInstance().getDAO().createOrUpdate(task);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reported by the checked page; a successful save clears dirty so back() exits without asking.
     */
    @Override
    public void onIsSave(boolean isSave) {
        dirty = !isSave;
    }
}
