package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;

import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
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

import cn.dortemex.merchant.R;

/**
 * Video monitoring (job 38): the shop's cameras by area, opened by the shop tab's monitor icon (shown as the store's
 * monitor switch says); a camera chosen gets
 * its live stream from the backend, which the video player stand-in cannot play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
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
        MainActivity home = StartScreens.loginToFirstStore();
        // the shop tab shows the monitor icon when the store's monitor switch is on; it opens the store's cameras
        Screens.tapRow(Screens.shownRoot(home), "门店");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof FunctionPageActivity
                && home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iv_monitor).getVisibility() == View.VISIBLE);
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iv_monitor));
        Intent started = StartScreens.awaitStarted();
        assertEquals("9001", started.getStringExtra("shopId"));
        assertEquals(VideoMonitorActivity.class.getName(), started.getComponent().getClassName());
        VideoMonitorActivity monitor = StartScreens.open(VideoMonitorActivity.class, started);
        View root = monitor.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains("摄像头播放异常");
        });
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
    }

    private static VideoMonitorPresenter presenter(VideoMonitorActivity monitor) throws ReflectiveOperationException {
        Field field = VideoMonitorActivity.class.getDeclaredField("dataPresenter");
        field.setAccessible(true);
        return (VideoMonitorPresenter) field.get(monitor);
    }
}
