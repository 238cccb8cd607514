package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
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
 * Pick-up and delivery tasks from home: the day's board, a task's detail, accepting it (a stale step is refused);
 * confirming a delivered car's hand-over sends the customer the link and the task waits for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class TakeSendCarTest {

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
    public void boardDetailAcceptingAndHandOver() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TakeSendCarListActivity board = ReceptionScreens.openRoute(home, "/welcome/takeSendCar", new Bundle(), TakeSendCarListActivity.class);
        String shown = ReceptionScreens.awaitText(board, "任务号：TS601");
        assertTrue(shown, shown.contains("王强") && shown.contains("接单") && !shown.contains("TS602"));

        Bundle task = new Bundle();
        task.putInt("taskId", 601);
        task.putInt("taskType", 1);
        TakeSendCarDetailActivity detail = ReceptionScreens.openRoute(home, "/welcome/takeSendCarDetail", task, TakeSendCarDetailActivity.class);
        shown = ReceptionScreens.awaitText(detail, "上海市徐汇区漕溪北路 100 号");
        assertTrue(shown, shown.contains("沪C24680") && shown.contains("待接单"));

        // accepted on the board: the task leaves the queue of tasks to accept
        ReceptionScreens.tap(board.getWindow().getDecorView(), "接单");
        TestBackend.awaitMain(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceptionScreens.settle(board);
        shown = StartScreens.texts(board.getWindow().getDecorView());
        assertTrue(shown, !shown.contains("TS601"));

        // the detail still offers accepting: the backend refuses the step the task has left
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "接单");
        TestBackend.awaitMain(() -> "任务状态已变化，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));

        // a car being delivered: its hand-over is confirmed by the link sent to the customer
        task.putInt("taskId", 603);
        task.putInt("taskType", 2);
        detail = ReceptionScreens.openRoute(home, "/welcome/takeSendCarDetail", task, TakeSendCarDetailActivity.class);
        shown = ReceptionScreens.awaitText(detail, "送车给客户中");
        assertTrue(shown, shown.contains("沪A12345"));

        ReceptionScreens.tap(detail.getWindow().getDecorView(), "确认交车");
        TakeSendCarConfirmActivity confirm = ReceptionScreens.openStarted(TakeSendCarConfirmActivity.class);
        shown = ReceptionScreens.awaitText(confirm, "139****0011");
        assertTrue(shown, shown.contains("取送车交车确认"));
        Screens.click(confirm.findViewById(R.id.btn_ftsclrc_confirm_send));
        assertEquals("请选择一个手机号", ShadowToast.getTextOfLatestToast());
        Screens.click(((RecyclerView) confirm.findViewById(R.id.recyclerView)).getChildAt(0));
        Screens.click(confirm.findViewById(R.id.btn_ftsclrc_confirm_send));
        TestBackend.awaitMain(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // the task now waits for the customer's confirmation
        detail = ReceptionScreens.openRoute(home, "/welcome/takeSendCarDetail", task, TakeSendCarDetailActivity.class);
        shown = ReceptionScreens.awaitText(detail, "待客户确认交车");
        assertTrue(shown, !(shown + " |").contains("| 确认交车 |"));
    }

}
