package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shop.ShopTransferScanCheckActivity;
import com.dortemex.android.business.shop.shop.ShopTransferScanSearchActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.dortemex.merchant.R;

/** Transfer by scan (job 37): an unknown batch shows the backend's message; a moving batch typed in, its packages scanned and checked, the check submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class TransferScanTest {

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
    public void checkABatchsPackagesAfterAnUnknownOne() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ShopTransferScanSearchActivity search = openSearch(home);
        type(search, "YK20261215002"); // another shop's batch
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("移库单不存在"));
        Screens.click(Screens.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE));

        ShopTransferScanCheckActivity check = query(search, "YK20261215001");
        assertEquals("[ZP1001 false, ZP1002 false, ZP1003 true]", packages(check));
        // the camera's decoder hands the screen what it read
        check.handleDecode(new Result("ZP1001", null, null, BarcodeFormat.CODE_128), null, 1f);
        // a tap on ZP1003, checked already, does not count it again: with ZP1002 not scanned, 完成 asks for it
        tapRow(check, 2);
        Screens.tap(check.getWindow().getDecorView(), "完成");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("还有未扫描到的包裹，请继续扫描"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        check.handleDecode(new Result("ZP1002", null, null, BarcodeFormat.CODE_128), null, 1f);
        Screens.tap(check.getWindow().getDecorView(), "完成");
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("扫描核对完成"));

        ShopTransferScanCheckActivity again = query(openSearch(home), "YK20261215001");
        assertEquals("[ZP1001 true, ZP1002 true, ZP1003 true]", packages(again));
    }

    private static ShopTransferScanSearchActivity openSearch(MainActivity home) throws InterruptedException {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/transferScan", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopTransferScanSearchActivity.class.getName(), started.getComponent().getClassName());
        return StartScreens.open(ShopTransferScanSearchActivity.class, started);
    }

    private static void type(ShopTransferScanSearchActivity search, String batchNo) {
        Screens.click(search.findViewById(R.id.btn_input_fast));
        Screens.type((EditText) search.findViewById(R.id.et_search), batchNo);
        Screens.click(search.findViewById(R.id.btn_query));
    }

    private static ShopTransferScanCheckActivity query(ShopTransferScanSearchActivity search, String batchNo)
            throws InterruptedException {
        type(search, batchNo);
        Intent started = StartScreens.awaitStarted();
        return StartScreens.open(ShopTransferScanCheckActivity.class, started);
    }

    /** A single tap on the package's row, as a finger gives it: the row takes it once the double-tap time has passed. */
    private static void tapRow(ShopTransferScanCheckActivity check, int position) {
        RecyclerView list = check.findViewById(R.id.recyclerView);
        Screens.layout(list);
        View row = list.getChildAt(position).findViewById(R.id.item_root);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String packages(ShopTransferScanCheckActivity check) {
        RecyclerView list = check.findViewById(R.id.recyclerView);
        Screens.layout(list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.check_box);
            shown.append(shown.length() == 0 ? "" : ", ").append(box.getText()).append(' ').append(box.isChecked());
        }
        return "[" + shown + "]";
    }
}
