package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeeDetailActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.employee.information.ShopRoleActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.dortemex.merchant.R;

/** Employees (job 30): the shop's employees from home, one's detail, and a role given to them that the backend keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class EmployeeManageTest {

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
    public void employeeListDetailAndRoles() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessEmployee/employeePerformance", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopEmployeePerformanceActivity.class.getName(), started.getComponent().getClassName());
        ShopEmployeePerformanceActivity employees = StartScreens.open(ShopEmployeePerformanceActivity.class, started);
        RecyclerView list = employees.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String texts = Screens.shown(employees, list);
        assertTrue(texts, texts.contains("演示店长") && texts.contains("李师傅") && texts.contains("技师ID 7002")
                && texts.contains("中级技师") && texts.contains("添加员工"));

        Screens.click(list.getChildAt(1));
        ShopEmployeeDetailActivity detail = StartScreens.open(ShopEmployeeDetailActivity.class, StartScreens.awaitStarted());
        View root = detail.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(root).contains("李师傅"));
        texts = StartScreens.texts(root);
        assertTrue(texts, texts.contains("1390 0000 002") && texts.contains("技师"));

        Screens.click(detail.findViewById(R.id.dt_ll_role));
        ShopRoleActivity roles = StartScreens.open(ShopRoleActivity.class, StartScreens.awaitStarted());
        RecyclerView roleList = roles.findViewById(R.id.mRecyclerView);
        TestBackend.awaitMain(() -> roleList.getAdapter() != null && roleList.getAdapter().getItemCount() == 4);
        Screens.layout(roleList);
        Screens.click(roleList.getChildAt(1));
        Screens.click(roles.findViewById(R.id.tv));

        // 保存 starts the detail again; it runs as a single task, so the system closes the roles screen above the
        // open detail and hands it the start (onNewIntent), as it does with the auth page's return address
        Intent back = StartScreens.awaitStarted();
        assertEquals(ShopEmployeeDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        Intent authReturn = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://shop.example/shop/employeedetail"));
        assertEquals(ShopEmployeeDetailActivity.class.getName(), detail.getPackageManager().resolveActivity(authReturn, 0).activityInfo.name);
        roles.finish();
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(detail, back);
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains("前台接待;技师");
        });
    }
}
