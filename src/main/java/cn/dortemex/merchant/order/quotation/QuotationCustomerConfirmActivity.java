/*
 * Lets the shop get customer confirmation of a quotation in one of two ways: pushing the report to
 * the customer's mini program through a gateway POST, or opening QuotationSignActivity to sign on
 * the device. The pushed flag is set only after a successful push. It turns the send button into a
 * resend action that asks for confirmation first, and it makes the back button return RESULT_OK. A
 * RESULT_OK from the signing screen is passed straight back to this screen's caller, and this
 * screen then closes.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;

public class QuotationCustomerConfirmActivity extends BaseV2Activity {

    /**
     * Request code for the signing screen; onActivityResult compares against this.requestCode
     * because its parameter has the same name.
     */
    private final int requestCode = 1001;

    private String viewType;
    private String offerSheetId;
    /**
     * Bundle.getInt gives 0 for a missing key; these values are only forwarded to the signing
     * screen.
     */
    private int offerSheetStatus;
    private int productNumber;
    private int serviceNumber;
    private String totalAmount;

    private Button sendButton, signButton;
    private TextView tipText;

    /**
     * Becomes true only when the push request reports success, and stays true for the life of the
     * screen.
     */
    private boolean pushed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_check_customer_confirm);
        initTitleBar();
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its null or 0 default and is still forwarded to the
        // signing screen.
        if (bundle != null) {
            viewType = bundle.getString("viewType");
            offerSheetId = bundle.getString("offerSheetId");
            offerSheetStatus = bundle.getInt("offerSheetStatus");
            productNumber = bundle.getInt("productNumber");
            serviceNumber = bundle.getInt("serviceNumber");
            totalAmount = bundle.getString("totalAmount");
        }
        initViews();
    }

    private void initTitleBar() {
        View view_title_bar_ref = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder mTitleBar = new TitleBarHolder(view_title_bar_ref);
        mTitleBar.titleText.setText("客户确认");
        mTitleBar.backView.setVisibility(View.VISIBLE);
        mTitleBar.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, mTitleBar.titleBarLayout, R.color.th_color_white, true);
    }


    /**
     * 返回操作
     */
    private void onBackClick(View view) {
        // Both branches close the screen; the caller gets RESULT_OK only when a push has
        // succeeded.
        if (pushed) {
            setResult(RESULT_OK, new Intent());
            finishTransparent();
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {
        sendButton = findViewById(R.id.btn_send);
        signButton = findViewById(R.id.btn_sign);
        tipText = findViewById(R.id.tv_quotation_tip_info);

        Spanned span;
        // From API 24 the flagged fromHtml is used; older versions take the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            span = Html.fromHtml("<strong>提示：</strong><BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告", Html.FROM_HTML_MODE_LEGACY);
        } else {
            span = Html.fromHtml("<strong>提示：</strong><BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告");
        }
        tipText.setText(span);

        sendButton.setOnClickListener(this::onSendClick);
        signButton.setOnClickListener(this::onSignClick);
    }


    private void onSendClick(View v) {
        // The first push goes out at once; later pushes go through the confirmation dialog.
        if (!pushed) {
            sendReport();
        } else {
            showResendDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSignClick(View v) {
        onClickTrack("sign_type_click", "签字");
        // All six values read in onCreate are passed on unchanged.
        Intent intent = new Intent(this, QuotationSignActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        intent.putExtra("offerSheetStatus", offerSheetStatus);
        intent.putExtra("productNumber", productNumber);
        intent.putExtra("serviceNumber", serviceNumber);
        intent.putExtra("totalAmount", totalAmount);
        startActivityForResult(intent, requestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showResendDialog() {
        // The first button resends through onResendConfirm; the cancel button only dismisses the
        // dialog.
        DialogUtils.showDialog(this, "提示", "已向顾客发送过小程序推送，请确认是否再次发送", "再次发送", this::onResendConfirm, "取消", QuotationCustomerConfirmActivity::onResendCancel);
    }

    private void onResendConfirm(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
        sendReport();
    }

    /**
     * Static because it only dismisses the dialog and needs no activity state.
     */
    private static void onResendCancel(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
    }

    private void sendReport() {
        onClickTrack("sign_type_click", "小程序");
        JSONObject jsonData = new JSONObject();
        jsonData.put("offerSheetId", offerSheetId);
        doPostJsonRequest(
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Push_Procedures),
                "", jsonData, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        // Success requires the response's data field to be true; otherwise nothing
                        // changes and no toast appears.
                        if (netResponse.body.optBoolean("data")) {
                            pushed = true;
                            // The send button is restyled and relabelled so the shop can see a
                            // push has already gone out.
                            sendButton.setBackgroundResource(R.drawable.shape_bg_header_color_1_stroke_20_corner);
                            sendButton.setTextColor(getResources().getColor(R.color.head_colors));
                            sendButton.setText("再次发送报告到小程序");
                            showToast("已发送");
                        }
                    }

                    @Override
                    public void failed(int netResponseControlCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the signing screen closes this screen, and the OK result is passed
        // on to the caller.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK);
            finishTransparent();
        }
    }

    @Override
    public String getTrackPrefixName() {
        return "报价单客户确认 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail/customerSign";
    }
}
