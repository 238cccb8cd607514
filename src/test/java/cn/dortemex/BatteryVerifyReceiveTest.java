package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.received.QPLReceptionByOrderNoActivity;
import com.dortemex.android.business.order.scan.OrderReceiptActivity;
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity;
import com.dortemex.android.business.purchase.battery.BatteryManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/**
 * A battery task whose product needs its code (真伪验证, job 28): 接受入库 leads to 扫码收货, whose 手动输入 takes the
 * battery's serial; a serial of no task of the store is refused, the task's own opens the task verified, and it is
 * received into stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class BatteryVerifyReceiveTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The phone is on vibrate, so the scan screen does not beep.
        ((AudioManager) StartScreens.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aVerifiedBatteryIsReceivedIntoStock() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/battery/BatteryManagerActivity", new Bundle());
        BatteryManagerActivity tasks = StartScreens.open(BatteryManagerActivity.class, StartScreens.awaitStarted());
        RecyclerView list = BatteryPurchaseTest.find(tasks.getWindow().getDecorView(), RecyclerView.class);
        // the user's own fast delivery task, BT-1001
        Screens.await(tasks, "瓦尔塔 蓄电池 L2-400 60Ah");
        Screens.click(list.getChildAt(0).findViewById(R.id.battery_m_button_detail));

        BatteryDetailActivity detail = StartScreens.open(BatteryDetailActivity.class, StartScreens.awaitStarted());
        Screens.await(detail, "BT-1001");
        Screens.tapRow(detail.getWindow().getDecorView(), "接受入库");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("此蓄电池产品需要进行真伪验证"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));

        Intent started = StartScreens.awaitStarted();
        OrderReceiptActivity scan = StartScreens.open(OrderReceiptActivity.class, started);
        Screens.await(scan, "扫码收货");
        Screens.click(scan.findViewById(R.id.ll_input));
        QPLReceptionByOrderNoActivity typing = StartScreens.open(QPLReceptionByOrderNoActivity.class, StartScreens.awaitStarted());
        View input = Screens.await(typing, "蓄电池");
        Screens.tapRow(input, "蓄电池");
        Screens.await(typing, "序列号");

        // the serial of another store's battery (BT-2001's) is no task of this store
        Screens.type(typing.findViewById(R.id.et_orderNo), "VT-L2400-2603030001");
        Screens.click(typing.findViewById(R.id.bt_ok));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("未查询到相关订单"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");

        // a moment after the last tap (the screen ignores taps within a second)
        Thread.sleep(1100);
        Screens.type(typing.findViewById(R.id.et_orderNo), "VT-L2400-2603010002");
        Screens.click(typing.findViewById(R.id.bt_ok));
        Intent verified = StartScreens.awaitStarted();
        assertEquals("VT-L2400-2603010002", verified.getStringExtra("sweepCode"));
        BatteryDetailActivity again = StartScreens.open(BatteryDetailActivity.class, verified);
        Screens.await(again, "BT-1001");
        Screens.tapRow(again.getWindow().getDecorView(), "接受入库");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("是否确认当前商品已到店？"));
        Screens.click(Screens.dialogButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.awaitMain(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
        // the task reloaded: taken into stock, all of its two batteries
        String shown = StartScreens.texts(Screens.await(again, "已入库"));
        assertTrue(shown, shown.contains("子任务号：BT-1001") && shown.contains("瓦尔塔 蓄电池 L2-400 60Ah | 已收货数量 | 2 | 共2件,"));
    }
}
