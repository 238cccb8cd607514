/*
 * Shows a paged list of inquiry sheets and orders matching one keyword and lets the user act on
 * each row. The keyword comes from one of two places: order numbers in the launching intent,
 * joined with commas, with the search bar hidden; or the search field, through its button or the
 * keyboard's search action. onRetryRequest clears the list and loads page 1, and loadNextPage
 * appends the next page; both go through requestInquiryList. Row buttons post cancel or receipt
 * requests, most behind a confirmation dialog, and then reload from page 1. Once a load has
 * succeeded, each onResume reloads the list as well.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import cn.dortemex.merchant.qipeilongv2.adapter.QPLInquiryOrderAdapter;
import cn.dortemex.merchant.qipeilongv2.model.QPLInquiryOrderVo;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.util.List;

/**
 * 查询结果展示 获取订单/询价单请求
 */
public class QPLInquiryOrderSearchActivity extends BaseListActivity {

    /**
     * The same instance is also stored in the inherited baseQuickAdapter field, so rows added
     * through either reference are the rows read here by position.
     */
    private QPLInquiryOrderAdapter adapter;

    /**
     * Sent as KeyWord on every list request. It stays null until initFromIntent or a non-empty
     * search sets it.
     */
    private String keyword;

    private TextView titleView;
    private TextView searchButton;
    private ClearEditText searchEdit;
    private ClearEditText searchEditForQpl;
    private View statusBar;
    /**
     * Set on the first successful list response. onResume reloads only after that, so returning
     * from a detail or receipt screen refreshes the rows without sending an extra request before
     * any search has run.
     */
    private boolean hasLoaded = false;

    private QMUIRoundRelativeLayout searchLayout;

