/*
 * Runs the red-packet wallet screen: balance display, a withdraw button, and entries for
 * transaction records and for binding the withdrawal account. onCreate binds the views, checks
 * verification if no state was passed in, then fetches the balance and the bound account from the
 * shop gateway. authState gates withdrawal and account setting and is refreshed whenever a VIEW
 * intent returns to packetAccountUrl. Child screens started with request code 3008 that return
 * RESULT_OK trigger a reload of balance and account. On leaving, RESULT_OK is set only when
 * authState is 1.
 */
package cn.dortemex.merchant.employee.packet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PacketAccount;

import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.session.LoginManager;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.CountNumberView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.ResultCallback;

import org.json.JSONObject;

public class PacketAccountActivity extends BaseV2Activity implements View.OnClickListener {

    LinearLayout unBindLayout;
    LinearLayout pipelineLayout;
    LinearLayout cashSettingLayout;
    CountNumberView packetBalanceView;
    TextView withdrawButton;
    Intent navIntent;
    /**
     * Last balance loaded; it stays 0 until loadBalance succeeds, so withdrawing is refused before
     * then.
     */
    double balance;
    /**
     * 1 means verified; -1 is both the unknown default and the state set after a failed check.
     */
    private int authState;
    /**
     * Serves as the return address passed to the verification flow and as the exact URI
     * onNewIntent matches.
     */
    private final String packetAccountUrl = "shop://merchant.example/employee/packet";
    private int techId;
    /**
     * Null when no account is bound or before loading finishes; it is handed to the cash screen as
     * its default account.
     */
    private PacketAccount packetAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_account);
        try {
            // Falls back to the logged-in tech id when the caller passes no techID extra.
            techId = getIntent().getIntExtra("techID", LoginManager.getInstance().getTechId());
            authState = getIntent().getIntExtra("authState", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binds the views and click listeners; the title bar is set up next. Views must exist
        // before the load callbacks below write to them.
        checkGuideIfNeeded();
        requestHasGuide();
        // The check runs only when no authState extra was passed; any value the caller did pass,
        // even one other than 1, is trusted as is.
        if (authState == -1) {
            queryHasAuthed();
        }
        loadBalance();
        loadWithdrawAccount();
    }

    private void checkGuideIfNeeded() {
        unBindLayout = findViewById(R.id.ll_unBind);
        pipelineLayout = findViewById(R.id.ll_pipeline);
        cashSettingLayout = findViewById(R.id.ll_cash_setting);
        packetBalanceView = findViewById(R.id.tv_packet_balance);
        withdrawButton = findViewById(R.id.btn_withdraw);
        pipelineLayout.setOnClickListener(this);
        cashSettingLayout.setOnClickListener(this);
        packetBalanceView.setOnClickListener(this);
        unBindLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    private void requestHasGuide() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(view);
        messageInboxViewHolder.titleView.setText("红包账户");
        messageInboxViewHolder.titleView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backIcon.setImageResource(R.drawable.back_white);
        messageInboxViewHolder.backView.setOnClickListener(PacketAccountActivity.this::onBackClick);
        setTitleBarColor(messageInboxViewHolder.titleBarLayout, R.color.th_lanhu_head_colors);
    }

    private void onBackClick(View v) {
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void finishWithResult() {
        // Tells the caller that verification succeeded; any other state finishes without a result.
        if (authState == 1) {
            setResult(RESULT_OK);
        }
        finishTransparent();
    }

    private void onWithdrawClick() {
        // A balance of 0 (or NaN) shows a toast; a positive balance without verification shows the
        // verification dialog instead.
        if (balance > 0) {
            if (authState == 1) {
                navIntent = new Intent(getBaseContext(), PacketCashActivity.class);
                navIntent.putExtra("techID", techId);
                navIntent.putExtra("money", balance);
                navIntent.putExtra("defaultPacketAccount", packetAccount);
                // Shares request code 3008 with the account-setting screen, so either screen
                // returning RESULT_OK reloads both balance and account.
                startActivityForResult(navIntent, 3008);
                openTransparent();
            } else {
                showAuthDialog();
            }
        } else {
            showToast("红包余额为0，不能提现！");
        }
    }

    private void showAuthDialog() {
        new AlertDialog.Builder(this)
                .setNegativeButton("不了", PacketAccountActivity::onNegativeDialogClick)
                .setPositiveButton("同意", this::onAcknowledgeDialogClick)
                .setMessage("该功能需要先完成实名验证!").create().show();
    }

    private static void onNegativeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Starts verification with packetAccountUrl as the return address; the outcome arrives
        // later through onNewIntent.
        generateALiPayAuthUrl(packetAccountUrl);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // Only a URI whose string exactly equals packetAccountUrl re-runs the check; other
            // VIEW intents are ignored.
            if (uri != null && TextUtils.equals(uri.toString(), packetAccountUrl)) {
                queryHasAuthed();
            }
        }
    }

    private void loadBalance() {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_get_wallet), null, true, false, new ResponseCallback() {

            @Override
            public void success(ApiResponse response) {
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    if (jsonObject != null) {
                        // optDouble yields NaN when the key is missing, and NaN > 0 is false, so
                        // the button stays disabled.
                        balance = jsonObject.optDouble("balance");
                        packetBalanceView.setText(CommonUtils2.formatPriceWithoutMark(balance));
                        withdrawButton.setEnabled(balance > 0);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    private void loadWithdrawAccount() {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_get_withdraw_account), null, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                packetAccount = JSONArray.parseObject(response.getStringValue(), PacketAccount.class);
                // A null parse result means no account is bound, so the prompt to bind one is
                // shown.
                if (packetAccount == null) {
                    unBindLayout.setVisibility(View.VISIBLE);
                } else {
                    unBindLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    public void queryHasAuthed() {
        // bizNo comes from the base activity; null is replaced with an empty string, and both
        // outcomes clear it so a later check does not reuse it.
        queryALiPayAuth(bizNo == null ? "" : bizNo, new ResultCallback<Boolean>() {
            @Override
            public void success(Boolean value) {
                if (value) {
                    authState = 1;
                    showToast("已认证");
                } else {
                    // A negative answer sets -1, the same value as unknown, so withdrawal and
                    // settings keep asking for verification.
                    authState = -1;
                    showToast("未认证");
                }
                bizNo = "";
            }

            @Override
            public void failed(int code, String err1, String err2) {
                showToast(err1);
                bizNo = "";
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cash_setting:
            // The cash-setting row and the unbound-account prompt both open the same setting
            // screen, and both require authState 1.
            case R.id.ll_unBind:
                if (authState == 1) {
                    navIntent = new Intent(PacketAccountActivity.this, PacketAlipaySettingActivity.class);
                    navIntent.putExtra("techID", techId);
                    startActivityForResult(navIntent, 3008);
                } else {
                    showAuthDialog();
                }
                break;
            case R.id.ll_pipeline:
                navIntent = new Intent(PacketAccountActivity.this, PacketPipelineRecordActivity.class);
                navIntent.putExtra("techID", techId);
                startActivity(navIntent);
                break;
            case R.id.btn_withdraw:
                onWithdrawClick();
                break;
            case R.id.tv_packet_balance:
                // The balance is animated only when positive, so a zero or unloaded balance is
                // left as shown.
                if (balance > 0) {
                    packetBalanceView.showNumberWithAnimation((float) balance, 2);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 3008 with RESULT_OK reload; a cancelled child screen leaves the
        // data as it was.
        if (resultCode == RESULT_OK && requestCode == 3008) {
            LogUtils2.AppLog.i("返回刷新");
            loadBalance();
            loadWithdrawAccount();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Sets the result for the back key, then lets the default key handling continue.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
