package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderAppendActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderDetailActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderMainActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionSignActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionTransitActivity;
import com.dortemex.android.business.web.main.h5.ConstructionOrderH5Activity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Construction (work) order (job 14): from home through the transit screen to the arrival's work order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ConstructionOrderTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ConstructionOrderMainActivity openWorkOrder(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/constructionOrderTransit", extras);
        StartScreens.open(ConstructionTransitActivity.class, StartScreens.awaitStarted());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ConstructionOrderMainActivity.class.getName(), started.getComponent().getClassName());
        ConstructionOrderMainActivity main = StartScreens.open(ConstructionOrderMainActivity.class, started);
        PreCheckTest.idle(1500);
        PreCheckTest.shown(main);
        return main;
    }

    /** Taps the row of the list that shows the text, as BRVAH's item click takes it. */
    static void clickRow(RecyclerView list, String text) {
        PreCheckTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                Screens.click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ":" + StartScreens.texts(list));
    }

    @Test
    public void workOrderItemsAreCheckedThenSigned() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ConstructionOrderMainActivity main = openWorkOrder(home);
        String texts = PreCheckTest.shown(main);
        assertTrue(texts, texts.contains("A12345") && texts.contains("更换机油") && texts.contains("更换机油滤芯"));
        assertTrue(!main.findViewById(R.id.qrb_submit).isEnabled());

        // each item's steps are done and saved; the page goes on to the next item and closes after the last
        clickRow(main.findViewById(R.id.rv_project), "更换机油");
        ConstructionOrderDetailActivity detail = StartScreens.open(ConstructionOrderDetailActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        texts = PreCheckTest.shown(detail);
        assertTrue(texts, texts.contains("放旧机油") && texts.contains("小保养施工标准"));
        PreCheckTest.clickText(detail.getWindow().getDecorView(), "已放净");
        PreCheckTest.clickText(detail.getWindow().getDecorView(), "已加注到标准油位");
        Screens.click(detail.findViewById(R.id.qrb_save));
        PreCheckTest.idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreCheckTest.shown(detail).contains("更换滤芯"));
        PreCheckTest.clickText(detail.getWindow().getDecorView(), "已更换");
        Screens.click(detail.findViewById(R.id.qrb_save));
        PreCheckTest.idle(1500);
        assertTrue(detail.isFinishing());

        // an abnormal item found on the way: the form checks its own fields first
        main = openWorkOrder(home);
        assertTrue(main.findViewById(R.id.qrb_submit).isEnabled());
        clickRow(main.findViewById(R.id.rv_append), "手动添加异常项");
        ConstructionOrderAppendActivity append = StartScreens.open(ConstructionOrderAppendActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1000);
        Screens.click(append.findViewById(R.id.qrb_confirm));
        assertEquals("请完成必填内容！", ShadowToast.getTextOfLatestToast());
        Screens.type((android.widget.EditText) append.findViewById(R.id.et_project_name), "油底壳");
        Screens.type((android.widget.EditText) append.findViewById(R.id.et_des), "油底壳有渗油痕迹");
        Screens.type((android.widget.EditText) append.findViewById(R.id.et_idea), "建议下次保养时更换密封垫");
        clickRow(append.findViewById(R.id.rv_des_result), "渗漏");
        clickRow(append.findViewById(R.id.rv_idea_result), "建议观察");
        Screens.click(append.findViewById(R.id.qrb_confirm));
        PreCheckTest.idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        main = openWorkOrder(home);
        texts = PreCheckTest.shown(main);
        assertTrue(texts, texts.contains("（1）项") && texts.contains("油底壳"));

        // submitting opens the work order's report with the technician's signature button
        Screens.click(main.findViewById(R.id.qrb_submit));
        Intent report = StartScreens.awaitStarted();
        assertEquals("WP7001", report.getStringExtra("workProcessId"));
        ConstructionOrderH5Activity h5 = StartScreens.open(ConstructionOrderH5Activity.class, report);
        Screens.click(h5.findViewById(R.id.bt_bottom));
        ConstructionSignActivity sign = StartScreens.open(ConstructionSignActivity.class, StartScreens.awaitStarted());
        assertTrue(PreCheckTest.shown(sign).contains("施工报告确认（技师签字）"));
    }

    /** Draws a stroke across the signature pad, as a finger does. */
    static void sign(android.app.Activity screen, int padId) {
        View pad = screen.findViewById(padId);
        PreCheckTest.layout(screen.getWindow().getDecorView());
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 5, 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 170, 70, 0));
    }
}
