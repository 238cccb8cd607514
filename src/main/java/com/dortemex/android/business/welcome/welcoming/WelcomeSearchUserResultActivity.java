/*
 * Lists the users found by a search, taken from the launching intent, and sends the chosen one to
 * the next arrival step. A user with a positive nearest record id opens a reusable choice dialog.
 * The choice passes a risk check through WelcomeReceiveHelper and then opens either a new arrival
 * record screen or the existing record's detail screen. Any other user goes straight to the
 * creation screen without that check. When exactly one user is listed, the row is clicked
 * automatically after 500 ms, and each path that leaves this screen finishes it.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopV2Activity;
import com.dortemex.android.business.welcome.dialog.SelectRecDialog;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeSearchUserResultAdapter;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeQueryUserDetail;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WelcomeSearchUserResultActivity extends TuhuShopBaseActivity {

    /**
     * Filled by initData from the "userDetail" extra; the title count and the adapter both read
     * it.
     */
    private List<WelcomeQueryUserDetail> userDetails;
    private String customerType;
    /**
     * Read from the "carPlate" extra but forwarded under the lowercase key "carplate".
     */
    private String carPlate;
    /**
     * Created on the first dialog request, then reused for later rows and dismissed in onDestroy.
     */
    private SelectRecDialog actionDialog;
    /**
     * The user the shared dialog's callback acts on; it is overwritten on each showActionDialog
     * call.
     */
    private WelcomeQueryUserDetail selectedUserDetail;

    /**
     * Only taps on R.id.ll_user count. A nearest record id of zero or less goes directly to
     * creation. CreateArriveShopV2Activity is chosen only when AppConfig.flagF0 is set and
     * customerType equals AppConfig.defaultCategory; otherwise CreateArriveShopActivity is used.
     * Row data comes from the typed adapter passed in.
     */
    private void onItemChildClick(WelcomeSearchUserResultAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (view.getId() == R.id.ll_user) {
            if (adapter.getData().get(position).getNearestRecId() > 0) {
                showActionDialog(adapter.getData().get(position));
            } else {
                Intent intent;
                if (AppConfig.flagF0 && TextUtils.equals(customerType, AppConfig.defaultCategory)) {
                    intent = new Intent(WelcomeSearchUserResultActivity.this, CreateArriveShopV2Activity.class);
                } else {
                    intent = new Intent(WelcomeSearchUserResultActivity.this, CreateArriveShopActivity.class);
                }
                intent.putExtra("userId", adapter.getData().get(position).getUserId());
                intent.putExtra("customerType", customerType);
                intent.putExtra("carplate", carPlate);
                startActivity(intent);
                openTransparent();
                // Finishing after the transition drops this list from the back stack, so backing
                // out of the creation screen does not return here.
                finish();
            }
        }
    }

    /**
     * Row 0's view is null until the RecyclerView has bound it, so the click only fires once the
     * list is laid out and holds exactly one entry. The tap then behaves like a manual one.
     */
    private static void autoClickSingleUser(WelcomeSearchUserResultAdapter userResultAdapter, RecyclerView rvUser) {
        View viewByPosition = userResultAdapter.getViewByPosition(rvUser, 0, R.id.ll_user);
        if (userResultAdapter.getData().size() == 1 && viewByPosition != null) {
            viewByPosition.performClick();
        }
    }

    /**
     * The risk check's callback decides: true leaves the user on this screen. False with type 1
     * opens the creation screen, using the same V2 rule as onItemChildClick. False with type 2
     * opens the record details, where a nearest record id of 42 is sent as the string "42". Other
     * type values do nothing.
     */
    private void proceedAfterVerify(final WelcomeQueryUserDetail userDetail, final int type) {
        WelcomeReceiveHelper.getInstance().queryVerifyRiskRestrict(WelcomeSearchUserResultActivity.this, "", userDetail.getUserId(), new IDispatchOneResultCallback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                if (!aBoolean) {
                    if (type == 1) {
                        Intent intent;
                        if (AppConfig.flagF0 && TextUtils.equals(customerType, AppConfig.defaultCategory)) {
                            intent = new Intent(WelcomeSearchUserResultActivity.this, CreateArriveShopV2Activity.class);
                        } else {
                            intent = new Intent(WelcomeSearchUserResultActivity.this, CreateArriveShopActivity.class);
                        }
                        intent.putExtra("userId", userDetail.getUserId());
                        intent.putExtra("customerType", customerType);
                        intent.putExtra("carplate", carPlate);
                        startActivity(intent);
                        openTransparent();
                        finish();
                    } else if (type == 2) {
                        Intent intent = new Intent(getApplicationContext(), ArriveShopInfoActivity.class);
                        intent.putExtra("recId", userDetail.getNearestRecId() + "");
                        startActivity(intent);
                        openTransparent();
                        finish();
                    }
                }
            }
        });
    }

    private void showActionDialog(final WelcomeQueryUserDetail userDetail) {
        // the dialog is reused, so it must act on the user clicked last
        selectedUserDetail = userDetail;
        // The callback reads selectedUserDetail when the choice is made, so a dialog built for an
        // earlier row still acts on the latest one.
        if (actionDialog == null) {
            actionDialog = new SelectRecDialog(this, R.style.AlertDialogStyle,
                    type -> proceedAfterVerify(selectedUserDetail, type));
        }

        if (actionDialog.getWindow() != null) {
            actionDialog.getWindow()
                    .setGravity(Gravity.CENTER);
        }
        // Showing is skipped while the activity is finishing, so the dialog never opens over a
        // closing window.
        if (!isFinishing()) {
            actionDialog.show();
        }
    }

    /**
     * Without extras, all three fields stay null.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            // The extra is cast to ArrayList, so the sender must put a list of
            // WelcomeQueryUserDetail under "userDetail".
            userDetails = (ArrayList<WelcomeQueryUserDetail>) getIntent().getExtras().get("userDetail");
            customerType = getIntent().getExtras().getString("customerType");
            carPlate = getIntent().getExtras().getString("carPlate");
        }
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(view);
        // The title embeds the number of users found, taken from userDetails.size().
        titleBar.titleView.setText("查询到" + userDetails.size() + "位车主");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        RecyclerView rvUser = findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        // Adds 8 units of space below each row.
        rvUser.addItemDecoration(new SpaceItemDecoration(8f, Decoration.BOTTOM));
        WelcomeSearchUserResultAdapter userResultAdapter = new WelcomeSearchUserResultAdapter();
        userResultAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(userResultAdapter, adapter, view, position));
        rvUser.setAdapter(userResultAdapter);
        userResultAdapter.setNewData(userDetails);
        // The 500 ms delay gives the list time to bind row 0 before autoClickSingleUser looks it
        // up.
        postDelayed(() -> autoClickSingleUser(userResultAdapter, rvUser), 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_search_user_result);
        // initData must run first, because the title bar and list setup both read userDetails.
        initData();
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window is not left
        // attached to a destroyed activity.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        super.onDestroy();
    }
}
