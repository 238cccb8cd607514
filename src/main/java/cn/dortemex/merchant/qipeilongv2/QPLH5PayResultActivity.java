/*
 * Shows the outcome of a cashier payment for one or more orders, and keeps querying the gateway's
 * trade-status endpoint until it reports success or the retry limit is reached. onCreate reads the
 * orders and the cashier's own success flag from the intent (or a subset of them from saved
 * state), builds the view and sends the first query. A successful response is recorded in payLog
 * and announced with events. If the server asks to keep waiting, or the cashier reported success,
 * another query is scheduled 1500 ms later through schedulePoll and onPollTick, up to
 * maxQueryCount extra queries. showPayResult renders the state and may trigger an automatic
 * screenshot through h5Handler, while doQuit keeps the user on the page while polling can still
 * continue.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.QPLEventData;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.event.EventMessage;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.pay.H5PayResult;
import com.dortemex.android.midlib.lanhu.pay.PayLog;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class QPLH5PayResultActivity extends BaseV2Activity {
    /**
     * Used for payLog and as the base of screenshot file names.
     */
    public String orderNo;
    public String orderType;
    /**
     * Order numbers sent in every query and shown on screen; it must be non-null, because setup
     * calls toString on it.
     */
    public ArrayList<String> orderList;
    public String tranRefNum;
    public String sumPaid;
    /**
     * Set only in showPayResult from the parsed result; doQuit closes the page at once when it is
     * true.
     */
    public boolean paySuccess;
    public PayLog payLog;
    public String posSN;
    public Intent intent;
    /**
     * Tracks window focus; while the window is unfocused, createScreenshots delays the screenshot.
     */
    public boolean isOnFocus;


    ImageView resultImage;
    TextView confirmInfoText;
    LinearLayout amountLayout;
    TextView amountText;
    LinearLayout tradeTypeLayout;
    TextView tradeTypeText;
    LinearLayout orderNoLayout;
    TextView orderTypeText;
    TextView orderNoText;
    LinearLayout tranRefNumLayout;
    TextView tranRefNumText;
    LinearLayout tradeTimeLayout;
    TextView tradeTimeText;
    TextView screenInfoText;
    TextView confirmButton;
    TextView payButton;
    TextView redoButton;


    ArrayList<String> orderIdList;

    H5PayResult payResult;
    /**
     * The cashier page's own success flag from the intent. While it is true, query failures and
     * unsuccessful results keep polling instead of ending on a failure.
     */
    boolean h5PaySuccess;
    /**
     * Sent as InstructionId; it stays null when the intent has no such extra.
     */
    private String instructionId;
    /**
     * Number of poll ticks run so far; the first query from onCreate is not counted.
     */
    int queryCount;

    /**
     * With 6, at most seven queries are sent: the first from onCreate plus six poll ticks.
     */
    final int maxQueryCount = 6;
    /**
     * The server's keep-waiting flag from the latest unsuccessful result; doQuit also reads it.
     */
    boolean keepWaiting = false;

    /**
     * Created once and reused, so onDestroy can remove the same pending callback.
     */
    Runnable pollRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay_result);
        // Keeps the screen on while the result is polled and shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Any exception during setup, including missing extras, is only printed, and the page
        // stays as far as setup got.
        try {
            if (savedInstanceState == null) {
                orderNo = getIntent().getExtras().getString("orderNo");
                orderType = getIntent().getExtras().getString("orderType", "Normal");
                orderList = getIntent().getExtras().getStringArrayList("orderList");

                h5PaySuccess = getIntent().getBooleanExtra("h5PaySuccess", false);
                orderIdList = getIntent().getExtras().getStringArrayList("orderIdList");
                sumPaid = getIntent().getExtras().getString("amount", "");
                // Checked first so that instructionId keeps its null default when the extra is
                // absent.
                if (getIntent().getExtras().containsKey("instructionId")) {
                    instructionId = getIntent().getExtras().getString("instructionId");
                }
            } else {
                // a failure while restoring state is logged and the page still initializes
                try {
                    // The restored path reads only these keys, so h5PaySuccess stays false and
                    // instructionId stays null; after a restore, polling continues only on the
                    // server's keep-waiting flag.
                    orderNo = savedInstanceState.getString("orderNo", "");
                    orderType = savedInstanceState.getString("orderType", "");
                    orderList = savedInstanceState.getStringArrayList("orderList");
                    tranRefNum = savedInstanceState.getString("tranRefNum", "");
                    sumPaid = savedInstanceState.getString("sumPaid", "");
                    // onSaveInstanceState does not write payLog, and initTitleBar replaces payLog
                    // with a new PayLog right after this.
                    payLog = (PayLog) savedInstanceState.getSerializable("payLog");
                    paySuccess = savedInstanceState.getBoolean("paySuccess");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // initView must run before initTitleBar, which writes to orderNoText and orderNoLayout
            // that are looked up here.
            initView();
            initTitleBar();
            AppLog.i("orderNo = " + orderNo + ", orderType = " + orderType + (h5PaySuccess ? " 收银台支付成功" : "收银台支付失败"));
            AppLog.i("orderList = " + orderList.toString());
            orderTypeText.setText("订  单  号：");
            // Sends the first query right away; poll ticks are scheduled only from its callbacks.
            queryH5PayResultNew();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Title控件
     */
    public void initTitleBar() {
        //标题栏
        final View ref = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(ref);
        titleBarHolder.titleText.setText("支付结果");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> {

            onBackClick(v);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The list's toString gives bracketed text such as "[A1, B2]"; cutting the first and last
        // characters below shows "A1, B2".
        orderNoText.setText(orderList.toString());
        orderNoLayout.setVisibility(View.VISIBLE);
        String orderNoStr = orderList.toString();
        int strLen = orderNoStr.length();
        String substring = orderNoStr.substring(1, strLen - 1);
        orderNoText.setText(substring);
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
        // A new PayLog tied to orderNo and to the current shop id, which is parsed as an integer.
        payLog = new PayLog();
        payLog.setOrderNo(orderNo);
        payLog.setShopId(Integer.parseInt(UserManager.getInstance().getShopId()));

    }

    private void onBackClick(View v) {
        doQuit();
    }

    public void initView() {
        resultImage = findViewById(R.id.iv_result_state);
        confirmInfoText = findViewById(R.id.tv_confirm_info);
        amountLayout = findViewById(R.id.ll_amount);
        amountText = findViewById(R.id.tv_amount);
        tradeTypeLayout = findViewById(R.id.ll_trade_type);
        tradeTypeText = findViewById(R.id.tv_trade_type);
        orderNoLayout = findViewById(R.id.ll_orderNo);
        orderTypeText = findViewById(R.id.tv_order_type);
        orderNoText = findViewById(R.id.tv_orderNo);
        tranRefNumLayout = findViewById(R.id.ll_tranRefNum);
        tranRefNumText = findViewById(R.id.tv_tranRefNum);
        tradeTimeLayout = findViewById(R.id.ll_tradetime);
        tradeTimeText = findViewById(R.id.tv_tradetime);
        screenInfoText = findViewById(R.id.tv_screen_info);
        confirmButton = findViewById(R.id.tv_comfirm);
        payButton = findViewById(R.id.tv_pay);
        redoButton = findViewById(R.id.tv_redo);
        confirmButton.setVisibility(View.GONE);
    }


    //查询支付结果
    public void queryH5PayResultNew() {
        JSONObject jsonObject = new JSONObject();
        // The whole order list is queried in one request, together with the order type, a fixed
        // channel and the optional instruction id.
        jsonObject.put("orderNos", orderList);
        jsonObject.put("OrderType", orderType);
        jsonObject.put("Channel", "QiPeiLong");
        jsonObject.put("InstructionId", instructionId);
        String HOST = DebugConfig.getShopGateWayHost();
        String url = HOST + this.getResources().getString(R.string.API_QPL_Query_trade_status);
        doPostJsonRequest(url, "postData", jsonObject, true,
                false, new DownloadCallback() {
                    @Override
                    public void success(NetResponse result) {
                        // Each response overwrites payResult, so showPayResult always renders the
                        // latest response.
                        payResult = JSONObject.parseObject(result.getStringValue(), H5PayResult.class);
                        // With no parsed result or no payLog, polling continues when the cashier
                        // reported success. Otherwise the current state is shown.
                        if (payLog == null || payResult == null) {
                            if (h5PaySuccess) {
                                schedulePoll();
                            } else {
                                showPayResult();
                            }
                            return;
                        }
                        // On success, payLog is filled from the result, the result is shown, and a
                        // QPLEventData(true) and an EventMessage are posted on the default
                        // EventBus; no further poll is scheduled.
                        if (payResult.getIsPaySuccess()) {
                            sumPaid = String.valueOf(payResult.getMoney());
                            payLog.setSumMoney(payResult.getMoney());
                            payLog.setPayMethod(payResult.getPayChannel());
                            payLog.setTradeTime(payResult.getTradeTime());
                            payLog.setTradeRef(payResult.getRefNo());
                            payLog.setSwipeType("TuhuPaySDK");
                            payLog.setTradeResult("收款成功" + orderList.toString());
                            showPayResult();
                            QPLEventData eventData = new QPLEventData(true);
                            EventBus.getDefault().post(eventData);
                            EventBus.getDefault().post(new EventMessage(300, ""));
                        } else {
                            // Unsuccessful result: query again if the server asks to wait or the
                            // cashier reported success, otherwise show the failure now.
                            keepWaiting = payResult.isKeepWaiting();
                            if (keepWaiting || h5PaySuccess) {
                                payLog.setTradeResult("收款失败" + orderList.toString());
                                schedulePoll();
                            } else {
                                showPayResult();
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String error) {
                        // When the request itself fails, a cashier-reported success keeps polling;
                        // otherwise the failure is shown together with an error dialog.
                        if (h5PaySuccess) {
                            schedulePoll();
                        } else {
                            showPayResult();
                            showMsgDialog("查询失败", error);
                        }

                    }
                });
    }

    public void doQuit() {

        // Closes at once after a success or when nothing is pending. While polling may still
        // continue and fewer than six ticks have run, it only shows a toast and keeps the page
        // open.
        if (paySuccess) {
            finishWithAlphaTransparent();
        } else if (keepWaiting || h5PaySuccess) {
            if (queryCount < maxQueryCount) {
                showToast("正在查询中，请稍等");
            } else {
                finishWithAlphaTransparent();
            }

        } else {
            finishWithAlphaTransparent();
        }
    }

    /**
     * Messages carry the screenshot type in what; this no-argument Handler uses the looper of the
     * thread that creates the activity.
     */
    public Handler h5Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoScreen(msg.what);
        }
    };

    private void schedulePoll() {
        // onDestroy sets the handler to null; a later call recreates it here.
        if (h5Handler == null) {
            h5Handler = new Handler();
        }
        if (pollRunnable == null) {
            pollRunnable = () -> onPollTick();
        }
        // Example: after the sixth tick queryCount is 6, so the next call renders the current
        // state instead of posting another tick.
        if (queryCount >= maxQueryCount) {
            showPayResult();
            return;
        }
        // Each tick runs 1.5 seconds after the previous response arrives, not on a fixed timer.
        h5Handler.postDelayed(pollRunnable, 1500);
    }

    private void onPollTick() {
        // Counted before the query, so doQuit and showPayResult already see this tick when its
        // response comes back.
        queryCount++;
        // The waiting message is set only on the first tick.
        if (queryCount == 1) {
            confirmInfoText.setText("正在查询中，请耐心等待！");
            confirmInfoText.setTextColor(getResources().getColor(R.color.th_color_light_orange));
        }
        queryH5PayResultNew();
    }


    private void showPayResult() {
        // Without a parsed result, only a not-found message is shown and paySuccess keeps its
        // previous value.
        if (payResult != null) {
            paySuccess = payResult.getIsPaySuccess();
            if (paySuccess) {
                // A missing pay channel is shown as "-".
                String tradeType = String.valueOf(TextUtils.isEmpty(payResult.getPayChannel()) ? "-" : payResult.getPayChannel());
                tradeTypeText.setText(tradeType);
                if (!TextUtils.isEmpty(payResult.getTradeTime())) {
                    tradeTimeText.setText(payResult.getTradeTime());
                }
                amountText.setText(CommonUtils2.formatPriceWithoutMark(payResult.getMoney()));
                tranRefNum = payResult.getRefNo();
                if (!TextUtils.isEmpty(tranRefNum)) {
                    tranRefNumText.setText(tranRefNum);
                }
            }

            confirmInfoText.setText(paySuccess ? "支付成功" : payResult.getErrorMessage());
        } else {
            confirmInfoText.setText("暂未查到支付信息");
        }
        screenInfoText.setVisibility(View.VISIBLE);
        if (paySuccess) {
            resultImage.setImageResource(R.drawable.icon_pay_result_success);
            confirmInfoText.setTextColor(getResources().getColor(R.color.th_color_light_green));
            createScreenshots(1111);
        } else {
            // On failure, the channel name from the intent, if one was given, replaces the trade
            // type text.
            String channelName = getIntent().getExtras().getString("channelName");
            if (!TextUtils.isEmpty(channelName)) {
                tradeTypeText.setText(channelName);
            }
            resultImage.setImageResource(R.drawable.icon_pay_result_fail);
            confirmInfoText.setTextColor(getResources().getColor(R.color.text_home_num_color));
            // Failure screenshots are taken only once the result is final: either the cashier did
            // not report success, or all six ticks have been used.
            if (!h5PaySuccess || (h5PaySuccess && queryCount >= maxQueryCount)) {
                createScreenshots(2222);
            }
        }
    }


    /**
     * 保存屏幕截图
     *
     * @param type 标志类型，1111为支付成功，2222为支付失败
     */
    public void createScreenshots(final int type) {
        // Reads the auto-screenshot setting, which is on by default when the key is absent.
        boolean isAutoScreenshots = MmkvStore.getInstance(this).getBoolean("isAotuScreen", true);
        if (isAutoScreenshots) {
            // When the window has no focus, the screenshot message is delayed by 600 ms instead of
            // being sent at once.
            if (!isOnFocus) {
                h5Handler.sendEmptyMessageDelayed(type, 600);
            } else {
                h5Handler.sendEmptyMessage(type);
            }
        }
    }


    /**
     * 保存截图
     */
    public void autoScreen(int type) {

        String screenfilename = null;
        try {

            // The file name is orderNo plus a suffix for the type. Any other type leaves
            // screenfilename null and ends in the failure toast.
            if (type == 1111) {
                screenfilename = AlbumStorage.saveScreenShotWithoutTitleBar(this, orderNo + "_Y");
            } else if (type == 2222) {
                screenfilename = AlbumStorage.saveScreenShotWithoutTitleBar(this, orderNo + "_N");
            } else if (type == 3333) {
                screenfilename = AlbumStorage.saveScreenShotWithoutTitleBar(this, orderNo + "_?");
            }

            // A non-empty path means the file was saved; it is then added to the album.
            if (screenfilename != null && screenfilename.length() != 0) {
                showToast("截图成功");
                AppLog.i("屏幕截图已经保存到 " + screenfilename);
                screenInfoText.setVisibility(View.VISIBLE);
                AlbumStorage.insertIntoAlbum(this, screenfilename);
            } else {
                showToast("截图失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError err) {
            showToast("内存不足，截图失败");
            System.gc();
        } catch (Error err2) {
            err2.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isOnFocus = hasFocus;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through doQuit just like the title bar button, so it is also held back
        // while polling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the restore path in onCreate; payLog, h5PaySuccess and instructionId
        // are not saved.
        outState.putString("orderNo", orderNo);
        outState.putString("orderType", orderType);
        outState.putStringArrayList("orderList", orderList);
        outState.putString("tranRefNum", tranRefNum);
        outState.putString("sumPaid", sumPaid);
        outState.putBoolean("paySuccess", paySuccess);
    }


    @Override
    protected void onDestroy() {

        // Removes a pending poll tick so that no query starts after the activity is destroyed.
        if (h5Handler != null && pollRunnable != null) {
            h5Handler.removeCallbacks(pollRunnable);
            h5Handler = null;
        }
        System.gc();
        super.onDestroy();
    }
}
