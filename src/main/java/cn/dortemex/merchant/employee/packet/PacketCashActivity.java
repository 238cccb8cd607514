/*
 * Shows the withdrawal page for the packet balance and sends the whole balance to the bound
 * account. The opener passes "techID", "money" and an optional "defaultPacketAccount" extra. With
 * no account, only the bind button is active: it opens the Alipay settings screen with request
 * code 3008, and a RESULT_OK coming back makes this page set RESULT_OK and close. With an account,
 * the cash button posts the account number and amount. A successful post shows a dialog that
 * closes this page and opens the record list with the same techID.
 */
package cn.dortemex.merchant.employee.packet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PacketAccount;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.textstyle.TopAlignSuperscriptSpan;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

/**
 * 提现红包的 提现 页面
 */
public class PacketCashActivity extends BaseV2Activity implements View.OnClickListener {
    private int techId;
    LinearLayout layoutNoAccount;
    LinearLayout layoutCash;
    ButtonBgUi bindButton;
    ButtonBgUi cashButton;
    TextView accountTypeText;
    TextView accountNoText;
    private double money; // 账号余额
    private PacketAccount defaultAccount;
    TextView moneyText;
    Intent intent;

    @Override protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_packet_cash);

        // A missing "money" extra falls back to 0, so the cash button then only shows the
        // zero-balance toast.
        techId = getIntent().getIntExtra("techID", 0);
        money = getIntent().getDoubleExtra("money", 0);
        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                // The extra is read as a plain Object and cast, so it must have been put in as a
                // PacketAccount; null leaves defaultAccount null and selects the no-account
                // layout.
                Object mObj = mBundle.get("defaultPacketAccount");
                if (mObj != null) {
                    defaultAccount = (PacketAccount) mObj;
                }
            }
        }
        // Must run before the branch below, because both branches use the view fields it assigns
        // and would throw on nulls otherwise.
        bindViews();
        requestHasGuide();
        // Only the button in the visible layout gets a listener, so onClick is reached from
        // btn_bind only with no account and from btn_cash only with one.
        if (defaultAccount == null) {
            layoutNoAccount.setVisibility(View.VISIBLE);
            layoutCash.setVisibility(View.GONE);
            bindButton.setOnClickListener(this);
        } else {
            layoutNoAccount.setVisibility(View.GONE);
            layoutCash.setVisibility(View.VISIBLE);
            cashButton.setOnClickListener(this);
            // Type strings are compared ignoring case; any other type leaves the account-type text
            // as the layout set it.
            if ("Alipay".equalsIgnoreCase(defaultAccount.getAccountType())) {
                accountTypeText.setText("支付宝账户");
            } else if ("Bank".equalsIgnoreCase(defaultAccount.getAccountType())) {
                accountTypeText.setText("银行卡账户");
            }
            accountNoText.setText(defaultAccount.getAccountNo());
            // The font is loaded from the app's assets on every creation and applied only to the
            // amount view.
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/din_mittelschrift_lt_alternate.ttf");
            moneyText.setTypeface(mTypeface);
            checkGuideIfNeeded();
        }
    }

    private void checkGuideIfNeeded() {
        // Text is the currency-prefix string followed by the formatted balance; the span covers
        // index 0 to 1, so only the first character is drawn raised, at 0.6 of the text size.
        String s = getResources().getString(R.string.shop_service_currency) + CommonUtils2.formatPriceWithoutMark(money);
        SpannableString sp = new SpannableString(s);
        sp.setSpan(new TopAlignSuperscriptSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(sp);
    }


    private void requestHasGuide() {
        // Sets up the shared title bar: fixed title, visible back button wired to
        // onTitleBackClick, and the header colour.
        View setView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder setHolder = new MessageInboxViewHolder(setView);
        setHolder.titleText.setText("提现");
        setHolder.titleText.setVisibility(View.VISIBLE);
        setHolder.backButton.setVisibility(View.VISIBLE);
        setHolder.backButton.setOnClickListener(v -> onTitleBackClick(v));

        setTitleBarColor(setHolder.titleBar, R.color.th_lanhu_head_colors);
    }

    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindViews() {
        layoutNoAccount = (LinearLayout) findViewById(R.id.ll_no_account);
        layoutCash = (LinearLayout) findViewById(R.id.ll_cash);
        bindButton = (ButtonBgUi) findViewById(R.id.btn_bind);
        cashButton = (ButtonBgUi) findViewById(R.id.btn_cash);
        accountTypeText = (TextView) findViewById(R.id.tv_account_type);
        accountNoText = (TextView) findViewById(R.id.tv_account);
        moneyText = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * Relies on onClick having checked that defaultAccount is non-null and money is above 0; the
     * whole balance is sent as the amount, so partial withdrawals are not possible here.
     */
    private void requestWithdraw() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountNo", defaultAccount.getAccountNo());
            jsonObject.put("amount", money);
            doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_withdraw), jsonObject, true, false, new ResponseCallback() {
                @Override public void success(ApiResponse paramJSONObject) {
                    showProcessingDialog();
                }

                // The server's error text is shown as the dialog body under a fixed failure title.
                @Override public void failed(int requestCode, String errorMsg) {
                    showMsgDialog("提现失败", errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProcessingDialog() {
        // The single positive button sets RESULT_OK and finishes this page, then starts the record
        // list with the same techID.
        AlertDialog alert = new AlertDialog.Builder(this).setTitle("提交处理中，请稍后！").setPositiveButton("查看记录", (dialog, which) -> {
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
            intent = new Intent(getBaseContext(), PacketPipelineRecordActivity.class);
            intent.putExtra("techID", techId);

            startActivity(intent);

            openTransparent();

            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).create();
        alert.show();
        // Touches outside the dialog no longer dismiss it, so the positive button is the way out
        // besides the system back key.
        alert.setCanceledOnTouchOutside(false);
        // The button is fetched after show(), when the dialog's views exist, to recolour its text
        // to the header colour.
        Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3008 is the request code used when opening the binding screen in onClick; on success
            // this page closes instead of reloading the account, and the toast asks the user to
            // tap withdraw again.
            if (3008 == requestCode) {
                setResult(RESULT_OK);
                finishTransparent();
                showToast("请重新点击提现");
            }
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishTransparent runs first, then the key still goes to the superclass, whose
            // result is returned.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bind) {
            intent = new Intent(getBaseContext(), PacketAlipaySettingActivity.class);
            intent.putExtra("techID", techId);
            startActivityForResult(intent, 3008);
        } else if (id == R.id.btn_cash) {
            // The balance is checked before the account, so a zero balance shows its toast even
            // when no account is bound.
            if (money > 0) {
                if (defaultAccount != null) {
                    requestWithdraw();
                } else {
                    showToast("未绑定提现账户，请先设置提现账户！");
                }
            } else {
                showToast("红包余额为0，不能提现！");
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
