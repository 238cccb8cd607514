package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.packet.PacketAccountActivity;
import com.dortemex.android.business.employee.packet.PacketAlipaySettingActivity;
import com.dortemex.android.business.employee.packet.PacketCashActivity;
import com.dortemex.android.business.employee.packet.PacketPipelineRecordActivity;
import com.dortemex.android.business.employee.performance.PerformanceMainActivity;
import com.dortemex.android.business.employee.performance.PerformanceOrderListActivity;
import com.dortemex.android.business.employee.performance.fragment.PerformanceDailyFragment;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** My performance (job 31): the month's commissions by day and one day's orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class MyPerformanceTest {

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
    public void commissionsByDayAndTheDaysOrders() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        PerformanceMainActivity main = open(home, "/employee/myPerformance", PerformanceMainActivity.class);
        ViewPager pager = main.findViewById(R.id.contentViewPager);
        TestBackend.awaitMain(() -> pager.getAdapter() != null);
        // the tab switched as a tap on it does, without the slide the host never draws
        pager.setCurrentItem(1, false);
        Screens.await(main, "3单");
        RecyclerView days = null;
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PerformanceDailyFragment) {
                days = page.requireView().findViewById(R.id.recycler_order);
            }
        }
        String texts = Screens.shown(main, days);
        // today's seed commissions: 42.50 + 45.00 + 28.00
        assertTrue(texts, texts.contains("115.50元") && texts.contains("3单"));

        Screens.click(days.getChildAt(0));
        PerformanceOrderListActivity orders = StartScreens.open(PerformanceOrderListActivity.class, StartScreens.awaitStarted());
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        texts = Screens.shown(orders, list);
        assertTrue(texts, texts.contains("TH88001") && texts.contains("TH88003") && texts.contains("3单") && texts.contains("115.50元"));
    }

    private static <T extends Activity> T open(MainActivity home, String route, Class<T> type) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }
}
