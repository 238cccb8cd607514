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

import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.welcoming.WelcomingCustomerPhoneListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import cn.dortemex.merchant.R;

/**
 * An arrival's own operations at the foot of its detail, by its state: a car just taken in cannot be completed while
 * its work order is open; 7004 (work order signed off) is sent to its quality check first, then completed, its
 * completion taken back, and delivered, which closes it (a waiting car's 未消费离店: ArrivalLeaveTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalOperationsTest {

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
    public void completedOnceItsChecksAreDoneThenDeliveredOrLeftWithoutConsuming() throws Exception {
        shadowOf(StartScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity home = StartScreens.loginToFirstStore();

        // a car welcomed and taken in: its work order is open, so 完工交车 is refused with the reason
        WelcomeCustomerTest.searchPlate(home, "沪F11223");
        WelcomingCustomerPhoneListActivity phones = ReceptionScreens.openStarted(WelcomingCustomerPhoneListActivity.class);
        ReceptionScreens.awaitText(phones, "远航物流车队");
        Screens.click(phones.findViewById(R.id.btn_awcpl_ok));
        CreateArriveShopActivity create = ReceptionScreens.openStarted(CreateArriveShopActivity.class);
        ReceptionScreens.awaitText(create, "沪F11223");
        Screens.click(create.findViewById(R.id.btn_casa_submit));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("沪F11223 已加入排队中"), "我知道了");
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "沪F11223");
        Screens.click(card(list, "沪F11223").findViewById(R.id.btn_bwasliv3_to_working));
        View technicians = ReceptionScreens.awaitDialog("孙师傅");
        ReceptionScreens.tap(technicians, "刘师傅");
        ReceptionScreens.tap(technicians, "确认派工");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "完工交车");
        assertTrue(shown, shown.contains("完工未交车") && shown.contains("批量派工") && shown.contains("新建订单") && !shown.contains("申请退款"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "完工交车");
        assertEquals("施工单未完工签字，不能完工", ShadowToast.getTextOfLatestToast());

        // 7004's work order is signed off but its quality check waits for the cross check: the answer leads there
        Bundle extras = new Bundle();
        extras.putString("recId", "7004");
        detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "完工未交车");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "完工未交车");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("质检未完成"), "去质检");
        StartScreens.open(QualityCheckTransitActivity.class, StartScreens.awaitStarted());
        CrossQualityCheckMainActivity cross = ReceptionScreens.openStarted(CrossQualityCheckMainActivity.class);
        ReceptionScreens.awaitText(cross, "轮胎螺栓紧固");
        RecyclerView items = cross.findViewById(R.id.recycler_view);
        for (int item = 0; item < 2; item++) {
            photograph(cross, items, item);
        }
        Screens.click(cross.findViewById(R.id.btn_ccaqcm_commit_cross_quality));
        TestBackend.awaitMain(cross::isFinishing);

        // the checks done: 完工未交车, taken back (取消完工), then 完工交车 closes the arrival and locks its detail
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "完工未交车");
        shown = ReceptionScreens.awaitText(detail, "取消完工");
        assertTrue(shown, !shown.contains("完工未交车") && !shown.contains("批量派工"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "取消完工");
        ReceptionScreens.awaitText(detail, "完工未交车");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "完工交车");
        ArriveShopInfoActivity delivered = detail;
        TestBackend.awaitMain(() -> !shownOn(delivered).contains("完工交车"));
        shown = shownOn(delivered);
        assertTrue(shown, !shown.contains("取消完工") && !shown.contains("新建订单"));
        list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        shown = ReceptionScreens.awaitText(list, "已离店");
        assertTrue(shown, shown.contains("| 施工中 | 5 | 已完工 | 3 | 已离店 | 1 |"));
    }

    /** The texts the screen shows, laid out on a phone-sized window. */
    private static String shownOn(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return StartScreens.texts(root);
    }

    /** The arrival card of the list that shows the text. */
    private static View card(ArriveShopListV4Activity list, String text) {
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), text);
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Takes the cross check item's photo as the camera does: the picture is written where the app asked. */
    private static void photograph(Activity cross, RecyclerView items, int item) throws Exception {
        ReceptionScreens.settle(cross);
        RecyclerView cells = items.getChildAt(item).findViewById(R.id.recyclerView);
        Screens.click(cells.getChildAt(0).findViewById(R.id.layout_take_photo));
        Intent camera = shadowOf(cross).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream picture = cross.getContentResolver().openOutputStream(out)) {
            Files.copy(Paths.get(ScanCodeTest.qrPicture("item " + item)), picture);
        }
        shadowOf(cross).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestBackend.awaitMain(() -> {
            shownOn(cross);
            return ((RecyclerView) items.getChildAt(item).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2;
        });
    }
}
