package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.reservation.ReserveInfoActivity;
import com.dortemex.android.business.reservation.ReserveMainActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** 王强 registered for his reservation waits in the queue; its card's 更多 → 取消预约 with a reason closes both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalReserveCancelTest {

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
    public void reservationCancelledFromItsWaitingCard() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ReserveMainActivity main = ReceptionScreens.openRoute(home, "/appointment/reserveMain", new Bundle(), ReserveMainActivity.class);
        ReceptionScreens.awaitText(main, "王强");
        Screens.click(((RecyclerView) main.findViewById(R.id.rv_reserved_user)).getChildAt(0));
        ReserveInfoActivity reserve = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        ReceptionScreens.awaitText(reserve, "沪C24680");
        Screens.click(reserve.findViewById(R.id.bt_create_arrive));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪C24680");
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪C24680 已加入"), "我知道了");

        // the newest waiting card is the one from the reservation
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        assertTrue(ReceptionScreens.awaitText(list, "沪C24680").contains("| 排队中 | 2 |"));
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪C24680");
        while (card.findViewById(R.id.ll_more_operation) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.ll_more_operation));
        ReceptionScreens.tap(shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView(), "取消预约");
        View reasons = ReceptionScreens.awaitDialog("客户改约其他时间");
        ReceptionScreens.tap(reasons, "客户改约其他时间");
        ReceptionScreens.tap(reasons, "确定");
        TestBackend.awaitMain(() -> "预约取消成功".equals(ShadowToast.getTextOfLatestToast()));
        String shown = ReceptionScreens.awaitText(list, "| 排队中 | 1 |");
        assertTrue(shown, shown.contains("| 已离店 | 1"));
        assertEquals(1, shown.split("沪C24680", -1).length - 1);
    }
}
