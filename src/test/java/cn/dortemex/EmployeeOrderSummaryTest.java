package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeeDetailActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeOrderSummaryActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.dortemex.merchant.R;

/** 接单统计 (switch shop-finance-employee-kpi-entry-not-workshop, store 9001): an employee's orders by day and by month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class EmployeeOrderSummaryTest {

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
    public void dayAndMonthOrdersOfTheEmployee() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // 李师傅 dispatched today on TH2024005 (2 × 450.00 and 2 × 30.00), as the order's page opens the dispatch
        Bundle order = new Bundle();
        order.putInt("dispatchType", 0);
        order.putString("orderNos", "TH2024005");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessOrder/employeeDispatch", order);
        TireOrderEmployeeDispatchActivity dispatch = StartScreens.open(TireOrderEmployeeDispatchActivity.class, StartScreens.awaitStarted());
        Screens.tapRow(Screens.await(dispatch, "李师傅"), "李师傅");
        Screens.click(dispatch.findViewById(R.id.btn_finish));
        TestBackend.awaitMain(() -> "派工成功".equals(ShadowToast.getTextOfLatestToast()));

        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessEmployee/employeePerformance", new Bundle());
        ShopEmployeePerformanceActivity employees = StartScreens.open(ShopEmployeePerformanceActivity.class, StartScreens.awaitStarted());
        Screens.tapRow(Screens.await(employees, "李师傅"), "李师傅");
        ShopEmployeeDetailActivity detail = StartScreens.open(ShopEmployeeDetailActivity.class, StartScreens.awaitStarted());
        Screens.await(detail, "接单统计");
        Screens.click(detail.findViewById(R.id.ll_performance));
        ShopEmployeeOrderSummaryActivity summary = StartScreens.open(ShopEmployeeOrderSummaryActivity.class, StartScreens.awaitStarted());

        // today's dispatch alone: his dispatches in order.json are of their own days (TH2024007 on 2024-05-06)
        View root = Screens.await(summary, "TH2024005");
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_day_total_order)).getText().toString());
        assertEquals("960.00", ((TextView) summary.findViewById(R.id.tv_day_total_score)).getText().toString());
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("普利司通 泰然者 195/65R15")
                && !StartScreens.texts(root).contains("TH2024007"));

        Screens.tap(root, "当月订单");
        // the pager slides to the month as a phone draws it; its rows: today's day with its one order
        ViewPager pager = summary.findViewById(R.id.pager);
        String day = "| " + LocalDate.now().toString().substring(5) + " | 1 |";
        TestBackend.awaitMain(() -> {
            pager.computeScroll();
            Screens.layout(root);
            return StartScreens.texts(root).contains(day);
        });
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_month_total_order)).getText().toString());
        assertEquals("960.00", ((TextView) summary.findViewById(R.id.tv_month_total_score)).getText().toString());

        // 当月's date opens the app's month picker: a month back (the button under the month), 完成; that month has
        // none of his orders (his seeded ones are of 2024, out of the picker's years: this one and the next and last)
        Screens.tap(root, LocalDate.now().toString().substring(0, 7));
        Dialog months = ShadowDialog.getLatestDialog();
        View picker = months.findViewById(R.id.np_month);
        Screens.click(picker.findViewById(Resources.getSystem().getIdentifier("decrement", "id", "android")));
        StartScreens.print("SelectMonthDialog", months.getWindow().getDecorView());
        Screens.tap(months.getWindow().getDecorView(), "完成");
        LocalDate now = LocalDate.now();
        String month = now.getYear() + "-" + String.format("%02d", now.getMonthValue() == 1 ? 12 : now.getMonthValue() - 1);
        TextView count = summary.findViewById(R.id.tv_month_total_order);
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return "0".equals(count.getText().toString()) && StartScreens.texts(root).contains(month);
        });
        Screens.shown(summary);
        assertTrue(StartScreens.texts(root), !months.isShowing() && !StartScreens.texts(root).contains(day)
                && "0.00".equals(((TextView) summary.findViewById(R.id.tv_month_total_score)).getText().toString()));
    }
}
