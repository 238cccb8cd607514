package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.qpl.QuotationBatchCreatePurchaseView;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

        // 李娜's confirmed quotation holds a wiper taken from her inquiry's offer: 配件采购 lists that offer to buy
        list.finish();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        QuotationListViewV2 again = StartScreens.open(QuotationListViewV2.class, StartScreens.awaitStarted());
        View wiper = QuotationOrderTest.row(again.findViewById(R.id.recyclerView), "博世 无骨雨刮片");
        QuotationDetailViewV3 confirmed = QuotationOrderTest.openDetail(wiper);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tap(Screens.shownRoot(confirmed), "配件采购");
        QuotationBatchCreatePurchaseView buy = StartScreens.open(QuotationBatchCreatePurchaseView.class, StartScreens.awaitStarted());
        String offers = StartScreens.texts(Screens.await(buy, "城东配件仓"));
        assertTrue(offers, offers.contains("XJ2026121600003") && offers.contains("博世 无骨雨刮片 对装") && offers.contains("¥68.00"));
        // nothing chosen: refused; the wiper chosen, 批量采购 hands it to the settlement page
        Screens.tap(Screens.shownRoot(buy), "批量采购");
        TestBackend.awaitMain(() -> toast().contains("请选择报价商品"));
        RecyclerView inquiries = buy.findViewById(R.id.recyclerView);
        Screens.layout(buy.getWindow().getDecorView());
        RecyclerView suppliers = inquiries.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView lines = suppliers.getChildAt(0).findViewById(R.id.rv_product);
        Screens.click(lines.getChildAt(0).findViewById(R.id.iv_select));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        // tapped again before the page closes, 500 ms on: each tap hands the wiper over once, not twice. The host's
        // frames stand still between the taps, as the loading spinner would otherwise move its clock past the close.
        ShadowChoreographer.setPaused(true);
        Screens.tap(Screens.shownRoot(buy), "批量采购");
        Screens.tap(Screens.shownRoot(buy), "批量采购");
        ShadowChoreographer.setPaused(false);
        for (int tap = 0; tap < 2; tap++) {
            String url = ((H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config")).getReleaseUrl();
            assertTrue(url, url.contains("/lanhu/#/Settlement") && url.split("6401", -1).length == 2);
        }
    }

    /** The latest toast's text (the app's toasts hold it in a view of their own). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            Screens.layout(toast.getView());
        }
        return toast == null ? "" : toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : StartScreens.texts(toast.getView());
    }
}
