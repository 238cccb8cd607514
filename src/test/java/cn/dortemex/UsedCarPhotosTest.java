package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.secondcar.CheckProjectItemActivity;
import com.dortemex.android.business.secondcar.category.BasicInformationV2Activity;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.secondcar.category.DrivingLicenseScanActivity;
import com.dortemex.android.business.secondcar.category.IdentificationPhotoActivity;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import cn.dortemex.merchant.R;

/**
 * Used-car evaluation, a car's document photos: the photo group of the car's list opens the photo screen with the
 * order's items from the backend; saving before the required photo is taken shows the code's own message; a photo
 * from the camera is uploaded and kept by the backend, saving keeps the order's photos and goes on to the basic
 * information, and the group shows completed in the car's list. The car's licence (车辆信息), photographed, is read
 * from the stored licence photo it shows and saved: the list names the car.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class UsedCarPhotosTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("camera.picture");
    }

    @Test
    public void evaluatorPhotographsACarsDocuments() throws Exception {
        ActivityController<CheckProjectItemActivity> carScreen = UsedCarEvaluationTest.openCar(UsedCarEvaluationTest.workbench(), "D20260002");
        RecyclerView groups = carScreen.get().findViewById(R.id.rv_item);
        TestBackend.awaitMain(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        UsedCarEvaluationTest.layout(groups);
        carScreen.pause();
        Screens.click(groups.getChildAt(0));
        Intent started = StartScreens.awaitStarted();
        assertEquals(IdentificationPhotoActivity.class.getName(), started.getComponent().getClassName());
        IdentificationPhotoActivity photos = StartScreens.open(IdentificationPhotoActivity.class, started);
        View page = photos.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            UsedCarEvaluationTest.layout(page);
            return StartScreens.texts(page).contains("登记证书");
        });
        StartScreens.print("photos", page);
        assertTrue(StartScreens.texts(page).contains("证件照片") && StartScreens.texts(page).contains("行驶证"));
        Screens.click(photos.findViewById(R.id.bt_save));
        TestBackend.awaitMain(() -> "请先上传必需的照片！".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A photo still uploading when the user goes on to the next tile is kept on the tile it was taken for.
        Screens.click(tile(page, "登记证书"));
        Intent certificate = StartScreens.awaitStarted();
        TestBackend.holdAnswers();
        try {
            shadowOf(photos).receiveResult(certificate, Activity.RESULT_OK,
                    new Intent().putExtra("photo_path", ScanCodeTest.qrPicture("登记证书")));
            shadowOf(Looper.getMainLooper()).idle();
            Screens.click(tile(page, "行驶证"));
            StartScreens.awaitStarted();
        } finally {
            TestBackend.releaseAnswers();
        }
        TestBackend.awaitMain(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(photos.findViewById(R.id.bt_save));
        TestBackend.awaitMain(() -> "请先上传必需的照片！".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(tile(page, "行驶证"));
        Intent camera = StartScreens.awaitStarted();
        assertEquals(TakeCaptureActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", ScanCodeTest.qrPicture("行驶证")));
        TestBackend.awaitMain(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(photos.findViewById(R.id.bt_save));
        TestBackend.awaitMain(() -> "保存数据成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BasicInformationV2Activity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());

        carScreen.resume();
        TestBackend.awaitMain(() -> {
            UsedCarEvaluationTest.layout(groups);
            return groups.getChildCount() == 1
                    && groups.getChildAt(0).findViewById(R.id.img_complete).getVisibility() == View.VISIBLE;
        });

        // 车辆信息: the car is not identified yet; its licence photographed is read, saved, and names the car
        CheckProjectItemActivity car = carScreen.get();
        assertTrue(Screens.shown(car).contains("未识别到车辆信息"));
        Screens.click(car.findViewById(R.id.ll_car_info));
        camera = StartScreens.awaitStarted();
        TakeCaptureActivity capture = StartScreens.open(TakeCaptureActivity.class, camera);
        System.setProperty("camera.picture", "stubs/backend/files/secondcar/vehicle-licence-b67890.png");
        takePhoto(capture);
        TestBackend.awaitMain(() -> capture.findViewById(R.id.tv_capture_ok).getVisibility() == View.VISIBLE);
        Screens.click(capture.findViewById(R.id.tv_capture_ok));
        TestBackend.awaitMain(capture::isFinishing);
        carScreen.pause();
        shadowOf(car).receiveResult(camera, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent scan = StartScreens.awaitStarted();
        assertEquals(DrivingLicenseScanActivity.class.getName(), scan.getComponent().getClassName());
        DrivingLicenseScanActivity licence = StartScreens.open(DrivingLicenseScanActivity.class, scan);
        String read = ReceptionScreens.awaitText(licence, "LVGBE40K8LG123456");
        // the title reads on its bar
        TitleBarViews bar = new TitleBarViews(licence.findViewById(R.id.view_title_bar_ref));
        assertEquals("行驶证信息确认", bar.titleView.getText().toString());
        assertNotEquals(((ColorDrawable) bar.rootContainer.getBackground()).getColor(), bar.titleView.getCurrentTextColor());
        assertTrue(read, read.contains("沪") && read.contains("B67890") && read.contains("8NR0123456")
                && read.contains("2021-05-20") && read.contains("丰田牌TV7152ENV"));
        Screens.click(licence.findViewById(R.id.bt_save));
        TestBackend.awaitMain(licence::isFinishing);
        assertEquals(CheckProjectItemActivity.class.getName(), StartScreens.awaitStarted().getComponent().getClassName());
        carScreen.resume();
        TestBackend.awaitMain(() -> Screens.shown(car).contains("沪B67890"));
    }

    /** The user presses the shutter and the camera hands the view the picture before its lens, as its engine does. */
    private static void takePhoto(TakeCaptureActivity screen) throws Exception {
        Screens.click(screen.findViewById(R.id.iv_capture_take));
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = Files.readAllBytes(Paths.get(System.getProperty("camera.picture")));
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engine = callbacks.get(screen.findViewById(R.id.camera));
        Method dispatch = engine.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engine, stub);
    }

    /** The photo tile that shows the item's name. */
    private static View tile(View page, String name) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
