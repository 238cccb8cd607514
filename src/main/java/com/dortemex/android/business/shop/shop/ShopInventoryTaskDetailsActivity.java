/*
 * Shows one inventory-count task as two tabs, items still to count and items already counted, and
 * keeps counted quantities in a local database table between visits. onCreate binds the views
 * first, then initData builds both fragments and the pager and posts the task id to the server.
 * The JSON reply goes through loadItems, which merges each item with its local row and sorts it by
 * whether a quantity is known. Changes arrive through onChange and through an OK result from the
 * scan screen, and both mark the screen unsaved. back() then asks whether to save the counts or to
 * delete this task's local rows.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.db.ShopInventoryTaskDao;
import app.inventory.InventoryTaskListener;
import app.inventory.SaveListener;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.fragment.InventoryTaskDetailsFragment;
import com.dortemex.android.business.shop.shop.fragment.ShopNoInventoryTaskFragment;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInventoryTaskDetailsActivity extends TuhuShopBaseActivity implements InventoryTaskListener, SaveListener {

    /**
     * Request code for the scan screen; onActivityResult reacts only to results that carry it.
     */
    private static final int REQUEST_SCAN = 1001;

    /**
     * Task id read from the "pkid" extra. It is sent to the server, passed to the counted fragment
     * and the scan screen, and stamped on each item as its ShopInventoryTaskID, which is how the
     * discard path finds this task's local rows.
     */
    private String taskPkid;
    private NoViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Tab 0 and tab 1, in the order initData adds them to the pager.
     */
    private ShopNoInventoryTaskFragment pendingFragment;
    private InventoryTaskDetailsFragment checkedFragment;

    /**
     * Items with a null AvailableQuantity go to pendingItems and all others go to checkedItems;
     * refreshLists rebuilds both and loadItems appends to them.
     */
    private List<ShopInventoryTaskPro> pendingItems = new ArrayList<>();
    private List<ShopInventoryTaskPro> checkedItems = new ArrayList<>();

    /**
     * Every item from the server reply, in reply order; refreshLists re-sorts from this list.
     */
    private List<ShopInventoryTaskPro> allItems;

    /**
     * Set by onChange and by an OK scan result, and set from onIsSave; back() only shows its
     * dialog while this is true.
     */
    private boolean hasUnsavedChanges;

    /**
     * Inserts or updates the item's local row by its id. A database error is only printed, so the
     * caller carries on as if the write succeeded.
     */
    private void saveItem(ShopInventoryTaskPro item) {
        try {
            ShopInventoryTaskDao.getInstance().getDAO().createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads each loaded item's local row so that quantities written there since loading are
     * shown. Any non-null local quantity replaces the in-memory one whatever its size, unlike the
     * larger-wins merge in loadItems; a null local quantity leaves the item as it is.
     */
    private void refreshLists() {
        pendingItems.clear();
        checkedItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            ShopInventoryTaskPro item = allItems.get(i);
            ShopInventoryTaskPro cached = ShopInventoryTaskDao.getInstance().queryById(item.getPKID());
            if (cached != null && cached.getAvailableQuantity() != null) {
                item.setAvailableQuantity(cached.getAvailableQuantity());
            }
            if (item.getAvailableQuantity() == null) {
                pendingItems.add(item);
            } else {
                checkedItems.add(item);
            }
        }
        if (pendingFragment != null) {
            pendingFragment.refreshAdapter(pendingItems);
        }
        if (checkedFragment != null) {
            checkedFragment.refreshAdapter(checkedItems);
        }
        // With nothing left to count, switches to the counted tab at index 1.
        if (pendingItems.size() == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        View tibleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(tibleBar);
        titleBarViews.titleView.setText("盘点详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Only the first press is routed to back(), not key repeats, and it is consumed so the
     * unsaved-changes check runs instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件
     */
    public void back() {
        // Without unsaved changes the default back handling runs and no dialog is shown.
        if (hasUnsavedChanges) {
            new CustomAlertDialog(this).builder().setTitle("是否保存当前盘点结果？").setCancelable(true).setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Choosing "否" deletes every local row whose ShopInventoryTaskID is this
                        // task and then finishes; if the query or the delete fails, the error is
                        // printed and the screen stays open.
                        List<ShopInventoryTaskPro> datas = ShopInventoryTaskDao.getInstance().getDAO().queryBuilder().where().eq("ShopInventoryTaskID", taskPkid).query();
                        ShopInventoryTaskDao.getInstance().getDAO().delete(datas);
                        finish();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }).setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing "是" finishes at once when nothing is counted; otherwise it asks the
                    // counted fragment to save with argument 1, and this branch does not call
                    // finish itself.
                    if (checkedItems.size() == 0) {
                        finish();
                    } else {
                        checkedFragment.save(1);
                    }
                }
            }).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds one item per JSON object; missing text fields become empty strings, and isNull is
     * true for both a JSON null and an absent key, so either case leaves the quantity null.
     */
    private void loadItems(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Logger2.i("adapter1============================");
            JSONObject jsonObject = array.optJSONObject(i);
            ShopInventoryTaskPro item = new ShopInventoryTaskPro();
            item.setPKID(jsonObject.optString("PKID", ""));
            item.setPID(jsonObject.optString("PID", ""));
            item.setName(jsonObject.optString("Name", ""));
            item.setShopInventoryTaskID(taskPkid);
            if (jsonObject.isNull("AvailableQuantity")) {
                item.setAvailableQuantity(null);
            } else {
                item.setAvailableQuantity(jsonObject.optInt("AvailableQuantity"));
            }
            // The local row is looked up by PKID so that counts kept on the device survive a
            // reload.
            ShopInventoryTaskPro local = ShopInventoryTaskDao.getInstance().queryById(item.getPKID());
            if (local != null) {
                Logger2.e("cache==================" + local.getAvailableQuantity());
                // Merge rule keeps the larger known quantity: server 3 and local 5 gives 5, server
                // 7 and local 5 gives 7, server null and local 5 gives 5. A larger server
                // quantity is written to the local row, so later cache reads see it.
                if (local.getAvailableQuantity() != null) {
                    if (item.getAvailableQuantity() != null) {
                        if (item.getAvailableQuantity().intValue() < local.getAvailableQuantity().intValue()) {
                            item.setAvailableQuantity(local.getAvailableQuantity());
                        } else if (item.getAvailableQuantity().intValue() > local.getAvailableQuantity().intValue()) {
                            saveItem(item);
                        }
                    } else {
                        item.setAvailableQuantity(local.getAvailableQuantity());
                    }
                }
            } else {
                // With no local row, an item that has a server quantity is written locally so
                // refreshLists finds it later; uncounted items are not stored.
                if (item.getAvailableQuantity() != null) {
                    saveItem(item);
                }
            }
            if (item.getAvailableQuantity() == null) {
                pendingItems.add(item);
            } else {
                checkedItems.add(item);
            }
            allItems.add(item);
        }
        Logger2.i("adapter2============================");
        Logger2.i("adapter2=" + pendingItems.size());
        // No null checks are needed here because initData creates both fragments before it sends
        // the request.
        pendingFragment.refreshAdapter(pendingItems);
        checkedFragment.refreshAdapter(checkedItems);
        if (pendingItems.size() == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Posts shopId, only when the shop service is available, and the task pkid as form fields
     * after passing them through expandedVerificationParams. On success the body is parsed as a
     * JSON array for loadItems and a parse error is only printed; a failed request is ignored and
     * leaves both tabs empty.
     */
    public void getInventoryTaskDetails() {
        Map<String, String> map = new ArrayMap<>();
        IBusinessShopService shopService = THServiceManager.get(IBusinessShopService.class);
        if (shopService != null) {
            map.put("shopId", shopService.getShopId());
        }
        map.put("pkid", taskPkid);

        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.API_SelectShopInventoryTaskPro);
        THHttpPlatFormRequest.builder(this, api).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                try {
                    JSONArray array = new JSONArray(data);
                    loadItems(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(int code, String message, String data) {

            }
        }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, map));
    }

    /**
     * Has to run after initView, because it uses viewPager and tabStrip. The title order must
     * match the fragment order.
     */
    protected void initData() {
        taskPkid = getIntent().getStringExtra("pkid");
        allItems = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        Collections.addAll(titles, "待盘点", "已盘点");

        pendingFragment = new ShopNoInventoryTaskFragment();
        pendingFragment.setInventoryChangeListener(this);
        fragments.add(pendingFragment);

        checkedFragment = new InventoryTaskDetailsFragment();
        checkedFragment.setPkid(taskPkid);
        checkedFragment.setInventorySaveListener(this);
        fragments.add(checkedFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitle(titles);
        viewPager.setAdapter(adapter);
        // Converts 4 dp to pixels; at a density of 2.0 this gives 8 px after the int cast.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);

        // The request is sent last, so both fragments and the adapter exist when the reply
        // arrives.
        getInventoryTaskDetails();
    }


    protected void initView() {
        initTitleBar();

        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);

        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    /**
     * The page count comes from titles rather than fragments, so setTitle must be called before
     * the adapter is attached; with the empty default list the pager has no pages.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        private TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void setTitle(List<String> titles) {
            this.titles = titles;
        }
    }

    /**
     * The scan screen gets the task id, and its result is handled in onActivityResult.
     */
    private void startScan() {
        Intent intent = new Intent(this, ShopInventoryScanActivity.class);
        intent.putExtra("pkid", taskPkid);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped; an OK scan result marks the changes unsaved and
        // re-sorts the lists from the local table.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SCAN) {
            hasUnsavedChanges = true;
            refreshLists();
        }
    }

    @Override
    public void onChange(ShopInventoryTaskPro position) {
        hasUnsavedChanges = true;
        saveItem(position);
        if (pendingFragment.getShopInventoryTaskProList().size() == 0) {
            viewPager.setCurrentItem(1);
        }
        checkedFragment.addShopInventoryTaskPro(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_details);
        // initView runs before initData because initData needs the pager and tab strip it finds.
        initView();
        initData();
    }

    @Override
    public void onIsSave(boolean isSave) {
        hasUnsavedChanges = !isSave;
    }
}
