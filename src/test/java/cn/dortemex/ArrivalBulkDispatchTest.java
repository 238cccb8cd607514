package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderMainActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.detail.TireOrderInstallBatchActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** 批量派工 from an arrival in work: its order's technicians also take the arrival's work order (施工单). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalBulkDispatchTest {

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
    public void theChosenTechniciansTakeTheWorkOrder() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7005");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        assertTrue(ReceptionScreens.awaitText(detail, "批量派工").contains("未派工"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "批量派工");

        // the arrival's order chosen: 孙师傅 joins its technician
        TireOrderInstallBatchActivity install = ReceptionScreens.openStarted(TireOrderInstallBatchActivity.class);
        ReceptionScreens.awaitText(install, "TH80070051");
        View row = ReceptionScreens.viewWithText(install.getWindow().getDecorView(), "TH80070051");
        while (row.findViewById(R.id.cardview) == null) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(R.id.cardview));
        Screens.click(install.findViewById(R.id.tv_batch_dispatch));
        View technicians = ReceptionScreens.awaitDialog("孙师傅");
        ReceptionScreens.tap(technicians, "孙师傅");
        ReceptionScreens.tap(technicians, "确定");
        TestBackend.awaitMain(install::isFinishing);

        // the detail's 施工单 is in work, with both
        detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "施工中");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(detail.getWindow().getDecorView(), "施工单");
        ReceptionScreens.openStarted(ConstructionTransitActivity.class);
        String shown = ReceptionScreens.awaitText(ReceptionScreens.openStarted(ConstructionOrderMainActivity.class), "已派技师");
        assertTrue(shown, shown.contains("已派技师：刘师傅,孙师傅"));
    }
}
