package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shop.RecordListActivity;
import com.dortemex.android.business.shop.shop.RecordOrderListActivity;
import com.dortemex.android.business.shop.shop.ShopCountActivity;
import com.dortemex.android.business.shop.shop.WithdrawListDetailActivity;
import com.dortemex.android.business.shop.shop.WithdrawOrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.setting.WIthdrawOrderDetailActivity;

/**
 * Shop account (job 35): the bank account, a withdrawal with the sum of its orders and those orders; the balance by
 * type, its orders and an order's detail; a withdrawal applied for moves the balance into the records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopAccountTest {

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
    public void withdrawalsAndBalanceOfTheShop() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopCountActivity account = open(home, "/shop/account", ShopCountActivity.class);
        Screens.await(account, "招商银行北京分行");

        Screens.click(account.findViewById(R.id.tv_withdraw));
        RecordListActivity records = StartScreens.open(RecordListActivity.class, StartScreens.awaitStarted());
        RecyclerView recordList = Screens.await(records, "¥600.00").findViewById(R.id.recyclerView);
        Screens.click(recordList.getChildAt(0));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("已打款"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));
        RecordOrderListActivity orders = StartScreens.open(RecordOrderListActivity.class, StartScreens.awaitStarted());
        Screens.await(orders, "TH80002");
        assertTrue(StartScreens.texts(orders.getWindow().getDecorView()).contains("TH80001"));

        WithdrawListDetailActivity balance = open(home, "/boss/balanceDetail", WithdrawListDetailActivity.class);
        Screens.await(balance, "¥1200.00");
        String types = StartScreens.texts(balance.getWindow().getDecorView());
        assertTrue(types, types.contains("¥500.50") && types.contains("¥860.00"));
        RecyclerView typeRows = balance.findViewById(R.id.rv_withdraw_detail);
        Screens.click(typeRows.getChildAt(0));
        WithdrawOrderListActivity typeOrders = StartScreens.open(WithdrawOrderListActivity.class, StartScreens.awaitStarted());
        Screens.await(typeOrders, "TH90002");
        assertTrue(!StartScreens.texts(typeOrders.getWindow().getDecorView()).contains("TH90003"));

        // an order of the type: the order and what it brings the shop
        Screens.tapRow(typeOrders.getWindow().getDecorView(), "TH90002");
        WIthdrawOrderDetailActivity order = StartScreens.open(WIthdrawOrderDetailActivity.class, StartScreens.awaitStarted());
        String detail = StartScreens.texts(Screens.await(order, "佣金金额"));
        assertTrue(detail, detail.contains("该订单已由 李师傅 接单。 | 订单号 | TH90002 | 订单状态 | 已完成")
                && detail.contains("项目名称 | 空调清洗 | 数量 | 1 | 订单金额 | ¥180.50 | 佣金类型 | 服务费 | 佣金金额 | ¥180.50"));
        order.finish();
        typeOrders.finish();

        // 提现: 大客户提现 would take the 大客户订单 (its verdict), 普通提现 the others; applied for, they leave the balance
        // for a withdrawal in review, first in the records; a second 普通提现 that week is refused.
        Screens.click(balance.findViewById(R.id.btCash));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("选择提现方式"));
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(choice, "大客户提现");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("本次可提现¥860.00（1笔订单），预计2小时内到账"));
        Screens.click(choice.findViewById(R.id.iv_back));
        Screens.tap(choice, "普通提现");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("本次可提现¥1700.50（3笔订单），预计T+1个工作日到账"));
        Screens.tap(choice, "确认申请");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("提现申请成功"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));
        RecordListActivity withdrawals = StartScreens.open(RecordListActivity.class, StartScreens.awaitStarted());
        RecyclerView withdrawalList = Screens.await(withdrawals, "¥1700.50").findViewById(R.id.recyclerView);
        String newest = StartScreens.texts(withdrawalList.getChildAt(0));
        assertTrue(newest, newest.contains("¥1700.50") && newest.contains("服务费、商品款") && newest.contains("审核中"));
        assertTrue(StartScreens.texts(withdrawalList.getChildAt(1)).contains("¥600.00"));

        // the balance keeps the 大客户订单 alone
        WithdrawListDetailActivity after = open(home, "/boss/balanceDetail", WithdrawListDetailActivity.class);
        String left = StartScreens.texts(Screens.await(after, "¥860.00"));
        assertTrue(left, !left.contains("¥1200.00") && !left.contains("¥500.50"));
        Screens.click(after.findViewById(R.id.btCash));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("选择提现方式"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "普通提现");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("普通提现每周1次，本周已申请过，请下次再来"));
        assertTrue(Screens.dialogTexts(), !Screens.dialogTexts().contains("确认申请"));
    }

    private static <T extends Activity> T open(MainActivity home, String route, Class<T> type) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }
}
