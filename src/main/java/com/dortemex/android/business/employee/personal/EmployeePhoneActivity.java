/*
 * Shows the employee's current phone number from the intent and routes the confirm button by
 * authState. A value of 1 opens the phone edit screen with the phone and employee key; any other
 * value starts an inherited authentication flow, passing a deep link for this screen. When a VIEW
 * intent with data arrives through onNewIntent, queryHasAuthed asks the server for the result
 * using the inherited bizNo. On success it opens the edit screen and finishes; otherwise it shows
 * the remind layout.
 */
package com.dortemex.android.business.employee.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import logging.Logger2;

@Route(path = "/businessEmployee/EmployeePhone")
public class EmployeePhoneActivity extends TuhuShopBaseActivity {
    LinearLayout remindLayout;
    LinearLayout unauthLayout;
    TextView phoneText;
    Button confirmButton;
    private Intent authIntent;
    private String phone;
    private int authState;
    private int employeeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_phone);
        phoneText = findViewById(R.id.tv_phone);
        confirmButton = findViewById(R.id.btn_confirm);
        remindLayout = findViewById(R.id.ll_remind);
        unauthLayout = findViewById(R.id.ll_unAuth);
        initTitleBar();

        // Missing extras leave phone null, authState 0 and the employee key 0, so an absent state
        // takes the unauthenticated branch below.
        try {
            phone = getIntent().getStringExtra("phone");
            authState = getIntent().getIntExtra("authState", 0);
            employeeId = getIntent().getIntExtra("employeePKID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The remind layout starts hidden in both states and is shown only after a failed or
        // negative authentication query.
        if (authState == 1) {
            confirmButton.setText("修改");
            remindLayout.setVisibility(View.GONE);
            unauthLayout.setVisibility(View.GONE);
        } else {
            confirmButton.setText("实名认证");
            remindLayout.setVisibility(View.GONE);
            unauthLayout.setVisibility(View.VISIBLE);
        }
        phoneText.setText(phone);
        confirmButton.setOnClickListener(view -> {
            if (authState == 1) {
                authIntent = new Intent(getBaseContext(), EmployeeAuthedPhoneEditActivity.class);
                authIntent.putExtra("phone", phone);
                authIntent.putExtra("employeePKID", employeeId);
                startActivity(authIntent);
                openTransparent();
            } else {
                // Starts the inherited authentication flow; the result is handled when a VIEW
                // intent carrying data reaches onNewIntent.
                generateALiPayAuthUrl("shop://shop.example/employee/EmployeePhone");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);
        titleBarViews.titleView.setText("修改手机号");
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent(); SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only VIEW intents that carry a data URI trigger the query, and other new intents
        // delivered here are ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            try {
                queryHasAuthed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //查询是否已经认证
    public void queryHasAuthed() {
        // A null bizNo is sent as an empty string, and bizNo is cleared after every response so a
        // later query does not reuse an old value.
        queryALiPayAuth(bizNo == null ? "" : bizNo, new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String message, String data) {
                bizNo = "";
                remindLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(Boolean b) {
                // On success the edit screen receives the same phone and employee key as the
                // authState 1 path, and this screen finishes so back navigation skips it.
                if (b) {
                    showToast("实名认证已成功");
                    Logger2.i("已认证成功");
                    Intent intent = new Intent(getBaseContext(), EmployeeAuthedPhoneEditActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("employeePKID", employeeId);
                    startActivity(intent);
                    finish();
                    openTransparent();
                } else {
                    Logger2.i("未认证");
                    showToast("实名认证失败");
                    remindLayout.setVisibility(View.VISIBLE);
                }
                bizNo = "";
            }
        });
    }
}
