/*
 * Shows the logged-in shop's payout bank account: holder name, bank and card number. The data is
 * fetched once from the shop gateway in onCreate. The three text fields are bound by xUtils
 * ViewUtils.inject, which must run before the request callback writes to them. The title back
 * button and the hardware back key close the screen, and the withdraw button opens
 * RecordListActivity.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.ShopCount;
import cn.dortemex.merchant.main.setting.RecordListActivity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.listener.RequestCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户
 */
public class ShopCountActivity extends BaseV2Activity {

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.tv_bankName)
    private TextView bankNameText;

    @ViewInject(R.id.tv_bankCardNo)
    private TextView bankCardNoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_count);
        // Fills the @ViewInject fields and wires the @OnClick handler; after this step the
        // callback in GetShopsBank can write to the fields.
        ViewUtils.inject(this);
        checkGuideIfNeeded();
        GetShopsBank();
    }

    /**
     * Despite its name, this only sets up the title bar: title text, a visible back button that
     * closes the screen, and a white background.
     */
    private void checkGuideIfNeeded() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleBar);
        messageInboxViewHolder.titleText.setVisibility(View.VISIBLE);
        messageInboxViewHolder.titleText.setText("我的账户");
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView.setOnClickListener(v -> onTitleBackClick(v));
        setTitleBarColor(messageInboxViewHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only tv_withdraw has an action; an iv_back click is just tracked.
     */
    @OnClick({R.id.tv_withdraw, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                Intent intent = new Intent(ShopCountActivity.this, RecordListActivity.class);
                startActivity(intent);
                UiHelper.alphaOpenTransparent(this);
                break;
            case R.id.iv_back:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends the logged-in shop id as a form request and parses the response's "data" field as a
     * ShopCount. A null parse returns early and leaves the fields as the layout set them, and a
     * failure shows the server message as a toast.
     */
    public void GetShopsBank() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", LoginManager.getInstance().getShopId());
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_shops_bank), params, true, true, new RequestCallback() {
            @Override
            public void success(ApiResponse response) {
                ShopCount shopCount = JSON.parseObject(response.getJsonObject().optString("data"), ShopCount.class);
                if (shopCount == null) {
                    return;
                }
                nameText.setText(shopCount.getOpeningName());
                bankNameText.setText(shopCount.getOpeningBank());
                bankCardNoText.setText(shopCount.getBankCardNumber());
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with a transparent exit transition and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
