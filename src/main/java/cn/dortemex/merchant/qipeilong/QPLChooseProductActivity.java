/*
 * Shows a bottom-sheet list of an order's products that can still be received, lets the user tick
 * items, and submits the ticked ones as a partial receipt. The `orderNo` comes from the "OrderNo"
 * extra. `getProductList` fills the adapter from that request, each tap on an item's select
 * control flips its flag, and `checkData` recolours the confirm button and sets `hasSelection`.
 * Confirm posts only the ticked items, opens the result screen, tells the caller through a
 * broadcast or a result code, and finishes. A refresh clears both lists and the selection state,
 * then reloads.
 */
package cn.dortemex.merchant.qipeilong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.adapter.QPLProductAdapter;
import cn.dortemex.merchant.qipeilong.model.QPLOrderDetailModel;
import cn.dortemex.merchant.qipeilong.model.QPLProductModel;
import cn.dortemex.merchant.qipeilong.model.QPLReceiveResultModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class QPLChooseProductActivity extends BaseListActivity {
    public static final int CHOOSE_PRODUCT = 10000;
    private QPLOrderDetailModel orderDetail;
    private ImageView closeButton;
    private TextView noticeText;
    private QMUIRoundButton confirmButton;
    private String supplierName;
    /**
     * Written only by `checkData` and `onRetryRequest`; confirm submits only while this is true.
     */
    private boolean hasSelection = false;
    /**
     * Chooses how a successful or 10002-failed submit is reported: by an "orderChanged" broadcast
     * when true, otherwise by a result code.
     */
    private boolean fromFragment = false;
    /**
     * Defaults to 0 when the extra is absent and is only forwarded to the result screen.
     */
    private int purchaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_partial_receipt);
        fromFragment = getIntent().getBooleanExtra("IsFromFragment", false);
        supplierName = getIntent().getStringExtra("supplier");
        purchaseId = getIntent().getIntExtra("purchaseId", 0);
        // Views must be bound before `getProductList`, which sets the layout manager and adapter
        // on `recyclerView`.
        initViews();
        bindListeners();
        getProductList();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh goes through `onRetryRequest`, which resets the list and button before
        // fetching again.
        initSwipeRefreshLayout(swipeRefreshLayout, () -> refreshList());
        // The list id comes from a different module's `R` class than the other views.
        recyclerView = findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        confirmButton = findViewById(R.id.rbtn_confirm);
        closeButton = findViewById(R.id.iv_close);
        noticeText = findViewById(R.id.tv_text);
    }

    private void refreshList() {
        onRetryRequest();
    }

    private void bindListeners() {
        noticeText.setText(R.string.qpl_confirm_product_notice);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }

    private void onCloseClicked(View v) {
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With nothing ticked, a tap does nothing except the click tracking.
     */
    private void onConfirmClicked(View v) {
        if (hasSelection) {
            submitReceipt();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The adapter and its item-click listener are created on the first call only, so later calls
     * (refresh, reload after error 10002) just request again.
     */
    public void getProductList() {
        if (baseQuickAdapter == null) {
            baseQuickAdapter = new QPLProductAdapter(2);
            baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(baseQuickAdapter);
        }
        // Capacity 1 because exactly one query parameter, `orderNo`, is sent.
        Map<String, String> param = new HashMap<>(1);
        param.put("orderNo",getIntent().getStringExtra("OrderNo"));
        doGetFormRequest(getApi(DebugConfig.getShopGateWayHost(), R.string.get_part_receipted_detail), param, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                orderDetail = JSONObject.parseObject(response.body.optString("data"), QPLOrderDetailModel.class);
                // A missing detail or an empty product list means nothing is left to receive; a
                // dialog appears after 300 ms and its confirm button closes the screen.
                if (orderDetail == null || orderDetail.getProductList().size() == 0){
                    new Handler().postDelayed(() -> showPartialReceivedDialog(), 300);
                }else {
                    // `onItemChildClicked` changes flags on `orderDetail` items and then refreshes
                    // the adapter row, relying on the adapter showing these same entries.
                    baseQuickAdapter.setNewData(orderDetail.getProductList());
                    checkData();
                }
                // Reached in both branches, so the refresh state ends even when the list is empty.
                onRefreshSuccess();
            }

            private void showPartialReceivedDialog() {
                showMsgDialog("提示", "部分商品已经收货入库，请返回列表刷新再尝试", "", "确定", null, (d, w) -> onDialogConfirmed(d, w));
            }

            private void onDialogConfirmed(DialogInterface dialog, int which) {
                finishWithAlphaTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

            @Override
            public void failed(int errorType, String resultMsg) {
                onRefreshFail();
                showToast(resultMsg);
            }
        });
    }

    /**
     * Only taps on the `rb_select` child count; the tapped item's flag is inverted, its row
     * redrawn, and the button state recomputed.
     */
    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rb_select) {
            if (orderDetail.getProductList().get(position).isSelect()) {
                orderDetail.getProductList().get(position).setSelect(false);
            } else {
                orderDetail.getProductList().get(position).setSelect(true);
            }
            baseQuickAdapter.notifyItemChanged(position);
            checkData();
        }
    }

    /**
     * Stops at the first ticked item. With three items where only the third is ticked, the loop
     * reaches i=2, paints the head colour and sets `hasSelection` true. An empty list skips the
     * loop and ends in the disabled colours with `hasSelection` false.
     */
    public void checkData() {
        // 判断是否有选中的数据，有的话入库按钮可用，否则不可用
        for (int i = 0; i < orderDetail.getProductList().size(); i++) {
            if (orderDetail.getProductList().get(i).isSelect()) {
                // The button's existing drawable is recoloured in place and set back, keeping its
                // shape.
                QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) confirmButton.getBackground();
                background.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
                background.setStrokeData(1, this.getResources().getColorStateList(R.color.th_lanhu_head_colors));
                confirmButton.setBackground(background);
                hasSelection = true;
                return;
            }
        }
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) confirmButton.getBackground();
        background.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
        background.setStrokeData(1, this.getResources().getColorStateList(R.color.button_bg_unEnabled));
        confirmButton.setBackground(background);
        hasSelection = false;
    }

    /**
     * Builds `{products:[{pid,num,productName,purProId},…], qplOrderNo}` from ticked items only;
     * `num` is taken from each item's submit quantity.
     */
    private void submitReceipt() {
        JSONObject body = new JSONObject();
        JSONArray products = new JSONArray();
        for (int i = 0; i < orderDetail.getProductList().size(); i++) {
            if (orderDetail.getProductList().get(i).isSelect()) {
                JSONObject object = new JSONObject();
                object.put("pid", orderDetail.getProductList().get(i).getProductId());
                object.put("num", orderDetail.getProductList().get(i).getSubmitNum());
                object.put("productName", orderDetail.getProductList().get(i).getProductName());
                object.put("purProId", orderDetail.getProductList().get(i).getPurProId());
                products.add(object);
            }
        }
        body.put("products", products);
        body.put("qplOrderNo", orderDetail.getOrderNo());

        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(), R.string.qpl_pur_receipted), body, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // The parsed result is handed to the result screen together with the supplier
                // name, `purchaseId` and its `receiptedFinish` flag.
                QPLReceiveResultModel model = JSONObject.parseObject(response.body.optString("data"), QPLReceiveResultModel.class);
                Intent intent = new Intent(QPLChooseProductActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("supplier", supplierName);
                intent.putExtra("purchaseId", purchaseId);
                intent.putExtra("receiptedFinish", model.isReceiptedFinish());
                startActivity(intent);
                // A fragment caller learns of the change by a broadcast carrying `currentItem`
                // (default 0); any other caller gets `RESULT_OK`.
                if (fromFragment) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 0));
                    mIntent.setAction("orderChanged");
                    QPLChooseProductActivity.this.sendBroadcast(mIntent);
                } else{
                    setResult(Activity.RESULT_OK);
                }
                // A caller from the order detail screen also receives `RESULT_OK`, even when
                // `fromFragment` is true.
                if (getIntent().getBooleanExtra("IsFromOrderDetail", false)){
                    setResult(Activity.RESULT_OK);
                }
                // Finishes right after starting the result screen, so back from there does not
                // return here.
                finishTransparent();
            }

            @Override
            public void failed(int errorType, String resultMsg) {
                // Error type 10002 notifies the caller like a success and then reloads the list;
                // any other failure only shows a toast.
                if (errorType == 10002) {
                    if (fromFragment) {
                        Intent intent = new Intent();
                        intent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 0));
                        intent.setAction("orderChanged");
                        QPLChooseProductActivity.this.sendBroadcast(intent);
                    }else {
                        // Here, unlike on success, an order-detail caller gets no `RESULT_OK`.
                        if (!getIntent().getBooleanExtra("IsFromOrderDetail", false)){
                            setResult(Activity.RESULT_OK);
                        }
                    }
                    showMsgDialog("提示", resultMsg, "我知道了", "", null, null);
                    // Runs on the list still shown; `getProductList` then replaces it with fresh
                    // data and rechecks.
                    checkData();
                    getProductList();
                } else {
                    showToast(resultMsg);
                }
            }
        });
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        // The adapter data and `orderDetail`'s list are both emptied and the button reset to the
        // disabled look with `hasSelection` false. This keeps a stale selection from being
        // submitted while the reload is in flight.
        baseQuickAdapter.getData().clear();
        if (orderDetail != null) {
            orderDetail.getProductList().clear();
        }
        baseQuickAdapter.notifyDataSetChanged();
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) confirmButton.getBackground();
        background.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
        background.setStrokeData(1, this.getResources().getColorStateList(R.color.button_bg_unEnabled));
        confirmButton.setBackground(background);
        hasSelection = false;
        getProductList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Code 4 is the Android back key; the screen closes with the alpha transition, and the
        // event still reaches the superclass.
        if (event.getKeyCode() == 4) {
            finishWithAlphaTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        // Pins the window to the bottom at full width, with a height of 7/10 of the screen height
        // minus the status bar. For example, a 2000 px screen with a 60 px status bar gives 1940 *
        // 7 / 10 = 1358 px, using integer division.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils2.getScreenWidth(this);
        layoutParams.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }
}
