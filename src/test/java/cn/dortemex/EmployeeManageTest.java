package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.information.ShopEmployeeDetailActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePhotoSuggestActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePreViewActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeTakePhotoActivity;
import com.dortemex.android.business.employee.information.ShopRoleActivity;
import com.dortemex.android.business.employee.information.ShopTechPhoneEditVerifyActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.login.login.LoginSelectStoreActivity;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import cn.dortemex.merchant.R;

/**
 * Employees (job 30): the shop's employees from home, one's detail, a role given to them that the backend keeps, his
 * mobile changed with the code sent to the new number; in the store that takes standard photos, an avatar taken,
 * checked and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class EmployeeManageTest {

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
    public void employeeListDetailAndRoles() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/businessEmployee/employeePerformance", new Bundle());
        Intent started = StartScreens.awaitStarted();
        assertEquals(ShopEmployeePerformanceActivity.class.getName(), started.getComponent().getClassName());
        ShopEmployeePerformanceActivity employees = StartScreens.open(ShopEmployeePerformanceActivity.class, started);
        RecyclerView list = employees.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String texts = Screens.shown(employees, list);
        assertTrue(texts, texts.contains("演示店长") && texts.contains("李师傅") && texts.contains("技师ID 7002")
                && texts.contains("中级技师") && texts.contains("添加员工"));

        Screens.click(list.getChildAt(1));
        ActivityController<ShopEmployeeDetailActivity> first = Robolectric.buildActivity(ShopEmployeeDetailActivity.class,
                StartScreens.awaitStarted().setClass(StartScreens.app(), ShopEmployeeDetailActivity.class)).setup();
        ShopEmployeeDetailActivity detail = first.get();
        View root = detail.getWindow().getDecorView();
        TestBackend.awaitMain(() -> StartScreens.texts(root).contains("李师傅"));
        texts = StartScreens.texts(root);
        assertTrue(texts, texts.contains("1390 0000 002") && texts.contains("技师"));

        Screens.click(detail.findViewById(R.id.dt_ll_role));
        ShopRoleActivity roles = StartScreens.open(ShopRoleActivity.class, StartScreens.awaitStarted());
        RecyclerView roleList = roles.findViewById(R.id.mRecyclerView);
        TestBackend.awaitMain(() -> roleList.getAdapter() != null && roleList.getAdapter().getItemCount() == 4);
        Screens.layout(roleList);
        Screens.click(roleList.getChildAt(1));
        Screens.click(roles.findViewById(R.id.tv));

        // 保存 starts the detail again; it runs as a single task, so the system closes the roles screen above the
        // open detail and hands it the start (onNewIntent), as it does with the auth page's return address
        Intent back = StartScreens.awaitStarted();
        assertEquals(ShopEmployeeDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        Intent authReturn = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://shop.example/shop/employeedetail"));
        assertEquals(ShopEmployeeDetailActivity.class.getName(), detail.getPackageManager().resolveActivity(authReturn, 0).activityInfo.name);
        roles.finish();
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(detail, back);
        TestBackend.awaitMain(() -> {
            Screens.layout(root);
            return StartScreens.texts(root).contains("前台接待;技师");
        });

        // 手机号: the picture code and a new number, 获取验证码; the code sent to that number saves it (a wrong one is refused)
        Screens.click(detail.findViewById(R.id.ll_phone));
        Intent edit = StartScreens.awaitStarted();
        ShopTechPhoneEditVerifyActivity phone = StartScreens.open(ShopTechPhoneEditVerifyActivity.class, edit);
        ReceptionScreens.awaitText(phone, "13900000002");
        // the picture shows its code: dark strokes on a light ground, not one flat colour
        android.widget.ImageView picture = phone.findViewById(R.id.iv_show_validate);
        TestBackend.awaitMain(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> (p & 0xff) < 0x60)
                && java.util.Arrays.stream(pixels).anyMatch(p -> (p & 0xff) > 0xc0));
        Screens.type(phone.findViewById(R.id.et_verification_code), "7K3M");
        Screens.type(phone.findViewById(R.id.et_phone), "13800000001");
        Screens.click(phone.findViewById(R.id.btn_getCode));
        TestBackend.awaitMain(() -> "该手机号已被其他员工使用".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(phone.findViewById(R.id.et_phone), "13900000009");
        Screens.click(phone.findViewById(R.id.btn_getCode));
        TestBackend.awaitMain(() -> "短信验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.awaitMain(() -> ((TextView) phone.findViewById(R.id.btn_getCode)).getText().toString().endsWith("s"));
        Screens.type(phone.findViewById(R.id.et_msg_code), "1111");
        ReceptionScreens.tap(phone.getWindow().getDecorView(), "保存");
        ReceptionScreens.awaitText(phone, "验证码错误");
        Screens.type(phone.findViewById(R.id.et_msg_code), "2580");
        ReceptionScreens.tap(phone.getWindow().getDecorView(), "保存");
        TestBackend.awaitMain(phone::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        ReceptionScreens.awaitText(detail, "手机号 | 13900000009");

        // store 9002 takes its avatars as the standard photo (guide, camera, face check, moderation): 切换门店 there,
        // 员工管理, 王师傅's avatar. A picture without a face is refused by the face check, his face passes it and the
        // moderation, and the standard photo is saved as his avatar
        Screens.tapRow(home.getWindow().getDecorView(), "首页");
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_change_store));
        LoginSelectStoreActivity stores = StartScreens.open(LoginSelectStoreActivity.class, StartScreens.awaitStarted());
        RecyclerView storeList = stores.findViewById(R.id.recyclerView);
        TestBackend.awaitMain(() -> storeList.getAdapter() != null && storeList.getAdapter().getItemCount() == 2);
        Screens.layout(stores.getWindow().getDecorView());
        Screens.click(storeList.getChildAt(1).findViewById(R.id.bt_select_store));
        Intent switched = StartScreens.awaitStarted();
        // the store's home clears the task, as a phone does with the flag: 李师傅's page is gone
        assertTrue((switched.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        first.pause().stop().destroy();
        MainActivity second = StartScreens.open(MainActivity.class, switched);
        RouterHelper.goAnyActivityByRouterWithBundle(second, "/businessEmployee/employeePerformance", new Bundle());
        ShopEmployeePerformanceActivity staff = StartScreens.open(ShopEmployeePerformanceActivity.class, StartScreens.awaitStarted());
        Screens.tapRow(Screens.await(staff, "王师傅"), "王师傅");
        ShopEmployeeDetailActivity his = StartScreens.open(ShopEmployeeDetailActivity.class, StartScreens.awaitStarted());
        ReceptionScreens.awaitText(his, "王师傅");
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.click(his.findViewById(R.id.iv_icon));
        View choices = ReceptionScreens.awaitDialog("拍照");
        assertFalse(StartScreens.texts(choices).contains("查看大图"));
        ReceptionScreens.tap(choices, "拍照");
        ShopEmployeePhotoSuggestActivity guide = StartScreens.open(ShopEmployeePhotoSuggestActivity.class, StartScreens.awaitStarted());
        ReceptionScreens.awaitText(guide, "形象照 | 请正对镜头，露出五官，不戴帽子和口罩，在光线均匀处拍摄 | 去拍照");
        ReceptionScreens.tap(guide.getWindow().getDecorView(), "去拍照");
        ShopEmployeeTakePhotoActivity camera = StartScreens.open(ShopEmployeeTakePhotoActivity.class, StartScreens.awaitStarted());
        ReceptionScreens.awaitText(camera, "请把人脸放入移动框里");
        takePhoto(camera, picture(null));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("未检测到人脸，请重新拍摄"), "重新拍照");
        Screens.shownRoot(camera);
        assertTrue(StartScreens.shown(camera.findViewById(R.id.iv_take_photo)));
        Thread.sleep(1600); // the shutter takes no second press within 1.5 s
        takePhoto(camera, picture("stubs/backend/files/face/face-303.png"));
        ShopEmployeePreViewActivity preview = StartScreens.open(ShopEmployeePreViewActivity.class, StartScreens.awaitStarted());
        ReceptionScreens.awaitText(preview, "重拍 | 确定");
        ReceptionScreens.tap(preview.getWindow().getDecorView(), "确定");
        TestBackend.awaitMain(() -> "头像保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(preview.isFinishing());
        // he has an avatar now: the choices offer to view it
        TestBackend.awaitMain(() -> {
            Screens.click(his.findViewById(R.id.iv_icon));
            return Screens.dialogTexts().contains("查看大图");
        });
    }

    /** A picture as a camera hands it over (JPEG): the stored photo, or a plain grey frame with no face in it. */
    private static byte[] picture(String photo) throws Exception {
        BufferedImage image = photo == null ? new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB) : ImageIO.read(new File(photo));
        if (photo == null) {
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(128, 128, 128));
            g.fillRect(0, 0, 480, 480);
            g.dispose();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The user presses the shutter and the camera hands the view the picture it took, as its engine does. */
    private static void takePhoto(ShopEmployeeTakePhotoActivity screen, byte[] jpeg) throws Exception {
        Screens.click(screen.findViewById(R.id.iv_take_photo));
        CameraView camera = screen.findViewById(R.id.camera);
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = jpeg;
        stub.isSnapshot = true;
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallbacks = callbacks.get(camera);
        Method dispatch = engineCallbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallbacks, stub);
    }
}
