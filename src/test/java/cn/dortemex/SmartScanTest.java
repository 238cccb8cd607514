package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import callback.ScanCallback;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.platform.scancode.proscan.ScanCodeManagerWrapper;
import com.dortemex.android.platform.scancode.proscan.SmartScanConfig;
import com.dortemex.scancode.ui.ScanCodeActivity;
import com.google.mlkit.common.internal.MlKitInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The smart scan of the scan module: its screen reads the code in a picture from the gallery and hands it to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class SmartScanTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // A device starts the content providers the app declares when its process starts (ML Kit's
        // among them); Robolectric starts one only when it is first asked for.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "cn.dortemex.merchant.mlkitinitprovider");
        // The phone is on vibrate, so the scan screen does not beep.
        ((AudioManager) StartScreens.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void galleryPictureCodeGoesBackToTheCaller() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        List<String> heard = new CopyOnWriteArrayList<>();
        ScanCodeManagerWrapper scanner = ScanCodeManagerWrapper.getInstance();
        scanner.initSDK(home);
        scanner.startSmartScan(home, new SmartScanConfig.Builder().setShowAlbumButton(true).build(), new ScanCallback() {
            @Override
            public void onSuccess(String code, String codeType, List<String> allCodes) {
                heard.add(code + " " + codeType + " " + allCodes);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                heard.add("failure " + errorCode + " " + errorMessage);
            }

            @Override
            public void onCancelled() {
                heard.add("cancelled");
            }
        });
        Intent scanIntent = StartScreens.awaitStarted();
        assertEquals(ScanCodeActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanCodeActivity screen = StartScreens.open(ScanCodeActivity.class, scanIntent);
        StartScreens.print("smart scan", screen.getWindow().getDecorView());

        // The user picks a picture of an order's QR code from the gallery.
        Screens.click(button(screen.getWindow().getDecorView(), "相册"));
        Intent picker = StartScreens.awaitStarted();
        File picture = new File(ScanCodeTest.qrPicture("TH20240615-0077"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestBackend.awaitMain(() -> !heard.isEmpty());
        assertEquals("TH20240615-0077 QR_CODE [TH20240615-0077]", heard.get(0));
        assertTrue(screen.isFinishing());
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
