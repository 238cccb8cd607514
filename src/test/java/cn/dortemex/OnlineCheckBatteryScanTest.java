package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannedString;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckTransitActivity;
import com.dortemex.android.business.checkcar.online2.inputfilter.DecimalInputFilter;
import com.dortemex.android.business.checkcar.online2.scan.OnlineCheckScanStorageBatteryActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Comprehensive inspection (job 13), the battery scan: 扫一扫 on the battery point reads the code the shop's battery
 * tester printed; another store's code is not recognised, the store's own gives the tested battery, whose values the
 * point shows and 提交 keeps with the inspection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OnlineCheckBatteryScanTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.picture");
        backend.stop();
    }

    @Test
    public void scannedBatteryIsShownAndKept() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        OnlineCheckMainActivityV2 list = StartScreens.open(OnlineCheckMainActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        PreCheckTest.clickText(list.getWindow().getDecorView(), "空调滤芯检查");
        PreCheckTest.idle(1500);
        PreCheckTest.clickText(list.getWindow().getDecorView(), "去检查");
        Intent intent = StartScreens.awaitStarted();
        ActivityController<OnlineCheckRoutineCheckListActivity> controller = Robolectric.buildActivity(
                OnlineCheckRoutineCheckListActivity.class, intent.setClass(StartScreens.app(), OnlineCheckRoutineCheckListActivity.class)).setup();
        OnlineCheckRoutineCheckListActivity projects = controller.get();
        PreCheckTest.idle(2000);
        OnlineCheckRoutineCheckV2Activity page = ComprehensiveInspectionCheckTest.check(projects, "空调滤芯检查");
        ComprehensiveInspectionCheckTest.choose(page, "滤芯状态", "正常");

        // another store's tester code before the lens: not recognised
        System.setProperty("camera.picture", ScanCodeTest.qrPicture("BT9002-20240501-0003"));
        PreCheckTest.layout(page.findViewById(R.id.rv_routine_check));
        ReceptionScreens.tap(page.getWindow().getDecorView(), "扫一扫");
        Intent scan = StartScreens.awaitStarted();
        OnlineCheckScanStorageBatteryActivity scanner = StartScreens.open(OnlineCheckScanStorageBatteryActivity.class, scan);
        String texts = StartScreens.texts(ReceptionScreens.awaitDialog("无法识别检测码"));
        assertTrue(texts, texts.contains("BT9002-20240501-0003"));

        // the store's own code: 我知道了 scans again, the tested battery comes back to the point
        System.setProperty("camera.picture", ScanCodeTest.qrPicture("BT9001-20240501-0007"));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("无法识别检测码"), "我知道了");
        TestBackend.awaitMain(scanner::isFinishing);
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        PreCheckTest.idle(1500);
        PreCheckTest.layout(page.findViewById(R.id.rv_routine_check));
        texts = PreCheckTest.shown(page);
        assertTrue(texts, texts.contains("合格") && texts.contains("12.62"));

        // 提交 keeps it: the page opened again shows the scanned battery from the inspection's record
        Screens.click(page.findViewById(R.id.tb_submit_operate));
        TestBackend.awaitMain(page::isFinishing);
        controller.pause().resume();
        PreCheckTest.idle(2000);
        page = ComprehensiveInspectionCheckTest.check(projects, "空调滤芯检查");
        PreCheckTest.layout(page.findViewById(R.id.rv_routine_check));
        texts = PreCheckTest.shown(page);
        assertTrue(texts, texts.contains("合格") && texts.contains("12.62"));

        // a value typed by hand keeps the point's maximum, and a digit typed over selected ones replaces them
        DecimalInputFilter filter = new DecimalInputFilter(100);
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("12.3"), 0, 0).toString());
        assertEquals("5", filter.filter("5", 0, 1, new SpannedString("12.3"), 1, 2).toString());
    }
}
