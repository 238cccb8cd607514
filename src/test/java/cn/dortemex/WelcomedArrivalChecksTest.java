package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dortemex.android.business.checkcar.precheck5.PreCheckMainActivityV5;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.welcoming.WelcomingCustomerPhoneListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** An arrival that 迎客 registers is one the check-car screens work on: its detail lists its checks, and 预检 opens its pre-check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WelcomedArrivalChecksTest {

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
    public void theNewArrivalOpensItsPreCheck() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        WelcomeCustomerTest.searchPlate(home, "沪F11223");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "远航物流车队");
        Screens.click(phones.findViewById(R.id.btn_awcpl_ok));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪F11223");
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪F11223 已加入排队中"), "我知道了");

        // first in the queue, which now holds two cars beside the five in the workshop
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        String shown = ReceptionScreens.awaitText(list, "沪F11223");
        assertTrue(shown, shown.contains("| 更多 | 2 | 5 |") && shown.contains("远航物流车队 丰田 卡罗拉"));

        // its detail lists its checks, none started yet; 预检 opens the pre-check for its car
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪F11223");
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.ll_item_root));
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "未派工");
        assertTrue(shown, shown.contains("到店记录(编号:7008)") && shown.contains("预检") && shown.contains("未开始"));
        Screens.tapRow(detail.getWindow().getDecorView(), "预检");
        ReceptionScreens.openStarted(PreCheckTransitActivity.class);
        PreCheckMainActivityV5 preCheck = ReceptionScreens.openStarted(PreCheckMainActivityV5.class);
        shown = ReceptionScreens.awaitText(preCheck, "沪F11223");
        assertTrue(shown, shown.contains("开始预检"));
    }
}
