/*
 * Lists the shop's orders that await assignment, page by page, using BaseListActivity's paging and
 * refresh fields. onRetryRequest resets to page 1 and clears the rows, while loadNextPage advances
 * pageIndex. Both call requestAssignList, which appends each page to assignList, the list the
 * adapter was given, and then calls onRefreshSuccess. Tapping a row records its position and opens
 * the assign detail screen for a result. When that screen returns RESULT_OK, the recorded row is
 * removed locally without reloading.
 */
package cn.dortemex.merchant.order.secondcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.secondcar.adapter.WaitAssignAdapter;
import cn.dortemex.merchant.order.secondcar.model.AssignListModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ApiUrlUtil;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.model.PositionModel;

import java.util.ArrayList;
import java.util.List;

public class SecondCarWaitAssignActivity extends BaseListActivity {
    View titleBarView;

    List<AssignListModel> assignList;
    private WaitAssignAdapter waitAssignAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        initTitleBar();
        initViews();
        onRetryRequest();
    }

    /***
     * description: 初始化列表
     ***/
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The position is shared with the adapter, which reads it while binding rows; -1 means no
        // row is marked.
        clickPosition = new PositionModel(-1);
        waitAssignAdapter = new WaitAssignAdapter((PositionModel) clickPosition);
        // Assigning the base class's baseQuickAdapter lets onRetryRequest clear and refresh this
        // adapter through the base field.
        baseQuickAdapter = waitAssignAdapter;
        assignList = new ArrayList<>();
        // The adapter holds this list, so the pages that requestAssignList appends to the field
        // become its rows.
        waitAssignAdapter.setNewData(assignList);
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshList);
        waitAssignAdapter.openLoadAnimation();
        waitAssignAdapter.setOnItemClickListener(this::onItemClick);
        initRecycleView(recyclerView, new LinearLayoutManager(this), waitAssignAdapter, this::loadNextPage);
    }


    private void refreshList() {
        onRetryRequest();
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        clickPosition.setPosition(position);
        // A full rebind is needed so that rows read the new shared position.
        waitAssignAdapter.notifyDataSetChanged();
        AssignListModel assignListModel=waitAssignAdapter.getItem(position);
        if (assignListModel != null){
            Intent intent = new Intent(getApplicationContext(), SecondCarAssignDetailActivity.class);
            intent.putExtra("orderNo",assignListModel.getOrderIdStr());
            intent.putExtra("orderId",assignListModel.getOrderId());
            // The creation date is turned from milliseconds into text here, because the detail
            // screen shows "create_time" exactly as received.
            intent.putExtra("create_time", DateUtil.getMillisToStringTime(assignListModel.getCreateDate()));
            // This request code is what onActivityResult matches before removing the tapped row.
            startActivityForResult(intent, 8011);
            openTransparent();
        }
    }

    private void loadNextPage() {
        // isRefresh false tells the base class that this page appends rather than replaces.
        isRefresh = false;
        pageIndex++;
        requestAssignList();
    }


    /***
     * description: 初始标题栏
     ***/
    private void initTitleBar() {
        titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarView);
        titleBarHolder.tvTitle.setText("待分配");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarLayout, R.color.th_color_white, true);

    }

    //点击返回
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        // The old rows are cleared before requesting page 1, so the appended results don't stack
        // on top of them.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestAssignList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with finishTransparent, and the key is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * description: 发请求
     ***/
    private void requestAssignList() {
        JSONObject params = new JSONObject();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doPostJsonRequest(getApi(ApiUrlUtil.getSecondCarBaseUrl(),R.string.API_getUnAssignedOrderList) , "postData", params, true, false, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // This local list shadows the field, so the append below names the field through
                // the outer class.
                List<AssignListModel> assignList = JSON.parseArray(response.json.optString("data"), AssignListModel.class);
                // totalCount is stored for the base class's paging.
                totalCount = response.json.optInt("totalCount");
                SecondCarWaitAssignActivity.this.assignList.addAll(assignList);
                onRefreshSuccess();

            }

            @Override
            public void failed(int flag, String errorMsg) {
                showToast(errorMsg);
                onRefreshFail();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8011 && resultCode == RESULT_OK ) {
            // Removes the row at the position recorded on tap, which assumes the list has not been
            // reloaded since then, and then resets the marker to -1. A detail screen closed with
            // back returns no RESULT_OK, so the row stays.
            waitAssignAdapter.remove(clickPosition.getPosition());
            clickPosition.setPosition(-1);
            waitAssignAdapter.notifyDataSetChanged();

        }


    }

}
