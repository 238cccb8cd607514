package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.MileageDashboardTakePhotoRecognitionActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The dashboard's mileage from a photo: the photo is uploaded and checked, nothing reads a mileage from it, so after
 * the allowed attempts the screen goes back to its caller without one (the caller has it typed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class MileageRecognitionTest {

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
    public void unreadDashboardRetriesThenReturnsWithoutMileage() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle extras = new Bundle();
        extras.putString("recId", "R-7");
        extras.putString("userId", "U-1");
        extras.putString("carId", "C-3");
        extras.putInt("recognitionFailureMaxCount", 2);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/mileageDashboardRecognition", extras);
        MileageDashboardTakePhotoRecognitionActivity screen =
                StartScreens.open(MileageDashboardTakePhotoRecognitionActivity.class, StartScreens.awaitStarted());
        byte[] picture = Files.readAllBytes(Paths.get(ScanCodeTest.qrPicture("128 km")));

        takePhoto(screen, picture);
        TestBackend.awaitMain(() -> toast().contains("未识别到仪表盘，请重新拍摄"));
        assertFalse(screen.isFinishing());

        takePhoto(screen, picture);
        TestBackend.awaitMain(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertFalse(result.getBooleanExtra("success", true));
        assertNull(result.getStringExtra("mileage"));
        assertEquals("2", result.getStringExtra("checkRecordId"));
        assertTrue(result.getStringExtra("imageUrl"), result.getStringExtra("imageUrl").contains("/files/"));
    }

    /** The text of the latest toast: the app's toast shows it in a view of its own. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : text(toast.getView());
    }

    private static String text(android.view.View view) {
        StringBuilder text = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The user presses the shutter and the camera hands the view the picture it took, as its engine does. */
    static void takePhoto(android.app.Activity screen, byte[] jpeg) throws Exception {
        TestBackend.awaitMain(() -> screen.findViewById(R.id.cv_camera).getVisibility() == android.view.View.VISIBLE);
        Screens.click(screen.findViewById(R.id.iv_take_photo));
        CameraView camera = screen.findViewById(R.id.cv_camera);
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = jpeg;
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallbacks = callbacks.get(camera);
        java.lang.reflect.Method dispatch = engineCallbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallbacks, stub);
    }
}
