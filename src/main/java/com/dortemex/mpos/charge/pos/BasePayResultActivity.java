/*
 * Abstract base for payment result screens: subclasses fill the shared views and fields, and this
 * class binds the views, reads order identifiers from the launching intent, takes optional
 * screenshots and handles leaving the screen. initView binds the views that initTitleBar writes
 * to, so it needs to run first. A screenshot request goes through handler: createScreenshots only
 * queues a message, and autoScreen does the capture when that message is handled, with isOnFocus
 * deciding whether to delay. The back key and the confirm text both lead to doQuit, which logs the
 * outcome from payLog and paySuccess, and the do* and save* methods assemble RequestParams from a
 * PayLog plus the order fields.
 */
package com.dortemex.mpos.charge.pos;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.model.PayLog;
import com.dortemex.mpos.charge.pos.utils.APPLogUtil;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.FileUtils;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;

import java.util.HashMap;

public abstract class BasePayResultActivity extends BaseActivity {

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the activity; each message's what value is handed to autoScreen as the screenshot
     * code.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoScreen(msg.what);
        }
    };
    public ImageView iv_result_state;
    public TextView tv_confirm_info;
    public TextView tv_trade_type;
    public TextView tv_result ;
    public TextView tv_result_value;
    public LinearLayout ll_paycard;
    public TextView tv_payText ;
    public TextView tv_paycard;
    public LinearLayout ll_amount;
    public TextView tv_amount;
    public LinearLayout ll_trade_type;
    public LinearLayout ll_orderNo;
    public LinearLayout ll_shopsalesslip ;
    public LinearLayout ll_tradetime;
    public TextView tv_shopsalesslip, tv_screen_info;
    public TextView tv_tradetime ;
    /**
     * Result record that doQuit reads for its log text on both outcomes, so it has to be set
     * before doQuit runs.
     */
    public PayLog payLog;
    public String amount;
    public String posSN;
    public String orderNo;
    public String orderId;//合并支付单号
    /**
     * Chooses between the success and failure branches of doQuit.
     */
    public boolean paySuccess;
    public  int installState;
    public boolean installSuccess;
    public LinearLayout ll_tranRefNum;
    public TextView tv_tranRefNum;
    public TextView tv_orderNo;
    public int retryTime;
    public Intent intent;
    public HashMap<String, String> paymap;
    public TextView tv_notice;
    public TextView tv_query;
    public TextView tv_order_type;
    /**
     * Set by initTitleBar to "收款" or "付款" from the order number prefix.
     */
    public String swipemode;//交易类别
    public String tranRefNum;
    public TextView tv_check;// 请门店确认
    /**
     * Payer from the intent extra; when it is empty, the request builders fall back to
     * payLog.getPayer().
     */
    public String payer;
    /**
     * Kept current by onWindowFocusChanged; while it is false, createScreenshots delays the
     * capture by 600 ms.
     */
    public boolean isOnFocus = false;

    // 自动截图
    public void createScreenshots(int what) {
        // Does nothing when the "isAotuScreen" preference is false, and the preference counts as
        // true when unset. Without window focus the message is posted 600 ms later, otherwise at
        // once, and handler then calls autoScreen with the same code.
        if (PreferenceUtil.getInstance().getBoolean("isAotuScreen", true)) {
            if(!isOnFocus){
                handler.sendEmptyMessageDelayed(what, 600);
            }else {
                handler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * Maps the message code to a file name suffix: 1111 gives orderNo + "_Y", 2222 gives "_N" and
     * 3333 gives "_?", so orderNo "HB001" with 2222 is saved as "HB001_N". Any other code leaves
     * path null, and the failure toast is shown.
     */
    public void autoScreen(int what) {
        String path = null;
        try {
            if (what == 1111) {
                path = FileUtils.saveScreenShotWithoutTitleBar(this,orderNo + "_Y");
            } else if (what == 2222) {
                path = FileUtils.saveScreenShotWithoutTitleBar(this, orderNo + "_N");
            } else if (what == 3333) {
                path = FileUtils.saveScreenShotWithoutTitleBar(this,orderNo + "_?");
            }
            // A null or empty path from FileUtils counts as failure. On success tv_screen_info is
            // revealed and a media scanner broadcast is sent for the saved path.
            if (path == null || path.length() == 0) {
                showToast("截图失败");
            } else {
                showToast("截图成功");
                tv_screen_info.setVisibility(View.VISIBLE);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(path);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            showToast("内存不足，截图失败");
            System.gc();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Reads orderNo, orderId and payer from the launching intent only when each key is present, so
     * an absent key keeps the earlier value. If the intent has no extras, getExtras() returns null
     * and the exception is caught, so none of the later steps run, tv_orderNo included.
     */
    public void initTitleBar() {
        try {
            if (getIntent().getExtras().containsKey("orderNo")) {
                orderNo = getIntent().getStringExtra("orderNo");
            }
            if (getIntent().getExtras().containsKey("orderId")) {
                orderId = getIntent().getStringExtra("orderId");
            }
            if (getIntent().getExtras().containsKey("payer")) {
                payer = getIntent().getStringExtra("payer");
            }
            swipemode = "收款";

            // Orders starting with "TH" or "TuhuTest", and a null orderNo, keep "收款" and the
            // layout's label. Otherwise "HB001" gives "收款" with the merged-number label, and
            // "P001" gives "付款" with the batch-number label.
            if(orderNo!=null){
                if(!orderNo.startsWith("TH")&&!orderNo.startsWith("TuhuTest")){
                    if(orderNo.startsWith("HB")){
                        swipemode = "收款";
                        tv_order_type.setText("合并编号：");
                    }else {
                        swipemode = "付款";
                        tv_order_type.setText("批  次  号：");
                    }
                }
            }

            // Runs even when orderNo is null, which leaves the field empty.
            tv_orderNo.setText(orderNo);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds each shared view by id after super.initView(), so a subclass that calls super has
     * these fields set before it uses them; tv_order_type is bound to R.id.tv_tag_num.
     */
    @Override
    protected void initView() {
        super.initView();
        iv_result_state = (ImageView) findViewById(R.id.iv_result_state);
        tv_confirm_info = (TextView) findViewById(R.id.tv_confirm_info);
        ll_trade_type = (LinearLayout)findViewById(R.id.ll_trade_type);
        tv_trade_type = (TextView) findViewById(R.id.tv_trade_type);
        tv_result = (TextView)findViewById(R.id.tv_result);
        tv_result_value = (TextView)findViewById(R.id.tv_result_value);
        ll_paycard = (LinearLayout) findViewById(R.id.ll_paycard);
        tv_payText = (TextView)findViewById(R.id.tv_payText);
        tv_paycard = (TextView) findViewById(R.id.tv_paycard);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        ll_tranRefNum = (LinearLayout) findViewById(R.id.ll_tranRefNum);
        tv_tranRefNum = (TextView)findViewById(R.id.tv_tranRefNum);
        ll_orderNo = (LinearLayout) findViewById(R.id.ll_orderNo);
        tv_order_type = (TextView)findViewById(R.id.tv_tag_num);
        tv_orderNo = (TextView)findViewById(R.id.tv_orderNo);
        ll_tradetime = (LinearLayout) findViewById(R.id.ll_tradetime);
        tv_tradetime = (TextView) findViewById(R.id.tv_tradetime);
        ll_shopsalesslip = (LinearLayout) findViewById(R.id.ll_shopsalesslip);
        tv_shopsalesslip = (TextView) findViewById(R.id.tv_shopsalesslip);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_screen_info = (TextView) findViewById(R.id.tv_screen_info);
        tv_check = (TextView) findViewById(R.id.tv_check);// 请门店确认
        // The confirm text leads to doQuit; onKeyDown reuses this listener for the back key
        // through performClick.
        tv_check.setText("请门店确认");
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                doQuit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Logs the amount plus either the reference number or the failure reason, and on success
     * broadcasts "orderHasPaid" with orderNo. Orders starting with "TuhuTest" finish here on both
     * outcomes. Other orders finish only through beforeQuitOnPayFail after a failure, so on
     * success the activity stays open unless a subclass closes it. orderNo and payLog must be
     * non-null when this runs.
     */
    public void doQuit() {
        if (orderNo.startsWith("TuhuTest")) {
            if (paySuccess) {
                APPLogUtil.saveLog("PayResult_" + orderNo, orderNo + "收款成功, 金额：" + payLog.getSumMoney() + ", 参考号" + payLog.getTradeRef(), getClass().getSimpleName(), payLog.getPayMethod(), "");
                Intent intent = new Intent();
                intent.setAction("orderHasPaid");
                intent.putExtra("orderNo", orderNo);
                sendBroadcast(intent);
            } else {
                APPLogUtil.saveLog("PayResult_" + orderNo, orderNo + "收款失败, 金额：" + payLog.getSumMoney() + ", 失败原因：" + payLog.getTradeFailInfo(), getClass().getSimpleName(), payLog.getPayMethod(), "");
            }
            this.finish();
        } else {
            if (paySuccess) {
                APPLogUtil.saveLog("PayResult_" + orderNo, orderNo + "收款成功, 金额：" + payLog.getSumMoney() + ", 参考号" + payLog.getTradeRef(), getClass().getSimpleName(), payLog.getPayMethod(), "");
                Intent intent = new Intent();
                intent.setAction("orderHasPaid");
                intent.putExtra("orderNo", orderNo);
                sendBroadcast(intent);
            } else {
                APPLogUtil.saveLog("PayResult_" + orderNo, orderNo + "收款失败, 金额：" + payLog.getSumMoney() + ", 失败原因：" + payLog.getTradeFailInfo(), getClass().getSimpleName(), payLog.getPayMethod(), "");
                beforeQuitOnPayFail();
            }
        }
    }
    /**
     * Hook for the failure exit of non-test orders; a subclass can override it to act before
     * finishing or instead of finishing.
     */
    public void beforeQuitOnPayFail() {
        this.finish();
    }

    /**
     * Returns true for every key, so no key event reaches the default handling. Only back does
     * anything, by clicking tv_check when it is bound.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(tv_check!=null){
                tv_check.performClick();
            }
        }
        return true;
    }

    /**
     * Shows a toast and builds nothing when orderNo is empty. Card payments ("刷卡") put the trade
     * reference in tranRefNum only, and the two "SH" scan swipe types do the same and relabel the
     * pay method. The three other listed in-store types put it in refNo only, and any other swipe
     * type fills both.
     */
    public void doShopOrderInstall(PayLog payLog) {
        if (!TextUtils.isEmpty(orderNo)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", Constant.ShopID);
            params.addQueryStringParameter("orderNo", orderNo);
            if("刷卡".equals(payLog.getPayMethod())){
                params.addQueryStringParameter("refNo", "");
                params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            }else {
                if("SHOnShoplinePaying".equals(payLog.getSwipeType())){
                    // Overwrites the pay method on the caller's PayLog object, so later reads of
                    // getPayMethod return the new label, including the payMothed value below.
                    payLog.setPayMethod("到店扫码付支付宝");
                    params.addQueryStringParameter("refNo", "");
                    params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
                }else if("SHOnShopWeiXinPaying".equals(payLog.getSwipeType())){
                    payLog.setPayMethod("到店扫码付微信");
                    params.addQueryStringParameter("refNo", "");
                    params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
                }else if("OnShoplinePaying".equals(payLog.getSwipeType())){
                    payLog.setPayMethod("到店支付宝");
                    params.addQueryStringParameter("refNo", payLog.getTradeRef());
                    params.addQueryStringParameter("tranRefNum", "");
                }else if("OnShopWeiXinPaying".equals(payLog.getSwipeType())){
                    payLog.setPayMethod("到店微信");
                    params.addQueryStringParameter("refNo", payLog.getTradeRef());
                    params.addQueryStringParameter("tranRefNum", "");
                }else if("OnShopYiPay".equals(payLog.getSwipeType())){
                    payLog.setPayMethod("到店翼支付");
                    params.addQueryStringParameter("refNo", payLog.getTradeRef());
                    params.addQueryStringParameter("tranRefNum", "");
                }else {
                    params.addQueryStringParameter("refNo", payLog.getTradeRef());
                    params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
                }
            }
            params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
            params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
            params.addQueryStringParameter("deviceName", payLog.getPosSn());
            params.addQueryStringParameter("sumPaid", String.valueOf(payLog.getSumMoney()));
            // Both picture fields carry the same getTradeQGD value.
            params.addQueryStringParameter("tranPicUrlBig", payLog.getTradeQGD());
            params.addQueryStringParameter("tranPicUrlSmall", payLog.getTradeQGD());
            params.addQueryStringParameter("payMothed", payLog.getPayMethod());
            params.addQueryStringParameter("swipeType", payLog.getSwipeType());
            params.addQueryStringParameter("payer", payer);
        } else {
            showToast("订单号错误");
        }

    }

    /**
     * Same orderNo check as doShopOrderInstall, but it uses capitalised batch field names, passes
     * orderNo as ShopPayOffID and passes the trade reference as TranNum.
     */
    public void doBatchPayConfirm(PayLog payLog) {
        if (!TextUtils.isEmpty(orderNo)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", Constant.ShopID);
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

        } else {
            showToast("订单号错误");
        }
    }

    /**
     * Unlike the other builders, it does not check orderId for emptiness. The payer falls back to
     * payLog.getPayer() when the payer field is empty.
     */
    public void doHBOrderInstall(PayLog payLog) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", Constant.ShopID);
        params.addQueryStringParameter("mergedPaymentId", orderId);
        params.addQueryStringParameter("payMethod", payLog.getPayMethod());
        params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
        params.addQueryStringParameter("payer", TextUtils.isEmpty(payer) ? payLog.getPayer() : payer);
        params.addQueryStringParameter("swipeType", payLog.getSwipeType());
    }

    /**
     * Keyed by orderId rather than orderNo, with the trade reference in both tranRefNum and refNo;
     * an empty orderId shows a toast instead.
     */
    public void doUpdateOrderPayStatusBatch(PayLog payLog) {
        if(!TextUtils.isEmpty(orderId)){
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("shopId", Constant.ShopID);
            params.addQueryStringParameter("payMethod", payLog.getPayMethod());
            params.addQueryStringParameter("mergedPaymentId", orderId);
            params.addQueryStringParameter("tranRefNum", payLog.getTradeRef());
            params.addQueryStringParameter("refNo", payLog.getTradeRef());
            params.addQueryStringParameter("tranPicUrlBig", payLog.getTradeQGD());
            params.addQueryStringParameter("TranPicUrlSmall", payLog.getTradeQGD());
            // The amount goes through StringUtil.formatPriceWithoutMark here, whereas the other
            // builders use String.valueOf.
            params.addQueryStringParameter("sumPaid", StringUtil.formatPriceWithoutMark(payLog.getSumMoney()));
            params.addQueryStringParameter("buyer", payLog.getTradeBuyer());
            params.addQueryStringParameter("deviceName", payLog.getPosSn());
            params.addQueryStringParameter("terminalNo", payLog.getTerminalNo());
            params.addQueryStringParameter("merchantNo", payLog.getMerchantNo());
            params.addQueryStringParameter("swipeType", payLog.getSwipeType());
            params.addQueryStringParameter("payer", TextUtils.isEmpty(payer) ? payLog.getPayer() : payer);
        }else {
            showToast("orderId为空");
        }
    }

    /**
     * Collects every PayLog field plus client details: app version, device model, OS release and
     * network info.
     */
    public void saveTuhuPayLog(PayLog payLog) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", Constant.ShopID);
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
        params.addQueryStringParameter("appVersion", Constant.appversion);
        params.addQueryStringParameter("phoneName", Build.MODEL);
        // Uses the context stored in PosPayInit, so PosPayInit.Builder.setContext must have run
        // before this.
        params.addQueryStringParameter("netType", NetworkUtil.getNetInfo(PosPayInit.getInstance().getApplicationContext()));
        params.addQueryStringParameter("phoneVersion", Build.VERSION.RELEASE);

    }

    @Override
    protected void onDestroy() {
        // Drops all queued screenshot messages, so pending ones do not reach autoScreen after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
            System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only records focus, without calling super.
        isOnFocus = hasFocus;
    }
}
