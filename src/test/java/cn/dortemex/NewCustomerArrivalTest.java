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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarTypeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarView;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.vincode.activity.VINSearchResultActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingSearchNoResultActivity;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomeCustomerMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dortemex.merchant.R;

/**
 * A new customer with a new car: 完善信息, the VIN camera (a photo not read, 手动选车), the arrival (an insurance repair with
 * its insurer picked from the list); an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class NewCustomerArrivalTest {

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

        // back from the VIN camera before it reads: 保存并新增车辆 again scans, for the customer already kept
        StartScreens.awaitStarted();
        Intent[] again = new Intent[1];
        List<String> customers = TestBackend.bodiesSentTo("/welcome/add-customer", () -> {
            ReceptionScreens.tap(form.getWindow().getDecorView(), "保存并新增车辆");
            again[0] = StartScreens.awaitStarted();
        });
        assertEquals(VINBeginScanActivity.class.getName(), again[0].getComponent().getClassName());
        assertTrue(customers.toString(), customers.isEmpty());

        // the VIN camera: a photo's VIN is not read (选择车型 is offered); scanned again, the car is chosen by hand
        Intent scanning = again[0];
        VINBeginScanActivity scan = StartScreens.open(VINBeginScanActivity.class, scanning);
        SmartvisionCameraActivity camera = ReceptionScreens.openStarted(SmartvisionCameraActivity.class);
        ReceptionScreens.tap(camera.getWindow().getDecorView(), "拍照");
        VINSearchResultActivity unread = ReceptionScreens.openStarted(VINSearchResultActivity.class);
        ReceptionScreens.awaitText(unread, "选择车型");
        ReceptionScreens.tap(unread.getWindow().getDecorView(), "重新扫描");
        camera = ReceptionScreens.openStarted(SmartvisionCameraActivity.class);
        ReceptionScreens.tap(camera.getWindow().getDecorView(), "手动选车");
        TestBackend.awaitMain(scan::isFinishing);
        shadowOf(form).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // the new car: brand and series, then displacement, year, style and tire size, then the plate
        Intent adding = StartScreens.awaitStarted();
        CustomerAddOrEditCarActivity car = StartScreens.open(CustomerAddOrEditCarActivity.class, adding);
        Intent choosing = StartScreens.awaitStarted();
        SelectCarView brands = StartScreens.open(SelectCarView.class, choosing);
        ReceptionScreens.awaitText(brands, "大众");
        android.widget.PopupWindow before = shadowOf(StartScreens.app()).getLatestPopupWindow();
        Screens.tapRow(brands.findViewById(R.id.lv_data_list), "大众");
        TestBackend.awaitMain(() -> shadowOf(StartScreens.app()).getLatestPopupWindow() != null
                && shadowOf(StartScreens.app()).getLatestPopupWindow() != before);
        View series = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        TestBackend.awaitMain(() -> {
            Screens.layout(series);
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
        ReceptionScreens.tap(car.getWindow().getDecorView(), "确定添加");
        TestBackend.awaitMain(car::isFinishing);
        shadowOf(form).receiveResult(adding, Activity.RESULT_OK, shadowOf(car).getResultIntent());

        // the customer and the car are kept, and the arrival is made
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        shown = ReceptionScreens.awaitText(create, "沪E52013");
        assertTrue(shown, shown.contains("周明"));
        // an insurance repair: 车险维修 asks for the insurer, picked from the insurers' list
        ReceptionScreens.tap(create.getWindow().getDecorView(), "车险维修");
        View insurance = ReceptionScreens.awaitDialog("车辆保险维修需填写以下信息");
        Screens.click(insurance.findViewById(R.id.m_item_select));
        TestBackend.awaitMain(() -> StartScreens.texts(insurance).contains("选择保险公司"));
        shown = StartScreens.texts(insurance);
        assertTrue(shown, shown.contains("平安保险") && shown.contains("大地财产保险"));
        Screens.tapRow(insurance, "人保财险");
        TestBackend.awaitMain(() -> !StartScreens.texts(insurance).contains("选择保险公司"));
        assertEquals("人保财险", ((TextView) insurance.findViewById(R.id.m_item_select)).getText().toString());
        // an accident number typed and then cleared is not sent with the arrival
        ReceptionScreens.tap(insurance, "请输入报案号");
        EditText accident = ((InputEditLayout) insurance.findViewById(R.id.m_ci_edit_number)).getEditText();
        // (the field's label, 报案号, sits outside its input layout, so the text is set directly)
        accident.setText("BA2024001");
        accident.setText("");
        ReceptionScreens.tap(insurance, "确定");
        List<String> created = TestBackend.bodiesSentTo("/welcome/shop-receive-create", () -> {
            Screens.click(create.findViewById(R.id.btn_casa_submit));
            ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪E52013 已加入排队中"), "我知道了");
        });
        assertTrue(created.toString(), created.size() == 1 && created.get(0).contains("人保财险")
                && !created.get(0).contains("BA2024001"));
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        shown = ReceptionScreens.awaitText(list, "沪E52013");
        assertTrue(shown, shown.contains("沪E52013 | 周明 朗逸"));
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
}
