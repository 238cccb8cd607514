package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import callback.ScanCallback;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.platform.scancode.proscan.ScanCodeManagerWrapper;
import com.dortemex.android.platform.scancode.proscan.SmartScanConfig;
import com.dortemex.scancode.ui.ManualInputActivity;
import com.dortemex.scancode.ui.ScanCodeActivity;
import com.google.mlkit.common.internal.MlKitInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The smart scan's typed code: an empty entry shows the input screen's own alert, a typed code goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ScanManualInputTest {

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
    public void typedCodeGoesBackToTheCaller() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        List<String> heard = new CopyOnWriteArrayList<>();
        ScanCodeManagerWrapper scanner = ScanCodeManagerWrapper.getInstance();
        scanner.initSDK(home);
        scanner.startSmartScan(home, new SmartScanConfig.Builder().setShowManualInputButton(true).build(), new ScanCallback() {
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

        // The code cannot be read, so the user types it: first an empty entry, then the code.
        Screens.click(button(screen.getWindow().getDecorView(), "手动输入"));
        Intent inputIntent = StartScreens.awaitStarted();
        ManualInputActivity input = StartScreens.open(ManualInputActivity.class, inputIntent);
        Screens.click(button(input.getWindow().getDecorView(), "确认"));
        assertEquals("请输入有效的码内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(heard.isEmpty());

        Screens.type(editText(input.getWindow().getDecorView()), " TH20240615-0078 ");
        Screens.click(button(input.getWindow().getDecorView(), "确认"));
        assertTrue(input.isFinishing());
        shadowOf(screen).receiveResult(inputIntent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        TestBackend.awaitMain(() -> !heard.isEmpty());
        assertEquals("TH20240615-0078 manual_input [TH20240615-0078]", heard.get(0));
        assertTrue(screen.isFinishing());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
