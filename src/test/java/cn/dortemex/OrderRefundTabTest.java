package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.list.view.UnCheckedOrderListFragment;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * The order list's 退款 tab (store 9001): it lists the store's paid orders with an after-sale refund whose account is
 * not checked yet (TH2024015, one tyre refunded, 450; TH2024012, 120), each with its refund and 未对账.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderRefundTabTest {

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
    public void refundTabListsTheStoresRefundedOrders() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);
        Screens.tap(Screens.shownRoot(list), "退款");
        // the pager scrolls to the tab in the frames drawn
        PreCheckTest.idle(list, 1000);
        BaseListFragment2 page = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(page instanceof UnCheckedOrderListFragment);
        Screens.await(list, "当前有未对账订单：2单");

        List<String> orderNos = new ArrayList<>();
        for (Object order : page.adapter.getData()) {
            orderNos.add(((AfterSaleOrderModel) order).getOrderNo());
        }
        assertEquals(List.of("TH2024015", "TH2024012"), orderNos);
        String texts = Screens.shown(list, page.recyclerView);
        assertTrue(texts, texts.contains("TH2024015 | 安装时间 | 2024-04-24 10:30:00 | 未对账 | 退款金额 | ¥450.00")
                && texts.contains("TH2024012 | 安装时间 | 2024-04-21 10:30:00 | 未对账 | 退款金额 | ¥120.00")
                && !texts.contains("马上装"));
    }
}
