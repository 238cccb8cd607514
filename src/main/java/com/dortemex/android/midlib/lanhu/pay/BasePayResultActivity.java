/*
 * Base screen for showing a payment's result, meant to be subclassed. initView binds the widgets
 * that initTitleBar or initTitleBarNew then fill from the launching intent, so it has to run
 * first. Subclasses set paySuccess, installSuccess and payLog. Those fields decide what doQuitNew
 * does when the confirm button or the back key is used: broadcast 'orderHasPaid' and finish, offer
 * a retry dialog, or take the pay-fail exit. Other methods post the transaction to shop endpoints
 * under numeric request ids, and screenshots are queued through a Handler that onDestroy clears.
 */
package com.dortemex.android.midlib.lanhu.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.event.OrderPaidEvent;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.businsee.PayResultLogger;
import com.dortemex.android.midlib.lanhu.net.NetRequest;
import com.dortemex.android.platform.dialog.CommonDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePayResultActivity extends BaseActivity {
    /**
     * Bound in initView. tv_order_type is bound to R.id.tv_tag_num, not to a same-named id, and it
     * holds the label in front of the order number.
     */
    public TextView tv_result_value, tv_tradetime, tv_shopsalesslip, tv_paycard, tv_amount, tv_confirm_info,
            tv_orderNo, tv_notice, tv_order_type, tv_trade_type, tv_tranRefNum;

    /**
     * orderNo, orderId, payer and orderType come from the intent. sumPaid is filled only by
     * initTitleBarNew. swipemode is set to 收款 or 付款 by the title-bar initializers.
     */
    public String sumPaid, orderNo, swipemode, tranRefNum, orderId, posSN, payer, orderType;

    public View titleBar;

    /**
     * Set only by initTitleBar from a double extra, which is 0.0 when absent.
     */
    public double amount;

    public MessageInboxViewHolder titlBarViewController;

    /**
     * paySuccess and installSuccess choose doQuitNew's path. installSuccess turns true only on a
     * 1025 reply with code "10000". isOnFocus mirrors window focus for createScreenshots.
     */
    public boolean paySuccess, installSuccess, isOnFocus, isInstallLogSuccess, isPayResultLogSuccess;

    public int installState,
            retryTime;


    public LinearLayout ll_paycard, ll_amount, ll_tranRefNum, ll_orderNo, ll_tradetime, ll_shopsalesslip, ll_trade_type;

    public TextView tv_query, tv_payText;

    public Intent intent;

    /**
     * Sub-order numbers read only by initTitleBarNew. They are shown in the order-number row and
     * sent by doH5PayInstallNew.
     */
    public ArrayList<String> orderList;
    public HashMap<String, String> paymap;
    public boolean isUseTuhuPay = true;//是否使用本应用支付  默认使用

    public TextView tv_result, tv_check, tv_screen_info;

    public ImageView iv_result_state;

    /**
     * The current transaction record. Both save*Log methods do nothing while it is null.
     */
    public PayLog payLog;

    /**
     * Reads the order fields from the intent, then derives orderType and the order-number label
     * from orderNo's prefix. For example, "HB12" gives Merge with the merged-number label. A "TH"
     * or test prefix gives Normal with no label change. Any other prefix gives Normal, switches
     * swipemode to 付款 and sets the batch-number label.
     */
    public void initTitleBar() {
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        // Bundle.getString with a default returns "user" for payer and "Normal" for orderType when
        // the key is missing.
        payer = getIntent().getExtras().getString("payer", "user");

        amount = getIntent().getDoubleExtra("amount", 0.0);
        orderType = getIntent().getExtras().getString("orderType", "Normal");

        // This overwrites the field's true initial value, and the extra defaults to false here, so
        // an intent without it turns the flag off.
        isUseTuhuPay = getIntent().getBooleanExtra("isUseTuhuPay", false);

        // Any exception is printed and swallowed. A missing view therefore skips the remaining
        // title steps instead of ending the activity.
        try {
            titleBar = (View) findViewById(R.id.view_title_bar_ref);
            titlBarViewController = new MessageInboxViewHolder(titleBar);
            /* 初始化TitleBar */
            swipemode = "收款";
            titlBarViewController.titleTextView.setText("交易结果");
            // With a null orderNo, orderType keeps the intent value and the label is left as laid
            // out.
            if (orderNo != null) {
                if (orderNo.startsWith("TH")) {
                    orderType = "Normal";
                } else if (orderNo.startsWith("TuHuTest")) {
                    orderType = "Normal";
                } else if (orderNo.startsWith("HB")) {
                    orderType = "Merge";
                    tv_order_type.setText("合并编号：");
                } else {
                    orderType = "Normal";
                    swipemode = "付款";
                    tv_order_type.setText("批  次  号：");
                }
            }
            tv_orderNo.setText(orderNo);
            ll_orderNo.setVisibility(View.VISIBLE);

            setTitleBarColor(titlBarViewController.titleBarLayout, R.color.th_color_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置新标题栏
     */
    public void initTitleBarNew() {
        // Unlike initTitleBar, this reads "amount" as a string into sumPaid and takes the order
        // list. orderId, amount and isUseTuhuPay are left untouched.
        orderNo = getIntent().getExtras().getString("orderNo");
        payer = getIntent().getExtras().getString("payer", "user");
        sumPaid = getIntent().getExtras().getString("amount", "");
        orderType = getIntent().getExtras().getString("orderType", "Normal");
        orderList = getIntent().getExtras().getStringArrayList("orderList");

        try {
            titleBar = findViewById(R.id.view_title_bar_ref);
            titlBarViewController = new MessageInboxViewHolder(titleBar);
            /* 初始化TitleBar */
            swipemode = "收款";
            titlBarViewController.titleTextView.setText("交易结果");
            // The row shows the list's toString form, e.g. [A1, A2]. A null orderList throws here;
            // the catch then leaves the row's visibility and the title color unchanged.
            tv_orderNo.setText(orderList.toString());
            ll_orderNo.setVisibility(View.VISIBLE);

            setTitleBarColor(titlBarViewController.titleBarLayout, R.color.th_color_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every result widget by id. The title-bar initializers, autoScreen and the confirm
     * flow all read these fields.
     */
    public void initView() {
        iv_result_state = (ImageView) findViewById(R.id.iv_result_state);

        tv_confirm_info = (TextView) findViewById(R.id.tv_confirm_info);
        ll_trade_type = (LinearLayout) findViewById(R.id.ll_trade_type);
        tv_trade_type = (TextView) findViewById(R.id.tv_trade_type);

        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result_value = (TextView) findViewById(R.id.tv_result_value);
        ll_paycard = (LinearLayout) findViewById(R.id.ll_paycard);
        tv_payText = (TextView) findViewById(R.id.tv_payText);
        tv_paycard = (TextView) findViewById(R.id.tv_paycard);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        ll_tranRefNum = (LinearLayout) findViewById(R.id.ll_tranRefNum);
        tv_tranRefNum = (TextView) findViewById(R.id.tv_tranRefNum);
        ll_orderNo = (LinearLayout) findViewById(R.id.ll_orderNo);
        tv_order_type = (TextView) findViewById(R.id.tv_tag_num);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);

        ll_tradetime = (LinearLayout) findViewById(R.id.ll_tradetime);
        tv_tradetime = (TextView) findViewById(R.id.tv_tradetime);
        ll_shopsalesslip = (LinearLayout) findViewById(R.id.ll_shopsalesslip);
        tv_shopsalesslip = (TextView) findViewById(R.id.tv_shopsalesslip);

        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_screen_info = (TextView) findViewById(R.id.tv_screen_info);
        tv_check = (TextView) findViewById(R.id.tv_check);

        tv_check.setText("请门店确认");

        // onKeyDown routes the back key to this same button, so both exits go through doQuitNew.
        tv_check.setOnClickListener(this::onCheckClick);
    }

    // 确认按钮的点击事件
    private void onCheckClick(View view) {
        doQuitNew();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存收款成功日志
     */
    public void savePaySuccessLog() {
        if (null != payLog) {
            // The key is "PayResult_" plus orderNo, the same key the fail log uses. The category
            // joins swipe type and pay method with an underscore, e.g. X and Y give "X_Y".
            PayResultLogger.saveLog("PayResult_" + orderNo, orderNo + "收款成功, 金额：" + payLog.getSumMoney() + ", 参考号" + payLog.getTradeRef(),
                    getClass().getSimpleName(), payLog.getSwipeType() + "_" + payLog.getPayMethod(),
                    payLog.getTradeResult());
        }
    }

    /**
     * 保存收款失败日志
     */
    public void savePayFailLog() {
        if (null != payLog) {
            // Unlike the success log, the category here is the pay method alone and the message
            // carries the fail reason instead of the reference.
            PayResultLogger.saveLog("PayResult_" + orderNo, orderNo + "收款失败, 金额：" + payLog.getSumMoney() + ", 失败原因：" + payLog.getTradeFailInfo(),
                    getClass().getSimpleName(), payLog.getPayMethod(), payLog.getTradeResult());
        }
    }

    /**
     * 正常退出当前页面，并广播订单已支付
     */
    public void doQuitNew() {
        // A failed payment goes to beforeQuitOnPayFail. A successful test order broadcasts and
        // finishes without waiting for confirmation. Any other successful order broadcasts, posts
        // OrderPaidEvent and finishes only once installSuccess is set. Otherwise the retry/close
        // dialog opens and the page stays.
        if (paySuccess) {
            if (orderNo.startsWith("TuHuTest")) {

                Intent intent = new Intent();
                intent.setAction("orderHasPaid");
                intent.putExtra("orderNo", orderNo);
                sendBroadcast(intent);

                finishWithAlphaTransparent();
            } else {
                if (installSuccess) {
                    Intent intent = new Intent();
                    intent.setAction("orderHasPaid");
                    intent.putExtra("orderNo", orderNo);
                    // A successful 1025 reply has already sent this broadcast, so receivers get it
                    // again here on exit.
                    sendBroadcast(intent);

                    EventBus.getDefault().post(new OrderPaidEvent());

                    finishWithAlphaTransparent();
                } else {
                    showExitDialogNew();
                }

            }
        } else {
            beforeQuitOnPayFail();
        }
    }

    // 支付失败后，退出页面的需要进行特殊处理
    public void beforeQuitOnPayFail() {
        // Public so a subclass can override it; the default only finishes.
        finishWithAlphaTransparent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Lets createScreenshots decide whether to wait 600 ms before capturing.
        isOnFocus = hasFocus;
    }

    /**
     * 自动截图
     *
     * @param type 1111:Y ; 2222:N ; 3333:?
     */
    public void autoScreen(int type) {
        // type picks a suffix on orderNo, e.g. "TH5" with 2222 gives "TH5_N". A type other than
        // the three leaves mResult null and shows the failure toast.
        String mResult = null;
        try {

            if (type == 1111) {
                mResult = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_Y");
            } else if (type == 2222) {
                mResult = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_N");
            } else if (type == 3333) {
                mResult = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_?");
            }

            // Only a non-empty path counts as success. It is then logged, the screenshot notice
            // row is shown and the file is added to the album.
            if (mResult != null && mResult.length() != 0) {
                showToast("截图成功");
                LogUtils2.AppLog.i("屏幕截图已经保存到 " + mResult);
                tv_screen_info.setVisibility(View.VISIBLE);
                FileUtils2.insertIntoAlbum(this, mResult);
            } else {
                showToast("截图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
            System.gc();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动截图Handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the screenshot type that createScreenshots sent.
            autoScreen(msg.what);
        }
    };

    /**
     * 创建自动截图
     *
     * @param type 1111:Y ; 2222:N ; 3333:?
     */
    public void createScreenshots(int type) {
        // Screenshots are off only when the stored "isAotuScreen" flag is false; a missing flag
        // counts as on. Before the window has focus the capture is delayed 600 ms; otherwise it is
        // posted at once.
        if (MmkvStore.getInstance(this).getBoolean("isAotuScreen", true)) {
            if (!isOnFocus)
                handler.sendEmptyMessageDelayed(type, 600L);
            else
                handler.sendEmptyMessage(type);
        }
    }

    /**
     * 查询H5支付结果
     */
    public void queryH5PayResultNew() {
        JSONObject jsonObject = new JSONObject();
        // String.replace removes every "TH", not only the prefix, so "TH1TH2" becomes "12".
        // OrderType is always sent as Normal, whatever the orderType field holds.
        jsonObject.put("OrderNo", orderNo.replace("TH", ""));
        jsonObject.put("OrderType", "Normal");
        // No branch in userDoInUI here handles id 1026.
        doPostJsonRequest(1026, getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.API_QueryTuhuPayTradeStatus),
                "postData", jsonObject, true, false);
    }

    /**
     * H5支付 回执子订单列表
     */
    public void doH5PayInstallNew() {
        // Sends the whole sub-order list under id 1025, whose reply userDoInUI turns into
        // installSuccess. An empty list only shows a toast. The retry button calls this again.
        if (!orderList.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
            jsonObject.put("OrderLs", orderList);
            doPostJsonRequest(1025, getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.API_ShopOrderListInstallForShop),
                    "", jsonObject, true, false);
        } else {
            showToast("订单号错误");
        }
    }

    /**
     * 单个订单交易日志回执
     */
    public void doShopOrderInstall(PayLog payLog) {
        // The pay method and swipe type decide which of refNo and tranRefNum carries the trade
        // reference. A matching swipe type also rewrites payLog's pay method to a display label,
        // which is then sent as payMothed, so the caller's payLog changes.
        if (!TextUtils.isEmpty(orderNo)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());

            params.addQueryStringParameter("orderNo", orderNo);
            // Checked first, so a card payment keeps its pay method and sends the reference in
            // tranRefNum whatever its swipe type.
            if ("刷卡".equals(payLog.getPayMethod())) {
                params.addQueryStringParameter("refNo", "");
                params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            } else if ("SHOnShoplinePaying".equals(payLog.getSwipeType())) {// 到店扫支付宝编码
                payLog.setPayMethod("到店扫码付支付宝");
                params.addQueryStringParameter("refNo", "");
                params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            } else if ("SHOnShopWeiXinPaying".equals(payLog.getSwipeType())) {// 到店扫微信编码
                payLog.setPayMethod("到店扫码付微信");
                params.addQueryStringParameter("refNo", "");
                params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            } else if ("OnShoplinePaying".equals(payLog.getSwipeType())) {// 到店支付宝编码
                payLog.setPayMethod("到店支付宝");
                params.addQueryStringParameter("refNo", payLog.getTradeRef());
                params.addQueryStringParameter("tranRefNum", "");
            } else if ("OnShopWeiXinPaying".equals(payLog.getSwipeType())) {// 到店微信
                payLog.setPayMethod("到店微信");
                params.addQueryStringParameter("refNo", payLog.getTradeRef());
                params.addQueryStringParameter("tranRefNum", "");
            } else if ("OnShopYiPay".equals(payLog.getSwipeType())) {// 到店yiPay
                payLog.setPayMethod("到店翼支付");
                params.addQueryStringParameter("refNo", payLog.getTradeRef());
                params.addQueryStringParameter("tranRefNum", "");
            } else {
                // 其他
                params.addQueryStringParameter("refNo", payLog.getTradeRef());
                params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            }
            params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
            params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
            params.addQueryStringParameter("deviceName", payLog.getPosSn());
            params.addQueryStringParameter("sumPaid", String.valueOf(payLog.getSumMoney()));
            // Both picture-size parameters carry the same tradeQGD value.
            params.addQueryStringParameter("tranPicUrlBig", payLog.getTradeQGD());
            params.addQueryStringParameter("tranPicUrlSmall", payLog.getTradeQGD());
            params.addQueryStringParameter("payMothed", payLog.getPayMethod());
            params.addQueryStringParameter("swipeType", payLog.getSwipeType());
            // payer comes only from the intent field here. The batch methods fall back to payLog's
            // payer when the field is empty.
            params.addQueryStringParameter("payer", payer);
            loadData(1101, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_ShopOrderInstallNew),
                    params, true, false);
        } else {
            showToast("订单号错误");
        }

    }

    /**
     * 批量订单交易日志回执
     */
    public void doBatchPayConfirm(PayLog payLog) {
        // orderNo is sent as the pay-off id, and the reference goes only in TranNum. No payer is
        // sent.
        if (!TextUtils.isEmpty(orderNo)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
            params.addQueryStringParameter("ShopPayOffID", orderNo);
            params.addQueryStringParameter("TranNum", payLog.getTradeRef());
            params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
            params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
            params.addQueryStringParameter("deviceName", payLog.getPosSn());
            params.addQueryStringParameter("TranMoney", String.valueOf(payLog.getSumMoney()));
            params.addQueryStringParameter("TranPicUrlBig", payLog.getTradeQGD());
            params.addQueryStringParameter("TranPicUrlSmall", payLog.getTradeQGD());
            params.addQueryStringParameter("payMothed", payLog.getPayMethod());
            params.addQueryStringParameter("swipeType", payLog.getSwipeType());
            loadData(1102, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_InsertVerifyByPayOff),
                    params, true, false);
        } else {
            showToast("订单号错误");
        }
    }

    /**
     * 更新订单状态（批量付款用）
     */
    public void doUpdateOrderPayStatusBatch(PayLog payLog) {
        // This uses orderId as the merged payment id instead of orderNo, and skips the request
        // with a toast when it is null or empty.
        if (!TextUtils.isEmpty(orderId)) {
            LogUtils2.AppLog.i("orderId = " + orderId);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
            params.addQueryStringParameter("payMethod", payLog.getPayMethod());
            params.addQueryStringParameter("mergedPaymentId", orderId);
            params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            params.addQueryStringParameter("refNo", payLog.getTradeRef());
            params.addQueryStringParameter("tranPicUrlBig", payLog.getTradeQGD());
            params.addQueryStringParameter("TranPicUrlSmall", payLog.getTradeQGD());
            // The amount is formatted with CommonUtils2 here, unlike the String.valueOf used by the
            // other requests.
            params.addQueryStringParameter("sumPaid", CommonUtils2.formatPriceWithoutMark(payLog.getSumMoney()));

            params.addQueryStringParameter("buyer", payLog.getTradeBuyer());
            params.addQueryStringParameter("deviceName", payLog.getPosSn());
            params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
            params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
            params.addQueryStringParameter("swipeType", payLog.getSwipeType());
            // TextUtils.isEmpty covers null and "", so payLog's payer is used only when the intent
            // gave none.
            params.addQueryStringParameter("payer", TextUtils.isEmpty(payer) ? payLog.getPayer() : payer);
            loadData(1103, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_UpdateOrderPayStatusBatch),
                    params, true, false);
        } else {
            showToast("orderId为空");
        }
    }

    /**
     * 向库库记录当前交易信息
     */
    public void saveTuhuPayLog(PayLog payLog) {
        // There is no order-number check here, so the record is sent even with null ids. The two
        // trailing loadData flags are false, true, the reverse of every other request in this
        // class.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        LogUtils2.AppLog.i("orderId = " + orderId);
        params.addQueryStringParameter("orderId", orderId);
        params.addQueryStringParameter("orderNo", orderNo);
        params.addQueryStringParameter("payMethod", payLog.getPayMethod());
        params.addQueryStringParameter("swipeType", payLog.getSwipeType());
        params.addQueryStringParameter("sumMoney", String.valueOf(payLog.getSumMoney()));
        params.addQueryStringParameter("tradeTime", payLog.getTradeTime());
        params.addQueryStringParameter("tradeResult", payLog.getTradeResult());
        params.addQueryStringParameter("tradeFailInfo", payLog.getTradeFailInfo());
        params.addQueryStringParameter("tradeRef", payLog.getTradeRef());
        params.addQueryStringParameter("tradeBuyer", payLog.getTradeBuyer());
        params.addQueryStringParameter("tradeQGD", payLog.getTradeQGD());
        params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
        params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
        params.addQueryStringParameter("posSn", payLog.getPosSn());
        params.addQueryStringParameter("payer", TextUtils.isEmpty(payer) ? payLog.getPayer() : payer);
        params.addQueryStringParameter("bankCardNo", payLog.getBankCardNo());
        params.addQueryStringParameter("appVersion", AppConfig.APP_VERSION);
        params.addQueryStringParameter("phoneName", Build.MODEL);
        // Device details (app version, model, network info, OS release) go along with the
        // transaction fields.
        params.addQueryStringParameter("netType", NetworkUtils.getNetInfo(TuHuApplication.getInstance().getApplicationContext()));
        params.addQueryStringParameter("phoneVersion", Build.VERSION.RELEASE);
        loadData(1100, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_InsertShopPaymentBatchLog),
                params, false, true);
    }

    /**
     * 显示退出对话框（收款成功但确认失败时，可选择重试确认或关闭页面）
     */
    public void showExitDialogNew() {
        // Retry re-sends the sub-order confirmation and keeps the page open. Close finishes
        // without broadcasting.
        new CommonDialog(this).builder().setTitle("收款成功，确认失败").setMsg("请选择关闭当前页面还是重试确认").setPositiveButton("重试", this::onRetryClick).setNegativeButton("关闭", this::onCloseClick).show();
    }

    /**
     * 重试按钮
     */
    private void onRetryClick(View view) {
        doH5PayInstallNew();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 关闭按钮
     */
    private void onCloseClick(View view) {
        // 退出
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void userDoInUI(int apiID, Object o, NetRequest.HttpRequest2 httpRequest2, ResponseResult result) {
        // Only id 1025 is handled; other ids have no effect here. A successful HTTP reply with
        // code "10000" sets installSuccess and broadcasts. Any other code shows the server message
        // in the confirm-info line and as a toast. A failed request changes nothing.
        switch (apiID) {
            case 1025:
                if (httpRequest2.isSuccess()) {
                    if (result.code.equals("10000")) {
                        installSuccess = true;
                        Intent intent = new Intent();
                        intent.setAction("orderHasPaid");
                        intent.putExtra("orderNo", orderNo);
                        sendBroadcast(intent);
                    } else {// 回执失败
                        tv_confirm_info.setText(result.message);
                        showToast(result.message);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and performs the confirm click, so it runs doQuitNew and the
        // click tracking instead of the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 后退键
            tv_check.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending screenshot messages are dropped first, so autoScreen cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        System.gc();
    }
}
