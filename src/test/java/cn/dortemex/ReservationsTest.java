package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.dortemex.android.business.reservation.ReserveEditCarInfoActivity;
import com.dortemex.android.business.reservation.ReserveExistedActivity;
import com.dortemex.android.business.reservation.ReserveInfoActivity;
import com.dortemex.android.business.reservation.ReserveMainActivity;
import com.dortemex.android.business.reservation.ReserveSearchActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;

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

/**
 * Reservations from home: the day's list by hour, a reservation's detail (its customer called through a relay number),
 * adding one (the customer's cars, a technician) after the phone search, its customer's arrival (his other car deleted
 * there), changing and cancelling one, and the customers waiting to be invited: one put off, one invited.
 */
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
    public void dayListAddingChangingAndCancelling() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ReserveMainActivity main = ReceptionScreens.openRoute(home, "/appointment/reserveMain", new Bundle(), ReserveMainActivity.class);
        String shown = ReceptionScreens.awaitText(main, "15:00");
        assertTrue(shown, shown.contains("11:00") && shown.contains("王强") && shown.contains("赵敏") && shown.contains("到店保养"));

        // a reservation's detail
        RecyclerView users = main.findViewById(R.id.rv_reserved_user);
        Screens.click(users.getChildAt(0));
        ReserveInfoActivity detail = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "沪C24680");
        assertTrue(shown, shown.contains("王强") && shown.contains("小保养") && shown.contains(" 11:00"));
        // the customer's phone: called through the shop's relay number
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "查看");
        View call = ReceptionScreens.awaitDialog("170 1234 0001");
        assertTrue(StartScreens.texts(call), StartScreens.texts(call).contains("本次通话时长限制为2分钟"));
        ReceptionScreens.tap(call, "取消");

        // adding starts with the customer's phone: a wrong number is refused, a customer with an open
        // reservation is shown that reservation
        Screens.click(main.findViewById(R.id.fl_add_reserve));
        ReserveAddInputPhoneActivity search = ReceptionScreens.openStarted(ReserveAddInputPhoneActivity.class);
        Screens.type(((EditText) search.findViewById(R.id.search_edit)), "1390000");
        Screens.click(search.findViewById(R.id.bt_next));
        TestBackend.awaitMain(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(((EditText) search.findViewById(R.id.search_edit)), "13900000013");
        Screens.click(search.findViewById(R.id.bt_next));
        ReserveExistedActivity existed = ReceptionScreens.openStarted(ReserveExistedActivity.class);
        shown = ReceptionScreens.awaitText(existed, "沪C24680");
        assertTrue(shown, !shown.contains("赵敏"));

        // a customer without one: the new reservation's form
        Screens.type(((EditText) search.findViewById(R.id.search_edit)), "13900000011");
        Screens.click(search.findViewById(R.id.bt_next));
        ReserveAddActivity add = ReceptionScreens.openStarted(ReserveAddActivity.class);
        shown = ReceptionScreens.awaitText(add, "张伟");
        assertTrue(shown, shown.contains("沪A12345") && shown.contains("洗车 | x1 |"));
        // the car: the customer's cars, his first one chosen again
        Screens.click(add.findViewById(R.id.iv_reselect_car));
        Intent choosing = StartScreens.awaitStarted();
        ReserveEditCarInfoActivity cars = StartScreens.open(ReserveEditCarInfoActivity.class, choosing);
        shown = ReceptionScreens.awaitText(cars, "沪A54321");
        assertTrue(shown, shown.contains("沪A12345 | 大众 朗逸 | 1.5L 自动舒适版") && shown.contains("大众 帕萨特 | 330TSI 豪华版"));
        Screens.tapRow(cars.getWindow().getDecorView(), "沪A12345");
        ReceptionScreens.tap(cars.getWindow().getDecorView(), "选择车型");
        shadowOf(add).receiveResult(choosing, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        ReceptionScreens.awaitText(add, "沪A12345");

        // type, then tomorrow's first slot, then a service
        Screens.click(add.findViewById(R.id.ll_select_reserve_type));
        View dialog = ReceptionScreens.awaitDialog("到店保养");
        ReceptionScreens.tap(dialog, "到店保养");
        Screens.click(dialog.findViewById(R.id.bt_reserve_type_confirm));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        pickSlot(add, add.findViewById(R.id.ll_select_reserve_date), "09:00", tomorrow + " 09:00");
        Screens.click(add.findViewById(R.id.ll_select_reserve_service_type));
        dialog = ReceptionScreens.awaitDialog("洗车");
        ReceptionScreens.tap(dialog, "洗车");
        Screens.click(dialog.findViewById(R.id.tv_select_time));
        // the technician: the shop's employees by post
        Screens.click(add.findViewById(R.id.ll_select_reserve_tech));
        dialog = ReceptionScreens.awaitDialog("演示店长");
        ReceptionScreens.tap(dialog, "技师");
        ReceptionScreens.settle(add);
        ReceptionScreens.tap(dialog, "李师傅");
        Screens.click(dialog.findViewById(R.id.tv_select_time));
        ReceptionScreens.awaitText(add, "李师傅");
        Screens.click(add.findViewById(R.id.bt_submit_reserve));
        TestBackend.awaitMain(() -> "添加预约成功".equals(ShadowToast.getTextOfLatestToast()));

        // the backend kept it: the search finds the customer's reservation with its time and service
        ReserveSearchActivity found = searchReservations(main, "13900000011");
        shown = ReceptionScreens.awaitText(found, "张伟");
        assertTrue(shown, shown.contains("洗车") && shown.contains(tomorrow + " 09:00") && shown.contains("到店保养")
                && shown.contains("沪A12345  大众 朗逸") && shown.contains("李师傅"));

        // 张伟 arrives for it: 创建到店记录 registers his arrival, and the reservation is kept as arrived
        Screens.click(((RecyclerView) found.findViewById(R.id.rv_search_reserved_list)).getChildAt(0));
        ReserveInfoActivity arriving = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        ReceptionScreens.awaitText(arriving, "沪A12345");
        Screens.click(arriving.findViewById(R.id.bt_create_arrive));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪A54321");
        // his other car is taken off his cars: its 编辑 → 删除, confirmed; the screen opened again lists his one car
        View other = ReceptionScreens.viewWithText(create.getWindow().getDecorView(), "沪A54321");
        while (!(other.getParent() instanceof RecyclerView)) {
            other = (View) other.getParent();
        }
        ReceptionScreens.tap(other, "编辑");
        CustomerAddOrEditCarActivity edit = ReceptionScreens.openStarted(CustomerAddOrEditCarActivity.class);
        ReceptionScreens.awaitText(edit, "删除");
        ReceptionScreens.tap(edit.getWindow().getDecorView(), "删除");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("您确认要删除吗？"), "删除");
        TestBackend.awaitMain(edit::isFinishing);
        assertEquals("删除车辆成功", PreCheckTest.toast());
        Screens.click(arriving.findViewById(R.id.bt_create_arrive));
        create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        shown = ReceptionScreens.awaitText(create, "沪A12345");
        assertTrue(shown, !shown.contains("沪A54321"));
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪A12345 已加入"), "我知道了");
        found = searchReservations(main, "13900000011");
        ReceptionScreens.awaitText(found, "张伟");
        Screens.click(((RecyclerView) found.findViewById(R.id.rv_search_reserved_list)).getChildAt(0));
        ReserveInfoActivity arrived = ReceptionScreens.openStarted(ReserveInfoActivity.class);
        ReceptionScreens.awaitText(arrived, "此预约已到店，不可编辑");
        // its entrust info, with no technician or shop, shows no edit arrows on the locked page
        TestBackend.awaitMain(() -> arrived.mReserveEntrustInfoModel != null);
        assertEquals(View.GONE, arrived.findViewById(R.id.iv_tech_arrow).getVisibility());
        assertEquals(View.GONE, arrived.findViewById(R.id.iv_address_arrow).getVisibility());

        // 王强's reservation is moved to tomorrow's 13:00 slot
        detail = openFound(searchReservations(main, "13900000013"), "王强");
        pickSlot(detail, detail.findViewById(R.id.ll_select_reserve_date), "13:00", tomorrow + " 13:00");
        // and to another technician: the change asks for its reason
        Screens.click(detail.findViewById(R.id.ll_select_reserve_tech));
        dialog = ReceptionScreens.awaitDialog("演示店长");
        ReceptionScreens.tap(dialog, "技师");
        ReceptionScreens.settle(detail);
        ReceptionScreens.tap(dialog, "李师傅");
        Screens.click(dialog.findViewById(R.id.tv_select_time));
        View reason = ReceptionScreens.awaitDialog("修改预约技师");
        Screens.type(((EditText) reason.findViewById(R.id.et_reason)), "客户指定李师傅");
        Screens.click(reason.findViewById(R.id.bt_ok));
        ReceptionScreens.awaitText(detail, "李师傅");
        Screens.click(detail.findViewById(R.id.bt_modify_reserve));
        TestBackend.awaitMain(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        detail = openFound(searchReservations(main, "13900000013"), tomorrow + " 13:00");
        ReceptionScreens.awaitText(detail, "李师傅");

        // cancelling asks for a reason in Chinese words
        Screens.click(detail.findViewById(R.id.bt_cancel_reserve));
        dialog = ReceptionScreens.awaitDialog("请输入取消原因");
        Screens.type(((EditText) dialog.findViewById(R.id.et_reason)), "late");
        Screens.click(dialog.findViewById(R.id.bt_ok));
        assertEquals("取消原因须包含汉字", ShadowToast.getTextOfLatestToast());
        Screens.type(((EditText) dialog.findViewById(R.id.et_reason)), "客户临时有事");
        Screens.click(dialog.findViewById(R.id.bt_ok));
        TestBackend.awaitMain(() -> "预约取消成功".equals(ShadowToast.getTextOfLatestToast()));

        found = searchReservations(main, "13900000013");
        shown = ReceptionScreens.awaitText(found, "搜索");
        assertTrue(shown, !shown.contains("王强"));

        // waiting to be invited: 李娜's invitation is put off (past her latest day an option cannot be chosen)
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        ReceptionScreens.awaitText(main, "丰田 卡罗拉 1.2T 自动先锋版");
        RecyclerView waiting = main.findViewById(R.id.rv_wait_reserve_list);
        Screens.click(waiting.getChildAt(1));
        ReserveCheckInActivity checkIn = ReceptionScreens.openStarted(ReserveCheckInActivity.class);
        ReceptionScreens.awaitText(checkIn, "沪B67890");
        Screens.click(checkIn.findViewById(R.id.bt_temporary_not_reserve));
        ReserveDelayActivity delay = ReceptionScreens.openStarted(ReserveDelayActivity.class);
        ReceptionScreens.awaitText(delay, "30天后再邀约");
        RecyclerView options = delay.findViewById(R.id.rv_delay_reserve_time_list);
        Screens.click(options.getChildAt(2));
        Screens.click(delay.findViewById(R.id.bt_submit_temporary_not_reserve));
        assertEquals("请选择暂不邀约选项", ShadowToast.getTextOfLatestToast());
        Screens.click(options.getChildAt(1));
        Screens.click(delay.findViewById(R.id.bt_submit_temporary_not_reserve));
        TestBackend.awaitMain(() -> "暂不邀约提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // 张伟 is invited: his reservation is made from the waiting task
        Screens.click(waiting.getChildAt(0));
        checkIn = ReceptionScreens.openStarted(ReserveCheckInActivity.class);
        ReceptionScreens.awaitText(checkIn, "沪A12345");
        Screens.click(checkIn.findViewById(R.id.ll_select_reserve_type));
        dialog = ReceptionScreens.awaitDialog("到店保养");
        ReceptionScreens.tap(dialog, "到店保养");
        Screens.click(dialog.findViewById(R.id.bt_reserve_type_confirm));
        pickSlot(checkIn, checkIn.findViewById(R.id.ll_select_reserve_date), "15:00", tomorrow + " 15:00");
        Screens.click(checkIn.findViewById(R.id.bt_submit_reserve));
        TestBackend.awaitMain(() -> "添加预约成功".equals(ShadowToast.getTextOfLatestToast()));

        main = ReceptionScreens.openRoute(home, "/appointment/reserveMain", new Bundle(), ReserveMainActivity.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        shown = ReceptionScreens.awaitText(main, "可邀约");
        assertTrue(shown, !shown.contains("丰田 卡罗拉 1.2T 自动先锋版") && !shown.contains("大众 朗逸 1.5L 自动舒适版"));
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
