package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.live.BJYLiveHandleActivity;
import com.dortemex.android.business.live.LiveActPosterActivity;
import com.dortemex.android.business.live.LiveDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** The live room's activity pendant (job 39): a course with an activity offers its poster, with the activity's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class LiveActivityPendantTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The live course with an activity shows its pendant: 领取海报 opens the activity's poster. */
    @Test
    public void liveCourseActivityPendantGivesItsPoster() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        LiveDetailActivity live = openCourse(home, "7002");
        View tabs = Screens.await(live, "互动");
        // the room's activities are in (the course detail asks for them) before a person turns to 互动
        java.lang.reflect.Field field = LiveDetailActivity.class.getDeclaredField("interactionFragment");
        field.setAccessible(true);
        TestBackend.awaitMain(() -> {
            try {
                Object fragment = field.get(live);
                return fragment != null && ((com.dortemex.android.business.live.interaction.LiveInteractionFragment) fragment).isShowActivity();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ReceptionScreens.tap(tabs, "互动");
        View room = (View) live.findViewById(R.id.llComment).getParent();
        View pendant = room.findViewById(R.id.ivActivity);
        TestBackend.awaitMain(() -> {
            Screens.layout(live.getWindow().getDecorView());
            return StartScreens.shown(pendant);
        });
        Screens.click(pendant);
        View sheet = ReceptionScreens.awaitDialog("三电安全检查推广");
        String texts = StartScreens.texts(sheet);
        assertTrue(texts, texts.contains("2026-12-01 00:00至2026-12-31 23:59"));
        Screens.layout(sheet);
        // the row's 领取海报 (the sheet's title says it too)
        Screens.click(sheet.findViewById(R.id.btReceive));
        Intent poster = StartScreens.awaitStarted();
        assertEquals(LiveActPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("三电安全检查推广", poster.getStringExtra("title"));
        // the poster (the stand-in's stored picture) loads under its title bar, and is saved to the album
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveActPosterActivity page = StartScreens.open(LiveActPosterActivity.class, poster);
        String shown = StartScreens.texts(Screens.await(page, "三电安全检查推广"));
        assertTrue(shown, shown.contains("返回") && shown.contains("领取海报"));
        // the activity's code: the stand-in's stored picture at the app's host, loaded in place of the grey placeholder
        assertEquals(System.getProperty(AppConfig.KEY_GATEWAY_HOST) + "/files/live/qrcode-7002.png", poster.getStringExtra("qrCodeImg"));
        android.widget.ImageView code = page.findViewById(R.id.ivCodeImg);
        TestBackend.awaitMain(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        TestBackend.awaitMain(() -> "领取成功！已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
    }

    private static LiveDetailActivity openCourse(MainActivity home, String roomId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("roomId", roomId);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/live/detail", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(LiveDetailActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(LiveDetailActivity.class, started);
    }
}
