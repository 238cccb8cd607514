package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckPreviewActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.QualityCheckH5ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import cn.dortemex.merchant.R;

/** Cross quality check (job 15): the cross inspector photographs each item, submits, and the quality report opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CrossQualityCheckTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static Intent throughTransit(MainActivity home) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("recId", "7004");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/qualityCheckTransit", extras);
        StartScreens.open(QualityCheckTransitActivity.class, StartScreens.awaitStarted());
        return StartScreens.awaitStarted();
    }

    @Test
    public void crossInspectorPhotographsItemsAndSubmits() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.CAMERA);
        Intent started = throughTransit(home);
        assertEquals(CrossQualityCheckMainActivity.class.getName(), started.getComponent().getClassName());
        CrossQualityCheckMainActivity cross = StartScreens.open(CrossQualityCheckMainActivity.class, started);
        PreCheckTest.idle(1500);
        String texts = PreCheckTest.shown(cross);
        assertTrue(texts, texts.contains("D13579") && texts.contains("质检员：演示店长")
                && texts.contains("刹车片安装位置") && texts.contains("轮胎螺栓紧固"));

        // nothing photographed yet: the page asks for the photos
        Screens.click(cross.findViewById(R.id.btn_ccaqcm_commit_cross_quality));
        PreCheckTest.idle(300);
        assertEquals("请按要求完成拍摄", PreCheckTest.toast());

        RecyclerView items = cross.findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            int item = i;
            assertEquals(1, cells(items, item).getAdapter().getItemCount());
            RecyclerView cells = cells(items, item);
            Screens.click(cells.getChildAt(0).findViewById(R.id.layout_take_photo));
            Intent camera = shadowOf(cross).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera writes the picture where the app asked for it
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream picture = cross.getContentResolver().openOutputStream(out)) {
                Files.copy(Paths.get(ScanCodeTest.qrPicture("item " + item)), picture);
            }
            shadowOf(cross).receiveResult(camera, Activity.RESULT_OK, new Intent());
            TestBackend.awaitMain(() -> cells(items, item).getAdapter().getItemCount() == 2);
        }

        // both items photographed: the cross check is submitted and the quality report opens with its result
        Screens.click(cross.findViewById(R.id.btn_ccaqcm_commit_cross_quality));
        TestBackend.awaitMain(cross::isFinishing);
        started = StartScreens.awaitStarted();
        assertEquals(QualityCheckPreviewActivity.class.getName(), started.getComponent().getClassName());
        QualityCheckPreviewActivity report = StartScreens.open(QualityCheckPreviewActivity.class, started);
        PreCheckTest.idle(1500);
        texts = PreCheckTest.shown(report);
        assertTrue(texts, texts.contains("D13579") && texts.contains("合格") && texts.contains("质检技师 演示店长"));

        // the report is submitted and its page opens
        Screens.click(report.findViewById(R.id.btn_ccaqcp_one_button));
        PreCheckTest.idle(1000);
        assertEquals("保存成功", PreCheckTest.toast());
        Intent reportPage = StartScreens.awaitStarted();
        assertEquals(QualityCheckH5ReportActivity.class.getName(), reportPage.getComponent().getClassName());

        // the report's page goes on to a further page: back returns to the report and leaves its screen open
        QualityCheckH5ReportActivity h5 = StartScreens.open(QualityCheckH5ReportActivity.class, reportPage);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) h5.findViewById(R.id.wb)).getView();
        shadowOf(web).pushEntryToHistory("https://shop.example/h5/qualityCheckReport?checkId=QC7004");
        shadowOf(web).pushEntryToHistory("https://shop.example/h5/qualityCheckReport/item?checkId=QC7004");
        h5.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        h5.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!h5.isFinishing());

        // the check is done: the arrival's quality check now opens its report
        started = throughTransit(home);
        assertEquals(QualityCheckPreviewActivity.class.getName(), started.getComponent().getClassName());
    }

    private static RecyclerView cells(RecyclerView items, int position) {
        PreCheckTest.layout(items);
        RecyclerView cells = items.getChildAt(position).findViewById(R.id.recyclerView);
        PreCheckTest.layout(cells);
        return cells;
    }
}
