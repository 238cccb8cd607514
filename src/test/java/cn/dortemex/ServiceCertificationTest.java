package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.servicecertification.ComposePhotoActivity;
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationActivity;
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationDetailActivity;
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationUploadImgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.dortemex.merchant.R;

/**
 * Service certification (job 34): a certification waiting to be submitted opened from the shop's list, its tool's
 * photo taken through the watermark camera and uploaded, submitted (without the photo the screen's own check
 * refuses), then shown again as waiting for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ServiceCertificationTest {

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
    public void submitACertificationWithItsToolPhoto() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shop/serviceCertification", new Bundle());
        ShopServiceCertificationActivity list = StartScreens.open(ShopServiceCertificationActivity.class, StartScreens.awaitStarted());
        View rows = Screens.await(list, "空调清洗认证");
        Screens.click(rowOf(rows, "空调清洗认证").findViewById(R.id.service_certification_item_edit));
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        ShopServiceCertificationDetailActivity detail = StartScreens.open(ShopServiceCertificationDetailActivity.class, opened.intent);
        Screens.await(detail, "设备正面照");
        assertTrue(StartScreens.texts(Screens.shownRoot(detail)).contains("待提交-编辑"));

        Screens.click(detail.findViewById(R.id.btn_submit));
        assertEquals("请按要求上传图片", ShadowToast.getTextOfLatestToast());

        Screens.click(detail.findViewById(R.id.item_tools_upload_img));
        ShadowActivity.IntentForResult toUpload = shadowOf(detail).getNextStartedActivityForResult();
        ShopServiceCertificationUploadImgActivity upload = StartScreens.open(ShopServiceCertificationUploadImgActivity.class, toUpload.intent);
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        RecyclerView images = upload.findViewById(R.id.image_list);
        // the empty slot shows its placeholder once the image loader has drawn it
        TestBackend.awaitMain(() -> {
            Screens.layout(images);
            return ((android.widget.ImageView) images.getChildAt(0).findViewById(R.id.item_upload_img)).getDrawable() != null;
        });
        Screens.click(images.getChildAt(0).findViewById(R.id.item_upload_img));
        takePhoto(upload);

        ShadowActivity.IntentForResult toCompose = shadowOf(upload).getNextStartedActivityForResult();
        ComposePhotoActivity compose = StartScreens.open(ComposePhotoActivity.class, toCompose.intent);
        TestBackend.awaitMain(() -> compose.getImgPath() != null && !compose.getImgPath().isEmpty());
        Screens.click(compose.findViewById(R.id.compose_photo_use));
        shadowOf(upload).receiveResult(toCompose.intent, Activity.RESULT_OK, shadowOf(compose).getResultIntent());
        TestBackend.awaitMain(() -> images.getAdapter().getItemCount() == 2);
        Screens.click(upload.findViewById(R.id.certification_save));
        shadowOf(detail).receiveResult(toUpload.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        Screens.click(detail.findViewById(R.id.btn_submit));
        Screens.await(detail, "已提交待审核-查看");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** The camera app writes its picture where the screen asked for it. */
    private static void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the screen's photo folder ("other"), where the picture's file is named
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(new File(pictures != null ? pictures : screen.getFilesDir(), "other"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /** The row of a list that shows the text: the nearest view around it that holds the edit button. */
    private static View rowOf(View root, String text) {
        View row = find(root, text);
        while (row != null && row.findViewById(R.id.service_certification_item_edit) == null) {
            row = (View) row.getParent();
        }
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        return row;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
