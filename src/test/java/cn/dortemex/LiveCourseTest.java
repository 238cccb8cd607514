package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.live.BJYLiveHandleActivity;
import com.dortemex.android.business.live.LiveDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * Live training: a course that has not begun, opened by route from home as the school page opens it, shows the
 * backend's course, teacher and bookings; booking it counts on the backend, and the course opened again shows it
 * booked, and its teacher, followed from the 介绍 tab, followed with one more follower. Entering a live room hands the
 * room to the live-class SDK, which is not available here and says so.
 * A course that is live now takes a comment on its 互动 tab: it goes through the IM session and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class LiveCourseTest {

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
    public void upcomingCourseIsBookedAndLiveCourseTakesAComment() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        LiveDetailActivity course = openCourse(home, "7001");
        View page = course.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("12人已预约"));
        StartScreens.print("live course", page);
        String texts = StartScreens.texts(page);
        assertTrue(texts, texts.contains("轮胎换季保养要点") && texts.contains("王讲师") && texts.contains("立即预约"));

        Screens.click(course.findViewById(R.id.tv_subscribe));
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("13人已预约"));
        assertEquals("已预约", ShadowToast.getTextOfLatestToast());
        // 介绍: the teacher's card, followed
        ReceptionScreens.tap(Screens.await(course, "+ 关注"), "+ 关注");
        TestBackend.awaitMain(() -> StartScreens.texts(page).contains("已关注"));
        course.finish();

        LiveDetailActivity again = openCourse(home, "7001");
        View reopened = again.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(reopened).contains("13人已预约"));
        assertTrue(StartScreens.texts(reopened).contains("已预约"));
        String teacher = StartScreens.texts(reopened);
        assertTrue(teacher, teacher.contains("已关注") && teacher.contains("116人关注") && !teacher.contains("+ 关注"));
        assertTrue(!again.findViewById(R.id.tv_subscribe).isEnabled());

        Bundle room = new Bundle();
        room.putLong("roomId", 7002L);
        room.putInt("type", 1);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/live/bjy_detail", room);
        Intent entry = StartScreens.awaitStarted();
        BJYLiveHandleActivity handler = StartScreens.open(BJYLiveHandleActivity.class, entry);
        assertEquals("直播服务不可用，无法进入直播间", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.isFinishing());

        LiveDetailActivity live = openCourse(home, "7002");
        ReceptionScreens.tap(Screens.await(live, "互动"), "互动");
        Screens.type(live.findViewById(R.id.etComment), "断高压后等几分钟再检查");
        ReceptionScreens.tap(Screens.shownRoot(live), "发送");
        Screens.await(live, "断高压后等几分钟再检查");
        String list = StartScreens.texts(live.findViewById(R.id.rvLiveComment));
        assertTrue(list, list.contains("断高压后等几分钟再检查"));

        // The heart beside the comment box counts one more praise.
        View comments = live.findViewById(R.id.llComment);
        TextView hearts = comments.findViewById(R.id.tvHeartNum);
        String before = hearts.getText().toString();
        Screens.click(comments.findViewById(R.id.ivHeart));
        TestBackend.awaitMain(() -> !before.contentEquals(hearts.getText()));
        // the backend kept it: the course opened again counts it
        String after = hearts.getText().toString();
        LiveDetailActivity counted = openCourse(home, "7002");
        ReceptionScreens.tap(Screens.await(counted, "互动"), "互动");
        TextView kept = counted.findViewById(R.id.llComment).findViewById(R.id.tvHeartNum);
        TestBackend.awaitMain(() -> after.contentEquals(kept.getText()));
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
