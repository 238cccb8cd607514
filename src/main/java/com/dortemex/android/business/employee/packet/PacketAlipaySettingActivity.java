/*
 * Binds a withdrawal account number for the signed-in user and saves it to the shop gateway.
 * onCreate gathers state (an optional account from the intent, the user name from the employee
 * service) before building views, then asks the server for the stored account, which replaces the
 * intent copy. The title-bar save button reads the trimmed input and posts it, with the account's
 * pkid when one is held. A text watcher strips spaces and decides whether save is enabled. A
 * confirmed save finishes with RESULT_OK so the caller can react.
 */
package com.dortemex.android.business.employee.packet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.packet.model.PacketAccount;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

@Route(path = "/employee/cashSetting")
public class PacketAlipaySettingActivity extends TuhuShopBaseActivity {

    TextView nameText;

    ClearEditText accountInput;

    TitleBarViews titleBar;

    private PacketAccount account;

    private String userName;
    private String accountNo;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_alipay_setting);
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("packetAccount")) {
            // Only read when the key is present; otherwise account stays null until loadAccounts
            // fills it.
            account = (PacketAccount) getIntent().getExtras().get("packetAccount");
        }
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            // With no service registered, userName stays null and submitAccount later refuses to
            // save.
            userName = service.getUserName();
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The title bar must exist before initView and loadAccounts, since both the text watcher
        // and the load callback change titleBar.tvText.
        initTitleBar();
        initView();
        loadAccounts();
    }

    private void submitAccount() {
        // This check runs first, so a missing user name blocks saving even when an account number
        // was typed.
        if (TextUtils.isEmpty(userName)) {
            showToast("账户不能为空");
            return;
        }
        // accountNo is set only by the save button's click handler, so this sees the trimmed input
        // at the moment of the click.
        if (TextUtils.isEmpty(accountNo)) {
            showToast("账号不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountNo", accountNo);
            // pkid is added only when an account is held, so a first-time bind sends just
            // accountNo and an empty remark.
            if (account != null) {
                jsonObject.put("pkid", account.getPKID()+ "");
            }
            jsonObject.put("remark", "");
            // The URL is the gateway host joined with a path from string resources; the loading
            // indicator may be cancelled by the user.
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_add_or_update_withdraw_account))
                    .loadingCanCancel(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String actionUrl) {
                            showToast(message);
                        }

                        @Override
                        public void success(String data) {
                            showAlertWithConfirm("", "账号设置成功！",(dialog, which) -> {
                                dialog.dismiss();
                                // RESULT_OK is set only after the user confirms the dialog, so
                                // leaving by the back button reports no result.
                                setResult(RESULT_OK);
                                finishTransparent();
                            });
                        }
                    }).build()
                    .postBody(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAccounts() {
        BusinessEmployeeApi.getInstance().getAccounts(this, true, true, (isSuccess, result) -> {
           if (isSuccess) {
              // The parsed server account replaces any account passed in the intent, so later
              // saves use the server's pkid.
              account = JSON.parseObject(result, PacketAccount.class);
              // A null parse result leaves save disabled until the watcher re-enables it for six
              // or more characters.
              if (account == null) {
                  titleBar.tvText.setEnabled(false);
                  titleBar.tvText.setTextColor(Color.parseColor("#A3AAB4"));
              } else {
                  // setText fires the text watcher; the text now equals the stored number, so the
                  // watcher disables save until it is edited.
                  accountInput.setText(account.getAccountNo());
                  // Puts the cursor after the last character.
                  accountInput.setSelection(account.getAccountNo().length());
              }
           } else {
               showToast(result);
           }
        });
    }

    /**
     * Needs its accountNo to be non-null. With no account, as after a null server result, only the
     * user name is shown.
     */
    private void showAccount() {
        if (account == null) {
            // The early return leaves the input empty so the watcher's no-account rule controls
            // the save button.
            nameText.setText(userName);
            return;
        }
        nameText.setText(account.getAccountName());
        accountInput.setText(account.getAccountNo());
        accountInput.setSelection(account.getAccountNo().length());
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setText("绑定支付宝");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The keyboard is hidden before the screen closes.
        titleBar.backContainer.setOnClickListener(v -> {
            hideInput();
            finishTransparent();
        });
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("保存");
        titleBar.tvText.setOnClickListener(v -> {
            hideInput();
            // Trailing and leading whitespace is dropped before validation.
            accountNo = accountInput.getText().toString().trim();
            submitAccount();
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        nameText = findViewById(R.id.tv_name);
        accountInput = findViewById(R.id.edit_account);
        if (account != null) {
            // The account is drawn 500 ms later on the view's message queue, and it replaces the
            // user name with the account's own name.
            nameText.postDelayed(() -> showAccount(), 500);
        } else {
            nameText.setText(userName);
        }
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // spaces are not allowed in the account number
                if (text.toString().contains(" ")) {
                    // getSelectionStart can be -1 with no selection, so it is clamped to 0.
                    int cursor = Math.max(accountInput.getSelectionStart(), 0);
                    // New cursor = characters before the old cursor, minus spaces. Example: text
                    // "12 34" with cursor at 3 gives "12 " then "12", so the cursor lands at 2 in
                    // "1234".
                    int newCursor = text.subSequence(0, cursor).toString().replace(" ", "").length();
                    // setText re-runs this watcher on the space-free text, which applies the
                    // enable rules below; the return stops this outer call from applying them
                    // again.
                    accountInput.setText(accountInput.getText().toString().replace(" ", ""));
                    accountInput.setSelection(newCursor);
                    return;
                }
                if (account != null) {
                    // Empty text leaves the button state as it was. Otherwise save is enabled only
                    // when the text differs from the stored number.
                    if (text.length() > 0) {
                        if (account.getAccountNo().equals(text.toString())) {
                            titleBar.tvText.setEnabled(false);
                            titleBar.tvText.setTextColor(Color.parseColor("#A3AAB4"));
                        } else {
                            titleBar.tvText.setEnabled(true);
                            titleBar.tvText.setTextColor(Color.parseColor("#1b88ee"));
                        }
                    }
                } else {
                    // Without an account, at least six characters are needed: "12345" keeps save
                    // disabled, "123456" enables it.
                    if (text.length() > 5) {
                        titleBar.tvText.setEnabled(true);
                        titleBar.tvText.setTextColor(Color.parseColor("#1b88ee"));
                    } else {
                        titleBar.tvText.setEnabled(false);
                        titleBar.tvText.setTextColor(Color.parseColor("#A3AAB4"));
                    }
                }
            }
        });
    }

    public void hideInput() {
        // Hides the keyboard only when the input method is active and some view holds focus, using
        // that view's window token.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

}
