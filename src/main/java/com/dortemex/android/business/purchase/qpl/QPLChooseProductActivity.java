/*
 * Bottom-sheet style screen that loads an order's receivable products, lets the user tick some of
 * them and posts a partial receipt for the ticked ones. onCreate reads the caller's extras, wires
 * the views and calls getProductList, whose response replaces orderDetail and feeds the list
 * adapter. Toggles and reloads both go through checkData, which keeps hasSelection and the confirm
 * button's colours in step with the selection flags stored on the product models. submitReceipt
 * runs only while hasSelection is true. On success it opens the result screen and tells the
 * caller, either by an "orderChanged" broadcast when opened from a fragment or by RESULT_OK,
 * before closing. A null or empty order instead schedules a notice dialog that closes the screen.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.adapter.QPLProductAdapter;
import com.dortemex.android.business.purchase.qpl.model.QPLOrderDetailModel;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.Map;

/**
 * 部分收货-选择产品
 */
@Route(path = "/qpl/purchase/chooseproduct")
public class QPLChooseProductActivity extends BaseListActivity {

    /**
     * 选择商品请求码
     */
    public static final int CHOOSE_PRODUCT = 10000;

    /**
     * 确认收货
     */
    private QMUIRoundButton confirmButton;

    /**
     * 是否选中
     */
    private boolean hasSelection = false;

    /**
     * 订单详情对象
     */
    private QPLOrderDetailModel orderDetail;

    /**
     * 关闭图标
     */
    private ImageView closeIcon;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 是否是由fragment跳转过来的
     */
    private boolean fromFragment = false;


    /**
     * Read from the "purchaseId" extra (0 when absent) and only forwarded to the result screen
     * after a successful submit.
     */
    private int purchaseId;

    /**
     * Read from the "supplier" extra and forwarded unchanged to the result screen.
     */
    private String supplier;

    /**
     * Posted with a 300 ms delay when the loaded order has no products, and its dialog's only
     * button closes the screen. It is kept in a field so onDestroy can remove it from the main
     * handler before it fires.
     */
    private Runnable partReceivedNoticeTask = new Runnable() {
        @Override
        public void run() {
            showMsgDialog("提示", "部分商品已经收货入库，请返回列表刷新再尝试", "", "确定", null, (dialog, which) -> {
                finishWithAlphaTransparent();
            });
        }
    };

