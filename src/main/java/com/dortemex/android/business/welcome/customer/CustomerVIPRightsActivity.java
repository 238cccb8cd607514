/*
 * Shows a dialog listing a customer's black-card VIP rights. onCreate reads the userId extra,
 * wires the list and the OK button, and then sends a GET request whose result fills the list and
 * makes the dialog visible. The OK button returns RESULT_OK to the caller before closing.
 */
package com.dortemex.android.business.welcome.customer;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.adapter.CustomerVIPRightsAdapter;
import com.dortemex.android.business.welcome.welcoming.model.CustomerVIPRightListModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

public class CustomerVIPRightsActivity extends TuhuShopBaseActivity {

    /**
     * Made visible only in the success callback, so a failed request never shows it from this
     * code.
     */
    private QMUIRoundLinearLayout dialogLayout;
    private CustomerVIPRightsAdapter rightsAdapter;
    /**
     * Stays null when the intent has no extras; it is still sent as the userId parameter.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_vip_right);
        initData();
        // Must run before loadPermissions, because the response callback uses dialogLayout and
        // rightsAdapter.
        initView();
        loadPermissions();
    }

    private void initData() {
        if (getIntent().getExtras() != null)
            userId = getIntent().getExtras().getString("userId");
    }

    private void loadPermissions() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The VIP type is fixed, so only BlackCard rights are requested.
        params.put("vipType", "BlackCard");
        // The URL is the shop gateway host followed by the path held in the
        // welcome_user_permission string resource.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_user_permission))
                .params(params)
                .response(new THHttpPlatFormResponse<CustomerVIPRightListModel>() {
                    @Override
                    public void failed(int statusCode, String message, String detail) {
                        // The server's message is shown as a toast, and the dialog's visibility is
                        // left unchanged.
                        showToast(message);
                    }

                    @Override
                    public void success(CustomerVIPRightListModel model) {
                        // The dialog is shown even if the model is null; the list is replaced only
                        // when a model arrives.
                        dialogLayout.setVisibility(View.VISIBLE);
                        if (model != null)
                            rightsAdapter.setNewData(model.getPermissionDetails());
                    }
                })
                .build()
                .get();
    }

    private void initView() {
        dialogLayout = findViewById(R.id.ll_dialog);
        RecyclerView rvVipRights = findViewById(R.id.rv_vip_rights);
        View statusBar = findViewById(R.id.status_bar);
        QMUIRoundButton bt_ok = findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(v -> {
            // The result is set before finishing, so the calling screen receives RESULT_OK.
            setResult(RESULT_OK);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rvVipRights.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here and kept in rightsAdapter so the success callback can fill
        // it.
        rvVipRights.setAdapter(rightsAdapter = new CustomerVIPRightsAdapter());
        setTitleBarColor(statusBar, R.color.transparent80);
    }
}
