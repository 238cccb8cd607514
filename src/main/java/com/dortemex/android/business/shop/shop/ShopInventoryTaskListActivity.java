/*
 * Lists the shop's inventory tasks in pages of 20 and opens the details screen for a tapped task.
 * initData resets to page 1 and requests it, and the scroll listener asks for the next page when
 * the list comes to rest on its last row. The loading flag keeps a scroll during a request from
 * starting a second one. A reply for page 1 replaces the list, later pages append to it, and an
 * empty reply ends paging.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.ShopInventoryTaskAdapter;
import com.dortemex.android.business.shop.shop.model.ShopInventoryTask;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/shop/inventoryTask")
public class ShopInventoryTaskListActivity extends TuhuShopBaseActivity {

    private ListView listView;
    private List<ShopInventoryTask> tasks;
    private ShopInventoryTaskAdapter taskAdapter;

    /**
     * One-based page number sent to the server; hasMore records whether the last reply had rows,
     * and loading is true while a request is in flight.
     */
    private int pageIndex;
    private boolean hasMore;
    private boolean loading;

    @Override
    public void onBackPressed() {
        finishTransparent();
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        View tibleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(tibleBar);
        titleBarViews.titleView.setText("盘点任务列表");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Sends shopId when the shop service is available, plus the current pageIndex and a fixed page
     * size of 20.
     */
    public void getInventoryTaskList() {
        Map<String, String> map = new ArrayMap<>();
        IBusinessShopService shopService = THServiceManager.get(IBusinessShopService.class);
        if (shopService != null) {
            map.put("shopId", shopService.getShopId());
        }
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "20");

        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.API_SelectShopInventoryTask);
        loading = true;
        THHttpPlatFormRequest.builder(this, api).response(new THHttpPlatFormResponse<List<ShopInventoryTask>>() {
            @Override
            public void success(List<ShopInventoryTask> shopInventoryTasks) {
                loading = false;
                // Clearing on page 1 means a reload from the start does not duplicate rows.
                if (pageIndex == 1) {
                    tasks.clear();
                }
                List<ShopInventoryTask> data = new ArrayList<>();
                if (ObjectUtil.checkNotNull(shopInventoryTasks)){
                    data.addAll(shopInventoryTasks);
                }

                // hasMore depends on whether this page had any rows, not on whether it was full. A
                // short last page of 7 rows therefore allows one more request, which comes back
                // empty and stops paging.
                if (data.size() > 0) {
                    hasMore = true;
                    tasks.addAll(data);
                } else {
                    hasMore = false;
                    showToast("暂无更多数据");
                }
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String message, String data) {
                loading = false;
                // Steps back so the next scroll asks for the failed page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast("加载失败，请重试");
            }
        }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, map));
    }

    protected void initData() {
        tasks = new ArrayList<>();
        taskAdapter = new ShopInventoryTaskAdapter(this, tasks);
        listView.setAdapter(taskAdapter);

        pageIndex = 1;
        getInventoryTaskList();
    }

    protected void initView() {
        initTitleBar();

        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_noData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The task's PKID goes out as the "pkid" extra that the details screen reads in
                // its initData.
                ShopInventoryTask praentEntity = (ShopInventoryTask) parent.getItemAtPosition(position);
                Intent intent = new Intent(ShopInventoryTaskListActivity.this, ShopInventoryTaskDetailsActivity.class);
                intent.putExtra("pkid", praentEntity.getPKID());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped and the last visible position is the
                // list's last index; with 20 rows that is position 19 = 20 - 1.
                if (!loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasMore) {
                        // The page number is advanced before the request, and the failure callback
                        // steps it back.
                        pageIndex++;
                        getInventoryTaskList();
                    } else {
                        showToast("暂无更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_list);
        // initView runs first, because initData attaches the adapter to the list view that
        // initView finds.
        initView();
        initData();
    }
}
