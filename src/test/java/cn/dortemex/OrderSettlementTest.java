package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.detail.OrderUnCheckedDetailActivity;
import com.dortemex.android.business.order.detail.TireOrderCommitCheckOpinionActivity;
import com.dortemex.android.business.order.detail.TireOrderSettlementActivity;
import com.dortemex.android.business.purchase.qpl.QplCostDetailListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * A done order's settlement, by route as the order's page opens it: the unchecked account shows what the platform
 * took and pays back (the store's service fee taken off); the store confirms it with its opinion, and the settlement
 * then shows it checked, with the opinion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderSettlementTest {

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
    public void storeConfirmsTheAccountAndTheSettlementShowsItChecked() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024011");
        extras.putString("orderId", "2024011");
        extras.putInt("from", 5101);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/unCheckDetail", extras);
        OrderUnCheckedDetailActivity account = StartScreens.open(OrderUnCheckedDetailActivity.class, StartScreens.awaitStarted());
        View accountView = account.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(accountView).contains("¥2444.00"));
        String shown = StartScreens.texts(accountView);
        assertTrue(shown, shown.contains("¥2600.00") && shown.contains("¥156.00") && shown.contains("WX4200002024042010300011"));

        Screens.click(account.findViewById(R.id.btn_confirm));
        TireOrderCommitCheckOpinionActivity opinion = StartScreens.open(TireOrderCommitCheckOpinionActivity.class, StartScreens.awaitStarted());
        ListView options = opinion.findViewById(R.id.mlv);
        TestBackend.awaitMain(() -> options.getAdapter().getCount() == 3);
        View submit = opinion.findViewById(R.id.view_title_bar_ref).findViewById(R.id.tv);
        Screens.click(submit);
        assertEquals("请填写实际安装", ShadowToast.getTextOfLatestToast());
        Screens.type(opinion.findViewById(R.id.et_input), "4");
        Screens.click(submit);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(confirm).contains("TH2024011核对正确：安装数量,实际安装4条;"));
        Screens.tap(confirm, "确认提交");
        TestBackend.awaitMain(opinion::isFinishing);

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderSettlement", extras);
        TireOrderSettlementActivity settlement = StartScreens.open(TireOrderSettlementActivity.class, StartScreens.awaitStarted());
        View settlementView = settlement.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(settlementView).contains("门店已经核对"));
        shown = StartScreens.texts(settlementView);
        assertTrue(shown, shown.contains("安装数量,实际安装4条;") && shown.contains("¥2444.00"));

        Bundle storeOrder = new Bundle();
        storeOrder.putString("orderNo", "TH2024014");
        storeOrder.putString("orderId", "2024014");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderSettlement", storeOrder);
        TireOrderSettlementActivity storeSettlement = StartScreens.open(TireOrderSettlementActivity.class, StartScreens.awaitStarted());
        View storeView = storeSettlement.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(storeView).contains("配送成本"));
        String storeShown = StartScreens.texts(storeView);
        assertTrue(storeShown, storeShown.contains("门店订单") && storeShown.contains("商家调价金额") && storeShown.contains("¥210.00"));
        Screens.click(storeSettlement.findViewById(R.id.cl_qpl_cost));
        QplCostDetailListActivity cost = StartScreens.open(QplCostDetailListActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(cost.getWindow().getDecorView()).contains("博世 刹车片 前轮"));
    }

}
