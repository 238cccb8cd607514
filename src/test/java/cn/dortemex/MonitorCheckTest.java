package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.monitor.activity.MonitorCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** A camera's check list, opened by route from home, with the check projects the backend keeps for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class MonitorCheckTest {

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
    public void checkListRouteShowsTheCamerasProjects() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();

        Bundle extras = new Bundle();
        extras.putString("cameraId", "CAM-1");
        extras.putString("shopId", "9001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/monitor/checkList", extras);

        Intent started = StartScreens.awaitStarted();
        assertEquals(MonitorCheckActivity.class.getName(), started.getComponent().getClassName());
        MonitorCheckActivity check = StartScreens.open(MonitorCheckActivity.class, started);
        RecyclerView list = check.findViewById(R.id.rvCheckList);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        StartScreens.print("camera check", check.getWindow().getDecorView());
        String texts = StartScreens.texts(check.getWindow().getDecorView());
        assertTrue(texts, texts.contains("画面清晰度") && texts.contains("开始检测") && texts.contains("工位1"));

        // the store's other camera of its monitor list has its own check list, where it watches from
        extras.putString("cameraId", "CAM-2");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/monitor/checkList", extras);
        MonitorCheckActivity front = StartScreens.open(MonitorCheckActivity.class, StartScreens.awaitStarted());
        texts = StartScreens.texts(Screens.await(front, "画面清晰度"));
        assertTrue(texts, texts.contains("前台") && !texts.contains("工位1"));
    }
}
