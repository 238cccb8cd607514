package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.task.TaskCenterMainActivity;
import com.dortemex.android.business.shop.task.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Task centre (job 36): the shop's tasks with their counts, a task's detail and the task completed; the centre counts it done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class TaskCenterTest {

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
    public void completeATaskOfTheCentre() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TaskCenterMainActivity centre = open(home);
        View list = Screens.await(centre, "待处理 2 · 已完成 0");
        assertTrue(StartScreens.texts(list).contains("月度门店卫生整改"));
        Screens.tapRow(list, "逐一检查门店灭火器压力与有效期并拍照");

        TaskDetailActivity detail = StartScreens.open(TaskDetailActivity.class, StartScreens.awaitStarted());
        View page = Screens.await(detail, "逐一检查门店灭火器压力与有效期，过期的请联系区域经理更换。");
        assertTrue(StartScreens.texts(page), StartScreens.texts(page).contains("待处理"));
        Screens.tap(page, "完成任务");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("是否已完成任务"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        Screens.await(detail, "已完成");

        Screens.await(open(home), "待处理 1 · 已完成 1");
    }

    private static TaskCenterMainActivity open(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/task/center", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(TaskCenterMainActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(TaskCenterMainActivity.class, started);
    }

}
