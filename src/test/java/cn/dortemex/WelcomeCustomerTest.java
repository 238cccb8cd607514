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
        shown = ReceptionScreens.awaitText(ReceptionScreens.openStarted(WelcomingXJCustomerDetailActivity.class), "JHMCV1650KC012345");
        assertTrue(shown, shown.contains("本田 雅阁") && shown.contains("2.0L 自动豪华版"));
    }

    @Test
    public void aNewCustomerWithANewCarArrives() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();
        WelcomeCustomerMainActivity welcome = ReceptionScreens.openRoute(home, "/welcome/customerWelcoming", new Bundle(), WelcomeCustomerMainActivity.class);
        Screens.click(((RecyclerView) welcome.findViewById(R.id.recyclerView)).getChildAt(0));
        // a number no customer has: the customer reads out the code sent to it
        typeOnNumberKeyboard(welcome, "13900000088");
        View code = ReceptionScreens.awaitDialog("获取验证码");
        ReceptionScreens.tap(code, "获取验证码");
        Screens.type(((TextView) code.findViewById(R.id.et_verification_code)), "246810");
        ReceptionScreens.tap(code, "确定");
        WelcomingSearchNoResultActivity none = ReceptionScreens.openStarted(WelcomingSearchNoResultActivity.class);
        ReceptionScreens.tap(none.getWindow().getDecorView(), "完善信息");

        // the form: the number comes filled in; with no name the code refuses to save
        CustomerInfoEditOrAddActivity form = ReceptionScreens.openStarted(CustomerInfoEditOrAddActivity.class);
        String shown = ReceptionScreens.awaitText(form, "保存并新增车辆");
        assertTrue(shown, shown.contains("客户信息") && shown.contains("客户姓名") && shown.contains("0088"));
        ReceptionScreens.tap(form.getWindow().getDecorView(), "保存并新增车辆");
        assertEquals("客户姓名不能为空", ShadowToast.getTextOfLatestToast());
        Screens.type(((TextView) form.findViewById(R.id.et_name)), "周明");
        ReceptionScreens.tap(form.getWindow().getDecorView(), "保存并新增车辆");

        // the VIN camera: the car is chosen by hand
        Intent scanning = StartScreens.awaitStarted();
        VINBeginScanActivity scan = StartScreens.open(VINBeginScanActivity.class, scanning);
        SmartvisionCameraActivity camera = ReceptionScreens.openStarted(SmartvisionCameraActivity.class);
        ReceptionScreens.tap(camera.getWindow().getDecorView(), "手动选车");
        TestBackend.awaitMain(scan::isFinishing);
        shadowOf(form).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // the new car: brand and series, then displacement, year, style and tire size, then the plate
        Intent adding = StartScreens.awaitStarted();
        CustomerAddOrEditCarActivity car = StartScreens.open(CustomerAddOrEditCarActivity.class, adding);
        Intent choosing = StartScreens.awaitStarted();
        SelectCarView brands = StartScreens.open(SelectCarView.class, choosing);
        ReceptionScreens.awaitText(brands, "大众");
        Screens.tapRow(brands.findViewById(R.id.lv_data_list), "大众");
        TestBackend.awaitMain(() -> shadowOf(StartScreens.app()).getLatestPopupWindow() != null);
        View series = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        TestBackend.awaitMain(() -> {
            Screens.layout(series.getRootView());
            return ReceptionScreens.viewWithText(series, "朗逸") != null;
        });
        ReceptionScreens.tap(series, "朗逸");
        shadowOf(car).receiveResult(choosing, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        Intent typing = StartScreens.awaitStarted();
        SelectCarTypeActivity type = StartScreens.open(SelectCarTypeActivity.class, typing);
        ReceptionScreens.settle(type);
        for (String step : new String[]{"1.5L", "2021", "1.5L 自动豪华版", "205/55 R16"}) {
            ReceptionScreens.awaitText(type, step);
            ReceptionScreens.tap(type.getWindow().getDecorView(), step);
        }
        TestBackend.awaitMain(type::isFinishing);
        shadowOf(car).receiveResult(typing, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        Intent plating = StartScreens.awaitStarted();
        CarPlateInputActivity plate = StartScreens.open(CarPlateInputActivity.class, plating);
        ReceptionScreens.settle(plate);
        for (String key : new String[]{"沪", "E", "5", "2", "0", "1", "3"}) {
            Screens.tapRow(plate.getWindow().getDecorView(), key);
            ReceptionScreens.settle(plate);
        }
        Screens.click(plate.findViewById(R.id.bt_save));
        shadowOf(car).receiveResult(plating, Activity.RESULT_OK, shadowOf(plate).getResultIntent());
        shown = ReceptionScreens.awaitText(car, "沪E52013");
        assertTrue(shown, shown.contains("1.5L 自动豪华版"));
        Screens.click(car.findViewById(R.id.bt_add));
        TestBackend.awaitMain(car::isFinishing);
        shadowOf(form).receiveResult(adding, Activity.RESULT_OK, shadowOf(car).getResultIntent());

        // the customer and the car are kept, and the arrival is made
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        shown = ReceptionScreens.awaitText(create, "沪E52013");
        assertTrue(shown, shown.contains("周明"));
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.awaitDialog("沪E52013 已加入排队中");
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
