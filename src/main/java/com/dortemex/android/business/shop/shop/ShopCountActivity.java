/*
 * Shows the current shop's bank account holder name, bank and card number, and links to a record
 * list screen. onCreate inflates the layout, binds the three TextView fields, wires the click
 * listener and title bar, then calls GetShopsBank. That method sends a GET request with the shop
 * id and, through its callback, fills the bound views or shows the error text. The views must be
 * bound before the request starts, because the success callback writes to them.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.shop.shop.model.BankAccount;
import com.dortemex.android.business.shop.shop.model.BankAccountResult;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter opens this screen through this route path.
 */
@Route(path = "/shop/account")
public class ShopCountActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private void initTitleBar() {
        TitleBarViews views = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        views.titleView.setVisibility(View.VISIBLE);
        views.titleView.setText("我的账户");
        views.backContainer.setVisibility(View.VISIBLE);
        // The back arrow closes the screen with a transparent transition, then records the click
        // for analytics.
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    public void GetShopsBank() {
        Map<String, String> params = new HashMap<>();
        IBusinessShopService shopService = THServiceManager.get(IBusinessShopService.class);
        // When no IBusinessShopService is registered, the request is still sent, just without a
        // shopId parameter.
        if (null != shopService) {
            params.put("shopId", shopService.getShopId());
        }

        // The isLanHu flag picks which endpoint string to use; both are resolved against the same
        // shop gateway host.
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(ShopCountActivity.this,
                BusinessApplicationManager.isLanHu() ? getApi(AppConfig.getShopGateWayHost(), R.string.get_shops_bank_lan_hu): getApi(AppConfig.getShopGateWayHost(), R.string.get_shops_bank));
        // The user can cancel the loading indicator, and the response body is parsed into a
        // BankAccountResult.
        builder.loadingCanCancel(true).response(new THHttpPlatFormResponse<BankAccountResult>() {
            @Override
            public void success(BankAccountResult bankAccountResult) {
                // A null result or null data leaves the three views showing whatever the layout
                // set.
                if (bankAccountResult != null) {
                    BankAccount bankAccount = bankAccountResult.getData();
                    if (bankAccount != null) {
                        nameView.setText(bankAccount.getOpeningName());
                        bankNameView.setText(bankAccount.getOpeningBank());
                        bankCardNoView.setText(bankAccount.getBankCardNumber());
                    }
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg, String customerMsg) {
                // Only errorMsg is shown in the toast; errorCode and customerMsg are not used
                // here.
                ShopCountActivity.this.showToast(errorMsg);
            }
        }).build().get(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the withdraw view opens RecordListActivity, but analytics tracking below runs for
        // every click.
        if (v.getId() == R.id.tv_withdraw) {
            startActivity(new Intent(ShopCountActivity.this, RecordListActivity.class));
            UiHelper.alphaOpenTransparent(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_count);
        // These must be assigned before GetShopsBank runs, since its callback writes to them.
        nameView = (TextView) findViewById(R.id.tv_name);
        bankNameView = (TextView) findViewById(R.id.tv_bankName);
        bankCardNoView = (TextView) findViewById(R.id.tv_bankCardNo);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        initTitleBar();
        GetShopsBank();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key down and still passes the event to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound in onCreate and filled by GetShopsBank's success callback.
     */
    private TextView nameView;
    private TextView bankNameView;
    private TextView bankCardNoView;
}
