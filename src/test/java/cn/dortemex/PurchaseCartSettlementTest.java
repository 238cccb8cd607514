package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.android.business.purchase.shoppingcart.adapter.ShoppingCartListAdapter;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartCarWithProductModel;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.PurchaseSubmitResultActivity;
import cn.dortemex.merchant.shoppingcart.PurchaseOrderSettlementFromCartActivity;
import cn.dortemex.merchant.shoppingcart.SelectDeliveryOrPayMethodActivity;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementModel;

/**
 * Parts purchase (job 27): the cart's checked lines settled into a purchase order on the native settlement screen,
 * delivery and pay method chosen, the order then in the purchase order list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseCartSettlementTest {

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
    public void checkedCartLinesAreOrderedForPickupPaidOnDeliveryAndListed() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        InquiryPurchaseMainActivity main = openCart(home);
        // The second car's wipers came from a demand order, whose number shows below them: the user scrolls down to it.
        RecyclerView cartList = cartList(Screens.shownRoot(main));
        cartList.scrollToPosition(1);
        View cart = Screens.await(main, "需求单：XQ2026030600001");
        cartList.scrollToPosition(0);
        Screens.layout(cart);
        // The car's row checks both of its lines, at their purchase prices: 198 × 1 + 22 × 1.
        Screens.click(row(cart, "大众 朗逸").findViewById(R.id.iv_selected));
        Screens.await(main, "220.00");
        // The wipers were put in the cart from a demand order: not chosen with them, the code's own message.
        Screens.click(row(cart, "丰田 卡罗拉").findViewById(R.id.iv_selected));
        assertEquals("只有相同需求单下的商品才可同时下单", ShadowToast.getTextOfLatestToast());
        ArrayList<Integer> chosen = new ArrayList<>();
        for (ShoppingCartCarWithProductModel car : cartRows(cart)) {
            for (ShoppingCartProductModel line : car.getProductTypeItems()) {
                if (line.getChecked()) {
                    chosen.add(line.getShoppingCartProductId());
                }
            }
        }
        assertEquals(2, chosen.size());

        // The cart's 去结算 opens the H5 settlement page; the native settlement screen is started as its starter
        // names it, with the chosen lines and the settlement the backend works out for them (the request the
        // screen itself sends again when the delivery changes; the older cart page that fetched it is not built).
        Intent settling = new Intent().putExtra("source", "购物车").putExtra("productIds", chosen)
                .putExtra("data", settlementOf(main, chosen));
        PurchaseOrderSettlementFromCartActivity settlement = StartScreens.open(PurchaseOrderSettlementFromCartActivity.class, settling);
        String shown = StartScreens.texts(Screens.await(settlement, "示例路 1 号"));
        assertTrue(shown, shown.contains("城东配件仓") && shown.contains("配送到店") && shown.contains("230.00")
                && shown.contains("全合成机油 5W-30 4L") && shown.contains("在线支付"));

        // Pickup at the warehouse instead: no freight.
        View deliveryRow = row(Screens.shownRoot(settlement), "配送到店");
        Screens.click(deliveryRow.findViewById(R.id.ll_delivery_method));
        ShadowActivity.IntentForResult picking = shadowOf(settlement).getNextStartedActivityForResult();
        SelectDeliveryOrPayMethodActivity picker = StartScreens.open(SelectDeliveryOrPayMethodActivity.class, picking.intent);
        Screens.tapRow(Screens.await(picker, "到仓自提"), "到仓自提");
        Screens.await(picker, "到仓库自提");
        Screens.click(picker.findViewById(com.example.lib_dialog.R.id.qrb_confirm));
        shadowOf(settlement).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shown = StartScreens.texts(Screens.await(settlement, "上海市浦东新区东路 8 号"));
        assertTrue(shown, shown.contains("到仓自提") && shown.contains("220.00") && !shown.contains("230.00"));

        Screens.click(settlement.findViewById(R.id.ll_pay_method));
        picking = shadowOf(settlement).getNextStartedActivityForResult();
        picker = StartScreens.open(SelectDeliveryOrPayMethodActivity.class, picking.intent);
        Screens.click(row(Screens.await(picker, "货到付款"), "货到付款").findViewById(R.id.fl_select));
        shadowOf(settlement).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Screens.await(settlement, "货到付款");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(settlement.findViewById(R.id.btn_go_to_pay));
        PurchaseSubmitResultActivity submitted = StartScreens.open(PurchaseSubmitResultActivity.class, StartScreens.awaitStarted());
        Screens.click(submitted.findViewById(R.id.qrbToDelivery));
        Intent listing = StartScreens.awaitStarted();
        assertEquals(2, listing.getIntExtra("index", 0));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, listing);
        // Waiting to be shipped: the new order at the purchase prices, no freight.
        shown = StartScreens.texts(Screens.await(orders, "220.00"));
        assertTrue(shown, shown.contains("城东配件仓") && shown.contains("待发货"));

        // The ordered lines have left the cart.
        main.finish();
        InquiryPurchaseMainActivity again = openCart(home);
        View left = Screens.shownRoot(again);
        shown = StartScreens.texts(left);
        assertTrue(shown, shown.contains("无骨雨刮 18寸") && !shown.contains("机油滤清器"));

        // The demand order's wipers ticked alone: 去结算 checks them against the cart (as it holds them) and opens the
        // settlement page for the demand order's lines.
        Screens.click(row(left, "丰田 卡罗拉").findViewById(R.id.iv_selected));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(again.findViewById(R.id.btn_go_to_settlement));
        String page = ((H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config")).getReleaseUrl();
        assertTrue(page, page.contains("/lanhu/#/Settlement") && page.contains("frompage=quote"));
    }

    /** Home → 配件采购 `/qpl/main` → its 购物车 tab, once the cart's lines are there. */
    private static InquiryPurchaseMainActivity openCart(MainActivity home) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());
        View tab = find(Screens.await(main, "购物车"), "购物车");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        Screens.click(tab);
        TestBackend.awaitMain(() -> cartList(Screens.shownRoot(main)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The settlement of the chosen cart lines, from the backend. */
    private static PurchaseOrderSettlementModel settlementOf(Activity from, ArrayList<Integer> chosen) throws InterruptedException {
        PurchaseOrderSettlementModel[] answer = new PurchaseOrderSettlementModel[1];
        JSONObject body = new JSONObject();
        body.put("chooseIds", chosen);
        THHttpPlatFormRequest.builder(from, AppConfig.getShopGateWayHost() + from.getString(R.string.API_ShoppingCart_Settlement_Product_From_ShoppingCart))
                .response(new THHttpPlatFormResponse<PurchaseOrderSettlementModel>() {
                    @Override
                    public void success(PurchaseOrderSettlementModel data) {
                        answer[0] = data;
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        throw new AssertionError(message);
                    }
                }).build().postBody(body.toJSONString());
        TestBackend.awaitMain(() -> answer[0] != null);
        return answer[0];
    }

    private static java.util.List<ShoppingCartCarWithProductModel> cartRows(View view) {
        return ((ShoppingCartListAdapter) cartList(view).getAdapter()).getData();
    }

    private static RecyclerView cartList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ShoppingCartListAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = cartList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + StartScreens.texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().trim().equals(text)) {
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
