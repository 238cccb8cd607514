package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/** The order list, opened by route from home: each tab lists the store's orders in its state, a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderListTest {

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
    public void eachTabListsTheStoresOrdersInItsStatePageByPage() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);

        BaseListFragment2 all = tab(list, pager, 0);
        assertEquals(List.of("TH2024001", "TH2024007", "TH2024002", "TH2024005", "TH2024003", "TH2024004",
                "TH2024015", "TH2024014", "TH2024013", "TH2024012"), orderNos(all));
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        layout(pager);
        TestBackend.awaitMain(() -> all.adapter.getData().size() == 15);
        assertEquals("TH2024011", orderNos(all).get(10));
        layout(pager);
        String texts = StartScreens.texts(list.getWindow().getDecorView());
        assertTrue(texts, texts.contains("已关闭") && texts.contains("共 15 单"));

        assertEquals(List.of("TH2024001", "TH2024007", "TH2024005", "TH80070051", "TH2024021", "TH2024022", "TH2024023"),
                orderNos(tab(list, pager, 1)));
        texts = StartScreens.texts(list.getWindow().getDecorView());
        assertTrue(texts, texts.contains("共 7 单"));
        assertEquals(List.of("TH2024002"), orderNos(tab(list, pager, 2)));
        assertEquals(6, orderNos(tab(list, pager, 3)).size());
        assertEquals(List.of("TH2024004"), orderNos(tab(list, pager, 4)));
    }

    /** The tab at the index, once its list has loaded its first page: the pager shows it as a swipe ends. */
    private static BaseListFragment2 tab(TireOrderListActivityV2 list, ViewPager pager, int index) throws Exception {
        pager.setCurrentItem(index, false);
        BaseListFragment2 page = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        TestBackend.awaitMain(() -> page.adapter != null && !page.isFirstPage);
        layout(pager);
        return page;
    }

    /** Lays the screen out as a 1080 × 1920 display does, twice: the pager adds its pages on the first pass. */
    private static void layout(View view) {
        for (int pass = 0; pass < 2; pass++) {
            view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.getRootView().layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> orderNos(BaseListFragment2 page) {
        List<String> nos = new ArrayList<>();
        for (Object o : page.adapter.getData()) {
            nos.add(((OrderInfoModel) o).getOrderNo());
        }
        return nos;
    }
}
