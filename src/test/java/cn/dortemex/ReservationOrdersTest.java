package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.reservation.ReserveAddActivity;
import com.dortemex.android.business.reservation.ReserveAddInputPhoneActivity;
import com.dortemex.android.business.reservation.ReserveCheckInActivity;
import com.dortemex.android.business.reservation.ReserveDelayActivity;
import com.dortemex.android.business.reservation.ReserveExistedActivity;
import com.dortemex.android.business.reservation.ReserveInfoActivity;
import com.dortemex.android.business.reservation.ReserveMainActivity;
import com.dortemex.android.business.reservation.ReserveSearchActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.dortemex.merchant.R;

/** A reservation with the customer's order chosen: goods not yet arrived refuse the time (修改时间), the history shows the change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReservationOrdersTest {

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
    public void aReservationWithAnOrderChosen() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ReserveMainActivity main = ReceptionScreens.openRoute(home, "/appointment/reserveMain", new Bundle(), ReserveMainActivity.class);
        ReceptionScreens.awaitText(main, "15:00");
        // 王强's paid orders that no reservation holds yet (his wash-machine order is not one of them)
        ReserveInfoActivity detail = openFound(searchReservations(main, "13900000013"), "王强");
        String shown = ReceptionScreens.awaitText(detail, "未预约订单：");
        assertTrue(shown, shown.contains("9105") && shown.contains("前挡隔热膜") && !shown.contains("9104"));

        // the tyres are chosen for today: they reach the shop tomorrow, so the backend asks for another time
        View row = ReceptionScreens.viewWithText(detail.findViewById(R.id.view_wait_order), "9105");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(R.id.ll_order_select));
        Screens.click(detail.findViewById(R.id.bt_modify_reserve));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("商品尚未到店"), "修改时间");
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != before
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("13:00"));
        View times = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.click(((RecyclerView) times.findViewById(R.id.rv_date)).getChildAt(1));
        ReceptionScreens.settle(detail);
        ReceptionScreens.tap(times, "13:00");
        Screens.click(times.findViewById(R.id.tv_select_time));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        ReceptionScreens.awaitText(detail, tomorrow + " 13:00");
        Screens.click(detail.findViewById(R.id.bt_modify_reserve));
        TestBackend.awaitMain(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // kept: the order is reserved, and the history says what changed
        detail = openFound(searchReservations(main, "13900000013"), "王强");
        shown = ReceptionScreens.awaitText(detail, "已预约订单：");
        assertTrue(shown, shown.contains("9105") && shown.contains("修改预约") && shown.contains("预约订单：9105"));
    }

    private static ReserveInfoActivity openFound(ReserveSearchActivity found, String text) throws Exception {
        ReceptionScreens.awaitText(found, text);
        Screens.click(((RecyclerView) found.findViewById(R.id.rv_search_reserved_list)).getChildAt(0));
        ReserveInfoActivity detail = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        ReceptionScreens.awaitText(detail, "沪C24680");
        return detail;
    }

    /** Opens the time picker, chooses the day and the slot, and waits for the screen to show the time. */
    private static void pickSlot(android.app.Activity screen, View row, String slot, String time) throws Exception {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Screens.click(row);
        // the screen's own picker (a finished screen's picker may still count as shown here)
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != before
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(slot));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.click(((RecyclerView) dialog.findViewById(R.id.rv_date)).getChildAt(1));
        ReceptionScreens.settle(screen);
        ReceptionScreens.tap(dialog, slot);
        Screens.click(dialog.findViewById(R.id.tv_select_time));
        ReceptionScreens.awaitText(screen, time);
    }

    private static ReserveSearchActivity searchReservations(ReserveMainActivity main, String text) throws Exception {
        org.robolectric.Shadows.shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.ll_search));
        ReserveSearchActivity found = ReceptionScreens.openStarted(ReserveSearchActivity.class);
        Screens.type(((EditText) found.findViewById(R.id.search_edit)), text);
        Screens.click(found.findViewById(R.id.tv_search));
        return found;
    }
}
