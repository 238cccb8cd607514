package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckTransitActivity;
import com.dortemex.android.business.checkcar.online2.scan.OnlineCheckScanStorageBatteryActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Comprehensive inspection (job 13), the battery check point: its storage battery option is offered with the scan
 * while the inspection is open, and 扫一扫 opens the battery scan for the inspection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OnlineCheckBatteryOptionTest {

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
    public void batteryOptionOffersTheScan() throws Exception {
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
        OnlineCheckRoutineCheckListActivity projects = Robolectric.buildActivity(OnlineCheckRoutineCheckListActivity.class,
                intent.setClass(StartScreens.app(), OnlineCheckRoutineCheckListActivity.class)).setup().get();
        PreCheckTest.idle(2000);
        OnlineCheckRoutineCheckV2Activity page = ComprehensiveInspectionCheckTest.check(projects, "空调滤芯检查");
        String texts = PreCheckTest.shown(page);
        assertTrue(texts, texts.contains("蓄电池性能") && texts.contains("扫一扫"));

        RecyclerView points = page.findViewById(R.id.rv_routine_check);
        PreCheckTest.layout(points);
        for (int i = 0; i < points.getChildCount(); i++) {
            if (StartScreens.texts(points.getChildAt(i)).contains("蓄电池性能")) {
                Screens.click(points.getChildAt(i).findViewById(R.id.tbtn_bccioriv2_scan_code));
            }
        }
        Intent scan = StartScreens.awaitStarted();
        assertEquals(OnlineCheckScanStorageBatteryActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("battery-health", scan.getStringExtra("itemSv"));
    }

}
