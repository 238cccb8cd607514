package cn.dortemex;

import static org.junit.Assert.assertTrue;

import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRefuseActivityV2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Comprehensive inspection (job 13): a customer whose arrival lets them refuse the inspection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionRefuseTest {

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
    public void customerMayRefuseAnUncheckedInspection() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // the arrival whose record lets the customer refuse: 客户拒绝检查 shows beside 去检查 and opens the refusal,
        // which offers the customer's phone for the confirmation code
        OnlineCheckMainActivityV2 list = StartScreens.open(OnlineCheckMainActivityV2.class, ComprehensiveInspectionTest.throughTransit(home, "7005"));
        PreCheckTest.idle(2000);
        assertTrue(PreCheckTest.shown(list).contains("E97531"));
        PreCheckTest.clickText(list.getWindow().getDecorView(), "客户拒绝检查");
        OnlineCheckRefuseActivityV2 refuse = StartScreens.open(
                OnlineCheckRefuseActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        String texts = PreCheckTest.shown(refuse);
        assertTrue(texts, texts.contains("短信验证") && texts.contains("139****0055") && texts.contains("发送验证码"));
    }
}
