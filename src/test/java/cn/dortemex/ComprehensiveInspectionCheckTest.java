package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.OnlineCheckDetailV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comprehensive inspection (job 13), the projects: each project's check page shows its check points and options
 * from the backend, the options chosen are kept, the project counts as checked in the list and the list's 提交
 * asks for the report the backend makes from the saved results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionCheckTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From home through the transit and the check list's 去检查 to the projects list (kept to resume it). */
    static ActivityController<OnlineCheckRoutineCheckListActivity> projects(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        OnlineCheckMainActivityV2 list = StartScreens.open(OnlineCheckMainActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        PreCheckTest.clickText(list.getWindow().getDecorView(), "去检查");
        Intent intent = StartScreens.awaitStarted();
        ActivityController<OnlineCheckRoutineCheckListActivity> projects = Robolectric.buildActivity(
                OnlineCheckRoutineCheckListActivity.class, intent.setClass(StartScreens.app(), OnlineCheckRoutineCheckListActivity.class)).setup();
        PreCheckTest.idle(2000);
        return projects;
    }

    /** Taps the project's row and opens its check page. */
    static OnlineCheckRoutineCheckV2Activity check(OnlineCheckRoutineCheckListActivity projects, String project) throws Exception {
        ConstructionOrderTest.clickRow(projects.findViewById(R.id.recyclerView), project);
        OnlineCheckRoutineCheckV2Activity page = StartScreens.open(OnlineCheckRoutineCheckV2Activity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        PreCheckTest.shown(page);
        return page;
    }

    /** Chooses the option of the check point, as a tap on it does. */
    static void choose(OnlineCheckRoutineCheckV2Activity page, String point, String option) throws Exception {
        RecyclerView points = page.findViewById(R.id.rv_routine_check);
        PreCheckTest.layout(points);
        for (int i = 0; i < points.getChildCount(); i++) {
            View row = points.getChildAt(i);
            if (StartScreens.texts(row).contains(point)) {
                ConstructionOrderTest.clickRow(row.findViewById(R.id.rv_routine_items), option);
                PreCheckTest.idle(1000);
                return;
            }
        }
        throw new AssertionError("no check point " + point + ":" + StartScreens.texts(points));
    }

    private static void back(OnlineCheckRoutineCheckV2Activity page) throws Exception {
        Screens.click(new TitleBarViews(page.findViewById(R.id.view_title_bar_ref)).backContainer);
        TestBackend.awaitMain(page::isFinishing);
    }

    @Test
    public void checkedProjectsGiveTheReport() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ActivityController<OnlineCheckRoutineCheckListActivity> controller = projects(home);
        OnlineCheckRoutineCheckListActivity projects = controller.get();
        assertFalse(projects.findViewById(R.id.tb_submit_operate).isEnabled());

        // the project's check points and their options, from the shop's check items
        OnlineCheckRoutineCheckV2Activity page = check(projects, "灯光检查");
        String texts = PreCheckTest.shown(page);
        assertTrue(texts, texts.contains("近光灯") && texts.contains("远光灯") && texts.contains("不亮"));
        choose(page, "近光灯", "正常");
        choose(page, "远光灯", "不亮");
        back(page);
        assertEquals("保存成功", PreCheckTest.toast());

        // back on the list the backend counts the project checked, with its abnormal point
        controller.pause().resume();
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(projects);
        assertTrue(texts, texts.contains("已完成") && texts.contains("1项异常"));
        assertFalse(projects.findViewById(R.id.tb_submit_operate).isEnabled());

        page = check(projects, "轮胎检查");
        choose(page, "胎纹深度", "正常");
        back(page);
        controller.pause().resume();
        PreCheckTest.idle(2000);
        assertTrue(projects.findViewById(R.id.tb_submit_operate).isEnabled());

        // 提交: the backend's report asks, with the abnormal count, whether to submit unsigned; 是 submits it
        Screens.click(projects.findViewById(R.id.tb_submit_operate));
        PreCheckTest.idle(1500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        texts = StartScreens.texts(dialog);
        assertTrue(texts, texts.contains("本次检查发现1项异常"));
        PreCheckTest.clickText(dialog, "是");
        Intent started = StartScreens.awaitStarted();
        OnlineCheckDetailV2Activity report = StartScreens.open(OnlineCheckDetailV2Activity.class, started);
        texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("上检报告"));
        // its web view loads the report's address, with no dialog over it
        assertEquals("https://shop.example/h5/onlineCheckReport?checkId=" + started.getStringExtra("checkId"),
                shadowOf(WebPageTest.web(report)).getLastLoadedUrl());
        assertFalse(StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加载H5地址出错"));

        // the inspection is done: the transit only says so
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        OnlineCheckTransitActivity transit = StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(transit::isFinishing);
        assertEquals("该车辆已完成上检", PreCheckTest.toast());
    }

}
