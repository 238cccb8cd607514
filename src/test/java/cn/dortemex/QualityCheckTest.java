package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckMainActivityV4;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckWaitingCrossActivity;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.QualitySelfCheckActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Quality check (job 15): self check of the inspection's abnormal items, the quality check, rework, then the cross check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QualityCheckTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent throughTransit(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", "7002");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/qualityCheckTransit", extras);
        StartScreens.open(QualityCheckTransitActivity.class, StartScreens.awaitStarted());
        return StartScreens.awaitStarted();
    }

    @Test
    public void selfCheckThenQualityCheckWithRework() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Intent started = throughTransit(home);
        assertEquals(QualitySelfCheckActivity.class.getName(), started.getComponent().getClassName());
        QualitySelfCheckActivity self = StartScreens.open(QualitySelfCheckActivity.class, started);
        PreCheckTest.idle(1500);
        String texts = PreCheckTest.shown(self);
        assertTrue(texts, texts.contains("前刹车片") && texts.contains("磨损超限，剩余2mm") && texts.contains("雨刮片"));
        RecyclerView items = self.findViewById(R.id.recyclerView);
        // the brake pads were replaced; submitting with the wiper unanswered is stopped by the page
        PreCheckTest.clickText(items.getChildAt(0), "已修复");
        PreCheckTest.idle(300);
        PreCheckTest.layout(items);
        Screens.click(items.getChildAt(0).findViewById(R.id.rl_bcciqsc_repair_mode));
        PreCheckTest.idle(500);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换");
        PreCheckTest.idle(300);
        Screens.click(self.findViewById(R.id.trb_three));
        assertEquals("请完成所有检查项", PreCheckTest.toast());
        PreCheckTest.layout(items);
        PreCheckTest.clickText(items.getChildAt(1), "未修复");
        Screens.click(self.findViewById(R.id.trb_three));
        PreCheckTest.idle(1000);

        // the self check kept, the transit goes on to the quality check of the car's items
        started = StartScreens.awaitStarted();
        StartScreens.open(QualityCheckTransitActivity.class, started);
        started = StartScreens.awaitStarted();
        assertEquals(QualityCheckMainActivityV4.class.getName(), started.getComponent().getClassName());
        QualityCheckMainActivityV4 quality = StartScreens.open(QualityCheckMainActivityV4.class, started);
        PreCheckTest.idle(1500);
        // the brake pads were replaced: the check first reminds of the road test, which can't be closed unanswered
        android.app.Dialog remind = ShadowDialog.getLatestDialog();
        texts = StartScreens.texts(remind.getWindow().getDecorView());
        assertTrue(texts, texts.contains("制动系统质检提醒") && texts.contains("试车"));
        assertEquals(android.view.View.GONE, remind.findViewById(R.id.cross_quality_ivClose).getVisibility());
        PreCheckTest.clickText(remind.getWindow().getDecorView(), "已试车确认");
        PreCheckTest.idle(1000);
        assertTrue(!remind.isShowing());
        texts = PreCheckTest.shown(quality);
        assertTrue(texts, texts.contains("B67890") && texts.contains("前刹车片安装") && texts.contains("雨刮片刮水"));
        RecyclerView checks = quality.findViewById(R.id.recyclerView);
        PreCheckTest.layout(checks);
        PreCheckTest.clickText(checks.getChildAt(0), "合格");
        PreCheckTest.clickText(checks.getChildAt(1), "合格");
        // the wiper still streaks: it fails, and the reason says it must be done again
        PreCheckTest.clickText(checks.getChildAt(2), "不合格");
        PreCheckTest.layout(checks);
        Screens.click(checks.getChildAt(2).findViewById(R.id.ll_need_rework));
        PreCheckTest.idle(1000);
        android.view.View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ConstructionOrderTest.clickRow(sheet.findViewById(R.id.recyclerView), "需重新施工");
        Screens.click(sheet.findViewById(R.id.btn_dqcrr_confirm));
        submit(quality);
        texts = StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("质检未通过，需返工") && texts.contains("雨刮片刮水"));
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        PreCheckTest.idle(1500);

        // after the rework the wiper passes; the check then waits for its cross check
        PreCheckTest.layout(checks);
        PreCheckTest.clickText(checks.getChildAt(2), "合格");
        submit(quality);
        assertTrue(quality.isFinishing());
        started = throughTransit(home);
        assertEquals(QualityCheckWaitingCrossActivity.class.getName(), started.getComponent().getClassName());
        QualityCheckWaitingCrossActivity waiting = StartScreens.open(QualityCheckWaitingCrossActivity.class, started);
        PreCheckTest.idle(1000);
        texts = PreCheckTest.shown(waiting);
        assertTrue(texts, texts.contains("李师傅") && texts.contains("B67890"));

        // a car without an inspection has nothing to self check: back still leaves the page
        Bundle extras = new Bundle();
        extras.putInt("recId", 7004);
        self = ReceptionScreens.openRoute(home, "/checkCar/selfCheck", extras, QualitySelfCheckActivity.class);
        self.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(self.isFinishing());
    }

    private static void submit(QualityCheckMainActivityV4 quality) throws Exception {
        Screens.click(quality.findViewById(R.id.btn_aqcmv4_submit_quality_check));
        PreCheckTest.idle(500);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        PreCheckTest.idle(1500);
    }
}
