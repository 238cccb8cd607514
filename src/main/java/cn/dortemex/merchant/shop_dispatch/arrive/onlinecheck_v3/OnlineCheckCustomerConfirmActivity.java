/*
 * Lets the merchant get a customer's confirmation of an inspection report in one of two ways: push
 * the report to the customer's mini program through a JSON POST, or open the sign screen under
 * request code 1031. A successful push sets hasSent. That flag makes later send taps ask for
 * confirmation first, and makes back navigation return RESULT_OK with type 3. Sign results come
 * back through onActivityResult: type 2 forwards the signUrl to the caller, type 1 just closes,
 * and type 3 keeps this screen open.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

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
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.business.checkcar.online.OnlineCheckSignActivity;

public class OnlineCheckCustomerConfirmActivity extends BaseV2Activity {

    Button    btnSend;
    Button    btnSign;
    TextView  tvTips;
    int       checkId;
    String    receiveId;
    /**
     * hasSent starts false, and only the push success callback sets it to true; onCreate does not
     * restore it from savedInstanceState.
     */
    boolean   needCusSign, isPreview, hasSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_check_customer_confirm);
        initTitleBar();
        // Without extras, checkId stays 0 and receiveId stays null, and pushReport and onSignClick
        // send those values as they are.
        if (getIntent().getExtras() != null) {
            receiveId = getIntent().getExtras().getString("receiveId");
            checkId = getIntent().getExtras().getInt("CheckId");
            needCusSign = getIntent().getExtras().getBoolean("isNeedCusSign");
            isPreview = getIntent().getExtras().getBoolean("isPreview");
        }
        initViews();
        TrackHelper.trackShowElement("loaded_show", "/customerSign", "客户签字 - 加载", "");
    }


    private void initTitleBar() {
        View view_title_bar_ref = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(view_title_bar_ref);
        holder.tvTitle.setText("客户确认");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, holder.titleBar, R.color.th_color_white, true);
    }

    private void onBackClick(View v) {
        // The caller only gets a result from this path after a successful push; otherwise
        // finishing here sets no result.
        if (hasSent) {
            Intent resultData = new Intent();
            resultData.putExtra("type", 3);  // 是否是提交检测报告的标记
            setResult(RESULT_OK, resultData);
        }
        TrackHelper.trackClickElement("back_click", "/customerSign", "客户签字 - 返回", "");
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        btnSend = findViewById(R.id.btn_send);
        btnSign = findViewById(R.id.btn_sign);
        btnSend.setOnClickListener(this::onSendClick);
        btnSign.setOnClickListener(this::onSignClick);
        tvTips = findViewById(R.id.tv_tips);
        // The two-argument Html.fromHtml exists from API 24 (N), so older devices fall back to the
        // one-argument form; both render the same tips, with <BR> as line breaks and a bold
        // heading.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(
                "<strong>提示：</strong>" +
                        "<BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。" +
                        "<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告"
                , Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(
                "<strong>提示：</strong>" +
                        "<BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。" +
                        "<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告");
        tvTips.setText(spanned);
    }

    private void onSendClick(View v) {
        // The first tap pushes straight away; once a push has succeeded, each tap goes through a
        // confirmation dialog that calls pushReport again only if the user confirms.
        if (hasSent) {
            TrackHelper.trackClickElement("sent_miniprogerss_click", "/customerSign", "客户签字 - 发送小程序", "");
            showResendDialog();
        } else {
            pushReport();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSignClick(View v) {
        TrackHelper.trackClickElement("old_sign_click", "/customerSign", "客户签字 - 老签字", "");
        Intent intent = new Intent(this, OnlineCheckSignActivity.class);
        intent.putExtra("title", "客户");
        intent.putExtra("signReason", 1);   // 客户签字
        intent.putExtra("receiveId", receiveId);
        // 1031 must match the request code checked in onActivityResult, or the sign result is
        // ignored.
        startActivityForResult(intent, 1031);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void showResendDialog() {
        DialogUtils.showDialog(this, "提示", "已向顾客发送过小程序推送，请确认是否再次发送",
                "再次发送", this::onResendConfirmed,
                "取消", OnlineCheckCustomerConfirmActivity::onResendCancelled);
    }


    private void onResendConfirmed(QMUIDialog dialogHolder, int index) {
        TrackHelper.trackClickElement("sent_again_click", "/customerSign", "客户签字 - 再次发送 - 确认", "");
        dialogHolder.dismiss();
        pushReport();
    }

    /**
     * Static because it only logs the tap and dismisses the dialog, touching no activity state.
     */
    private static void onResendCancelled(QMUIDialog dialogHolder, int index) {
        TrackHelper.trackClickElement("cancel_click", "/customerSign", "客户签字 - 再次发送 - 取消", "");
        dialogHolder.dismiss();
    }

    private void pushReport() {
        JSONObject request = new JSONObject();
        // The body sent is {"threeCheckType":"CheckSecond","checkId":checkId}, posted to the shop
        // gateway host joined with the path from the API_Push_We_Chat string resource.
        request.put("threeCheckType", "CheckSecond");
        request.put("checkId", checkId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Push_We_Chat),
                request, true, false, new ResponseCallback() {

                    @Override
                    public void success(NetResponse response) {
                        boolean status = response.json.optBoolean("data");
                        // Only a true data field counts as sent; a false one leaves hasSent and
                        // the button unchanged and shows no toast.
                        if (status) {
                            hasSent = true;
                            // Restyling the button and renaming it to a resend label signals that
                            // the next tap will take the resend-dialog path.
                            btnSend.setBackgroundResource(R.drawable.shape_bg_header_color_1_stroke_20_corner);
                            btnSend.setTextColor(getResources().getColor(R.color.head_colors));
                            btnSend.setText("再次发送报告到小程序");
                            showToast("已发送");
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results from any other request code are dropped here.
        if (resultCode != RESULT_OK || requestCode != 1031)
            return;
        if (data.getExtras() == null)
            return;
        int type = data.getExtras().getInt("type");
        String signUrl;
        // Type 1 closes this screen without setting a result. Type 2 passes the returned signUrl
        // back to the caller with type 2. Type 3, and any other value, leaves this screen open.
        switch (type) {
            case 1:
                finishTransparent();
                break;
            case 2:
                signUrl = data.getExtras().getString("signUrl");
                Intent resultData = new Intent();
                resultData.putExtra("signUrl", signUrl);
                resultData.putExtra("type", 2); // 2 表示返回地址
                setResult(RESULT_OK, resultData);
                finishTransparent();
                break;
            case 3:
                break;
        }
    }
}
