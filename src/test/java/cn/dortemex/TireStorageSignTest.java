package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.business.order.tire.TireStorageSignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Tire storage sign-off, by route as the storage check's page opens it (orderId, tireNum): nothing signed is
 * refused; the customer's signature is uploaded, the backend keeps the storage confirmed and the order's payment
 * opens; the same order cannot be confirmed twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class TireStorageSignTest {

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
    public void signedStorageOpensThePaymentOnce() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TireStorageSignActivity sign = open(home);
        Screens.click(sign.findViewById(R.id.save));
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());

        ConstructionOrderTest.sign(sign, R.id.pv_paintView_normal);
        Thread.sleep(1000); // the save button takes one tap a second
        PreCheckTest.idle(1000);
        Screens.click(sign.findViewById(R.id.save));
        Intent payment = StartScreens.awaitStarted();
        assertEquals(OrderPaymentActivityV2.class.getName(), payment.getComponent().getClassName());
        assertEquals("2024001", payment.getStringExtra("orderNo"));
        assertEquals("签字提交成功,存胎确认成功", ShadowToast.getTextOfLatestToast());

        TireStorageSignActivity again = open(home);
        ConstructionOrderTest.sign(again, R.id.pv_paintView_normal);
        PreCheckTest.idle(1000);
        Screens.click(again.findViewById(R.id.save));
        TestBackend.awaitMain(() -> "该订单已确认存胎".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TireStorageSignActivity open(MainActivity home) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("orderId", "2024001");
        extras.putString("tireNum", "4");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/tireStorageSign", extras);
        return StartScreens.open(TireStorageSignActivity.class, StartScreens.awaitStarted());
    }
}
