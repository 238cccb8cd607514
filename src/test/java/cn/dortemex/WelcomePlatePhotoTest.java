package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomeXjCameraActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingXJCustomerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.dortemex.merchant.R;

/** 拍攝車牌 on the HK/Macau welcome: nothing reads the photo, so the screen asks for another; the plate typed finds the customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WelcomePlatePhotoTest {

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
    public void anUnreadPlatePhotoLeavesThePlateToType() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();
        WelcomingXJCustomerActivity xj = ReceptionScreens.openRoute(home, "/welcome/xjWelcome", new Bundle(), WelcomingXJCustomerActivity.class);
        ReceptionScreens.awaitText(xj, "拍攝車牌");
        ReceptionScreens.tap(xj.getWindow().getDecorView(), "拍攝車牌");
        WelcomeXjCameraActivity camera = ReceptionScreens.openStarted(WelcomeXjCameraActivity.class);

        // the photo is uploaded and sent to recognition, which reads nothing: the camera again
        takePhoto(camera);
        TestBackend.awaitMain(() -> MileageRecognitionTest.toast().contains("未識別到香港車牌,請重新拍照"));
        TestBackend.awaitMain(() -> camera.findViewById(R.id.fl_take_photo).getVisibility() == View.VISIBLE);
        ReceptionScreens.tap(camera.getWindow().getDecorView(), "返回");
        assertTrue(camera.isFinishing());

        // the plate typed instead finds the customer's number and car
        Screens.click(xj.findViewById(R.id.fl_click_car_plate));
        View keys = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        for (String key : new String[]{"A", "B", "1", "2", "3", "4", "完成"}) {
            Screens.layout(keys.getRootView());
            ReceptionScreens.tap(keys, key);
        }
        String shown = ReceptionScreens.awaitText(xj, "本田 雅阁");
        assertTrue(shown, shown.contains("9 1 2 3 4 5 6 7"));
    }

    /** The user presses 拍照 and the camera hands the view the picture it took, as its engine does. */
    private static void takePhoto(WelcomeXjCameraActivity screen) throws Exception {
        ReceptionScreens.tap(screen.getWindow().getDecorView(), "拍照");
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = jpeg.toByteArray();
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engine = callbacks.get(screen.findViewById(R.id.camera));
        Method dispatch = engine.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engine, stub);
    }
}
