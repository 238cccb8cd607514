package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.databinding.ItemFullCarPartsProductBinding;
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity;
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.adapter.FullCarPartsProductAdapter;
import com.dortemex.android.business.adaptation.ordercreate.OrderConfirmActivity;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.dortemex.merchant.R;

/** An order from the car fit (job 23): the whole-car parts fitted to an arrival's car, chosen with their counts and confirmed as an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitOrderConfirmTest {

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
    public void theChosenPartsAndCountsBecomeAnOrderThatTheOrderListShows() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        FullCarPartsAdaptationActivity fit = openFit(home);
        View root = fit.getWindow().getDecorView();
        awaitShown(root, "机油滤清器");
        // The brand logo and the product pictures arrive from the image loader's threads: the parts are read after them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            layout(root);
        }

        // The oil once and the brake pads twice: 298 + 2 × 360.
        Screens.click(product(root, "全合成机油 5W-30 4L").addIconView);
        ItemFullCarPartsProductBinding pads = product(root, "前刹车片");
        Screens.click(pads.addIconView);
        Screens.click(pads.productTagView);
        String totals = StartScreens.texts(root);
        assertTrue(totals, totals.contains("2项合计: ") && totals.contains("1018.00"));

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(fit.findViewById(R.id.btn_next));
        Intent toConfirm = StartScreens.awaitStarted();
        OrderConfirmActivity confirm = StartScreens.open(OrderConfirmActivity.class, toConfirm);
        View sheet = confirm.getWindow().getDecorView();
        awaitShown(sheet, "王导购");
        String shown = StartScreens.texts(sheet);
        assertTrue(shown, shown.contains("李娜") && shown.contains("沪B67890") && shown.contains("到店安装")
                && shown.contains("共0件商品,3项服务") && shown.contains("¥1018.00"));

        // 确认: the backend's check, the order, then after the app's 3 s pause the arrival is bound and the number handed back.
        Screens.click(confirm.findViewById(R.id.btn_confirm));
        TestBackend.awaitMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return confirm.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        String orderNo = shadowOf(confirm).getResultIntent().getStringExtra("orderNo");
        assertTrue(orderNo, orderNo.startsWith("TH"));
        // The fit hands the number to the order detail (the app's Flutter page).
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        shadowOf(fit).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        Intent detail = StartScreens.awaitStarted();
        assertEquals("/th_flutter_router/businessOrder/detail", detail.getStringExtra("url"));
        assertEquals(orderNo, String.valueOf(((java.util.Map<?, ?>) detail.getSerializableExtra("url_param")).get("orderNo")));

        // The order list shows the new order first, to install: 3 pieces at the catalogue's prices.
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);
        BaseListFragment2 all = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TestBackend.awaitMain(() -> all.adapter != null && !all.isFirstPage);
        OrderInfoModel first = (OrderInfoModel) all.adapter.getData().get(0);
        assertEquals(orderNo, first.getOrderNo());
        layout(pager);
        String row = StartScreens.texts(all.recyclerView.getChildAt(0));
        assertTrue(row, row.contains("待安装") && row.contains("共3件") && row.contains("¥1018.00"));
    }

    /** Opens the whole-car parts fit as the arrival's order choice 全车配件 does: the customer, the car, the record, the channel. */
    static FullCarPartsAdaptationActivity openFit(MainActivity home) throws InterruptedException {
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        customer.setUserTel("13900000012");
        Bundle extras = new Bundle();
        extras.putSerializable("user", customer);
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\",\"carNumber\":\"沪B67890\"}", CarBrandModel.class));
        extras.putString("recId", "5001");
        extras.putString("orderChannel", "{\"channelType\":\"wholeCarParts\",\"orderType\":\"WholeCarParts\",\"displayName\":\"全车配件\",\"enable\":true,"
                + "\"installTypeModel\":{\"installType\":[{\"installTypeValue\":\"InShop\",\"isUserable\":true,\"displayName\":\"到店安装\"}]}}");
        extras.putInt("mileage", 18000);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/fullCarParts", extras);
        return StartScreens.open(FullCarPartsAdaptationActivity.class, StartScreens.awaitStarted());
    }

    /** The binding of the product row that shows the name. */
    private static ItemFullCarPartsProductBinding product(View root, String name) {
        layout(root);
        ItemFullCarPartsProductBinding found = find(root, name);
        if (found == null) {
            throw new AssertionError(name + " in " + StartScreens.texts(root));
        }
        return found;
    }

    private static ItemFullCarPartsProductBinding find(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FullCarPartsProductAdapter) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                RecyclerView.ViewHolder holder = ((RecyclerView) view).getChildViewHolder(((RecyclerView) view).getChildAt(i));
                ItemFullCarPartsProductBinding row = (ItemFullCarPartsProductBinding) ((BaseDataBindingViewHolder<?>) holder).getBinding();
                if ((StartScreens.texts(row.getRoot()) + " |").contains(" | " + name + " | ")) {
                    return row;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ItemFullCarPartsProductBinding found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            layout(root);
            return StartScreens.texts(root).contains(text);
        });
    }

    private static void layout(View root) {
        for (int pass = 0; pass < 2; pass++) {
            root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.getRootView().layout(0, 0, 1080, 1920);
            // a frame passes: the rows' bindings are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
