package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.PurchaseSubmitResultActivity;
import cn.dortemex.merchant.shoppingcart.PurchaseOrderSettlementFromQuoteActivity;
import cn.dortemex.merchant.shoppingcart.SelectDeliveryOrPayMethodActivity;

/**
 * Parts purchase (job 27): chosen offer lines settled into a purchase order on the native settlement screen, pay
 * method chosen, the order then in the purchase order list, its detail with the inquiry's car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseSettlementTest {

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
    public void chosenOfferLinesAreOrderedPaidOnDeliveryAndListed() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("inquiryNo", "XJ2026030400002");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/offer/detail", extras);
        InquiryOfferDetailActivity offers = StartScreens.open(InquiryOfferDetailActivity.class, StartScreens.awaitStarted());
        View detail = Screens.await(offers, "城东配件仓");
        select(detail, "城东配件仓", "空气滤清器");
        select(detail, "城东配件仓", "机油滤清器");
        Screens.await(offers, "111.00");

        // The suppliers whose lines are chosen go to the settlement screen in the extra its starter names (nothing
        // built starts it: the offer screen's 去结算 opens the H5 settlement page).
        List<OfferSupplierItemModel> chosen = new ArrayList<>();
        for (Object supplier : ((BaseQuickAdapter<?, ?>) ((RecyclerView) offers.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            if (!((OfferSupplierItemModel) supplier).getSelectItemList().isEmpty()) {
                chosen.add((OfferSupplierItemModel) supplier);
            }
        }
        PurchaseOrderSettlementFromQuoteActivity settlement = StartScreens.open(PurchaseOrderSettlementFromQuoteActivity.class,
                new android.content.Intent().putExtra("data", (java.io.Serializable) chosen));
        // The store's receiver from the backend; 45 × 1 + 28 × 2, freight 10; the first pay method.
        String shown = StartScreens.texts(Screens.await(settlement, "示例路 1 号"));
        assertTrue(shown, shown.contains("演示店长 13800000001") && shown.contains("城东配件仓") && shown.contains("111.00")
                && shown.contains("在线支付"));

        Screens.click(settlement.findViewById(R.id.ll_pay_method));
        ShadowActivity.IntentForResult picking = shadowOf(settlement).getNextStartedActivityForResult();
        SelectDeliveryOrPayMethodActivity picker = StartScreens.open(SelectDeliveryOrPayMethodActivity.class, picking.intent);
        View option = row(Screens.await(picker, "货到付款"), "货到付款");
        Screens.click(option.findViewById(R.id.fl_select));
        assertTrue(picker.isFinishing());
        shadowOf(settlement).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Screens.await(settlement, "货到付款");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(settlement.findViewById(R.id.btn_go_to_pay));
        PurchaseSubmitResultActivity submitted = StartScreens.open(PurchaseSubmitResultActivity.class, StartScreens.awaitStarted());
        Screens.click(submitted.findViewById(R.id.qrbToDelivery));
        android.content.Intent listing = StartScreens.awaitStarted();
        assertEquals(2, listing.getIntExtra("index", 0));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, listing);
        // The orders waiting to be shipped: the new one, of the chosen supplier, at the offered prices and freight.
        shown = StartScreens.texts(Screens.await(orders, "111.00"));
        assertTrue(shown, shown.contains("城东配件仓") && shown.contains("待发货"));

        // Bought from an inquiry's offer, its detail shows the inquiry's car and the way back to the inquiry.
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(Screens.shownRoot(orders), "空气滤清器");
        PurchaseOrderDetailActivity bought = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());
        shown = StartScreens.texts(Screens.await(bought, "查看需求单"));
        assertTrue(shown, shown.contains("丰田 卡罗拉 2018款 1.2T") && shown.contains("LFMAP22C8J0000002"));
    }

    /** Taps the choice of a supplier's offer line. */
    private static void select(View root, String supplier, String product) {
        Screens.layout(root);
        View offer = row(root, supplier);
        View line = find(offer, product);
        while (line.findViewById(R.id.iv_select) == null) {
            line = (View) line.getParent();
        }
        Screens.click(line.findViewById(R.id.iv_select));
    }

    /** The row of a list that shows the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
