package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import callback.ScanCallback;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.platform.scancode.proscan.ScanCodeManagerWrapper;
import com.dortemex.android.platform.scancode.proscan.SmartScanConfig;
import com.dortemex.scancode.ui.ScanCodeActivity;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.internal.MlKitInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The smart scan when the user refuses the camera: the screen says the camera is needed, closes, and the caller hears the refusal;
 * when the user leaves the camera prompt open past the scan's time, the caller hears the timeout and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScanCameraRefusedTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // A device starts the content providers the app declares when its process starts (ML Kit's
        // among them); Robolectric starts one only when it is first asked for.
        // ML Kit keeps its context for the rest of the JVM, so only the class's first test starts it.
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notStarted) {
            Robolectric.setupContentProvider(MlKitInitProvider.class, "cn.dortemex.merchant.mlkitinitprovider");
        }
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
        startSmartScan(home, new SmartScanConfig.Builder().setShowAlbumButton(true).build(), heard);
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

    @Test
    public void unansweredCameraPromptTimesTheScanOut() throws Exception {
        // A screen of the app's starts the scan; the app's start and login run once a JVM, in the test before.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new CopyOnWriteArrayList<>();
        startSmartScan(home, new SmartScanConfig.Builder().setTimeout(1).build(), heard);
        ScanCodeActivity screen = StartScreens.open(ScanCodeActivity.class, StartScreens.awaitStarted());

        // The screen asks for the camera; the user leaves the prompt open until the scan's second is up.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        TestBackend.awaitMain(() -> !heard.isEmpty());
        assertEquals("failure 1003 扫描会话超时，超时时间: 1秒", heard.get(0));
        assertTrue(screen.isFinishing());
    }

    /** Starts the smart scan from the given screen, as the app's screens do; the caller's answers go into heard. */
    private static void startSmartScan(Activity from, SmartScanConfig config, List<String> heard) {
        ScanCodeManagerWrapper scanner = ScanCodeManagerWrapper.getInstance();
        scanner.initSDK(from);
        scanner.startSmartScan(from, config, new ScanCallback() {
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
    }
}
