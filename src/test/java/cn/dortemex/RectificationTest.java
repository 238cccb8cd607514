package cn.dortemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.rectification.RectificationCameraActivity;
import com.dortemex.android.business.shop.task.TaskCenterMainActivity;
import com.dortemex.android.business.shop.task.TaskDetailActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import cn.dortemex.merchant.R;

/** Rectification (job 36): the centre's rectification task, its photo taken in the screen's camera and uploaded, submitted; the task is done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class RectificationTest {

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
    public void photographAndSubmitARectification() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        View list = Screens.await(openCentre(home), "待处理 2 · 已完成 0");
        Screens.tapRow(list, "按整改单拍摄整改后照片");
        TaskDetailActivity detail = StartScreens.open(TaskDetailActivity.class, StartScreens.awaitStarted());
        Screens.tap(Screens.await(detail, "按整改单拍摄休息区、工位整改后照片。"), "去整改");
        Intent started = StartScreens.awaitStarted();
        assertEquals(RectificationCameraActivity.class.getName(), started.getComponent().getClassName());
        RectificationCameraActivity camera = StartScreens.open(RectificationCameraActivity.class, started);
        View submit = camera.findViewById(R.id.btn_asrc_submit);
        TestBackend.awaitMain(() -> camera.findViewById(R.id.cl_asrc_layout_bg).getVisibility() == View.VISIBLE);

        // nothing taken yet: the screen's own message
        Screens.click(submit);
        TestBackend.awaitMain(() -> MileageRecognitionTest.toast().contains("请拍摄整改后的照片再提交"));

        takePhoto(camera, cameraPicture());
        View vouchers = camera.findViewById(R.id.rv_asrc_rectify_voucher_list);
        TestBackend.awaitMain(() -> {
            Screens.layout(vouchers);
            View delete = vouchers.findViewById(R.id.iv_irv_rectify_voucher_delete);
            return delete != null && delete.getVisibility() == View.VISIBLE; // no longer uploading
        });
        Thread.sleep(800); // the button takes no second tap within 800 ms
        Screens.click(submit);
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("确认提交"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交");
        TestBackend.awaitMain(camera::isFinishing);

        Screens.await(openCentre(home), "待处理 1 · 已完成 1");
    }

    private static TaskCenterMainActivity openCentre(MainActivity home) throws InterruptedException {
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/task/center", new Bundle());
        return StartScreens.open(TaskCenterMainActivity.class, StartScreens.awaitStarted());
    }

    /** A picture of a camera's size (a small one is not compressed, and goes on without leaving the worker thread). */
    private static byte[] cameraPicture() {
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        int[] pixels = new int[1280 * 960];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        bitmap.setPixels(pixels, 0, 1280, 0, 0, 1280, 960);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** The user presses the shutter and the camera hands the view the picture it took, as its engine does. */
    private static void takePhoto(RectificationCameraActivity screen, byte[] jpeg) throws Exception {
        Screens.click(screen.findViewById(R.id.iv_asrc_take_photo));
        CameraView camera = screen.findViewById(R.id.cv_asrc_camera);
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
