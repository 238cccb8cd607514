package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.SpecRouterH5Activity;
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page asks for a photo: the camera takes the picture before the lens, the user keeps it, the app uploads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PhotoUploadTest {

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
    public void pagePhotoIsTakenKeptAndUploaded() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RouterHelper.goAnyActivityByRouterWithBundle(home, WebPageTest.ROUTE, new Bundle());
        SpecRouterH5Activity page = StartScreens.open(SpecRouterH5Activity.class, StartScreens.awaitStarted());
        WebView web = WebPageTest.web(page);
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, "resourceapi.th_take_photos", "{\"data\":{\"take_facing\":\"front\",\"need_compress_resource\":false},\"_dscbstub\":\"photo1\"}");
        Intent cameraIntent = StartScreens.awaitStarted();
        assertEquals(TakePhotoByFrontCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        System.setProperty("camera.picture", ScanCodeTest.qrPicture("工位 3 号"));
        TakePhotoByFrontCameraActivity camera = StartScreens.open(TakePhotoByFrontCameraActivity.class, cameraIntent);
        Screens.click(camera.findViewById(com.dortemex.android.platform.takephoto.R.id.bt_take_photo));
        TestBackend.awaitMain(() -> camera.findViewById(com.dortemex.android.platform.takephoto.R.id.fl_preview).getVisibility() == android.view.View.VISIBLE);
        Screens.click(camera.findViewById(com.dortemex.android.platform.takephoto.R.id.iv_submit));
        Intent result = shadowOf(camera).getResultIntent();
        String photo = result.getStringExtra("img");
        assertTrue(photo, new java.io.File(photo).length() > 0);

        shadowOf(page).receiveResult(cameraIntent, Activity.RESULT_OK, result);
        TestBackend.awaitMain(() -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains("photo1"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"success\":true") && answer.replace("\\/", "/").contains("/files/md/tuhu_shop/images/default/"));
    }
}
