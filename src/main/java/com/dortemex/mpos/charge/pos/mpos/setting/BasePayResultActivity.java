/*
 * Shared base for payment result screens: initTitleBar reads the order number, id, payer, amount,
 * order type and pay flag from the launching Intent, and initView binds the result layout's views
 * into public fields for subclasses to fill. initView must run before initTitleBar, because
 * initTitleBar writes into tv_order_type and tv_orderNo. A screenshot is requested through
 * createScreenshots, which posts a message to handler; handleMessage passes the message code on to
 * autoScreen, which saves an image named after orderNo. Both the confirm view tv_check and the
 * back key lead to doQuitNew, which picks either the paid broadcast or the failure exit hook.
 */
package com.dortemex.mpos.charge.pos.mpos.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.utils.FileUtils;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BasePayResultActivity extends BaseActivity {

    /**
     * 支付结果相关、所有子类可以用到
     */
    public boolean paySuccess;
    public double amount;
    public String orderNo;
    public String payer;
    public String swipemode;
    public boolean installSuccess;
    public int retryTime;
    public String tranRefNum;
    public ArrayList<String> orderList;// 订单列表
    /**
     * Starts from the Intent value, which defaults to "Normal", and is then overwritten in
     * initTitleBar from the order number prefix: "Merge" for HB and "Normal" otherwise.
     */
    public String orderType;//单据类型（合并，普通）

    public HashMap<String, String> paymap;
    public String sumPaid;

    public String orderId;
    //是否使用途虎支付；默认使用true
    public boolean isUseTuhuPay = true;

    /**
     * titlebar
     */
    public TitleBarViewController titlBarViewController;

    /**
     * views
     */
    public View titleBar;

    public ImageView iv_result_state;
    public TextView tv_confirm_info;

    public LinearLayout ll_trade_type;
    public TextView tv_trade_type;

    public TextView tv_result;
    public TextView tv_result_value;

    public LinearLayout ll_paycard;
    public TextView tv_payText, tv_paycard;

    public LinearLayout ll_amount;
    public TextView tv_amount;

    public LinearLayout ll_tranRefNum;
    public TextView tv_tranRefNum;

    public LinearLayout ll_orderNo;
    public TextView tv_order_type;
    public TextView tv_orderNo;
    public TextView tv_check;

    public LinearLayout ll_tradetime;
    public TextView tv_tradetime;

    public LinearLayout ll_shopsalesslip;
    public TextView tv_shopsalesslip;

    public TextView tv_query;//显示查询按钮
    public TextView tv_notice;//显示通知刷卡界面
    public TextView tv_screen_info;//显示截图成功

    public String posSN;

    /**
     * 判断窗口是否获取了焦点，为true表示获取到了焦点
     */
    public boolean isOnFocus;

    /**
     * 截图的异步handler
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the code given to createScreenshots, so the capture runs on this
            // handler's looper after any delay.
            autoScreen(msg.what);
        }
    };

    /**
     * Maps the code to a file name suffix: 1111 gives orderNo + "_Y", 2222 gives "_N" and 3333
     * gives "_?". For example, order X with code 2222 is saved as X_N. Any other code leaves
     * screenPath null and ends in the failure toast.
     */
    public void autoScreen(int resultType) {
        String screenPath = null;
        try {
            if (resultType == 1111) {
                screenPath = FileUtils.saveScreenShotWithoutTitleBar(BasePayResultActivity.this, orderNo + "_Y");
            } else if (resultType == 2222) {
                screenPath = FileUtils.saveScreenShotWithoutTitleBar(BasePayResultActivity.this, orderNo + "_N");
            } else if (resultType == 3333) {
                screenPath = FileUtils.saveScreenShotWithoutTitleBar(BasePayResultActivity.this, orderNo + "_?");
            }
            // A null or empty path counts as failure. Only on success is the screenshot notice
            // shown and the file added to the gallery.
            if (screenPath != null && screenPath.length() != 0) {
                showToast("截图成功");
                tv_screen_info.setVisibility(View.VISIBLE);
                FileUtils.insertIntoAlbum(BasePayResultActivity.this, screenPath);
            } else {
                showToast("截图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            showToast("内存不足，截图失败");
            System.gc();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 自动截图
     */
    public void createScreenshots(int what) {
        // Auto capture is on unless the "isAotuScreen" preference has been saved as false.
        if (PreferenceUtil.getInstance().getBoolean("isAotuScreen", true)) {
            // Without window focus the message is delayed by 600 ms so the capture waits for the
            // window; with focus it is posted at once. isOnFocus is kept up to date by
            // onWindowFocusChanged.
            if (!isOnFocus) {
                // 窗口如果没有获取焦点
                handler.sendEmptyMessageDelayed(what, 600);
            } else {
                handler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * 点击确认后退出结果页
     */
    public void doQuitNew() {
        if (paySuccess) {
            // On success, only order numbers with this prefix broadcast "orderHasPaid" with the
            // order number and close the screen. Other successful orders leave the screen open in
            // this method.
            if (orderNo.startsWith("TuhuTest")) {
                Intent intent = new Intent();
                intent.setAction("orderHasPaid");
                intent.putExtra("orderNo", orderNo);
                sendBroadcast(intent);
                finishWithAlphaTransparent();
            }
        } else {
            // Failure goes through the overridable hook, which by default just closes the screen.
            beforeQuitOnPayFail();
        }
    }

    /**
     * 支付失败点击返回
     */
    public void beforeQuitOnPayFail() {
        finishWithAlphaTransparent();
    }

    /**
     * 初始化titleBar
     */
    public void initTitleBar() {
        // Reads the launch data. When an extra is absent, payer defaults to "user", amount to 0,
        // orderType to "Normal" and the pay flag to false.
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        payer = getIntent().getExtras().getString("payer", "user");
        amount = getIntent().getDoubleExtra("amount", 0);
        orderType = getIntent().getExtras().getString("orderType", "Normal");
        isUseTuhuPay = getIntent().getBooleanExtra("isUseTuhuPay", false);

        try {
            titleBar = findViewById(R.id.view_title_bar_ref);
            titlBarViewController = new TitleBarViewController(titleBar);
            swipemode = "收款";
            titlBarViewController.title.setText("交易结果");

            // The prefix decides the type and the labels. TH and the test prefix keep "收款" and the
            // layout's label. HB sets "Merge". Any other number becomes a "付款" batch. With a null
            // orderNo no branch runs and the Intent values stay.
            if (null != orderNo) {
                if (orderNo.startsWith("TH")) {
                    orderType = "Normal";
                } else if (orderNo.startsWith("TuhuTest")) {
                    orderType = "Normal";
                } else if (orderNo.startsWith("HB")) {
                    orderType = "Merge";
                    tv_order_type.setText("合并编号：");
                } else {
                    // 默认为普通订单
                    orderType = "Normal";
                    swipemode = "付款"; // 非TH开头为付款
                    tv_order_type.setText("批  次  号：");
                }
            }

            tv_orderNo.setText(orderNo);
            ll_orderNo.setVisibility(View.VISIBLE);
            setTitleBarColor(titlBarViewController.status_bar, R.color.white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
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
        // This label is bound from tv_tag_num; initTitleBar later rewrites its text according to
        // the order prefix.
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
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuitNew();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Pending screenshot messages are dropped so that autoScreen cannot run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isOnFocus = hasFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is routed through the confirm view's click, so it takes the same exit path and
            // click tracking as a tap.
            tv_check.performClick();
        }
        // Returning true for every key consumes all key presses, so the default back handling
        // never runs.
        return true;
    }

}
