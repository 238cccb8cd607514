package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** A refused quotation taken back to be edited takes the parts of a purchase order for its car (从采购单导入). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationPurchaseImportTest {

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
    public void thePartsOfAPurchaseForTheCarAreImportedIntoTheQuotation() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, StartScreens.awaitStarted()).setup();
        RecyclerView sheets = listScreen.get().findViewById(R.id.recyclerView);
        Screens.click(QuotationOrderTest.row(sheets, "客户拒绝"));
        QuotationDetailViewV3 refused = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        Screens.tap(Screens.await(refused, "重新编辑"), "重新编辑");
        // The detail stays as it was: back on the list, refreshed until the quotation (720) is no longer refused.
        refused.finish();
        TestBackend.awaitMain(() -> {
            listScreen.pause().resume();
            Screens.layout(sheets);
            return !StartScreens.texts(sheets).contains("客户拒绝");
        });
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(QuotationOrderTest.row(sheets, "720"));
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        // Edited again, 张伟's 朗逸 has purchase orders not on it.
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tap(Screens.await(detail, "从采购单导入"), "从采购单导入");
        QuotationPurchaseListActivity purchases = StartScreens.open(QuotationPurchaseListActivity.class, StartScreens.awaitStarted());
        RecyclerView orders = purchases.findViewById(R.id.recyclerView);
        View order = QuotationOrderTest.row(orders, "博世 前刹车片");
        StartScreens.print("purchases", Screens.shownRoot(purchases));
        assertTrue(!StartScreens.texts(orders).contains("卤素大灯灯泡"));
        // The button's row takes the tap (the button itself has no listener).
        View add = order.findViewById(R.id.qrb_operation_name);
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        Screens.click(add);

        // Back on the quotation: the order's lines at their purchase prices.
        String shown = StartScreens.texts(Screens.await(detail, "博世 前刹车盘 | x2 | 320 | .00"));
        assertTrue(shown, shown.contains("博世 前刹车片 | x1 | 280 | .00") && purchases.isFinishing());
    }
}
