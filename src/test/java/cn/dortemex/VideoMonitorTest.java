package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.monitor.activity.VideoMonitorActivity;
import com.dortemex.android.business.monitor.activity.presenter.VideoMonitorPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import cn.dortemex.merchant.R;

/**
 * Video monitoring (job 38): the shop's cameras by area, as the shop tab's monitor link opens them; a camera chosen gets
 * its live stream from the backend, which the video player stand-in cannot play; a past day plays back its recordings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class VideoMonitorTest {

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
    public void camerasByAreaAndALiveStream() throws Exception {
        VideoMonitorActivity monitor = openMonitor();
        View root = monitor.getWindow().getDecorView();
        String texts = StartScreens.texts(root);
        assertTrue(texts, texts.contains("工位区") && texts.contains("前台区") && texts.contains("工位1") && texts.contains("前台"));
        VideoMonitorPresenter cameras = presenter(monitor);
        assertEquals("https://media.example/live/V-CAM-1.flv", cameras.realTimeStream.getFlvAddr());

        GridLayout grid = monitor.findViewById(R.id.gl_item);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StartScreens.texts(grid.getChildAt(i)).contains("前台")) {
                Screens.click(grid.getChildAt(i));
            }
        }
        TestBackend.awaitMain(() -> cameras.realTimeStream != null && "CAM-2".equals(cameras.realTimeStream.getDeviceCode()));
        assertEquals("rtmp://media.example/live/V-CAM-2", cameras.realTimeStream.getRtmpAddr());

        // Playback: a day of the strip plays the camera's first recorded hour. 前台 keeps its recordings on its own card
        // only (高清), 工位1 in the cloud (标清) as well; the player stand-in cannot play them either.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ReceptionScreens.tap(monitor.findViewById(R.id.rv_calender_title), yesterday.format(DateTimeFormatter.ofPattern("MM-dd")));
        TestBackend.awaitMain(() -> cameras.recordVideo != null);
        assertEquals("https://media.example/record/local/V-CAM-2/" + at(yesterday, 9) + "-" + at(yesterday, 18) + ".flv",
                cameras.recordVideo.getFlvAddr());
        awaitShown(root, "摄像头播放异常");
        // 工位1 recorded nothing at the hour reached (midnight)
        ReceptionScreens.tap(grid, "工位1");
        awaitShown(root, "当前时段暂无视频");
        LocalDate before = yesterday.minusDays(1);
        ReceptionScreens.tap(monitor.findViewById(R.id.rv_calender_title), before.format(DateTimeFormatter.ofPattern("MM-dd")));
        TestBackend.awaitMain(() -> cameras.recordVideo != null);
        assertEquals("https://media.example/record/cloud/V-CAM-1/" + at(before, 8) + "-" + at(before, 12) + ".flv",
                cameras.recordVideo.getFlvAddr());
        awaitShown(root, "摄像头播放异常");
    }

    /** As the shop tab's monitor link opens it, with the chosen store: the first camera's live stream, which cannot play. */
    private static VideoMonitorActivity openMonitor() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterUrl(home, "/blueTiger/monitor?shopId=9001&shopName=示例门店（一店）");
        Intent started = StartScreens.awaitStarted();
        assertEquals(VideoMonitorActivity.class.getName(), started.getComponent().getClassName());
        VideoMonitorActivity monitor = StartScreens.open(VideoMonitorActivity.class, started);
        awaitShown(monitor.getWindow().getDecorView(), "摄像头播放异常");
        return monitor;
    }

    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains(text);
        });
    }

    /** The hour of the day in epoch seconds. */
    private static long at(LocalDate day, int hour) {
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static VideoMonitorPresenter presenter(VideoMonitorActivity monitor) throws ReflectiveOperationException {
        Field field = VideoMonitorActivity.class.getDeclaredField("dataPresenter");
        field.setAccessible(true);
        return (VideoMonitorPresenter) field.get(monitor);
    }
}
