package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.reservation.ReserveAddInputPhoneActivity;
import com.dortemex.android.business.reservation.ReserveExistedActivity;
import com.dortemex.android.business.reservation.ReserveInfoActivity;
import com.dortemex.android.business.reservation.ReserveMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Reservations from home: the day's list by hour, a reservation's detail, and the phone search that starts adding one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReservationsTest {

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
    public void dayListDetailAndPhoneSearch() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ReserveMainActivity main = ReceptionScreens.openRoute(home, "/appointment/reserveMain", new Bundle(), ReserveMainActivity.class);
        String shown = ReceptionScreens.awaitText(main, "15:00");
        assertTrue(shown, shown.contains("11:00") && shown.contains("王强") && shown.contains("赵敏") && shown.contains("到店保养"));

        // a reservation's detail
        RecyclerView users = main.findViewById(R.id.rv_reserved_user);
        users.getChildAt(0).performClick();
        ReserveInfoActivity detail = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "沪C24680");
        assertTrue(shown, shown.contains("王强") && shown.contains("小保养") && shown.contains(" 11:00"));

        // adding starts with the customer's phone: a wrong number is refused, a customer with an open
        // reservation is shown that reservation
        main.findViewById(R.id.fl_add_reserve).performClick();
        ReserveAddInputPhoneActivity search = ReceptionScreens.openStarted(ReserveAddInputPhoneActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("1390000");
        search.findViewById(R.id.bt_next).performClick();
        TestBackend.awaitMain(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.search_edit)).setText("13900000013");
        search.findViewById(R.id.bt_next).performClick();
        ReserveExistedActivity existed = ReceptionScreens.openStarted(ReserveExistedActivity.class);
        shown = ReceptionScreens.awaitText(existed, "沪C24680");
        assertTrue(shown, !shown.contains("赵敏"));
    }
}
