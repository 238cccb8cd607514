package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveRelationOrderSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.dortemex.merchant.R;

/**
 * The car wash (job 17): at 接单 an order is linked to the wash and the wash's first order taken off it; the settlement
 * lists only the bound one, unpaid, waits for the wash's work, then hands the order to the cashier.
 */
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

    /** The laid-out row of the list that shows the text. */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + StartScreens.texts(list));
    }

    private static String dialogTexts() {
        return StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aLinkedOrderIsCollectedOnceTheWorkIsDoneAndAnUnboundOneLeavesTheSettlement() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CarWashMainActivity wash = CarWashSettlementTest.openWash(home);

        // 接单 → 关联订单: the search finds the customer's orders by phone, and linking one binds it to the wash
        View orders = CarWashSettlementTest.swipeTo(wash, 0);
        Screens.click(orders.findViewById(R.id.btn_foc_go_link));
        Intent searchIntent = StartScreens.awaitStarted();
        ArriveRelationOrderSearchActivity search = StartScreens.open(ArriveRelationOrderSearchActivity.class, searchIntent);
        // the search type row (订单, as the screen starts) offers the others: the customer's phone is searched
        Screens.click(search.findViewById(R.id.ll_search_type));
        Screens.tapRow(ReceptionScreens.awaitDialog("手机号"), "手机号");
        Screens.layout(search.getWindow().getDecorView());
        assertTrue(StartScreens.texts(search.getWindow().getDecorView()).contains("手机号"));
        Screens.type((EditText) search.findViewById(R.id.search_edit), "13900000101");
        Screens.click(search.findViewById(R.id.tv_search));
        PreCheckTest.idle(1000);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        PreCheckTest.layout(found);
        Screens.click(rowShowing(found, "TH2024001").findViewById(R.id.btn_relation));
        shadowOf(wash).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        PreCheckTest.idle(1000);
        RecyclerView list = orders.findViewById(R.id.rl_foc_order_list);
        PreCheckTest.layout(list);
        assertTrue(StartScreens.texts(list), StartScreens.texts(list).contains("TH2024001"));
        // the wash's first order is taken off it: it stays in the list, unbound
        Screens.click(list.getChildAt(0).findViewById(R.id.cbv_iocl_checkBox));
        PreCheckTest.idle(1000);

        // the settlement lists only the bound order, unpaid, with its sum; collecting before the work is done is refused
        View settlement = CarWashSettlementTest.swipeTo(wash, 4);
        String texts = StartScreens.texts(settlement);
        assertTrue(texts, texts.contains("待支付订单 | TH2024001 | 待支付") && texts.contains("2700.00")
                && !texts.contains("80070051") && texts.contains("去收款"));
        Screens.click(settlement.findViewById(R.id.btn_fos_go_payment));
        PreCheckTest.idle(1000);
        assertTrue(dialogTexts(), dialogTexts().contains("洗车施工未完成，请完成施工后再结算"));
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        PreCheckTest.idle(500);

        // once the work is done, 去收款 → the customer pays: the cashier opens for the unpaid order's amount
        CarWashSettlementTest.finishWork(wash);
        settlement = CarWashSettlementTest.swipeTo(wash, 4);
        Screens.click(settlement.findViewById(R.id.btn_fos_go_payment));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cl_direct_payment) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.cl_direct_payment));
        Bundle cashier = StartScreens.awaitStarted().getBundleExtra("data");
        assertEquals("2700.00", cashier.getString("amount"));
        assertEquals(List.of("2024001"), cashier.getStringArrayList("orderList"));
        assertEquals("washCar", cashier.getString("channel"));
    }
}
