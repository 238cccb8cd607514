/*
 * Shows the outcome of a cashier payment for one or more orders by asking the shop gateway for the
 * trade status, and polls again while the result is not final. onCreate loads the order data from
 * the intent or from saved state, binds the views and sends the first query. Each response either
 * shows the result or schedules another query through scheduleQuery and retryQuery, which share
 * queryCount and the main-thread handler. showResult fills the result views and may start an
 * automatic screenshot saved to the gallery. doQuit keeps the user on the page while polling is
 * still expected to finish.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import com.dortemex.android.business.purchase.qpl.model.H5PayResult;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.PayLog;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import event.StatusMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;

@Route(path = "/qpl/pay/result")
public class QPLH5PayResultActivity extends TuhuShopBaseActivity {

    /**
     * Cap on retries. queryCount is checked against it before each retry is scheduled and when
     * deciding whether Back may close the page, so the page sends one initial query plus at most
     * six retries.
     */
    final int maxQueryCount = 6;
    /**
     * Set from the server's keep-waiting flag on each unpaid response. Together with h5PaySuccess
     * it decides whether polling continues and whether Back is blocked.
     */
    boolean keepWaiting = false;
    public String orderNo;
    public String orderType;
    public ArrayList<String> orderList;
    public String tranRefNum;
    public String sumPaid;
    public PayLog payLog;
    public String posSN;

    LinearLayout orderNoLayout;
    LinearLayout tranRefNumLayout;
    LinearLayout tradeTypeLayout;
    LinearLayout tradeTimeLayout;
    LinearLayout amountLayout;
    TextView orderTypeView;
    TextView orderListView;
    TextView tranRefNumView;
    TextView tradeTypeView;
    TextView tradeTimeView;
    TextView amountView;
    TextView screenInfoView;
    TextView confirmView;
    TextView payView;
    TextView redoView;
    TextView confirmInfoView;
    /**
     * Set by showResult from the latest response. When it is true, doQuit closes the page at once.
     */
    public boolean paySuccess;
    public Intent intent;
    ImageView resultImage;

    /**
     * 窗口是否获得焦点
     */
    public boolean isOnFocus;
    /**
     * Number of retries started. retryQuery raises it before each repeat query, so the first
     * request is not counted.
     */
    int queryCount;

    ArrayList<String> orderIdList;
    private String instructionId;
    H5PayResult payResult;
    /**
     * Outcome the cashier page passed in the intent. When true, failed or unconfirmed queries are
     * retried instead of being shown as final.
     */
    boolean h5PaySuccess;
    // 轮询查询支付结果
    Runnable pollRunnable;
    /**
     * Main-thread handler used both for polling and for screenshot posts. onDestroy may set it to
     * null, and scheduleQuery fetches a new one in that case.
     */
    public Handler h5Handler = MainHandlerUtil.getHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.business_order_activity_h5_pay_result);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any exception during setup is reported to the usability tracker, when one is registered,
        // instead of crashing the page.
        try {
            // After a restore, h5PaySuccess, orderIdList and instructionId are not read back and
            // keep their defaults.
            if (savedInstanceState != null) {
                try {
                    orderNo = savedInstanceState.getString("orderNo", "");
                    orderType = savedInstanceState.getString("orderType", "");
                    orderList = savedInstanceState.getStringArrayList("orderList");
                    tranRefNum = savedInstanceState.getString("tranRefNum", "");
                    sumPaid = savedInstanceState.getString("sumPaid", "");
                    payLog = (PayLog) savedInstanceState.getSerializable("payLog");
                    paySuccess = savedInstanceState.getBoolean("paySuccess");
                } catch (Exception restoreEx) {
                    restoreEx.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(restoreEx, "");
                    }
                }
            } else {
                orderNo = getIntent().getExtras().getString("orderNo");
                // The order type falls back to "Normal" and the amount to an empty string when
                // those extras are absent.
                orderType = getIntent().getExtras().getString("orderType", "Normal");
                orderList = getIntent().getExtras().getStringArrayList("orderList");
                h5PaySuccess = getIntent().getBooleanExtra("h5PaySuccess", false);
                orderIdList = getIntent().getExtras().getStringArrayList("orderIdList");
                sumPaid = getIntent().getExtras().getString("amount", "");
                if (getIntent().getExtras().containsKey("instructionId"))
                    instructionId = getIntent().getExtras().getString("instructionId");
            }
            initView();
            initTitleBar();

            Logger2.i("orderNo = " + orderNo + ", orderType = " + orderType + (h5PaySuccess ? " 收银台支付成功" : "收银台支付失败"));
            Logger2.i("orderList = " + orderList.toString());
            orderTypeView.setText("订  单  号：");

            // Only the first status query starts here. Later ones are driven by the response
            // callbacks.
            queryH5PayResultNew();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }
    }

    /**
     * Binds the result views by id. It must run before initTitleBar and showResult, which write
     * into these fields.
     */
    public void initView() {
        resultImage = findViewById(R.id.iv_result_state);
        confirmInfoView = findViewById(R.id.tv_confirm_info);

        amountLayout = findViewById(R.id.ll_amount);
        amountView = findViewById(R.id.tv_amount);
        tradeTypeLayout = findViewById(R.id.ll_trade_type);
        tradeTypeView = findViewById(R.id.tv_trade_type);
        orderNoLayout = findViewById(R.id.ll_orderNo);
        orderTypeView = findViewById(R.id.tv_order_type);
        orderListView = findViewById(R.id.tv_orderNo);
        tranRefNumLayout = findViewById(R.id.ll_tranRefNum);
        tranRefNumView = findViewById(R.id.tv_tranRefNum);
        tradeTimeLayout = findViewById(R.id.ll_tradetime);
        tradeTimeView = findViewById(R.id.tv_tradetime);

        screenInfoView = findViewById(R.id.tv_screen_info);
        confirmView = findViewById(R.id.tv_comfirm);
        payView = findViewById(R.id.tv_pay);
        redoView = findViewById(R.id.tv_redo);
        confirmView.setVisibility(View.GONE);
    }

    /**
     * Builds the title bar with Back routed through doQuit, shows the order numbers, and creates a
     * fresh PayLog from the cached session values.
     */
    public void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);

        titleBarViews.titleView.setText("支付结果");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            doQuit();
            // 注入统计代码(灯塔)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        orderListView.setText(orderList.toString());

        orderNoLayout.setVisibility(View.VISIBLE);
        // The list's toString is wrapped in brackets, so cutting the first and last characters
        // turns [A1, B2] into A1, B2.
        String orderNoStr = orderList.toString();
        int length = orderNoStr.length();
        orderListView.setText(orderNoStr.substring(1, length - 1));
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);

        payLog = new PayLog(BaseApplication.getInstance().getApplicationContext(), AppConfig.cachedToken, AppConfig.cachedUserId, AppConfig.cachedShopId);
        payLog.setOrderNo(orderNo);
        //获取门店id
        IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
        if (service != null) {
            try {
                // A shop id that is not numeric throws here and is only reported, so the PayLog
                // keeps the shop id it was built with.
                payLog.setShopId(Integer.parseInt(service.getShopId()));
            } catch (Exception e) {
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 将handler回调置空
        if (h5Handler != null && pollRunnable != null) {
            h5Handler.removeCallbacks(pollRunnable);
            h5Handler = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through doQuit. Other keys reach the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves what onCreate reads back after the activity is recreated. payLog is rebuilt in
        // initTitleBar either way.
        super.onSaveInstanceState(outState);
        outState.putString("orderNo", orderNo);
        outState.putString("orderType", orderType);
        outState.putStringArrayList("orderList", orderList);
        outState.putString("tranRefNum", tranRefNum);
        outState.putString("sumPaid", sumPaid);
        outState.putBoolean("paySuccess", paySuccess);
    }

    public void doQuit() {
        // With the payment unconfirmed, Back shows only a please-wait toast while more polls are
        // expected. For example, with h5PaySuccess true and queryCount 3 the page stays, and at
        // queryCount 6 it closes.
        if (paySuccess) {
            finishWithAlphaTransparent();
        } else {
            if ((keepWaiting || h5PaySuccess) && queryCount < maxQueryCount) {
                showToast("正在查询中，请稍等");
            } else {
                finishWithAlphaTransparent();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // createScreenshots reads this flag to decide whether to capture at once or after a short
        // delay.
        isOnFocus = hasFocus;
    }

    /**
     * 查询收银台支付结果
     */
    public void queryH5PayResultNew() {
        // The request body carries the order list, the order type, a fixed channel name and the
        // instruction id, which may be null. It is posted to the gateway path held in a string
        // resource.
        JSONObject postData = new JSONObject();
        postData.put("orderNos", orderList);
        postData.put("OrderType", orderType);
        postData.put("Channel", "QiPeiLong");
        postData.put("InstructionId", instructionId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Query_trade_status))
                .response(new THHttpPlatFormResponse<H5PayResult>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String errorType) {
                        // On a request error the query is retried only when the cashier reported
                        // success. Otherwise the current result is shown together with the
                        // server's message in a dialog.
                        if (h5PaySuccess) {
                            scheduleQuery();
                        } else {
                            showResult();
                            showMsgDialog("查询失败", errorMessage);
                        }
                    }

                    @Override
                    public void success(H5PayResult response) {
                        payResult = response;
                        // A null response or a null payLog keeps polling when the cashier
                        // reported success, and otherwise shows whatever result is held.
                        if (payLog != null && payResult != null) {
                            // A confirmed payment copies the money, channel, time and reference
                            // into sumPaid and the PayLog, shows the result and posts the success
                            // events on the EventBus.
                            if (payResult.getIsPaySuccess()) {
                                sumPaid = String.valueOf(payResult.getMoney());
                                payLog.setSumMoney(payResult.getMoney());
                                payLog.setPayMethod(payResult.getPayChannel());
                                payLog.setTradeTime(payResult.getTradeTime());
                                payLog.setTradeRef(payResult.getRefNo());
                                PayLog payLog = QPLH5PayResultActivity.this.payLog;
                                payLog.setSwipeType("TuhuPaySDK");
                                QPLH5PayResultActivity.this.payLog.setTradeResult("收款成功" + orderList.toString());
                                showResult();
                                //收款成功
                                EventBus.getDefault().post(new QPLEventData(true));
                                EventBus.getDefault().post(new StatusMessage(300, ""));
                            } else {
                                // An unpaid answer keeps polling if the server asks to wait or the
                                // cashier reported success. Otherwise the failure is shown as
                                // final.
                                keepWaiting = payResult.isKeepWaiting();
                                if (keepWaiting || h5PaySuccess) {
                                    payLog.setTradeResult("收款失败" + orderList.toString());
                                    scheduleQuery();
                                } else {
                                    showResult();
                                }
                            }
                        } else if (h5PaySuccess) {
                            scheduleQuery();
                        } else {
                            showResult();
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(postData, true));
    }

    /**
     * 定时重查支付结果
     */
    private void scheduleQuery() {
        // The handler may have been cleared in onDestroy, so a new main-thread handler is fetched.
        if (h5Handler == null) {
            h5Handler = MainHandlerUtil.getHandler();
        }
        if (pollRunnable == null) {
            // One runnable is created and reused, so onDestroy can remove it by the same
            // reference.
            pollRunnable = this::retryQuery;
        }
        // Each retry runs 1500 ms later. Once queryCount reaches six the result is shown instead,
        // so the waits add up to at most six times 1.5 s, about 9 s plus request time.
        if (queryCount < maxQueryCount) {
            h5Handler.postDelayed(pollRunnable, 1500);
        } else {
            showResult();
        }
    }

    /**
     * 重新查询
     */
    private void retryQuery() {
        // The counter rises before the query is sent. The first retry also switches the status
        // text to an orange still-querying note.
        queryCount++;
        if (queryCount == 1) {
            confirmInfoView.setText("正在查询中，请耐心等待！");
            confirmInfoView.setTextColor(getResources().getColor(R.color.th_color_light_orange));
        }
        queryH5PayResultNew();
    }

    /**
     * 显示交易结果，视情况调用自动截图逻辑
     */
    private void showResult() {
        // With no response at all, a no-payment-info text is shown and paySuccess keeps its
        // current value.
        if (payResult != null) {
            paySuccess = payResult.getIsPaySuccess();
            if (paySuccess) {
                // A missing channel shows as a dash. Trade time and reference are written only
                // when present, so otherwise the layout's own text remains.
                String payWay = String.valueOf(TextUtils.isEmpty(payResult.getPayChannel()) ? "-" : payResult.getPayChannel());
                tradeTypeView.setText(payWay);
                if (!TextUtils.isEmpty(payResult.getTradeTime())) {
                    tradeTimeView.setText(payResult.getTradeTime());
                }
                String payMoney = FormatUtils.formatPriceWithoutMark(payResult.getMoney());
                amountView.setText(payMoney);
                tranRefNum = payResult.getRefNo();
                if (!TextUtils.isEmpty(tranRefNum)) {
                    tranRefNumView.setText(tranRefNum);
                }
            }
            confirmInfoView.setText(paySuccess ? "支付成功" : payResult.getErrorMessage());
        } else {
            confirmInfoView.setText("暂未查到支付信息");
        }
        screenInfoView.setVisibility(View.VISIBLE);

        if (paySuccess) {
            resultImage.setImageResource(R.drawable.business_base_icon_pay_result_success);
            confirmInfoView.setTextColor(getResources().getColor(R.color.th_color_light_green));
            createScreenshots(1111);
        } else {
            // On failure, the channel name from the intent replaces the trade type when it is
            // present.
            String payName = getIntent().getExtras().getString("channelName");
            if (!TextUtils.isEmpty(payName)) {
                tradeTypeView.setText(payName);
            }

            resultImage.setImageResource(R.drawable.business_base_icon_pay_result_fail);
            confirmInfoView.setTextColor(getResources().getColor(R.color.text_home_num_color));
            // The failure screenshot is taken when the cashier reported failure, or once every
            // retry is used up; for example, h5PaySuccess true with queryCount 6 captures.
            if (!h5PaySuccess || (h5PaySuccess && queryCount >= maxQueryCount)) {
                createScreenshots(2222);
            }
        }
    }

    /**
     * 创建截图，视支付成功与否需要时进行截图
     *
     * @param result 支付结果
     */
    public void createScreenshots(int result) {
        // Automatic capture is on unless the stored flag is false. Without window focus the
        // capture waits 600 ms; with focus it is posted to run next on the main thread.
        boolean isAotuScreen = MmkvStore.getInstance(this).getBoolean("isAotuScreen", true);
        if (isAotuScreen) {
            // 自动截图, 保存到图库
            if (!isOnFocus) {
                h5Handler.postDelayed(() -> screenshotDelayed(result), 600L);
            } else {
                h5Handler.post(() -> screenshotPosted(result));
            }
        }
    }

    private void screenshotDelayed(int result) {
        autoScreen(result);
    }

    private void screenshotPosted(int result) {
        autoScreen(result);
    }

    /**
     * 自动截图，保存到图库
     *
     * @param result 支付结果，是、否、不确定
     */
    public void autoScreen(int result) {
        String path = null;
        try {
            // The code picks the file-name suffix: 1111 gives orderNo_Y, 2222 orderNo_N and 3333
            // orderNo_?. Any other code leaves path null and shows the failure toast.
            if (result == 1111) {
                path = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_Y");
            } else if (result == 2222) {
                path = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_N");
            } else if (result == 3333) {
                path = FileUtils2.saveScreenShotWithoutTitleBar(this, orderNo + "_?");
            }
            // A non-empty path counts as success, and the image is then added to the gallery.
            if (path != null && path.length() != 0) {
                showToast("截图成功");
                Logger2.i("屏幕截图已经保存到 " + path);
                screenInfoView.setVisibility(View.VISIBLE);
                FileUtils2.insertIntoAlbum(this, path);
            } else {
                showToast("截图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
            System.gc();
        } catch (Error error) {
            error.printStackTrace();
        }
    }
}
