/*
 * Lists an employee's conduct records page by page and opens a detail screen to view one or add
 * one. The employee's tech id, shop id, mobile, id number and name come from the starting intent.
 * All but the shop id are posted with each page request, and the tech and shop ids are passed on
 * when adding. Each response is appended to the list behind the adapter. A pull-to-refresh or a
 * confirmed add clears the list and reloads page 1, while load-more requests the next page using
 * the inherited paging fields.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.EmployeeConductRecordAdapter;
import cn.dortemex.merchant.shop.model.ConductRecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopEmployeeConductRecordActivity extends BaseListActivity {

    /**
     * Backing list handed to the adapter; each successful response appends to it.
     */
    List<ConductRecord> records;
    EmployeeConductRecordAdapter adapter;

    /**
     * Read from the intent extras "techID" and "shopID"; -1 when absent.
     */
    private int techId;
    private int shopId;
    private String mobile;
    private String idNumber;
    private String name;
    private Intent recordIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_conduct_record);
        techId = getIntent().getIntExtra("techID", -1);
        shopId = getIntent().getIntExtra("shopID", -1);
        mobile = getIntent().getStringExtra("mobile");
        idNumber = getIntent().getStringExtra("idNumber");
        name = getIntent().getStringExtra("name");
        // The title bar and list are set up before the first fetch because getConductRecord's
        // success appends to records, which checkGuideIfNeeded creates.
        requestHasGuide();
        checkGuideIfNeeded();
        getConductRecord();
    }

    /**
     * Restarts from page 1. The shown data is cleared before the fetch so new rows are not
     * appended after old ones.
     */
    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getConductRecord();
    }

    /**
     * Despite its name, only sets up the title bar: back closes the screen, and the right text
     * opens the add screen.
     */
    private void requestHasGuide() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(view);
        titleBar.tvTitle.setVisibility(View.VISIBLE);
        titleBar.tvTitle.setText("操行记录");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(v -> onBackClick(v));
        titleBar.tvRight.setVisibility(View.VISIBLE);
        titleBar.tvRight.setText("添加");
        titleBar.tvRight.setOnClickListener(v -> onRetryClick(v));
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Despite its name, sets up pull-to-refresh, the recycler list with paged load-more, and the
     * empty-list message.
     */
    private void checkGuideIfNeeded() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) this.findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        initSwipeRefreshLayout(swipeRefreshLayout, () -> refreshRecords());
        noDataMsg = "暂无操行记录";
        records = new ArrayList<>();
        adapter = new EmployeeConductRecordAdapter();
        adapter.setNewData(records);
        baseQuickAdapter = adapter;
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
        // Turns off load-more when the first page does not fill the screen.
        baseQuickAdapter.disableLoadMoreIfNotFullPage();
        baseQuickAdapter.setOnItemClickListener((quickAdapter, v, p) -> onItemClick(quickAdapter, v, p));
    }

    private void refreshRecords() {
        onRetryRequest();
    }

    /**
     * Moves to the next page before fetching; if the fetch fails, getConductRecord steps pageIndex
     * back.
     */
    private void loadNextPage() {
        pageIndex++;
        getConductRecord();
    }

    /**
     * Opens the detail screen for the tapped record by its pkid. A bad position or wrong type is
     * caught and printed.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View v, int p) {
        try {
            Intent intent = new Intent(getApplicationContext(), ShopEmployeeConductRecordDetailActivity.class);
            ConductRecord conductRecord = (ConductRecord) adapter.getData().get(p);
            intent.putExtra("recordPkid", conductRecord.getPkid());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Despite its name, opens the detail screen with the employee's tech and shop ids and no
     * record pkid. It expects a result under request code 3008 so the list can reload after a
     * save.
     */
    private void onRetryClick(View view) {
        recordIntent = new Intent(getBaseContext(), ShopEmployeeConductRecordDetailActivity.class);
        recordIntent.putExtra("techID", techId);
        recordIntent.putExtra("shopID", shopId);
        startActivityForResult(recordIntent, 3008);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取员工操行记录列表接口
     */
    public void getConductRecord() {
        // pageIndex comes from the list base and is 1 after a refresh; the page size is fixed at
        // 10.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        jsonObject.put("mobile", mobile);
        jsonObject.put("name", name);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", 10);
        jsonObject.put("techID", techId);
        String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_getTechWorkBehaviorList);
        doPostJsonRequest(url, "postData", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                org.json.JSONObject jsonObject = response.getJsonObject();
                // total feeds the inherited totalCount, and a missing list is parsed as an empty
                // array so nothing is appended.
                totalCount = jsonObject.optInt("total");
                org.json.JSONArray listJson = jsonObject.optJSONArray("list");
                List<ConductRecord> list = JSONArray.parseArray(listJson == null ? "[]" : listJson.toString(), ConductRecord.class);
                records.addAll(list);
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String message) {
                showToast(message);
                // Steps back only above page 1, so a failed load-more retries the same page next
                // time. For example, a failure on page 3 leaves pageIndex at 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                onRefreshFail();
            }
        });
    }

    /**
     * A back key down closes the screen with the transparent transition, and the event still goes
     * on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishTransparent();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a confirmed result from the add screen reloads the
        // list from page 1.
        if (resultCode == -1 && requestCode == 3008) {
            LogUtils2.AppLog.i("需要重新加载");
            onRetryRequest();
        }

    }

}
