package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.tuhukefu.ui.TuHuKeFuActivity;
import com.android.tuhukefu.ui.TuHuKeFuLoginActivity;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Parts purchase (job 27): a received order's row offers 投诉 and 售后, an order on its way 联系客服 and 查看物流. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseAfterSaleTest {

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
    public void ordersOfferTheirAfterSaleAndServiceButtons() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());

        PurchaseOrderListActivity finished = list(main, R.id.tv_finished);
        View root = Screens.await(finished, "城北汽配");
        Screens.layout(root);
        String row = StartScreens.texts(root);
        assertTrue(row, row.contains("投诉") && row.contains("评价"));
        String page = url(tap(root, "售后"));
        assertTrue(page, page.contains("ApplyAfterSales?orderNo=CG2026022800004"));
        finished.finish();

        PurchaseOrderListActivity coming = list(main, R.id.tv_wait_receive);
        root = Screens.await(coming, "城东配件仓");
        String logistics = url(tap(root, "查看物流"));
        assertTrue(logistics, logistics.contains("orderNo=CG2026030100001"));
        Screens.layout(root);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(root, "联系客服");
        StartScreens.open(TuHuKeFuLoginActivity.class, StartScreens.awaitStarted());
        // the after-sale chat opens with the order's card: its supplier and products
        TuHuKeFuActivity chat = StartScreens.open(TuHuKeFuActivity.class, StartScreens.awaitStarted());
        String card = StartScreens.texts(Screens.await(chat, "博世 前刹车片、博世 前刹车盘"));
        assertTrue(card, card.contains("城东配件仓") && card.contains("汽配龙售后"));
    }

    private static PurchaseOrderListActivity list(InquiryPurchaseMainActivity main, int tab) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(tab));
        return StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
    }

    /** The address of the web page the intent opens. */
    private static String url(Intent page) {
        return ((H5Config) page.getSerializableExtra("H5Config")).getReleaseUrl();
    }

    /** Taps the row's button with the text; the screen it starts. */
    private static Intent tap(View root, String text) throws InterruptedException {
        Screens.layout(root);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(root, text);
        Intent started = StartScreens.awaitStarted();
        return started;
    }
}
