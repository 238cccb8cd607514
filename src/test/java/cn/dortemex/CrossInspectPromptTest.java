package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.checkcar.qualitycheck.helper.CrossInspectTaskManager;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cross-check task prompt (job 15): a cross inspector with a waiting task opens a screen from home, the prompt
 * names the car and the items, and 立即质检 opens the car's cross check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CrossInspectPromptTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The prompt's manager is one per process: a prompt an earlier test left open in this JVM would keep it from
        // showing again, as a fresh start of the app would not.
        java.lang.reflect.Field showing = CrossInspectTaskManager.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.setBoolean(CrossInspectTaskManager.getInstance(), false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void crossInspectorIsToldOfTheTaskAndOpensIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        PreCheckTest.idle(1000);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/serviceHistoryList", new Bundle());
        StartScreens.open(BeautyOrderActivity.class, StartScreens.awaitStarted());
        // the prompt shows on the first screen resumed with the user logged in to a store (the manager skips only the
        // start and home screens), so it may already stand over the store choice
        AtomicReference<Dialog> prompt = new AtomicReference<>();
        TestBackend.awaitMain(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && StartScreens.texts(dialog.getWindow().getDecorView()).contains("立即质检")) {
                    prompt.set(dialog);
                }
            }
            return prompt.get() != null;
        });
        View root = prompt.get().getWindow().getDecorView();
        String texts = StartScreens.texts(root);
        StartScreens.print("prompt", root);
        assertTrue(texts, texts.contains("您有一辆车待交叉质检") && texts.contains("沪A12345 大众 帕萨特")
                && texts.contains("稍后质检"));

        Screens.tap(root, "立即质检");
        Intent transit = StartScreens.awaitStarted();
        assertEquals("7001", transit.getStringExtra("recId"));
        StartScreens.open(QualityCheckTransitActivity.class, transit);
        Intent started = StartScreens.awaitStarted();
        assertEquals(CrossQualityCheckMainActivity.class.getName(), started.getComponent().getClassName());
        CrossQualityCheckMainActivity cross = StartScreens.open(CrossQualityCheckMainActivity.class, started);
        PreCheckTest.idle(1500);
        texts = PreCheckTest.shown(cross);
        assertTrue(texts, texts.contains("A12345") && texts.contains("质检员：李师傅") && texts.contains("刹车片安装位置"));
    }
}
