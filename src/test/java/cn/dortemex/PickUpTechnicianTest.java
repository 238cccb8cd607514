package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarDetailActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** A pick-up task taken by an on-duty technician (接车); an off-duty one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PickUpTechnicianTest {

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
    public void aPickUpTakenByATechnician() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle task = new Bundle();
        task.putInt("taskId", 602);
        task.putInt("taskType", 1);
        TakeSendCarDetailActivity detail = ReceptionScreens.openRoute(home, "/welcome/takeSendCarDetail", task, TakeSendCarDetailActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "待派技师取车");
        assertTrue(shown, shown.contains("上门取车时间") && shown.contains("送车上门时间") && shown.contains("联系客户") && shown.contains("改时间"));

        // 接车: the technician who takes the car; one not on duty cannot be chosen
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "接车");
        Intent picking = StartScreens.awaitStarted();
        TireOrderEmployeeDispatchActivity picker = StartScreens.open(TireOrderEmployeeDispatchActivity.class, picking);
        ReceptionScreens.awaitText(picker, "孙师傅");
        Screens.tapRow(picker.getWindow().getDecorView(), "吴师傅");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("吴师傅不在岗"), "我知道了");
        Screens.tapRow(picker.getWindow().getDecorView(), "孙师傅");
        Screens.click(picker.findViewById(R.id.btn_finish));
        TestBackend.awaitMain(picker::isFinishing);
        shadowOf(detail).receiveResult(picking, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shown = ReceptionScreens.awaitText(detail, "技师取车中");
        assertTrue(shown, shown.contains("孙师傅") && shown.contains("确认已接到车"));
    }
}
