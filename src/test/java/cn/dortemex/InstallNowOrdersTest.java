package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * The order list's 马上装 (switch install-now-enable, store 9001): the 待上门 tab counts the store's orders to be
 * installed at once (TH2024001) beside its total, and 马上装 lists only them, each tagged 马上装.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InstallNowOrdersTest {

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
    public void installNowListsTheOrdersToInstallAtOnce() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);
        Screens.tap(Screens.shownRoot(list), "待上门");
        BaseListFragment2 page = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // the pager scrolls to the tab in the frames drawn
        PreCheckTest.idle(list, 1000);
        Screens.await(list, "共 7 单，马上装 1 单");

        View bar = page.getView().findViewById(R.id.ll_botof_tips);
        Screens.tap(bar, "马上装");
        TestBackend.awaitMain(() -> page.adapter.getData().size() == 1);
        assertEquals("TH2024001", ((OrderInfoModel) page.adapter.getData().get(0)).getOrderNo());
        String texts = Screens.shown(list, page.recyclerView);
        assertTrue(texts, texts.contains("09:30:00 | 马上装") && texts.contains("共 7 单，马上装 1 单") && !texts.contains("TH2024007"));
    }
}
