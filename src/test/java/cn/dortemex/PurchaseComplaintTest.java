package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.QPLComplaintActivity;
import cn.dortemex.merchant.qipeilongv3.QPLComplaintDetailActivity;

/**
 * Parts purchase (job 27): a complaint about a purchase order, on the older native complaint screen (the live app's
 * order list opens the complaint web page), and its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseComplaintTest {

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
    public void aComplaintOfAReasonIsSubmittedAndItsDetailShows() throws Exception {
        StartScreens.loginToFirstStore();
        // As the reception result screen starts it, for the order just received.
        QPLComplaintActivity complaint = StartScreens.open(QPLComplaintActivity.class, new Intent()
                .putExtra("orderNo", "CG2026030100001").putExtra("supplier", "城东配件仓"));
        View root = Screens.await(complaint, "400-000-0000");
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("CG2026030100001"));

        // Nothing chosen or written: the code's own check.
        Screens.click(complaint.findViewById(R.id.qrb_submit));
        TestBackend.awaitMain(() -> "请填写必填项".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(complaint.findViewById(R.id.ll_complaint_type));
        TestBackend.awaitMain(() -> Screens.dialogTexts().contains("配送超时"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.layout(sheet);
        Screens.tapRow(sheet, "配送超时");
        Screens.tap(sheet, "确定");
        Screens.await(complaint, "配送超时");
        Screens.type((EditText) complaint.findViewById(R.id.et_des), "约定当天送到，晚了两天");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(complaint.findViewById(R.id.qrb_submit));
        QPLComplaintDetailActivity detail = StartScreens.open(QPLComplaintDetailActivity.class, StartScreens.awaitStarted());
        // The backend kept it, of the order's supplier, waiting to be handled.
        String shown = StartScreens.texts(Screens.await(detail, "约定当天送到，晚了两天"));
        assertTrue(shown, shown.contains("配送超时") && shown.contains("城东配件仓") && shown.contains("投诉处理中"));
    }
}
