package cn.dortemex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** The car wash (job 17): the settlement waits for the work; an order taken off the wash at 接单 leaves its settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarWashBindingTest {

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
    public void settlingBeforeTheWorkIsDoneIsRefusedAndAnUnboundOrderLeavesTheSettlement() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CarWashMainActivity wash = CarWashSettlementTest.openWash(home);
        View settlement = CarWashSettlementTest.swipeTo(wash, 4);
        settlement.findViewById(R.id.btn_fos_go_payment).performClick();
        PreCheckTest.idle(1000);
        String dialog = StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("洗车施工未完成，请完成施工后再结算"));
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        PreCheckTest.idle(500);
        assertFalse(wash.isFinishing());

        // 接单: the wash's only order is unbound (after the warning), and the settlement has no order
        View orders = CarWashSettlementTest.swipeTo(wash, 0);
        RecyclerView list = orders.findViewById(R.id.rl_foc_order_list);
        PreCheckTest.layout(list);
        list.getChildAt(0).findViewById(R.id.cbv_iocl_checkBox).performClick();
        PreCheckTest.idle(500);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认取消");
        PreCheckTest.idle(1000);
        assertFalse(orders.findViewById(R.id.btn_foc_submit).isEnabled());
        settlement = CarWashSettlementTest.swipeTo(wash, 4);
        assertTrue(StartScreens.texts(settlement), StartScreens.texts(settlement).contains("暂无订单"));

        // bound again, it is back
        CarWashSettlementTest.swipeTo(wash, 0);
        PreCheckTest.layout(list);
        list.getChildAt(0).findViewById(R.id.cbv_iocl_checkBox).performClick();
        PreCheckTest.idle(1000);
        assertTrue(orders.findViewById(R.id.btn_foc_submit).isEnabled());
    }
}
