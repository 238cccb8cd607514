package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.platform.scancode.qrcode.ZxingScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The camera scan screens (order receiving and arrival use the same base): a preview frame that shows a code, as the
 * camera delivers it, is decoded and the code goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CameraScanTest {

    @Test
    public void previewFrameWithACodeReturnsTheCode() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) StartScreens.app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ZxingScanCodeActivity scan = Robolectric.buildActivity(ZxingScanCodeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SurfaceView preview = scan.findViewById(com.dortemex.android.platform.scancode.R.id.preview_view);
        scan.surfaceCreated(preview.getHolder());
        Camera camera = CameraManager2.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("TH-RECEIVE-7788", size.width, size.height));
        TestBackend.awaitMain(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("TH-RECEIVE-7788", shadowOf(scan).getResultIntent().getStringExtra("code"));
    }

    /** An NV21 preview frame: white, with the QR code of the text in its middle. */
    static byte[] frame(String text, int width, int height) throws Exception {
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, 0, width * height, (byte) 0xFF);
        java.util.Arrays.fill(data, width * height, data.length, (byte) 0x80);
        int side = Math.min(width, height) * 2 / 5;
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
