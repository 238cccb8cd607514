package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.SpecRouterH5Activity;
import com.dortemex.android.platform.scancode.qrcode.ScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A web page asks the app to scan a code; the scan screen reads the code before the camera and hands it back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ScanCodeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The phone is on vibrate, so the scan screens do not beep.
        ((AudioManager) StartScreens.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("camera.picture");
    }

    @Test
    public void pageScanGetsTheCodeBeforeTheLens() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, WebPageTest.ROUTE, new Bundle());
        SpecRouterH5Activity page = StartScreens.open(SpecRouterH5Activity.class, StartScreens.awaitStarted());
        WebView web = WebPageTest.web(page);
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, "systemapi.th_open_page_for_url", "{\"data\":{\"url\":\"/shop/barCodeScan\"},\"_dscbstub\":\"scan1\"}");
        Intent scanIntent = StartScreens.awaitStarted();
        assertEquals(ScanCodeActivity.class.getName(), scanIntent.getComponent().getClassName());

        // The camera is pointed at a picture of an order's QR code, whose text is in Chinese (UTF-8).
        System.setProperty("camera.picture", qrPicture("门店订单 TH20240501-0042"));
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity scan = StartScreens.open(ScanCodeActivity.class, scanIntent);
        StartScreens.print("scan", scan.getWindow().getDecorView());
        TestBackend.awaitMain(scan::isFinishing);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("门店订单 TH20240501-0042", result.getStringExtra("code"));

        shadowOf(page).receiveResult(scanIntent, Activity.RESULT_OK, result);
        TestBackend.awaitMain(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("scan1"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"result\":\"门店订单 TH20240501-0042\""));
    }

    @Test
    public void scanReadsTheCodeAfterTheScreenComesBack() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanCodeActivity> screen = Robolectric.buildActivity(ScanCodeActivity.class,
                new Intent(StartScreens.app(), ScanCodeActivity.class)).setup();
        // The user leaves the app with nothing before the lens and comes back pointing it at a code.
        screen.pause().stop();
        System.setProperty("camera.picture", qrPicture("门店订单 TH20240501-0042"));
        screen.restart().resume();
        TestBackend.awaitMain(screen.get()::isFinishing);
        assertEquals("门店订单 TH20240501-0042", shadowOf(screen.get()).getResultIntent().getStringExtra("code"));
    }

    /** A PNG of a QR code, as a picture held before the camera. */
    static String qrPicture(String text) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("lens", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
