package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Beauty service history (job 17): the store's finished wash and beauty services, latest first; an order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class BeautyHistoryTest {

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
    public void beautyHistoryListsTheShopsFinishedServices() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/serviceHistoryList", new Bundle());
        BeautyOrderActivity history = StartScreens.open(BeautyOrderActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        PreCheckTest.shown(history);
        android.view.View list = history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        PreCheckTest.layout(list);
        String texts = StartScreens.texts(list);
        // the store's own services, latest first; another store's are not shown
        assertTrue(texts, texts.indexOf("90070031") >= 0 && texts.indexOf("90070031") < texts.indexOf("90070012")
                && texts.contains("内饰清洁") && !texts.contains("90080001"));

        // an order's detail says who took it: its sales and its technician
        Screens.tapRow(list, "90070031");
        BeautyOrderDetailActivity detail = StartScreens.open(BeautyOrderDetailActivity.class, StartScreens.awaitStarted());
        String shown = StartScreens.texts(Screens.await(detail, "接单"));
        assertTrue(shown, shown.contains("90070031") && shown.contains("精致洗车") && shown.contains("该订单已由 演示店长,刘师傅 接单。"));
    }
}
