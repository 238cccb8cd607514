package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import cn.dortemex.merchant.R;

/**
 * The pick-up board (job 8): 待确认's notice counts the tasks waiting for the shop's confirmation and closes; a card's
 * customer is called through the shop's relay number; the card's 详情 opens a task's detail, with the task's timeline and all of its step's buttons; 转第三方 hands the task to a
 * third company; a queue's types row (全部 取车 送车) filters its list.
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

        // 待确认: the notice counts the day's tasks waiting for the shop's confirmation (TS601, TS605); × closes it
        String notice = "共2个待确认取送车任务，请及时确认";
        ReceptionScreens.awaitText(board, notice);
        View noticeRow = (View) ReceptionScreens.viewWithText(board.getWindow().getDecorView(), notice).getParent();
        Screens.click(noticeRow.findViewById(R.id.iv_close_notice));
        assertTrue(!StartScreens.texts(Screens.shownRoot(board)).contains(notice));

        // the card of TS601 shows its step's first button and 详情
        View card = ReceptionScreens.viewWithText(board.getWindow().getDecorView(), "任务号：TS601");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        String shown = StartScreens.texts(card);
        assertTrue(shown, shown.contains("接单") && shown.contains("详情"));
        // the customer's phone on the card: called through the shop's relay number
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        ReceptionScreens.tap(card, "查看");
        View call = ReceptionScreens.awaitDialog("170 1234 0001");
        assertTrue(StartScreens.texts(call), StartScreens.texts(call).contains("本次通话时长限制为2分钟"));
        ReceptionScreens.tap(call, "取消");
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

        // 未开始 holds the pick-up TS602 and the delivery TS604; its types row's 送车 leaves the delivery
        View root = Screens.shownRoot(board);
        Screens.tap(root, "未开始");
        // the pager slides to the queue as a phone draws it
        ViewPager pager = board.findViewById(R.id.pager);
        TestBackend.awaitMain(() -> {
            pager.computeScroll();
            Screens.layout(root);
            return StartScreens.texts(root).contains("任务号：TS604");
        });
        shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("任务号：TS602") && shown.contains("| 全部 | 取车 | 送车 |"));
        View types = ReceptionScreens.viewWithText(root, "全部");
        while (!(types instanceof RecyclerView)) {
            types = (View) types.getParent();
        }
        Screens.tapRow(types, "送车");
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return !StartScreens.texts(root).contains("任务号：TS602");
        });
        shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("任务号：TS604"));
    }
}
