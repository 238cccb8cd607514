/*
 * Shows a paged list of inventory tasks for the logged-in shop and opens a task's details when its
 * row is tapped. onCreate first wires the title bar and list listeners, then creates the adapter
 * and requests page 1. Each page of 20 is fetched with request code 1000, and userDoInUI appends
 * or replaces rows from the response. Scrolling to the last row while idle asks for the next page.
 * A failed or rejected response steps pageIndex back, so the same page is requested on the next
 * attempt.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.ShopInventoryTaskAdapter;
import cn.dortemex.merchant.shop.model.ShopInventoryTask;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

import java.util.ArrayList;
import java.util.List;

public class ShopInventoryTaskListActivity extends BaseActivity {
    private ListView listView;
    private List<ShopInventoryTask> taskList;
    private ShopInventoryTaskAdapter adapter;
    /**
     * One-based page number sent to the server; reset to 1 in requestHasGuide, raised before each
     * load-more, and lowered again when that load fails.
     */
    private int pageIndex;
    /**
     * True after any page that returned at least one row, false after an empty page; it decides
     * whether scrolling to the end requests another page or only shows a toast.
     */
    private boolean hasMore;
    /**
     * Set just before each request and cleared when the request-1000 response arrives, so a second
     * load-more cannot start while one is in flight.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_list);
        // This must run before requestHasGuide, because that method calls setAdapter on listView,
        // which is only assigned here.
        checkGuideIfNeeded();
        requestHasGuide();
    }

    protected void checkGuideIfNeeded() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_noData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter, which is built over taskList, so the cast
                // matches what the adapter holds.
                ShopInventoryTask task = (ShopInventoryTask) parent.getItemAtPosition(position);
                Intent i = new Intent(ShopInventoryTaskListActivity.this, ShopInventoryTaskDetailsActivity.class);
                i.putExtra("pkid", task.getPKID());
                startActivity(i);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当停止滚动的时候
                if (!loading && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    //加载更多
                    if (hasMore) {
                        // The page number is raised before the request; userDoInUI lowers it back
                        // if the response fails.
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

    private void initTitleBar() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder holder =
                new MessageInboxViewHolder(view);
        holder.titleText.setText("盘点任务列表");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                UiHelper.finishTransparent(ShopInventoryTaskListActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setTitleBarColor(holder.titleBarLayout, R.color.th_color_white);
    }

    protected void requestHasGuide() {
        // Starting from a fresh list and page 1 means the first response replaces nothing and
        // fills the list from scratch.
        taskList = new ArrayList<>();
        adapter = new ShopInventoryTaskAdapter(this, taskList);
        listView.setAdapter(adapter);
        pageIndex = 1;
        getInventoryTaskList();
    }

    @Override
    public void userDoInUI(int requestCode, Object context, HttpRequest2 mHttpRequestUtil,
            ResponseResult responseResult) {
        // 1000 is the request code that getInventoryTaskList passes to loadData, so only this
        // screen's list responses are handled.
        if (requestCode == 1000) {
            loading = false;
            if (mHttpRequestUtil.isSuccess()) {
                org.json.JSONObject pJson = responseResult.data;
                int code = pJson.optInt("Code");
                if (10000 == code) {
                    // Page 1 replaces the current rows; later pages are appended.
                    if (pageIndex == 1) {
                        taskList.clear();
                    }
                    List<ShopInventoryTask> list = new ArrayList<>();
                    org.json.JSONArray dataArray = pJson.optJSONArray("Data");
                    list.addAll(JSONObject.parseArray(dataArray.toString(), ShopInventoryTask.class));
                    // A short but non-empty page still sets hasMore, so the end is found only by
                    // one more, empty page. For example, 25 tasks give pages of 20 and 5, and then
                    // an empty page 3 that clears hasMore and shows the toast.
                    if (list.size() > 0) {
                        hasMore = true;
                        taskList.addAll(list);
                    } else {
                        hasMore = false;
                        showToast("暂无更多数据");
                    }
                    adapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    public void getInventoryTaskList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", LoginManager.getInstance().getShopId());
        params.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
        // Fixed page size, which matches the 20-row example in the scroll check above.
        params.addQueryStringParameter("pageSize", "20");
        loading = true;
        loadData(1000, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_SelectShopInventoryTask),
                params, true, false);
    }
    @Override
    public void onBackPressed() {
        // Back is handled with the transparent finish rather than the default back behaviour.
        finishTransparent();
    }
}
