/*
 * Shows the outcome of a pre-payment identified by the recId extra. onCreate sends one query; each
 * response overwrites the display fields. The result is drawn at once if the server says the
 * payment finished or the intent says it failed. Otherwise the activity polls every 1.5 s until
 * maxQueryCount is reached. Drawing the result can save a screenshot to the album when the
 * isAotuScreen preference is on.
 */
package com.dortemex.android.business.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

@Route(path = "/prepay/result")
public class PrePayResultActivity extends TuhuShopBaseActivity {

    private TextView confirmButton;
    private ImageView resultIcon;
    private TextView confirmInfo;
    private TextView amountView,tradeTypeView ,orderNoView,tradeTimeView,tranRefNum,screenInfoView;
    private String payAmount, payStatusName,payTime,payWayName;
    private String refNo,repairRecordNo;
    private boolean paySuccess;
    private boolean payFinish;
    private String recId;
    private boolean isAttached;
    /**
     * Counts retries only, not the first request. Trace: the onCreate request leaves it at 0,
     * retries raise it from 1 to 6, and the sixth retry's response renders. That is seven requests
     * in all.
     */
    private int queryCount = 0;
    private int maxQueryCount = 6;
    private Runnable queryRunnable = null;
    /**
     * 查询结果并显示
     */
    private void queryPayResult() {
        queryCount++;
        // The waiting text is set only on the first retry, so later retries do not reset it.
        if (queryCount == 1) {
            confirmInfo.setText("正在查询中，请耐心等待！");
            confirmInfo.setTextColor(getResources().getColor(R.color.th_color_light_orange));
        }
        requestPayResult();
    }

