package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.deliver_car_report.DeliverCarReportActivity;
import com.dortemex.android.business.checkcar.deliver_car_report.DeliverCarReportSignActivity;
import com.dortemex.android.business.checkcar.online.OnlineCheckAddedActivity;
import com.dortemex.android.business.checkcar.online.OnlineCheckMainActivity;
import com.dortemex.android.business.checkcar.online.OnlineCheckManualAddActivity;
import com.dortemex.android.business.checkcar.online.OnlineCheckRoutineCheckActivity;
import com.dortemex.android.business.checkcar.online.OnlineCheckSignActivity;
import com.dortemex.android.business.checkcar.threecheck.CarCheckCustomerConfirmActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.OnlineCheckDetailActivity;

/** Delivery report, three-check and the customer's sign-off (job 16). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class DeliveryReportTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static DeliverCarReportActivity openThreeCheck(MainActivity home, String recId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", recId);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/appReceiveCheck/devliveryCheckReport", extras);
        DeliverCarReportActivity report = StartScreens.open(DeliverCarReportActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(1500);
        return report;
    }

    private static View confirm(DeliverCarReportActivity report) throws Exception {
        Screens.click(report.findViewById(R.id.btn_adcr_cus_confirm));
        PreCheckTest.idle(1000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void customerSignsWithoutThePreCheckThenTheDeliveryReportOpens() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();

        // with the final check still open nobody may sign: the dialog only sends the user back to the arrival
        DeliverCarReportActivity report = openThreeCheck(home, "7002");
        View dialog = confirm(report);
        String texts = StartScreens.texts(dialog);
        assertTrue(texts, texts.contains("预检、终检未完成，客户暂不能签字确认") && texts.contains("去完成终检")
                && !texts.contains("忽略预检，客户签字") && !texts.contains("不签字，直接提交"));
        PreCheckTest.clickText(dialog, "去完成终检");
        Intent back = StartScreens.awaitStarted();
        assertEquals("7002", back.getStringExtra("recId"));
        assertEquals("质检", back.getStringExtra("target"));
        assertTrue(report.isFinishing());

        report = openThreeCheck(home, "7003");
        texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("预检 | 未完成，去检查") && texts.contains("正常 41项") && texts.contains("合格 2项")
                && texts.contains("客户确认签字"));

        // the pre-check was never done: the customer may sign without it
        dialog = confirm(report);
        texts = StartScreens.texts(dialog);
        assertTrue(texts, texts.contains("预检未完成，客户暂不能签字确认") && texts.contains("不签字，直接提交"));
        PreCheckTest.clickText(dialog, "忽略预检，客户签字");
        Intent started = StartScreens.awaitStarted();
        assertEquals(1, started.getIntExtra("ignoreFirstCheck", 0));
        DeliverCarReportSignActivity sign = StartScreens.open(DeliverCarReportSignActivity.class, started);
        texts = PreCheckTest.shown(sign);
        assertTrue(texts, texts.contains("正常:41个") && texts.contains("异常:0个"));
        Screens.click(sign.findViewById(R.id.save));
        assertEquals("请签名", PreCheckTest.toast());
        ConstructionOrderTest.sign(sign, R.id.pv_paintView_normal);
        PreCheckTest.idle(3000); // the screen ignores a second tap within a second
        Screens.click(sign.findViewById(R.id.save));
        TestBackend.awaitMain(sign::isFinishing);

        // signed: the checks show the signature, the button opens the delivery report
        report = openThreeCheck(home, "7003");
        texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("交车报告") && !texts.contains("待签字确认"));
        Screens.click(report.findViewById(R.id.btn_adcr_cus_confirm));
        H5Config config = (H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config");
        assertEquals("https://shop.example/h5/deliveryReport?recId=7003", config.getReleaseUrl());

        // 初检 查看详情: the inspection's report (an address without LANHU_NEW: the earlier report screen); 追加 offers
        // the store's check projects the inspection did not take, the recommended one first
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(report.getWindow().getDecorView(), "查看详情");
        OnlineCheckDetailActivity inspection = ReceptionScreens.openStarted(OnlineCheckDetailActivity.class);
        ReceptionScreens.awaitText(inspection, "上检报告");
        ReceptionScreens.tap(inspection.getWindow().getDecorView(), "追加");
        OnlineCheckAddedActivity added = ReceptionScreens.openStarted(OnlineCheckAddedActivity.class);
        texts = ReceptionScreens.awaitText(added, "蓄电池检查");
        assertTrue(texts, texts.contains("两年未更换") && texts.contains("空调滤芯检查"));

        // 保存 with the recommended one chosen: the inspection takes it to check (its list page, with the appended
        // note), and a second 追加 offers only what is left
        ReceptionScreens.tap(added.getWindow().getDecorView(), "蓄电池检查");
        Screens.tap(added.getWindow().getDecorView(), "保存");
        Intent list = StartScreens.awaitStarted();
        ActivityController<OnlineCheckMainActivity> listPage = Robolectric.buildActivity(OnlineCheckMainActivity.class,
                list.setClass(StartScreens.app(), OnlineCheckMainActivity.class)).setup();
        OnlineCheckMainActivity page = listPage.get();
        assertEquals("保存成功！", PreCheckTest.toast());
        texts = ReceptionScreens.awaitText(page, "蓄电池检查");
        assertTrue(texts, texts.contains("需完成以下追加检查") && texts.indexOf("蓄电池检查") < texts.indexOf("空调滤芯检查"));
        // nobody may sign before the projects are done
        ReceptionScreens.tap(page.getWindow().getDecorView(), "客户签字");
        Screens.tap(ReceptionScreens.awaitDialog("必须完成前面的检查项目、报价单后才能签字。"), "我知道了");
        ReceptionScreens.tap(inspection.getWindow().getDecorView(), "追加");
        added = ReceptionScreens.openStarted(OnlineCheckAddedActivity.class);
        texts = ReceptionScreens.awaitText(added, "空调滤芯检查");
        assertTrue(texts, !texts.contains("蓄电池检查"));
        // a second tap takes the choice back: 保存 then has nothing to append
        ReceptionScreens.tap(added.getWindow().getDecorView(), "空调滤芯检查");
        ReceptionScreens.tap(added.getWindow().getDecorView(), "空调滤芯检查");
        Screens.tap(added.getWindow().getDecorView(), "保存");
        assertEquals("请至少选择一个项目", PreCheckTest.toast());

        // the appended project's check point from the inspection's record, answered by the measured voltage, which its
        // rule finds normal; 保存 goes back to the list page, which counts the project checked: 预览 asks to submit
        ConstructionOrderTest.clickRow(page.findViewById(R.id.rv_project), "蓄电池检查");
        OnlineCheckRoutineCheckActivity routine = StartScreens.open(OnlineCheckRoutineCheckActivity.class, StartScreens.awaitStarted());
        View root = Screens.await(routine, "电瓶电压");
        // a value typed with a trailing dot is kept without it: 13. is 13
        Screens.tapRow(root, "实测电压");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input.findViewById(R.id.et_input), "13.");
        Screens.tap(input, "确定");
        Screens.await(routine, "13");
        texts = StartScreens.texts(root);
        assertTrue(texts, !texts.contains("13."));
        Screens.tapRow(root, "实测电压");
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(input.findViewById(R.id.et_input), "12.6");
        Screens.tap(input, "确定");
        Screens.await(routine, "12.6");
        Screens.tap(root, "保存进入下一步");
        TestBackend.awaitMain(routine::isFinishing);
        listPage.pause().resume();
        PreCheckTest.idle(1500);
        TextView badge = page.findViewById(R.id.tv_project_num);
        assertEquals("", badge.getText().toString());
        assertEquals(R.drawable.business_checkcar_icon_project_done, shadowOf(badge.getBackground()).getCreatedFromResId());

        // 手动新建检查项: the form's own check, then a project of its own, abnormal by its tag (需处理); on its project page
        // a tap opens the hand-made edit filled from the record (its tag too: saved without choosing one), whose change is
        // kept; the customer's sign-off counts it abnormal
        ConstructionOrderTest.clickRow(page.findViewById(R.id.rv_add_project), "手动新建检查项");
        OnlineCheckManualAddActivity form = StartScreens.open(OnlineCheckManualAddActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.shownRoot(form), "确认保存");
        assertEquals("请填写检查标题后提交", PreCheckTest.toast());
        Screens.type(form.findViewById(R.id.et_check_project_title), "雨刮片");
        Screens.type(form.findViewById(R.id.et_check_project_result), "胶条老化");
        Screens.type(form.findViewById(R.id.et_check_project_suggestion), "建议更换");
        Screens.tap(Screens.shownRoot(form), "需处理");
        Screens.tap(Screens.shownRoot(form), "确认保存");
        TestBackend.awaitMain(form::isFinishing);
        listPage.pause().resume();
        texts = ReceptionScreens.awaitText(page, "雨刮片");
        assertTrue(texts, texts.contains(" | 1 | 雨刮片"));
        ConstructionOrderTest.clickRow(page.findViewById(R.id.rv_project), "雨刮片");
        routine = StartScreens.open(OnlineCheckRoutineCheckActivity.class, StartScreens.awaitStarted());
        Screens.tapRow(Screens.await(routine, "胶条老化"), "胶条老化");
        form = StartScreens.open(OnlineCheckManualAddActivity.class, StartScreens.awaitStarted());
        texts = StartScreens.texts(Screens.shownRoot(form));
        assertTrue(texts, texts.contains("雨刮片") && texts.contains("胶条老化") && texts.contains("建议更换"));
        Screens.type(form.findViewById(R.id.et_check_project_result), "胶条开裂");
        Screens.tap(Screens.shownRoot(form), "确认保存");
        TestBackend.awaitMain(form::isFinishing);
        assertEquals("编辑成功", PreCheckTest.toast());
        ConstructionOrderTest.clickRow(page.findViewById(R.id.rv_project), "雨刮片");
        Screens.await(StartScreens.open(OnlineCheckRoutineCheckActivity.class, StartScreens.awaitStarted()), "胶条开裂");

        // 客户签字 once the projects are done: the customer confirms the loaded report, signs it on site and it is saved;
        // then 提交检测报告 submits it, and the list page shows the signature and the submitted inspection
        ReceptionScreens.tap(page.getWindow().getDecorView(), "客户签字");
        OnlineCheckDetailActivity signing = ReceptionScreens.openStarted(OnlineCheckDetailActivity.class);
        ReceptionScreens.awaitText(signing, "上检报告预览");
        loaded(signing);
        TextView submit = signing.findViewById(R.id.btn_submit);
        int ground = ((GradientDrawable) ((LayerDrawable) submit.getBackground()).getDrawable(0)).getColor().getDefaultColor();
        assertTrue(Integer.toHexString(ground), Color.alpha(ground) == 255
                && Color.luminance(submit.getCurrentTextColor()) - Color.luminance(ground) > 0.4);
        Screens.tap(Screens.shownRoot(signing), "客户确认并提交");
        Intent confirming = StartScreens.awaitStarted();
        CarCheckCustomerConfirmActivity ways = StartScreens.open(CarCheckCustomerConfirmActivity.class, confirming);
        ReceptionScreens.awaitText(ways, "现场签字");
        ReceptionScreens.tap(ways.getWindow().getDecorView(), "推送小程序确认");
        TestBackend.awaitMain(() -> "已发送".equals(PreCheckTest.toast()));
        ReceptionScreens.tap(ways.getWindow().getDecorView(), "现场签字");
        Intent signed = StartScreens.awaitStarted();
        OnlineCheckSignActivity signature = StartScreens.open(OnlineCheckSignActivity.class, signed);
        ReceptionScreens.awaitText(signature, "异常项目：1个");
        ConstructionOrderTest.sign(signature, R.id.pv_paintView_normal);
        Screens.click(signature.findViewById(R.id.save));
        TestBackend.awaitMain(signature::isFinishing);
        shadowOf(ways).receiveResult(signed, Activity.RESULT_OK, shadowOf(signature).getResultIntent());
        shadowOf(signing).receiveResult(confirming, Activity.RESULT_OK, shadowOf(ways).getResultIntent());
        TestBackend.awaitMain(() -> submit.getText().toString().equals("提交检测报告"));
        loaded(signing);
        Screens.click(submit);
        Screens.tap(ReceptionScreens.awaitDialog("确定提交上线检查吗？"), "确定");
        TestBackend.awaitMain(signing::isFinishing);
        listPage.pause().resume();
        ReceptionScreens.awaitDialog("上线检查单已经提交成功");
        assertEquals(R.drawable.business_checkcar_icon_project_done,
                shadowOf(page.findViewById(R.id.tv_customer_sign_num).getBackground()).getCreatedFromResId());
    }

    /** The report's page has loaded: the device's web view reports its progress to the page's listener. */
    private static void loaded(OnlineCheckDetailActivity report) {
        WebView view = WebPageTest.web(report);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
    }
}
