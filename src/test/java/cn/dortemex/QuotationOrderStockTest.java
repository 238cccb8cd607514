package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** A confirmed quotation whose products the store lacks asks for their purchase before it becomes an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationOrderStockTest {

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
    public void aShortStockAsksForThePurchaseFirstAndTheOrderMayStillBeCreated() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        QuotationListViewV2 list = StartScreens.open(QuotationListViewV2.class, StartScreens.awaitStarted());
        QuotationDetailViewV3 detail = QuotationOrderTest.openDetail(QuotationOrderTest.row(list.findViewById(R.id.recyclerView), "2512"));
        Screens.click(detail.findViewById(R.id.qrb_operation_name_right));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrb_bottom_button) != null);
        Dialog purchase = ShadowDialog.getLatestDialog();
        String shown = StartScreens.texts(purchase.getWindow().getDecorView());
        assertTrue(shown, shown.contains("请先确认询价采购") && shown.contains("门店库存不足：普利司通 泰然者 T005 205/55R16 91W（库存0）")
                && shown.contains("前往创建采购"));
        Screens.click(purchase.findViewById(R.id.qrb_bottom_button));
        View created = QuotationOrderTest.await(detail, "showOneButtonDialog");
        assertTrue(StartScreens.texts(created), StartScreens.texts(created).contains("创建订单成功"));
    }
}
