/*
 * Customer-confirmation screen for a quotation. It reads the quotation id, status, counts and
 * total from the intent, then offers two ways to confirm: pushing the report to the customer's
 * mini program, or opening QuotationSignActivity for a signature. A successful push sets the
 * pushed flag, restyles the send button and turns later send presses into a resend confirmation
 * dialog. pushed also decides the back result, RESULT_OK once a push has succeeded. When the
 * signing screen returns RESULT_OK for this screen's request code, that result is passed up and
 * this screen closes.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;

/**
 * 报价单客户确认
 */
public class QuotationCustomerConfirmActivity extends BaseV2Activity {

    private TextView tipsText;

    private Button sendButton;
    private Button signButton;

    /**
     * Values copied from the launch extras and forwarded unchanged to the signing screen; if the
     * intent has no extras they stay null or 0.
     */
    private int offerSheetStatus;
    private String offerSheetId;
    private int productNumber;
    private int serviceNumber;
    private String totalAmount;
    private String viewType;

    /**
     * Request code for the signing screen, matched in onActivityResult.
     */
    private final int requestCode = 1001;

    /**
     * Set only after the server answers true to a push; it decides what the send button does and
     * what back returns.
     */
    private boolean pushed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_check_customer_confirm);
        // Only sets up the title bar, so it does not depend on the extras read after it.
        checkGuideIfNeeded();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            viewType = extras.getString("viewType");
            offerSheetId = extras.getString("offerSheetId");
            offerSheetStatus = extras.getInt("offerSheetStatus");
            productNumber = extras.getInt("productNumber");
            serviceNumber = extras.getInt("serviceNumber");
            totalAmount = extras.getString("totalAmount");
        }
        requestHasGuide();
    }

    /**
     * Binds the included title bar through the view holder, sets the title text, shows the back
     * view wired to onBackClick, and applies a white title bar color through TitleBarHelper.
     */
    private void checkGuideIfNeeded() {

        View titleBarLayout = findViewById(R.id.view_title_bar_ref);

        MessageInboxViewHolder titleHolder = new MessageInboxViewHolder(titleBarLayout);
        // 设置头
        titleHolder.titleText.setText("客户确认");
        // 显示返回按钮
        titleHolder.backView.setVisibility(View.VISIBLE);
        titleHolder.backView.setOnClickListener(this::onBackClick);
        // 设置状态栏背景
        TitleBarHelper.setTitleBarColor(this, titleHolder.titleBarView, R.color.th_color_white, true);
    }

    private void onBackClick(View view) {
        // After a successful push, back sets RESULT_OK with an empty intent before closing;
        // otherwise it just closes.
        if (pushed) {
            this.setResult(Activity.RESULT_OK, new Intent());
            this.finishTransparent();
        } else {
            this.finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestHasGuide() {
        sendButton = findViewById(R.id.btn_send);
        signButton = findViewById(R.id.btn_sign);
        tipsText = findViewById(R.id.tv_tips);

        Spanned spanned;
        // From API 24 the overload with flags is used; the legacy mode flag parses the same way as
        // the older single-argument call in the other branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml("<strong>提示：</strong><BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml("<strong>提示：</strong><BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告");
        }

        tipsText.setText(spanned);

        sendButton.setOnClickListener(this::onSendClick);
        signButton.setOnClickListener(this::onSignClick);
    }

    private void onSendClick(View view) {
        // The first press pushes directly; once pushed is set, a confirmation dialog comes before
        // any further push.
        if (!pushed) {
            pushReport();
        } else {
            showResendDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSignClick(View view) {
        onClickTrack("sign_type_click", "签字");

        Intent intent = new Intent(this, QuotationSignActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        intent.putExtra("offerSheetStatus", offerSheetStatus);
        intent.putExtra("productNumber", productNumber);
        intent.putExtra("serviceNumber", serviceNumber);
        intent.putExtra("totalAmount", totalAmount);

        // The request code lets onActivityResult recognise the result that comes back from this
        // launch.
        startActivityForResult(intent, requestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showResendDialog() {
        // Confirming dismisses the dialog and pushes again; cancelling only dismisses it.
        DialogUtil.showDialog(this, "提示", "已向顾客发送过小程序推送，请确认是否再次发送",
                "再次发送", this::onResendConfirm,
                "取消", com.dortemex.android.business.quotation.quotationv1.QuotationCustomerConfirmActivity::openUnknownSourcesSettings);
    }

    private void onResendConfirm(BaseDialog dialog) {
        dialog.dismiss();
        this.pushReport();
    }

    /**
     * Cancel handler for the resend dialog; it only dismisses the dialog.
     */
    private static void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Posts the quotation id as a JSON body to the push endpoint on the shop gateway. pushed and
     * the button change only when the server answers true, so false or null leaves the screen as
     * it was, and a failure only shows the server message.
     */
    private void pushReport() {
        onClickTrack("sign_type_click", "小程序");
        JSONObject object = new JSONObject();
        object.put("offerSheetId", offerSheetId);

        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Push_Procedures))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean bean) {
                        // Boolean.TRUE.equals accepts a null response without unboxing.
                        if (Boolean.TRUE.equals(bean)) {
                            pushed = true;
                            sendButton.setBackgroundResource(R.drawable.shape_bg_header_color_1_stroke_20_corner);
                            sendButton.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                            sendButton.setText("再次发送报告到小程序");
                            showToast("已发送");
                        }
                    }

                    @Override
                    public void failed(int code, String message, String serviceMessageCode) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(ExpandedParamsHelper.getExpandedParams(object, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode parameter shadows the field, so this.requestCode is needed for the
        // comparison; non-OK results and results for other requests leave this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK);
            finishTransparent();
        }
    }

    /**
     * Overrides the tracking name prefix and page path for this screen.
     */
    @Override
    public String getTrackPrefixName() {
        return "报价单客户确认 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail/customerSign";
    }
}
