/*
 * Lets the user bind or change the Alipay account that withdrawals use. onCreate reads an optional
 * packetAccount extra, builds the title bar with a save action, binds the fields, then fetches the
 * account from the gateway, which replaces any account from the extra. A text watcher strips
 * spaces and enables saving only for input that differs from the bound account, or that has more
 * than five characters when none is bound. Saving posts the account and, on success, a
 * confirmation dialog returns RESULT_OK to the caller.
 */
package cn.dortemex.merchant.employee.packet;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PacketAccount;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.session.LoginManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

public class PacketAlipaySettingActivity extends BaseV2Activity {
    MessageInboxViewHolder titleBar;
    TextView nameView;
    ClearEditText accountInput;
    private String userName;
    private String accountNo;
    InputMethodManager inputMethodManager;
    private PacketAccount packetAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_alipay_setting);
        // The extra is optional; without it packetAccount stays null and the name shows the
        // logged-in user name.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("packetAccount")) {
            packetAccount = (PacketAccount) getIntent().getExtras().get("packetAccount");
        }
        userName = LoginManager.getInstance().getUserName();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The title bar must be built first because the text watcher added next changes its save
        // button.
        checkGuideIfNeeded();
        requestHasGuide();
        loadAccount();
    }

    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(view);
        titleBar.titleView.setText("绑定支付宝");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        titleBar.rightTextView.setVisibility(View.VISIBLE);
        titleBar.rightTextView.setText("保存");
        titleBar.rightTextView.setOnClickListener(this::onSaveClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        hideInput();
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v) {
        hideInput();
        // The trimmed text is what gets submitted; the watcher has already removed inner spaces.
        accountNo = accountInput.getText().toString().trim();
        submitAccount();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        nameView = findViewById(R.id.tv_name);
        accountInput = findViewById(R.id.edit_account);
        if (packetAccount != null) {
            // Fills the fields after a 500 ms delay; fillAccountFields checks for null again
            // because loadAccount may replace the account first.
            nameView.postDelayed(this::fillAccountFields, 500);
        } else {
            nameView.setText(userName);
        }
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(" ")) {
                    // Example: in "ab c|d" the cursor is at 4; the prefix "ab c" without spaces
                    // has length 3, so after the text becomes "abcd" the cursor goes to 3. The
                    // setText re-enters this method, but no spaces remain.
                    int cursor = Math.max(accountInput.getSelectionStart(), 0);
                    int newCursor = s.subSequence(0, cursor).toString().replace(" ", "").length();
                    accountInput.setText(accountInput.getText().toString().replace(" ", ""));
                    accountInput.setSelection(newCursor);
                }
                // With a bound account, only non-empty text changes the button: text equal to the
                // bound number disables save, and clearing the field leaves the state unchanged.
                if (packetAccount != null) {
                    if (s.length() > 0) {
                        if (packetAccount.getAccountNo().equals(s.toString())) {
                            titleBar.rightTextView.setEnabled(false);
                            titleBar.rightTextView.setTextColor(Color.parseColor("#A3AAB4"));
                        } else {
                            titleBar.rightTextView.setEnabled(true);
                            titleBar.rightTextView.setTextColor(Color.parseColor("#1b88ee"));
                        }
                    }
                } else {
                    // With no bound account, at least 6 characters are needed before saving is
                    // enabled.
                    if (s.length() > 5) {
                        titleBar.rightTextView.setEnabled(true);
                        titleBar.rightTextView.setTextColor(Color.parseColor("#1b88ee"));
                    } else {
                        titleBar.rightTextView.setEnabled(false);
                        titleBar.rightTextView.setTextColor(Color.parseColor("#A3AAB4"));
                    }
                }
            }
        });
    }

    private void fillAccountFields() {
        if (packetAccount == null) {
            nameView.setText(userName);
            return;
        }
        nameView.setText(packetAccount.getAccountName());
        accountInput.setText(packetAccount.getAccountNo());
        accountInput.setSelection(packetAccount.getAccountNo().length());
    }

    private void loadAccount() {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_get_withdraw_account), null, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // Replaces any account passed in the intent; a null result disables save until the
                // watcher sees more than five characters.
                packetAccount = JSONArray.parseObject(response.getStringValue(), PacketAccount.class);
                if (packetAccount == null) {
                    titleBar.rightTextView.setEnabled(false);
                    titleBar.rightTextView.setTextColor(Color.parseColor("#A3AAB4"));
                } else {
                    // Setting the bound number fires the watcher, which disables save because the
                    // text now equals the bound account.
                    accountInput.setText(packetAccount.getAccountNo());
                    accountInput.setSelection(packetAccount.getAccountNo().length());
                }
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    private void submitAccount() {
        // userName comes from the login session and is not sent, but an empty value still blocks
        // saving.
        if (TextUtils.isEmpty(userName)) {
            showToast("账户不能为空");
            return;
        }

        if (TextUtils.isEmpty(accountNo)) {
            showToast("账号不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountNo", accountNo);
            if (packetAccount != null) {
                // pkid is sent only when an account was loaded; otherwise the request carries just
                // accountNo and remark.
                jsonObject.put("pkid", packetAccount.getPKID() + "");
            }
            jsonObject.put("remark", "");

            doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_add_or_update_withdraw_account), jsonObject, true, true, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    // Only the dialog's confirmation sets RESULT_OK and closes, which makes the
                    // calling screen reload its balance and account.
                    showAcknowledgeDialog("", "账号设置成功！", this::onAcknowledgeDialogClick);
                }

                private void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }

                @Override
                public void failed(int i, String s) {
                    showToast(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInput() {
        // The keyboard is hidden only when the input method is active and a view has focus, since
        // the window token comes from the focused view.
        if (inputMethodManager.isActive() && (getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