    /**
     * 部分收货提交
     */
    private void submitReceipt() {
        // The request body holds a "products" array of only the ticked items, plus the order
        // number and, when the purchase service is registered, the shop id.
        JSONObject tmpJsonObject = new JSONObject();
        JSONArray tmpProductArray = new JSONArray();

        // Each selected product contributes pid, num (its submit quantity), productName and
        // purProId, and unticked rows are skipped. With three rows of which only the second is
        // ticked, the array has one entry.
        for (int i = 0; i < orderDetail.getProductList().size(); i++) {
            if (orderDetail.getProductList().get(i).isSelect()) {
                JSONObject tmp = new JSONObject();
                tmp.put("pid", orderDetail.getProductList().get(i).getProductId());
                tmp.put("num", orderDetail.getProductList().get(i).getSubmitNum());
                tmp.put("productName", orderDetail.getProductList().get(i).getProductName());
                tmp.put("purProId", orderDetail.getProductList().get(i).getPurProId());
                tmpProductArray.add(tmp);
            }
        }

        tmpJsonObject.put("products", tmpProductArray);
        tmpJsonObject.put("qplOrderNo", orderDetail.getOrderNo());
        IBusinessPurchaseService businessPurchaseService = THServiceManager.get(IBusinessPurchaseService.class);
        // Without the service, the body is sent with no shopId key.
        if (businessPurchaseService != null) {
            tmpJsonObject.put("shopId", businessPurchaseService.getShopId());
        }


        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.qpl_pur_receipted))
                .response(new THHttpPlatFormResponse<QPLReceiveResultModel>() {
                    @Override
                    public void failed(int code, String failDesc, String traceId) {
                        // Error code 10002 gets its own path: the caller is still notified, the
                        // message is shown in a dialog and the list is reloaded. Every other code
                        // only shows a toast.
                        if (code == 10002) {
                            if (fromFragment) {
                                Intent intent = new Intent();
                                intent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 0));
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);
                            } else {
                                // When the screen was not opened from a fragment, RESULT_OK is set
                                // here only if it was also not opened from the order detail.
                                if (!getIntent().getBooleanExtra("IsFromOrderDetail", false)) {
                                    setResult(RESULT_OK);
                                }
                            }
                            showMsgDialog("提示", failDesc, "我知道了", "", null, null);
                            // checkData runs against the current orderDetail before the reload
                            // replaces it. getProductList then refreshes the rows and the button
                            // state again on success.
                            checkData();
                            getProductList();
                        } else {
                            showToast(failDesc);
                        }
                    }

                    @Override
                    public void success(QPLReceiveResultModel qplReceiveResultModel) {
                        // The result screen receives the response model, the supplier and
                        // purchaseId from the launch extras, and the finished flag from the
                        // response.
                        Intent intent = new Intent(QPLChooseProductActivity.this, QPLReceptionResultActivity.class);
                        intent.putExtra("model", qplReceiveResultModel);
                        intent.putExtra("supplier", supplier);
                        intent.putExtra("purchaseId", purchaseId);
                        intent.putExtra("receiptedFinish", qplReceiveResultModel.isReceiptedFinish());
                        startActivity(intent);

                        // A fragment caller is notified by an "orderChanged" broadcast carrying
                        // its "currentItem" extra (0 when absent). Any other caller gets
                        // RESULT_OK.
                        if (fromFragment) {
                            Intent orderChangedIntent = new Intent();
                            orderChangedIntent.putExtra("currentItem", getIntent().getIntExtra("currentItem", 0));
                            orderChangedIntent.setAction("orderChanged");
                            sendBroadcast(orderChangedIntent);
                        } else {
                            setResult(RESULT_OK);
                        }

                        // Order-detail callers get RESULT_OK even when the broadcast path was
                        // taken above.
                        if (getIntent().getBooleanExtra("IsFromOrderDetail", false)) {
                            setResult(RESULT_OK);
                        }
                        finishTransparent();
                    }
                }).build().postBody(tmpJsonObject);
    }

    /**
     * 选择一个产品
     */
    private void toggleProductSelect(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only taps on the row's rb_select child flip the flag, and clicks on other child views
        // are ignored.
        if (view.getId() == R.id.rb_select) {
            if (orderDetail.getProductList().get(position).isSelect()) {
                orderDetail.getProductList().get(position).setSelect(false);
            } else {
                orderDetail.getProductList().get(position).setSelect(true);
            }
            // Only the tapped row is redrawn, then checkData recomputes hasSelection from all
            // rows, so unticking the last ticked row disables submission.
            this.baseQuickAdapter.notifyItemChanged(position);
            checkData();
        }
    }

    /**
     * Pull-to-refresh handler. It reuses the retry path, so the rows and the selection are cleared
     * before reloading.
     */
    private void refreshProductList() {
        onRetryRequest();
    }

    private void initTitleBar() {
        titleText.setText(R.string.qpl_confirm_product_notice);
        closeIcon.setOnClickListener(view -> {
            finishWithAlphaTransparent();
        });

        // Taps while nothing is selected do nothing. hasSelection is maintained by checkData and
        // onRetryRequest.
        confirmButton.setOnClickListener(view -> {
            if (hasSelection) {
                submitReceipt();
            }
        });
    }

    private void initView() {
        // swipeRefreshLayout and recyclerView are inherited fields. recyclerView must be assigned
        // here before getProductList sets its layout manager and adapter.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshProductList);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.rbtn_confirm);
        closeIcon = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_text);
    }

    /**
     * 检查是否有选中的商品
     */
    public void checkData() {
        // The scan stops at the first selected product, whose presence alone switches the button's
        // background and stroke to the active colour and sets hasSelection. Reaching the end
        // without one applies the disabled colour instead.
        for (int i = 0; i < orderDetail.getProductList().size(); i++) {
            if (orderDetail.getProductList().get(i).isSelect()) {
                // The existing drawable is recoloured in place, and the cast throws
                // ClassCastException if the button's background is not a QMUIRoundButtonDrawable.
                QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) confirmButton.getBackground();
                qmuiRoundBackground.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
                qmuiRoundBackground.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
                confirmButton.setBackground(qmuiRoundBackground);
                hasSelection = true;
                return;
            }
        }

        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) confirmButton.getBackground();
        qmuiRoundBackground.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
        qmuiRoundBackground.setStrokeData(1, getResources().getColorStateList(R.color.button_bg_unEnabled));
        confirmButton.setBackground(qmuiRoundBackground);
        hasSelection = false;

    }


    /**
     * 获取产品数据
     */

    public void getProductList() {
        // The adapter is created and attached only on the first call. Later calls, from a retry, a
        // refresh or error code 10002, reuse it and only refetch the data.
        if (baseQuickAdapter == null) {
            baseQuickAdapter = new QPLProductAdapter(2);
            baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> toggleProductSelect(adapter, view, position));

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(baseQuickAdapter);
        }
        Map<String, String> params = new HashMap<>(1);
        // The order number comes from the "OrderNo" extra set by the launcher.
        params.put("orderNo", getIntent().getStringExtra("OrderNo"));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_part_receipted_detail))
                .response(new THHttpPlatFormResponse<QPLOrderDetailModel>() {
                    @Override
                    public void failed(int code, String failDesc, String traceId) {
                        // On failure the refresh state is ended and the message shown, and
                        // orderDetail keeps its previous value.
                        onRefreshFail();
                        showToast(failDesc);

                    }

                    @Override
                    public void success(QPLOrderDetailModel qplOrderDetailModel) {
                        orderDetail = qplOrderDetailModel;
                        // When no products are left, the notice is posted after 300 ms instead of
                        // populating the list, and the adapter keeps whatever rows it had.
                        if (orderDetail == null || orderDetail.getProductList().size() == 0) {
                            MainHandlerUtil.getHandler().postDelayed(partReceivedNoticeTask, 300);
                        } else {
                            // toggleProductSelect writes selection flags on orderDetail's items,
                            // and submitReceipt reads those same items.
                            baseQuickAdapter.setNewData(orderDetail.getProductList());
                            checkData();
                        }
                        // It runs in both branches, so the refresh state ends even when the notice
                        // is scheduled.
                        onRefreshSuccess();
                    }
                }).build().get(params);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View view = window.getDecorView();


        // The window is resized into a bottom-docked sheet at full screen width and seven tenths
        // of the height below the status bar. For a 2000-pixel screen with an 80-pixel status bar,
        // the height is (2000 - 80) * 7 / 10 = 1344. Multiplying before dividing keeps the integer
        // truncation to the final step.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils2.getScreenWidth(this);
        params.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_partial_receipt);

        fromFragment = getIntent().getBooleanExtra("IsFromFragment", false);
        supplier = getIntent().getStringExtra("supplier");
        purchaseId = getIntent().getIntExtra("purchaseId", 0);

        initView();
        initTitleBar();

        getProductList();
    }

    @Override
    protected void onDestroy() {
        try {
            // Removing the delayed notice stops its dialog from appearing after the screen is
            // destroyed.
            MainHandlerUtil.getHandler().removeCallbacks(partReceivedNoticeTask);
            partReceivedNoticeTask = null;
            super.onDestroy();
        } catch (Exception e) {
            // Exceptions during teardown are printed and, when the usability service is
            // registered, reported to it instead of propagating.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sheet with the alpha transition, and the event is still passed on to the
        // superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithAlphaTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetryRequest() {
        // The screen is reset to an empty, unselected state before the refetch. Rows are cleared
        // from both the adapter and orderDetail, and the button is recoloured as disabled with
        // hasSelection false, so a tap during the reload submits nothing.
        isRefresh = true;
        // baseQuickAdapter is created by the getProductList call in onCreate, so it is non-null by
        // the time a retry or refresh arrives.
        baseQuickAdapter.getData().clear();
        if (orderDetail != null) {
            orderDetail.getProductList().clear();
        }
        baseQuickAdapter.notifyDataSetChanged();
        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) confirmButton.getBackground();
        qmuiRoundBackground.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
        qmuiRoundBackground.setStrokeData(1, getResources().getColorStateList(R.color.button_bg_unEnabled));
        confirmButton.setBackground(qmuiRoundBackground);
        hasSelection = false;
        getProductList();
    }
}
