package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarTypeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarView;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity;
import com.dortemex.android.business.welcome.customer.XjCustomerCarInfoActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingSearchNoResultActivity;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomeCustomerMainActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingCustomerPhoneListActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingXJCustomerActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingXJCustomerDetailActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingXJRecordListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Welcoming a customer by the car's plate, order number or phone (also a Hong Kong one), from home through the app's router; a customer whose car is in the shop is offered its arrival; the HK/Macau welcome to its record. */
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
    public void plateOrderAndPhoneFindTheCustomer() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();

        // a plate no customer's car carries: the code's message, and welcoming goes on by phone
        WelcomeCustomerMainActivity welcome = searchPlate(home, "沪D99999");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("请改用手机号迎客试试"), "我知道了");

        // 张伟's car is in the workshop (its arrival 7001): welcoming him offers to follow that arrival up, whose
        // detail shows his car and the arrival's checks as the check-car screens keep them
        searchPlate(welcome, "沪A12345");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "139****0011\n张伟");
        Screens.click(phones.findViewById(R.id.btn_awcpl_ok));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("该客户已有未完成的到店记录"), "跟进上次到店记录");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "待交叉质检");
        assertTrue(shown, shown.contains("到店记录(编号:7001)") && shown.contains("沪A12345") && shown.contains("张伟")
                && shown.contains("施工中"));

        // by order number
        Screens.click(((RecyclerView) welcome.findViewById(R.id.recyclerView)).getChildAt(1));

        // an order number the shop has no order under: the code's message
        typeOnNumberKeyboard(welcome, "9999");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("没有查询到用户"), "我知道了");

        Screens.type(((TextView) welcome.findViewById(R.id.et_welcoming_search)), "");
        typeOnNumberKeyboard(welcome, "9101");
        phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "139****0012\n李娜");

        // by phone
        Screens.click(((RecyclerView) welcome.findViewById(R.id.recyclerView)).getChildAt(0));
        typeOnNumberKeyboard(welcome, "13900000014");
        ReceptionScreens.awaitText(ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class), "139****0014\n远航物流车队");

        // the shop's switch offers the Hong Kong and Macau numbers: the phone's region is chosen
        ReceptionScreens.tap(welcome.getWindow().getDecorView(), "+86");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("请选择地区"), "中国香港");
        ReceptionScreens.awaitText(welcome, "+852");
        // a Hong Kong number finds the customer kept under it
        Screens.type(((TextView) welcome.findViewById(R.id.et_welcoming_search)), "");
        typeOnNumberKeyboard(welcome, "91234567");
        ReceptionScreens.awaitText(ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class), "陳大文");

        // the other region's welcoming: its records by status; one waiting for the customer is cancelled
        WelcomingXJCustomerActivity xj = ReceptionScreens.openRoute(home, "/welcome/xjWelcome", new Bundle(), WelcomingXJCustomerActivity.class);
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "迎客記錄");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("迎客還未完成"), "離開");
        WelcomingXJRecordListActivity records = ReceptionScreens.openStarted(WelcomingXJRecordListActivity.class);
        shown = ReceptionScreens.awaitText(records, "沪B67890");
        assertTrue(shown, shown.contains("待確認 1") && shown.contains("已取消 0"));
        // the customer confirms by the page's QR code, or by the page sent to the customer's phone
        ReceptionScreens.tap(records.getWindow().getDecorView(), "客戶確認");
        View confirm = ReceptionScreens.awaitDialog("邀請客戶確認");
        assertTrue(((ImageView) confirm.findViewById(R.id.iv_scan_code)).getDrawable() != null);
        Screens.click(confirm.findViewById(R.id.bt_sms));
        TestBackend.awaitMain(() -> confirm.findViewById(R.id.tv_sms_phone_no).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) confirm.findViewById(R.id.tv_sms_phone_no)).getText().toString().startsWith("已傳送至+"));
        ReceptionScreens.tap(records.getWindow().getDecorView(), "更多");
        ReceptionScreens.tap(shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView(), "取消迎客");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("是否取消迎客"), "取消迎客");
        shown = ReceptionScreens.awaitText(records, "已取消 1");
        assertTrue(shown, shown.contains("沪B67890") && shown.contains("待確認 0") && shown.contains("取消時間"));

        // a Hong Kong car welcomed: 確定 with nothing filled names what is missing
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "確定");
        shown = ReceptionScreens.awaitText(xj, "請輸入車牌號碼");
        assertTrue(shown, shown.contains("請輸入8位手機號碼") && shown.contains("請選擇車輛"));
        // the plate typed on the screen's keyboard finds the customer's number and car
        Screens.click(xj.findViewById(R.id.fl_click_car_plate));
        View keys = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        for (String key : new String[]{"A", "B", "1", "2", "3", "4", "完成"}) {
            Screens.layout(keys.getRootView());
            ReceptionScreens.tap(keys, key);
        }
        shown = ReceptionScreens.awaitText(xj, "本田 雅阁");
        assertTrue(shown, shown.contains("9 1 2 3 4 5 6 7") && !shown.contains("請輸入車牌號碼"));
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "確定");
        records = ReceptionScreens.openStarted(WelcomingXJRecordListActivity.class);
        shown = ReceptionScreens.awaitText(records, "AB1234");
        assertTrue(shown, shown.contains("待確認 1"));
        // the record's detail: its car and the bay chosen
        Screens.tapRow(records.getWindow().getDecorView(), "AB1234");
        ReceptionScreens.openStarted(WelcomingXJCustomerActivity.class);
        WelcomingXJCustomerDetailActivity xjDetail = ReceptionScreens.openStarted(WelcomingXJCustomerDetailActivity.class);
        shown = ReceptionScreens.awaitText(xjDetail, "JHMCV1650KC012345");
        assertTrue(shown, shown.contains("本田 雅阁") && shown.contains("2.0L 自动豪华版"));
        // cancelled from its detail: the title's status tag reads 已取消 in place of 待確認
        ReceptionScreens.tap(xjDetail.getWindow().getDecorView(), "更多");
        ReceptionScreens.tap(shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView(), "取消迎客");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("是否取消迎客"), "取消迎客");
        shown = ReceptionScreens.awaitText(xjDetail, "已取消");
        assertTrue(shown, !shown.contains("待確認"));

        // a car the records do not know, its model chosen by brand and series alone: its row names the model only
        xj = ReceptionScreens.openRoute(home, "/welcome/xjWelcome", new Bundle(), WelcomingXJCustomerActivity.class);
        Screens.click(xj.findViewById(R.id.fl_click_car_plate));
        keys = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        for (String key : new String[]{"C", "D", "5", "6", "7", "8", "完成"}) {
            Screens.layout(keys.getRootView());
            ReceptionScreens.tap(keys, key);
        }
        ReceptionScreens.settle(xj);
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "手機號碼");
        keys = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        for (String key : new String[]{"6", "1", "2", "3", "4", "5", "6", "7"}) {
            Screens.layout(keys.getRootView());
            ReceptionScreens.tap(keys, key);
        }
        ReceptionScreens.settle(xj);
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "新增車輛");
        Intent adding = StartScreens.awaitStarted();
        XjCustomerCarInfoActivity car = StartScreens.open(XjCustomerCarInfoActivity.class, adding);
        ReceptionScreens.settle(car);
        Screens.click(car.findViewById(R.id.tv_car_brand));
        Intent choosing = StartScreens.awaitStarted();
        SelectCarView brands = StartScreens.open(SelectCarView.class, choosing);
        ReceptionScreens.awaitText(brands, "大众");
        android.widget.PopupWindow before = shadowOf(StartScreens.app()).getLatestPopupWindow();
        Screens.tapRow(brands.findViewById(R.id.lv_data_list), "大众");
        TestBackend.awaitMain(() -> shadowOf(StartScreens.app()).getLatestPopupWindow() != before);
        View series = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        TestBackend.awaitMain(() -> {
            Screens.layout(series);
            return ReceptionScreens.viewWithText(series, "帕萨特") != null;
        });
        ReceptionScreens.tap(series, "帕萨特");
        shadowOf(car).receiveResult(choosing, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        ReceptionScreens.awaitText(car, "帕萨特");
        ReceptionScreens.tap(car.getWindow().getDecorView(), "保存");
        shadowOf(xj).receiveResult(adding, Activity.RESULT_OK, shadowOf(car).getResultIntent());
        ReceptionScreens.awaitText(xj, "帕萨特");
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "確定");
        records = ReceptionScreens.openStarted(WelcomingXJRecordListActivity.class);
        shown = ReceptionScreens.awaitText(records, "CD5678");
        assertTrue(shown, shown.contains("帕萨特") && !shown.contains("null"));
    }

    /** Taps the digits and the confirm key of the welcoming screen's number keyboard. */
    private static void typeOnNumberKeyboard(WelcomeCustomerMainActivity welcome, String digits) throws InterruptedException {
        // the search row (its region or order mark, and the field) opens the number keyboard
        Screens.click(welcome.findViewById(R.id.ll_search));
        View keyboard = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        int[] keys = {0, R.id.tv_utlkn_keyboard_1, R.id.tv_utlkn_keyboard_2, R.id.tv_utlkn_keyboard_3, R.id.tv_utlkn_keyboard_4,
                R.id.tv_utlkn_keyboard_5, R.id.tv_utlkn_keyboard_6, R.id.tv_utlkn_keyboard_7, R.id.tv_utlkn_keyboard_8,
                R.id.tv_utlkn_keyboard_9};
        for (char digit : digits.toCharArray()) {
            Screens.click(keyboard.findViewById(digit == '0' ? R.id.tv_utlkn_keyboard_0 : keys[digit - '0']));
        }
        Screens.click(keyboard.findViewById(R.id.tv_utlkn_keyboard_confirm));
    }

    /** Opens welcoming (from home, or the open screen), types the plate on the plate keyboard and searches. */
    static WelcomeCustomerMainActivity searchPlate(Activity from, String plate) throws InterruptedException {
        WelcomeCustomerMainActivity welcome = from instanceof WelcomeCustomerMainActivity
                ? (WelcomeCustomerMainActivity) from
                : ReceptionScreens.openRoute(from, "/welcome/customerWelcoming", new Bundle(), WelcomeCustomerMainActivity.class);
        RecyclerView types = welcome.findViewById(R.id.recyclerView);
        Screens.click(types.getChildAt(2));
        TextView province = welcome.findViewById(R.id.tv_car_province);
        if (province.length() > 0) {
            // a plate searched before: typing starts again at its first cell
            Screens.click(province);
        }
        ReceptionScreens.settle(welcome);
        View keys = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < plate.length(); i++) {
            // each key switches the keyboard to what the next cell takes
            ReceptionScreens.settle(welcome);
            Screens.layout(keys.getRootView());
            ReceptionScreens.tap(keys, plate.substring(i, i + 1));
        }
        ReceptionScreens.settle(welcome);
        Screens.click(keys.findViewById(R.id.tv_sure));
        return welcome;
    }
}
