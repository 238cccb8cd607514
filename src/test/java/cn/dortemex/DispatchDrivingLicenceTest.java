package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.detail.TireOrderInstallBatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import cn.dortemex.merchant.R;

/**
 * A road-test order's dispatch (TH2024023's 四轮定位): the technician 李师傅, who has no driving licence, cannot be its
 * main technician; 前往提交驾驶证 opens his licence screen, his photographed licence is read and saved, and back in the
 * dispatch he is chosen; dispatched again, the order's technicians list him with his licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class DispatchDrivingLicenceTest {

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
    public void technicianHandsInHisLicenceFromTheDispatch() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore("13800000002", "tech1234");
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        View technicians = openDispatch(home);
        // without a licence he cannot be the road test's main technician
        ReceptionScreens.tap(technicians, "李师傅");
        TestBackend.awaitMain(() -> "本次服务需路试主技师必须有驾照".equals(MileageRecognitionTest.toast()));

        ReceptionScreens.tap(technicians, "前往提交驾驶证");
        ShopEmployeeDrivingLicenseCertificationActivity licence =
                ReceptionScreens.openStarted(ShopEmployeeDrivingLicenseCertificationActivity.class);
        // the screen asks for the main page's photo at once
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("拍照"), "拍照");
        takePhoto(licence, "licence-302-front.png");
        String shown = ReceptionScreens.awaitText(licence, "320102199205064328");
        assertTrue(shown, shown.contains("李师傅") && shown.contains("C1") && shown.contains("2016.03.01 - 2032.03.01"));
        Screens.click(licence.findViewById(R.id.iv_take_back_of_drive_card));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("拍照"), "拍照");
        takePhoto(licence, "licence-302-back.png");
        ReceptionScreens.awaitText(licence, "320100654321");
        ReceptionScreens.tap(licence.getWindow().getDecorView(), "保存");

        // back in the dispatch he is chosen, as its main technician
        TestBackend.awaitMain(() -> StartScreens.texts(technicians).contains("李师傅 | 主技师"));
        ReceptionScreens.tap(technicians, "确定");

        // the order's next dispatch lists him with his licence
        View row = ReceptionScreens.viewWithText(openDispatch(home), "李师傅");
        while (!StartScreens.texts(row).contains("ID:302")) {
            row = (View) row.getParent();
        }
        String shownRow = StartScreens.texts(row);
        assertTrue(shownRow, shownRow.contains("主技师") && !shownRow.contains("无驾驶证") && !shownRow.contains("前往提交驾驶证"));
    }

    /** 批量派工 of 赵先生's order TH2024023, as the welcome opens his orders to install: the dispatch's technicians. */
    private static View openDispatch(Activity from) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("orderNo", "TH2024023");
        extras.putString("userId", "u-108");
        extras.putString("username", "赵先生");
        extras.putString("phone", "13900000108");
        extras.putString("carNo", "沪C24680");
        TireOrderInstallBatchActivity install = ReceptionScreens.openRoute(from, "/order/installBatch", extras,
                TireOrderInstallBatchActivity.class);
        // the order the screen was opened from comes chosen once the list is in
        ReceptionScreens.awaitText(install, "TH2024023");
        Screens.click(install.findViewById(R.id.tv_batch_dispatch));
        return ReceptionScreens.awaitDialog("李师傅");
    }

    /** The camera app writes its picture, the photo of the licence page, where the screen asked for it. */
    private static void takePhoto(Activity screen, String picture) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(new File(pictures != null ? pictures : screen.getFilesDir(), "employee"), output.getLastPathSegment());
        Files.copy(Paths.get("stubs/backend/files/licence", picture), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }
}
