/*
 * Shows a confirmation screen after a payment, telling the operator that the order was paid and
 * must be confirmed on the web page with its reference number. onCreate reads the device name,
 * order number, reference number and amount from the launching intent's extras. It then sets up
 * the title bar and views, fills in the confirmation text, writes that text to the log and removes
 * the order's entry from the key-value store. The back button and the check view both close the
 * screen through finishTransparent.
 */
package cn.dortemex.merchant.pay.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.pay.mpos.model.SwipePayResult;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.thbase.lanhu.helper.LanhuHelper;

public class MposPayReInstallActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * 标题栏布局
     */
    private View titleBarView;
    private TitleBarHolder titleBar;

    private String deviceName;
    private Intent intent;
    private int flags;

    private LanhuHelper helper;

    private String tranRefNum;

    private double amount;

    private int pendingCount;

    private String orderNo;
    private String unusedText;
    SwipePayResult swipePayResult;


    private LinearLayout resultLayout, amountLayout, tranRefNumLayout, orderNoLayout, tradeTimeLayout, shopSalesSlipLayout;
    private TextView queryView, resultValueView, tranRefNumView, orderNoView, tradeTimeView, shopSalesSlipView, amountView, checkView, tagNumView, confirmInfoView, resultView, screenInfoView;
    private ImageView resultStateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_pay_reinstall);
        // Every step runs inside one try block. If the extras are missing or any step throws, the
        // remaining steps are skipped and the exception is only printed.
        try {
            deviceName = this.getIntent().getExtras().getString("deviceName");
            tranRefNum = this.getIntent().getExtras().getString("tranRefNum");
            orderNo = this.getIntent().getExtras().getString("orderNo");
            // Bundle.getDouble yields 0.0 when the key is absent.
            amount = this.getIntent().getExtras().getDouble("amount");
            // Views must be bound before confirmInfoView is used below, or setText would throw.
            initTitleBar();
            bindViews();
            // Only the first 12 characters of the reference number are shown: for
            // "123456789012345" the text carries "123456789012". A null or shorter value makes
            // substring throw, so the text, the log entry and the key removal are all skipped.
            String str = orderNo + "收款成功,参考号为" + tranRefNum.substring(0, 12) + ",请在网页版输入交易参考号进行确认，再联系门店负责人对账。";
            confirmInfoView.setText(str);
            com.dortemex.android.midlib.lanhu.businsee.LogHelper.saveLog(true, orderNo, "PayResult", str, "MposPayReInstallActivity");
            // The order's stored entry is removed only after the log is saved and only when every
            // earlier step succeeded.
            MmkvStore.getInstance(getApplicationContext()).removeKey(orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        resultStateImage = (ImageView) findViewById(R.id.iv_result_state);
        resultView = (TextView) findViewById(R.id.tv_result);
        resultValueView = (TextView) findViewById(R.id.tv_result_value);
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        tranRefNumLayout = (LinearLayout) findViewById(R.id.ll_tranRefNum);
        shopSalesSlipLayout = (LinearLayout) findViewById(R.id.ll_shopsalesslip);
        orderNoLayout = (LinearLayout) findViewById(R.id.ll_orderNo);
        tradeTimeLayout = (LinearLayout) findViewById(R.id.ll_tradetime);
        tranRefNumView = (TextView) findViewById(R.id.tv_tranRefNum);
        orderNoView = (TextView) findViewById(R.id.tv_orderNo);
        tagNumView = (TextView) findViewById(R.id.tv_tag_num);
        tradeTimeView = (TextView) findViewById(R.id.tv_tradetime);
        shopSalesSlipView = (TextView) findViewById(R.id.tv_shopsalesslip);
        amountView = (TextView) findViewById(R.id.tv_amount);
        checkView = (TextView) findViewById(R.id.tv_check);
        confirmInfoView = (TextView) findViewById(R.id.tv_confirm_info);
        screenInfoView = (TextView) findViewById(R.id.tv_screen_info);
        queryView = (TextView) findViewById(R.id.tv_query);
        // A click on the query view reaches onClick but is only tracked there.
        queryView.setOnClickListener(this);
        // The check view is hidden here. The lookup that follows returns the same view, so its
        // text and listener are set while it stays hidden.
        checkView.setVisibility(View.GONE);
        checkView = (TextView) findViewById(R.id.tv_check);
        checkView.setText("请门店确认");
        checkView.setOnClickListener(this);
    }

    /**
     * @Description 初始化标题栏
     */
    private void initTitleBar() {
        // The title bar is looked up with an id from the mpos module's R class, not this app's.
        titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(titleBarView);

        titleBar.titleText.setText("确认收款");
        titleBar.backImage.setImageResource(R.drawable.back_white);
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen the same way as the check view; the click is tracked
                // after the finish call.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.head_colors);
    }


    @Override
    public void onClick(View view) {

        // Only the check view closes the screen, but every click is reported to the analytics
        // helper.
        if (view.getId() == R.id.tv_check) {
            closeActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Wraps finishTransparent, which is the single exit path for the check view.
     */
    private void closeActivity() {
        finishTransparent();
    }

}
