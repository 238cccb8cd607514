package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BlueDeviceOptionActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.SwipePayDetailActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.model.SwipePayResult;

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
 * The card reader settings, from home through the app's settings: with no reader chosen, signing in and a test
 * swipe ask for one first; the search for Bluetooth readers finds none here, says so and offers the permission settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PosDeviceTest {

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
    public void readerSearchFindsNoDeviceAndSwipeAsksForOne() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessHomePage/setting", new Bundle());
        android.content.Intent settingsIntent = StartScreens.awaitStarted();
        Activity settings = StartScreens.open(Class.forName(settingsIntent.getComponent().getClassName()).asSubclass(Activity.class), settingsIntent);
        Screens.click(settings.findViewById(R.id.ll_device));
        BlueDeviceOptionActivity devices = StartScreens.open(BlueDeviceOptionActivity.class, StartScreens.awaitStarted());

        Screens.click(devices.findViewById(R.id.ll_device_login));
        assertEquals("请先选择蓝牙刷卡器", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.click(devices.findViewById(R.id.ll_swipe));
        assertEquals("请先选择蓝牙刷卡器", ShadowToast.getTextOfLatestToast());

        // the search finds no reader: the dialog says so, closes and opens the app's settings for the permission
        Screens.click(devices.findViewById(R.id.ll_select_device));
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        TestBackend.awaitMain(() -> !search.isShowing());
        android.widget.TextView title = search.findViewById(R.id.blue_dialog_title);
        assertEquals("没有检测到刷卡设备", title.getText().toString());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, StartScreens.awaitStarted().getAction());
    }

    @Test
    public void swipeRecordWithSalesSlipShowsItWasCollected() throws Exception {
        // a swipe record kept by the reader settings, paid with the allinpay reader and holding its sales slip
        SwipePayResult record = new SwipePayResult();
        record.setOrderNo("TH2024001");
        record.setCankaohao("000123456789");
        record.setMoney("2700.00");
        record.setPaytype("allinpay");
        record.setQiangoudan("20240101/M35A01_120000_000001.png");
        Activity detail = StartScreens.open(SwipePayDetailActivity.class, new android.content.Intent().putExtra("swipepay", record));
        assertEquals("收款成功", ((android.widget.TextView) detail.findViewById(R.id.txt_swipepay_result)).getText().toString());
    }
}
