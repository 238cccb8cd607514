package com.dortemex.mpos.pay.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortemex.mpos.utils.MetaLoader;

/**
 * Base of the app's WeChat pay callback screen (<app package>.wxapi.WXPayEntryActivity). The WeChat
 * client starts that screen with the pay result; this class hands the result code to WxPay as a
 * local broadcast on WxPay.WX_PAY_NOTICE and closes.
 */
public class WxPayHelper extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MetaLoader.getInstance() == null ? null : MetaLoader.getInstance().getWx_app_id());
        // When the intent carries no WeChat message nothing will call back, so the screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 通知 WxPay 支付结果：0 成功，-1 失败，-2 取消
            Intent intent = new Intent(WxPay.WX_PAY_NOTICE);
            intent.putExtra(WxPay.WX_PAY_RESULT, resp.errCode);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        finish();
    }
}
