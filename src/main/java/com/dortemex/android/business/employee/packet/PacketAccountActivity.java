/*
 * Screen for a technician's red-packet wallet: it shows the balance, the bound withdrawal account
 * and entry points to records, account settings and withdrawal. onCreate reads techId and
 * authState from the intent, queries verification only when authState is -1, then loads balance
 * and accounts over the network. Withdrawal and account settings are gated on authState 1;
 * otherwise a dialog offers identity verification, whose return arrives through onNewIntent and
 * triggers a new query. Screens opened with request code 3008 that finish with RESULT_OK cause
 * balance and accounts to reload, and leaving with authState 1 returns RESULT_OK to the caller.
 */
package com.dortemex.android.business.employee.packet;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.packet.model.PacketAccount;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.CountNumberView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/employee/packetAccount")
public class PacketAccountActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Return address handed to the verification flow; onNewIntent compares incoming VIEW data to
     * it exactly to know the flow has come back.
     */
    private final String packetUrl = "shop://carservice.example/employee/packet";

    private PacketAccount packetAccount;
    private int techId;
    /**
     * 1 means verified, -1 means unknown or not verified; withdrawal and account settings require
     * 1.
     */
    private int authState;

    Intent intent;

    LinearLayout unBindLayout;

    LinearLayout pipelineLayout;
    LinearLayout cashSettingLayout;

    CountNumberView balanceView;
    TextView withdrawButton;

    /**
     * Last balance from loadBalance; 0 until it succeeds, which keeps withdraw and the count
     * animation from running.
     */
    double balance;

    private void loadAccounts() {
        BusinessEmployeeApi.getInstance().getAccounts(this, true, true, this::onAccountLoaded);
    }

    private void loadBalance() {
        THHttpPlatFormRequest
                .builder(this, getApi(HostConfig.getShopGateWayHost(), R.string.tech_get_wallet))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // optDouble gives NaN when the key is missing or not numeric, and NaN
                            // > 0 is false, so the withdraw button stays disabled. Example: 12.5
                            // enables it, 0 disables it.
                            balance = jsonObject.optDouble("balance");
                            balanceView.setText(FormatUtils.formatPriceWithoutMark(balance));
                            withdrawButton.setEnabled(balance > 0);
                        } catch (NumberFormatException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    private void onAccountLoaded(Boolean success, String resultMsg) {
        if (success) {
            packetAccount = JSON.parseObject(resultMsg, PacketAccount.class);

            // No bound account shows the unbind entry, whose click leads to the account setting
            // screen like the cash setting row.
            if (packetAccount == null) {
                unBindLayout.setVisibility(View.VISIBLE);
            } else {
                unBindLayout.setVisibility(View.GONE);
            }
        } else {
            // On failure resultMsg carries the error text rather than JSON.
            showToast(resultMsg);
        }
    }

    @SensorsDataInstrumented
    private static void onCancelAuthDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both dialog handlers report the tap to analytics after dismissing the dialog.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onConfirmAuthDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Starts verification with packetUrl as the return address that onNewIntent watches for.
        generateALiPayAuthUrl(packetUrl);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void showAuthRequiredDialog() {
        new AlertDialog.Builder(this)
                .setNegativeButton("不了", (dialog, which) -> onCancelAuthDialog(dialog, which))
                .setPositiveButton("同意", (dialog, which) -> onConfirmAuthDialog(dialog, which))
                .setMessage("该功能需要先完成实名验证!")
                .create()
                .show();
    }

    private void withdraw() {

        // Balance is checked before authState, so an empty wallet shows the zero-balance toast
        // even to unverified users.
        if (balance > 0) {
            if (authState == 1) {
                intent = new Intent(getBaseContext(), PacketCashActivity.class);
                intent.putExtra("techID", techId);
                intent.putExtra("money", balance);
                // The bound account is passed as JSON text, alongside the balance as a double
                // under "money".
                intent.putExtra("defaultPacketAccount", JSON.toJSONString(packetAccount));
                // Same request code as the settings screen, so a successful return from either
                // reloads data in onActivityResult.
                startActivityForResult(intent, 3008);
                openTransparent();
            } else {
                showAuthRequiredDialog();
            }
        } else {
            showToast("红包余额为0，不能提现！");
        }
    }

    private void back() {

        // The caller gets RESULT_OK only when verification is known to have succeeded; otherwise
        // the default result stands.
        if (authState == 1) {

            //认证成功
            setResult(RESULT_OK);
        }

        finishTransparent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_packet_account);

        // If reading the extras throws, techId and authState keep their field default of 0, so no
        // verification query runs.
        try {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            // Without the service the fallback techId is 0, used only when the intent lacks
            // "techID".
            int defaultTechId = service != null ? service.getTechId() : 0;
            techId = getIntent().getIntExtra("techID", defaultTechId);
            authState = getIntent().getIntExtra("authState", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        initTitleBar();

        // Callers that already know the state pass it in and skip this query.
        if (authState == -1) {
            queryHasAuthed();
        }

        loadBalance();
        loadAccounts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down event, running back() and then the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri url = intent.getData();
            if (url != null && TextUtils.equals(url.toString(), packetUrl)) {
                queryHasAuthed();
            }
        }
    }

    /**
     * 查询是否授权
     */
    public void queryHasAuthed() {
        // Sends the current bizNo, or an empty string when it is null; both outcomes clear it so
        // the next query starts fresh.
        queryALiPayAuth(bizNo == null ? "" : bizNo, new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String msg, String result) {
                showToast(msg);
                bizNo = "";
            }

            @Override
            public void success(Boolean data) {
                if (data) {
                    authState = 1;
                    showToast("已认证");
                } else {
                    authState = -1;
                    showToast("未认证");
                }
                bizNo = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both loads rerun only for request 3008 with RESULT_OK; cancelled returns keep the shown
        // data.
        if (RESULT_OK == resultCode && requestCode == 3008) {
            Logger2.i("返回刷新");
            loadBalance();
            loadAccounts();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pipeline) {
            intent = new Intent(this, PacketPipelineRecordActivity.class);
            intent.putExtra("techID", techId);
            startActivity(intent);
        } else if (id == R.id.ll_unBind || id == R.id.ll_cash_setting) {
            if (authState == 1) {
                intent = new Intent(this, PacketAlipaySettingActivity.class);
                intent.putExtra("techID", techId);
                startActivityForResult(intent, 3008);
            } else {
                showAuthRequiredDialog();
            }
        } else if (id == R.id.tv_packet_balance) {
            if (balance > 0) {
                // Replays the count-up to the current balance; skipped at 0 or NaN.
                balanceView.showNumberWithAnimation((float) balance, 2);
            }
        } else if (id == R.id.btn_withdraw) {
            withdraw();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {

        unBindLayout = findViewById(R.id.ll_unBind);
        pipelineLayout = findViewById(R.id.ll_pipeline);
        cashSettingLayout = findViewById(R.id.ll_cash_setting);

        balanceView = findViewById(R.id.tv_packet_balance);
        withdrawButton = findViewById(R.id.btn_withdraw);

        // All five views share this activity's onClick, which branches on view id.
        pipelineLayout.setOnClickListener(this);
        cashSettingLayout.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        unBindLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("红包账户");
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backButton.setImageResource(R.drawable.business_base_back_white);
        // The title-bar back button goes through back() as well, so it sets the same result as the
        // hardware key.
        titleBarViews.backContainer.setOnClickListener(v -> {
            back();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_lanhu_head_colors);
    }
}
