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

import cn.dortemex.merchant.R;

/** Shop account (job 35): the bank account, a withdrawal with the sum of its orders and those orders; the balance by type and its orders. */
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
        assertTrue(StartScreens.texts(balance.getWindow().getDecorView()).contains("¥500.50"));
        RecyclerView types = balance.findViewById(R.id.rv_withdraw_detail);
        Screens.click(types.getChildAt(0));
        WithdrawOrderListActivity typeOrders = StartScreens.open(WithdrawOrderListActivity.class, StartScreens.awaitStarted());
        Screens.await(typeOrders, "TH90002");
        assertTrue(!StartScreens.texts(typeOrders.getWindow().getDecorView()).contains("TH90003"));
    }


    private static <T extends Activity> T open(MainActivity home, String route, Class<T> type) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, route, new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return StartScreens.open(type, started);
    }
}
