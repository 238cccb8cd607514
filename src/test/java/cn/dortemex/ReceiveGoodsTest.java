package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.received.QPLReceptionByOrderNoActivity;
import com.dortemex.android.business.order.received.ReceivedListActivity;
import com.dortemex.android.business.order.scan.ScanOrderCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.util.Map;

import cn.dortemex.merchant.R;

/**
 * Receiving goods from home: a scanned waybill signs its order for and opens the order, the list of today's
 * receipts shows it; the number typed where the scan screen offers it says when the order was received before or
 * is unknown, and an unknown scanned code shows the backend's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ReceiveGoodsTest {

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
    public void scannedWaybillIsReceivedAndListedForToday() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);

        // the camera is held over the waybill of an order on its way to the store
        System.setProperty("camera.picture", ScanCodeTest.qrPicture("SF1000200030"));
        ScanOrderCodeActivity scan = openScan(home);
        // the order is signed for, and its detail (a page of the app's Flutter part) is asked for
        Intent detail = StartScreens.awaitStarted();
        System.clearProperty("camera.picture");
        assertEquals("/th_flutter_router/businessOrder/detail", detail.getStringExtra("url"));
        assertEquals("TH2024002", ((Map<?, ?>) detail.getSerializableExtra("url_param")).get("orderNo"));

        Screens.click(scan.findViewById(R.id.ll_input));
        QPLReceptionByOrderNoActivity typing = StartScreens.open(QPLReceptionByOrderNoActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> StartScreens.texts(typing.getWindow().getDecorView()).contains("TH"));
        assertEquals("该订单已经收货", dialogAfter(() -> typeAndConfirm(typing, "2024002")));
        assertEquals("未查询到该订单，请核对单号", dialogAfter(() -> typeAndConfirm(typing, "TH7777777")));

        Screens.click(scan.findViewById(R.id.tvReceipt));
        ReceivedListActivity received = StartScreens.open(ReceivedListActivity.class, StartScreens.awaitStarted());
        RecyclerView list = received.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String texts = StartScreens.texts(received.getWindow().getDecorView());
        assertTrue(texts, texts.contains("TH2024002") && texts.contains("1"));

        System.setProperty("camera.picture", ScanCodeTest.qrPicture("SF0000000000"));
        try {
            assertEquals("未识别的单号：SF0000000000", dialogAfter(() -> {
                try {
                    openScan(home);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }));
        } finally {
            System.clearProperty("camera.picture");
        }
    }

    private static ScanOrderCodeActivity openScan(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/takeReceiveV2", new Bundle());
        return StartScreens.open(ScanOrderCodeActivity.class, StartScreens.awaitStarted());
    }

    /** Types the number and confirms, a moment after the last tap (the screen ignores taps within a second). */
    private static void typeAndConfirm(QPLReceptionByOrderNoActivity typing, String number) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Screens.type(typing.findViewById(R.id.et_orderNo), number);
        Screens.click(typing.findViewById(R.id.bt_ok));
    }

    /** The message of the dialog the action leads to. */
    private static String dialogAfter(Runnable action) throws InterruptedException {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = StartScreens.texts(root);
        ShadowDialog.getLatestDialog().dismiss();
        return texts.replace(" | 我知道了", "").replace(" | 确定", "").replaceFirst("^ \\| ", "");
    }
}
