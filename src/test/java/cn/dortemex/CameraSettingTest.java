package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.monitor.setting.MonitorSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Camera settings (job 38): where a camera watches and who made it, chosen from the backend's lists and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CameraSettingTest {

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
    public void placeAndMakerOfACameraAreKept() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        MonitorSettingActivity setting = open(home);
        Screens.await(setting, "CAM-2");

        Screens.click(setting.findViewById(R.id.ll_monitor_location));
        Dialog places = awaitDialog("前台");
        Screens.tapRow(places.getWindow().getDecorView(), "前台");
        Screens.tap(places.getWindow().getDecorView(), "确定");
        Screens.await(setting, "前台-1");

        Screens.click(setting.findViewById(R.id.ll_bmams_camera_manufacturer));
        Dialog makers = awaitDialog("大华");
        Screens.tapRow(makers.getWindow().getDecorView(), "大华");
        Screens.tap(makers.getWindow().getDecorView(), "确定");
        Screens.await(setting, "大华");

        Screens.click(setting.findViewById(R.id.tv_confirm_setting));
        TestBackend.awaitMain(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        String texts = StartScreens.texts(Screens.await(open(home), "前台-1"));
        assertTrue(texts, texts.contains("大华"));
    }

    private static Dialog awaitDialog(String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            Screens.layout(dialog.getWindow().getDecorView());
            return StartScreens.texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static MonitorSettingActivity open(MainActivity home) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("cameraId", "CAM-2");
        extras.putString("shopId", "9001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/monitor/setting", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(MonitorSettingActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(MonitorSettingActivity.class, started);
    }
}
