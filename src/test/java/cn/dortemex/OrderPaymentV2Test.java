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
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.mpos.app.PayInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.dortemex.merchant.R;

/**
 * The newer cash register (`/order/paymentV2`, amounts in cents), by route from home as the order's page opens it:
 * the orders and items with the prices the backend computed, the customer's other order paid together, the
 * cashier ticket for both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderPaymentV2Test {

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
    public void newerRegisterShowsCentsAsYuanAndTheCashierGetsTheTicket() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024001");
        extras.putString("orderId", "2024001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/paymentV2", extras);
        OrderPaymentActivityV2 register = StartScreens.open(OrderPaymentActivityV2.class, StartScreens.awaitStarted());
        TextView pay = register.findViewById(R.id.btn_pay);
        // the register's total beside 收款 (each order group shows its own total too)
        TextView total = ((View) pay.getParent()).findViewById(R.id.tv_total);
        TestBackend.awaitMain(() -> "¥2700.00".equals(total.getText().toString()));
        assertEquals("收款(1)", pay.getText().toString());
        String texts = StartScreens.texts(register.getWindow().getDecorView());
        assertTrue(texts, texts.contains("¥650.00 * 4件 | ¥2600.00 | 四轮定位 | ¥100.00 * 1件 | ¥100.00"));

        // the select-all box beside the total (each row has its own box too)
        Screens.click(((View) pay.getParent()).findViewById(R.id.iv_select));
        assertEquals("¥2898.00", total.getText().toString());
        assertEquals("收款(2)", pay.getText().toString());

        Thread.sleep(1100);
        Screens.click(pay);
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_2) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_from_2));
        Intent cashier = StartScreens.awaitStarted();
        assertEquals(PayInit.getSdkId(), cashier.getAction());
        Bundle order = cashier.getBundleExtra("data");
        assertEquals("2898.00", order.getString("amount"));
        assertEquals("shop", order.getString("payer"));
        assertEquals(new ArrayList<>(java.util.List.of("2024001", "2024007")), order.getStringArrayList("orderIdList"));
        assertTrue(cashier.getStringExtra("baseurl"), cashier.getStringExtra("baseurl").contains("ticket=1"));
    }
}
