package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.pay.OrderBatchPaymentsActivity;
import com.dortemex.mpos.app.PayInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.dortemex.merchant.R;

/**
 * The batch cash register (`/order/salesPay`, the order number and amount as its caller passes them), by route from
 * home: the backend finds the order not yet paid and makes the cashier ticket for its amount; an order that needs no
 * payment is refused with the backend's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderBatchPaymentTest {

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
    public void batchRegisterHandsTheUnpaidOrderToTheCashier() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        OrderBatchPaymentsActivity register = open(home, "TH2024007", 198.00);
        String texts = StartScreens.texts(register.getWindow().getDecorView());
        assertTrue(texts, texts.contains("收银单TH2024007") && texts.contains("¥198.00"));
        // turned (made anew from its saved state), the register still shows the order and its amount
        ActivityController<OrderBatchPaymentsActivity> turned = Robolectric.buildActivity(OrderBatchPaymentsActivity.class, register.getIntent()).setup();
        turned.recreate();
        String turnedTexts = StartScreens.texts(turned.get().getWindow().getDecorView());
        assertTrue(turnedTexts, turnedTexts.contains("收银单TH2024007") && turnedTexts.contains("¥198.00"));
        turned.pause().stop().destroy();
        Screens.click(register.findViewById(R.id.btn_pay));
        Intent cashier = StartScreens.awaitStarted();
        assertEquals(PayInit.getSdkId(), cashier.getAction());
        Bundle order = cashier.getBundleExtra("data");
        assertEquals("198.00", order.getString("amount"));
        assertEquals("Batch", order.getString("orderType"));
        assertEquals(new ArrayList<>(java.util.List.of("TH2024007")), order.getStringArrayList("orderIdList"));
        assertTrue(cashier.getStringExtra("baseurl"), cashier.getStringExtra("baseurl").contains("ticket=1"));

        // a cancelled order: not paid, and the backend refuses its ticket
        OrderBatchPaymentsActivity cancelled = open(home, "TH2024004", 120.00);
        Screens.click(cancelled.findViewById(R.id.btn_pay));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单TH2024004无需收款"));
    }

    private static OrderBatchPaymentsActivity open(MainActivity home, String orderNo, double money) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("orderNo", orderNo);
        extras.putDouble("money", money);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/salesPay", extras);
        OrderBatchPaymentsActivity register = StartScreens.open(OrderBatchPaymentsActivity.class, StartScreens.awaitStarted());
        Thread.sleep(1100);
        return register;
    }
}
