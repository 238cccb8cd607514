/*
 * Customer-confirmation screen for a precheck report that offers two paths. One posts a push
 * request for the report to the shop gateway so it reaches the customer's mini program. The other
 * opens PreCheckSignActivity to collect an on-site signature. After a successful push, the pushed
 * flag turns the send button into a resend prompt and makes closing return type 3. Signing results
 * are passed back to the caller: type 1 only when this screen was opened with from "main", and
 * otherwise the signUrl with type 2.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck_v2;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;

public class PreCheckCustomerConfirmActivity extends BaseV2Activity{
    Button sendButton, signButton;
    TextView tipText;
    String recId;
    int preCheckStatus;
    String signature;
    int signType;
    int checkId;
    /**
     * Compared with "main" when the sign screen reports type 1, to decide whether that result is
     * forwarded.
     */
    String from; //区分从哪个页面跳回来
    /**
     * Stays false until a push succeeds; after that it decides both the send button's behaviour
     * and the result returned on close.
     */
    boolean pushed=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_check_customer_confirm);
        initTitleBar();
        // Without extras, the ids and status stay null or 0 and are sent that way in later
        // requests.
        if (getIntent().getExtras() != null) {
            recId = getIntent().getExtras().getString("recId");
            checkId= getIntent().getExtras().getInt("checkId");
            preCheckStatus= getIntent().getExtras().getInt("preCheckStatus");
            signature= getIntent().getExtras().getString("signature");
            signType= getIntent().getExtras().getInt("signType");
            from = getIntent().getExtras().getString("from");
        }
        initViews();
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(titleBarRef);
        holder.titleText.setText("客户确认");
        holder.backButton.setVisibility(View.VISIBLE);
        // The back button goes through onCloseClick so that a completed push is reported to the
        // caller.
        holder.backButton.setOnClickListener(view -> onCloseClick(view));
        StatusBarUtils.setTitleBarColor(this, holder.titleBarView, R.color.th_color_white, true);
    }

    private void onCloseClick(View view) {
        // Returns type 3 only after a successful push; otherwise no result is set, so the caller
        // receives the Android default of RESULT_CANCELED.
        if(pushed){
            Intent data = new Intent();
            data.putExtra("type",3);
            setResult(RESULT_OK, data);
            finishTransparent();
        }else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {
        sendButton = findViewById(R.id.btn_send);
        signButton = findViewById(R.id.btn_sign);
        sendButton.setOnClickListener(view -> onSendClick(view));
        signButton.setOnClickListener(view -> onSignClick(view));
        tipText=findViewById(R.id.tv_tip_content);
        Spanned guideCouponFrom;
        String guideCouponContent="<strong>提示：</strong><BR>（1）给客户小程序发送报告前，确认客户已关注工场店小程序，否则会导致客户无法收到报告确认消息。<BR>（2）若客户没有关注工场店小程序，可直接点击客户签字确认检测报告";
        // The two-argument Html.fromHtml exists only from API 24; older devices use the
        // one-argument form, which parses the strong and BR tags the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            guideCouponFrom=Html.fromHtml(guideCouponContent,Html.FROM_HTML_MODE_LEGACY);
        } else {
            guideCouponFrom=Html.fromHtml(guideCouponContent);
        }
        tipText.setText(guideCouponFrom);

    }

    private void onSendClick(View view) {
        // The first tap sends immediately; once a push has succeeded, every later tap asks for
        // confirmation first.
        if(!pushed){
            sendWeChatReport();
        }else{
            showResendDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSignClick(View view) {
        Intent intent = new Intent(this, PreCheckSignActivity.class);
        intent.putExtra("receiveId", recId);
        intent.putExtra("preCheckStatus", preCheckStatus);
        intent.putExtra("signature", signature);
        intent.putExtra("signType", signType);
        // Request code 6 is the one onActivityResult checks. Note that the record id is passed
        // under the key "receiveId", not "recId".
        startActivityForResult(intent, 6);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showResendDialog(){
        DialogUtils.showDialog(this, "提示", "已向顾客发送过小程序推送，请确认是否再次发送", "再次发送", (dialog, which) -> {
            onResendConfirm(dialog, which);
        }, "取消", (dialog, which) -> {
            onResendCancel(dialog, which);
        });
    }

    private void onResendConfirm(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int which){
        dialog.dismiss();
        sendWeChatReport();
    }

    /**
     * Static because it only dismisses the dialog and touches no activity state.
     */
    private static void onResendCancel(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int which){
        dialog.dismiss();
    }

    private void sendWeChatReport() {
        JSONObject requestJson = new JSONObject();
        // The request body holds just the type "CheckFirst" and the checkId read from the intent.
        requestJson.put("threeCheckType", "CheckFirst");
        requestJson.put("checkId", checkId);
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.API_Push_We_Chat), requestJson, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse msg) {
                // optBoolean gives false when "data" is missing or not a boolean, so in that case
                // the button and the pushed flag stay unchanged and no toast is shown.
                Boolean pushInfo = msg.json.optBoolean("data");
                if(pushInfo){
                    pushed = true;
                    sendButton.setBackgroundResource(R.drawable.shape_bg_header_color_1_stroke_20_corner);
                    sendButton.setTextColor(getResources().getColor(R.color.head_colors));
                    sendButton.setText("再次发送报告到小程序");
                    showToast("已发送");
                }

            }

            @Override
            public void failed(int code, String msg) {
                // On failure the server's message is shown and pushed keeps its previous value.
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled result, or missing extras are ignored and the screen
        // stays open.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // getInt defaults to 0, so a result without "type" goes to the else branch and is
            // forwarded as type 2 with whatever signUrl is present.
            int type = data.getExtras().getInt("type");
            if(type==1){
                if("main".equals(from)){
                    Intent intent = new Intent();
                    intent.putExtra("type",1);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }else{
                    finishTransparent();
                }

            }else{
                // signUrl is null when the sign screen did not supply it, and it is forwarded to
                // the caller unchanged.
                String signUrl = data.getExtras().getString("signUrl");
                Intent intent = new Intent();
                intent.putExtra("signUrl", signUrl);
                intent.putExtra("type",2);
                setResult(RESULT_OK, intent);
                finishTransparent();
            }

        }
    }
}
