package cn.dortemex;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.vincode.activity.VINEditActivity;
import com.dortemex.android.business.vincode.activity.VINSearchResultActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoV2Activity;
import com.dortemex.android.business.welcome.customer.CarAndCustomerInfoActivity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.customer.CustomerVIPRightsActivity;
import com.dortemex.android.lib.widget.textstyle.BaseImageSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** An arrival's customer and car from home: the profile, editing the car, the customer's VIP rights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CustomerProfileTest {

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
    public void profileCarEditAndVipRights() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // the arrival's detail (到店详情) as a link opens it by its route; its car row opens the profile
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterUrl(home, "/welcome/carWashReceptionDetail?recId=5001");
        ArriveShopInfoV2Activity reception = ReceptionScreens.openStarted(ArriveShopInfoV2Activity.class);
        String shown = ReceptionScreens.awaitText(reception, "到店编号：5001");
        assertTrue(shown, shown.contains("李娜") && shown.contains("沪B67890") && shown.contains("1.2T 自动先锋版"));
        // its bound order 9101 reads the technician its work order is dispatched to
        shown = ReceptionScreens.awaitText(reception, "施工技师：孙师傅");
        assertTrue(shown, shown.contains("9101"));
        ReceptionScreens.tap(reception.getWindow().getDecorView(), "丰田 卡罗拉");
        CarAndCustomerInfoActivity profile = ReceptionScreens.openStarted(CarAndCustomerInfoActivity.class);
        shown = ReceptionScreens.awaitText(profile, "LFMAPE2CXM0123456");
        assertTrue(shown, shown.contains("沪B67890") && shown.contains("李娜") && shown.contains("丰田 卡罗拉"));

        // the customer's phone: 复制 copies the mobile; 拨打 calls it through the shop's relay number, for a time
        ReceptionScreens.tap(profile.getWindow().getDecorView(), "复制");
        TestBackend.awaitMain(() -> "手机号码已复制".equals(PreCheckTest.toast()));
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        ReceptionScreens.tap(profile.getWindow().getDecorView(), "拨打");
        View call = ReceptionScreens.awaitDialog("170 1234 0001");
        assertTrue(StartScreens.texts(call), StartScreens.texts(call).contains("本次通话时长限制为2分钟"));
        TextView number = call.findViewById(R.id.tvPhone);
        assertNotEquals(((ColorDrawable) ((View) number.getParent()).getBackground()).getColor(), number.getCurrentTextColor());
        ReceptionScreens.tap(call, "取消");

        // the car's VIN and mileage are changed on the edit screen and kept by the backend
        Screens.click(profile.findViewById(R.id.view_bwacaci_click_to_edit));
        CustomerAddOrEditCarActivity edit = ReceptionScreens.openStarted(CustomerAddOrEditCarActivity.class);
        shown = ReceptionScreens.awaitText(edit, "LFMAPE2CXM0123456");
        assertTrue(shown, shown.contains("沪B67890") && shown.contains("保存"));
        // the VIN is changed where a person changes it: a tap on it opens the VIN keyboard, the new VIN typed there is
        // looked up, and the car found for it comes back with it
        Screens.click(edit.findViewById(R.id.tv_vin));
        Intent scanning = StartScreens.awaitStarted();
        VINBeginScanActivity scan = StartScreens.open(VINBeginScanActivity.class, scanning);
        VINEditActivity vin = ReceptionScreens.openStarted(VINEditActivity.class);
        SelectCarTest.typeVin(vin, "LFMAPE2C1M0654321");
        ReceptionScreens.tap(vin.getWindow().getDecorView(), "确定");
        VINSearchResultActivity found = ReceptionScreens.openStarted(VINSearchResultActivity.class);
        ReceptionScreens.awaitText(found, "卡罗拉 2021 1.2T 自动先锋版");
        Screens.tapRow(found.getWindow().getDecorView(), "卡罗拉 2021 1.2T 自动先锋版");
        TestBackend.awaitMain(scan::isFinishing);
        shadowOf(edit).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        ReceptionScreens.awaitText(edit, "LFMAPE2C1M0654321");
        Screens.type(((EditText) edit.findViewById(R.id.et_mileage)), "20000");
        Screens.click(edit.findViewById(R.id.bt_save));
        TestBackend.awaitMain(edit::isFinishing);

        ReceptionScreens.tap(reception.getWindow().getDecorView(), "丰田 卡罗拉");
        profile = ReceptionScreens.openStarted(CarAndCustomerInfoActivity.class);
        shown = ReceptionScreens.awaitText(profile, "LFMAPE2C1M0654321");
        assertTrue(shown, !shown.contains("LFMAPE2CXM0123456"));

        // the black-card mark of the arrival's customer opens the card's rights
        Bundle arrival = new Bundle();
        arrival.putString("recId", "5001");
        arrival.putString("userId", "7002");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", arrival, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "到店记录(编号:5001)");
        clickSpan(detail.getWindow().getDecorView());
        CustomerVIPRightsActivity rights = ReceptionScreens.openStarted(CustomerVIPRightsActivity.class);
        shown = ReceptionScreens.awaitText(rights, "免费洗车");
        assertTrue(shown, shown.contains("优先施工"));
    }

    /** Taps the first tappable picture mark in the screen's texts (the customer's card). */
    private static boolean clickSpan(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            BaseImageSpan[] spans = text.getSpans(0, text.length(), BaseImageSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(view);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickSpan(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
