/*
 * Withdraws the red-packet balance to a bound account. onCreate reads the technician id, the
 * amount and an optional account JSON from the extras, then shows either a bind prompt or the
 * withdrawal panel. Binding opens PacketAlipaySettingActivity for result 3008; a successful bind
 * closes this screen with RESULT_OK and asks the user to tap withdraw again. Withdrawing posts the
 * account number and amount, and on success a dialog leads to PacketPipelineRecordActivity for the
 * same technician.
 */
package com.dortemex.android.business.employee.packet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.packet.model.PacketAccount;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.textstyle.TopAlignSuperscriptSpan;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

@Route(path = "/employee/packetCash")
public class PacketCashActivity extends TuhuShopBaseActivity implements View.OnClickListener{

    LinearLayout noAccountLayout;

    LinearLayout cashLayout;

    ButtonBgUi bindButton;

    ButtonBgUi cashButton;

    TextView accountTypeText;

    TextView accountText;

    TextView moneyText;

    private int techId;

    private double money;

    private PacketAccount account;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_cash);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Missing extras default to id 0 and amount 0.0; a zero amount later blocks
                // withdrawal in onClick.
                techId = bundle.getInt("techID", 0);
                money = bundle.getDouble("money", 0.0);
                String accountJson = bundle.getString("defaultPacketAccount", "");
                // The account is parsed only when checkNotNull accepts the string; otherwise it
                // stays null and the bind prompt is shown.
                if (ObjectUtil.checkNotNull(accountJson)) {
                    account = JSON.parseObject(accountJson, PacketAccount.class);
                }
            }
        }
        // Views are looked up before the branch below, which needs every field filled.
        initView();
        initTitleBar();
        if (account == null) {
            noAccountLayout.setVisibility(View.VISIBLE);
            cashLayout.setVisibility(View.GONE);
            // Only the button of the visible layout gets a click listener.
            bindButton.setOnClickListener(this);
        } else {
            noAccountLayout.setVisibility(View.GONE);
            cashLayout.setVisibility(View.VISIBLE);
            cashButton.setOnClickListener(this);
            // Types are matched ignoring case; any other type leaves the type label as the layout
            // set it.
            if ("Alipay".equalsIgnoreCase(account.getAccountType())) {
                accountTypeText.setText("支付宝账户");
            } else if ("Bank".equalsIgnoreCase(account.getAccountType())) {
                accountTypeText.setText("银行卡账户");
            }
            accountText.setText(account.getAccountNo());
            // The font is loaded from app assets on each onCreate and applies only to the amount
            // text.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/din_mittelschrift_lt_alternate.ttf");
            moneyText.setTypeface(typeface);
            showMoney();
        }

    }

    private void requestCash() {
        try {
            JSONObject jsonObject = new JSONObject();
            // account must be non-null here; onClick calls this only after checking that.
            jsonObject.put("accountNo", account.getAccountNo());
            // The amount is sent as the double from the extras, unrounded.
            jsonObject.put("amount", money);
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_withdraw))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String actionUrl) {
                            // Failures show the server's message in a dialog rather than a toast.
                            showMsgDialog("提现失败", message);
                        }

                        @Override
                        public void success(String data) {
                            // Success shows a processing dialog instead of closing, leaving the
                            // user to choose the record list.
                            showProcessingDialog();
                        }
                    }).build()
                    .postBody(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProcessingDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提交处理中，请稍后！")
                .setPositiveButton("查看记录", (dialog, which) -> {
                    dialog.dismiss();
                    // RESULT_OK is set before finish so the caller learns a withdrawal was
                    // submitted.
                    setResult(RESULT_OK);
                    finish();
                    // The record screen is started with the technician id from this screen's
                    // extras.
                    intent = new Intent(getBaseContext(),PacketPipelineRecordActivity.class);
                    intent.putExtra("techID",techId);
                    startActivity(intent);
                    openTransparent();
                }).create();
        alertDialog.show();
        // The dialog can still be dismissed without its button, which leaves this screen open.
        alertDialog.setCanceledOnTouchOutside(false);
        // The positive button exists only after show(), so it is coloured after the dialog is
        // shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
    }

    private void showMoney() {
        // The text is the currency resource followed by the formatted amount without a mark.
        String mMoney = this.getResources().getString(R.string.shop_service_currency)+ FormatUtils.formatPriceWithoutMark(money);
        SpannableString spannableString = new SpannableString(mMoney);
        // raise the currency sign
        spannableString.setSpan(new TopAlignSuperscriptSpan(0.6f),
                0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(spannableString);
    }


    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setText("提现");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back arrow closes this screen without setting a result.
        titleBar.backContainer.setOnClickListener(v -> finishTransparent());
        setTitleBarColor(titleBar.statusBarView, R.color.th_lanhu_head_colors);
    }

    private void initView() {
        noAccountLayout = findViewById(R.id.ll_no_account);
        cashLayout = findViewById(R.id.ll_cash);
        bindButton = findViewById(R.id.btn_bind);
        cashButton = findViewById(R.id.btn_cash);
        accountTypeText = findViewById(R.id.tv_account_type);
        accountText = findViewById(R.id.tv_account);
        moneyText = findViewById(R.id.tv_money);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3008 matches the request code used for the bind screen. After a bind, this screen closes
        // with RESULT_OK rather than reloading the account, and the toast asks the user to start
        // the withdrawal again.
        if (resultCode == RESULT_OK && 3008 == requestCode) {
            setResult(RESULT_OK);
            finishTransparent();
            showToast("请重新点击提现");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind) {
            intent = new Intent(getBaseContext(),PacketAlipaySettingActivity.class);
            intent.putExtra("techID",techId);
            startActivityForResult(intent, 3008);
        } else if (v.getId() == R.id.btn_cash) {
            // Amount is checked before the account, so a zero balance shows its own message even
            // with no account bound.
            if (money > 0) {
                if (account != null) {
                    requestCash();
                } else {
                    showToast("未绑定提现账户，请先设置提现账户！");
                }
            } else {
                showToast("红包余额为0，不能提现！");
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishTransparent runs first, and the key is still passed to the superclass, which
            // handles back as usual.
            finishTransparent();
        }
        return super.onKeyDown(keyCode,event);
    }

}
