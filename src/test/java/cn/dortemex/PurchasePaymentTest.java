package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.mpos.app.PayInit;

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
 * Parts purchase (job 27): 待付款 → an order → its freight row, then 付款: the other order of its supplier waiting for
 * payment is paid with it (确认支付 lists both and their total), and 去支付 hands both to the cashier with the total the
 * backend worked out; the cashier is the payment service's page (behind the pay SDK's check), so both stay to be paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchasePaymentTest {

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
    public void aWaitingOrderIsPaidWithTheOtherOrderOfItsSupplier() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());
        Screens.await(main, "待付款");
        Screens.click(main.findViewById(R.id.tv_wait_pay));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        // nothing ticked: the merge-pay button asks for a tick and takes no tap
        Screens.await(orders, "勾选后可合并付款");
        assertFalse(orders.qrb_pay_for_all.isEnabled());
        Screens.tapRow(Screens.await(orders, "机油滤清器"), "机油滤清器");
        PurchaseOrderDetailActivity detail = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());
        View page = Screens.await(detail, "付款");

        // its freight row: the delivery way it was ordered with
        Screens.click(detail.findViewById(R.id.ll_freight));
        String freight = awaitDialog("运费规则");
        assertTrue(freight, freight.contains("配送到店：仓库配送到门店 | 原运费 | ¥10.00 | 运费优惠 | ¥0.00 | 实付运费 | ¥10.00"));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.quotation_close));

        Screens.tapRow(page, "付款");
        // 22 × 2 + 10 freight, and the wipers' order: 35 × 2 − 5
        String merged = awaitDialog("确认支付");
        assertTrue(merged, merged.contains("城东配件仓 | 2026-03-05 11:20 | 机油滤清器 | ¥54.00 | 共 2 件 (运费¥10.00)")
                && merged.contains("1个关联订单 | 城东配件仓 | 2026-03-02 15:40 | 无骨雨刮 18寸 | ¥65.00") && merged.contains("119"));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.thbutton_gopay));
        Intent cashier = StartScreens.awaitStarted();
        assertEquals(PayInit.getSdkId(), cashier.getAction());
        Bundle paying = cashier.getBundleExtra("data");
        assertEquals("119.00", paying.getString("amount"));
        assertEquals(List.of("CG2026030500006", "CG2026030200002"), paying.getStringArrayList("orderIdList"));
        assertTrue(cashier.getStringExtra("baseurl"), cashier.getStringExtra("baseurl").contains("ticket=QPL1"));
    }

    /** Waits for the latest dialog to show the text; its texts. */
    private static String awaitDialog(String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            if (ShadowDialog.getLatestDialog() != null) {
                Screens.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            return Screens.dialogTexts().contains(text);
        });
        return Screens.dialogTexts();
    }
}
