package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.business.order.tire.TireOrderPhotoConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.dortemex.merchant.R;

/**
 * The register of a paid order whose install is proven by photos (TH2024022): 拍照证实 takes the photo and the car's
 * plate (none taken is refused), and once handed in the register's 拍照证实 opens them again to edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class RegisterPhotoProofTest {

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
    public void installIsProvenByPhotoThenEdited() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024022");
        extras.putString("orderId", "2024022");
        OrderPaymentActivityV2 register = ReceptionScreens.openRoute(home, "/order/paymentV2", extras, OrderPaymentActivityV2.class);
        TextView button = register.findViewById(R.id.btn_pay);
        TestBackend.awaitMain(() -> "拍照证实".contentEquals(button.getText()));
        Screens.click(button);
        ShadowActivity.IntentForResult toPhoto = shadowOf(register).getNextStartedActivityForResult();
        TireOrderPhotoConfirmActivity photo = StartScreens.open(TireOrderPhotoConfirmActivity.class, toPhoto.intent);
        Screens.await(photo, "TH2024022拍照证实");
        ReceptionScreens.tap(photo.getWindow().getDecorView(), "完成");
        assertEquals("请至少上传一张照片！", ShadowToast.getTextOfLatestToast());

        Screens.click(photo.findViewById(R.id.ll_add));
        takePhoto(photo);
        Screens.click(photo.findViewById(R.id.ll_carnum));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_fast), "沪B67890");
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        ReceptionScreens.tap(photo.getWindow().getDecorView(), "完成");
        TestBackend.awaitMain(photo::isFinishing);

        // 刷新: the photos are in, so 拍照证实 opens them to edit, with the plate handed in
        ReceptionScreens.tap(register.getWindow().getDecorView(), "刷新");
        ReceptionScreens.settle(register);
        Screens.click(button);
        TireOrderPhotoConfirmActivity edit = StartScreens.open(TireOrderPhotoConfirmActivity.class,
                shadowOf(register).getNextStartedActivityForResult().intent);
        Screens.await(edit, "沪B67890");
    }

    /** The camera app writes its picture where the screen asked for it. */
    private static void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(new File(pictures != null ? pictures : screen.getFilesDir(), "order"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }
}
