package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.SpecRouterH5Activity;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A web page plays a training video: the player screen shows it with the page's next button, and what the user did
 * goes back to the page. The player engine is a stand-in, so nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class VideoPlayTest {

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
    public void pageVideoOpensThePlayerAndTheNextStepGoesBack() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, WebPageTest.ROUTE, new Bundle());
        SpecRouterH5Activity page = StartScreens.open(SpecRouterH5Activity.class, StartScreens.awaitStarted());
        WebView web = WebPageTest.web(page);
        String videos = "[{\\\"url\\\":\\\"https://video.brand-cn.example/training/oil-change.mp4\\\",\\\"title\\\":\\\"标清\\\"}]";
        WebPageTest.sendToBridge(web, WebPageTest.PAGE, "videoPlay",
                "{\"title\":\"换机油流程\",\"buttonText\":\"下一步\",\"videoUrls\":\"" + videos + "\"}");
        Intent playIntent = StartScreens.awaitStarted();
        VideoPlayerActivity player = StartScreens.open(VideoPlayerActivity.class, playIntent);
        String shown = StartScreens.texts(player.getWindow().getDecorView());
        assertTrue(shown, shown.contains("换机油流程") && shown.contains("下一步"));
        Screens.click(player.findViewById(com.dortemex.android.platform.video.players.R.id.player_view_next_button));
        assertTrue(player.isFinishing());
        shadowOf(page).receiveResult(playIntent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        String answer = shadowOf(web).getLastLoadedUrl().replace("\\", "");
        assertTrue(answer, answer.contains("\"clickNext\":true") && answer.contains("\"isComplete\":false"));

        // A video without an address: the player says so.
        WebPageTest.sendToBridge(web, WebPageTest.PAGE, "videoPlay",
                "{\"title\":\"换机油流程\",\"videoUrls\":\"[{\\\"url\\\":\\\"\\\"}]\"}");
        StartScreens.open(VideoPlayerActivity.class, StartScreens.awaitStarted());
        assertEquals("视频地址有误", ShadowToast.getTextOfLatestToast());
    }
}
