package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.packet.PacketAccountActivity;
import com.dortemex.android.business.employee.packet.PacketAlipaySettingActivity;
import com.dortemex.android.business.employee.packet.PacketCashActivity;
import com.dortemex.android.business.employee.packet.PacketPipelineRecordActivity;
import com.dortemex.android.business.employee.performance.PerformanceMainActivity;
import com.dortemex.android.business.employee.performance.PerformanceOrderListActivity;
import com.dortemex.android.business.employee.performance.PerformanceSettingActivity;
import com.dortemex.android.business.employee.performance.ProduceRewardActivity;
import com.dortemex.android.business.employee.performance.fragment.PerformanceDailyFragment;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/**
 * My performance (job 31): the month's performance and its parts (绩效设置, 产品奖励), the month's commissions by day and
 * one day's orders, the year's months and a month's breakdown, the month's ratings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class MyPerformanceTest {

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
    public void theMonthsPerformanceItsPartsDaysMonthsAndRatings() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        PerformanceMainActivity main = open(home, "/employee/myPerformance", PerformanceMainActivity.class);
        ViewPager pager = main.findViewById(R.id.contentViewPager);
        TestBackend.awaitMain(() -> pager.getAdapter() != null);
        // 当月绩效: the month's performance and today's commission under their labels, its parts with their amounts
        String texts = ReceptionScreens.awaitText(main, "产品奖励 | 23.00");
        assertTrue(texts, texts.contains("| 当月绩效 | 每日提成 | 每月绩效 | 服务指标 | 演示店长 | 无责薪资 | ? | 绩效设置 | 绩效配置已开启")
                && texts.contains("本月绩效（元） | 115.50 | 今日提成（元） | 115.50") && texts.contains("评价奖惩 | 5.00"));
        // the tabs lie apart, each its share of the width
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.tabSegment)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            assertEquals(1080 / 4, tabs.getChildAt(i).getWidth(), 1);
        }

        // 绩效设置: how his performance is counted, each part's steps
        Screens.click(main.findViewById(R.id.ll_performance_setting));
        PerformanceSettingActivity setting = StartScreens.open(PerformanceSettingActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(setting, "月产品营业额（元）");
        assertTrue(texts, texts.contains("计算方式 | 阶梯提成") && texts.contains(
                "服务提成 | 按当月服务营业额所在阶梯计算 | 月服务营业额（元） | 提成比例（%） | 0 | 3 | 5000 | 5 | 10000 | 8"));

        // 产品奖励: the month's awarded products and their sum
        Screens.tapRow(main.getWindow().getDecorView(), "产品奖励");
        ProduceRewardActivity awards = StartScreens.open(ProduceRewardActivity.class, StartScreens.awaitStarted());
        texts = ReceptionScreens.awaitText(awards, "奖励总金额 | 23.00");
        assertTrue(texts, texts.contains("TH88001 | 壳牌喜力 HX7 5W-40 4L | OL-SHELL-HX7-4L | 8.00")
                && texts.contains("TH88003 | 米其林 浩悦4 205/55R16 | TR-MIC-PRIMACY4 | 15.00") && texts.contains("奖励总金额 | 23.00"));

        // 每日提成: the month, its days, the month's orders and commission beside their labels
        tab(main, pager, "每日提成", 1);
        Screens.await(main, "3单");
        RecyclerView days = null;
        View daily = null;
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PerformanceDailyFragment) {
                daily = page.requireView();
                days = daily.findViewById(R.id.recycler_order);
            }
        }
        texts = Screens.shown(main, days);
        // today's seed commissions: 42.50 + 45.00 + 28.00
        assertTrue(texts, texts.contains("| 日期 | 订单数 | 提成（元） | " + LocalDate.now() + " | 3 | 115.50 | 本月订单 | 3单 | 本月提成 | 115.50元"));
        // the month a person sees opens the month picker
        ReceptionScreens.tap(daily, LocalDate.now().toString().substring(0, 7));
        View picker = ReceptionScreens.awaitDialog("完成");
        assertTrue(StartScreens.texts(picker), StartScreens.texts(picker).contains(LocalDate.now().toString().substring(0, 7)));
        ReceptionScreens.tap(picker, "取消");

        Screens.click(days.getChildAt(0));
        PerformanceOrderListActivity orders = StartScreens.open(PerformanceOrderListActivity.class, StartScreens.awaitStarted());
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        texts = Screens.shown(orders, list);
        assertTrue(texts, texts.contains("TH88001") && texts.contains("TH88003") && texts.contains("3单") && texts.contains("115.50元"));

        // 每月绩效: the year's months; this month's breakdown with his salary
        tab(main, pager, "每月绩效", 2);
        String month = LocalDate.now().toString().substring(5, 7);
        ReceptionScreens.awaitText(main, "| " + month + " | 95.00 | 20.50 | 115.50");
        Screens.tapRow(main.getWindow().getDecorView(), month);
        texts = StartScreens.texts(ReceptionScreens.awaitDialog("业绩明细"));
        assertTrue(texts, texts.contains("业绩明细 | 无责薪资 | 3000.00 | 产品提成 | 20.50 | 服务提成 | 95.00 | 评分奖励 | 5.00 | 产品奖励 | 23.00 | 业绩总计 | 3143.50"));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("业绩明细"), "确定");

        // 服务指标: the month's good ratings of his orders, each figure over its label, and the ratings by stars
        tab(main, pager, "服务指标", 3);
        ReceptionScreens.awaitText(main, "33.33%");
        texts = ReceptionScreens.awaitText(main, "5星"); // the ratings by stars come in their own answer
        assertTrue(texts, texts.contains("| 33.33% | 好评率 | 1 | 好评数 | 3 | 本月施工单数 | 5.00 | 好评奖励（元） | 0.00 | 差评扣款（元） | 5.00 | 奖惩合计（元）")
                && texts.contains("| 评分 | 本月评价数 | 上月评价数 | 5星 | 1 | 0 | 4星 | 0 | 0 | 3星 | 1 | 0"));
    }

    /** Taps the tab, and runs the page's slide to it as the frames a phone draws would. */
    private static void tab(PerformanceMainActivity main, ViewPager pager, String name, int index) throws InterruptedException {
        ReceptionScreens.tap(main.findViewById(R.id.tabSegment), name);
        TestBackend.awaitMain(() -> {
            pager.computeScroll();
            Screens.layout(main.getWindow().getDecorView());
            return pager.getScrollX() == index * pager.getWidth();
        });
    }

    private static <T extends Activity> T open(MainActivity home, String route, Class<T> type) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }
}
