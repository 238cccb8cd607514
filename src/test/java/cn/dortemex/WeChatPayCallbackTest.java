package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.pay.H5PaymentActivity;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.wx.WxPay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.wxapi.WXPayEntryActivity;

/**
 * The WeChat pay callback screen hands WeChat's answer to the cashier waiting for it. The cashier's web page stops at
 * the pay SDK's secret check (kept in force), so the test begins behind it: it creates the WeChat payment the
 * cashier's pay call creates, and plays WeChat's client, which answers that the payment was not made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WeChatPayCallbackTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The order's cash register (from home by route) hands the order to the cashier; the cashier opens. */
    static H5PaymentActivity openCashier() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024001");
        extras.putString("orderId", "2024001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/payment", extras);
        android.app.Activity register = StartScreens.open(
                com.dortemex.android.business.order.pay.OrderPaymentActivity.class, StartScreens.awaitStarted());
        android.widget.TextView total = register.findViewById(R.id.tv_total);
        TestBackend.awaitMain(() -> "¥2700.00".equals(total.getText().toString()));
        Thread.sleep(1100);
        Screens.click(register.findViewById(R.id.btn_pay));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_1) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_1));
        H5PaymentActivity cashier = StartScreens.open(H5PaymentActivity.class, StartScreens.awaitStarted());
        ShadowDialog.reset();
        return cashier;
    }

    @Test
    public void weChatCallbackHandsItsAnswerToTheWaitingCashier() throws Exception {
        H5PaymentActivity cashier = openCashier();
        // the cashier's WX_APP payment waits for WeChat's answer (what its pay call creates after the check)
        WxPay waiting = new WxPay(new PayType(PayType.WxPay), cashier);

        // a start that carries no WeChat message: the callback screen closes and the cashier hears nothing
        WXPayEntryActivity stray = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(stray.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // WeChat's client answers: the payment was cancelled (not paid); it starts the app's callback screen
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = StartScreens.app().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "pay";
        args.launchMode = 0;
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(StartScreens.app(), args));
        Intent fromWeChat = StartScreens.awaitStarted();
        assertEquals(WXPayEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        WXPayEntryActivity callback = StartScreens.open(WXPayEntryActivity.class, fromWeChat);
        assertTrue(callback.isFinishing());

        // the waiting cashier shows the app's own word for it and stays open
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付取消,页面跳转中..."));
        assertFalse(cashier.isFinishing());
        waiting.clear();
    }
}
