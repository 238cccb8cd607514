package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.layout;
import static cn.dortemex.HomeViews.scrollTo;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.lib.uikit.button.THButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.dortemex.merchant.R;

/** The technician's home: 我的施工, the open arrival he works on, the workshop board, the work entrusted to him. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeTechnicianCardsTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The technician's home shows the open arrival he works on (its car, its customer, its checks), and 继续施工 opens
     * it; 学习计划 shows the courses begun; the work entrusted to him shows with its store, and 开始预检 opens its pre-check.
     */
    @Test
    public void technicianSeesHisWorkAndContinuesIt() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "沪A12345") != null);
        View homeTab = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        layout(home.getWindow().getDecorView());
        String card = StartScreens.texts(homeTab.findViewById(R.id.ll_bhctd_my_working_v2));
        assertTrue(card, card.contains("张伟") && card.contains("施工中") && card.contains("施工单"));
        assertTrue(find(homeTab, "财务") == null && find(homeTab, "当日业绩") == null);

        // the workshop board is his too: its 全部 row counts the store's cars by queue
        RecyclerView kanban = homeTab.findViewById(R.id.rvDashBoardData);
        TestBackend.awaitMain(() -> kanban.getAdapter().getItemCount() > 0);
        layout(home.getWindow().getDecorView());
        kanban.requestRectangleOnScreen(new android.graphics.Rect(0, 0, kanban.getWidth(), kanban.getHeight()), true);
        layout(home.getWindow().getDecorView());
        String rows = StartScreens.texts(kanban);
        assertTrue(rows, rows.startsWith(" | 全部") && rows.contains("施工中"));

        // 学习计划: the courses begun, the first with how many have watched it (he has not)
        JsonObject course = firstCourseBegun();
        View study = homeTab.findViewById(R.id.vpStudy);
        TestBackend.awaitMain(() -> {
            scrollTo(home.getWindow().getDecorView(), study);
            return StartScreens.texts(study).contains(course.get("title").getAsString());
        });
        String plan = StartScreens.texts(study);
        assertTrue(plan, plan.contains(" | 学习计划 | " + course.get("title").getAsString() + " | "
                + course.get("learningCount").getAsInt() + "人已学"));

        // 继续施工 is below the fold: scrolled to, as a person scrolls, before the tap
        View button = homeTab.findViewById(R.id.btn_bhctd_button);
        button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);
        layout(home.getWindow().getDecorView());
        assertTrue(StartScreens.shown(button));
        Screens.click(button);
        Intent started = StartScreens.awaitStarted();
        assertEquals("7001", started.getStringExtra("recId"));

        // 待施工: the wash 二店 entrusted to him, on the car waiting (5002); 开始预检 opens its pre-check
        RecyclerView entrusted = homeTab.findViewById(R.id.rv_bhpo_button_list);
        TestBackend.awaitMain(() -> entrusted.getAdapter().getItemCount() > 0);
        layout(home.getWindow().getDecorView());
        entrusted.requestRectangleOnScreen(new android.graphics.Rect(0, 0, entrusted.getWidth(), entrusted.getHeight()), true);
        layout(home.getWindow().getDecorView());
        String entrust = StartScreens.texts(homeTab.findViewById(R.id.ll_bhpo_pending_order_item));
        assertTrue(entrust, entrust.contains("示例门店（二店）") && entrust.contains("待预检"));
        View start = find(entrusted, "开始预检");
        while (!(start instanceof THButton)) {
            start = (View) start.getParent();
        }
        Screens.click(start);
        started = StartScreens.awaitStarted();
        assertEquals(PreCheckTransitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5002", started.getStringExtra("recId"));
    }

    /** The first course of live.json that has begun (live or replay). */
    private static JsonObject firstCourseBegun() throws Exception {
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data/live.json")))
                .getAsJsonObject().getAsJsonObject("collections").getAsJsonArray("liveCourses")) {
            if (e.getAsJsonObject().get("academyRoomStatus").getAsInt() != 0) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no course begun");
    }
}
