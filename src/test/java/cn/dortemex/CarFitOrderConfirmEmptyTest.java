package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** The whole-car parts fit (job 23) confirmed with nothing chosen: the code's own message, and no order screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitOrderConfirmEmptyTest {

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
    public void confirmingWithNothingChosenAsksForAProduct() throws Exception {
        FullCarPartsAdaptationActivity fit = CarFitOrderConfirmTest.openFit(StartScreens.loginToFirstStore());
        CarFitOrderConfirmTest.awaitShown(fit.getWindow().getDecorView(), "机油滤清器");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(fit.findViewById(R.id.btn_next));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(StartScreens.app()).getNextStartedActivity());
    }
}
