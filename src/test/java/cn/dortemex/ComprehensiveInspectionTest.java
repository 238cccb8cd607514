package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Comprehensive inspection (job 13): the transit asks the backend where the arrival's inspection goes on, the
 * inspection's list page shows the must-check and recommended items, the one chosen is kept by the backend and
 * the projects to check list it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static Intent throughTransit(MainActivity home, String recId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", recId);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        return StartScreens.awaitStarted();
    }

    @Test
    public void chosenItemIsAProjectToCheck() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // a car whose inspection is done: the transit only says so
        Bundle extras = new Bundle();
        extras.putString("recId", "7003");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        OnlineCheckTransitActivity transit = StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(transit::isFinishing);
        assertEquals("该车辆已完成上检", PreCheckTest.toast());

        OnlineCheckMainActivityV2 list = StartScreens.open(OnlineCheckMainActivityV2.class, throughTransit(home, "7001"));
        PreCheckTest.idle(2000);
        String texts = PreCheckTest.shown(list);
        // the inspection made for the arrival: its car, the must-check items chosen, none of the recommended yet
        assertTrue(texts, texts.contains("A12345") && texts.contains("必检项目（2）") && texts.contains("灯光检查")
                && texts.contains("推荐项目（0/2）") && texts.contains("蓄电池检查"));

        // a must-check item cannot be dropped: the page says so
        PreCheckTest.clickText(list.getWindow().getDecorView(), "灯光检查");
        assertEquals("必检项不可取消", PreCheckTest.toast());

        PreCheckTest.clickText(list.getWindow().getDecorView(), "蓄电池检查");
        PreCheckTest.idle(1500);
        assertTrue(PreCheckTest.shown(list).contains("推荐项目（1/2）"));

        // 去检查: the list page names the projects to check, the chosen item among them, the other one not
        PreCheckTest.clickText(list.getWindow().getDecorView(), "去检查");
        OnlineCheckRoutineCheckListActivity projects = StartScreens.open(OnlineCheckRoutineCheckListActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(projects);
        assertTrue(texts, texts.contains("A12345") && texts.contains("轮胎检查") && texts.contains("蓄电池检查")
                && !texts.contains("空调滤芯检查"));

        // 开单: the quotation's maintenance list opens for the arrival's car
        PreCheckTest.clickText(projects.getWindow().getDecorView(), "开单");
        Intent maintenance = StartScreens.awaitStarted();
        assertEquals("7001", maintenance.getStringExtra("recId"));
        assertEquals(35200, maintenance.getIntExtra("mileage", 0));
    }
}
