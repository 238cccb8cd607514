package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** The car wash's settlement (job 17, 结算): the wash's orders with their sums, then the wash finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarWashSettlementTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static CarWashMainActivity openWash(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", "7005");
        extras.putString("serviceId", "W7005");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/carWashMain", extras);
        CarWashMainActivity wash = StartScreens.open(CarWashMainActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        return wash;
    }

    /** The wash's step page at the position, swiped to as the user does. */
    static View swipeTo(CarWashMainActivity wash, int position) throws Exception {
        ((ViewPager) wash.findViewById(R.id.view_pager)).setCurrentItem(position);
        PreCheckTest.idle(1500);
        settle(wash);
        return wash.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    /**
     * The pager slides to its page in the frames a device draws (this host draws none: a drawn frame stands in for
     * them); returns what the screen then shows.
     */
    static String settle(CarWashMainActivity wash) throws Exception {
        View screen = wash.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            PreCheckTest.idle(300);
            screen.draw(frame);
        }
        return PreCheckTest.shown(wash);
    }

    /** The wash's pre-check and work are done, as in CarWashTest. */
    static void finishWork(CarWashMainActivity wash) throws Exception {
        View preCheck = swipeTo(wash, 1);
        Screens.click(preCheck.findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(1000);
        Screens.click(preCheck.findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(2000);
        Screens.click(swipeTo(wash, 2).findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(500);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "施工完成");
        PreCheckTest.idle(2000);
    }

    @Test
    public void settlementListsTheWashOrdersAndFinishingHandsTheCarBack() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        CarWashMainActivity unfinished = openWash(home);
        // settling before the work is done is refused; 去施工 opens the wash again at its work step
        Screens.click(swipeTo(unfinished, 4).findViewById(R.id.btn_fos_go_payment));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("洗车施工未完成，请完成施工后再结算"), "去施工");
        assertTrue(unfinished.isFinishing());
        android.content.Intent again = StartScreens.awaitStarted();
        assertEquals("SG", again.getStringExtra("nodeKey"));
        CarWashMainActivity wash = StartScreens.open(CarWashMainActivity.class, again);
        PreCheckTest.idle(2000);
        finishWork(wash);

        // the settlement: the wash's paid order with the sum of its items, its products and technician
        View settlement = swipeTo(wash, 4);
        String texts = StartScreens.texts(settlement);
        assertTrue(texts, texts.contains("TH80070051") && texts.contains("已支付") && texts.contains("78.00")
                && texts.contains("精致洗车 x1") && texts.contains("玻璃水 x2") && texts.contains("施工技师：刘师傅")
                && texts.contains("订单已全部支付，合计78.00元") && texts.contains("去安装"));

        // 去安装: the order is installed and the wash finished; the screen goes to the arrival list
        Screens.click(settlement.findViewById(R.id.btn_fos_go_payment));
        PreCheckTest.idle(3000);
        assertTrue(wash.isFinishing());
        assertEquals(ArriveShopListV4Activity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        // opened again, the wash is done: its settlement still lists the order and offers nothing more
        wash = openWash(home);
        settlement = swipeTo(wash, 4);
        assertTrue(StartScreens.texts(settlement).contains("TH80070051"));
        assertEquals(View.GONE, settlement.findViewById(R.id.cl_fos_bottom_content).getVisibility());

        // the finished wash heads the store's beauty service history (美容历史订单)
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/serviceHistoryList", new Bundle());
        BeautyOrderActivity history = StartScreens.open(BeautyOrderActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        PreCheckTest.shown(history);
        View list = history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        PreCheckTest.layout(list);
        texts = StartScreens.texts(list);
        assertTrue(texts, texts.indexOf("TH80070051") >= 0 && texts.indexOf("TH80070051") < texts.indexOf("90070031"));
    }
}
