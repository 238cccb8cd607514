package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** A waiting car leaves without consuming (its card's 更多 → 未消费离店), with the reason typed under 其他. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalLeaveTest {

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
    public void waitingCarLeavesWithItsReason() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "沪C24680");
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪C24680");
        while (card.findViewById(R.id.ll_more_operation) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.ll_more_operation));
        ReceptionScreens.tap(shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView(), "未消费离店");

        // no reason chosen is refused; 其他 takes the reason typed
        View reasons = ReceptionScreens.awaitDialog("请选择客户离店理由");
        assertTrue(StartScreens.texts(reasons), StartScreens.texts(reasons).contains("价格不合适"));
        ReceptionScreens.tap(reasons, "确认");
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ReceptionScreens.tap(reasons, "其他");
        Screens.type((EditText) reasons.findViewById(R.id.et_reason), "车主改天再来");
        ReceptionScreens.tap(reasons, "确认");

        // the closed arrival's detail is locked; its card is in 已离店
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "沪C24680");
        assertTrue(shown, !shown.contains("未消费离店") && !shown.contains("预付款"));
        list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        shown = ReceptionScreens.awaitText(list, "已离店");
        assertTrue(shown, shown.contains("| 排队中 | 0 | 施工中 | 5 | 已完工 | 3 | 已离店 | 1"));
    }
}
