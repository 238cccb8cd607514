package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * 接车施工 on a wash-only arrival: the wash receive dialog asks first, the tip lists the customer's wash-machine
 * order still to verify, then the technicians take the car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalWashReceiveTest {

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
    public void washOnlyArrivalIsTakenAfterItsDialogAndTip() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "沪C24680");
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪C24680");
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.btn_bwasliv3_to_working));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪C24680 本次只做洗车"), "接车施工");
        View tip = ReceptionScreens.awaitDialog("接车提醒");
        String shown = StartScreens.texts(tip);
        assertTrue(shown, shown.contains("客户有1笔洗车机订单未关联") && shown.contains("9104"));
        ReceptionScreens.tap(tip, "去接车");

        View technicians = ReceptionScreens.awaitDialog("孙师傅");
        ReceptionScreens.tap(technicians, "孙师傅");
        ReceptionScreens.tap(technicians, "确认派工");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "批量派工");
        assertTrue(shown, shown.contains("沪C24680") && shown.contains("施工中"));
    }
}
