package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shop.ShopInventoryScanActivity;
import com.dortemex.android.business.shop.shop.ShopInventoryTaskDetailsActivity;
import com.dortemex.android.business.shop.shop.ShopInventoryTaskListActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Inventory (job 37): the shop's stock-taking tasks, a product counted and the counts saved; the task shows them counted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InventoryTaskTest {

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
    public void countAProductAndSave() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/inventoryTask", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopInventoryTaskListActivity.class.getName(), started.getComponent().getClassName());
        ShopInventoryTaskListActivity tasks = StartScreens.open(ShopInventoryTaskListActivity.class, started);
        View list = Screens.await(tasks, "12月月度盘点");
        Screens.tapRow(list, "12月月度盘点");

        Intent detailIntent = StartScreens.awaitStarted();
        ShopInventoryTaskDetailsActivity detail = StartScreens.open(ShopInventoryTaskDetailsActivity.class, detailIntent);
        View page = Screens.await(detail, "博世机油滤清器");
        Screens.tapRow(page, "壳牌喜力 5W-30 4L");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type((EditText) dialog.findViewById(R.id.number), "11");
        Screens.tap(dialog, "确定");
        // the counted product is on the second page, 已盘点, which saves the counts
        ReceptionScreens.tap(Screens.shownRoot(detail), "已盘点");
        View counted = Screens.shownRoot(detail);
        assertTrue(StartScreens.texts(counted), StartScreens.texts(counted).contains("壳牌喜力 5W-30 4L"));
        Screens.tap(counted, "保存");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("是否结束盘点并保存"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否");
        TestBackend.awaitMain(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        ShopInventoryTaskDetailsActivity again = StartScreens.open(ShopInventoryTaskDetailsActivity.class, detailIntent);
        ReceptionScreens.tap(Screens.await(again, "已盘点"), "已盘点");
        String texts = StartScreens.texts(Screens.await(again, "11"));
        assertTrue(texts, texts.contains("OL-SHELL-5W30"));

        // lowered to 3 on this phone and not saved: the next opening shows the larger saved 11, and a scan's return keeps it
        Screens.tapRow(Screens.shownRoot(again), "壳牌喜力 5W-30 4L");
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type((EditText) edit.findViewById(R.id.number), "3");
        Screens.tap(edit, "确定");
        ShopInventoryTaskDetailsActivity third = StartScreens.open(ShopInventoryTaskDetailsActivity.class, detailIntent);
        ReceptionScreens.tap(Screens.await(third, "已盘点"), "已盘点");
        Screens.await(third, "11");
        Screens.tap(Screens.shownRoot(third), "扫码盘点");
        Intent scanning = StartScreens.awaitStarted();
        ShopInventoryScanActivity scan = StartScreens.open(ShopInventoryScanActivity.class, scanning);
        // the camera's decoder hands the screen the oil's barcode; the screen shows the product's PID, not the code
        scan.handleDecode(new Result("6901234567890", null, null, BarcodeFormat.EAN_13), null, 1f);
        Screens.await(scan, "壳牌喜力 5W-30 4L");
        assertEquals("OL-SHELL-5W30", ((TextView) scan.findViewById(R.id.pid)).getText().toString());
        shadowOf(third).receiveResult(scanning, Activity.RESULT_OK, null);
        texts = StartScreens.texts(Screens.shownRoot(third));
        assertTrue(texts, texts.contains(" | 11"));
    }

}
