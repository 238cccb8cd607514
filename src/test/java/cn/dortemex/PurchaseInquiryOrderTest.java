package cn.dortemex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Parts purchase (job 27): an order bought from an inquiry's offer shows the car, its inquiry and tech support. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseInquiryOrderTest {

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
    public void anInquiryOrderShowsItsCarAndOpensItsInquiry() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_wait_deliver));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        View list = Screens.await(orders, "博世 无骨雨刮片 对装");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(list, "博世 无骨雨刮片 对装");
        PurchaseOrderDetailActivity detail = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());

        // XJ2026121600003's car, 李娜's 卡罗拉, from the records
        View root = Screens.await(detail, "查看需求单");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("2021款 1.2T 先锋版") && shown.contains("LFMAPE2CXM0123456") && shown.contains("技术支持"));
        String inquiry = url(detail.findViewById(R.id.ll_inquiry));
        assertTrue(inquiry, inquiry.contains("InquiryDetail?enquiryNo=XJ2026121600003"));
        String support = url(detail.findViewById(R.id.rv_tech_support));
        assertTrue(support, support.endsWith("/subPackages/support/home/index?tid=T-20211"));
    }

    /** Taps the entry; the address of the web page it opens. */
    private static String url(View entry) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(entry);
        return ((H5Config) StartScreens.awaitStarted().getSerializableExtra("H5Config")).getReleaseUrl();
    }
}
