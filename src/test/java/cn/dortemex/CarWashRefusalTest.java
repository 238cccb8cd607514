package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** Car wash (job 17): the customer refuses the pre-check; the backend keeps it refused and the wash goes on to work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarWashRefusalTest {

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
    public void refusedPreCheckMovesTheWashOnToWork() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7005");
        extras.putString("serviceId", "W7005");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/carWashMain", extras);
        CarWashMainActivity wash = StartScreens.open(CarWashMainActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        Screens.click(wash.findViewById(R.id.tv_bccwma_right_more));
        PreCheckTest.idle(300);
        PreCheckTest.clickText(org.robolectric.Shadows.shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView(), "客户拒绝预检");
        PreCheckTest.idle(300);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认客户拒绝");
        PreCheckTest.idle(2000);
        String texts = CarWashSettlementTest.settle(wash);
        assertTrue(texts, texts.contains("建议施工时长 30分钟") && texts.contains("当前已施工"));
    }
}
