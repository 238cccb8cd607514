package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;

import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderDetailActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderMainActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionSignActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionTransitActivity;
import com.dortemex.android.business.checkcar.precheck5.PreCheckMainActivityV5;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckMainActivityV4;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.ConstructionOrderH5Activity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.welcoming.WelcomingCustomerPhoneListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * An arrival that 迎客 registers goes on through the shop's work: 接车施工 dispatches technicians, its detail's check
 * list opens its pre-check and its work order (with those technicians); once the work order is signed off, its
 * quality check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WelcomedArrivalChecksTest {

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
    public void theNewArrivalIsTakenInBuiltAndQualityChecked() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();
        WelcomeCustomerTest.searchPlate(home, "沪F11223");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "远航物流车队");
        Screens.click(phones.findViewById(R.id.btn_awcpl_ok));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪F11223");
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪F11223 已加入排队中"), "我知道了");

        // first in the queue (排队中), which now holds two cars beside the five in the workshop (施工中)
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        String shown = ReceptionScreens.awaitText(list, "沪F11223");
        assertTrue(shown, shown.contains("| 排队中 | 2 | 施工中 | 5 |") && shown.contains("远航物流车队 丰田 卡罗拉"));

        // 接车施工 on its card: two technicians take the car, and its detail opens with its checks
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "沪F11223");
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.btn_bwasliv3_to_working));
        View technicians = ReceptionScreens.awaitDialog("孙师傅");
        ReceptionScreens.tap(technicians, "刘师傅");
        ReceptionScreens.tap(technicians, "孙师傅");
        ReceptionScreens.tap(technicians, "确认派工");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "施工中");
        assertTrue(shown, shown.contains("到店记录(编号:7008)") && shown.contains("预检") && shown.contains("未开始"));

        // 预检 opens the pre-check for its car
        openRow(detail, "预检", PreCheckTransitActivity.class);
        PreCheckMainActivityV5 preCheck = ReceptionScreens.openStarted(PreCheckMainActivityV5.class);
        assertTrue(ReceptionScreens.awaitText(preCheck, "沪F11223").contains("开始预检"));

        // 施工单 opens its work order: the technicians and the service's items, each done step by step
        ConstructionOrderMainActivity work = openWorkOrder(detail);
        shown = ReceptionScreens.awaitText(work, "更换机油滤芯");
        assertTrue(shown, shown.contains("F11223") && shown.contains("40000") && shown.contains("已派技师：刘师傅,孙师傅"));
        ConstructionOrderTest.clickRow(work.findViewById(R.id.rv_project), "更换机油");
        ConstructionOrderDetailActivity steps = ReceptionScreens.openStarted(ConstructionOrderDetailActivity.class);
        ReceptionScreens.awaitText(steps, "已放净");
        PreCheckTest.clickText(steps.getWindow().getDecorView(), "已放净");
        PreCheckTest.clickText(steps.getWindow().getDecorView(), "已加注到标准油位");
        Screens.click(steps.findViewById(R.id.qrb_save));
        ReceptionScreens.awaitText(steps, "已更换");
        PreCheckTest.clickText(steps.getWindow().getDecorView(), "已更换");
        Screens.click(steps.findViewById(R.id.qrb_save));
        TestBackend.awaitMain(steps::isFinishing);

        // 施工完成: the technician signs the work order off
        work = openWorkOrder(detail);
        Screens.click(work.findViewById(R.id.qrb_submit));
        ConstructionOrderH5Activity report = ReceptionScreens.openStarted(ConstructionOrderH5Activity.class);
        Screens.click(report.findViewById(R.id.bt_bottom));
        ConstructionSignActivity sign = ReceptionScreens.openStarted(ConstructionSignActivity.class);
        ConstructionOrderTest.sign(sign, R.id.pv_paintView_normal);
        Screens.click(sign.findViewById(R.id.save));
        TestBackend.awaitMain(sign::isFinishing);

        // its 质检 opens the quality check of the work done
        openRow(detail, "质检", QualityCheckTransitActivity.class);
        QualityCheckMainActivityV4 quality = ReceptionScreens.openStarted(QualityCheckMainActivityV4.class);
        shown = ReceptionScreens.awaitText(quality, "放旧机油");
        assertTrue(shown, shown.contains("F11223") && shown.contains("更换机油滤芯") && shown.contains("更换滤芯"));
    }

    private static ConstructionOrderMainActivity openWorkOrder(ArriveShopInfoActivity detail) throws InterruptedException {
        openRow(detail, "施工单", ConstructionTransitActivity.class);
        return ReceptionScreens.openStarted(ConstructionOrderMainActivity.class);
    }

    /** Taps the row of the arrival's check list and opens the screen it starts. */
    private static <T extends android.app.Activity> T openRow(ArriveShopInfoActivity detail, String row, Class<T> type) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(detail.getWindow().getDecorView(), row);
        return ReceptionScreens.openStarted(type);
    }
}
