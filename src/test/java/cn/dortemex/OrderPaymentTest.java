package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.pay.H5PayResultActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivity;
import com.dortemex.android.business.pay.PrePayResultActivity;
import com.dortemex.mpos.app.PayInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.dortemex.merchant.R;

/**
 * Taking payment for an order, by route from home as the order's page opens the cash register: the amount the
 * backend computed, the customer's other order paid together, the cashier ticket for both; the payment service
 * does not take the money here, and the result pages say what the backend recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderPaymentTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void registerSumsTheChosenOrdersAndTheCashierGetsTheirTicket() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024001");
        extras.putString("orderId", "2024001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/payment", extras);
        OrderPaymentActivity register = StartScreens.open(OrderPaymentActivity.class, StartScreens.awaitStarted());
        TextView pay = register.findViewById(R.id.btn_pay);
        // the register's total beside 收款 (each order group shows its own total too)
        TextView total = ((View) pay.getParent()).findViewById(R.id.tv_total);
        TestBackend.awaitMain(() -> "¥2700.00".equals(total.getText().toString()));
        assertEquals("收款(1)", pay.getText().toString());

        // the select-all box beside the total (each row has its own box too)
        Screens.click(((View) pay.getParent()).findViewById(R.id.iv_select));
        assertEquals("¥2898.00", total.getText().toString());
        assertEquals("收款(2)", pay.getText().toString());

        Thread.sleep(1100);
        Screens.click(pay);
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_1) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_1));
        Intent cashier = StartScreens.awaitStarted();
        assertEquals(PayInit.getSdkId(), cashier.getAction());
        Bundle order = cashier.getBundleExtra("data");
        assertEquals("2898.00", order.getString("amount"));
        assertEquals(new ArrayList<>(java.util.List.of("2024001", "2024007")), order.getStringArrayList("orderIdList"));
        assertTrue(cashier.getStringExtra("baseurl"), cashier.getStringExtra("baseurl").contains("ticket=1"));

        Bundle result = new Bundle();
        result.putString("orderNo", "TH2024001");
        result.putStringArrayList("orderList", new ArrayList<>(java.util.List.of("TH2024001", "TH2024007")));
        result.putStringArrayList("orderIdList", new ArrayList<>(java.util.List.of("2024001", "2024007")));
        result.putString("orderType", "Normal");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/pay/result", result);
        H5PayResultActivity payResult = StartScreens.open(H5PayResultActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(payResult.getWindow().getDecorView()).contains("未查询到该订单的支付记录"));
        // recreated from its saved state (turned, or its process ended), it queries the same orders again
        Bundle saved = new Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(payResult, saved);
        H5PayResultActivity recreated = Robolectric.buildActivity(H5PayResultActivity.class, new Intent()).setup(saved).get();
        TestBackend.awaitMain(() -> StartScreens.texts(recreated.getWindow().getDecorView()).contains("未查询到该订单的支付记录"));

        // the arrival record's pre-payment, which the payment service reported to the backend
        Bundle prePay = new Bundle();
        prePay.putString("recId", "501");
        prePay.putBoolean("h5PaySuccess", true);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/prepay/result", prePay);
        PrePayResultActivity prePayResult = StartScreens.open(PrePayResultActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(prePayResult.getWindow().getDecorView()).contains("支付成功"));
        String texts = StartScreens.texts(prePayResult.getWindow().getDecorView());
        assertTrue(texts, texts.contains("WX202405060001") && texts.contains("500.00"));
    }
}