    /**
     * Obtained in initAdapter. hideSoftInput and the initial showSoftInput depend on it.
     */
    InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initAdapter shows the keyboard for searchEditForQpl, which initViews
        // looks up. initFromIntent runs last because it needs titleView, searchLayout and the
        // adapter before it can call onRetryRequest.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_inquiry_search_result);
        initViews();
        initAdapter();
        initFromIntent();
    }


    private void initFromIntent() {
        //是否搜索返回结果
        List<String> orderNos = getIntent().getStringArrayListExtra("orderNos");
        // A missing or empty list leaves the screen in search mode, and nothing is requested until
        // the user searches.
        if (orderNos != null && !(orderNos.size() == 0)) {
            titleView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.INVISIBLE);
            StringBuilder builder = new StringBuilder();
            for (String orderNo : orderNos) {
                builder.append(orderNo);
                builder.append(",");
            }
            // For ["A1","B2"] the builder holds "A1,B2,", and removing the last character gives
            // "A1,B2". The list is non-empty here, so there is always a trailing comma to remove.
            keyword = builder.deleteCharAt(builder.toString().length() - 1).toString();
            // Keeps the keyboard hidden in result mode even though initAdapter asked for it to be
            // shown.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            onRetryRequest();
        }
    }


    /**
     * 初始化adapter
     */
    private void initAdapter() {
        mEmptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recyclerView);
        searchLayout = findViewById(R.id.rl_search);
        titleView = findViewById(R.id.tv_title);
        adapter = new QPLInquiryOrderAdapter();
        baseQuickAdapter = adapter;
        // loadNextPage is registered as the load-more callback, so scrolling to the end appends
        // the following page.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter,
                this::loadNextPage);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.addItemDecoration(new SpaceDecoration(8.0F, Decoration.TOP_NEED_SPACE));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard on the search field, which initViews has already focused.
        inputMethodManager.showSoftInput(searchEditForQpl,  InputMethodManager.SHOW_FORCED);
    }


    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // The page number is raised before the request. The failed handler lowers it again, so a
        // retry asks for the same page.
        pageIndex++;
        requestInquiryList();
    }


    /**
     * 点击一个查看详情
     *
     * @param adapter  BaseQuickAdapter
     * @param view     View
     * @param position int
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openOrderDetail(position);
    }


    /**
     * @param adapter  BaseQuickAdapter
     * @param view     View
     * @param position int
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Cancelling an inquiry and full receipt ask for confirmation here. Cancelling an order
        // has its own dialog, and partial receipt opens the product chooser at once. Each case
        // reads the row by adapter position.
        switch (view.getId()) {
            case R.id.rbtn_cancel_inquiry:
                // Only the position is captured, so the row is read from the adapter when the user
                // confirms.
                showMsgDialog("提示", "取消询价单后，将不会收到报价，确定取消吗？", "确定取消", "再想想", (dialog, which) -> onCancelInquiryConfirmed(position, dialog, which), null);
                break;
            case R.id.rbtn_cancel_order:
                showCancelOrderDialog(this.adapter.getData().get(position).getOrderNo());
                break;
            case R.id.rbtn_full_receipt:
                showMsgDialog("整单收货确认", "确认后，会自动完成入库，请谨慎操作", "确认收货", "再想想", (dialog, which) -> onFullReceiptConfirmed(position, dialog, which), null);
                break;
            case R.id.rbtn_partial_receipt:
                openPartialReceipt(this.adapter.getData().get(position).getOrderNo());
                break;
            default:
                break;

        }
    }


    /**
     * The dialog and which arguments exist only to match the dialog listener's signature; the
     * request needs just the row's inquiry identifiers.
     */
    private void onCancelInquiryConfirmed(int position, DialogInterface dialog, int which) {
        requestCancelInquiry(adapter.getData().get(position).getInquiryUid(), adapter.getData().get(position).getInquiryNo());
    }


    /**
     * 整单收货确认
     *
     * @param position int
     * @param dialog   DialogInterface
     * @param which    int
     */
    private void onFullReceiptConfirmed(int position, DialogInterface dialog, int which) {
        // The row's order number is sent as the receipt key.
        requestFullReceipt(adapter.getData().get(position).getOrderNo());
    }


    /**
     * 打开订单详情页
     *
     * @param position int
     */
    private void openOrderDetail(int position) {
        // Status 4 or 0 opens the inquiry sheet detail with the inquiry uid and number. Any other
        // status opens the order detail with the order uid, order number, quote uid and the status
        // itself.
        if (adapter.getData().get(position).getStatus() == 4 || adapter.getData().get(position).getStatus() == 0) {
            Intent intent = new Intent(this, InquirySheetDetailActivity.class);
            intent.putExtra("inquiryUid", adapter.getData().get(position).getInquiryUid());
            intent.putExtra("inquiryNo", adapter.getData().get(position).getInquiryNo());
            startActivity(intent);
            openTransparent();
        } else {
            Intent intent = new Intent(this, QPLOrderDetailActivityV2.class);
            intent.putExtra("orderUid", adapter.getData().get(position).getOrderUid());
            intent.putExtra("orderNo", adapter.getData().get(position).getOrderNo());
            intent.putExtra("quoteUid", adapter.getData().get(position).getQuoteUid());
            intent.putExtra("status", adapter.getData().get(position).getStatus());
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * 请求列表数据
     */
    private void requestInquiryList() {
        JSONObject postData = new JSONObject();
        // Every page requests status -1 with the current keyword and a fixed page size of 10.
        // pageIndex starts at 1 after onRetryRequest.
        postData.put("status", -1);
        postData.put("KeyWord", keyword);
        postData.put("PageIndex", pageIndex);
        postData.put("PageSize", 10);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_GetInquiryList), "", postData, viewLoadFinished, false, false, new DownloadCallback() {

            @Override
            public void success(NetResponse response) {
                finishLoadView();
                hasLoaded = true;
                // The total from the response body is kept in the inherited field for the base
                // list handling.
                totalCount = response.body.optInt("totalCount");
                // 设置列表数据
                List<QPLInquiryOrderVo> inquiryList = JSONObject.parseArray(response.getStringValue(), QPLInquiryOrderVo.class);
                // Rows are appended, never replaced. Clearing for a fresh search happens in
                // onRetryRequest before page 1 is requested.
                baseQuickAdapter.addData(inquiryList);
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
                onRefreshFail();
                failedLoadView("获取订单失败", message, "点击重试", this::onRetry);
                // This undoes the increment. If page 3 fails, pageIndex drops to 2 and the retry's
                // loadNextPage asks for 3 again. If page 1 fails after onRetryRequest, it drops to
                // 0 and the retry asks for 1.
                pageIndex--;
            }

            /**
             * 重试
             */
            private void onRetry(View v) {
                // Retries the failed page through loadNextPage, keeping the loaded rows.
                // onRetryRequest would clear and restart from page 1.
                loadNextPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 取消询价
     *
     * @param inquiryUid String
     * @param inquiryNo  String
     */
    private void requestCancelInquiry(String inquiryUid, String inquiryNo) {
        JSONObject postData = new JSONObject();
        postData.put("InquiryUid", inquiryUid);
        postData.put("InquiryNo", inquiryNo);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_CancelInquiry), "", postData, true, false, false, new DownloadCallback() {

            @Override
            public void success(NetResponse response) {
                showToast("取消询价成功!");
                // Reloads from page 1 so the cancelled inquiry shows its new state.
                onRetryRequest();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }

        });
    }


    /**
     * 显示取消订单对话框
     *
     * @param orderNo String
     */
    private void showCancelOrderDialog(String orderNo) {
        // The order number is captured now, and the cancel request is sent only when the user
        // presses the confirm button.
        showMsgDialog("取消订单", "目前只支持整单取消，如果部分取消请联系小仓客服，是否确认取消？",
                "确定取消", "再想想", (dialog, which) -> requestCancelOrder(orderNo, dialog, which), null);
    }


    /**
     * 请求取消订单
     *
     * @param orderNo String
     * @param dialog  DialogInterface
     * @param which   int
     */
    private void requestCancelOrder(String orderNo, DialogInterface dialog, int which) {
        JSONObject postData = new JSONObject();
        postData.put("OrderNo", orderNo);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_CancelInquiryOrder), "", postData, true, false, false, new DownloadCallback() {

            @Override
            public void success(NetResponse response) {
                showToast("取消订单成功!");
                // The list is rebuilt from page 1 after a successful cancel.
                onRetryRequest();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }

        });
    }


    /**
     * 部分收货
     *
     * @param orderNo String
     */
    private void openPartialReceipt(String orderNo) {
        Intent intent = new Intent(this, QPLChooseProductActivity.class);
        intent.putExtra("IsFromFragment", true);
        intent.putExtra("OrderType", "Inquiry");
        intent.putExtra("OrderNo", orderNo);
        startActivity(intent);
        // Opens the chooser with the inquiry order type and the order number as extras.
        ActivityUtils.alphaOpenTransparent(this);
    }


    /**
     * 整单收货请求
     *
     * @param qplOrderNo String
     */
    private void requestFullReceipt(String qplOrderNo) {
        JSONObject postData = new JSONObject();
        postData.put("qplOrderNo", qplOrderNo);
        // Unlike the other calls, this one goes to the shop gateway host through
        // doPostJsonRequestV2.
        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(), R.string.qpl_pur_receipted), postData, true, false, new DownloadCallback() {

            @Override
            public void success(NetResponse response) {
                // The result is parsed from the body's data field and passed as the model extra to
                // the result screen. The list then reloads in the background.
                QPLReceiveResultModel model = JSONObject.parseObject(response.body.optString("data"), QPLReceiveResultModel.class);
                Intent intent = new Intent(QPLInquiryOrderSearchActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
                onRetryRequest();
            }

            @Override
            public void failed(int code, String message) {
                // Code 10002 shows the server message in a dialog the user must dismiss, and the
                // list is still reloaded. Any other failure code only shows a toast.
                if (code == 10002) {
                    new AlertDialog.Builder(QPLInquiryOrderSearchActivity.this).setTitle("提示").setMessage(message).setPositiveButton("我知道了", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
                    onRetryRequest();
                } else {
                    showToast(message);
                }
            }
        });
    }


    /**
     * 初始化view
     */
    private void initViews() {
        statusBar = findViewById(R.id.status_bar);
        searchEdit = findViewById(R.id.search_edit);
        // Only the second edit field is used; the plain search field stays hidden.
        searchEdit.setVisibility(View.GONE);
        searchEditForQpl = findViewById(R.id.search_edit_for_qpl);
        searchEditForQpl.setVisibility(View.VISIBLE);
        // The search IME action is what lets onEditorAction react to the keyboard's search key.
        searchEditForQpl.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditForQpl.requestFocus();
        searchButton = findViewById(R.id.tv_search);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        searchEditForQpl.setOnEditorActionListener(this::onEditorAction);
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    /**
     * 返回键
     *
     * @param v View
     */
    private void onBackClick(View v) {
        hideSoftInput();
        finishTransparent();
        // Passing 0, 0 turns off the exit animation after the transparent finish.
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击搜索按钮
     *
     * @param v View
     */
    private void onSearchClick(View v) {
        String search = searchEditForQpl.getText().toString();
        // Empty input is ignored, so the previous keyword and rows stay as they were.
        if (!TextUtils.isEmpty(search)) {
            keyword = search;
            hideSoftInput();
            onRetryRequest();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Same rule as the search button. It returns false, so the editor action is not marked as
     * consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = searchEditForQpl.getText().toString();
            if (!TextUtils.isEmpty(search)) {
                keyword = search;
                hideSoftInput();
                onRetryRequest();
            }
        }
        return false;
    }

    private void hideSoftInput() {
        if (inputMethodManager.isActive()) {
            // The window token comes from the focused view, so nothing is hidden when no view has
            // focus.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasLoaded) {
            onRetryRequest();
        }
    }

    /**
     * 重新刷新
     */
    @Override
    public void onRetryRequest() {
        // The loading view is shown and pageIndex is reset to 1 before the request.
        showLoadingView();
        isRefresh = false;
        pageIndex = 1;
        // The adapter's list is cleared in place and the view notified, so the first page is
        // appended to an empty list.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestInquiryList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The keyboard is hidden on key-down before the default back handling runs.
                hideSoftInput();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
