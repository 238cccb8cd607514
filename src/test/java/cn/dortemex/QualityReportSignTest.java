package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckPreviewActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckSignActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The quality report (job 15): the customer signs a report with items to watch, the signature is kept and the report submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QualityReportSignTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static QualityCheckPreviewActivity openReport(MainActivity home, String recId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", recId);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/qualityCheckTransit", extras);
        StartScreens.open(QualityCheckTransitActivity.class, StartScreens.awaitStarted());
        QualityCheckPreviewActivity report = StartScreens.open(QualityCheckPreviewActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        return report;
    }

    /** The report's sections with their items, as the list lays them out. */
    static String items(QualityCheckPreviewActivity report) {
        RecyclerView list = report.findViewById(R.id.rvCheckResult);
        PreCheckTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            PreCheckTest.layout(list.getChildAt(i).findViewById(R.id.rvCheckItem));
        }
        return StartScreens.texts(list);
    }

    @Test
    public void customerSignsTheReportWithItemsToWatch() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();
        QualityCheckPreviewActivity report = openReport(home, "7006");
        String texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("F24681") && texts.contains("合格"));
        texts = items(report);
        assertTrue(texts, texts.contains("需注意事项") && texts.contains("轮胎花纹深度") && texts.contains("合格质检项") && texts.contains("轮胎气压"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.btn_ccaqcp_cus_not_sign).getVisibility());

        Screens.click(report.findViewById(R.id.btn_ccaqcp_cus_sign));
        Intent started = StartScreens.awaitStarted();
        QualityCheckSignActivity sign = StartScreens.open(QualityCheckSignActivity.class, started);
        PreCheckTest.idle(1000);
        texts = PreCheckTest.shown(sign);
        assertTrue(texts, texts.contains("合格项目：1个") && texts.contains("注意项目：1个"));
        ConstructionOrderTest.sign(sign, R.id.pv_paintView_normal);
        Screens.click(sign.findViewById(R.id.save));
        TestBackend.awaitMain(sign::isFinishing);
        shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        PreCheckTest.idle(1000);
        assertEquals("客户签名保存成功", PreCheckTest.toast());

        // the backend keeps the signature: the report opened again asks no more for it
        report = openReport(home, "7006");
        assertEquals(View.GONE, report.findViewById(R.id.btn_ccaqcp_cus_not_sign).getVisibility());
        Screens.click(report.findViewById(R.id.btn_ccaqcp_commit));
        PreCheckTest.idle(1000);
        assertEquals("保存成功", PreCheckTest.toast());
    }
}
