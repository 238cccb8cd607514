package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

/**
 * A technician on duty (李师傅) takes a waiting car himself: 接车施工 asks whether he takes charge of it, and the car
 * goes into work with him on its work order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalSelfReceiveTest {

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
    public void technicianTakesAWaitingCarHimself() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        // a car welcomed and registered: it waits in 到店记录
        WelcomeCustomerTest.searchPlate(home, "沪F11223");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "远航物流车队");
        Screens.click(phones.findViewById(R.id.btn_awcpl_ok));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪F11223");
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪F11223 已加入排队中"), "我知道了");
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "沪F11223");
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪F11223");
        while (card.findViewById(R.id.btn_bwasliv3_to_working) == null) {
            card = (View) card.getParent();
        }
        // 接车施工: he is a technician on duty, so he is asked whether he takes the car himself
        Screens.click(card.findViewById(R.id.btn_bwasliv3_to_working));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("接车后，你将负责该车后续施工，继续接车？"), "接车施工");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "完工交车");
        // in work: its work order is open (he is its technician) and the in-work operations are offered
        assertTrue(shown, shown.contains("沪F11223") && shown.contains("施工单 | 施工中") && shown.contains("批量派工"));
    }
}
