package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The smart scan when the user refuses the camera: the screen says the camera is needed, closes, and the caller hears the refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ScanCameraRefusedTest {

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
    public void refusedCameraEndsTheScanForTheCaller() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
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

        // The screen asks for the camera and the user refuses.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        TestBackend.awaitMain(() -> !heard.isEmpty());
        assertEquals("failure 1001 相机权限被拒绝", heard.get(0));
        assertEquals("需要相机权限才能进行扫码，请允许相机权限后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

}
