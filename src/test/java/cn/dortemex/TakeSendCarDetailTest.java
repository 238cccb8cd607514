package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarDetailActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A pick-up task's detail from the board (job 8): the card's 详情 opens it, with the task's timeline and all of its
 * step's buttons; 转第三方 hands the task to a third company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class TakeSendCarDetailTest {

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
    public void aCardOpensItsTaskDetail() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TakeSendCarListActivity board = ReceptionScreens.openRoute(home, "/welcome/takeSendCar", new Bundle(), TakeSendCarListActivity.class);
        ReceptionScreens.awaitText(board, "任务号：TS601");
        // the day strip's week starts on Sunday: today's cell (今) names today's weekday
        String weekday = String.valueOf("日一二三四五六".charAt(java.time.LocalDate.now().getDayOfWeek().getValue() % 7));
        ReceptionScreens.awaitText(board, " | 今 | " + weekday + " | ");

        // the card of TS601 shows its step's first button and 详情
        View card = ReceptionScreens.viewWithText(board.getWindow().getDecorView(), "任务号：TS601");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        String shown = StartScreens.texts(card);
        assertTrue(shown, shown.contains("接单") && shown.contains("详情"));
        ReceptionScreens.tap(card, "详情");
        TakeSendCarDetailActivity detail = ReceptionScreens.openStarted(TakeSendCarDetailActivity.class);

        // the detail: the task's timeline and the step's buttons the card has no room for
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        shown = ReceptionScreens.awaitText(detail, "上门取车时间：" + today + " 10:00");
        assertTrue(shown, shown.contains("任务号：TS601") && shown.contains("拒绝") && shown.contains("转第三方"));

        // 转第三方: confirmed, the task is handed over and the detail shows where it stands
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "转第三方");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("确认将该任务转给第三方取送车公司？"), "确认");
        TestBackend.awaitMain(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        shown = ReceptionScreens.awaitText(detail, "已转第三方");
        assertTrue(shown, shown.contains("联系客服") && !shown.contains("接单"));
    }
}
