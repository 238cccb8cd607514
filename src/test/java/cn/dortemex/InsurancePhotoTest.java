package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.insurance.InsuranceOperatePhotoActivity;
import com.dortemex.android.business.order.insurance.InsurancePhotoVerifyAndMarkActivity;
import com.dortemex.android.business.order.insurance.model.InsuranceImgModel;
import com.dortemex.android.business.welcome.insurance.ArriveInsuranceTakePhotoActivity;
import com.dortemex.android.lib.sticky.view.StickerView;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.platform.takephoto.TakePhotoVerticalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.dortemex.merchant.R;

/**
 * Insurance photos, opened as the car-wash work list opens them (orderId, the user's info from Flutter): the backend's
 * photo kinds and the split order; a photo taken for the required kind is watermarked with the store's name, uploaded
 * and saved for both orders, and shows when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class InsurancePhotoTest {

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
    public void aRequiredPhotoIsWatermarkedUploadedAndSavedForTheSplitOrders() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        InsuranceOperatePhotoActivity page = open(home, "2024005");
        RecyclerView photos = page.findViewById(R.id.rv_photo_list);
        String header = StartScreens.texts(page.getWindow().getDecorView());
        assertTrue(header, header.contains("沪E11223") && header.contains("TH2024015"));
        assertEquals("车辆正面照", data(photos).get(0).getName());
        assertFalse(((THButton) page.findViewById(R.id.bt_aiop_commit)).isButtonEnable());

        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(row(photos, 0).findViewById(R.id.ll_add_photo));
        Intent camera = StartScreens.awaitStarted();
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("img", ScanCodeTest.qrPicture("沪E11223")));
        Intent verifyIntent = StartScreens.awaitStarted();
        InsurancePhotoVerifyAndMarkActivity verify = StartScreens.open(InsurancePhotoVerifyAndMarkActivity.class, verifyIntent);
        // the watermark (the store's name, address and the time, from the backend) is stuck on the photo
        StickerView sticker = verify.findViewById(R.id.sticker_panel);
        TestBackend.awaitMain(() -> sticker.getVisibility() == View.VISIBLE && !sticker.getBank().isEmpty());
        Screens.click(verify.findViewById(R.id.bt_aisp_upload));
        TestBackend.awaitMain(verify::isFinishing);
        shadowOf(page).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        String url = data(photos).get(0).getUrl();
        assertTrue(url, url.contains("/files/"));

        THButton commit = page.findViewById(R.id.bt_aiop_commit);
        assertTrue(commit.isButtonEnable());
        Screens.click(commit);
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保险公司会尽快审核"));
        // the dialog's title says 确认提交 as its button does: the user taps the button
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btPos);
        assertTrue(StartScreens.shown(confirm) && "确认提交".contentEquals(confirm.getText()));
        Screens.click(confirm);
        TestBackend.awaitMain(() -> StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保险照片上传成功"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        TestBackend.awaitMain(page::isFinishing);

        for (String orderId : new String[]{"2024005", "2024015"}) {
            InsuranceOperatePhotoActivity again = open(home, orderId);
            assertEquals(url, data(again.findViewById(R.id.rv_photo_list)).get(0).getUrl());
        }

        // an arrival's oil photos, opened with its record as the arrival page opens them: a slot's tap opens the camera
        ArriveInsuranceTakePhotoActivity oil = StartScreens.open(ArriveInsuranceTakePhotoActivity.class, new Intent().putExtra("recId", "501"));
        Screens.click(oil.findViewById(R.id.ll_take_add_jiyou_photo));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, StartScreens.awaitStarted().getAction());

        // the photo screen's album button opens the album again after the album was left with nothing picked
        TakePhotoVerticalActivity taking = StartScreens.open(TakePhotoVerticalActivity.class, camera);
        Screens.click(taking.findViewById(R.id.qrb_pick_photo));
        Intent album = StartScreens.awaitStarted();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(taking).receiveResult(album, Activity.RESULT_CANCELED, null);
        Screens.click(taking.findViewById(R.id.qrb_pick_photo));
        assertEquals(Intent.ACTION_PICK, StartScreens.awaitStarted().getAction());
    }

    private static InsuranceOperatePhotoActivity open(MainActivity home, String orderId) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        extras.putString("orderUserInfo", "{\"userName\":\"陈先生\",\"carPlate\":\"沪E11223\",\"vehicle\":\"日产 轩逸\"}");
        extras.putBoolean("isFromFlutter", true);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/insurance", extras);
        InsuranceOperatePhotoActivity page = StartScreens.open(InsuranceOperatePhotoActivity.class, StartScreens.awaitStarted());
        RecyclerView photos = page.findViewById(R.id.rv_photo_list);
        TestBackend.awaitMain(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static List<InsuranceImgModel> data(RecyclerView list) {
        return ((BaseQuickAdapter<InsuranceImgModel, ?>) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
