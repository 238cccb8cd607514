package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckWaitingCrossActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** The cross inspector hands a cross check not yet begun on to another technician of the store (job 15). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CrossCheckReassignTest {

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
    public void crossInspectorHandsTheCheckOn() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CrossQualityCheckMainActivity cross = StartScreens.open(CrossQualityCheckMainActivity.class, CrossQualityCheckTest.throughTransit(home));
        PreCheckTest.idle(1500);
        View reassign = cross.findViewById(R.id.tv_reassign_tech);
        assertEquals(View.VISIBLE, reassign.getVisibility());
        Screens.click(reassign);
        PreCheckTest.idle(300);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        PreCheckTest.idle(1000);

        // the store's technicians; the inspector now cannot take it again
        View techs = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layout(techs);
        Screens.tapRow(techs, "李师傅");
        PreCheckTest.idle(1000);
        assertTrue(PreCheckTest.shown(cross), PreCheckTest.shown(cross).contains("李师傅"));

        // the backend kept the new inspector: the demo manager now only waits for the cross check
        assertEquals(QualityCheckWaitingCrossActivity.class.getName(),
                CrossQualityCheckTest.throughTransit(home).getComponent().getClassName());
    }
}
