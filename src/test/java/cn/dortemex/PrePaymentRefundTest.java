package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * An arrival's pre-payment (switch switch-shop-receive-prepayment, store 9001): 7001's paid 300 shows in its detail and
 * is refunded to the customer's account with the code sent to the customer; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PrePaymentRefundTest {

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
    public void paidPrePaymentShowsAndIsRefundedWithTheCustomersCode() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "支付流水(PRE202405060007)");
        assertTrue(shown, shown.contains("2024-05-06 08:36:12") && shown.contains("300") && shown.contains("申请退款"));

        ReceptionScreens.tap(detail.getWindow().getDecorView(), "申请退款");
        View sheet = ReceptionScreens.awaitDialog("客户预付款退款");
        Screens.type((EditText) sheet.findViewById(R.id.et_account), "6222020000001234");
        ReceptionScreens.tap(sheet, "确定");
        View codeDialog = ReceptionScreens.awaitDialog("发送验证码");
        ReceptionScreens.tap(codeDialog, "发送验证码");
        TestBackend.awaitMain(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = codeDialog.findViewById(R.id.et_sms_code);
        Screens.type(code, "0000");
        ReceptionScreens.tap(codeDialog, "确定");
        TestBackend.awaitMain(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(code, "2580");
        ReceptionScreens.tap(codeDialog, "确定");
        TestBackend.awaitMain(() -> "退款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        shown = ReceptionScreens.awaitText(detail, "(退款中)");
        assertTrue(shown, !shown.contains("申请退款"));
    }
}
