/*
 * Shows one purchase order's detail and lets the user confirm its receipt. onCreate reads the
 * order number from the intent and wires the views, then getOrderDetail posts that number together
 * with the channel and type extras. The parsed orderDetail is shared state: the bind methods and
 * refreshReceiveRecords read it to fill the product list, info list, prices and receipt records.
 * When the status is "待收货" the operation bar appears. It offers a confirmed full receipt, which
 * posts to a separate gateway and opens a result screen, and a partial receipt, which hands off to
 * a product chooser whose OK result closes this screen as well.
 */
package cn.dortemex.merchant.qipeilong;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;
import cn.dortemex.merchant.qipeilong.adapter.QPLOrderTemplateInfoAdapter;
import com.dortemex.android.business.purchase.qpl.adapter.QPLProductAdapter;
import com.dortemex.android.business.purchase.purchase.adapter.QPLReceiveRecordAdapter;
import com.dortemex.android.business.purchase.qpl.model.QPLOrderDetailModel;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

/**
 * 汽配龙-采购单详情
 *
 */
public class QPLReceptionDetailActivity extends BaseV2Activity implements View.OnClickListener {


    private RecyclerView productListView;
    private RecyclerView orderInfoView;
    private RecyclerView receiveRecordsView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout operationLayout;
    private TextView productFeeText;
    private TextView deliveryFeeText;
    private TextView couponFeeText;
    private TextView totalPriceText;
    private TextView orderNoText;
    private TextView supplierText;
    private TextView orderStateText;
    private QMUIRoundButton partialReceiptButton;
    private QMUIRoundButton fullReceiptButton;


    /**
     * Sent in every request and shown as the order number; stays null when the intent carries
     * neither key.
     */
    private String orderNo;
    /**
     * Replaced on each successful load; the bind methods dereference it, so they run only after
     * the null check in the success callback.
     */
    private QPLOrderDetailModel orderDetail;

