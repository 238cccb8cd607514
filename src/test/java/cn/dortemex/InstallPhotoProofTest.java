package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.business.order.tire.TireOrderPhotoConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Orders (job 25): a paid order proven by photos offers 拍照证实 on the register, which shows the photos handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InstallPhotoProofTest {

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
    public void registerOffersPhotoProofWithThePhotosHandedIn() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024023");
        extras.putString("orderId", "2024023");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/paymentV2", extras);
        OrderPaymentActivityV2 register = StartScreens.open(OrderPaymentActivityV2.class, StartScreens.awaitStarted());
        TextView proof = register.findViewById(R.id.btn_pay);
        TestBackend.awaitMain(() -> proof.getText().toString().startsWith("拍照证实"));
        Thread.sleep(1100);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(proof);
        TireOrderPhotoConfirmActivity photos = StartScreens.open(TireOrderPhotoConfirmActivity.class, StartScreens.awaitStarted());
        String shown = StartScreens.texts(Screens.await(photos, "3号工位"));
        assertTrue(shown, shown.contains("沪C24680") && shown.contains("TH2024023拍照证实"));
    }
}
