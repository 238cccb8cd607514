package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.CarPlateTakePhotoRecognitionActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.lib.util.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A plate from a photo in the plate recognition process: nothing reads the uploaded photo, so the screen asks for another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PlateRecognitionTest {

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
    public void unreadPlateInTheRecognitionProcessAsksForAnotherPhoto() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a store without Hong Kong/Macau plates is not offered their example
        MmkvStore.setBoolean(home, "support_hongkong_macau_vehicles", false);
        Bundle extras = new Bundle();
        extras.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
        extras.putString("scene", "1");
        extras.putString("recId", "R-7");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/plateTakePhotoRecognition", extras);
        CarPlateTakePhotoRecognitionActivity screen =
                StartScreens.open(CarPlateTakePhotoRecognitionActivity.class, StartScreens.awaitStarted());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.ll_extra_operate).getVisibility());

        MileageRecognitionTest.takePhoto(screen, Files.readAllBytes(Paths.get(ScanCodeTest.qrPicture("沪A 12345"))));
        TestBackend.awaitMain(() -> MileageRecognitionTest.toast().contains("未识别到车牌号"));
        TestBackend.awaitMain(() -> screen.findViewById(R.id.cv_camera).getVisibility() == android.view.View.VISIBLE);
        assertFalse(screen.isFinishing());
    }
}
