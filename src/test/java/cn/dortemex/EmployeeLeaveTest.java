package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** 请假管理 (switch function_employee_leave_manage, store 9001): the entry shows, marked while a leave waits, and opens the leave page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class EmployeeLeaveTest {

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
    public void leaveEntryShowsWaitingLeaveAndOpensLeavePage() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessEmployee/employeePerformance", new Bundle());
        ShopEmployeePerformanceActivity employees = StartScreens.open(ShopEmployeePerformanceActivity.class, StartScreens.awaitStarted());
        View root = Screens.await(employees, "请假管理");
        // 李师傅's leave waits for approval: the entry carries the red point
        View redPoint = employees.findViewById(R.id.iv_redPoint);
        TestBackend.awaitMain(() -> StartScreens.shown(redPoint));
        Screens.tap(root, "请假管理");
        H5Config page = (H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config");
        assertTrue(page.getReleaseUrl(), page.getReleaseUrl().endsWith("/tech-operation/#/askLeave/leaveRecord"));
    }
}
