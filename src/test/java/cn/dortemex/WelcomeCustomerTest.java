package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.welcoming.WelcomeCustomerMainActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingCustomerPhoneListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Welcoming a customer by the car's plate, from home through the app's router, to the new arrival record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WelcomeCustomerTest {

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
    public void plateSearchFindsTheCustomerAndRegistersTheArrival() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();

        // a plate no customer's car carries: the code's message, and welcoming goes on by phone
        WelcomeCustomerMainActivity welcome = searchPlate(home, "沪D99999");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("请改用手机号迎客试试"), "我知道了");

        searchPlate(welcome, "沪A12345");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "139****0011\n张伟");
        phones.findViewById(R.id.btn_awcpl_ok).performClick();

        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        String shown = ReceptionScreens.awaitText(create, "沪A12345");
        assertTrue(shown, shown.contains("Hi.张伟") && shown.contains("大众 朗逸"));
        create.findViewById(R.id.btn_casa_submit).performClick();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪A12345 已加入排队中"), "我知道了");

        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        shown = ReceptionScreens.awaitText(list, "沪A12345");
        // first in the queue, which now holds two cars
        assertTrue(shown, shown.contains("| 今日 | 2 | 1 |") && shown.contains("张伟 大众 朗逸"));

        // the customer now has an open arrival: welcoming again offers to follow it up
        searchPlate(welcome, "沪A12345");
        ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class).findViewById(R.id.btn_awcpl_ok).performClick();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("该客户已有未完成的到店记录"), "跟进上次到店记录");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "到店记录(编号:5003)");
        assertTrue(shown, shown.contains("沪A12345") && shown.contains("张伟"));
    }

    /** Opens welcoming (from home, or the open screen), types the plate on the plate keyboard and searches. */
    private static WelcomeCustomerMainActivity searchPlate(Activity from, String plate) throws InterruptedException {
        WelcomeCustomerMainActivity welcome = from instanceof WelcomeCustomerMainActivity
                ? (WelcomeCustomerMainActivity) from
                : ReceptionScreens.openRoute(from, "/welcome/customerWelcoming", new Bundle(), WelcomeCustomerMainActivity.class);
        RecyclerView types = welcome.findViewById(R.id.recyclerView);
        types.getChildAt(2).performClick();
        int[] cells = {R.id.tv_car_province, R.id.tv_car_area, R.id.tv_car_plate_1, R.id.tv_car_plate_2,
                R.id.tv_car_plate_3, R.id.tv_car_plate_4, R.id.tv_car_plate_5};
        for (int i = 0; i < cells.length; i++) {
            ((TextView) welcome.findViewById(cells[i])).setText(plate.substring(i, i + 1));
        }
        PopupWindow keyboard = shadowOf(StartScreens.app()).getLatestPopupWindow();
        keyboard.getContentView().findViewById(R.id.tv_sure).performClick();
        return welcome;
    }
}
