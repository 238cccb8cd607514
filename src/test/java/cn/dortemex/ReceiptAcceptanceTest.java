package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.checkcar.deliver_car_report.ReceiptAndThreeCheckActivity;
import com.dortemex.android.business.checkcar.deliver_car_report.ReceiptAndThreeCheckSignActivity;
import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/**
 * 三检与验收确认 (job 16) from an arrival's check list: 合并确认 once the checks allow it, the customer invited through the
 * store's guide, then signing on site or sent the link by text; a customer who refuses tells the store once, and
 * 去处理 shows the refusal on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReceiptAcceptanceTest {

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
    public void customersAcceptOnSiteOrAreSentTheLinkAndARefusalIsToldOnce() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();

        // 7003 (王强's 思域): the inspection and the quality check are done, the pre-check never was
        ArriveShopInfoActivity detail = finishedArrival(home, "沪C24680");
        ReceptionScreens.awaitText(detail, "待验收");
        ReceiptAndThreeCheckActivity receipt = openReceipt(detail);
        String shown = ReceptionScreens.awaitText(receipt, "合并确认");
        assertTrue(shown, shown.contains("去检测") && shown.contains("上检报告") && shown.contains("质检报告")
                && shown.contains("正常") && shown.contains("刹车系统"));

        // 合并确认 is refused for the pre-check not done; the user goes on without it, through the store's guide
        ReceptionScreens.tap(receipt.getWindow().getDecorView(), "合并确认");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("预检未完成"), "预检未完仍要确认");
        View guide = ReceptionScreens.awaitDialog("邀请客户验收");
        shown = StartScreens.texts(guide);
        assertTrue(shown, shown.contains("验收指引") && shown.contains("刹车片") && shown.contains("油尺油位"));
        ReceptionScreens.tap(guide, "邀请客户验收");
        // the customer is at the counter: 其他确认方式 → 现场签字确认
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("邀请客户在微信中点击确认"), "其他确认方式");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("现场签字确认"), "现场签字确认");
        Intent started = StartScreens.awaitStarted();
        ReceiptAndThreeCheckSignActivity sign = StartScreens.open(ReceiptAndThreeCheckSignActivity.class, started);
        ReceptionScreens.awaitText(sign, "合并确认（客户签字）");
        ConstructionOrderTest.sign(sign, R.id.pv_paintView_normal);
        PreCheckTest.idle(1500);
        Screens.click(sign.findViewById(R.id.save));
        TestBackend.awaitMain(sign::isFinishing);
        shadowOf(receipt).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        TestBackend.awaitMain(() -> "合并确认成功".equals(PreCheckTest.toast()));

        // accepted: the card shows the signature, 合并确认 gives way to the delivery report; the arrival says 已验收
        receipt = openReceipt(detail);
        shown = ReceptionScreens.awaitText(receipt, "交车报告");
        assertTrue(shown, !shown.contains("合并确认") && shown.contains("✔"));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.iv_aratc_receipt_sign).getVisibility());
        ReceptionScreens.tap(receipt.getWindow().getDecorView(), "交车报告");
        H5Config config = (H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config");
        assertEquals("https://shop.example/h5/deliveryReport?recId=7003", config.getReleaseUrl());
        ReceptionScreens.awaitText(finishedArrival(home, "沪C24680"), "已验收");

        // 7007 (吴先生's 卡罗拉): its three checks are done, 合并确认 goes straight on and, the guide seen once, invites
        // the customer at once; the link is sent by text as well
        receipt = openReceipt(finishedArrival(home, "沪G86420"));
        shown = ReceptionScreens.awaitText(receipt, "合并确认");
        assertTrue(shown, shown.contains("预检报告") && !shown.contains("去检测"));
        ReceptionScreens.tap(receipt.getWindow().getDecorView(), "合并确认");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("邀请客户在微信中点击确认"), "其他确认方式");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("发送短信确认"), "发送短信确认");
        TakeSendCarConfirmActivity sms = ReceptionScreens.openStarted(TakeSendCarConfirmActivity.class);

        // the customer refused the invitation outside the app: the screen that opens tells of it
        View prompt = ReceptionScreens.awaitDialog("客户对本次服务不满意");
        shown = StartScreens.texts(prompt);
        assertTrue(shown, shown.contains("沪G86420 丰田 卡罗拉") && shown.contains("刹车踩下去有异响") && shown.contains("去处理"));
        // 去处理 opens the arrival's 三检与验收确认, whose card tells of the refusal and its reason
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(prompt, "去处理");
        receipt = ReceptionScreens.openStarted(ReceiptAndThreeCheckActivity.class);
        shown = ReceptionScreens.awaitText(receipt, "客户不满意：刹车踩下去有异响，要求重新检查");
        assertTrue(shown, shown.contains("合并确认") && shown.contains("✖"));

        // the link goes to one of the customer's phones, chosen
        shown = ReceptionScreens.awaitText(sms, "139****0047");
        assertTrue(shown, shown.contains("三检与验收确认"));
        Screens.click(sms.findViewById(R.id.btn_ftsclrc_confirm_send));
        assertEquals("请选择一个手机号", PreCheckTest.toast());
        Screens.tapRow(sms.getWindow().getDecorView(), "车主 吴先生  139****0047");
        Screens.click(sms.findViewById(R.id.btn_ftsclrc_confirm_send));
        TestBackend.awaitMain(() -> "发送成功".equals(PreCheckTest.toast()));

        // read once: the arrival's screens ask again and show nothing; its row says the customer is not satisfied
        detail = finishedArrival(home, "沪G86420");
        ReceptionScreens.awaitText(detail, "客户不满意");
        PreCheckTest.idle(1500);
        assertTrue(dialogs(), !dialogs().contains("客户对本次服务不满意"));
    }

    /** 到店记录 → the 已完工 queue → the arrival of the car. */
    private static ArriveShopInfoActivity finishedArrival(MainActivity home, String plate) throws Exception {
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "已完工");
        ReceptionScreens.tap(list.getWindow().getDecorView(), "已完工");
        // the pager slides to the queue of the cars done (7003, 7006, 7007) as a phone draws it; 沪C24680 also waits
        // in the first queue for its next visit
        PreCheckTest.idle(list, 1000);
        ReceptionScreens.awaitText(list, "沪G86420");
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), plate);
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.ll_item_root));
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "三检与验收确认");
        return detail;
    }

    /** The arrival's row 三检与验收确认 opens its screen. */
    private static ReceiptAndThreeCheckActivity openReceipt(ArriveShopInfoActivity detail) throws Exception {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(detail.getWindow().getDecorView(), "三检与验收确认");
        ReceiptAndThreeCheckActivity receipt = ReceptionScreens.openStarted(ReceiptAndThreeCheckActivity.class);
        ReceptionScreens.awaitText(receipt, "验收确认");
        return receipt;
    }

    /** The texts of the dialogs showing. */
    private static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.append(StartScreens.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }
}
