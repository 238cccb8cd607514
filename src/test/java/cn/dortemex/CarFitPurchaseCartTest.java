package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.CarBrandModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Car fit (job 23): a fitted product the purchase warehouse holds offers 加入采购车, which puts it in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitPurchaseCartTest {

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
    public void aFittedProductTheWarehouseHoldsGoesToThePurchaseCart() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        customer.setUserTel("13900000012");
        Bundle extras = new Bundle();
        extras.putSerializable("user", customer);
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\"}", CarBrandModel.class));
        extras.putString("recId", "5001");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/maintainList", extras);
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, StartScreens.awaitStarted());
        // the oil the warehouse holds 10 of (小仓 10)
        View oil = productRow(Screens.await(fit, "小仓 10"), "全合成机油 5W-30 4L");
        tapText(oil, "加入采购车");
        TestBackend.awaitMain(() -> "已加入采购车".equals(ShadowToast.getTextOfLatestToast()));

        // the cart holds it for 李娜's 卡罗拉, beside the wipers already there
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());
        Screens.layout(main.getWindow().getDecorView());
        tapText(main.getWindow().getDecorView(), "购物车");
        View wipers = productRow(Screens.await(main, "无骨雨刮 18寸"), "无骨雨刮 18寸");
        // the user scrolls the cart down to 卡罗拉's last row
        View list = (View) wipers.getParent();
        while (!(list.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            list = (View) list.getParent();
        }
        ((androidx.recyclerview.widget.RecyclerView) list.getParent()).scrollBy(0, 10000);
        String shown = StartScreens.texts(Screens.await(main, "沪B67890"));
        assertTrue(shown, shown.substring(shown.indexOf("沪B67890")).contains("全合成机油 5W-30 4L"));
    }

    /** Taps the text as a user does: the nearest view around it that takes taps. */
    private static void tapText(View root, String text) {
        View target = find(root, text);
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        Screens.click(target);
    }

    /** The list row of the product that shows the name. */
    private static View productRow(View root, String name) {
        View row = find(root, name);
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row shows " + name);
        }
        return row;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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
