package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckMainActivityV4;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckPreviewActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** A failed quality report (job 15) asks for a new cross check: its failed items go back to the quality check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CrossCheckApplyTest {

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
    public void failedReportGoesBackToTheQualityCheck() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        QualityCheckPreviewActivity report = QualityReportSignTest.openReport(home, "7007");
        String texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("1 项不合格") && texts.contains("重新交叉质检"));
        texts = QualityReportSignTest.items(report);
        assertTrue(texts, texts.contains("不合格项") && texts.contains("前刹车片安装") && texts.contains("配件原因，已告知客户"));

        Screens.click(report.findViewById(R.id.btn_ccaqcp_one_button));
        TestBackend.awaitMain(report::isFinishing);
        StartScreens.open(QualityCheckTransitActivity.class, StartScreens.awaitStarted());
        Intent started = StartScreens.awaitStarted();
        assertEquals(QualityCheckMainActivityV4.class.getName(), started.getComponent().getClassName());
        QualityCheckMainActivityV4 quality = StartScreens.open(QualityCheckMainActivityV4.class, started);
        PreCheckTest.idle(1500);
        texts = PreCheckTest.shown(quality);
        assertTrue(texts, texts.contains("G86420") && texts.contains("前刹车片安装"));
    }
}
