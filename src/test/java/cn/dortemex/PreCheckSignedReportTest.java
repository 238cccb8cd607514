package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.dortemex.android.business.checkcar.precheck2.PreCheckMainActivity;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.checkcar.threecheck.CarCheckCustomerConfirmActivity;
import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.PreCheckDetailActivityV2;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/**
 * A pre-check begun on the earlier pre-check screen that the customer signed in the mini program (7006): its steps are
 * locked, and its report asks the signed variant's question before it is submitted and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PreCheckSignedReportTest {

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
    public void signedPreCheckIsSentFromItsReport() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7006");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "预检中");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(detail.getWindow().getDecorView(), "预检");
        ReceptionScreens.openStarted(PreCheckTransitActivity.class);
        PreCheckMainActivity main = ReceptionScreens.openStarted(PreCheckMainActivity.class);
        ReceptionScreens.awaitText(main, "报告预览");

        // the customer's signature is there: the screen offers to submit; not yet
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("客户已签字确认"), "暂不提交");
        // a signed pre-check's steps are not changed
        ReceptionScreens.tap(main.getWindow().getDecorView(), "外观检查");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("检查项不能修改"), "我知道了");

        // the report asks the signed variant's question; 是 submits it and sends it to the customer
        ReceptionScreens.tap(main.getWindow().getDecorView(), "报告预览");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("本次预检未发现异常，是否直接提交并发送报告给客户？"), "是");
        TestBackend.awaitMain(main::isFinishing);
        // the arrival's screen is told of the completion once
        ReceptionScreens.awaitDialog("预检已完成！");
        PreCheckTest.idle(500);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && StartScreens.texts(d.getWindow().getDecorView()).contains("预检已完成！")).count());
        detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "已完成");
        assertTrue(shown, !shown.contains("预检中"));

        // 7005's pre-check is done but not yet confirmed: 客户确认 offers the customer's ways, 扫码确认 and 短信确认 among
        // them; 短信确认 sends the confirmation's link to the customer's phone
        extras.putString("recId", "7005");
        detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "预检中");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(detail.getWindow().getDecorView(), "预检");
        ReceptionScreens.openStarted(PreCheckTransitActivity.class);
        main = ReceptionScreens.openStarted(PreCheckMainActivity.class);
        ReceptionScreens.tap(main.getWindow().getDecorView(), "客户确认");
        PreCheckDetailActivityV2 report = ReceptionScreens.openStarted(PreCheckDetailActivityV2.class);
        ReceptionScreens.tap(report.getWindow().getDecorView(), "客户确认并提交");
        CarCheckCustomerConfirmActivity ways = ReceptionScreens.openStarted(CarCheckCustomerConfirmActivity.class);
        shown = ReceptionScreens.awaitText(ways, "短信确认");
        assertTrue(shown, shown.contains("现场签字") && shown.contains("扫码确认"));
        ReceptionScreens.tap(ways.getWindow().getDecorView(), "短信确认");
        TakeSendCarConfirmActivity sms = ReceptionScreens.openStarted(TakeSendCarConfirmActivity.class);
        shown = ReceptionScreens.awaitText(sms, "139****0055");
        assertTrue(shown, shown.contains("预检确认"));
        Screens.tapRow(sms.getWindow().getDecorView(), "车主 刘女士  139****0055");
        Screens.click(sms.findViewById(R.id.btn_ftsclrc_confirm_send));
        TestBackend.awaitMain(() -> "发送成功".equals(PreCheckTest.toast()));
    }
}