    private void requestPayResult() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.pre_payment_pay_result);
        HashMap<String, String> param = new HashMap<>();
        param.put("recId", recId);
        THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject data = jsonObject.getJSONObject("data");
                            payFinish = data.optBoolean("payFinish");
                            payAmount = data.optString("payAmount");
                            payStatusName = data.optString("payStatusName");
                            payTime = data.optString("payTime");
                            payWayName = data.optString("payWayName");
                            repairRecordNo = data.optString("repairRecordNo");
                            refNo = data.optString("refNo");
                            // Polling continues only while the intent claims success but the
                            // server has not yet confirmed; a claimed failure renders at once.
                            if (payFinish || !paySuccess)
                                renderResult();
                            else
                                continueQuery();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that cannot be parsed counts as not finished and goes
                            // through the same retry limit.
                            continueQuery();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {

                    }
                }).needOnlyData(false).build().get(param);
    }

    private void continueQuery() {
        // The runnable is created once and reused for every retry.
        if (queryRunnable == null)
            queryRunnable = () -> queryPayResult();
        // When the limit is reached, the result is drawn with whatever the last response set.
        if (queryCount < maxQueryCount)
            postDelayed(queryRunnable, 1500);
        else
            renderResult();
    }


    /**
     * The icon and colors follow payFinish from the server, not the paySuccess flag from the
     * intent. The texts come from the last response.
     */
    private void renderResult() {
        // An empty value is shown as "-" so that no row is left blank.
        orderNoView.setText(TextUtils.isEmpty(repairRecordNo)?"-":repairRecordNo);
        tradeTypeView.setText(TextUtils.isEmpty(payWayName)?"-":payWayName);
        amountView.setText(CommonUtils2.formatPriceWithoutMark(payAmount));
        tradeTimeView.setText(TextUtils.isEmpty(payTime)?"-":payTime);
        tranRefNum.setText(TextUtils.isEmpty(refNo)?"-":refNo);
        confirmInfo.setText(payStatusName);
        screenInfoView.setVisibility(View.VISIBLE);
        if (payFinish) {
            resultIcon.setImageResource(R.drawable.business_base_icon_pay_result_success);
            confirmInfo.setTextColor(ContextCompat.getColor(this, R.color.th_color_light_green));
            createScreenshots(1111);
        } else {
            String channelName = getIntent().getStringExtra("channelName");
            // On failure a non-empty channel label from the intent replaces the pay-way name from
            // the server.
            if (!TextUtils.isEmpty(channelName))
                tradeTypeView.setText(channelName);
            confirmButton.setBackgroundResource(R.drawable.shape_button_unchecked);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            resultIcon.setImageResource(R.drawable.business_base_icon_pay_result_fail);
            confirmInfo.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color));
            // A failure screenshot is taken when the intent reported failure or when the retries
            // ran out.
            if (!paySuccess || (paySuccess && queryCount >= maxQueryCount))
                createScreenshots(2222);
        }
    }

    /**
     * 截图并保存到相册
     *
     * @param screenType 1111:支付成功、2222:支付失败、3333:仅截图
     */
    private void autoScreen(int screenType) {
        try {
            String imgUrl = null;
            // Each type saves to a file named after recId with its own suffix; any other value
            // saves nothing and leads to the failure toast.
            switch (screenType) {
                case 1111:
                    imgUrl = FileUtils2.saveScreenShotWithoutTitleBar(this, recId + "_Y");
                    break;
                case 2222:
                    imgUrl = FileUtils2.saveScreenShotWithoutTitleBar(this, recId + "_N");
                    break;
                case 3333:
                    imgUrl = FileUtils2.saveScreenShotWithoutTitleBar(this, recId + "_?");
                    break;
                default:
                    break;
            }
            // Only a saved path gets the success toast and is inserted into the album.
            if (ObjectUtil.checkNotNull(imgUrl)) {
                showToast("截图成功");
                Logger2.i("屏幕截图已经保存到 " + imgUrl);
                screenInfoView.setVisibility(View.VISIBLE);
                FileUtils2.insertIntoAlbum(this, imgUrl);
            } else {
                showToast("截图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            showToast("内存不足，截图失败");
            // GC
            System.gc();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 手机屏幕截屏,并保存图片到相册
     */
    private void createScreenshots(int type) {
        // The preference is read with a default of true, so screenshots are taken unless it was
        // stored as false.
        if (MmkvStore.getInstance(this).getBoolean("isAotuScreen", true)) {
            try {
                // When not attached the screenshot is taken after 600 ms; otherwise it is posted
                // to run next.
                if (!isAttached) {
                    delayedAutoScreen(type);
                } else {
                    postAutoScreen(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void delayedAutoScreen(int type) {
         postDelayed(() ->  autoScreen(type),  600);
    }

    private void postAutoScreen(int type) {
        post(() ->  autoScreen(type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay_result);
        // Keeps the screen on while the result is polled and captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recId = getIntent().getStringExtra("recId");
        // Defaults to false, so without this extra the first response renders immediately.
        paySuccess = getIntent().getBooleanExtra("h5PaySuccess", false);
        initView();
        initTitleBar();
        // The first query bypasses queryPayResult, so queryCount stays 0 and the waiting text does
        // not show for it.
        requestPayResult();
    }

    private void doQuit() {
        // The back button and the confirm button both leave through this method.
        finishWithAlphaTransparent();
    }

    private void initTitleBar() {

        //TitleBar
        View shopTitleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViewController contraller = new TitleBarViewController(shopTitleBarView);
        contraller.title.setText("支付结果");
        contraller.ll_back.setVisibility(View.VISIBLE);
        contraller.ll_back.setOnClickListener((view) -> {
            doQuit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(contraller.status_bar, R.color.th_color_white);
    }

    private void initView() {
        resultIcon = findViewById(R.id.iv_result_state);
        confirmInfo = findViewById(R.id.tv_confirm_info);
        amountView = findViewById(R.id.tv_amount);
        tradeTypeView = findViewById(R.id.tv_trade_type);
        ((TextView) findViewById(R.id.tv_order_type)).setText("维修单号：");
        orderNoView = findViewById(R.id.tv_orderNo);
        tranRefNum = findViewById(R.id.tv_tranRefNum);
        tradeTimeView = findViewById(R.id.tv_tradetime);
        screenInfoView = findViewById(R.id.tv_screen_info);
        confirmButton = findViewById(R.id.tv_comfirm);
        confirmButton.setOnClickListener(view -> {
            doQuit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
