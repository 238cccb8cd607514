/*
 * Shows an employee's phone number and, depending on the authState extra, either opens the phone
 * edit screen or starts real-name authentication first. With authState 1 the button opens
 * EmployeeAuthedPhoneEditActivity directly. Otherwise it hands a return deep link to
 * generateALiPayAuthUrl, and when the app comes back through a VIEW intent with data, onNewIntent
 * runs queryHasAuthed. A successful query opens the edit screen and finishes this one; a failed or
 * errored query shows the reminder layout.
 */
package cn.dortemex.merchant.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ResponseCallback;

public class EmployeePhoneActivity extends BaseV2Activity {
    TextView phoneText;
    Button confirmButton;
    LinearLayout remindLayout;
    LinearLayout unAuthLayout;
    private String phoneNumber;
    private int authState;
    private Intent editIntent;
    private int employeePKID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_phone);
        phoneText = findViewById(R.id.tv_phone);
        confirmButton = findViewById(R.id.btn_confirm);
        remindLayout = findViewById(R.id.ll_remind);
        unAuthLayout = findViewById(R.id.ll_unAuth);
        checkGuideIfNeeded();
        try {
            phoneNumber = getIntent().getStringExtra("phone");
            // authState defaults to 0 when absent, which selects the authentication branch;
            // EmployeeMyActivity always sends 1.
            authState = getIntent().getIntExtra("authState", 0);
            employeePKID = getIntent().getIntExtra("employeePKID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reminder layout starts hidden in both modes and only appears after a failed auth
        // query; the unauthenticated notice shows only outside edit mode.
        if (authState == 1) {
            confirmButton.setText("修改");
            remindLayout.setVisibility(View.GONE);
            unAuthLayout.setVisibility(View.GONE);
        } else {
            confirmButton.setText("实名认证");
            remindLayout.setVisibility(View.GONE);
            unAuthLayout.setVisibility(View.VISIBLE);
        }
        phoneText.setText(phoneNumber);

        EmployeePhoneActivity mContext = EmployeePhoneActivity.this;
        confirmButton.setOnClickListener(v->mContext.onConfirmClick(v));
    }

    /**
     * The click uses the same authState test as the label set in onCreate, so the button text and
     * its action always match.
     */
    private void onConfirmClick(View v) {
        if (authState == 1) {
            editIntent = new Intent(getBaseContext(),
                    EmployeeAuthedPhoneEditActivity.class);
            editIntent.putExtra("phone", phoneNumber);
            editIntent.putExtra("employeePKID", employeePKID);
            startActivity(editIntent);
            openTransparent();
        } else {
            String url = "shop://shop.example/employee/EmployeePhone";
            generateALiPayAuthUrl(url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder mTitleBarViewController = new MessageInboxViewHolder(view);
        mTitleBarViewController.vs.setText("修改手机号");
        mTitleBarViewController.vs.setVisibility(View.VISIBLE);
        mTitleBarViewController.back.setVisibility(View.VISIBLE);
        EmployeePhoneActivity mContext = EmployeePhoneActivity.this;
        mTitleBarViewController.back.setOnClickListener(v->mContext.onTitleBackClick(v));
        setTitleBarColor(mTitleBarViewController.view, R.color.th_color_white);
    }

    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a VIEW intent carrying data starts the status query; other new intents are ignored.
        String action = intent.getAction();
        // 如果是支付宝回跳过来的
        if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            try {
                queryHasAuthed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 查询状态
     */
    public void queryHasAuthed() {

        // bizNo comes from the base class and is sent as empty when null; it is cleared after
        // either outcome.
        String mbizNo = bizNo == null ? "" : bizNo;
        queryALiPayAuth(mbizNo, new ResponseCallback<Boolean>() {
            @Override
            public void success(Boolean isSuccess) {
                if (isSuccess) {
                    showToast("实名认证已成功");
                    AppLog.i("已认证成功");
                    Intent intent = new Intent(getBaseContext(),
                            EmployeeAuthedPhoneEditActivity.class);
                    intent.putExtra("phone", phoneNumber);
                    intent.putExtra("employeePKID", employeePKID);
                    startActivity(intent);
                    // Finishes after starting the edit screen, so pressing back there does not
                    // return to this screen.
                    finish();
                    openTransparent();

                } else {
                    AppLog.i("未认证");
                    showToast("实名认证失败");
                    remindLayout.setVisibility(View.VISIBLE);

                }
                bizNo = "";
            }

            @Override
            public void failed(int errorCode, String message, String exceptionType) {
                bizNo = "";
                remindLayout.setVisibility(View.VISIBLE);
            }
        });

    }
}
