package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckMainActivityV2;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckTransitActivity;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineTakePhotoVerticalActivityV2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * Comprehensive inspection (job 13), an abnormal option that needs a photo: choosing it opens the page's own camera,
 * the picture taken is uploaded and kept with the item, and the item shows it when its page opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ComprehensiveInspectionPhotoTest {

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
    public void abnormalOptionIsPhotographedAndKept() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/onlineCheckTransit", extras);
        StartScreens.open(OnlineCheckTransitActivity.class, StartScreens.awaitStarted());
        OnlineCheckMainActivityV2 list = StartScreens.open(OnlineCheckMainActivityV2.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        PreCheckTest.clickText(list.getWindow().getDecorView(), "蓄电池检查");
        PreCheckTest.idle(1500);
        PreCheckTest.clickText(list.getWindow().getDecorView(), "去检查");
        Intent intent = StartScreens.awaitStarted();
        ActivityController<OnlineCheckRoutineCheckListActivity> controller = Robolectric.buildActivity(
                OnlineCheckRoutineCheckListActivity.class, intent.setClass(StartScreens.app(), OnlineCheckRoutineCheckListActivity.class)).setup();
        OnlineCheckRoutineCheckListActivity projects = controller.get();
        PreCheckTest.idle(2000);

        // the abnormal option needs a photo: choosing it opens the camera, named for the point and the option
        OnlineCheckRoutineCheckV2Activity page = ComprehensiveInspectionCheckTest.check(projects, "蓄电池检查");
        ComprehensiveInspectionCheckTest.choose(page, "电瓶电压", "电压偏低");
        Intent started = cameraStarted();
        OnlineTakePhotoVerticalActivityV2 camera = StartScreens.open(OnlineTakePhotoVerticalActivityV2.class, started);
        PreCheckTest.idle(1000);
        String texts = PreCheckTest.shown(camera);
        assertTrue(texts, texts.contains("电瓶电压") && texts.contains("电压偏低") && texts.contains("请对准异常部位拍照"));

        // back without a photo: the point is not done, 提交 lists it and the page stays
        PreCheckTest.clickText(camera.getWindow().getDecorView(), "返回");
        shadowOf(page).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        PreCheckTest.idle(1000);
        assertTrue(PreCheckTest.shown(page).contains("必拍照片"));
        Screens.click(page.findViewById(R.id.tb_submit_operate));
        PreCheckTest.idle(500);
        texts = ComprehensiveInspectionSubmitTest.floatingTexts();
        assertTrue(texts, texts.contains("电瓶电压"));
        assertFalse(page.isFinishing());

        // 必拍照片 opens the camera again; the picture before the lens is taken, 确定 uploads it
        PreCheckTest.layout(page.findViewById(R.id.rv_routine_check));
        PreCheckTest.clickText(page.getWindow().getDecorView(), "必拍照片");
        started = cameraStarted();
        camera = StartScreens.open(OnlineTakePhotoVerticalActivityV2.class, started);
        PreCheckTest.idle(1000);
        takePhoto(camera, lens());
        PreCheckTest.idle(1000);
        Screens.click(camera.findViewById(R.id.ll_submit));
        OnlineTakePhotoVerticalActivityV2 shot = camera;
        TestBackend.awaitMain(shot::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        PreCheckTest.idle(1000);
        assertTrue(PreCheckTest.shown(page).contains("查看照片（1）"));

        // 提交 keeps the item with its photo; the next project follows
        Screens.click(page.findViewById(R.id.tb_submit_operate));
        StartScreens.open(OnlineCheckRoutineCheckV2Activity.class, started(OnlineCheckRoutineCheckV2Activity.class));
        assertTrue(page.isFinishing());

        // back on the list the project is done, and its page shows the photo the backend kept
        controller.pause().resume();
        PreCheckTest.idle(2000);
        texts = PreCheckTest.shown(projects);
        assertTrue(texts, texts.contains("1项异常"));
        page = ComprehensiveInspectionCheckTest.check(projects, "蓄电池检查");
        texts = PreCheckTest.shown(page);
        assertTrue(texts, texts.contains("查看照片（1）") && !texts.contains("必拍照片"));

        // the camera opened without the item's photo model closes
        Intent bare = new Intent(StartScreens.app(), OnlineTakePhotoVerticalActivityV2.class);
        assertTrue(Robolectric.buildActivity(OnlineTakePhotoVerticalActivityV2.class, bare).setup().get().isFinishing());
    }

    /** The camera screen started (the camera view's own permission request, answered already, passed over). */
    private static Intent cameraStarted() throws InterruptedException {
        return started(OnlineTakePhotoVerticalActivityV2.class);
    }

    /** The next screen started with a component; intents without one (the camera's own) are passed over. */
    private static Intent started(Class<?> screen) throws InterruptedException {
        Intent started = StartScreens.awaitStarted();
        while (started.getComponent() == null) {
            started = StartScreens.awaitStarted();
        }
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The picture before the lens: a file that the setting camera.picture names, as the other camera tests do. */
    private static byte[] lens() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        File file = File.createTempFile("lens", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("camera.picture", file.getPath());
        return Files.readAllBytes(file.toPath());
    }

    /** The user presses the shutter and the camera hands the view the picture it took, as its engine does. */
    private static void takePhoto(OnlineTakePhotoVerticalActivityV2 screen, byte[] jpeg) throws Exception {
        Screens.click(screen.findViewById(R.id.bt_take_photo));
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = jpeg;
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engine = callbacks.get(screen.findViewById(R.id.camera));
        Method dispatch = engine.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engine, stub);
    }
}