    /**
     * Adapters are created lazily on the first bind and reused on each refresh, so layout managers
     * and decorations are attached only once.
     */
    private QPLProductAdapter productAdapter;
    private QPLReceiveRecordAdapter receiveRecordAdapter;
    private QPLOrderTemplateInfoAdapter orderInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_receiption_detail);

        // Order matters: orderNo must be read before getOrderDetail builds the request, and
        // initViews must run before initRefreshLayout and the load, which both use
        // swipeRefreshLayout.
        loadIntentExtras();
        initTitleBar();
        initViews();
        initRefreshLayout();

        getOrderDetail();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("OrderNo")) {
                orderNo = getIntent().getStringExtra("OrderNo");
            }
            // Both key spellings are accepted; if both are present the lowercase one wins because
            // it is checked second.
            if (intent.getExtras().containsKey("orderNo")) {
                orderNo = getIntent().getStringExtra("orderNo");
            }
        }
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(findViewById(com.example.lib_dialog.R.id.view_title_bar_ref));
        // The InChannel extra picks the title: "InStock" gives the stock-in title and any other
        // value gives the order title. The same extra is also sent with the detail request.
        titleBarHolder.titleText.setText(TextUtils.equals(getIntent().getStringExtra("InChannel"), "InStock") ? "入库单详情" : "汽配龙订单详情");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> {
            finishTransparent();


            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setTitleBarColor(titleBarHolder.titleBar, R.color.th_color_white);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        // Hides the operation bar during a pull refresh, so it stays hidden until the reloaded
        // status decides whether to show it again.
        operationLayout.setVisibility(View.GONE);
        getOrderDetail();
    }

    private void initViews() {
        mEmptyView = findViewById(R.id.emptyView);
        productListView = findViewById(R.id.rv_product_list);
        orderInfoView = findViewById(R.id.rv_order_info);
        receiveRecordsView = findViewById(R.id.rv_receive_records);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        orderNoText = findViewById(R.id.tv_order_no);
        supplierText = findViewById(R.id.tv_supplier);
        orderStateText = findViewById(R.id.tv_order_state);
        operationLayout = findViewById(R.id.rl_operation);

        productFeeText = findViewById(R.id.tv_product_fee);
        deliveryFeeText = findViewById(R.id.tv_fast_fee);
        couponFeeText = findViewById(R.id.tv_cost_fee);
        totalPriceText = findViewById(R.id.tv_total_price);

        fullReceiptButton = findViewById(R.id.rbtn_full_receipt);
        partialReceiptButton = findViewById(R.id.rbtn_partial_receipt);

        partialReceiptButton.setOnClickListener(this);
        fullReceiptButton.setOnClickListener(this);
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // Hides the content while loading. Only the success path restores it through
        // hideLoadingState; on failure the content stays hidden behind the retry view.
        showLoadingState();

        JSONObject object = new JSONObject();
        object.put("OrderNo", orderNo);
        object.put("InChannel", getIntent().getStringExtra("InChannel"));
        object.put("OrderType", getIntent().getStringExtra("OrderType"));

        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_OrderDetail), "", object, viewLoadFinished, false, new DownloadCallback() {
            @Override
            public void success(NetResponse result) {
                // Parses the response's "data" field. A null model is handled like a request
                // failure below.
                orderDetail = JSONObject.parseObject(result.json.optString("data"), QPLOrderDetailModel.class);

                // The spinner is stopped in every outcome, before the null check branches.
                swipeRefreshLayout.setRefreshing(false);
                if (orderDetail == null) {
                    failedLoadView("获取订单详情失败", "", "点击重试", v -> {
                        onRetryClick(v);
                    });
                    return;
                }
                hideLoadingState();
                bindProductInfo();
                bindOrderInfo();
                bindPriceInfo();

                // Any status other than "待收货" shows the receipt history. A pending order instead
                // clears records left from an earlier load, so a refresh doesn't keep stale
                // entries.
                if (!TextUtils.equals(orderDetail.getOrderStatus(), "待收货")) {
                    operationLayout.setVisibility(View.GONE);
                    refreshReceiveRecords();
                } else {
                    operationLayout.setVisibility(View.VISIBLE);
                    if (receiveRecordAdapter != null) {
                        receiveRecordAdapter.getData().clear();
                        receiveRecordAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                failedLoadView("获取订单详情失败", msg, "点击重试", v -> {
                    onRetryClick(v);
                });
            }

            // Retry reloads the whole detail, then records the click for analytics.
            private void onRetryClick(View v) {
                getOrderDetail();


                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void refreshReceiveRecords() {
        if (receiveRecordAdapter == null) {
            receiveRecordAdapter = new QPLReceiveRecordAdapter();
            // This layout manager never scrolls vertically, so the list itself does not scroll.
            // The product and info lists use the same pattern.
            receiveRecordsView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            receiveRecordsView.setAdapter(receiveRecordAdapter);
            // Added only when the adapter is created; adding it on every refresh would stack the
            // spacing.
            receiveRecordsView.addItemDecoration(new SpaceDecoration(8f, Decoration.BOTTOM));
        }
        receiveRecordAdapter.setNewData(orderDetail.getSignLogs());
    }

    /**
     * 整单收货提交
     */
    private void submitFullReceipt() {

        JSONObject object = new JSONObject();
        // Full receipt sends only the order number, under the key "qplOrderNo", and goes to the
        // shop gateway host rather than the detail host.
        object.put("qplOrderNo", orderNo);

        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(), R.string.qpl_pur_receipted), object, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse netResponse) {
                // Tells the caller about the change. When opened from a fragment it broadcasts
                // "orderChanged" with currentItem (default 0); otherwise it sets RESULT_OK. Either
                // way the result screen opens next and this activity finishes.
                if (getIntent().getBooleanExtra("IsFromFragment", false)) {
                    // 从fragment过来，需刷新fragment数据返回
                    Intent intent = new Intent();
                    intent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 0));
                    intent.setAction("orderChanged");
                    sendBroadcast(intent);
                } else {
                    setResult(RESULT_OK);
                }

                QPLReceiveResultModel model = JSONObject.parseObject(netResponse.json.optString("data"), QPLReceiveResultModel.class);

                Intent intent = new Intent(QPLReceptionDetailActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);

                finishTransparent();
            }

            @Override
            public void failed(int errorCode, String msg) {

                // Error code 10002 shows the server message in a dialog and reloads the detail.
                // Every other code only shows a toast and leaves the screen as it is.
                if (errorCode == 10002) {
                    showMsgDialog("提示", msg, "我知道了", "", null, null);

                    //刷新界面
                    getOrderDetail();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void bindPriceInfo() {

        // The server supplies each amount and formatPrice renders it. The delivery fee gets a "+ "
        // prefix and the coupon a "- " prefix; the total is the server's order price and is not
        // computed here.
        productFeeText.setText(CommonUtils2.formatPrice(orderDetail.getProductPrice()));
        deliveryFeeText.setText("+ " + CommonUtils2.formatPrice(orderDetail.getDeliveryPrice()));
        couponFeeText.setText("- " +CommonUtils2.formatPrice(orderDetail.getCouponPrice()));
        totalPriceText.setText(CommonUtils2.formatPrice(orderDetail.getOrderPrice()));
    }

    private void bindOrderInfo() {
        orderNoText.setText(orderNo);
        orderStateText.setText(orderDetail.getOrderStatus());
        // The status text takes one color for "已入库" and another for every other status.
        orderStateText.setTextColor(Color.parseColor(TextUtils.equals(orderDetail.getOrderStatus(), "已入库") ? "#27313E" : "#F95355"));
        if (orderInfoAdapter == null) {
            orderInfoAdapter = new QPLOrderTemplateInfoAdapter();
            orderInfoView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            orderInfoView.setAdapter(orderInfoAdapter);
        }
        orderInfoAdapter.setNewData(orderDetail.getOrderInfo());
    }

    private void bindProductInfo() {
        if (orderDetail == null) {
            return;
        }

        supplierText.setText(orderDetail.getSalesName());

        if (productAdapter == null) {
            // The "from" extra (default 0) is fixed into the adapter when it is created; later
            // refreshes don't re-read it.
            productAdapter = new QPLProductAdapter(getIntent().getIntExtra("from", 0));
            productListView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            productListView.setAdapter(productAdapter);

        }
        productAdapter.setNewData(orderDetail.getProductList());
    }


    private void openPartialReceipt() {
        Intent intent = new Intent(this, QPLChooseProductActivity.class);
        intent.putExtra("IsFromFragment", getIntent().getBooleanExtra("IsFromFragment", false));
        // Here currentItem defaults to 1, while the full-receipt broadcast defaults it to 0.
        intent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 1));

        // 此处添加订单类型、订单号、和是否从订单详情打开
        intent.putExtra("OrderType", getIntent().getStringExtra("OrderType"));
        intent.putExtra("OrderNo", orderNo);
        intent.putExtra("IsFromOrderDetail", true);
        // The request code 10000 is not checked in onActivityResult, which reacts to any OK
        // result.
        startActivityForResult(intent, 10000);
        ActivityUtils.alphaOpenTransparent(this);
    }

    private void showLoadingState() {
        showLoadingView();
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    private void hideLoadingState() {
        finishLoadView();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any started activity passes RESULT_OK up and closes this screen; other
        // results leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);

            finishTransparent();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rbtn_full_receipt) {
            // Full receipt needs confirmation. Only the positive button submits, and the negative
            // button has no listener, so it just dismisses the dialog.
            showMsgDialog("整单收货确认",
                    "确认后，会自动完成入库，请谨慎操作",
                    "确认收货", "再想想", (DialogInterface dialog, int which) -> {
                        submitFullReceipt();


                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }, null);
        } else if (id == R.id.rbtn_partial_receipt) {
            openPartialReceipt();
        }


        // Runs for every click, including ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
